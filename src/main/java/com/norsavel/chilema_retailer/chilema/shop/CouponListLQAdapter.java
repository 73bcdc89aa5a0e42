/*
 * Lists coupons like the plain coupon adapter and uses the same item_coupons layout. It draws the
 * discount amount in two text sizes and a fixed colour, and spells out the category limit as a
 * sentence. showViewHolder takes each CouponBean from mList, builds the sized amount and fills the
 * texts. It then passes "4" or "5" from mc_status to handleStatus, which shows one button. Taps on
 * the get button reach the listener registered through setGetCouponClickLisitener, with the coupon
 * id and row position.
 */
package com.norsavel.chilema_retailer.chilema.shop;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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

public class CouponListLQAdapter extends BaseAdapter<CouponBean> {
    private GetCouponClickListener getCouponClickListener;

    public CouponListLQAdapter(Context context, List<CouponBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        CouponBean couponBean = mList.get(position);
        // getMinus_money returns "" rather than null, so the SpannableString always gets a string.
        // A value shorter than three characters gets no size spans and keeps the layout's default
        // size.
        SpannableString ss = new SpannableString( couponBean.getMinus_money());
        // the last three characters (the decimal part) are drawn smaller
        if (ss.length() >= 3) {
            // Sizes are in dip because the second argument is true. For "10.00" (length 5),
            // indexes 0–2 ("10") get 23dip and 2–5 (".00") get 16dip. The split counts characters
            // rather than finding a decimal point, so "1000" draws "1" large and "000" small.
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(23,true);
            ss.setSpan(ass, 0, ss.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(16,true);
            ss.setSpan(ass2,ss.length()-3,ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Colour and spanned text are set on every bind, so recycled rows always show the styled
        // amount.
        viewHolder.tv_price_coupon.setTextColor(Color.parseColor("#ff582f"));
        viewHolder.tv_price_coupon.setText(ss);
        // For example, full_money "50" reads "满50元可用" (usable from 50 yuan); a null value gives
        // "满元可用".
        viewHolder.tv_full_coupon.setText("满" + couponBean.getFull_money() + "元可用");
        viewHolder.tv_time_coupon.setText(couponBean.getFailure_time());
        final String id = couponBean.getId();
        if (XStringUtils.isEmpty(couponBean.getCategory_name())) {
            viewHolder.tv_limit_coupon.setText("通用分类");
        } else {
            // A named category X reads "限品类：X商品使用" (only for goods in category X), while the plain
            // adapter shows just the name. An empty name falls back to "通用分类" (general category).
            viewHolder.tv_limit_coupon.setText("限品类："+couponBean.getCategory_name()+"商品使用");
        }

        // mc_status 0 means not yet received and shows the get button; every other value shows the
        // received button.
        if (couponBean.getMc_status() == 0) {
            handleStatus(viewHolder, "4");
        } else {
            handleStatus(viewHolder, "5");
        }


        // The coupon id and position are fixed when the row is bound. Taps made before a listener
        // is registered do nothing.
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
        // Whole-row clicks and long clicks are handled by the adapter itself, separately from the
        // get button.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    //优惠券ListView点击接口
    public void setGetCouponClickLisitener(GetCouponClickListener getCouponClickListener) {
        // Holds a single listener: each call replaces the previous one, and null turns reporting
        // off.
        this.getCouponClickListener = getCouponClickListener;
    }

    public interface GetCouponClickListener {
        /**
         * The id is "" rather than null when the coupon had none, because CouponBean.getId
         * substitutes it.
         */
        void getCouponClick(String id, int position);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_price_coupon;
        TextView webView;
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
            webView = (TextView) view.findViewById(R.id.webview);
        }
    }

    /**
     * 1.未使用、2.已使用、3.（已）失效、4 未领取，5已领取
     */
    private void handleStatus(final ViewHolder holder, String flag) {
        // Each of the five known flags leaves one button visible and hides the rest. An unknown
        // flag leaves the holder's previous visibility unchanged.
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
