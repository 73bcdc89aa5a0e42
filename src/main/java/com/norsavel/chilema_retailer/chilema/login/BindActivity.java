/*
 * Reuses the registration screen to bind a phone number to an account identified by an openid
 * passed in the launching intent. initView relabels the inherited views, sets verification type
 * "6" on the phone field and copies the openid into registerUpBean. registerAndBind then posts
 * that bean to "Retailer/bindPhone". On success the response goes to LoginUtils and the screen
 * closes; each failure callback only dismisses the progress dialog.
 */
package com.norsavel.chilema_retailer.chilema.login;

import android.content.Context;
import android.content.Intent;

import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.CommonUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;

public class BindActivity extends RegisterActivity {

    public final static String OPENID = "OPENID";

    public static void start(Context context, String openid) {
        Intent intent = new Intent(context, BindActivity.class);
        intent.putExtra(OPENID, openid);
        context.startActivity(intent);
    }

    private void initIntent() {
        Intent intent = getIntent();
        String openid = null;
        // The openid is set only when the extra is present; otherwise registerUpBean keeps
        // whatever openid it already had.
        if (intent.getStringExtra(OPENID) != null) {
            openid = intent.getStringExtra(OPENID);
            registerUpBean.setOpenid(openid);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title_register.setText("用户手机绑定");
        stv_register.setText("绑定手机");
        letv_phone.setVerType("6");
        // Called after super.initView, which has already bound the views relabelled above.
        initIntent();
    }

    /**
     * 绑定
     */
    @Override
    protected void registerAndBind() {
        showprogressDialog();

        XRetrofitUtils builder = new XRetrofitUtils.Builder()
                .setUrl("Retailer/bindPhone")
                .setObjectParams(registerUpBean)
                .build();

        builder.AsynPostByBean(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                // Hides the keyboard tied to the phone field before the activity finishes.
                CommonUtils.hideSoft(BindActivity.this, letv_phone);
                ToastUtils.showMessage("登录成功");
                //登录成功，返回数据处理
                LoginUtils login  = new LoginUtils(BindActivity.this);
                // The raw success body is passed unparsed to LoginUtils, which performs the
                // logged-in handling.
                login.handleLogin(result);
                finish();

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
