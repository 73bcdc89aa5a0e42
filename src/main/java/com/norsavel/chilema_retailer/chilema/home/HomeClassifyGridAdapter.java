/*
 * Binds category grid cells, each showing a circular icon and the category name. One fixed name
 * gets a bundled drawable loaded through Glide with a circle crop and a default placeholder. Every
 * other category loads its icon URL through ImageLoad.loadCircleImage.
 */
package com.norsavel.chilema_retailer.chilema.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.application.BaseApplication;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

public class HomeClassifyGridAdapter extends BaseAdapter<HomeAllListBean.CategoryBean> {

    /**
     * The list is raw, so its elements must be CategoryBean; anything else fails with a
     * ClassCastException when the cell is bound.
     */
    public HomeClassifyGridAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        HomeAllListBean.CategoryBean categoryBean = mList.get(position);
        // The match is an exact string comparison on the name, and getName must be non-null
        // because equals is called on it.
        if (categoryBean.getName().equals("分享有礼")) {
            // header_default is shown while the image loads and again if loading fails.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.header_default)
                    .placeholder(R.drawable.header_default)
                    .transforms(new CircleCrop());
            // Glide is given the application context, so the request follows the application's
            // lifecycle rather than a screen's.
            Glide.with(BaseApplication.getInstance()
                    .getApplicationContext())
                    .load(R.drawable.haowei)
                    .apply(options)
                    .into(viewHolder.iv_icon_head_home);
        } else {
            ImageLoad.loadCircleImage(categoryBean.getIcon(), viewHolder.iv_icon_head_home);
        }
        // The name is set in both branches, so a recycled cell never keeps an old label.
        viewHolder.tv_content_head_home.setText(categoryBean.getName());
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_grid_head_home, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        ImageView iv_icon_head_home;
        TextView tv_content_head_home;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_icon_head_home = (ImageView) itemView.findViewById(R.id.iv_icon_head_home);
            tv_content_head_home = (TextView) itemView.findViewById(R.id.tv_content_head_home);
        }
    }
}
