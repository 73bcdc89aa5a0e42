/*
 * Screen for binding a new phone number. checkInfo validates the password (6 to 16 characters),
 * the new phone (non-empty and passing checkPhoneNum) and a non-empty verification code, stopping
 * at the first failure with a toast. It then encodes the password with MD5Utils.encrypt, and
 * changePhone posts it with the code and number to retailInfo/updatePhone behind a progress
 * dialog. On success commenMethod.unlogin is called with this activity; the other callbacks only
 * dismiss the dialog.
 */
package com.norsavel.chilema_retailer.chilema.mine.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.MD5Utils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.NorEditText;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;
import com.norsavel.chilema_retailer.common.widget.VerEditText;

/**
 * 绑定手机号码
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener{

    private NorEditText net_ophone;
    /**
     * Current login password; it is the only value passed through MD5Utils.encrypt on this screen.
     */
    private NorEditText net_password;
    /**
     * New phone input; it feeds both phone parameters of the request.
     */
    private VerEditText vet_phone;
    private NorEditText net_ver;
    private SuperTextView stv_ok;

    public static void start(Context context){
        context.startActivity(new Intent(context,ChangePhoneActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changephone);
        initView();
    }

    private void initView() {
        net_ophone= (NorEditText) findViewById(R.id.net_ophone);
        net_password = (NorEditText) findViewById(R.id.net_password);
        vet_phone = (VerEditText) findViewById(R.id.vet_phone);
        net_ver = (NorEditText) findViewById(R.id.net_ver);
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
     * Order is password, phone, then verification code; fixing the password does not reveal a
     * phone error until the next tap.
     */
    private void checkInfo(){
        String password = net_password.getContent();
        if(XStringUtils.isEmpty(password)){
            ToastUtils.showMessage("原密码不能为空");return;
        }
        // Accepts 6 to 16 characters inclusive: an 8-character password passes, while 5 or 17
        // characters show this toast.
        if(password.length()<6||password.length()>16){
            ToastUtils.showMessage("原密码长度不能低于6位或高于16位");return;
        }
        String phone = vet_phone.getContent();
        if(XStringUtils.isEmpty(phone)){
            ToastUtils.showMessage("手机号不能为空");return;
        }
        if(!XStringUtils.checkPhoneNum(phone)){
            ToastUtils.showMessage("手机号不是标准手机号");return;
        }
        String verCode = net_ver.getContent();
        if(XStringUtils.isEmpty(verCode)){
            ToastUtils.showMessage("手机验证码不能为空");return;
        }
        // Arguments are ordered password, code, phone to match changePhone's signature; swapping
        // the last two would send the code as the phone number.
        changePhone(MD5Utils.encrypt(password), verCode, phone);
    }

    /**
     * newPhone is sent under both newPhone and phone, so the two request fields always carry the
     * same number.
     */
    private void changePhone(String password,String msgCode,String newPhone){
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("retailInfo/updatePhone")
                .setParams("password",password)
                .setParams("msgCode",msgCode)
                .setParams("newPhone",newPhone)
                .setParams("phone",newPhone)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        // Dismiss first, then hand this activity to commenMethod.unlogin.
                        dismissProgressDialog();
                        commenMethod.unlogin(ChangePhoneActivity.this);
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
