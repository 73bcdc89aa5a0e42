/*
 * Pager adapter that serves pre-built fragments by index, with fixed tab titles.
 */
package com.norsavel.chilema_retailer.chilema.mine.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class OrderVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> mlist;
    /**
     * Titles are matched to fragments by index; with more than four fragments, getPageTitle throws
     * for positions past the fourth.
     */
    private String[] tableTitle = {
            "全部",
            "待发货",
            "待收货",
            "已完成"
    };

    public OrderVpAdapter(FragmentManager fm, List<Fragment> mlist) {
        super(fm);
        this.mlist = mlist;
    }

    @Override
    public Fragment getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tableTitle[position];
    }
}
