/*
 * Keeps the running Application in a static field from onCreate on, so code without a Context can
 * reach resources; getInstance returns null before that.
 */
package com.norsavel.chilema_retailer.common.application;

import android.app.Application;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 屏幕高度(px)
     */
    public int getPhoneHeightPX() {
        // Read from the current display metrics, so the value follows the orientation.
        return getResources().getDisplayMetrics().heightPixels;
    }
}
