/*
 * Wraps a title label, a text field and a delete icon, inflated from one layout, into a single
 * input row styled from the NorEditText attributes. The constructor reads the optional title,
 * hint, text sizes and colors once and recycles the array. It then wires the icon's click and a
 * text watcher. After each edit the icon is visible when the field has text and GONE when it is
 * empty. Callers read and write the text through getContent and setEdittext.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;

public class NorEditTextPay extends RelativeLayout {

    private static final int STRING_TYPE_PASSWORD = 1;
    private static final int STRING_TYPE_PHONE = 2;
    private static final int STRING_TYPE_PAYPASSWORD = 3;

    private TextView tv_title;
    private ImageView iv_del;
    private EditText et_content;

    public NorEditTextPay(Context context) {
        this(context, null);
    }

    public NorEditTextPay(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NorEditTextPay(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.weight_noredittext_pay, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        et_content = (EditText) findViewById(R.id.et_content);
        // Reads the shared NorEditText attribute set, with defStyleAttr as the default style; the
        // array is recycled only after the last read below, so any new attribute read must come
        // before that recycle.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NorEditText, defStyleAttr, 0);

        tv_title.setText(a.getString(R.styleable.NorEditText_net_title));
        et_content.setHint(a.getString(R.styleable.NorEditText_net_contentHint));

        // A result of 0 means the attribute was absent, so the layout's own size is kept; an
        // explicit 0 size is ignored the same way. Dimensions arrive in pixels, hence
        // COMPLEX_UNIT_PX.
        float titleTextSize = a.getDimension(R.styleable.NorEditText_net_titleTextSize, 0);
        if (titleTextSize != 0) {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
        // 0 doubles as "unset", so a fully transparent color (0x00000000) cannot be applied
        // through this attribute.
        int titleTextColor = a.getColor(R.styleable.NorEditText_net_titleTextColor, 0);
        if (titleTextColor != 0) {
            tv_title.setTextColor(titleTextColor);
        }

        float contentTextSize = a.getDimension(R.styleable.NorEditText_net_contentTextSize, 0);
        if (contentTextSize != 0) {
            et_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        }

        int contentTextColor = a.getColor(R.styleable.NorEditText_net_contentTextColor, 0);
        if (contentTextColor != 0) {
            et_content.setTextColor(contentTextColor);
        }
        a.recycle();

        iv_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires the watcher below synchronously, which sets the icon GONE; the
                // next line then leaves it INVISIBLE, so the icon keeps its space in the row.
                et_content.setText("");
                iv_del.setVisibility(INVISIBLE);
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including those from setEdittext and the delete icon;
                // typing "1" shows the icon, and deleting that character hides it as GONE.
                if (!XStringUtils.isEmpty(s.toString())) {
                    iv_del.setVisibility(VISIBLE);
                } else {
                    iv_del.setVisibility(GONE);
                }
            }
        });
    }


    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setDelImage(int id) {
        iv_del.setImageResource(id);
    }

    public String getContent() {

        if (et_content.getText().toString() == null) {
            return "";
        } else {
            return et_content.getText().toString();
        }
    }

    /**
     * content must not be null, since its length is read; the cursor goes after the last
     * character, so "123456" puts it at index 6.
     */
    public void setEdittext(String content) {
        et_content.setText(content);
        et_content.setSelection(content.length());
    }

    /**
     * Only the length of text is used, so it must be no longer than the field's current text, or
     * setSelection throws IndexOutOfBoundsException.
     */
    public void moveCursorToEnd(String text) {
        et_content.setSelection(text.length());
    }

    public void hideTitle() {
        tv_title.setVisibility(GONE);
    }


}
