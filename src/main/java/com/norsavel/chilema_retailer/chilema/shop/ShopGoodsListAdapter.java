/*
 * Binds a shop's goods into rows with a picture, prices, a sold count, and either a quantity
 * stepper or a select-format button. Stepper and format taps go to OnItemCartClickListener as the
 * row's adapter position, and the caller maps that back to a ShopGoodsBean. Cart quantities come
 * from refreshGoodsCartButton, which keeps a snapshot of the cart's ListBeans and their product
 * ids. showViewHolder then looks up each goods id in that snapshot, so the stepper shows what is
 * already in the cart, or "0" otherwise.
 */
package com.norsavel.chilema_retailer.chilema.shop;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.cart.ShoppingCartBean;
import com.norsavel.chilema_retailer.chilema.shop.attr.AttrBean;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.widget.ShopCartAddButton;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ShopGoodsListAdapter extends BaseAdapter<ShopGoodsBean> {
    /**
     * Copy of the last cart list passed to refreshGoodsCartButton, searched by product id to find
     * a quantity.
     */
    private List<ShoppingCartBean.ListBean> currentListBeans = new ArrayList<>();
    /**
     * Product ids in the same order as currentListBeans, used for a membership check before the
     * quantity lookup.
     */
    private List<String> cartGoodsID = new ArrayList<>();
    private OnItemCartClickListener onItemCartClickListener;

    public ShopGoodsListAdapter(Context context, List<ShopGoodsBean> mList) {
        super(context, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, final int position) throws ParseException {
        final ViewHolder holder = (ViewHolder) baseRecyclerViewHolder;
        final ShopGoodsBean shopGoodsBean = mList.get(position);

        ImageLoad.loadImage(shopGoodsBean.getMaster_graph(), holder.iv_goodsPic_shop);
        holder.tv_goodPrice_shop.setText(shopGoodsBean.getPrice());

        holder.tv_goodProPrice_shop.setPaintFlags(holder.tv_goodProPrice_shop.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.tv_goodProPrice_shop.setText("¥" + shopGoodsBean.getMarket_price());
        holder.tv_goodSaleNum_shop.setText("已售 :" + shopGoodsBean.getSell_num() + "件");
        holder.tv_goodsTitle_shop.setText(shopGoodsBean.getTitle());


        ShopCartAddButton scab_addButton_shop = holder.scab_addButton_shop;
        scab_addButton_shop.setAddButtonClickListener(new ShopCartAddButton.onAddButtonClickListener() {
            @Override
            public void addButtonClick() {
                if (onItemCartClickListener != null) {
                    onItemCartClickListener.add(position);
                }
            }
        });
        scab_addButton_shop.setReduceButtonClickListener(new ShopCartAddButton.onReduceButtonClickListener() {
            @Override
            public void reduceButtonClick() {
                if (onItemCartClickListener != null) {
                    onItemCartClickListener.reduce(position);
                }
            }
        });

        holder.stv_selectFormat_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCartClickListener != null) {
                    onItemCartClickListener.selectFormat(position);
                }
            }
        });

        // Example: if the cart holds product "12" with num "3", a good whose id is "12" shows 3
        // and every other good shows 0. The count is set on every bind so recycled rows never keep
        // a stale value.
        if (cartGoodsID.contains(shopGoodsBean.getId())) {
            scab_addButton_shop.setCurrentNum(queryNumFromGoodID(shopGoodsBean.getId()));
        } else {
            scab_addButton_shop.setCurrentNum("0");
        }

        // A null or empty attribute list shows the stepper. A non-empty list hides the stepper and
        // shows the format button, so such goods can only fire selectFormat, not add or reduce.
        List<AttrBean> attrBeans = shopGoodsBean.getAttr();
        if (attrBeans == null) {
            holder.scab_addButton_shop.setVisibility(View.VISIBLE);
            holder.stv_selectFormat_shop.setVisibility(View.GONE);
        } else if (attrBeans.size() != 0) {
            holder.scab_addButton_shop.setVisibility(View.GONE);
            holder.stv_selectFormat_shop.setVisibility(View.VISIBLE);
        } else {
            holder.scab_addButton_shop.setVisibility(View.VISIBLE);
            holder.stv_selectFormat_shop.setVisibility(View.GONE);
        }
    }


    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_goods_list_shop, viewGroup, false);
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        ImageView iv_goodsPic_shop;
        TextView tv_goodsTitle_shop, tv_goodPrice_shop, tv_goodProPrice_shop, tv_goodSaleNum_shop;
        ShopCartAddButton scab_addButton_shop;
        SuperTextView stv_selectFormat_shop;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_goodsPic_shop = itemView.findViewById(R.id.iv_goodsPic_shop);
            tv_goodsTitle_shop = itemView.findViewById(R.id.tv_goodsTitle_shop);
            tv_goodPrice_shop = itemView.findViewById(R.id.tv_goodPrice_shop);
            tv_goodProPrice_shop = itemView.findViewById(R.id.tv_goodProPrice_shop);
            tv_goodSaleNum_shop = itemView.findViewById(R.id.tv_goodSaleNum_shop);
            scab_addButton_shop = itemView.findViewById(R.id.scab_addButton_shop);
            stv_selectFormat_shop = itemView.findViewById(R.id.stv_selectFormat_shop);
        }
    }

    /**
     * Both collections are cleared before refilling, so goods no longer in the cart fall back to 0
     * on redraw; passing an empty list resets every stepper to 0.
     */
    public void refreshGoodsCartButton(ArrayList<ShoppingCartBean.ListBean> goodsList) {
        cartGoodsID.clear();
        currentListBeans.clear();
        currentListBeans.addAll(goodsList);
        for (int i = 0; i < currentListBeans.size(); i++) {
            cartGoodsID.add(currentListBeans.get(i).getProduct_id());
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the num of the first matching cart line, so if two lines share a
     * product id, only the first counts. Returns "0" when nothing matches.
     */
    private String queryNumFromGoodID(String goodid) {
        for (int i = 0; i < currentListBeans.size(); i++) {
            ShoppingCartBean.ListBean listBean = currentListBeans.get(i);
            if (listBean.getProduct_id().equals(goodid)) {
                return listBean.getNum();
            }
        }
        return "0";
    }


    /**
     * add and reduce come from the stepper and selectFormat from the format button; which of them
     * a row can fire depends on its attribute list.
     */
    public interface OnItemCartClickListener {
        void add(int position);

        void reduce(int position);

        void selectFormat(int position);
    }

    public void setOnItemCartClickListener(OnItemCartClickListener onItemCartClickListener) {
        this.onItemCartClickListener = onItemCartClickListener;
    }
}
