/*
 * Shows a first-run guide as a swipeable banner of three drawable pages, plus an enter button.
 * onCreate binds the views first, then wires the button, then fills the banner, because the later
 * steps dereference the views found in iniView. Tapping enter stores IS_FIRST_INTO_APP as true in
 * AppSetting, opens HomeActivity and finishes this activity, so back does not return to the guide.
 */
package com.norsavel.chilema_retailer.chilema.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.utils.AppSetting;

import java.util.Arrays;

public class GuideActivity extends BaseActivity {

    private BGABanner bgabanner_guide;
    private TextView stv_enter_guide;

    public static void start(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        iniView();
        iniClick();
        iniData();
    }


    public void iniView() {
        bgabanner_guide = (BGABanner) findViewById(R.id.bgabanner_guide);
        stv_enter_guide = (TextView) findViewById(R.id.stv_enter_guide);
    }

    public void iniClick() {
        stv_enter_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSetting.putBoolean("IS_FIRST_INTO_APP", true);
                HomeActivity.start(GuideActivity.this);
                // Finishing after starting HomeActivity removes the guide from the back stack.
                finish();
            }
        });

    }

    private void iniData() {
        iniBanner();
        setListener();
    }

    public void iniBanner() {

        // Turns off the overscroll effect at the first and last pages.
        bgabanner_guide.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter casts each page view to ImageView and each model to Integer, so the list
        // given to setData must hold drawable resource ids.
        bgabanner_guide.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                ((ImageView) itemView).setImageResource((Integer) model);
            }
        });

        bgabanner_guide.setData(Arrays.asList(R.drawable.qd1, R.drawable.qd2, R.drawable.qd3), null);

    }

    public void setListener() {
        // Every callback here is empty, so page changes trigger nothing beyond the banner's own
        // scrolling.
        bgabanner_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
