/*
 * Settings screen with three rows: clear the app cache directory, check for a newer version, and
 * open the about page in a web view. All three rows share one click handler, and the update row
 * also shows the installed version from CommonUtils.getVersion. The update check posts to
 * "Public/version_name" while a progress dialog is shown. It parses the reply into UpdateBean and
 * hands the download URL and the server's version code to UpdateManager, which makes the
 * comparison and runs the update flow.
 */
package com.norsavel.chilema_retailer.chilema.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.application.BaseApplication;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ClearUtils;
import com.norsavel.chilema_retailer.common.utils.CommonUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.UpdateManager;
import com.norsavel.chilema_retailer.common.webview.WebViewActivity;
import com.norsavel.chilema_retailer.common.widget.ArrorText;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ArrorText at_about_setting, at_clear_setting, at_update_setting;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // This must follow setContentView, because findViewById only finds views in the layout
        // that has already been inflated.
        initView();
    }

    private void initView() {
        at_clear_setting = (ArrorText) findViewById(R.id.at_clear_setting);
        at_clear_setting.setOnClickListener(this);
        at_update_setting = (ArrorText) findViewById(R.id.at_update_setting);
        at_update_setting.setContent(CommonUtils.getVersion(this));
        at_update_setting.setOnClickListener(this);
        at_about_setting = (ArrorText) findViewById(R.id.at_about_setting);
        at_about_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row is told apart by its view id. Ids not listed here are ignored.
        switch (v.getId()){
            case R.id.at_clear_setting:
                // deleteDir works on the application-wide cache directory taken from
                // BaseApplication, not this activity's context. Its boolean result picks the
                // success or failure toast.
                if (ClearUtils.deleteDir(BaseApplication.getInstance().getCacheDir())){
                    ToastUtils.showMessage("缓存清理完成");
                }else {
                    ToastUtils.showMessage("缓存清理失败");
                }
                break;
            case R.id.at_update_setting:
                getUpdate();
                break;
            case R.id.at_about_setting:
                // A new CommonUrl is built on each tap just to read the about_plat address passed
                // to the web view.
                WebViewActivity.start(this,new CommonUrl().about_plat);
                break;
        }
    }

    /**
     * 判断更新及更新的操作
     */
    private void getUpdate() {
        // The dialog shown here is dismissed in all four callbacks below, so every outcome of the
        // request closes it.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Public/version_name")//url  不包含IP地址
                .setParams("none","")//参数  因为此接口无参数，所以随便写一个参数就可以了
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {//异步请求
                    @Override
                    public void onNetWorkError() {//网络错误
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String response) {
                        dismissProgressDialog();
                        UpdateBean updateBean = JSON.parseObject(response, UpdateBean.class);
                        // The update target URL comes from the server reply. UpdateManager needs
                        // this activity as its context to show its own UI.
                        UpdateManager updateManager = new UpdateManager(SettingActivity.this, updateBean.getUrl());
                        // The server's version code goes to judgeVerCode, which decides whether an
                        // update applies. The true flag is passed as given.
                        updateManager.judgeVerCode(updateBean.getVersioncode(), true);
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
