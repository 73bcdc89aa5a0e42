/*
 * Splits registration into validation and sending. checkInfo is private, so every subclass keeps
 * the same form checks. The views a subclass may need (title, submit button, phone field) are
 * protected, while the code, password and back views stay private. initView is protected, so a
 * subclass can extend the wiring after calling super.initView().
 */
package com.norsavel.chilema_retailer.chilema.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.CommonUtils;
import com.norsavel.chilema_retailer.common.utils.MD5Utils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.LoginEditText;
import com.norsavel.chilema_retailer.common.widget.LoginEditTextVer;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

/**
 * Register with phone, SMS code and password. The click checks the form and copies it into
 * registerUpBean; registerAndBind() then only posts the bean, so subclasses (BindActivity) reuse
 * the form and override the request.
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Created with the activity, before initView, so subclasses can fill it there.
     */
    protected RegisterUpBean registerUpBean = new RegisterUpBean();
    protected TextView tv_title_register;
    protected SuperTextView stv_register;
    protected LoginEditTextVer letv_phone;
    private LoginEditText let_code_register;
    private LoginEditText let_password_register;
    private ImageView iv_back_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    protected void initView() {
        tv_title_register = (TextView) findViewById(R.id.tv_title_register);
        iv_back_register = (ImageView) findViewById(R.id.iv_back_register);
        iv_back_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        letv_phone = (LoginEditTextVer) findViewById(R.id.letv_phone);
        // The verification type is set here, in the overridable initView, so a subclass can set
        // its own value after super.initView().
        letv_phone.setVerType("1");
        let_code_register = (LoginEditText) findViewById(R.id.let_code_register);
        let_password_register = (LoginEditText) findViewById(R.id.let_password_register);
        stv_register = (SuperTextView) findViewById(R.id.stv_register);
        stv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // registerAndBind runs only after checkInfo returns true, so the request is built
                // from the values that were just validated.
                if (checkInfo()) {
                    registerAndBind();
                }
            }
        });
    }

    /**
     * Returns false and shows a toast at the first failing rule. On success it has filled
     * registerUpBean as a side effect.
     */
    private boolean checkInfo() {
        String phone = letv_phone.getContent();
        if (XStringUtils.isEmpty(phone)) {
            ToastUtils.showMessage("手机号不能为空");
            return false;
        }
        if (!XStringUtils.checkPhoneNum(phone)) {
            ToastUtils.showMessage("手机号不是标准手机号");
            return false;
        }
        String code = let_code_register.getContent();
        if (XStringUtils.isEmpty(code)) {
            ToastUtils.showMessage("验证码不能为空");
            return false;
        }
        String password = let_password_register.getContent();
        // Only the length is checked, which also rejects an empty password: a 5-character password
        // fails, while 6 and 16 characters pass.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showMessage("密码长度不能低于6位或大于16位");
            return false;
        }
        // The bean is written only after every check passes, so a failed click leaves the earlier
        // values in place; openid is not touched here.
        registerUpBean.setPhone(phone);
        registerUpBean.setCode(code);
        // Only the MD5 digest is stored and sent, the same hashing the login screen uses.
        registerUpBean.setPassword(MD5Utils.encrypt(password));
        return true;
    }

    /**
     * 注册
     */
    protected void registerAndBind() {
        // All four callbacks dismiss this dialog, so no outcome leaves it showing.
        showprogressDialog();
        // setObjectParams takes registerUpBean, whose getters supply the POST fields, including an
        // empty openid on plain registration.
        new XRetrofitUtils.Builder()
                .setUrl("Retailer/register")
                .setObjectParams(registerUpBean)
                .build()
                .AsynPostByBean(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        CommonUtils.hideSoft(RegisterActivity.this, letv_phone);
                        ToastUtils.showMessage("注册成功");
                        // handleLogin stores the response and posts LOGIN_SUCCESS, so a
                        // LoginActivity underneath this screen closes as well.
                        new LoginUtils(RegisterActivity.this).handleLogin(result);
                        finish();
                    }

                    @Override
                    public void onNoData() {
                        // No data and the two errors only close the dialog, leaving the form
                        // filled for another try.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }
                });
    }
}
