/*
 * Gates actions on a stored login flag and signs the user out through XRetrofitUtils. isLogined
 * reads the USER_IS_LOGIN boolean from AppSetting: when it is set, it runs the caller's callback,
 * otherwise it opens the login screen from the held activity. unlogin posts to the sign-out
 * endpoint and, on success, clears that same flag, posts a NOTIFY_HOME event on EventBus and
 * starts the home screen, so later isLogined calls route to login.
 */
package com.norsavel.chilema_retailer.common.retrofithttp;

import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.chilema.login.LoginActivity;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class CommenMethod {
    /**
     * Only used as the context for starting the login screen; unlogin takes its own activity
     * argument instead.
     */
    private BaseActivity baseActivity;

    public CommenMethod(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * 判断是否登录
     *
     * @param loginClickListener 已登录监听
     */
    public void isLogined(LoginClickListener loginClickListener) {
        if (AppSetting.getBoolean("USER_IS_LOGIN")) {
            // A null listener is accepted; a logged-in caller then simply gets no callback.
            if (loginClickListener != null) {
                loginClickListener.logined();
            }
        } else {
            LoginActivity.start(baseActivity);
        }
    }

    public interface LoginClickListener {
        void logined();
    }

    // 退出登录,成功后清除登录状态并跳转到首页
    public void unlogin(final AppCompatActivity activity) {
        XRetrofitUtils.Builder builder = new XRetrofitUtils.Builder();
        builder.setUrl("Retailer/signOut")
                .setParams("none", "")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ToastUtils.showMessage("退出成功");
                    // The flag is cleared before the event is posted, so subscribers reacting to
                    // NOTIFY_HOME already see the logged-out state.
                    AppSetting.putBoolean("USER_IS_LOGIN", false);

                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_HOME"));
                    HomeActivity.start(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                    Logger.i("服务器返回的json格式不是约定好的格式");
                }
            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onServerError() {

            }

            @Override
            public void onNoData() {

            }
        });
    }


}
