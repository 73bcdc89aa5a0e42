/*
 * Adds no behavior: both constructors pass straight to LoginEditTextVer, so the layout, attributes
 * and callbacks all come from it.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 手机号加获取验证码按钮：与 LoginEditTextVer 相同（LoginEditText 样式），短信类型保持默认
 */
public class VerEditText extends LoginEditTextVer {

    public VerEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
