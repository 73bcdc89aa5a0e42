/*
 * Screen for changing the login password. The old password, new password and confirmation are read
 * in checkInfo and checked one by one for emptiness, length and equality, with the first failure
 * reported by a toast. The old and new passwords are passed through MD5Utils.encrypt, and
 * changePass posts them to retailInfo/updatePassword behind a progress dialog. On success the
 * dialog is dismissed and commenMethod.unlogin is called with this activity; the other callbacks
 * only dismiss the dialog.
 */
package com.norsavel.chilema_retailer.chilema.mine.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.MD5Utils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.NorEditText;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

/**
 * 修改登录密码
 */

public class ChangePassActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Old login password input; it needs at least 6 characters locally.
     */
    private NorEditText net_opassword;
    private TextView tv_forget;
    private NorEditText net_npassword;
    /**
     * Confirmation input; it is compared to net_npassword but never sent itself.
     */
    private NorEditText net_npassword2;
    private SuperTextView stv_ok;

    public static void start(Context context){
        context.startActivity(new Intent(context,ChangePassActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepass);
        initView();
    }

    private void initView() {
        tv_forget= (TextView) findViewById(R.id.tv_forget);
        tv_forget.setOnClickListener(this);
        net_opassword = (NorEditText) findViewById(R.id.net_opassword);
        net_npassword = (NorEditText) findViewById(R.id.net_npassword);
        net_npassword2= (NorEditText) findViewById(R.id.net_npassword2);
        stv_ok= (SuperTextView) findViewById(R.id.stv_ok);
        stv_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.stv_ok:
                checkInfo();
                break;
        }
    }

    /**
     * Checks run field by field, old, then new, then confirmation, then equality; the first
     * failure shows its toast and returns.
     */
    private void checkInfo(){
        String opassword = net_opassword.getContent();
        if(XStringUtils.isEmpty(opassword)){
            ToastUtils.showMessage("原密码不能为空");return;
        }
        // Only a minimum is enforced on the old password; a 5-character value is rejected here
        // without any request.
        if(opassword.length()<6){
            ToastUtils.showMessage("原密码长度不能低于6位");return;
        }
        String npassword = net_npassword.getContent();
        if(XStringUtils.isEmpty(npassword)){
            ToastUtils.showMessage("新密码不能为空");return;
        }
        // New password must be 6 to 16 characters inclusive: lengths 6 and 16 pass, while 5 or 17
        // show this toast.
        if(npassword.length()<6||npassword.length()>16){
            ToastUtils.showMessage("新密码长度不能低于6位或大于16位");return;
        }
        String npassword2 = net_npassword2.getContent();
        if(XStringUtils.isEmpty(npassword2)){
            ToastUtils.showMessage("确认密码不能为空");return;
        }
        // The confirmation gets only a minimum check, but the equality test below forces it to the
        // same value as the new password, so it also ends up within 6 to 16.
        if(npassword2.length()<6){
            ToastUtils.showMessage("确认密码长度不能低于6位");return;
        }

        // String.equals is case-sensitive: "Abc123" and "abc123" fail here.
        if(!npassword.equals(npassword2)){
            ToastUtils.showMessage("新密码和确认密码不一样");return;
        }

        // Both values are encoded before changePass, which sends them without further processing.
        changePass(MD5Utils.encrypt(opassword), MD5Utils.encrypt(npassword));


    }

    /**
     * npassword is sent under both newPassword and repassword, since checkInfo has already proven
     * that the two inputs match.
     */
    private void changePass(String opassword,String npassword){
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("retailInfo/updatePassword")
                .setParams("password",opassword)
                .setParams("newPassword",npassword)
                .setParams("repassword",npassword)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The dialog is dismissed before commenMethod.unlogin is handed this
                        // activity.
                        dismissProgressDialog();
                        commenMethod.unlogin(ChangePassActivity.this);
                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }
                });
    }
}
