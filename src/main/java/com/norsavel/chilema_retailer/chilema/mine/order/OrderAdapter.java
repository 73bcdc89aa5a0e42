/*
 * Binds each order into a card showing shop name, order number, status text, item count, total and
 * shipping fee, plus a nested list of its products. The status string picks a label from
 * statusList and a type for the OrderButton, with status 2 further split by picking method. Every
 * bind builds a fresh product adapter whose row clicks open the order's detail page in
 * WebViewActivity, using the order id.
 */
package com.norsavel.chilema_retailer.chilema.mine.order;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.webview.WebViewActivity;
import com.norsavel.chilema_retailer.common.widget.OrderButton;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter<OrderListBean> {

	private OnButtonClickListenr onButtonClickListenr;

	/**
	 * Labels indexed by numeric order status 0 to 7; indices 0 and 5 are empty strings, so those
	 * statuses show a blank label.
	 */
	private List<String> statusList = new ArrayList<>();

	public OrderAdapter(Context context, List<OrderListBean> list) {
		super(context, list);
		 setStatus();
	}

	private void setStatus() {
		statusList.add("");
		statusList.add("等待买家付款");
		statusList.add("等待卖家发货");
		statusList.add("卖家已发货");
		statusList.add("已完成");
		statusList.add("");
		statusList.add("已评价");
		statusList.add("等待买家自提");
	}

	@Override
	protected void showViewHolder(BaseRecyclerViewHolder holder,
			int position) throws ParseException {
		BaseViewHolder viewHolder = (BaseViewHolder) holder;
		final OrderListBean orderListBean = mList.get(position);

		String tel = orderListBean.getTel();
		String picking_method = orderListBean.getPicking_method();
		String receiving_time = orderListBean.getReceiving_time();
		final String id = orderListBean.getOrder_id();
		String amount_money = orderListBean.getAmount_money();
		String express_money = orderListBean.getExpress_money();
		String seller_name = orderListBean.getSeller_name();
		viewHolder.tv_money.setText("￥" + amount_money);
		String o_status = orderListBean.getO_status();

		// o_status must be non-null, and so must picking_method when the status is 2, since equals
		// is called on them. Status 2 with picking method "1" shows label 2; any other method
		// shows label 7, so picking method "0" gives "等待买家自提".
		if (o_status.equals("2")) {
			//自提订单显示等待自提
			if(picking_method.equals("1")){
				viewHolder.tv_status.setText(statusList.get(Integer.parseInt(o_status)));
			}else{
				viewHolder.tv_status.setText(statusList.get(Integer.parseInt("7")));
			}
		} else if (o_status.matches("[0-7]")) {
			viewHolder.tv_status.setText(statusList.get(Integer.parseInt(o_status)));
		}

		viewHolder.tv_num.setText("共" + orderListBean.getTotal_product() + "件商品 合计:");
		List<OrderListBean.DetailBean> detailBeanList = orderListBean.getDetail();
		// A new layout manager and product adapter are set on every bind, so a recycled card never
		// shows the products of the order it held before.
		viewHolder.rv_pro.setLayoutManager(new LinearLayoutManager(mContext));
		OrderProAdapter orderProAdapter = new OrderProAdapter(mContext, detailBeanList);
		// The click's own position parameter is ignored; any product row opens the same order
		// detail page, built from the order id captured above.
		orderProAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void click(int position) {
				WebViewActivity.start(mContext, new CommonUrl().orderdet + id);
			}
		});
		viewHolder.rv_pro.setAdapter(orderProAdapter);
		String order_sn = orderListBean.getOrder_sn();
		viewHolder.tv_ordernum.setText("订单编号：" + order_sn);

		// Only a status of 0 to 7 configures the OrderButton's type, id, phone and receiving
		// time. Any other status shows "订单状态不存在" and no buttons.
		if (o_status.matches("[0-7]")) {
			//保证o_status只是数字
			if (o_status.equals("2")) {
				//自提订单显示等待自提
				if(picking_method.equals("1")){
					// The button type follows the same split as the label: type 2 for picking
					// method "1", type 7 otherwise, while other statuses use their own digit.
					viewHolder.ob.setOrderType(Integer.parseInt(o_status));
				}else{
					viewHolder.ob.setOrderType(Integer.parseInt("7"));
				}
			} else {
				viewHolder.ob.setOrderType(Integer.parseInt(o_status));
			}
			viewHolder.ob.setOrderId(id);
			viewHolder.ob.setTel(tel);
			viewHolder.ob.setReceiverTime(receiving_time);
		}else{
			viewHolder.ob.setOrderType(-1);
			viewHolder.tv_status.setText("订单状态不存在");
		}

		viewHolder.tv_shopname_order.setText(seller_name);
		viewHolder.tv_express_order.setText("含运费 （￥" + express_money + "）");
	}

	@Override
	protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent,
			int viewType) {
		View view = mLayoutInflater.inflate(R.layout.item_order, parent, false);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		return new BaseViewHolder(view);
	}

	public class BaseViewHolder extends BaseRecyclerViewHolder {
		private TextView tv_ordernum;
		private TextView tv_status;
		private RecyclerView rv_pro;
		private TextView tv_express_order;
		private TextView tv_shopname_order;
		private TextView tv_num;
		private TextView tv_money;
		private OrderButton ob;

		public BaseViewHolder(View itemView) {
			super(itemView);
			tv_ordernum = (TextView) itemView.findViewById(R.id.tv_ordernum_order);
			tv_status = (TextView) itemView.findViewById(R.id.tv_status_order);
			rv_pro = (RecyclerView) itemView.findViewById(R.id.rv_pro_order);
			tv_express_order = (TextView) itemView.findViewById(R.id.tv_express_order);
			tv_shopname_order = (TextView) itemView.findViewById(R.id.tv_shopname_order);
			tv_num = (TextView) itemView.findViewById(R.id.tv_num_orderpro);
			tv_money = (TextView) itemView.findViewById(R.id.tv_money_order);
			ob = (OrderButton) itemView.findViewById(R.id.ob);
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
