package com.norsavel.chilema_retailer.chilema.login;

import android.content.Context;

import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.utils.AppSetting;

import de.greenrobot.event.EventBus;

/**
 * Keeps the session after a sign-in (login, WeChat login, register or bind).
 */
public class LoginUtils {

    /**
     * Posted after a sign-in, so a LoginActivity left underneath closes as well.
     */
    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";

    public LoginUtils(Context context) {
    }

    /**
     * Stores the signed-in user (read back by CommonData.getUserInfo) and sets USER_IS_LOGIN.
     *
     * @param json the LoginUserBean payload of the sign-in response
     */
    public void handleLogin(String json) {
        AppSetting.putString("USER_INFO", json);
        AppSetting.putBoolean("USER_IS_LOGIN", true);
        EventBus.getDefault().post(new EventBusBundle(LOGIN_SUCCESS));
    }
}
