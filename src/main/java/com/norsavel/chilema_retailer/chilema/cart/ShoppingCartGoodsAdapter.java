/*
 * Lists one seller's goods inside the cart and lets the user tick or untick each valid good.
 * goodsListPosition, given at construction, is the index passed to OnGoodSelectChangedListener, so
 * the listener learns which seller group changed rather than which item. Tick state lives in each
 * ListBean's isChecked flag. A tap on the check area flips that flag only when p_status is "1",
 * redraws the list, then calls the listener. setSelectAll and cleanSelectAll change every item's
 * flag, invalid ones included, and do not call the listener.
 */
package com.norsavel.chilema_retailer.chilema.cart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartGoodsAdapter extends BaseAdapter<ShoppingCartBean.ListBean> {
    private ShoppingCartListAdapter shoppingCartListAdapter;

    /**
     * Cleared by refresh and returned by getCurrentSelectGoods.
     */
    private List<ShoppingCartBean.ListBean> currentSelectGoods = new ArrayList<>();//当前选中的需要结算的商品集合

    private List<String> currentSelectGoodsCartIDs = new ArrayList<>();//当前选中的需要结算的商品的CartID集合

    private OnGoodSelectChangedListener onGoodSelectChangedListener;

    /**
     * Index of this seller group in the outer cart list, passed unchanged to selectChanged.
     */
    private int goodsListPosition;

    public List<ShoppingCartBean.ListBean> getCurrentSelectGoods() {
        return currentSelectGoods;
    }

    public ShoppingCartGoodsAdapter(Context context, List<ShoppingCartBean.ListBean> list, int position) {
        super(context, list);
        goodsListPosition = position;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        ShoppingCartBean.ListBean listBean = mList.get(position);

        // Shows the quantity with an "x" prefix, so num "3" shows "x3" and an empty num shows just
        // "x".
        viewHolder.tv_buyNum_cart.setText("x".concat(listBean.getNum()));
        if (!XStringUtils.isEmpty(listBean.getProduct_attr())) {
            viewHolder.tv_attr_cart.setText("规格：".concat(listBean.getProduct_attr()));
        } else {
            // Cleared explicitly so a recycled row does not keep the previous item's attribute
            // text.
            viewHolder.tv_attr_cart.setText("");
        }

        viewHolder.tv_goodName_goodView_shoppingCart.setText(listBean.getTitle());
        viewHolder.tv_goodPrice_goodView_shoppingCart.setText(listBean.getPrice());

        ImageLoad.loadImage(listBean.getMaster_graph(), viewHolder.iv_goodPic_goodView_shoppingCart);


        // A new listener is set on each bind and replaces the old one, so a recycled row always
        // acts on the listBean bound last.
        viewHolder.rl_check_goodView_shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getP_status never returns null, so equals is always safe. Taps on goods whose
                // status is not "1" do nothing.
                if (listBean.getP_status().equals("1")) {
                    if (listBean.isChecked()) {
                        listBean.setChecked(false);
                    } else {
                        listBean.setChecked(true);
                    }
                    //刷新本地数据
                    notifyDataSetChanged();

                    //回调选中或取消选中事件
                    if (onGoodSelectChangedListener != null) {
                        // Passes the seller group index, not the tapped item's position.
                        onGoodSelectChangedListener.selectChanged(goodsListPosition);
                    }
                }
            }
        });


        // Both branches set the check icon, so a recycled row never keeps a stale checked or
        // forbidden image.
        if (listBean.getP_status().equals("1")) {//商品为有效商品
            viewHolder.tv_invalid_goodView_shoppingCart.setVisibility(View.GONE);
            if (listBean.isChecked())
                viewHolder.iv_check_goodView_shoppingCart.setImageResource(R.drawable.icon_checkbox4on);
            else viewHolder.iv_check_goodView_shoppingCart.setImageResource(R.drawable.icon_checkbox4);
        } else {
            viewHolder.iv_check_goodView_shoppingCart.setImageResource(R.drawable.icon_forbidden);//商品为失效禁止勾选
            viewHolder.tv_invalid_goodView_shoppingCart.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.view_goods_shopping_cart, parent, false);
        // Row-level click and long-click go to the adapter; the check area has its own listener
        // set in showViewHolder.
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        return new ViewHolder(inflate);
    }

    /**
     * Marks every item as ticked, including ones with a status other than "1".
     */
    public void setSelectAll() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setChecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Unticks every item and redraws the list; selectChanged is not called.
     */
    public void cleanSelectAll() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents of mList in place and empties currentSelectGoods. If list is the same
     * object as mList, the clear empties it before addAll, and the adapter ends up empty.
     */
    public void refresh(List<ShoppingCartBean.ListBean> list) {
        mList.clear();
        mList.addAll(list);
        currentSelectGoods.clear();
        notifyDataSetChanged();
    }


    /**
     * Caches the row's child views so findViewById runs once per row.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_attr_cart;
        TextView tv_buyNum_cart;
        TextView tv_goodName_goodView_shoppingCart;
        TextView tv_goodPrice_goodView_shoppingCart;
        ImageView iv_goodPic_goodView_shoppingCart;
        ImageView iv_check_goodView_shoppingCart;
        TextView tv_invalid_goodView_shoppingCart;
        RelativeLayout rl_check_goodView_shoppingCart;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_attr_cart = (TextView) itemView.findViewById(R.id.tv_attr_cart);
            tv_goodName_goodView_shoppingCart = (TextView) itemView.findViewById(R.id.tv_goodName_goodView_shoppingCart);
            tv_buyNum_cart = (TextView) itemView.findViewById(R.id.tv_buyNum_cart);
            tv_goodPrice_goodView_shoppingCart = (TextView) itemView.findViewById(R.id.tv_goodPrice_goodView_shoppingCart);
            iv_check_goodView_shoppingCart = (ImageView) itemView.findViewById(R.id.iv_check_goodView_shoppingCart);
            iv_goodPic_goodView_shoppingCart = (ImageView) itemView.findViewById(R.id.iv_goodPic_goodView_shoppingCart);
            rl_check_goodView_shoppingCart = (RelativeLayout) itemView.findViewById(R.id.rl_check_goodView_shoppingCart);
            tv_invalid_goodView_shoppingCart = (TextView) itemView.findViewById(R.id.tv_invalid_goodView_shoppingCart);

        }
    }

    /**
     * 商品选中与否监听事件
     */
    public interface OnGoodSelectChangedListener {
        /**
         * Receives the goodsListPosition of the adapter whose good was toggled.
         */
        void selectChanged(int position);
    }

    /**
     * null is allowed, since the click handler checks for it before calling.
     */
    public void setOnGoodSelectChangedListener(OnGoodSelectChangedListener onGoodSelectChangedListener) {
        this.onGoodSelectChangedListener = onGoodSelectChangedListener;
    }
}
