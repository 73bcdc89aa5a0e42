/*
 * Shows the user's coupons as three swipeable pages, one fragment each, with a TabLayout kept in
 * step with a ViewPager. onCreate registers the activity on the default EventBus and then calls
 * initView before initData. That order matters because initData needs the pager that initView
 * looks up, to install the CouponVpAdapter and link the tabs. notifyCoupon receives EventBusBundle
 * events on the main thread until onDestroy unregisters the activity.
 */
package com.norsavel.chilema_retailer.chilema.mine.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class CouponsActivity extends BaseActivity {
    private TabLayout tablayout_coupon;
    private ViewPager vp_coupon;
    private List<Fragment> lists;
    private CouponListFragment1 couponListFragment1;
    private CouponListFragment2 couponListFragment2;
    private CouponListFragment3 couponListFragment3;
    /**
     * Key that notifyCoupon tests for; a bundle with any other key is ignored.
     */
    public static final String NOTIFY_COPUPON = "NOTIFY_COPUPON";


    /**
     * Launches the activity with no extras, so the caller only supplies a Context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CouponsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        EventBus.getDefault().register(this);
        initView();
        initData();

    }

    private void initView() {
        tablayout_coupon = (TabLayout) findViewById(R.id.tablayout_coupon);
        vp_coupon = (ViewPager) findViewById(R.id.vp_coupon);
        // With three pages, a limit of 2 keeps every other page within range of the current one,
        // so all three fragments stay alive as the user swipes.
        vp_coupon.setOffscreenPageLimit(2);
    }

    private void initData() {
        lists = new ArrayList<>();
        couponListFragment1 = new CouponListFragment1();
        couponListFragment2 = new CouponListFragment2();
        couponListFragment3 = new CouponListFragment3();

        // The add order fixes the page order: indexes 0, 1 and 2 map to the first, second and
        // third fragment, and to the tab at the same position.
        lists.add(couponListFragment1);
        lists.add(couponListFragment2);
        lists.add(couponListFragment3);
        vp_coupon.setAdapter(new CouponVpAdapter(getSupportFragmentManager(), lists));

        initTabName();
        tablayout_coupon = (TabLayout) findViewById(R.id.tablayout_coupon);
        // setupWithViewPager rebuilds the tabs from the pager's adapter, so the adapter has to be
        // set first, as it is above.
        tablayout_coupon.setupWithViewPager(vp_coupon);

        tablayout_coupon.setTabMode(TabLayout.MODE_FIXED);
        // Moves the pager to the tapped tab's index; the other two callbacks do nothing.
        tablayout_coupon.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                vp_coupon.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        vp_coupon.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

    @NonNull
    private List<String> initTabName() {
        List<String> strings = new ArrayList<>();
        strings.add("未使用");
        strings.add("已使用");
        strings.add("已过期");
        return strings;
    }




    /**
     * Runs on the main thread for every EventBusBundle posted while the activity is registered,
     * and acts only on the NOTIFY_COPUPON key.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyCoupon(EventBusBundle bundle) {
        if (bundle.getKey().equals(NOTIFY_COPUPON)) {
            if (lists != null) {
                lists.size();
            }

        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
