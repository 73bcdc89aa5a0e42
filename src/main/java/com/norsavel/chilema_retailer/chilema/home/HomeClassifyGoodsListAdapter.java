/*
 * Binds each category row: a background image, up to three products in fixed header slots, and up
 * to three more in a nested RecyclerView driven by HomeClassifyGoodsFooterListAdapter.
 * showViewHolder splits the row's product list, sets which header slots are visible, and builds a
 * fresh footer adapter. It then routes clicks from the header slots and the footer rows to a
 * single GoodsItemClickListener as a (row, product index) pair. The listener lives in a field that
 * is read only when a click happens, so it can be set before or after rows are bound.
 */
package com.norsavel.chilema_retailer.chilema.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each row is one CplBean whose productList feeds both the fixed slots and the nested footer list,
 * so a row never shows more than six products.
 */
public class HomeClassifyGoodsListAdapter extends BaseAdapter<HomeAllListBean.CplBean> {

    /**
     * The only receiver for product clicks from every row; it may stay null, in which case those
     * clicks do nothing.
     */
    private GoodsItemClickListener goodsItemClickListener;

    public HomeClassifyGoodsListAdapter(Context context, List<HomeAllListBean.CplBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(final BaseRecyclerViewHolder holder, final int position) throws ParseException {
        final ViewHolder viewHolder = (ViewHolder) holder;
        HomeAllListBean.CplBean cplBean = mList.get(position);

        ImageLoad.loadImage(cplBean.getBk_image(), viewHolder.iv_classifyHeadBg_classify_home);
        List<HomeAllListBean.CplBean.ProductListBeanX> productList = cplBean.getProductList();
        // productList must be non-null, since its size decides both the footer split and which
        // header slots show.
        int size = productList.size();
        // The first three products are shown in the header, the next ones (at most three) in the footer list
        List<HomeAllListBean.CplBean.ProductListBeanX> footerList = null;
        // Together the three branches cover every size, so footerList is never null. For example,
        // 5 products give indices 3 and 4, 9 products give 3 to 5 and leave 6 to 8 unshown, and 2
        // products give an empty list.
        if (size > 3 && size < 7) {
            // subList returns a view backed by productList, not a copy, so the footer adapter
            // reads the row's own items.
            footerList = productList.subList(3, productList.size());
        } else if (size <= 3) {
            footerList = new ArrayList<>();
        } else if (size >= 7) {
            footerList = productList.subList(3, 6);
        }

        // Every branch sets the visibility of all three slots, because a recycled holder may still
        // carry the visibility left by a row it showed earlier.
        if (size != 0) {
            if (size == 1) {
                viewHolder.ll_firstGood_classify_home.setVisibility(View.VISIBLE);
                viewHolder.ll_secondGood_classify_home.setVisibility(View.GONE);
                viewHolder.ll_thirdGood_classify_home.setVisibility(View.GONE);
                viewHolder.tv_firstGoodTitle_classify_home.setText(productList.get(0).getTitle());
                // concat needs getPrice to be non-null, because String.concat throws a
                // NullPointerException on a null argument.
                viewHolder.tv_firstGoodPrice_classify_home.setText("¥".concat(productList.get(0).getPrice()));
                ImageLoad.loadImage(productList.get(0).getMaster_graph(), viewHolder.iv_firstGoodPic_classify_home);
            } else if (size == 2) {
                viewHolder.ll_firstGood_classify_home.setVisibility(View.VISIBLE);
                viewHolder.ll_secondGood_classify_home.setVisibility(View.VISIBLE);
                viewHolder.ll_thirdGood_classify_home.setVisibility(View.GONE);
                viewHolder.tv_firstGoodTitle_classify_home.setText(productList.get(0).getTitle());
                viewHolder.tv_firstGoodPrice_classify_home.setText("¥".concat(productList.get(0).getPrice()));
                ImageLoad.loadImage(productList.get(0).getMaster_graph(), viewHolder.iv_firstGoodPic_classify_home);
                viewHolder.tv_secondGoodTitle_classify_home.setText(productList.get(1).getTitle());
                viewHolder.tv_secondGoodPrice_classify_home.setText("¥".concat(productList.get(1).getPrice()));
                ImageLoad.loadImage(productList.get(1).getMaster_graph(), viewHolder.iv_secondGoodPic_classify_home);
            } else {
                viewHolder.ll_firstGood_classify_home.setVisibility(View.VISIBLE);
                viewHolder.ll_secondGood_classify_home.setVisibility(View.VISIBLE);
                viewHolder.ll_thirdGood_classify_home.setVisibility(View.VISIBLE);
                viewHolder.tv_firstGoodTitle_classify_home.setText(productList.get(0).getTitle());
                viewHolder.tv_firstGoodPrice_classify_home.setText("¥".concat(productList.get(0).getPrice()));
                ImageLoad.loadImage(productList.get(0).getMaster_graph(), viewHolder.iv_firstGoodPic_classify_home);
                viewHolder.tv_secondGoodTitle_classify_home.setText(productList.get(1).getTitle());
                viewHolder.tv_secondGoodPrice_classify_home.setText("¥".concat(productList.get(1).getPrice()));
                ImageLoad.loadImage(productList.get(1).getMaster_graph(), viewHolder.iv_secondGoodPic_classify_home);
                viewHolder.tv_thirdGoodTitle_classify_home.setText(productList.get(2).getTitle());
                viewHolder.tv_thirdGoodPrice_classify_home.setText("¥".concat(productList.get(2).getPrice()));
                ImageLoad.loadImage(productList.get(2).getMaster_graph(), viewHolder.iv_thirdGoodPic_classify_home);
            }
        } else {
            // With no products all slots are hidden; their old text and images remain but cannot
            // be seen.
            viewHolder.ll_firstGood_classify_home.setVisibility(View.GONE);
            viewHolder.ll_secondGood_classify_home.setVisibility(View.GONE);
            viewHolder.ll_thirdGood_classify_home.setVisibility(View.GONE);
        }
        RecyclerView rv_ClassifyGoods_classify_home = viewHolder.rv_ClassifyGoods_classify_home;
        rv_ClassifyGoods_classify_home.setFocusableInTouchMode(false);
        rv_ClassifyGoods_classify_home.requestFocus();
        // A new layout manager and footer adapter are created on every bind, so the nested list
        // always matches this row's footerList and keeps nothing from a recycled row.
        rv_ClassifyGoods_classify_home.setLayoutManager(new LinearLayoutManager(mContext));
        HomeClassifyGoodsFooterListAdapter footerAdapter = new HomeClassifyGoodsFooterListAdapter(mContext, footerList);
        rv_ClassifyGoods_classify_home.setAdapter(footerAdapter);

        // Each slot's click reports the position captured at this bind, with index 0, 1 or 2
        // matching the product's place in productList. Because the slot has its own listener, taps
        // on it are handled here rather than by the row's listener.
        viewHolder.ll_firstGood_classify_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the click happens, so a listener set after binding still
                // receives clicks.
                if (goodsItemClickListener != null)
                    goodsItemClickListener.onClick(position, 0);
            }
        });

        viewHolder.ll_secondGood_classify_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsItemClickListener != null)
                    goodsItemClickListener.onClick(position, 1);
            }
        });

        viewHolder.ll_thirdGood_classify_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsItemClickListener != null)
                    goodsItemClickListener.onClick(position, 2);
            }
        });

        // Footer rows begin at product index 3, so footer row 0 reports index 3 and row 2 reports
        // 5, keeping one index space for the whole row.
        footerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void click(int footerPosition) {
                if (goodsItemClickListener != null)
                    goodsItemClickListener.onClick(position, footerPosition + 3);
            }
        });

        viewHolder.iv_classifyHeadBg_classify_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without being attached, because RecyclerView attaches it itself.
        View view = mLayoutInflater.inflate(R.layout.item_list_classify_home, parent, false);
        // The adapter itself is passed as the row's click and long-click listener, so its type
        // must implement View.OnClickListener and View.OnLongClickListener.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    /**
     * The listener can be replaced or set to null at any time; rows that are already bound use the
     * new value on their next click.
     */
    public void setGoodsItemClickListener(GoodsItemClickListener goodsItemClickListener) {
        this.goodsItemClickListener = goodsItemClickListener;
    }

    /**
     * Finds every view once per inflated row, so binding only reads fields. Each of the first,
     * second and third slots has a container, an image, a title and a price.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {
        ImageView iv_classifyHeadBg_classify_home;
        RecyclerView rv_ClassifyGoods_classify_home;
        LinearLayout ll_firstGood_classify_home;
        ImageView iv_firstGoodPic_classify_home;
        TextView tv_firstGoodTitle_classify_home;
        TextView tv_firstGoodPrice_classify_home;
        LinearLayout ll_secondGood_classify_home;
        ImageView iv_secondGoodPic_classify_home;
        TextView tv_secondGoodTitle_classify_home;
        TextView tv_secondGoodPrice_classify_home;
        LinearLayout ll_thirdGood_classify_home;
        ImageView iv_thirdGoodPic_classify_home;
        TextView tv_thirdGoodTitle_classify_home;
        TextView tv_thirdGoodPrice_classify_home;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_classifyHeadBg_classify_home = (ImageView) itemView.findViewById(R.id.iv_ClassifyHeadBg_classify_home);
            rv_ClassifyGoods_classify_home = (RecyclerView) itemView.findViewById(R.id.rv_ClassifyGoods_classify_home);
            ll_firstGood_classify_home = (LinearLayout) itemView.findViewById(R.id.ll_firstGood_classify_home);
            iv_firstGoodPic_classify_home = (ImageView) itemView.findViewById(R.id.iv_firstGoodPic_classify_home);
            tv_firstGoodTitle_classify_home = (TextView) itemView.findViewById(R.id.tv_firstGoodTitle_classify_home);
            tv_firstGoodPrice_classify_home = (TextView) itemView.findViewById(R.id.tv_firstGoodPrice_classify_home);
            ll_secondGood_classify_home = (LinearLayout) itemView.findViewById(R.id.ll_secondGood_classify_home);
            iv_secondGoodPic_classify_home = (ImageView) itemView.findViewById(R.id.iv_secondGoodPic_classify_home);
            tv_secondGoodTitle_classify_home = (TextView) itemView.findViewById(R.id.tv_secondGoodTitle_classify_home);
            tv_secondGoodPrice_classify_home = (TextView) itemView.findViewById(R.id.tv_secondGoodPrice_classify_home);
            ll_thirdGood_classify_home = (LinearLayout) itemView.findViewById(R.id.ll_thirdGood_classify_home);
            iv_thirdGoodPic_classify_home = (ImageView) itemView.findViewById(R.id.iv_thirdGoodPic_classify_home);
            tv_thirdGoodTitle_classify_home = (TextView) itemView.findViewById(R.id.tv_thirdGoodTitle_classify_home);
            tv_thirdGoodPrice_classify_home = (TextView) itemView.findViewById(R.id.tv_thirdGoodPrice_classify_home);
        }
    }

    /**
     * position is the adapter row and index is the product's place in that row's productList: 0 to
     * 2 for the fixed slots and 3 to 5 for footer rows.
     */
    public interface GoodsItemClickListener {
        void onClick(int position, int index);
    }
}
