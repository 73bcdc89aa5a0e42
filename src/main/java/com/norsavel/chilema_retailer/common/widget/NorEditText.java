/*
 * Applies the net_stringType attribute to the inherited et_content field after the superclass
 * builds the row. It first clears the field's input filters and then chooses the input type.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.norsavel.chilema_retailer.R;

/**
 * 普通的带标题输入框：NorEditTextPay 的行和方法，再加上 XML 中的输入类型（net_stringType）
 */
public class NorEditText extends NorEditTextPay {

    /**
     * These are the values of net_stringType; 0 or any unlisted value falls through to plain text.
     */
    private static final int STRING_TYPE_PASSWORD = 1;
    private static final int STRING_TYPE_PHONE = 2;
    private static final int STRING_TYPE_PAYPASSWORD = 3;

    public NorEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        EditText et_content = (EditText) findViewById(R.id.et_content);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NorEditText, defStyleAttr, 0);
        int stringType = a.getInt(R.styleable.NorEditText_net_stringType, 0);
        a.recycle();
        // 共用支付密码的布局，去掉其中 6 位的长度限制
        et_content.setFilters(new InputFilter[0]);
        if (stringType == STRING_TYPE_PASSWORD) {
            et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (stringType == STRING_TYPE_PHONE) {
            et_content.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (stringType == STRING_TYPE_PAYPASSWORD) {
            // Allows digits only and masks them, for the payment password.
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            et_content.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }
}
