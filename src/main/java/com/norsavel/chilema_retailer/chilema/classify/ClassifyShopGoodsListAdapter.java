/*
 * Binds a list of goods beans to RecyclerView rows, each showing an image, title, price,
 * struck-through market price and sold count. Rows are inflated from one layout, and the adapter
 * itself is set as the click and long-click listener on each row's root view. The nested holder
 * looks up the child views once per inflated row. The fold flag is shared by setFold and
 * getItemCount: when folded, only the first two items are shown.
 */
package com.norsavel.chilema_retailer.chilema.classify;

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
import com.norsavel.chilema_retailer.common.widget.AutoSplitTextView;

import java.text.ParseException;
import java.util.List;

public class ClassifyShopGoodsListAdapter extends BaseAdapter<ClassifyDetailListBean.ListBean> {

    /**
     * Starts false, so every item shows until setFold(true) is called.
     */
    private boolean isFold = false;//是否折叠

    public ClassifyShopGoodsListAdapter(Context context, List<ClassifyDetailListBean.ListBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;

        ClassifyDetailListBean.ListBean bean = mList.get(position);

        ImageView iv_goodPic_goodView_classify = viewHolder.iv_goodPic_goodView_classify;
        ImageLoad.loadImage(bean.getMaster_graph(), iv_goodPic_goodView_classify);

        viewHolder.tv_goodName_goodView_classify.setText(bean.getTitle());

        viewHolder.tv_price_classify.setText(bean.getPrice());
        // The strike-through flag is OR-ed into the existing flags so that other paint flags are
        // kept.
        viewHolder.tv_proPrice_classify.setPaintFlags(viewHolder.tv_proPrice_classify.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        viewHolder.tv_proPrice_classify.setText("¥".concat(bean.getMarket_price()));

        // For example, a sell count of "12" is shown as "已售:12件".
        viewHolder.tv_sale_classify.setText("已售:".concat(bean.getSell_num()).concat("件"));

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int position) {
        View view = mLayoutInflater.inflate(R.layout.view_goods_list_classify, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (isFold) {
            // When folded, 5 items give 2 rows, 1 item gives 1 row and an empty list gives 0 rows.
            return mList.size() < 2 ? mList.size() : 2;
        } else {
            return mList.size();
        }
    }

    public void setFold(boolean fold) {
        isFold = fold;
        // The row count may change, so a full refresh is needed for the list to redraw with the
        // new count.
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so that binding does not look them up again.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {

        ImageView iv_goodPic_goodView_classify;
        AutoSplitTextView tv_goodName_goodView_classify;
        TextView tv_proPrice_classify;
        TextView tv_price_classify;
        TextView tv_sale_classify;

        public ViewHolder(View view) {
            super(view);
            iv_goodPic_goodView_classify = (ImageView) view.findViewById(R.id.iv_goodPic_goodView_classify);
            tv_goodName_goodView_classify = (AutoSplitTextView) view.findViewById(R.id.tv_goodName_goodView_classify);
            tv_proPrice_classify = (TextView) view.findViewById(R.id.tv_proPrice_classify);
            tv_price_classify = (TextView) view.findViewById(R.id.tv_price_classify);
            tv_sale_classify = (TextView) view.findViewById(R.id.tv_sale_classify);
        }
    }
}
