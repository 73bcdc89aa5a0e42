/*
 * Serves a fixed list of fragments to a ViewPager. getCount uses the list size, and getPageTitle
 * looks up the title at the same position.
 */
package com.norsavel.chilema_retailer.chilema.mine.coupon;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of unused, used and expired coupons; the tab titles follow the order of the fragments.
 */
public class CouponVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> mlist;
    /**
     * getPageTitle indexes this array directly, so mlist must hold no more than three fragments.
     */
    private String[] tableTitle = {
            "未使用",
            "已使用",
            "已过期"
    };

    /**
     * The list passed in is stored as is and not copied.
     */
    public CouponVpAdapter(FragmentManager fm, List<Fragment> mlist) {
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
