/*
 * Shows shop categories as a single-choice list in which the selected row displays a tip icon. The
 * selection is kept both as currentPosition and as the selected flag on each CategoryBean.
 * currentPosition starts at 0, so the first category shows as selected on first bind. A row tap
 * clears the old bean, marks the new one, moves currentPosition, reports the position to
 * ItemClickListener and redraws.
 */
package com.norsavel.chilema_retailer.chilema.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class ShopClassifyListAdapter extends BaseAdapter<ShopInfoAndClassifyBean.CategoryBean> {
    private ItemClickListener itemClickListener;
    /**
     * Index of the selected category. It has to stay within mList, because taps read
     * mList.get(currentPosition) before changing it.
     */
    private int currentPosition = 0;

    public ShopClassifyListAdapter(Context context, List<ShopInfoAndClassifyBean.CategoryBean> mList) {
        super(context, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, final int position) throws ParseException {
        final ViewHolder holder = (ViewHolder) baseRecyclerViewHolder;
        final ShopInfoAndClassifyBean.CategoryBean categoryBean = mList.get(position);
        // Binding only ever sets the flag and never clears it; clearing happens in the tap
        // handler.
        if (position == currentPosition) {
            categoryBean.setSelected(true);
        }
        holder.rl_root_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap changes nothing, not even the highlight.
                if (itemClickListener != null) {
                    mList.get(currentPosition).setSelected(false);
                    mList.get(position).setSelected(true);
                    currentPosition = position;
                    itemClickListener.click(position);
                    notifyDataSetChanged();
                }
            }
        });

        holder.tv_name_classify_shop.setText(categoryBean.getName());

        // Visibility is set in both branches because holders are reused across categories.
        if (categoryBean.isSelected()) {
            holder.iv_selectTip_classify_shop.setVisibility(View.VISIBLE);
        } else {
            holder.iv_selectTip_classify_shop.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_list_classify_shop, viewGroup, false);
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_name_classify_shop;
        ImageView iv_selectTip_classify_shop;
        RelativeLayout rl_root_classify;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name_classify_shop = itemView.findViewById(R.id.tv_name_classify_shop);
            iv_selectTip_classify_shop = itemView.findViewById(R.id.iv_selectTip_classify_shop);
            rl_root_classify = itemView.findViewById(R.id.rl_root_classify);
        }
    }

    interface ItemClickListener {
        void click(int pos);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
