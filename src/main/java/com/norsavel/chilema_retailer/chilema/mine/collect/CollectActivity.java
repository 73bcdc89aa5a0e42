/*
 * Shows the member's collections in two swipeable pages with matching tabs: page 0 is
 * CollectListFragment1 and page 1 is CollectListFragment2. onCreate inflates the layout, registers
 * with EventBus, finds the views and then builds the pages, in that order because initData needs
 * vp_collect. When any code posts an EventBusBundle keyed NOTIFY_COLLECT, notifyCollect tells both
 * pages to reload. onDestroy unregisters, so no event arrives after the activity is gone.
 */
package com.norsavel.chilema_retailer.chilema.mine.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * Hosts the collection lists (products, points items) in a ViewPager with tabs.
 */
public class CollectActivity extends BaseActivity {

    private TabLayout tablayout_collect;
    private ViewPager vp_collect;

    /**
     * Pages in ViewPager order. notifyCollect relies on index 1 being the CollectListFragment2
     * added in initData, because it casts that entry without checking.
     */
    private List<Fragment> lists;
    /**
     * Kept as a typed field so notifyCollect can refresh the first page without a cast.
     */
    private CollectListFragment1 collectListFragment1;

    public static void start(Context context) {
        Intent intent = new Intent(context, CollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // Registered here and unregistered in onDestroy, so NOTIFY_COLLECT events reach
        // notifyCollect only while this activity exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }


    private void initView() {
        tablayout_collect = (TabLayout) findViewById(R.id.tablayout_collect);
        vp_collect = (ViewPager) findViewById(R.id.vp_collect);
        // With only two pages, a limit of 2 keeps both fragments created, so a NOTIFY_COLLECT
        // refresh reaches both lists even while one tab is not on screen.
        vp_collect.setOffscreenPageLimit(2);
    }

    private void initData() {
        lists = new ArrayList<>();
        collectListFragment1 = new CollectListFragment1();
        lists.add(collectListFragment1);
        lists.add(new CollectListFragment2());
        vp_collect.setAdapter(new CollectVpAdapter(getSupportFragmentManager(), lists));
        tablayout_collect = (TabLayout) findViewById(R.id.tablayout_collect);
        // Builds the tabs from the pager's adapter and keeps tab and page selection in step.
        // MODE_FIXED shows both tabs at once without scrolling.
        tablayout_collect.setupWithViewPager(vp_collect);
        tablayout_collect.setTabMode(TabLayout.MODE_FIXED);
        tablayout_collect.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting tab 1, for example, moves the pager to page 1, the points list.
                int position = tab.getPosition();
                vp_collect.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        vp_collect.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyCollect(EventBusBundle eventBusBundle) {
        // Events posted with any other key are ignored here.
        if (eventBusBundle.getKey().equals("NOTIFY_COLLECT")) {
            // The page list is only non-empty after initData has run.
            if (lists != null && lists.size() > 0) {
                collectListFragment1.refresh();
                ((CollectListFragment2) lists.get(1)).refresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
