/*
 * Provides a shopping-cart quantity stepper: a reduce icon, a count label and an add icon,
 * inflated from one layout. Taps on the icons go to optional listener callbacks and never change
 * the count themselves. The owner applies a new quantity through setCurrentNum, which stores it
 * and updates the label and the reduce icon's image and visibility. Two animation routines slide,
 * spin and fade the reduce icon and the label in or out together over 300 ms.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;

public class ShopCartAddButton extends LinearLayout implements View.OnClickListener {

    private ImageView iv_reduce_view_addCartButton;
    private TextView tv_num_view_addCartButton;
    private ImageView iv_add_view_addCartButton;
    /**
     * The quantity shown in the label; it starts at 0, and setCurrentNum never stores a negative
     * value.
     */
    private int currentNum = 0;

    public ShopCartAddButton(Context context) {
        this(context, null);
    }

    public ShopCartAddButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopCartAddButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_cart_add_button, this, true);
        init();
    }

    /**
     * Runs right after inflation and shows the reduce icon and a "0" label, whereas setCurrentNum
     * with a quantity of 0 hides both.
     */
    private void init() {
        iv_add_view_addCartButton = (ImageView) findViewById(R.id.iv_add_view_addCartButton);
        iv_reduce_view_addCartButton = (ImageView) findViewById(R.id.iv_reduce_view_addCartButton);
        tv_num_view_addCartButton = (TextView) findViewById(R.id.tv_num_view_addCartButton);
        iv_reduce_view_addCartButton.setVisibility(View.VISIBLE);
        tv_num_view_addCartButton.setVisibility(VISIBLE);
        tv_num_view_addCartButton.setText(String.valueOf(currentNum));

        iv_add_view_addCartButton.setOnClickListener(this);
        iv_reduce_view_addCartButton.setOnClickListener(this);
    }

    /**
     * The views are made visible first so the fade-in is seen; the reduce icon slides in from 200
     * px to the right and the label from 100 px, both spinning one full turn, all played together
     * for 300 ms.
     */
    private void startOpenAni() {

        iv_reduce_view_addCartButton.setVisibility(View.VISIBLE);
        tv_num_view_addCartButton.setVisibility(VISIBLE);

        ObjectAnimator animatorTranslation = ObjectAnimator.ofFloat(iv_reduce_view_addCartButton, "translationX", 200f, 0f);
        ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(iv_reduce_view_addCartButton, "rotation", 0f, 360f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(iv_reduce_view_addCartButton, "alpha", 0f, 1f);

        ObjectAnimator animatorTranslation2 = ObjectAnimator.ofFloat(tv_num_view_addCartButton, "translationX", 100f, 0f);
        ObjectAnimator animatorRotation2 = ObjectAnimator.ofFloat(tv_num_view_addCartButton, "rotation", 0f, 360f);
        ObjectAnimator animatorAlpha2 = ObjectAnimator.ofFloat(tv_num_view_addCartButton, "alpha", 0f, 1f);

        animatorTranslation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorTranslation, animatorRotation, animatorAlpha
                , animatorTranslation2, animatorRotation2, animatorAlpha2);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        // Each tap is dispatched by view id; with no listener set, the tap does nothing, and the
        // caller must call setCurrentNum to show a new count.
        switch (v.getId()) {
            case R.id.iv_add_view_addCartButton:
                if (onAddButtonClickListener != null) {
                    onAddButtonClickListener.addButtonClick();
                }
                break;
            case R.id.iv_reduce_view_addCartButton:
                if (onReduceButtonClickListener != null) {
                    onReduceButtonClickListener.reduceButtonClick();
                }
                break;
            default:break;
        }
    }

    /**
     * Mirrors the opening animation; it ends at alpha 0 with the views shifted, but their
     * visibility stays unchanged, so they are hidden only by transparency.
     */
    private void startCloseAni() {
        ObjectAnimator animatorTranslation = ObjectAnimator.ofFloat(iv_reduce_view_addCartButton, "translationX", 0f, 200f);
        ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(iv_reduce_view_addCartButton, "rotation", 360f, 0f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(iv_reduce_view_addCartButton, "alpha", 1f, 0f);

        ObjectAnimator animatorTranslation2 = ObjectAnimator.ofFloat(tv_num_view_addCartButton, "translationX", 0f, 100f);
        ObjectAnimator animatorRotation2 = ObjectAnimator.ofFloat(tv_num_view_addCartButton, "rotation", 360f, 0f);
        ObjectAnimator animatorAlpha2 = ObjectAnimator.ofFloat(tv_num_view_addCartButton, "alpha", 1f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorTranslation, animatorRotation, animatorAlpha
                , animatorTranslation2, animatorRotation2, animatorAlpha2);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    public interface onAddButtonClickListener {
        void addButtonClick();
    }

    /**
     * Null until setAddButtonClickListener is called; onClick checks for null before calling it.
     */
    private onAddButtonClickListener onAddButtonClickListener;

    public void setAddButtonClickListener(onAddButtonClickListener onAddButtonClickListener) {
        this.onAddButtonClickListener = onAddButtonClickListener;
    }

    public interface onReduceButtonClickListener {
        void reduceButtonClick();
    }

    private onReduceButtonClickListener onReduceButtonClickListener;

    public void setReduceButtonClickListener(onReduceButtonClickListener onReduceButtonClickListener) {
        this.onReduceButtonClickListener = onReduceButtonClickListener;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    /**
     * A text that fails to parse, including null, leaves the parsed value at 0, so for example
     * "abc" sets the quantity to 0 and hides the reduce icon and label. A negative value such as
     * "-2" is ignored: the old quantity stays, but the views below are still refreshed from it.
     */
    public void setCurrentNum(String currentNum_s) {
        int currentNum1 = 0;
        try {
            currentNum1 = Integer.parseInt(currentNum_s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (currentNum1 >= 0) {
            this.currentNum = currentNum1;
        }

        // A quantity of 1 shows icon_jian, above 1 shows icon_jianon, and 0 hides both the reduce
        // icon and the label; for example "3" gives icon_jianon with both views shown.
        if (currentNum == 1) {
            iv_reduce_view_addCartButton.setVisibility(View.VISIBLE);
            iv_reduce_view_addCartButton.setImageResource(R.drawable.icon_jian);
            tv_num_view_addCartButton.setVisibility(VISIBLE);
        } else if (currentNum > 1) {
            iv_reduce_view_addCartButton.setVisibility(View.VISIBLE);
            iv_reduce_view_addCartButton.setImageResource(R.drawable.icon_jianon);
            tv_num_view_addCartButton.setVisibility(VISIBLE);
        } else {
            iv_reduce_view_addCartButton.setVisibility(GONE);
            tv_num_view_addCartButton.setVisibility(GONE);
        }
        // The label is rewritten even when it is hidden, so it already holds the right number when
        // it is shown again.
        tv_num_view_addCartButton.setText(String.valueOf(currentNum));
    }
}
