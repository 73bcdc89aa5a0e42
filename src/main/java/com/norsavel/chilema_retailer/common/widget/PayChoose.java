/*
 * Keeps one payment method selected and shows it with checkbox icons. The three arrays are
 * parallel: index i holds a payment code, its row id and its icon id. The constructor wires each
 * row's click to choose with that code, and choose redraws all icons by the same index.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norsavel.chilema_retailer.R;

/**
 * 支付方式选择：1 微信，2 支付宝，5 农行掌银，3 余额。总有一项选中，默认微信。
 */
public class PayChoose extends RelativeLayout {

    /**
     * The array order sets both the display order and the default: index 0, code 1, is chosen in
     * the constructor.
     */
    private static final int[] PAY_TYPES = {1, 2, 5, 3};
    private static final int[] ROW_IDS = {R.id.rl_wx_pc, R.id.rl_zfb_pc, R.id.rl_abc_pc, R.id.rl_balance_pc};
    private static final int[] ICON_IDS = {R.id.iv_wx_pc, R.id.iv_zfb_pc, R.id.iv_abc_pc, R.id.iv_balance_pc};
    private ImageView[] icons = new ImageView[PAY_TYPES.length];
    private int payType;

    public PayChoose(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayChoose(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_paychoose, this, true);
        for (int i = 0; i < PAY_TYPES.length; i++) {
            // The code is copied into a final local so each anonymous listener keeps its own
            // value.
            final int type = PAY_TYPES[i];
            icons[i] = (ImageView) findViewById(ICON_IDS[i]);
            findViewById(ROW_IDS[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(type);
                }
            });
        }
        choose(PAY_TYPES[0]);
    }

    private void choose(int type) {
        payType = type;
        for (int i = 0; i < PAY_TYPES.length; i++) {
            // Only the icon whose code equals type is shown as checked; all the others are reset.
            icons[i].setImageResource(PAY_TYPES[i] == type ? R.drawable.icon_checkbox4on : R.drawable.icon_checkbox4);
        }
    }

    public int getPayType() {
        // Returns the code, not the index: tapping the third row gives 5.
        return payType;
    }
}
