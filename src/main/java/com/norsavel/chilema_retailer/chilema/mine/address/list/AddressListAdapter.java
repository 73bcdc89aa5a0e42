/*
 * Binds each AddressDetialBean to a row inflated from item_address_list. createRecyclerViewHolder
 * registers the adapter itself as the row's click and long-click listener. showViewHolder then
 * fills the four views of that row from the bean at the given position.
 */
package com.norsavel.chilema_retailer.chilema.mine.address.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

/**
 * One address per row: receiver, phone, the joined region and street, and a mark on the default
 * one (is_default "1").
 */
public class AddressListAdapter extends BaseAdapter<AddressDetialBean> {

    public AddressListAdapter(Context context, List<AddressDetialBean> list) {
        super(context, list);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        AddressDetialBean bean = mList.get(position);
        viewHolder.tv_name_addresslist.setText(bean.getUser_name());
        viewHolder.tv_phone_addresslist.setText(bean.getPhone());
        // The parts are joined with no separator, and each getter turns null into "", so a missing
        // part simply drops out. Example: province_name "A", city_name null, area_name "C" and
        // address "D" give "ACD".
        viewHolder.tv_address_addresslist.setText(bean.getProvince_name() + bean.getCity_name() + bean.getArea_name() + bean.getAddress());
        // equals cannot throw here because the getter never returns null. Any value other than
        // "1", including "", sets GONE, so the mark takes no space.
        viewHolder.tv_default_addresslist.setVisibility(bean.getIs_default().equals("1") ? View.VISIBLE : View.GONE);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_address_list, parent, false);
        // The same adapter instance listens on every row.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        private final TextView tv_name_addresslist;
        private final TextView tv_phone_addresslist;
        private final TextView tv_address_addresslist;
        private final TextView tv_default_addresslist;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name_addresslist = (TextView) itemView.findViewById(R.id.tv_name_addresslist);
            tv_phone_addresslist = (TextView) itemView.findViewById(R.id.tv_phone_addresslist);
            tv_address_addresslist = (TextView) itemView.findViewById(R.id.tv_address_addresslist);
            tv_default_addresslist = (TextView) itemView.findViewById(R.id.tv_default_addresslist);
        }
    }
}
