/*
 * Declared only as a distinct type: both constructors forward to TitleBar, and nothing is added or
 * overridden.
 */
package com.norsavel.chilema_retailer.common.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.norsavel.chilema_retailer.common.widget.TitleBar;

/**
 * 网页页面的标题栏：即 TitleBar（同一布局、属性和 TitlebarClick 回调）
 */
public class WebBar extends TitleBar {

    public WebBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
