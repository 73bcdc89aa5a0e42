/*
 * Turns the back icon, the search button, the keyboard search action and input focus changes into
 * calls on one listener, and exposes the typed keyword. Each event checks the listener when it
 * fires, so a listener set after construction still receives events. getSearchText and
 * setSearchText read and write the EditText directly.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;

/**
 * 可输入的搜索栏：左边返回，中间输入框（软键盘“搜索”键），右边搜索按钮
 */
public class SearchBarEdit extends RelativeLayout {

    private ImageView iv_left_sbe;
    private EditText et_search_sbe;
    private TextView tv_right_sbe;
    private OnEditSearchClickListener onEditSearchClickListener;

    public SearchBarEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBarEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_searchbar_edit, this, true);
        iv_left_sbe = (ImageView) findViewById(R.id.iv_left_sbe);
        et_search_sbe = (EditText) findViewById(R.id.et_search_sbe);
        tv_right_sbe = (TextView) findViewById(R.id.tv_right_sbe);

        iv_left_sbe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked on each tap, so with no listener the tap does nothing.
                if (onEditSearchClickListener != null) onEditSearchClickListener.OnLeftClick();
            }
        });
        tv_right_sbe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditSearchClickListener != null) onEditSearchClickListener.OnRightClick();
            }
        });
        et_search_sbe.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions, such as
                // done, lets the EditText apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (onEditSearchClickListener != null) onEditSearchClickListener.OnSoftSearch();
                    return true;
                }
                return false;
            }
        });
        et_search_sbe.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Fires both when the field gains focus and when it loses it, and the listener is
                // not told which.
                if (onEditSearchClickListener != null) onEditSearchClickListener.OnFouceChange();
            }
        });
    }

    public String getSearchText() {
        // Returns the text as typed, untrimmed, and an empty string when nothing has been entered.
        return et_search_sbe.getText().toString();
    }

    /**
     * 填入关键字，光标移到末尾
     */
    public void setSearchText(String text) {
        et_search_sbe.setText(text);
        // The length gives the end position, so for "milk" the cursor goes to 4.
        et_search_sbe.setSelection(et_search_sbe.length());
    }

    public void setSearchButtonText(String text) {
        tv_right_sbe.setText(text);
    }

    public void setOnEditSearchClickListener(OnEditSearchClickListener onEditSearchClickListener) {
        this.onEditSearchClickListener = onEditSearchClickListener;
    }

    public interface OnEditSearchClickListener {
        void OnLeftClick();

        void OnRightClick();

        void OnSoftSearch();

        void OnFouceChange();
    }
}
