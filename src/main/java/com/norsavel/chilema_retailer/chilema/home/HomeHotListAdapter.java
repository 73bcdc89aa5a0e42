/*
 * Binds product list rows from ProductListBean: a struck-through market price with a currency
 * sign, the current price as given, a sold-count line, the title and an image loaded through
 * ImageLoad. All text is set on every bind, so recycled rows show nothing from an earlier product.
 */
package com.norsavel.chilema_retailer.chilema.home;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

public class HomeHotListAdapter extends BaseAdapter<HomeAllListBean.ProductListBean> {

    public HomeHotListAdapter(Context context, List<HomeAllListBean.ProductListBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        HomeAllListBean.ProductListBean bean = mList.get(position);
        // Strike-through is added to the paint's flags, so anti-aliasing and the rest stay.
        viewHolder.tv_proPrice_hot_home.setPaintFlags(viewHolder.tv_proPrice_hot_home.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tv_proPrice_hot_home.setText("¥".concat(bean.getMarket_price()));
        // The price is set as is, with no currency sign added, unlike the market price above.
        viewHolder.tv_price_hot_home.setText(bean.getPrice());
        // The sold count sits between a fixed prefix and a fixed suffix; getSell_num must return a
        // non-null String, because concat throws a NullPointerException on null.
        viewHolder.tv_sale_hot_home.setText("已售 : ".concat(bean.getSell_num()).concat("件"));
        viewHolder.tv_title_hot_home.setText(bean.getTitle());
        ImageLoad.loadImage(bean.getMaster_graph(), viewHolder.iv_goodsPic_item_home);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without being attached, because RecyclerView attaches it itself.
        View view = mLayoutInflater.inflate(R.layout.item_list_hot_home, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        ImageView iv_goodsPic_item_home;
        TextView tv_title_hot_home;
        TextView tv_price_hot_home;
        TextView tv_sale_hot_home;
        TextView tv_proPrice_hot_home;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_goodsPic_item_home = (ImageView) itemView.findViewById(R.id.iv_goodsPic_item_home);
            tv_title_hot_home = (TextView) itemView.findViewById(R.id.tv_title_hot_home);
            tv_price_hot_home = (TextView) itemView.findViewById(R.id.tv_price_hot_home);
            tv_sale_hot_home = (TextView) itemView.findViewById(R.id.tv_sale_hot_home);
            tv_proPrice_hot_home = (TextView) itemView.findViewById(R.id.tv_proPrice_hot_home);
        }
    }
}
