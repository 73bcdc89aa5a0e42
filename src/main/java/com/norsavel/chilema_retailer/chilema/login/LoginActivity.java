/*
 * Runs the screen's two sign-in paths. The password path validates the form, hashes the password
 * with MD5Utils and posts Retailer/login. The WeChat path asks UMShareAPI for the platform info
 * and posts its openid to Retailer/wxLogin. Both answers go to a LoginResult, whose openid field
 * tells them apart; only a WeChat attempt moves on to binding when the server returns no data. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, so the LOGIN_SUCCESS
 * subscriber fires only while the screen exists.
 */
package com.norsavel.chilema_retailer.chilema.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.MD5Utils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.LoginEditText;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Sign in with phone and password, or with WeChat. An unbound WeChat account goes on to
 * BindActivity. The screen closes on any successful sign-in, its own or one made on a screen it
 * opened (LoginUtils.LOGIN_SUCCESS).
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private LoginEditText let_phone_login;
    private LoginEditText let_password_login;
    private SuperTextView stv_login;
    private TextView tv_register_login;
    private TextView tv_wx_login;

    /**
     * Callers may pass an Application context, which needs a new task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // startActivity throw. An Activity context can start the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered before any request can run, so LOGIN_SUCCESS is received whether it comes
        // from this screen's own handleLogin or from a RegisterActivity opened from here.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        let_phone_login = (LoginEditText) findViewById(R.id.let_phone_login);
        let_password_login = (LoginEditText) findViewById(R.id.let_password_login);
        stv_login = (SuperTextView) findViewById(R.id.stv_login);
        stv_login.setOnClickListener(this);
        tv_register_login = (TextView) findViewById(R.id.tv_register_login);
        tv_register_login.setOnClickListener(this);
        tv_wx_login = (TextView) findViewById(R.id.tv_wx_login);
        tv_wx_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_login:
                checkInfo();
                break;
            case R.id.tv_register_login:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_wx_login:
                wxAuth();
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure with a toast: empty phone, malformed
     * phone, then empty password. The password is hashed before login is called, so the plain text
     * is not passed on.
     */
    private void checkInfo() {
        String phone = let_phone_login.getContent();
        if (XStringUtils.isEmpty(phone)) {
            ToastUtils.showMessage("手机号不能为空");
            return;
        }
        if (!XStringUtils.checkPhoneNum(phone)) {
            ToastUtils.showMessage("手机号不是标准手机号");
            return;
        }
        String password = let_password_login.getContent();
        if (XStringUtils.isEmpty(password)) {
            ToastUtils.showMessage("密码不能为空");
            return;
        }
        login(phone, MD5Utils.encrypt(password));
    }

    private void login(String phone, String password) {
        // Each of the four LoginResult callbacks dismisses this dialog, so every outcome of the
        // request closes it.
        showprogressDialog();
        // LoginResult(null) marks a password sign-in, so a no-data answer here only closes the
        // dialog and does not open binding.
        new XRetrofitUtils.Builder()
                .setUrl("Retailer/login")
                .setParams("phone", phone)
                .setParams("password", password)
                .build()
                .AsynPost(new LoginResult(null));
    }

    /**
     * The WeChat authorisation gives the openid that Retailer/wxLogin signs in with.
     */
    private void wxAuth() {
        // The Umeng SDK drives these callbacks. An error or a cancel only shows a toast and sends
        // no request.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Only the openid entry of the platform-info map is used.
                wxLogin(map.get("openid"));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.showMessage("微信授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.showMessage("微信授权已取消");
            }
        });
    }

    private void wxLogin(String openid) {
        showprogressDialog();
        // Handing the openid to LoginResult is what lets onNoData start BindActivity for an
        // account that is not yet bound.
        new XRetrofitUtils.Builder()
                .setUrl("Retailer/wxLogin")
                .setParams("openid", openid)
                .build()
                .AsynPost(new LoginResult(openid));
    }

    /**
     * Handles both sign-in answers. No data means the WeChat openid is bound to no phone yet.
     */
    private class LoginResult implements XRetrofitUtils.OnResultListener {
        private String openid;

        LoginResult(String openid) {
            this.openid = openid;
        }

        @Override
        public void onSuccess(String result) {
            dismissProgressDialog();
            ToastUtils.showMessage("登录成功");
            // handleLogin saves the response as USER_INFO and posts LOGIN_SUCCESS, which
            // onLoginSuccess here also receives. A second finish() on an activity that is already
            // finishing does nothing more.
            new LoginUtils(LoginActivity.this).handleLogin(result);
            finish();
        }

        @Override
        public void onNoData() {
            dismissProgressDialog();
            // A null openid means the password path, where a no-data answer needs nothing beyond
            // closing the dialog.
            if (openid != null) {
                BindActivity.start(LoginActivity.this, openid);
            }
        }

        @Override
        public void onNetWorkError() {
            // On a network or server failure the dialog closes and the form keeps its input for
            // another try.
            dismissProgressDialog();
        }

        @Override
        public void onServerError() {
            dismissProgressDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginSuccess(EventBusBundle eventBusBundle) {
        // Every EventBusBundle posted anywhere reaches this method, so the key check is what stops
        // unrelated events from closing the screen.
        if (eventBusBundle.getKey().equals(LoginUtils.LOGIN_SUCCESS)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so no events are delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
