/*
 * Shows a launch image for two seconds and then opens the home or guide screen, depending on the
 * stored IS_FIRST_INTO_APP flag. A delayed handler task does the timed navigation. Meanwhile a
 * POST to Public/getOpenScreen fills the image from the returned address. Tapping the image, once
 * content has arrived and is non-empty, clears shouldJump and opens SplashWebActivity, so the
 * timer then only finishes this screen. The two paths share shouldJump and splashBean, and
 * onDestroy cancels the timer.
 */
package com.norsavel.chilema_retailer.chilema.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.common.application.BaseApplication;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import com.norsavel.chilema_retailer.common.utils.StatusBarUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;

public class SplashActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    /**
     * Read by the delayed task. It stays true unless the user opens the web content, and false
     * stops the timed jump to home or guide.
     */
    boolean shouldJump = true;
    /**
     * Created on the main thread, so the delayed task runs on the UI thread. onDestroy empties it
     * with removeCallbacksAndMessages(null).
     */
    private final Handler handler = new Handler();
    /**
     * Stays null until the request succeeds. The click handler checks it, so taps made before a
     * response do nothing.
     */
    SplashBean splashBean;

    ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_splash);
        // The two-second timer starts before the request is sent. Navigation therefore never waits
        // on the network, and a slow response may arrive after the screen has finished.
        iniData();
        iv = (ImageView) findViewById(R.id.iv);

        // buildNoDeviceId is used, and identity is sent as "1". All three failure callbacks only
        // show a toast and leave the timer to move on.
        new XRetrofitUtils.Builder()
                .setUrl("Public/getOpenScreen")
                .setParams("identity", "1")
                .buildNoDeviceId()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        ToastUtils.showMessage("网络错误,请稍后重试");
                    }

                    @Override
                    public void onSuccess(String jsonString) {
                        splashBean = JSON.parseObject(jsonString, SplashBean.class);
                        // The image URL is the fixed host plus the returned address, so the
                        // address must be a path starting at that host. The application context is
                        // used so the load is not tied to this activity; DiskCacheStrategy.ALL
                        // caches both source and transformed images.
                        Glide.with(BaseApplication.getInstance().getApplicationContext()).load("http://shop.example" + splashBean.getAddress()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(iv);
                    }

                    @Override
                    public void onNoData() {
                        ToastUtils.showMessage("网络错误,请稍后重试");
                    }

                    @Override
                    public void onServerError() {
                        ToastUtils.showMessage("服务器错误");
                    }
                });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContent is compared with "" after the null check on splashBean only. An empty
                // string counts as no content and the tap is ignored.
                if (splashBean != null && !splashBean.getContent().equals("")) {
                    shouldJump = false;
                    Intent intent = new Intent(SplashActivity.this, SplashWebActivity.class);
                    intent.putExtra("content", splashBean.getContent());
                    startActivity(intent);
                }
            }
        });

    }

    private void iniData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When shouldJump is false the web screen is already on top and takes over
                // routing, so only finish runs.
                if (shouldJump) {
                    if (AppSetting.getBoolean("IS_FIRST_INTO_APP")) {
                        HomeActivity.start(SplashActivity.this);
                    } else {
                        GuideActivity.start(SplashActivity.this);
                    }
                }
                // Runs in every case, so the splash never stays longer than two seconds, even
                // after the user opened the web content.
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // A splash left before the two seconds pass opens nothing later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
