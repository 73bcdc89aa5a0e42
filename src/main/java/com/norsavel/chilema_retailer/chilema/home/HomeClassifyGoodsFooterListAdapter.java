/*
 * Binds the products of one group's nested list as rows, each showing an image, a title, a price
 * and a struck-through market price, with both prices prefixed by ¥. createRecyclerViewHolder
 * inflates the row and caches its views. showViewHolder then fills them from the ProductListBeanX
 * at the given position.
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

public class HomeClassifyGoodsFooterListAdapter extends BaseAdapter<HomeAllListBean.CplBean.ProductListBeanX> {

    public HomeClassifyGoodsFooterListAdapter(Context mContext, List<HomeAllListBean.CplBean.ProductListBeanX> mList) {
        super(mContext, mList);
    }

    public class ViewHolder extends BaseRecyclerViewHolder{
        ImageView iv_goodsPic_classify_home;
        TextView tv_title_classify_home,tv_price_classify_home,tv_proPrice_classify_home;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_goodsPic_classify_home = itemView.findViewById(R.id.iv_goodsPic_classify_home);
            tv_title_classify_home = itemView.findViewById(R.id.tv_title_classify_home);
            tv_price_classify_home = itemView.findViewById(R.id.tv_price_classify_home);
            tv_proPrice_classify_home = itemView.findViewById(R.id.tv_proPrice_classify_home);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int i) {
        // The adapter itself receives taps and long presses for each row; the parent is passed
        // only so the row's layout parameters resolve, and attaching the row is left to the
        // RecyclerView.
        View view = mLayoutInflater.inflate(R.layout.item_list_footer_classify_home,viewGroup,false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder viewHolder, int i) throws ParseException {
        ViewHolder vh = (ViewHolder)viewHolder;
        HomeAllListBean.CplBean.ProductListBeanX bean = mList.get(i);
        vh.tv_title_classify_home.setText(bean.getTitle());
        // The getters turn null into "", so a missing price shows as the bare "¥" rather than
        // "¥null".
        vh.tv_price_classify_home.setText("¥"+bean.getPrice());
        // OR-ing in the strike flag changes nothing on a second pass, so rebinding a recycled
        // holder leaves the flag set once. Since no row ever clears it, every row of this adapter
        // shows the market price struck through.
        vh.tv_proPrice_classify_home.setText("¥"+bean.getMarket_price());
        // Strike-through is added to the paint's flags, so anti-aliasing and the rest stay.
        vh.tv_proPrice_classify_home.setPaintFlags(vh.tv_proPrice_classify_home.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        String imageUrl = bean.getMaster_graph();
        ImageLoad.loadImage(imageUrl,vh.iv_goodsPic_classify_home);
    }
}
