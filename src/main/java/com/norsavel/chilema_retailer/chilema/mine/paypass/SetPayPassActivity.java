/*
 * Screen that submits a payment password and its repeat to retailInfo/setPayPassword. initView
 * binds the title bar, the two payment-password inputs and the submit button. checkInfo rejects
 * empty inputs with a toast, then encodes both values with MD5Utils.encrypt and hands them to
 * setPayPass. setPayPass shows a progress dialog, and every callback dismisses it. Both a
 * successful save and the title bar's back action post an EventBusBundle tagged NOTIFY_USER_INFO
 * on the default EventBus, so subscribers elsewhere can react to the change.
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
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.MD5Utils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.NorEditTextPay;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;
import com.norsavel.chilema_retailer.common.widget.TitleBar;

import de.greenrobot.event.EventBus;

/**
 * 设置支付密码
 */
public class SetPayPassActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Title bar whose back callback notifies EventBus subscribers; its two right-side callbacks
     * are left empty.
     */
    private TitleBar titlebar_setpaypass;
    private NorEditTextPay net_opaypass;
    private TextView tv_forget;
    private NorEditTextPay net_npaypass;
    private SuperTextView stv_set_setpaypass;


    public static void start(Context context){
        context.startActivity(new Intent(context,SetPayPassActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpaypass);
        initView();
    }

    private void initView() {
        titlebar_setpaypass = (TitleBar) findViewById(R.id.titlebar_setpaypass);
        // The anonymous TitlebarClick must implement all three callbacks, so the right-side ones
        // are present but do nothing.
        titlebar_setpaypass.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                // Posting here as well as on success means subscribers receive NOTIFY_USER_INFO
                // whether or not a password was saved.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_USER_INFO"));
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightSecondClick() {

            }
        });
        net_opaypass = (NorEditTextPay) findViewById(R.id.net_opaypass);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        net_npaypass = (NorEditTextPay) findViewById(R.id.net_npaypass);
        stv_set_setpaypass = (SuperTextView) findViewById(R.id.stv_set_setpaypass);
        stv_set_setpaypass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.stv_set_setpaypass:
                checkInfo();
                break;
        }
    }

    /**
     * Two checks in order, first input empty then second input empty; the first failing one shows
     * its toast and returns before any request.
     */
    private void checkInfo(){
        String oldPayPass = net_opaypass.getContent();
        String newPayPass = net_npaypass.getContent();
        if(XStringUtils.isEmpty(oldPayPass)){
            ToastUtils.showMessage("支付密码不能为空");return;
        }
        if(XStringUtils.isEmpty(newPayPass)){
            ToastUtils.showMessage("确认支付密码不能为空");return;
        }
        // Both values are encoded before leaving checkInfo, so setPayPass never receives plain
        // text.
        setPayPass(MD5Utils.encrypt(oldPayPass), MD5Utils.encrypt(newPayPass));

    }

    /**
     * Only the two encoded passwords are sent, as pay_password and pay_repassword; this endpoint
     * gets no phone or verification code.
     */
    private void setPayPass(String oldPayPass, String newRayPass){
        // Shown before the post; each of the four callbacks below dismisses it.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("retailInfo/setPayPassword")
                .setParams("pay_password", oldPayPass)
                .setParams("pay_repassword", newRayPass)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        // data is not parsed. The wrapper turns an exception from the toast, post
                        // or finish into the -3 error toast and a log line.
                        try {
                            dismissProgressDialog();
                            ToastUtils.showMessage("设置成功");
                            // Tells subscribers that user info changed before this screen closes.
                            EventBus.getDefault().post(new EventBusBundle("NOTIFY_USER_INFO"));
                            finish();
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                            Logger.i("服务器返回的json格式不是约定好的格式");
                        }
                    }

                    // Failure branches only dismiss the dialog; the screen and its inputs stay for
                    // another attempt.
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
