/*
 * A five-icon rating picker inflated from its own layout. Tapping the icon at index i records a
 * rating of i+1 and fills icons 0 to i, leaving the rest unfilled. getRatingNum returns the last
 * tapped rating, or 0 before any tap.
 */
package com.norsavel.chilema_retailer.chilema.mine.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norsavel.chilema_retailer.R;

import java.util.ArrayList;
import java.util.List;

public class RatingView extends RelativeLayout {

    private ImageView iv_rating1, iv_rating2, iv_rating3, iv_rating4, iv_rating5;

    /**
     * Icons in display order; initClick and show index it from 0 to 4, so all five must be added
     * before either runs.
     */
    private List<ImageView> lists = new ArrayList<>();

    private boolean isClick = false;

    private int ratingNum = 0;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so inflation and listener setup happen once per
     * instance.
     */
    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_ratingview, this, true);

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
            final int finalI = i;
            lists.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ratingNum = finalI+1;
                    show(finalI + 1);
                }
            });
        }
    }

    /**
     * Redraws only and leaves ratingNum unchanged. A rating of 3 fills indices 0 to 2 and clears 3
     * and 4; 0 or less clears all, and 5 or more fills all.
     */
    public void show(int rating) {
        for (int i = 0; i < 5; i++) {
            if (i < rating) {
                lists.get(i).setImageResource(R.drawable.icon_huaon);
            } else {
                lists.get(i).setImageResource(R.drawable.icon_hua);
            }
        }
    }


    public void isClick(boolean isClick) {
        this.isClick = isClick;
    }

    public int getRatingNum() {
        return ratingNum;
    }

}
