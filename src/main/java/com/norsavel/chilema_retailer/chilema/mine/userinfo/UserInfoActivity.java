/*
 * Shows the retailer's profile. onCreate registers with EventBus, binds the header and two rows,
 * fills the phone row from locally stored user info, and then posts retailInfo/My to fill the
 * avatar and nickname. Every later event keyed NOTIFY_USER_INFO reruns that same request on the
 * main thread. The subscription must stay open from onCreate until onDestroy, which closes it.
 */
package com.norsavel.chilema_retailer.chilema.mine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.MineBean;
import com.norsavel.chilema_retailer.chilema.mine.MineFragment;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.CommonData;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.ArrorText;
import com.norsavel.chilema_retailer.common.widget.HeaderView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The profile: avatar, nickname and the bound phone. The nickname row opens ChangeNikeActivity;
 * its NOTIFY_USER_INFO reloads the profile.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView hv_userinfo;
    private ArrorText at_nike_userinfo;
    private ArrorText at_phone_userinfo;

    /**
     * No extras are passed; the screen loads everything it shows by itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Registering before the first request means an update event posted while this screen is
        // alive reaches notifyUserInfo.
        EventBus.getDefault().register(this);
        initView();
        getUserInfo();
    }

    private void initView() {
        hv_userinfo = (HeaderView) findViewById(R.id.hv_userinfo);
        at_nike_userinfo = (ArrorText) findViewById(R.id.at_nike_userinfo);
        at_nike_userinfo.setOnClickListener(this);
        at_phone_userinfo = (ArrorText) findViewById(R.id.at_phone_userinfo);
        // The phone comes from stored user info, not from the request, so it is set once here and
        // getUserInfo never refreshes it.
        at_phone_userinfo.setContent(XStringUtils.hidePhoneMiddle(CommonData.getUserInfo().getTel()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.at_nike_userinfo:
                // Passes the nickname now shown in the row and a fixed label string. Before
                // getUserInfo succeeds, that nickname is whatever the row holds.
                ChangeNikeActivity.start(this, at_nike_userinfo.getContent(), "修改昵称");
                break;
        }
    }

    private void getUserInfo() {
        // Each of the four callbacks below dismisses the dialog, so every outcome of the request
        // closes it.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("retailInfo/My")
                .setParams("none", "")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    // Network errors, no data and server errors only close the dialog; the avatar
                    // and nickname keep their previous contents.
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String json) {
                        dismissProgressDialog();
                        try {
                            // A malformed body, or one that parses to null and then throws on the
                            // next line, goes to the catch. There it shows a toast and a log line
                            // instead of crashing, and the views stay unchanged.
                            MineBean bean = JSON.parseObject(json, MineBean.class);
                            hv_userinfo.setHeaderImage(bean.getHead_portrait());
                            at_nike_userinfo.setContent(bean.getUser_name());
                        } catch (Exception e) {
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

    /**
     * Main-thread delivery lets getUserInfo touch the views and the dialog directly. Events with
     * any other key are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyUserInfo(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(MineFragment.NOTIFY_USER_INFO)) {
            getUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no event reaches this screen once teardown has
        // begun.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
