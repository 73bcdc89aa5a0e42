/*
 * Binds product grid cells from YouMayAlsoLikeBean: the title, the current price, the market price
 * struck through, and a product image loaded through ImageLoad. Both prices get the same currency
 * sign in front.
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

public class HomeGuessListAdapter extends BaseAdapter<HomeAllListBean.YouMayAlsoLikeBean> {


    /**
     * The list is raw, so its elements must be YouMayAlsoLikeBean; any other type fails with a
     * ClassCastException at bind time.
     */
    public HomeGuessListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        HomeAllListBean.YouMayAlsoLikeBean youBean = mList.get(position);
        viewHolder.tv_name_guessGrid_home.setText(youBean.getTitle());
        // concat needs getPrice and getMarket_price to be non-null, because String.concat throws a
        // NullPointerException on null.
        viewHolder.tv_price_guessGrid_home.setText("¥".concat(youBean.getPrice()));
        // Strike-through is added to the paint's flags, so anti-aliasing and the rest stay.
        viewHolder.tv_prePrice_guessGrid_home.setPaintFlags(viewHolder.tv_prePrice_guessGrid_home.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tv_prePrice_guessGrid_home.setText("¥".concat(youBean.getMarket_price()));
        ImageLoad.loadImage(youBean.getMaster_graph(), viewHolder.iv_goodPic_guessGrid_home);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated without being attached, because RecyclerView attaches it itself.
        View view = mLayoutInflater.inflate(R.layout.item_grid_list_home, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_name_guessGrid_home;
        TextView tv_price_guessGrid_home;
        TextView tv_prePrice_guessGrid_home;
        ImageView iv_goodPic_guessGrid_home;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name_guessGrid_home = (TextView) itemView.findViewById(R.id.tv_name_guessGrid_home);
            tv_price_guessGrid_home = (TextView) itemView.findViewById(R.id.tv_price_guessGrid_home);
            tv_prePrice_guessGrid_home = (TextView) itemView.findViewById(R.id.tv_prePrice_guessGrid_home);
            iv_goodPic_guessGrid_home = (ImageView) itemView.findViewById(R.id.iv_goodPic_guessGrid_home);
        }
    }
}
