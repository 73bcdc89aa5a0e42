package com.norsavel.chilema_retailer.chilema.mine.collect;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the goods and the points-mall items; the tab titles follow the order of the fragments.
 */
public class CollectVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> mlist;
    private String[] tableTitle = {
            "商品",
            "积分商品"
    };

    public CollectVpAdapter(FragmentManager fm, List<Fragment> mlist) {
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
