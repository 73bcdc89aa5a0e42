/*
 * Provides an amount input that keeps entered money well formed. A TextWatcher collapses a value
 * starting with "00" back to "0". An InputFilter turns a leading decimal point into "0." and
 * blocks a third digit after the point. getMoney and setMoney read and write the raw text, and
 * setBackground colors the root container.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;

/**
 * 金额输入
 */

public class MoneyEditText extends RelativeLayout {

    private EditText et_content;
    private RelativeLayout rl_root_me;

    public MoneyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater
                .from(context)
                .inflate(R.layout.weight_moneyedittext,this,true);

        et_content = (EditText) findViewById(R.id.et_content);
        rl_root_me = (RelativeLayout) findViewById(R.id.rl_root_me);

        //添加监听事件，
        et_content.addTextChangedListener(new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

            @Override
            public void afterTextChanged(Editable s) {

                String content = s.toString();
                // Setting "0" fires this watcher again with content "0", which no longer starts
                // with "00", so the reset does not loop. The selection then puts the cursor after
                // the single zero.
                if (content.startsWith("00")) {
                    et_content.setText("0");                 //以两个0开头时重置为0
                    et_content.setSelection(1);
                }
                if (XStringUtils.isEmpty(content)) {        //为空字符，不进入下步操作
                    return;
                }
            }
        });
        et_content.setFilters(new InputFilter[]{
                new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // This applies only to an empty field: typing "." into "" yields "0.", while a "."
                // typed later passes through unchanged.
                if (source.equals(".") && dest.toString().length() == 0) {                  //防止用户第一个输入小数点
                    return "0.";                                //替换用户输入的内容
                }
                // This limits input to two decimals. For dest "12.5" the tail ".5" has length 2,
                // so input is accepted. For "12.50" the tail ".50" has length 3, so input after the
                // point is dropped by returning "". Returning null keeps the input as typed.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String tempContent = (String) dest.toString().subSequence(index,dest.toString().length());
                    // The dstart check limits the block to insertions after the point. With dest
                    // "12.50" and the cursor before the point, typing 3 still gives "132.50".
                    if (tempContent.length() == 3 && dstart > index) {
                        //已有两位小数，不再接受输入
                        return "";
                    }
                }
                return null;
            }
        }
        });

    }

    public MoneyEditText(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public MoneyEditText(Context context) {
        this(context, null);
    }

    public String getMoney() {
        // Returns the text as entered, which may be empty or end with a point, such as "5.".
        // Callers must parse it themselves.
        return et_content.getText().toString();
    }

    public void setMoney(String money) {
        et_content.setText(money);
    }

    public void setBackground(int res) {
        // res is taken as a color value, not a resource id, and it colors the root container
        // rather than this view itself.
        rl_root_me.setBackgroundColor(res);
    }

    public void setHint(String hint) {
        et_content.setHint(hint);
    }
}
