/*
 * Renders coupons grouped by wholesaler: each row shows corporate_name and a nested vertical
 * RecyclerView whose CouponAdapter lists that group's coupons. A null or empty group list gets an
 * adapter over a new empty ArrayList, so the nested list shows no items. This never hands
 * CouponAdapter a null list, and a recycled row shows none of the previous row's coupons. Rows
 * come from item_cpuponw, and click and long-click are forwarded to the BaseAdapter's own
 * handlers.
 */
package com.norsavel.chilema_retailer.chilema.mine.coupon;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CouponWAdapter extends BaseAdapter<CouponBeanW> {

    public CouponWAdapter(Context context, List<CouponBeanW> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder always returns this class's
        // BaseViewHolder.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        CouponBeanW couponBeanW = mList.get(position);
        String corporate_name = couponBeanW.getCorporate_name();
        List<CouponBeanW.ListBean> list = couponBeanW.getList();


        viewHolder.tv_shop_couponw.setText(corporate_name);
        // A new layout manager and a new inner adapter are made on every bind, so a recycled row
        // never keeps the adapter of the group it showed before.
        viewHolder.rv_couponw.setLayoutManager(new LinearLayoutManager(mContext));
        // Both branches set an adapter. For example, a group whose list is null gets an empty one,
        // so its nested list shows no rows instead of the coupons left from a recycled row.
        if (list != null && list.size() > 0) {
            CouponAdapter proAdapter = new CouponAdapter(mContext, list);
            viewHolder.rv_couponw.setAdapter(proAdapter);
        } else {
            List <CouponBeanW.ListBean>beans = new ArrayList<>();
            CouponAdapter proAdapter = new CouponAdapter(mContext, beans);
            viewHolder.rv_couponw.setAdapter(proAdapter);
        }

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewype) {
        View view = mLayoutInflater.inflate(R.layout.item_cpuponw, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_shop_couponw;
        private RecyclerView rv_couponw;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_shop_couponw = (TextView) itemView.findViewById(R.id.tv_shop_couponw);
            rv_couponw = (RecyclerView) itemView.findViewById(R.id.rv_couponw);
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
