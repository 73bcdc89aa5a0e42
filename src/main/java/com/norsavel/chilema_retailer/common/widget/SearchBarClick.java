/*
 * Forwards taps on its three areas to a single listener. The constructor inflates the layout and
 * sends every click to onClick, which picks OnLeftClick, OnSearchClicke or OnRightClick by view
 * id.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.norsavel.chilema_retailer.R;

/**
 * 不可输入的搜索栏：点击搜索框回调 OnSearchClicke；左右两个位置默认隐藏
 */
public class SearchBarClick extends RelativeLayout implements View.OnClickListener {

    private OnClickSearchClickListener onClickSearchClickListener;

    public SearchBarClick(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBarClick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_searchbar_click, this, true);
        findViewById(R.id.iv_left_sbc).setOnClickListener(this);
        findViewById(R.id.tv_search_sbc).setOnClickListener(this);
        findViewById(R.id.iv_right_sbc).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, all taps are ignored.
        if (onClickSearchClickListener == null) {
            return;
        }
        // Only these three views have this class as their click listener, and any other id falls
        // through without a call.
        switch (v.getId()) {
            case R.id.iv_left_sbc:
                onClickSearchClickListener.OnLeftClick();
                break;
            case R.id.tv_search_sbc:
                onClickSearchClickListener.OnSearchClicke();
                break;
            case R.id.iv_right_sbc:
                onClickSearchClickListener.OnRightClick();
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns callbacks off.
     */
    public void setOnClickSearchClickListener(OnClickSearchClickListener onClickSearchClickListener) {
        this.onClickSearchClickListener = onClickSearchClickListener;
    }

    public interface OnClickSearchClickListener {
        void OnSearchClicke();

        void OnLeftClick();

        void OnRightClick();
    }
}
