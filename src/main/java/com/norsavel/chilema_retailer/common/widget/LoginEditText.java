/*
 * Provides a login input row with an icon next to a text field, configured from XML attributes.
 * The constructor inflates the layout and reads the hint, hint color, input type code and icon
 * resource from the LoginEditText styleable. It applies each one only when it is set. getContent
 * returns whatever the user typed.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;

/**
 * 登录界面的输入框
 */

public class LoginEditText extends RelativeLayout {
    private TextView tv_icon;
    private EditText et_content;

    @SuppressLint("ResourceAsColor")
    public LoginEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater
                .from(context)
                .inflate(R.layout.widget_loginedittext,this,true);

        tv_icon = (TextView) findViewById(R.id.tv_icon);
        et_content = (EditText) findViewById(R.id.et_content);

        // With the shorter constructors defStyleAttr is 0, so a missing attribute reads as 0.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoginEditText, defStyleAttr, 0);
        String hint = typedArray.getString(R.styleable.LoginEditText_let_hint);
        int hintcolor = typedArray.getColor(R.styleable.LoginEditText_let_hintColor, defStyleAttr);
        int inputType = typedArray.getInt(R.styleable.LoginEditText_let_editType, defStyleAttr);
        int icon = typedArray.getResourceId(R.styleable.LoginEditText_let_icon, defStyleAttr);
        // Each attribute is applied only when it is non-empty or non-zero, so an absent attribute
        // leaves the layout's own default in place.
        if (!XStringUtils.isEmpty(hint)) {
            et_content.setHint(hint);
        }
        if (hintcolor != 0) {
            et_content.setHintTextColor(hintcolor);
        }
        if (icon != 0) {
            tv_icon.setBackgroundResource(icon);
        }
        // let_editType is a code: 1 gives a numeric keyboard, 2 gives masked password text, and
        // any other value gives plain text, including an absent attribute, which reads as 0.
        if (inputType == 1) {
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == 2) {
            et_content.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        } else {
            et_content.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Recycling returns the TypedArray to the system. Every value was already copied into a
        // local above, so nothing reads the array afterwards.
        typedArray.recycle();
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public LoginEditText(Context context) {
        this(context, null);
    }

    public String getContent() {
        // Returns the raw text, which may be empty and is not trimmed.
        return et_content.getText().toString();
    }
}
