/*
 * Binds the home screen's shop list: each row shows a shop's image, its name, its star text and a
 * rating bar filled from that text. createRecyclerViewHolder inflates the row and finds its views
 * once. showViewHolder then fills them for each position and also chooses the image height from
 * the list size and the row's position.
 */
package com.norsavel.chilema_retailer.chilema.home;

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

import java.text.ParseException;
import java.util.List;

public class HomeBestListAdapter extends BaseAdapter<HomeAllListBean.BusinessListBean> {

    public HomeBestListAdapter(Context mContext, List<HomeAllListBean.BusinessListBean> mList) {
        super(mContext, mList);
    }

    public class ViewHolder extends BaseRecyclerViewHolder{
        ImageView iv_shop_best_home;
        RatingBar rb_star_best_home;
        TextView tv_title_best_home,tv_starText_best_home;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_shop_best_home = itemView.findViewById(R.id.iv_shop_best_home);
            rb_star_best_home = itemView.findViewById(R.id.rb_star_best_home);
            tv_title_best_home = itemView.findViewById(R.id.tv_title_best_home);
            tv_starText_best_home = itemView.findViewById(R.id.tv_starText_best_home);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the layout's own size attributes apply
        // while the RecyclerView attaches the row later. The adapter itself is the click and
        // long-click listener for every row.
        View view = mLayoutInflater.inflate(R.layout.item_list_best_home,viewGroup,false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder viewHolder, int i) throws ParseException {
        ViewHolder vh = (ViewHolder)viewHolder;
        HomeAllListBean.BusinessListBean bean = mList.get(i);
        ImageLoad.loadImage(bean.getHead_portrait(),vh.iv_shop_best_home);
        vh.tv_title_best_home.setText(bean.getB_name());
        String starText = bean.getStar_level();
        vh.tv_starText_best_home.setText(starText);
        // The rating starts at 0 and stays there if parsing fails. A star_level of "4.5" gives
        // 4.5, while a null level (read as "") or text like "five" throws NumberFormatException,
        // which is logged and swallowed.
        float star = 0;
        try {
            star = Float.parseFloat(starText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        vh.rb_star_best_home.setRating(star);

        // Smaller image height for items after the second of five, and for every item of three
        if (mList.size() == 5&&i>1){
            // Worked case: with five shops, positions 0 and 1 keep the dp1080_300 height and
            // positions 2 to 4 get dp1080_210; with four shops, every row gets dp1080_300.
            vh.iv_shop_best_home.getLayoutParams().height = (int)mContext.getResources().getDimension(R.dimen.dp1080_210);
        }else if (mList.size() == 3){
            vh.iv_shop_best_home.getLayoutParams().height = (int)mContext.getResources().getDimension(R.dimen.dp1080_210);
        }else{
            // A recycled holder gets the layout's height back.
            vh.iv_shop_best_home.getLayoutParams().height = (int)mContext.getResources().getDimension(R.dimen.dp1080_300);
        }
    }
}
