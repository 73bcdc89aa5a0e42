/*
 * Binds each shop row of a category's detail list. A row shows the shop name, avatar, an optional
 * coupon, the star rating as text and as a bar, and a nested vertical list of the shop's goods fed
 * by a new ClassifyShopGoodsListAdapter. The fold state lives on each ClassifyDetailListBean. The
 * toggle flips the bean flag and redraws every row, and the next bind passes the flag down to the
 * goods adapter and sets the toggle's label and icon. Tapping the shop header or any goods row
 * opens ShopActivity with the shop's u_id.
 */
package com.norsavel.chilema_retailer.chilema.classify;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.shop.ShopActivity;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;

import java.text.ParseException;
import java.util.List;

/**
 *
 * 描述  :  分类详情商品列表
 */
public class ClassifyDetailGoodsListAdapter extends BaseAdapter<ClassifyDetailListBean> {

    public ClassifyDetailGoodsListAdapter(Context context, List<ClassifyDetailListBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder h = (ViewHolder) holder;
        final ClassifyDetailListBean bean = mList.get(position);
        h.tv_shopName_classify_detail.setText(bean.getCorporate_name());
        final List<ClassifyDetailListBean.ListBean> childList = bean.getList();
        String headPicUrl = bean.getHead_portrait();
        ImageLoad.loadImage(headPicUrl, h.iv_shopPic_classify_detail);
        String coupon = bean.getCoupon();
        // The getter returns "" for a missing coupon, so a shop without one takes the empty branch
        // and its coupon row is hidden. The VISIBLE branch is needed because a recycled row may
        // have been hidden for an earlier shop.
        if (XStringUtils.isEmpty(coupon)) {
            h.ll_coupon_classify_detail.setVisibility(View.GONE);
        } else {
            h.ll_coupon_classify_detail.setVisibility(View.VISIBLE);
            h.tv_coupon_ClassifyDetail.setText(coupon);
        }
        final String star_level = bean.getStar_level();//店铺评分
        h.tv_starText_classify_detail.setText(star_level);
        // The raw text is shown as is, while the bar gets a parsed float. "4.5" gives 4.5 stars; a
        // blank or non-numeric value such as "" throws NumberFormatException, is logged, and
        // leaves the bar at 0.
        float star = 0f;
        try {
            star = Float.parseFloat(star_level);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        h.rb_star_classify_detail.setRating(star);
        final RecyclerView rv_goods = h.rv_goods_ClassifyDetail;
        rv_goods.setFocusableInTouchMode(false);
        rv_goods.requestFocus();
        // Each bind makes a fresh layout manager and a fresh goods adapter, so a recycled row
        // never keeps the previous shop's goods or listeners.
        rv_goods.setLayoutManager(new LinearLayoutManager(mContext));
        final ClassifyShopGoodsListAdapter adapter = new ClassifyShopGoodsListAdapter(mContext, childList);
        // The click position is ignored: every goods row leads to the same shop page, using the
        // bean captured for this row.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void click(int position) {
                String uId = bean.getU_id();
                ShopActivity.start(mContext, uId);
            }
        });
        rv_goods.setAdapter(adapter);


        // The header opens the same page as the goods rows.
        h.rl_shop_classify_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uId = bean.getU_id();
                ShopActivity.start(mContext, uId);
            }
        });

        // Only the bean flag changes here. notifyDataSetChanged rebinds all rows, and the block
        // below turns the new flag into the goods adapter's fold state and the toggle's look.
        h.rl_fold_ClassifyDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isFold()) {
                    bean.setFold(false);
                } else {
                    bean.setFold(true);
                }
                notifyDataSetChanged();
            }
        });


        // Folded rows show the label 展开 with icon_arrowb2, and expanded rows show 收起 with
        // icon_arrowt2. New beans start folded, so a shop's first bind takes the first branch.
        if (bean.isFold()) {
            adapter.setFold(true);//折叠
            h.tv_fold_ClassifyDetail.setText("展开");
            h.tv_fold_ClassifyDetail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_arrowb2, 0, 0, 0);
        } else {
            adapter.setFold(false);//展开
            h.tv_fold_ClassifyDetail.setText("收起");
            h.tv_fold_ClassifyDetail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_arrowt2, 0, 0, 0);
        }

        // The toggle only appears for shops with three or more goods. With 2 items it is hidden
        // whatever the fold flag says; with 3 it shows.
        if (childList.size() <= 2) {
            h.rl_fold_ClassifyDetail.setVisibility(View.GONE);
        } else {
            h.rl_fold_ClassifyDetail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // The adapter itself is the click and long-click listener for the whole item view, so
        // BaseAdapter receives those taps. The inner views set their own listeners during binding.
        View view = mLayoutInflater.inflate(R.layout.item_list_classify_detail, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    /**
     * Holds the row's child views, looked up once when the view is inflated so that each bind
     * reuses them.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_shopName_classify_detail;
        ImageView iv_shopPic_classify_detail;
        RatingBar rb_star_classify_detail;//评分
        RecyclerView rv_goods_ClassifyDetail;//商品列表
        TextView tv_coupon_ClassifyDetail;
        RelativeLayout rl_fold_ClassifyDetail;//展开
        TextView tv_fold_ClassifyDetail;
        TextView tv_starText_classify_detail;
        RelativeLayout rl_shop_classify_detail;//进店
        LinearLayout ll_coupon_classify_detail;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_shop_classify_detail = ((RelativeLayout) itemView.findViewById(R.id.rl_shop_classify_detail));
            tv_shopName_classify_detail = ((TextView) itemView.findViewById(R.id.tv_shopName_classify_detail));
            iv_shopPic_classify_detail = ((ImageView) itemView.findViewById(R.id.iv_shopPic_classify_detail));
            rb_star_classify_detail = ((RatingBar) itemView.findViewById(R.id.rb_star_classify_detail));
            rv_goods_ClassifyDetail = ((RecyclerView) itemView.findViewById(R.id.rv_goods_ClassifyDetail));
            tv_coupon_ClassifyDetail = ((TextView) itemView.findViewById(R.id.tv_coupon_ClassifyDetail));
            ll_coupon_classify_detail = ((LinearLayout) itemView.findViewById(R.id.ll_coupon_classify_detail));
            rl_fold_ClassifyDetail = ((RelativeLayout) itemView.findViewById(R.id.rl_fold_ClassifyDetail));
            tv_fold_ClassifyDetail = ((TextView) itemView.findViewById(R.id.tv_fold_ClassifyDetail));
            tv_starText_classify_detail = ((TextView) itemView.findViewById(R.id.tv_starText_classify_detail));
        }
    }

}
