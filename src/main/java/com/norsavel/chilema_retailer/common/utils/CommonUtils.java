/*
 * Groups small stateless helpers for the clipboard, the installed version, the soft keyboard and
 * network state. Each helper takes what it needs on each call; isNetworkConnected uses the
 * application instance itself, so it needs no activity.
 */
package com.norsavel.chilema_retailer.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norsavel.chilema_retailer.common.application.BaseApplication;

public class CommonUtils {

    /**
     * 复制到剪贴板
     */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; what gets pasted is the plain text.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showMessage("复制成功");
    }

    /**
     * The installed versionName, or "" if it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoft(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window, because its window token tells the input method
        // which window's keyboard to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 判断是否有网络
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // null means there is no active network; isConnected then separates a network that is up
        // from one that is still connecting.
        return info != null && info.isConnected();
    }
}
