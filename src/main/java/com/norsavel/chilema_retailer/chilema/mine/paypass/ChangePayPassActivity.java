/*
 * Screen for changing the payment password. onCreate inflates the layout, and initView binds the
 * phone, verification-code, old-password and new-password inputs. initView attaches a click
 * listener only to the submit button. A tap runs checkInfo, which reads all four inputs and stops
 * at the first failed check with a toast. Otherwise it passes both passwords through
 * MD5Utils.encrypt, and changePayPass posts them with the phone and code to
 * retailInfo/updatePayPassword. A progress dialog is shown before the request, every result
 * callback dismisses it, and only onSuccess closes the screen.
 */
package com.norsavel.chilema_retailer.chilema.mine.paypass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.MD5Utils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.NorEditText;
import com.norsavel.chilema_retailer.common.widget.NorEditTextPay;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;
import com.norsavel.chilema_retailer.common.widget.VerEditText;

/**
 * 修改支付密码
 */
public class ChangePayPassActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Phone input; its getContent value must pass XStringUtils.checkPhoneNum and is sent unencoded
     * as the phone parameter.
     */
    private VerEditText vet_phone_changepaypass;
    private NorEditText net_ver_changepaypass;
    private NorEditTextPay net_opaypass;
    private TextView tv_forget;
    private NorEditTextPay net_npaypass;
    /**
     * Submit button, the only view in this activity given a click listener.
     */
    private SuperTextView stv_set_setpaypass;

    /**
     * No extras are put on the Intent, so everything this screen submits comes from what the user
     * types.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,ChangePayPassActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepaypass);
        // Must follow setContentView, because findViewById searches the inflated layout; called
        // earlier, every lookup would return null.
        initView();
    }

    private void initView() {
        vet_phone_changepaypass = (VerEditText) findViewById(R.id.vet_phone_changepaypass);
        net_ver_changepaypass = (NorEditText) findViewById(R.id.net_ver_changepaypass);
        net_opaypass = (NorEditTextPay) findViewById(R.id.net_opaypass);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        net_npaypass = (NorEditTextPay) findViewById(R.id.net_npaypass);
        stv_set_setpaypass = (SuperTextView) findViewById(R.id.stv_set_setpaypass);
        stv_set_setpaypass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button's id is dispatched, and it goes to checkInfo.
        switch (v.getId()){
            case R.id.stv_set_setpaypass:
                checkInfo();
                break;
        }
    }

    /**
     * The checks run in a fixed order: phone empty, phone format, code empty, old password empty,
     * new password empty. The first failure shows its toast and returns, so with both phone and
     * code empty only the empty-phone message appears.
     */
    private void checkInfo(){
        String phone = vet_phone_changepaypass.getContent();
        String verCode = net_ver_changepaypass.getContent();
        String oldPayPass = net_opaypass.getContent();
        String newPayPass = net_npaypass.getContent();
        if(XStringUtils.isEmpty(phone)){
            ToastUtils.showMessage("手机号不能为空");
            return;
        }
        if(!XStringUtils.checkPhoneNum(phone)){
            ToastUtils.showMessage("手机号不是标准手机号");return;
        }
        if(XStringUtils.isEmpty(verCode)){
            ToastUtils.showMessage("验证码不能为空");return;
        }

        if(XStringUtils.isEmpty(oldPayPass)){
            ToastUtils.showMessage("支付密码不能为空");return;
        }
        if(XStringUtils.isEmpty(newPayPass)){
            ToastUtils.showMessage("确认支付密码不能为空");return;
        }
        // Only the two passwords go through MD5Utils.encrypt; phone and verCode are sent exactly
        // as typed.
        changePayPass(MD5Utils.encrypt(oldPayPass), MD5Utils.encrypt(newPayPass), phone, verCode);

    }

    /**
     * Both password arguments arrive already encoded by checkInfo: the old one is sent as
     * pay_password and the new one as pay_repassword.
     */
    private void changePayPass(String oldPayPass, String newRayPass,String phone,String verCode){
        // Shown before the asynchronous post. Each of the four listener callbacks dismisses it, so
        // any new result branch must dismiss it too, or the dialog stays up.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("retailInfo/updatePayPassword")
                .setParams("pay_password", oldPayPass)
                .setParams("pay_repassword", newRayPass)
                .setParams("msgCode", verCode)
                .setParams("phone", phone)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    // Failure branches only dismiss the dialog and leave the screen open with its
                    // inputs, so the user can submit again.
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The response body is not read. The toast and finish are wrapped so that
                        // an exception there shows the -3 error toast and a log line instead of
                        // propagating.
                        try {
                            dismissProgressDialog();
                            ToastUtils.showMessage("设置成功");
                            finish();
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                            Logger.i("服务器返回的json格式不是约定好的格式");
                        }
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
