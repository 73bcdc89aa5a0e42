/*
 * Hosts the five bottom tabs, turning taps into listener calls and showing one selected tab at a
 * time. The constructor inflates the layout into this view and routes every tab's clicks to
 * onClick, which maps the view id to one listener method. All the showXxxButton methods go through
 * setFirstButton, which marks a single index as selected. isShowRedPoint toggles the cart badge
 * independently of selection.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norsavel.chilema_retailer.R;

/**
 * 首页底部五个按钮：首页、分类、积分商城、购物车、我的。点击只回调，高亮由调用方用 showXxxButton 切换。
 */
public class BottomBarNormal extends LinearLayout implements View.OnClickListener {

    /**
     * The index order matches the show methods: 0 for the first button through 4 for the fifth.
     */
    private View[] tabs = new View[5];
    private View v_redpoint_bbn;
    private OnBottomButtonClickListener onBottomButtonClickListener;

    public BottomBarNormal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_bottombar_normal, this, true);
        tabs[0] = findViewById(R.id.ll_first_bbn);
        tabs[1] = findViewById(R.id.ll_second_bbn);
        tabs[2] = findViewById(R.id.ll_third_bbn);
        tabs[3] = findViewById(R.id.rl_four_bbn);
        tabs[4] = findViewById(R.id.ll_five_bbn);
        v_redpoint_bbn = findViewById(R.id.v_redpoint_bbn);
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps never change selection here; without a listener they do nothing at all.
        if (onBottomButtonClickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_first_bbn:
                onBottomButtonClickListener.firstClick();
                break;
            case R.id.ll_second_bbn:
                onBottomButtonClickListener.secondClick();
                break;
            case R.id.ll_third_bbn:
                onBottomButtonClickListener.thirdClick();
                break;
            case R.id.rl_four_bbn:
                onBottomButtonClickListener.fourClick();
                break;
            case R.id.ll_five_bbn:
                onBottomButtonClickListener.fifthClick();
                break;
        }
    }

    /**
     * 高亮第 position 个按钮（从 0 开始）
     */
    public void setFirstButton(int position) {
        // Any position outside 0 to 4, such as -1, leaves no tab selected.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    public void showFirstButton() {
        setFirstButton(0);
    }

    public void showSecondButton() {
        setFirstButton(1);
    }

    public void showThirdButton() {
        setFirstButton(2);
    }

    public void showFourButton() {
        setFirstButton(3);
    }

    public void showFiveButton() {
        setFirstButton(4);
    }

    /**
     * 购物车上的红点
     */
    public void isShowRedPoint(boolean isShow) {
        // The dot is set to GONE, not INVISIBLE, so the hidden dot takes no space.
        v_redpoint_bbn.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Passing null stops callbacks, so clicks are then dropped.
     */
    public void setOnBottomButtonClickListener(OnBottomButtonClickListener onBottomButtonClickListener) {
        this.onBottomButtonClickListener = onBottomButtonClickListener;
    }

    public interface OnBottomButtonClickListener {
        void firstClick();

        void secondClick();

        void thirdClick();

        void fourClick();

        void fifthClick();
    }
}
