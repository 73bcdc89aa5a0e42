/*
 * Binds Good items to the item_list_goods_hot_today row layout. createRecyclerViewHolder inflates
 * a row and wraps it in the inner ViewHolder, which looks up the child views once. showViewHolder
 * then fills those views from mList at the given position. Both the shop icon and the row
 * container open ShopActivity for the item's u_id, while the base adapter itself is registered as
 * the row's click and long-click listener.
 */
package com.norsavel.chilema_retailer.chilema.hot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.cart.Good;
import com.norsavel.chilema_retailer.chilema.shop.ShopActivity;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;

import java.text.ParseException;
import java.util.List;

public class TodayHotAdapter extends BaseAdapter<Good> {
    public TodayHotAdapter(Context context, List<Good> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder always returns this class's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        Good goodItem = mList.get(position);
        // Kept final so the two click listeners below can capture it; since each bind replaces
        // those listeners, a recycled row always opens the shop of the item it currently shows.
        final String uid = goodItem.getU_id();
        String title = goodItem.getTitle();
        String price = goodItem.getPrice();
        String market_price = goodItem.getMarket_price();
        String master_graph = goodItem.getMaster_graph();
        String sell_num = goodItem.getSell_num();


        viewHolder.tv_goodName_hotToday.setText(title);
        // The sale price gets a "￥" prefix, and the sold count is wrapped in a fixed label and
        // unit.
        viewHolder.tv_price_hotToday.setText("￥" + price);
        viewHolder.tv_sale_hotToday.setText("已售："+sell_num+"件");

        ImageLoad.loadImage(master_graph, viewHolder.iv_goodPic_hotToday);

        viewHolder.iv_shop_hotToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopActivity.start(mContext,uid);
            }
        });

        viewHolder.rl_root_hotToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopActivity.start(mContext,uid);
            }
        });


        // The market price, also prefixed with "￥", goes through XStringUtils.addGrayDelete before
        // display, unlike the sale price above.
        viewHolder.tv_market_hotToday.setText(XStringUtils.addGrayDelete("￥"+market_price));

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_list_goods_hot_today, parent, false);
        // The adapter itself receives row clicks and long clicks; the RelativeLayout listener set
        // in showViewHolder is separate from these.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        return new TodayHotAdapter.ViewHolder(itemView);
    }

    /**
     * Caches the row's child views so binding does no findViewById calls.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_goodPic_hotToday;
        private TextView tv_goodName_hotToday;
        private TextView tv_price_hotToday;
        private TextView tv_sale_hotToday,tv_market_hotToday;
        private ImageView iv_shop_hotToday;
        private RelativeLayout rl_root_hotToday;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_goodPic_hotToday = (ImageView) itemView.findViewById(R.id.iv_goodPic_hotToday);
            tv_goodName_hotToday = (TextView) itemView.findViewById(R.id.tv_goodName_hotToday);
            tv_price_hotToday = (TextView) itemView.findViewById(R.id.tv_price_hotToday);
            tv_sale_hotToday = (TextView) itemView.findViewById(R.id.tv_sale_hotToday);
            tv_market_hotToday=(TextView)itemView.findViewById(R.id.tv_market_hotToday);

            iv_shop_hotToday=(ImageView)itemView.findViewById(R.id.iv_shop_hotToday);
            rl_root_hotToday=(RelativeLayout)itemView.findViewById(R.id.rl_root_hotToday);

        }
    }

}
