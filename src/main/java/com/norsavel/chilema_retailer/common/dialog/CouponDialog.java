/*
 * Shows a shop's coupons in a dialog pinned to the bottom of the screen and lets the user claim
 * them. The constructor inflates the layout and sets up the list once. showdialog then installs a
 * fresh adapter for the given coupons and shows the dialog. A claim click runs receiveCoupon,
 * which posts the shop and coupon ids and, on success, updates that coupon in the caller's list
 * and redraws it. createAdapter and receiveCoupon are protected so that subclasses can swap the
 * row adapter while keeping the claim request.
 */
package com.norsavel.chilema_retailer.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.shop.CouponBean;
import com.norsavel.chilema_retailer.chilema.shop.CouponListAdapter;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;

import java.util.List;

/**
 * Bottom dialog listing a shop's coupons with a claim button on each unclaimed one.
 */
public class CouponDialog extends Dialog {
    /**
     * Kept for subclasses, which build their adapters with it.
     */
    protected Context context;
    private RecyclerView rv_coupon_dialog;

    public CouponDialog(Context context) {
        super(context);
        this.context = context;
        // requestWindowFeature must run before setContentView; the framework throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_coupon);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        window.setGravity(Gravity.BOTTOM);
        // Full width with the height wrapped to the content, so the sheet spans the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rv_coupon_dialog = (RecyclerView) findViewById(R.id.rv_coupon_dialog);
        rv_coupon_dialog.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.tv_close_coupon_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param bId the shop (wholesaler) the coupons belong to
     */
    public void showdialog(List<CouponBean> coupons, String bId) {
        // A new adapter on each call, so reopening the same dialog with other coupons replaces the
        // rows instead of adding to them.
        rv_coupon_dialog.setAdapter(createAdapter(coupons, bId));
        show();
    }

    protected BaseAdapter<CouponBean> createAdapter(final List<CouponBean> coupons, final String bId) {
        final CouponListAdapter adapter = new CouponListAdapter(context, coupons);
        adapter.setGetCouponClickLisitener(new CouponListAdapter.GetCouponClickListener() {
            @Override
            public void getCouponClick(String id, int position) {
                // position indexes the same list that was handed to the adapter, so
                // coupons.get(position) is the tapped row; that bean object is the one updated on
                // success.
                receiveCoupon(bId, id, coupons.get(position), adapter);
            }
        });
        return adapter;
    }

    /**
     * 领取优惠券. On success the coupon is marked claimed in the list it came from.
     */
    protected void receiveCoupon(String bId, String couponID, final CouponBean coupon, final BaseAdapter<CouponBean> adapter) {
        new XRetrofitUtils.Builder()
                .setUrl("IndexBase/receiveBusinessCouponByWholesaler")
                .setParams("b_id", bId)
                .setParams("c_id", couponID)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showMessage("领取优惠券成功");
                        // Status 1 is written into the bean that the list displays, so after
                        // notifyDataSetChanged the row redraws as claimed; the reply data itself
                        // is not read.
                        coupon.setMc_status(1);
                        adapter.notifyDataSetChanged();
                    }

                    // A failure leaves the coupon unchanged; for a server refusal, XRetrofitUtils
                    // has already toasted the server's info text.
                    @Override
                    public void onNetWorkError() {
                    }

                    @Override
                    public void onServerError() {
                    }

                    @Override
                    public void onNoData() {
                    }
                });
    }
}
