/*
 * Binds shopping-cart line items into rows of a bottom cart list, each with a quantity stepper, a
 * struck-through market price and a check icon. Stepper presses go to an OnItemCartClickListener,
 * so the shown count only changes once the caller updates the beans and rebinds. The checked state
 * lives on each ListBean rather than on the view. Tapping a row's icon, setAllCheck and
 * setAllUnCheck all change the beans and then call notifyDataSetChanged to redraw, and
 * getCheckedGoods reads the same flag to collect the selection.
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
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.ShopCartAddButton;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ShopBottomCartAdapter extends BaseAdapter<ShoppingCartBean.ListBean> {

    /**
     * Both listeners are optional and every callback site null-checks them. With none set, stepper
     * taps do nothing, while selection taps still toggle and redraw.
     */
    private OnItemCartClickListener onItemCartClickListener;
    private OnGoodSelectChangedListener onGoodSelectChangedListener;

    public ShopBottomCartAdapter(Context context, List<ShoppingCartBean.ListBean> mList) {
        super(context, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, int position) throws ParseException {

        ViewHolder holder = (ViewHolder) baseRecyclerViewHolder;

        final ShoppingCartBean.ListBean listBean = mList.get(position);
        // An empty attribute clears the text explicitly, because holders are recycled and would
        // otherwise keep the previous row's spec line.
        if (!XStringUtils.isEmpty(listBean.getProduct_attr())) {
            holder.tv_attr_bottomShoppingCart.setText("规格：" + listBean.getProduct_attr());
        } else {
            holder.tv_attr_bottomShoppingCart.setText("");
        }
        holder.tv_goodName_goodView_bottomShoppingCart.setText(listBean.getTitle());
        ImageLoad.loadImage(listBean.getMaster_graph(), holder.iv_goodPic_goodView_bottomShoppingCart);
        holder.tv_goodPrice_bottomShoppingCart.setText(listBean.getPrice());
        String num = listBean.getNum();
        // The stepper is given the bean's num string on every bind, so a recycled row never shows
        // another item's count.
        holder.scab_addButton_bottomShoppingCart.setCurrentNum(num);

        // OR-ing the strike-through bit into the existing flags keeps the other paint flags, and
        // repeating it on a rebind is harmless since the bit is already set.
        holder.tv_proPrice_bottomShoppingCart.setPaintFlags(holder.tv_proPrice_bottomShoppingCart.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.tv_proPrice_bottomShoppingCart.setText("¥" + listBean.getMarket_price());
        ShopCartAddButton scab_addButton_bottomShoppingCart = holder.scab_addButton_bottomShoppingCart;
        // Listeners are reattached on each bind so that each closure captures this row's listBean;
        // a recycled holder would otherwise report the previous item.
        scab_addButton_bottomShoppingCart.setAddButtonClickListener(new ShopCartAddButton.onAddButtonClickListener() {
            @Override
            public void addButtonClick() {
                if (onItemCartClickListener != null) {
                    // Add identifies the item by product id plus skv id, whereas reduce identifies
                    // it by cart id only.
                    onItemCartClickListener.add(listBean.getProduct_id(),listBean.getSkv_id());
                }
            }
        });
        scab_addButton_bottomShoppingCart.setReduceButtonClickListener(new ShopCartAddButton.onReduceButtonClickListener() {
            @Override
            public void reduceButtonClick() {
                if (onItemCartClickListener != null) {
                    onItemCartClickListener.reduce(listBean.getCart_id());
                }
            }
        });

        holder.iv_check_goodView_shoppingCart.setOnClickListener(new View.OnClickListener() {  // 选择
            @Override
            public void onClick(View v) {
                // Only rows with status "1" toggle; for any other row the tap is ignored, matching
                // the forbidden icon set below.
                if (listBean.getP_status().equals("1")) {
                    if (listBean.isChecked()) {
                        listBean.setChecked(false);
                    } else {
                        listBean.setChecked(true);
                    }
                    // The listener runs after the flag is stored, so a call to getCheckedGoods
                    // from inside it already sees the new state.
                    if (onGoodSelectChangedListener != null) {
                        onGoodSelectChangedListener.SelectChanged();
                    }
                    // Redrawing lets the binding branch below swap the icon between the checked
                    // and unchecked drawables.
                    notifyDataSetChanged();

                }
            }
        });

        // A row whose status is not "1" hides the stepper, shows the invalid label and is forced
        // unchecked on every bind. setAllCheck leaves these rows unchecked too.
        if (listBean.getP_status().equals("1")) {
            holder.scab_addButton_bottomShoppingCart.setVisibility(View.VISIBLE);
            holder.tv_invalid_goodView_bottomShoppingCart.setVisibility(View.GONE);
            if (listBean.isChecked()) {
                holder.iv_check_goodView_shoppingCart.setImageResource(R.drawable.icon_checkbox4on);
            } else {
                holder.iv_check_goodView_shoppingCart.setImageResource(R.drawable.icon_checkbox4);
            }
        } else {
            holder.scab_addButton_bottomShoppingCart.setVisibility(View.GONE);
            holder.tv_invalid_goodView_bottomShoppingCart.setVisibility(View.VISIBLE);
            holder.iv_check_goodView_shoppingCart.setImageResource(R.drawable.icon_forbidden);
            listBean.setChecked(false);
        }

    }


    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_list_bottom_cart_goods_shop, viewGroup, false);
        // The row root sends clicks and long clicks to this adapter, while the check icon and
        // stepper use their own listeners set in showViewHolder.
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    /**
     * Looks up each child view once per inflated row, so binding only assigns values.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {

        TextView tv_attr_bottomShoppingCart, tv_goodName_goodView_bottomShoppingCart, tv_goodPrice_bottomShoppingCart, tv_proPrice_bottomShoppingCart, tv_invalid_goodView_bottomShoppingCart;
        ImageView iv_goodPic_goodView_bottomShoppingCart, iv_check_goodView_shoppingCart;
        ShopCartAddButton scab_addButton_bottomShoppingCart;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_attr_bottomShoppingCart = itemView.findViewById(R.id.tv_attr_bottomShoppingCart);
            tv_goodName_goodView_bottomShoppingCart = itemView.findViewById(R.id.tv_goodName_goodView_bottomShoppingCart);
            tv_goodPrice_bottomShoppingCart = itemView.findViewById(R.id.tv_goodPrice_bottomShoppingCart);
            tv_proPrice_bottomShoppingCart = itemView.findViewById(R.id.tv_proPrice_bottomShoppingCart);
            iv_goodPic_goodView_bottomShoppingCart = itemView.findViewById(R.id.iv_goodPic_goodView_bottomShoppingCart);
            scab_addButton_bottomShoppingCart = itemView.findViewById(R.id.scab_addButton_bottomShoppingCart);

            iv_check_goodView_shoppingCart = itemView.findViewById(R.id.iv_check_goodView_shoppingCart);
            tv_invalid_goodView_bottomShoppingCart = itemView.findViewById(R.id.tv_invalid_goodView_bottomShoppingCart);

        }
    }

    /**
     * Clears every bean's flag regardless of status, then redraws.
     */
    public void setAllUnCheck() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every bean with status "1" and clears the others, whether or not their rows are bound.
     */
    public void setAllCheck() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setChecked(mList.get(i).getP_status().equals("1"));
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list in adapter order holding the same bean references, so adding to or
     * removing from it leaves mList untouched. With nothing checked the result is empty, not null.
     */
    public ArrayList<ShoppingCartBean.ListBean> getCheckedGoods() {
        ArrayList<ShoppingCartBean.ListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            ShoppingCartBean.ListBean listBean = mList.get(i);
            if (listBean.isChecked()) {
                listBeans.add(listBean);
            }
        }
        return listBeans;
    }

    /**
     * Callbacks receive identifiers as strings taken from the bean rather than adapter positions.
     */
    public interface OnItemCartClickListener {
        void add(String goods_id,String skv_id);

        void reduce(String cart_id);

        void selectFormat(String cart_id);
    }

    /**
     * Fired after a row's checked flag flips, so a caller can reread the selection.
     */
    public interface OnGoodSelectChangedListener {
        void SelectChanged();
    }

    public void setOnItemCartClickListener(OnItemCartClickListener onItemCartClickListener) {
        this.onItemCartClickListener = onItemCartClickListener;
    }

    public void setOnGoodSelectChangedListener(OnGoodSelectChangedListener onGoodSelectChangedListener) {
        this.onGoodSelectChangedListener = onGoodSelectChangedListener;
    }
}
