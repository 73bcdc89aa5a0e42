/*
 * Screen for editing the retailer's nickname. It can be opened with an initial value and a title
 * passed as extras. The title bar's right button checks that the input is not empty and posts it
 * as user_name to "RetailInfo/updateRetailInfo". On success it shows a toast, closes the screen
 * and posts a "NOTIFY_USER_INFO" event on the default EventBus so subscribers can reload user
 * data.
 */
package com.norsavel.chilema_retailer.chilema.mine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.NorEditText;
import com.norsavel.chilema_retailer.common.widget.TitleBar;

import de.greenrobot.event.EventBus;

public class ChangeNikeActivity extends BaseActivity {

    private TitleBar titlebar_changeinfo;
    private NorEditText net_nike_changeinfo;

    /**
     * These extra keys link the start overload that takes values to initIntent.
     */
    private static final String INFO = "INFO";
    private static final String TITLE = "TITLE";

    public static void start(Context context, String info, String title) {
        Intent intent = new Intent(context, ChangeNikeActivity.class);
        intent.putExtra(INFO, info);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Without extras, initIntent changes nothing, so the title and field keep their layout
     * defaults.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChangeNikeActivity.class);
        context.startActivity(intent);
    }

    private void initIntent() {
        Intent intent = getIntent();
        String info, title;
        // Only the INFO extra is checked. TITLE is read and applied whenever INFO is present, even
        // if TITLE itself was not supplied.
        if (intent.getStringExtra(INFO) != null) {
            info = intent.getStringExtra(INFO);
            title = intent.getStringExtra(TITLE);
            titlebar_changeinfo.setTitle(title);
            net_nike_changeinfo.setEdittext(info);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeinfo);
        initView();
        // Order matters: initIntent writes into the title bar and edit field, which initView must
        // have looked up first.
        initIntent();
    }

    private void initView() {
        titlebar_changeinfo = (TitleBar) findViewById(R.id.titlebar_changeinfo);
        // Only the right button does anything here. The back and second-right handlers are empty.
        titlebar_changeinfo.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
            }

            @Override
            public void onRightSecondClick() {

            }

            @Override
            public void onRightClick() {
                String newNike = net_nike_changeinfo.getContent();
                // An empty nickname never reaches the server. The user gets a prompt instead and
                // no dialog is shown.
                if (!XStringUtils.isEmpty(newNike)){
                    changeNike(newNike);
                }else {
                    ToastUtils.showMessage("请填写昵称");
                }
            }
        });
        net_nike_changeinfo = (NorEditText) findViewById(R.id.net_nike_changeinfo);
        net_nike_changeinfo.hideTitle();
    }

    /**
     * 修改昵称
     *
     * @param nickname 昵称
     */
    private void changeNike(String nickname) {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("RetailInfo/updateRetailInfo")//url  不包含IP地址
                .setParams("user_name", nickname)//参数
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {//异步请求
                    @Override
                    public void onNetWorkError() {//网络错误
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String response) {
                    // The response body is not parsed. Reaching onSuccess counts as a saved
                    // nickname.
                    try {
                            ToastUtils.showMessage("昵称修改成功");
                            finish();
                            // finish() only asks for the activity to close, so this post still
                            // runs and tells other screens to refresh the user info.
                            EventBus.getDefault().post(new EventBusBundle("NOTIFY_USER_INFO"));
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
}
