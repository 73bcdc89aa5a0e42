/*
 * Lists strings as one-choice rows: a line of text with a checkbox drawn at its right end. Views
 * are made in createRecyclerViewHolder, where the row is inflated, given this adapter as its click
 * and long-click listener, and held in BaseViewHolder. Binding in showViewHolder writes the text
 * and chooses the checked icon only for the row matching the static currentPosition.
 */
package com.norsavel.chilema_retailer.chilema.shop.popuadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class InvoiceHeadertPopuAdapter extends BaseAdapter<String> {

    private OnButtonClickListenr onButtonClickListenr;
    //当前选中的位置
    public static int currentPosition;

    public InvoiceHeadertPopuAdapter(Context context, List<String> data) {
        super(context, data);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {

        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        String string=mList.get(position).toString();
        viewHolder.tv_content_orderpopu.setText(string);


        // The zeros leave the left, top and bottom drawables empty, so only the end icon changes.
        // Example: currentPosition 1 with three rows gives unchecked, checked, unchecked.
        if(currentPosition==position){
            viewHolder.tv_content_orderpopu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkbox2on, 0);
        }else {
            viewHolder.tv_content_orderpopu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkbox2, 0);
        }


    }


    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {

        // Inflated with the parent for layout params but not attached, as the list adds the view
        // itself.
        View view = mLayoutInflater.inflate(R.layout.item_orderpopu, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        //添加事件监听
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private   TextView tv_content_orderpopu;

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Looked up once here so binding can reuse the field instead of searching the view
            // each time.
            tv_content_orderpopu = (TextView) itemView.findViewById(R.id.tv_content_orderpopu);
        }
    }


    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {
        void OnButtonClick(int position);
    }
}
