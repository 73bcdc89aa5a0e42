/*
 * Shows a list of strings, one per row inflated from item_orderpopu, each in a single text view.
 * createRecyclerViewHolder sends row clicks and long clicks to the adapter itself. showViewHolder
 * copies the string at the bound position into the holder's text view.
 */
package com.norsavel.chilema_retailer.chilema.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class OrderPopuAdapter extends BaseAdapter<String> {
    private OnButtonClickListenr onButtonClickListenr;

    public OrderPopuAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // toString on a String returns the same text, so this is the entry as stored; a null entry
        // throws NullPointerException here.
        String orderPopuBean = mList.get(position).toString();
        viewHolder.tv_content_orderpopu.setText(orderPopuBean);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and false uses the RecyclerView's layout params without attaching
        // the row, which the RecyclerView does itself.
        View view = mLayoutInflater.inflate(R.layout.item_orderpopu, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_content_orderpopu;

        public BaseViewHolder(View view) {
            super(view);
            tv_content_orderpopu = (TextView) view.findViewById(R.id.tv_content_orderpopu);
        }
    }


}
