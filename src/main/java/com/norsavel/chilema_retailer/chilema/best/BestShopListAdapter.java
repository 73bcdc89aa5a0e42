/*
 * Binds each BestShopListBean to a row: shop name, avatar image, coupon text, and star level,
 * which is shown both as a rating bar and as raw text. createRecyclerViewHolder inflates the row
 * and registers the adapter itself as the row's click and long-click listener. The ViewHolder
 * looks up the child views once per row so that binding only sets values.
 */
package com.norsavel.chilema_retailer.chilema.best;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;

import java.text.ParseException;
import java.util.List;

public class BestShopListAdapter extends BaseAdapter<BestShopListBean> {
    public BestShopListAdapter(Context context, List<BestShopListBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        BestShopListBean item = mList.get(position);
        String coupon = item.getCoupon();
        String companyName = item.getCorporate_name();
        String starLevel = item.getStar_level();
        String pic = item.getHead_portrait();
        // An empty coupon shows the fixed text "暂无" instead of a blank cell.
        if (XStringUtils.isEmpty(coupon)) {
            viewHolder.tv_coupon_bestShop.setText("暂无");
        } else {
            viewHolder.tv_coupon_bestShop.setText(coupon);
        }
        viewHolder.tv_shopName_item_bestShop.setText(companyName);
        // Float.parseFloat runs only when isStringAreNum accepts the text. Otherwise, for example
        // with "", the bar shows 0 stars.
        viewHolder.rb_start_item_bestShop.setRating(XStringUtils.isStringAreNum(starLevel) ? Float.parseFloat(starLevel) : 0f);
        ImageLoad.loadImage(pic, viewHolder.iv_pic_item_bestShop);
        // The raw star_level string is shown as is, even when it could not be parsed for the bar.
        viewHolder.tv_star_bestShop.setText(starLevel);

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_list_best_shop, parent, false);
        // The whole row reports clicks and long clicks to the adapter.
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        return new ViewHolder(inflate);
    }

    /**
     * Caches the row's views so findViewById is not repeated on every bind.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {
        private final ImageView iv_pic_item_bestShop;
        private final TextView tv_coupon_bestShop;
        private final TextView tv_shopName_item_bestShop;
        private final RatingBar rb_start_item_bestShop;
        private final TextView tv_time_bestShop;
        private final TextView tv_star_bestShop;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_pic_item_bestShop = (ImageView) itemView.findViewById(R.id.iv_pic_item_bestShop);
            tv_coupon_bestShop = (TextView) itemView.findViewById(R.id.tv_coupon_bestShop);
            tv_shopName_item_bestShop = (TextView) itemView.findViewById(R.id.tv_shopName_item_bestShop);
            rb_start_item_bestShop = (RatingBar) itemView.findViewById(R.id.rb_start_item_bestShop);
            tv_star_bestShop = (TextView) itemView.findViewById(R.id.tv_star_bestShop);
            tv_time_bestShop = (TextView) itemView.findViewById(R.id.tv_time_bestShop);

        }
    }
}
