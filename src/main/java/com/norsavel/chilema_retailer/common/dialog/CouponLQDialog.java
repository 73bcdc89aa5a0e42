/*
 * Reuses the whole CouponDialog flow and changes only the row adapter: createAdapter builds a
 * CouponListLQAdapter and routes its claim clicks to the inherited receiveCoupon, which marks the
 * tapped coupon in the same list and refreshes it.
 */
package com.norsavel.chilema_retailer.common.dialog;

import android.content.Context;

import com.norsavel.chilema_retailer.chilema.shop.CouponBean;
import com.norsavel.chilema_retailer.chilema.shop.CouponListLQAdapter;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;

import java.util.List;

/**
 * The coupon dialog shown after a payment (领取): the same claim flow, with the two-size price
 * list.
 */
public class CouponLQDialog extends CouponDialog {

    public CouponLQDialog(Context context) {
        super(context);
    }

    @Override
    protected BaseAdapter<CouponBean> createAdapter(final List<CouponBean> coupons, final String bId) {
        final CouponListLQAdapter adapter = new CouponListLQAdapter(context, coupons);
        adapter.setGetCouponClickLisitener(new CouponListLQAdapter.GetCouponClickListener() {
            @Override
            public void getCouponClick(String id, int position) {
                // CouponListLQAdapter declares its own listener type, so the wiring is repeated
                // here instead of inherited.
                receiveCoupon(bId, id, coupons.get(position), adapter);
            }
        });
        return adapter;
    }
}
