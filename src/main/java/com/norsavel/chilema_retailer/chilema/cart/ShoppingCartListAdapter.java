/*
 * Shows a shopping cart as one card per shop, each card holding a nested ShoppingCartGoodsAdapter
 * for that shop's goods. showViewHolder fills the shop header, totals the checked valid goods, and
 * wires the shop-wide checkbox and settlement button. The goods adapter reports each item toggle
 * back through selectChanged(int), which recomputes the shop's flags (all invalid, all selected,
 * none selected) on its ShoppingCartBean and rebinds every card. Those bean flags and each item's
 * checked state are the state shared between the two adapters. Host code hears of selection
 * changes through OnShopSelectChangedListener and of checkout through SubmitOrderClickListener.
 */
package com.norsavel.chilema_retailer.chilema.cart;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.shop.ShopActivity;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartListAdapter extends BaseAdapter<ShoppingCartBean> implements ShoppingCartGoodsAdapter.OnGoodSelectChangedListener {
    private ArrayList<ShoppingCartBean> listBeans;
    /**
     * Receives the shop id and comma-joined cart ids when settlement is pressed; it must be set
     * before a settlement click that has selected goods, because it is called without a null
     * check.
     */
    private SubmitOrderClickListener submitOrderClickListener;
    /**
     * Optional; notified after any shop-level or item-level selection change so the host can
     * refresh page-wide totals.
     */
    private OnShopSelectChangedListener onShopSelectChangedListener;

    public ShoppingCartListAdapter(Context context, List<ShoppingCartBean> data) {
        super(context, data);
        listBeans = new ArrayList<>();
    }

    /**
     * Inflates one shop card and hands clicks and long clicks on the whole card to this adapter,
     * whose base class receives them.
     */
    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup mParent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_list_shopping_cart, mParent, false);

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    /**
     * Rebuilds the nested goods list on every bind, then derives the card's total and checkbox and
     * settlement-button state from the bean flags and item checked states.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        ViewHolder h = (ViewHolder) holder;
        final ShoppingCartBean data = mList.get(position);
        String price;
        final List<ShoppingCartBean.ListBean> list = data.getList();
        RecyclerView rv_goods_shoppingCart = h.rv_goods_shoppingCart;
        // Clears touch focusability and requests focus on the nested list.
        rv_goods_shoppingCart.setFocusableInTouchMode(false);
        rv_goods_shoppingCart.requestFocus();
        rv_goods_shoppingCart.setLayoutManager(new LinearLayoutManager(mContext));
        // A fresh goods adapter is made per bind and given the shop position, so its selectChanged
        // callbacks can find this shop in mList.
        final ShoppingCartGoodsAdapter shoppingCartGoodsAdapter = new ShoppingCartGoodsAdapter(mContext, list, position);
        shoppingCartGoodsAdapter.setOnGoodSelectChangedListener(this);
        rv_goods_shoppingCart.setAdapter(shoppingCartGoodsAdapter);
        //查看店铺
        shoppingCartGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void click(int position) {
                // Uses the enclosing card's shop id, not the clicked goods position, so any goods
                // row opens the same shop.
                ShopActivity.start(mContext, data.getB_id());
            }
        });
        // A star level that fails to parse leaves the rating bar at 0, while the text below still
        // shows the raw string.
        float starLevel = 0;
        try {
            starLevel = Float.parseFloat(data.getStar_level());
        } catch (NumberFormatException e) {
            // Log exception
            e.printStackTrace();
        }
        h.rb_star_shoppingCart.setRating(starLevel);
        h.tv_starText_shoppingCart.setText(data.getStar_level());
        h.tv_coupon_shoppingCart.setText(data.getCoupon());
        ImageLoad.loadImage(data.getHead_portrait(), h.iv_shopPic_shoppingCart);
        h.tv_shopName_shoppingCart.setText(data.getCorporate_name());
        h.tv_freight_shoppingCart.setText("¥".concat(data.getPostage()));
        // Sums quantity times price over goods that are valid (status "1") and checked; e.g. num
        // "2", price "3.5", checked plus num "1", price "10", unchecked gives 7.0.
        float mMoney = 0;
        for (int i = 0; i < list.size(); i++) {
            ShoppingCartBean.ListBean listBean = list.get(i);
            //判断该商品是否失效，即下架
            String p_status = listBean.getP_status();
            if (p_status.equals("1")) {
                String num = listBean.getNum();
                price = listBean.getPrice();
                //判断是否被选中
                if (listBean.isChecked()) {
                    int number = 0;
                    float money = 0;
                    try {
                        // If num fails to parse, number stays 0 and the item adds nothing; if num
                        // parses but price fails, money stays 0, with the same result.
                        number = Integer.parseInt(num);
                        money = Float.parseFloat(price);
                    } catch (NumberFormatException e) {
                        // Log exception
                        e.printStackTrace();
                    }
                    mMoney += number * money;
                }
            }
        }
        // The float total is formatted through the cart_price string resource.
        String stotal = String.format(mContext.getResources().getString(R.string.cart_price), mMoney);
        h.tv_price_shoppingCart.setText(stotal);
        h.rl_shopBg_shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopActivity.start(mContext, data.getB_id());
            }
        });
        //选中
        h.rl_check_shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the whole shop: the bean flag decides the direction, and the goods
                // adapter updates each item's checked state to match.
                if (data.isAllGoodsSelected()) {
                    data.setAllGoodsSelected(false);
                    //全清空
                    shoppingCartGoodsAdapter.cleanSelectAll();

                } else {
                    data.setAllGoodsSelected(true);
                    //选择全部
                    shoppingCartGoodsAdapter.setSelectAll();
                }
                // Rebinding every card recreates the nested adapters from the updated item states
                // and refreshes totals and button state.
                notifyDataSetChanged();
                //刷新
                if (onShopSelectChangedListener != null) {
                    onShopSelectChangedListener.selectChanged();
                }
            }
        });

        h.stv_settlement_shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects cart ids of valid checked goods; e.g. ids 5 and 9 build "5,9," and the
                // trailing comma is trimmed to "5,9".
                StringBuilder sb = new StringBuilder();
                if (list == null) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    ShoppingCartBean.ListBean listBean = list.get(i);
                    //判断该商品是否失效，即下架
                    String p_status = listBean.getP_status();
                    if (p_status.equals("1")) {
                        boolean checked = listBean.isChecked();
                        if (checked) {
                            sb.append(listBean.getCart_id());
                            sb.append(",");
                        }
                    }
                }
                String cartIds = sb.toString();
                // No valid checked goods means nothing to submit, so the click does nothing; this
                // also keeps substring from running on an empty string.
                if (XStringUtils.isEmpty(cartIds)) {
                    return;
                }
                cartIds = cartIds.substring(0, cartIds.length() - 1);
                submitOrderClickListener.submitOrder(data.getB_id(), cartIds);
            }
        });
        // Unlike selectChanged, this check also counts invalid goods, so a checked invalid item
        // keeps the flag false.
        boolean allGoodsUnSelectCheck = isAllGoodsUnSelectCheck(list);
        if (allGoodsUnSelectCheck) {
            data.setAllGoodsUnSelected(true);
        } else {
            data.setAllGoodsUnSelected(false);
        }
        // Order matters: an all-invalid shop shows the forbidden icon and a gray, non-clickable
        // button even if its selected flag is set.
        if (data.isAllGoodsInvalid()) {
            h.iv_check_shoppingCart.setImageResource(R.drawable.icon_forbidden);
            h.stv_settlement_shoppingCart.setClickable(false);
            h.stv_settlement_shoppingCart.setNormalBackgroundColor(mContext.getResources().getColor(R.color.color_gray_88));

        } else if (data.isAllGoodsSelected()) {
            //选择全部
            shoppingCartGoodsAdapter.setSelectAll();
            shoppingCartGoodsAdapter.notifyDataSetChanged();
            h.iv_check_shoppingCart.setImageResource(R.drawable.icon_checkbox4on);
            h.stv_settlement_shoppingCart.setClickable(true);
            h.stv_settlement_shoppingCart.setNormalBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            //未全选
            h.iv_check_shoppingCart.setImageResource(R.drawable.icon_checkbox4);
            // When nothing is selected, settlement is grayed and disabled; a partial selection
            // keeps it active.
            if (data.isAllGoodsUnSelected()) {
                h.stv_settlement_shoppingCart.setClickable(false);
                h.stv_settlement_shoppingCart.setNormalBackgroundColor(mContext.getResources().getColor(R.color.color_gray_88));
            } else {
                h.stv_settlement_shoppingCart.setClickable(true);
                h.stv_settlement_shoppingCart.setNormalBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            }
        }

    }

    /**
     * Returns true for an empty list, since no item can be checked.
     */
    private boolean isAllGoodsUnSelectCheck(List<ShoppingCartBean.ListBean> list) {
        boolean result = true;
        //判断是否所有商品都未被选中
        for (int i = 0; i < list.size(); i++) {
            boolean checked = list.get(i).isChecked();
            if (checked) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Called by the goods adapter after an item toggle; only goods with status "1" affect the
     * three flags, and the flags start true and are cleared by the first item that contradicts
     * them.
     */
    @Override
    public void selectChanged(int shopPosition) {
        ShoppingCartBean shoppingCartBean = mList.get(shopPosition);
        List<ShoppingCartBean.ListBean> list = shoppingCartBean.getList();
        boolean is_all_unselected = true;  //有效商品是否都未选中
        boolean is_selected = true;  //有效商品是否全部选中
        boolean is_invalid = true;//是否全部失效
        for (int i = 0; i < list.size(); i++) {
            ShoppingCartBean.ListBean listBean = list.get(i);
            boolean checked = listBean.isChecked();
            //判断该商品是否失效，即下架
            String p_status = listBean.getP_status();
            // E.g. statuses and checks (1, checked), (1, unchecked), (0, checked) give is_invalid
            // false, is_selected false, is_all_unselected false, so the shop counts as partly
            // selected and settlement stays enabled.
            if (p_status.equals("1")) {
                if (checked) {
                    is_invalid = false;
                    is_all_unselected = false;
                } else {
                    is_invalid = false;
                    is_selected = false;
                }
            }
        }
        // An empty list or one with no status "1" goods counts as all invalid; this branch and the
        // select-all branch leave the other flags as they were.
        if (is_invalid) {
            //全部失效
            shoppingCartBean.setAllGoodsInvalid(true);
        } else if (is_selected) {
            //全选
            shoppingCartBean.setAllGoodsSelected(true);
        } else {
            //部分选中或都未选中
            shoppingCartBean.setAllGoodsSelected(false);
            if (is_all_unselected) {
                shoppingCartBean.setAllGoodsUnSelected(true);
            } else {
                shoppingCartBean.setAllGoodsUnSelected(false);
            }

        }
        // Rebinds all cards so the checkbox icon, total and button reflect the new flags, then
        // tells the host.
        notifyDataSetChanged();
        if (onShopSelectChangedListener != null) {
            onShopSelectChangedListener.selectChanged();
        }

    }

    /**
     * Only clears the shop's selected flag and rebinds; it does not uncheck the goods or notify
     * OnShopSelectChangedListener.
     */
    public void selectClean(int shopPosition) {
        ShoppingCartBean shoppingCartBean = mList.get(shopPosition);
        shoppingCartBean.setAllGoodsSelected(false);
        notifyDataSetChanged();

    }

    /**
     * Sets the shop flag, and the following rebind makes showViewHolder check every item through
     * setSelectAll.
     */
    public void select(int shopPosition) {
        ShoppingCartBean shoppingCartBean = mList.get(shopPosition);
        shoppingCartBean.setAllGoodsSelected(true);
        notifyDataSetChanged();
    }


    private void refreshMoney(int shopPosition) {
        ShoppingCartBean shoppingCartBean = mList.get(shopPosition);
        List<ShoppingCartBean.ListBean> list = shoppingCartBean.getList();
        float mMoney = 0;
        for (int i = 0; i < list.size(); i++) {
            ShoppingCartBean.ListBean listBean = list.get(i);
            String price = listBean.getPrice();
            double money = 0;
            try {
                money = Double.parseDouble(price);
            } catch (NumberFormatException e) {
                // Log exception
                e.printStackTrace();
            }
            mMoney += money;
        }
        shoppingCartBean.setCurrentSelectMoney(mMoney);
        notifyDataSetChanged();
    }


    /**
     * Passes the shop's b_id and the comma-separated cart ids of its valid checked goods.
     */
    public interface SubmitOrderClickListener {
        void submitOrder(String b_id, String cartIds);
    }

    /**
     * Looks up the card's child views once, when the holder is created, so binds reuse them.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_price_shoppingCart;
        TextView tv_freight_shoppingCart;
        TextView tv_shopName_shoppingCart;
        TextView tv_coupon_shoppingCart;
        RatingBar rb_star_shoppingCart;
        RecyclerView rv_goods_shoppingCart;
        ImageView iv_shopPic_shoppingCart;
        ImageView iv_check_shoppingCart;
        RelativeLayout rl_check_shoppingCart;
        SuperTextView stv_settlement_shoppingCart;
        TextView tv_starText_shoppingCart;
        RelativeLayout rl_shopBg_shoppingCart;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_price_shoppingCart = (TextView) itemView.findViewById(R.id.tv_price_shoppingCart);
            tv_freight_shoppingCart = (TextView) itemView.findViewById(R.id.tv_freight_shoppingCart);
            tv_coupon_shoppingCart = (TextView) itemView.findViewById(R.id.tv_coupon_shoppingCart);
            tv_shopName_shoppingCart = (TextView) itemView.findViewById(R.id.tv_shopName_shoppingCart);
            rb_star_shoppingCart = (RatingBar) itemView.findViewById(R.id.rb_star_shoppingCart);
            rv_goods_shoppingCart = (RecyclerView) itemView.findViewById(R.id.rv_goods_shoppingCart);
            iv_shopPic_shoppingCart = (ImageView) itemView.findViewById(R.id.iv_shopPic_shoppingCart);
            iv_check_shoppingCart = (ImageView) itemView.findViewById(R.id.iv_check_shoppingCart);
            rl_check_shoppingCart = (RelativeLayout) itemView.findViewById(R.id.rl_check_shoppingCart);
            stv_settlement_shoppingCart = (SuperTextView) itemView.findViewById(R.id.stv_settlement_shoppingCart);
            tv_starText_shoppingCart = (TextView) itemView.findViewById(R.id.tv_starText_shoppingCart);
            rl_shopBg_shoppingCart = (RelativeLayout) itemView.findViewById(R.id.rl_shopBg_shoppingCart);
        }
    }

    /**
     * Must be called before a settlement click that has selected goods, because submitOrder is
     * invoked without a null check.
     */
    public void setonSubmitOrderClickListener(SubmitOrderClickListener onSubmitOrderClickListener) {
        this.submitOrderClickListener = onSubmitOrderClickListener;
    }

    /**
     * Signals only that some selection changed; the host reads the beans itself for details.
     */
    public interface OnShopSelectChangedListener {
        void selectChanged();
    }

    /**
     * May be left unset, since every call site checks for null.
     */
    public void setOnShopSelectChangedListener(OnShopSelectChangedListener onShopSelectChangedListener) {
        this.onShopSelectChangedListener = onShopSelectChangedListener;
    }
}
