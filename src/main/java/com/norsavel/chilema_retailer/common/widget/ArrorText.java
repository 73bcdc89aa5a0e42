/*
 * Reads at_isShowArrow once the inherited row has been built, and shows or hides the arrow icon
 * accordingly.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.norsavel.chilema_retailer.R;

/**
 * 左标题、右内容加箭头的一行：PayOrderText 的行，箭头默认显示（at_isShowArrow 为 false 时隐藏）
 */
public class ArrorText extends PayOrderText {

    public ArrorText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrorText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after super returns, because iv_arrow_at must already exist among the views
        // the superclass constructor created.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArrorText, defStyleAttr, 0);
        boolean isShowArrow = a.getBoolean(R.styleable.ArrorText_at_isShowArrow, true);
        a.recycle();
        findViewById(R.id.iv_arrow_at).setVisibility(isShowArrow ? VISIBLE : GONE);
    }
}
