/*
 * Binds each coupon of one wholesaler group into a card showing the deducted amount, a threshold
 * line built from full_money, a category-limit line and the expiry time. The bean's type chooses a
 * display status through handleStatus. That method switches the text between colored and gray
 * styles and shows one of five SuperTextView status buttons while hiding the other four. Only the
 * use button gets a click handler here, and it opens ShopActivity for the coupon's retailer id.
 */
package com.norsavel.chilema_retailer.chilema.mine.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.shop.ShopActivity;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.List;

public class CouponAdapter extends BaseAdapter<CouponBeanW.ListBean> {

    public CouponAdapter(Context context, List<CouponBeanW.ListBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        CouponBeanW.ListBean bean = mList.get(position);
        String id = bean.getId();
        final String retailers_id = bean.getRetailers_id();
        String full_money = bean.getFull_money();
        String minus_money = bean.getMinus_money();
        final String type = bean.getType();
        String category_name = bean.getCategory_name();
        String name = bean.getName();
        String failure_time = bean.getFailure_time();        //失效时间


        // Maps type to a status: "1" to 1 and "2" to 2, and every other value to 3, the gray
        // overdue look. For example, type "7" also shows as overdue. type must not be null,
        // because equals is called on it.
        if (type.equals("1")) {
            handleStatus(viewHolder, "1");

        } else if (type.equals("2")) {
            handleStatus(viewHolder, "2");

        } else {
            handleStatus(viewHolder, "3");
        }
        // minus_money is shown as it is. full_money is wrapped between two fixed text pieces, so
        // full_money "100" shows 100 inside the threshold sentence.
        viewHolder.tv_price_coupon.setText(minus_money);
        viewHolder.tv_full_coupon.setText("满" + full_money + "元可用");
        // A category equal to the general-category label is shown bare, and any other name gets a
        // category-limit prefix. category_name must not be null.
        if (category_name.equals("通用分类")) {
            viewHolder.tv_limit_coupon.setText(category_name);
        } else {
            viewHolder.tv_limit_coupon.setText("限品类：" + category_name);
        }
        viewHolder.tv_time_coupon.setText(failure_time);
        // The listener is set again on every bind, so a recycled row opens the shop of its current
        // coupon. It is attached even when the use button is hidden.
        viewHolder.stv_use_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopActivity.start(mContext, retailers_id);
            }
        });
    }

    /**
     * Each branch sets the visibility of all five buttons, because a recycled row may still show
     * the button from a previous bind. A status outside "1" to "5" changes nothing and keeps the
     * row's previous state. Statuses 1, 4 and 5 use showColor, and 2 and 3 use showGray.
     */
    private void handleStatus(BaseViewHolder viewHolder, String status) {
        if (status.equals("1")) {//未使用  立即使用按钮
            showColor(viewHolder);
            viewHolder.stv_use_coupon.setVisibility(View.VISIBLE);
            viewHolder.stv_used_coupon.setVisibility(View.GONE);
            viewHolder.stv_get_coupon.setVisibility(View.GONE);
            viewHolder.stv_overdue_coupon.setVisibility(View.GONE);
            viewHolder.stv_got_coupon.setVisibility(View.GONE);

        } else if (status.equals("2")) {//已使用
            showGray(viewHolder);
            viewHolder.stv_use_coupon.setVisibility(View.GONE);
            viewHolder.stv_used_coupon.setVisibility(View.VISIBLE);
            viewHolder.stv_get_coupon.setVisibility(View.GONE);
            viewHolder.stv_overdue_coupon.setVisibility(View.GONE);
            viewHolder.stv_got_coupon.setVisibility(View.GONE);

        } else if (status.equals("3")) {//已过期
            showGray(viewHolder);
            viewHolder.stv_use_coupon.setVisibility(View.GONE);
            viewHolder.stv_used_coupon.setVisibility(View.GONE);
            viewHolder.stv_get_coupon.setVisibility(View.GONE);
            viewHolder.stv_overdue_coupon.setVisibility(View.VISIBLE);
            viewHolder.stv_got_coupon.setVisibility(View.GONE);

        } else if (status.equals("4")) {//去领取按钮
            showColor(viewHolder);
            viewHolder.stv_use_coupon.setVisibility(View.GONE);
            viewHolder.stv_used_coupon.setVisibility(View.GONE);
            viewHolder.stv_get_coupon.setVisibility(View.VISIBLE);
            viewHolder.stv_overdue_coupon.setVisibility(View.GONE);
            viewHolder.stv_got_coupon.setVisibility(View.GONE);

        } else if (status.equals("5")) {//已领取
            showColor(viewHolder);
            viewHolder.stv_use_coupon.setVisibility(View.GONE);
            viewHolder.stv_used_coupon.setVisibility(View.GONE);
            viewHolder.stv_get_coupon.setVisibility(View.GONE);
            viewHolder.stv_overdue_coupon.setVisibility(View.GONE);
            viewHolder.stv_got_coupon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Grays only the price, threshold and tv_x text. The limit and time lines keep their colors.
     */
    public void showGray(BaseViewHolder viewHolder) {
        viewHolder.tv_price_coupon.setTextColor(mContext.getResources().getColor(R.color.color_99));
        viewHolder.tv_full_coupon.setTextColor(mContext.getResources().getColor(R.color.color_99));
        viewHolder.tv_x.setTextColor(mContext.getResources().getColor(R.color.color_99));
    }

    /**
     * Resets the same three views to their colored values. Without it, a recycled row that was
     * grayed before would stay gray for an unused coupon.
     */
    public void showColor(BaseViewHolder viewHolder) {
        viewHolder.tv_price_coupon.setTextColor(mContext.getResources().getColor(R.color.orange_ed683d));
        viewHolder.tv_full_coupon.setTextColor(mContext.getResources().getColor(R.color.color_black));
        viewHolder.tv_x.setTextColor(mContext.getResources().getColor(R.color.orange_ff582f));
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewype) {
        View view = mLayoutInflater.inflate(R.layout.item_coupons, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Holds the card's views, looked up once per inflated row so that binding does not repeat
     * findViewById.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_price_coupon;
        private TextView tv_full_coupon;
        private TextView tv_time_coupon;
        private SuperTextView stv_get_coupon;
        private SuperTextView stv_use_coupon;
        private SuperTextView stv_overdue_coupon;
        private SuperTextView stv_used_coupon;
        private SuperTextView stv_got_coupon;
        private TextView tv_limit_coupon;
        private TextView tv_x;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_price_coupon = (TextView) itemView.findViewById(R.id.tv_price_coupon);
            tv_x = (TextView) itemView.findViewById(R.id.tv_x);
            tv_full_coupon = (TextView) itemView.findViewById(R.id.tv_full_coupon);
            tv_time_coupon = (TextView) itemView.findViewById(R.id.tv_time_coupon);
            stv_get_coupon = (SuperTextView) itemView.findViewById(R.id.stv_get_coupon);
            stv_use_coupon = (SuperTextView) itemView.findViewById(R.id.stv_use_coupon);
            stv_overdue_coupon = (SuperTextView) itemView.findViewById(R.id.stv_overdue_coupon);
            stv_used_coupon = (SuperTextView) itemView.findViewById(R.id.stv_used_coupon);
            stv_got_coupon = (SuperTextView) itemView.findViewById(R.id.stv_got_coupon);
            tv_limit_coupon = (TextView) itemView.findViewById(R.id.tv_limit_coupon);
        }
    }

    private OnButtonClickListenr onButtonClickListenr;

    public interface OnButtonClickListenr {
        public void OnButtonClick(int position);
    }

    public void setOnButtonClickListenr(
            OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;

    }


}
