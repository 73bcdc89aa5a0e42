/*
 * Stores small app values in the private SharedPreferences file app_setting, which is fetched from
 * the application instance on each call. Missing keys read as false or "". Writes use apply, so
 * later reads see them at once while the disk write happens in the background.
 */
package com.norsavel.chilema_retailer.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsavel.chilema_retailer.common.application.BaseApplication;

/**
 * 本地设置，保存在SharedPreferences
 */
public class AppSetting {

    private static SharedPreferences getPreferences() {
        return BaseApplication.getInstance().getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
