/*
 * Hosts four order list pages in a ViewPager with matching tabs: all orders and three lists
 * filtered by status. It registers with EventBus in onCreate and unregisters in onDestroy, and on
 * a "NOTIFY_ORDER" event reloads every page. The fragments are created once here and kept in
 * fields so the event handler can reach them directly.
 */
package com.norsavel.chilema_retailer.chilema.mine.order;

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

public class OrderListActivity extends BaseActivity {

    private ViewPager vp_order;
    private TabLayout tablayout_order;

    private OrderAllFragment orderAllFragment;
    private OrderDFHFragment orderDFHFragment;
    private OrderDSHFragment orderDSHFragment;
    private OrderYWCFragment orderYWCFragment;

    private List<Fragment> lists;

    public static void start(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_order);
        initView();
    }

    private void initView() {
        vp_order = (ViewPager) findViewById(R.id.vp_order);
        // A limit of 3 with four pages keeps every page attached once created, so their list
        // managers stay alive for notifyOrders to refresh.
        vp_order.setOffscreenPageLimit(3);
        lists = new ArrayList<>();
        orderAllFragment = new OrderAllFragment();
        orderDFHFragment = new OrderDFHFragment();
        orderDSHFragment = new OrderDSHFragment();
        orderYWCFragment = new OrderYWCFragment();
        // Order here sets page order and must line up with the titles in OrderVpAdapter: all,
        // to-ship, to-receive, completed.
        lists.add(orderAllFragment);
        lists.add(orderDFHFragment);
        lists.add(orderDSHFragment);
        lists.add(orderYWCFragment);
        vp_order.setAdapter(new OrderVpAdapter(getSupportFragmentManager(), lists));
        tablayout_order = (TabLayout) findViewById(R.id.tablayout_order);
        // Tab titles come from the pager adapter's getPageTitle.
        tablayout_order.setupWithViewPager(vp_order);
        tablayout_order.setTabMode(TabLayout.MODE_FIXED);
        // Selecting a tab moves the pager to the page at the same index.
        tablayout_order.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int positon = tab.getPosition();
                vp_order.setCurrentItem(positon);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        vp_order.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

    }

    @NonNull
    private List<String> initTabName() {
        List<String> strings = new ArrayList<>();
        strings.add("全部");
        strings.add("待发货");
        strings.add("待收货");
        strings.add("已完成");
        return strings;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyOrders(EventBusBundle eventBusBundle){
        if(eventBusBundle.getKey().equals("NOTIFY_ORDER")){
            if(lists!=null && lists.size()>0){
                orderAllFragment.refresh();
                orderDFHFragment.refresh();
                orderDSHFragment.refresh();
                orderYWCFragment.refresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching a destroyed activity, since
        // EventBus keeps a reference to every registered subscriber.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
