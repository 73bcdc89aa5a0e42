/*
 * Five-star rating widget inflated from widget_ratingview2, with its star images kept in order in
 * lists. show(score) displays the first score stars and hides the rest. When taps are enabled
 * through isClick(true), tapping star i records i+1 as the rating and redraws. getRatingNum
 * returns the last tapped rating; it is 0 until a tap, and calling show directly does not change
 * it.
 */
package com.norsavel.chilema_retailer.chilema.mine.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norsavel.chilema_retailer.R;

import java.util.ArrayList;
import java.util.List;

public class RatingView2 extends RelativeLayout {
    private ImageView iv_rating1;
    private ImageView iv_rating2;
    private ImageView iv_rating3;
    private ImageView iv_rating4;
    private ImageView iv_rating5;
    /**
     * Index 0 to 4 maps to star 1 to 5. initClick and show both loop over exactly five entries and
     * rely on this order.
     */
    private List<ImageView> lists = new ArrayList<>();
    /**
     * Off by default, so the view only displays a score until isClick(true) is called.
     */
    private boolean isClick = false;

    public RatingView2(Context context) {
        this(context, null);
    }

    public RatingView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_ratingview2, this, true);
        iv_rating1 = (ImageView) findViewById(R.id.iv_rating1);
        iv_rating2 = (ImageView) findViewById(R.id.iv_rating2);
        iv_rating3 = (ImageView) findViewById(R.id.iv_rating3);
        iv_rating4 = (ImageView) findViewById(R.id.iv_rating4);
        iv_rating5 = (ImageView) findViewById(R.id.iv_rating5);
        lists.add(iv_rating1);
        lists.add(iv_rating2);
        lists.add(iv_rating3);
        lists.add(iv_rating4);
        lists.add(iv_rating5);
        initClick();
    }


    public void initClick() {
        for (int i = 0; i < 5; i++) {
            // The loop index is copied so the anonymous listener can capture the value for its own
            // star.
            final int finalI = i;
            lists.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps while disabled are ignored, leaving both the rating and the display
                    // unchanged.
                    if (isClick) {
                        ratingNum = finalI + 1;
                        show(finalI + 1);
                    }
                }
            });
        }
    }

    /**
     * Although declared below initClick, this initializer runs before the constructor body, so the
     * rating is 0 when the listeners are attached.
     */
    private int ratingNum = 0;//评分

    public void show(int score) {
        for (int i = 0; i < 5; i++) {
            // For example, show(3) makes indices 0, 1 and 2 visible stars and sets 3 and 4 to GONE
            // with no image. A score of 0 or less hides all five, and any score above 5 shows all
            // five.
            if (i < score) {
                lists.get(i).setImageResource(R.drawable.icon_star);
                lists.get(i).setVisibility(View.VISIBLE);
            } else {
                lists.get(i).setImageResource(0);
                lists.get(i).setVisibility(View.GONE);
            }
        }
    }

    public void isClick(boolean clickOrNo) {
        isClick = clickOrNo;
    }

    public int getRatingNum() {
        return ratingNum;
    }
}
