/*
 * Shows a bottom popup that offers to share a link with WeChat friends or Moments. getInstance
 * returns a new helper bound to the activity on every call. showShareWindowx inflates the popup,
 * gives both share buttons the same url, the app name as the title and the given text, and closes
 * the popup after handing them to WxUtils.
 */
package com.norsavel.chilema_retailer.common.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.wxapi.WxUtils;

/**
 * Bottom share window: WeChat friends or Moments, through WxUtils.
 */
public class ShareUtils {
    private Activity activity;

    /**
     * Private, so instances come only from getInstance.
     */
    private ShareUtils(Activity activity) {
        this.activity = activity;
    }

    public static ShareUtils getInstance(Activity activity) {
        return new ShareUtils(activity);
    }

    /**
     * The title of the shared page is the app name; text is its description.
     */
    public void showShareWindowx(View anchor, final String url, final String text) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popu_share, null);
        // The last argument makes the popup focusable, so the back key closes it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Setting a background drawable also lets an outside touch dismiss the popup on older
        // platforms.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // Uses the framework's input-method animation so the popup slides up from the bottom.
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Read once per window and shared by both share buttons.
        final String title = activity.getString(R.string.app_name);
        view.findViewById(R.id.tv_wxfriend_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxUtils.getInstance().showShareFrends(url, title, text);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_wxcircle_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxUtils.getInstance().showShareCircleOfFrends(url, title, text);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The anchor is used only for its window token; Gravity.BOTTOM with zero offsets places
        // the popup on that window's bottom edge.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
