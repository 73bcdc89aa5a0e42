/*
 * Shows one paged order list fetched from "RetailInfo/RetailOrderList" with pull-to-refresh and
 * load-more, requesting status "0" here. Subclasses override initList to send another status
 * through the same getList. Tapping an order opens its detail URL in WebViewActivity.
 */
package com.norsavel.chilema_retailer.chilema.mine.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseFragment;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.utils.ListManager;
import com.norsavel.chilema_retailer.common.webview.WebViewActivity;

public class OrderAllFragment extends BaseFragment {
	private XRecyclerView xrv_order;


	private ListManager<OrderListBean> listManager;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order, null);
		xrv_order = (XRecyclerView) view.findViewById(R.id.xrv_order);
		initList();
		return view;
	}

	/**
	 * Called from onCreateView after xrv_order is found, so the view exists when getList binds it.
	 */
	protected void initList() {
		OrderStatusUpBean param = new OrderStatusUpBean();
		param.setStatus("0");
		getList(param);
	}

	protected void getList(OrderStatusUpBean param) {
		// The host activity must be an AppCompatActivity or this cast throws. listManager is
		// assigned before the chain, so the adapter is built over the same list the manager fills
		// and the item click reads.
		listManager = new ListManager<OrderListBean>((AppCompatActivity) getActivity());
		listManager.setRecyclerView(xrv_order)
				.setLayoutManagerType(1)
				.setUrl("RetailInfo/RetailOrderList")
				.setParamsObject(param)
				.setAdapter(new OrderAdapter(getActivity(), listManager.getAllList()))
				.isLoadMore(true)
				.isPullRefresh(true)
				.setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
					@Override
					public JSONArray ReceiveHttpData(String info) {
						// The response info must be a JSON array of orders; it is parsed to beans
						// and handed back to the manager as a JSON array.
						return ListManager.getJSONArrayFromList(JSONObject.parseArray(info, OrderListBean.class));
					}
				})
				.setOnItemClickListener(new ListManager.OnItemClickListener() {
					@Override
					public void OnItemClick(int position) {
						String id = listManager.getAllList().get(position).getOrder_id();
						WebViewActivity.start(getActivity(), new CommonUrl().orderdet + id);
					}

					@Override
					public void OnItemLongClick(int position) {

					}
				})
				.run();

	}


	/**
	 * listManager is null until onCreateView has run, so this must not be called before then.
	 */
	public void refresh() {
		listManager.refresh();
	}
}
