/*
 * Shows a payment-order row made of a title label and a content label, inflated from a layout and
 * filled in from the ArrorText attributes in XML. All three constructors chain to the
 * three-argument one, so every instance inflates, finds its labels and applies the attributes
 * once. After that, callers read or replace either text through the setters and getters.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;

public class PayOrderText extends RelativeLayout {

    private TextView tv_title;
    private TextView tv_content;

    public PayOrderText(Context context) {
        this(context, null);
    }

    public PayOrderText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayOrderText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this with attachToRoot true adds the inflated children straight into this
        // layout, so the findViewById calls below only work after this line.
        LayoutInflater.from(context).inflate(R.layout.widget_payordertext, this, true);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);

        // 从xml中读取各参数的值（ArrorText 样式）
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArrorText, 
                defStyleAttr, 0);
        String contentStr = a.getString(R.styleable.ArrorText_at_content);
        String titleStr = a.getString(R.styleable.ArrorText_at_title);
        int color = a.getColor(R.styleable.ArrorText_at_contentColor, defStyleAttr);
        boolean leftIsVisibility = a.getBoolean(R.styleable.ArrorText_at_leftIsVisibility, true);

        // 设置各参数的值
        if (titleStr != null && !TextUtils.isEmpty(titleStr)) {
            tv_title.setText(titleStr);
        }
        if (contentStr != null && !TextUtils.isEmpty(contentStr)) {
            tv_content.setText(contentStr);
        }
        // A color of 0 counts as unset and keeps the layout's own text color; with no attribute
        // and defStyleAttr 0, getColor returns 0.
        if (color != 0) {
            tv_content.setTextColor(color);
        }
        // The attribute defaults to true, so the content label stays shown unless XML sets it
        // false; GONE also frees its space in the row.
        if (leftIsVisibility) {
            tv_content.setVisibility(RelativeLayout.VISIBLE);
        } else {
            tv_content.setVisibility(RelativeLayout.GONE);
        }

        // The TypedArray may not be read after recycle, so every attribute read must come before
        // this call.
        a.recycle();
    }

    /**
     * 设置文本内容
     * @param content
     */
    public void setContent(String content) {
        tv_content.setText(content);
    }

    public String getContent() {
        return tv_content.getText().toString();
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }
}
