/*
 * Shows claimable coupons in rows inflated from item_coupons and reports a tap on a row's get
 * button to a caller-supplied listener. showViewHolder reads a CouponBean from the inherited mList
 * and fills the amount, threshold, expiry and category texts. It then maps mc_status to a flag
 * that handleStatus turns into one visible status button. Taps are reported only after a listener
 * has been registered through setGetCouponClickLisitener; until then they do nothing.
 */
package com.norsavel.chilema_retailer.chilema.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.List;

public class CouponListAdapter extends BaseAdapter<CouponBean> {
    private GetCouponClickListener getCouponClickListener;

    public CouponListAdapter(Context context, List<CouponBean> list) {
        super(context, list);
    }

    /**
     * Every text and the visibility of the five buttons are rewritten on each bind, so a recycled
     * holder never keeps the previous coupon's state.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        CouponBean couponBean = mList.get(position);
        viewHolder.tv_price_coupon.setText(couponBean.getMinus_money());
        // Builds the spend threshold: full_money "100" gives "满100元可用" (usable from 100 yuan). A
        // null value gives "满元可用", because the getter returns "".
        viewHolder.tv_full_coupon.setText("满" + couponBean.getFull_money() + "元可用");
        viewHolder.tv_time_coupon.setText(couponBean.getFailure_time());
        final String id = couponBean.getId();
        // An empty category name means the coupon has no category limit and is shown as "通用分类"
        // (general category); otherwise the bare name is shown.
        if (XStringUtils.isEmpty(couponBean.getCategory_name())) {
            viewHolder.tv_limit_coupon.setText("通用分类");
        } else {
            viewHolder.tv_limit_coupon.setText(couponBean.getCategory_name());
        }

        // Only flags "4" (not received) and "5" (received) are used here. mc_status 0 shows the
        // get button; any other value, including unexpected ones, shows the received button.
        if (couponBean.getMc_status() == 0) {
            handleStatus(viewHolder, "4");
        } else {
            handleStatus(viewHolder, "5");
        }


        // The id and position are captured at bind time, and the null check makes taps before a
        // listener is registered do nothing.
        viewHolder.stv_get_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCouponClickListener != null) {
                    getCouponClickListener.getCouponClick(id, position);
                }
            }
        });


    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_coupons, parent, false);
        // Clicks and long clicks on the whole row go to the adapter itself, apart from the
        // get-button listener.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    //优惠券ListView点击接口
    public void setGetCouponClickLisitener(GetCouponClickListener getCouponClickListener) {
        // Only one listener is held: a later call replaces it, and passing null stops reports.
        this.getCouponClickListener = getCouponClickListener;
    }

    public interface GetCouponClickListener {
        /**
         * The id is never null, because CouponBean.getId returns "" in place of null; position is
         * the row's adapter position at bind time.
         */
        void getCouponClick(String id, int position);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_price_coupon;
        TextView tv_full_coupon;
        TextView tv_limit_coupon;
        TextView tv_time_coupon;
        SuperTextView stv_use_coupon;
        SuperTextView stv_used_coupon;
        SuperTextView stv_overdue_coupon;
        SuperTextView stv_get_coupon;
        SuperTextView stv_got_coupon;

        public ViewHolder(View view) {
            super(view);
            tv_price_coupon = (TextView) view.findViewById(R.id.tv_price_coupon);
            tv_full_coupon = (TextView) view.findViewById(R.id.tv_full_coupon);
            tv_limit_coupon = (TextView) view.findViewById(R.id.tv_limit_coupon);
            tv_time_coupon = (TextView) view.findViewById(R.id.tv_time_coupon);
            stv_use_coupon = (SuperTextView) view.findViewById(R.id.stv_use_coupon);
            stv_used_coupon = (SuperTextView) view.findViewById(R.id.stv_used_coupon);
            stv_overdue_coupon = (SuperTextView) view.findViewById(R.id.stv_overdue_coupon);
            stv_get_coupon = (SuperTextView) view.findViewById(R.id.stv_get_coupon);
            stv_got_coupon = (SuperTextView) view.findViewById(R.id.stv_got_coupon);
        }
    }

    /**
     * 1.未使用、2.已使用、3.（已）失效、4 未领取，5已领取
     */
    private void handleStatus(final ViewHolder holder, String flag) {
        // Each known flag shows one of the five buttons and hides the other four. Any other flag
        // changes nothing, so a recycled holder keeps whatever it last showed.
        if (flag.equals("1")) {
            holder.stv_use_coupon.setVisibility(View.VISIBLE);
            holder.stv_used_coupon.setVisibility(View.GONE);
            holder.stv_get_coupon.setVisibility(View.GONE);
            holder.stv_overdue_coupon.setVisibility(View.GONE);
            holder.stv_got_coupon.setVisibility(View.GONE);
        } else if (flag.equals("2")) {
            holder.stv_use_coupon.setVisibility(View.GONE);
            holder.stv_used_coupon.setVisibility(View.VISIBLE);
            holder.stv_get_coupon.setVisibility(View.GONE);
            holder.stv_overdue_coupon.setVisibility(View.GONE);
            holder.stv_got_coupon.setVisibility(View.GONE);
        } else if (flag.equals("3")) {
            holder.stv_use_coupon.setVisibility(View.GONE);
            holder.stv_used_coupon.setVisibility(View.GONE);
            holder.stv_get_coupon.setVisibility(View.GONE);
            holder.stv_overdue_coupon.setVisibility(View.VISIBLE);
            holder.stv_got_coupon.setVisibility(View.GONE);
        } else if (flag.equals("4")) {
            holder.stv_use_coupon.setVisibility(View.GONE);
            holder.stv_used_coupon.setVisibility(View.GONE);
            holder.stv_get_coupon.setVisibility(View.VISIBLE);
            holder.stv_overdue_coupon.setVisibility(View.GONE);
            holder.stv_got_coupon.setVisibility(View.GONE);
        } else if (flag.equals("5")) {
            holder.stv_use_coupon.setVisibility(View.GONE);
            holder.stv_used_coupon.setVisibility(View.GONE);
            holder.stv_get_coupon.setVisibility(View.GONE);
            holder.stv_overdue_coupon.setVisibility(View.GONE);
            holder.stv_got_coupon.setVisibility(View.VISIBLE);
        }
    }


}
