/*
 * Binds each product detail of one order into a row with picture, name, spec, price and quantity.
 * OrderAdapter creates one per order card and sets its item click listener, and each row registers
 * this adapter as its click and long-click listener.
 */
package com.norsavel.chilema_retailer.chilema.mine.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;

import java.text.ParseException;
import java.util.List;

public class OrderProAdapter extends BaseAdapter<OrderListBean.DetailBean> {

	private OnButtonClickListenr onButtonClickListenr;

	public OrderProAdapter(Context context, List<OrderListBean.DetailBean> list) {
		super(context, list);

	}

	@Override
	protected void showViewHolder(BaseRecyclerViewHolder holder,
			int position) throws ParseException {
		BaseViewHolder viewHolder = (BaseViewHolder) holder;
		// Fields are read as strings and shown with fixed prefixes, so price "12.5" shows "￥12.5"
		// and num "2" shows "x2".
		OrderListBean.DetailBean details = mList.get(position);

		String id = details.getProduct_id();
		String name = details.getProduct_name();
		String num = details.getProduct_num();
		String price = details.getProduct_price();
		String model = details.getProduct_attr();
		String src = details.getMaster_graph();

		viewHolder.tv_name.setText(name);
		// An empty spec clears the text rather than leaving "规格：" with nothing after it, and also
		// clears any spec left from a recycled row.
		if(XStringUtils.isEmpty(model)){
			viewHolder.tv_model.setText("");
		}else{
			viewHolder.tv_model.setText("规格："+model);
		}
		viewHolder.tv_price.setText("￥"+price);
		viewHolder.tv_num.setText("x"+num);
		ImageLoad.loadOrderImage(src,viewHolder.iv_pic, R.drawable.pro_default);
	}

	@Override
	protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent,
			int viewType) {
		// attachToRoot is false because the RecyclerView adds the row itself.
		View view = mLayoutInflater.inflate(R.layout.item_orderpro, parent, false);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		return new BaseViewHolder(view);
	}

	/**
	 * Looks up the five row views once per inflated row so later binds reuse them.
	 */
	public class BaseViewHolder extends BaseRecyclerViewHolder {
		private ImageView iv_pic;
		private TextView tv_name;
		private TextView tv_model;
		private TextView tv_price;
		private TextView tv_num;

		public BaseViewHolder(View itemView) {
			super(itemView);
			iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_model = (TextView) itemView.findViewById(R.id.tv_model);
			tv_price = (TextView) itemView.findViewById(R.id.tv_price);
			tv_num = (TextView) itemView.findViewById(R.id.tv_num);
		}
	}

	public void setOnButtonClickListenr(
			OnButtonClickListenr onButtonClickListenr) {
		this.onButtonClickListenr = onButtonClickListenr;
	}

	public interface OnButtonClickListenr {
		void OnButtonClick(int position);
	}
}
