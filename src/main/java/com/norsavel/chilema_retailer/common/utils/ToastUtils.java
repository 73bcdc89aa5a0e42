/*
 * Shows a short toast through the application context, so callers need no Activity.
 */
package com.norsavel.chilema_retailer.common.utils;

import android.widget.Toast;

import com.norsavel.chilema_retailer.common.application.BaseApplication;

public class ToastUtils {

    public static void showMessage(String message) {
        Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
