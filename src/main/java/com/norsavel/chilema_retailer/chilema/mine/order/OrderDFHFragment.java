/*
 * Same order list as the base, but requests status "2".
 */
package com.norsavel.chilema_retailer.chilema.mine.order;

public class OrderDFHFragment extends OrderAllFragment {

	@Override
	protected void initList() {
		OrderStatusUpBean param = new OrderStatusUpBean();
		param.setStatus("2");
		getList(param);
	}

}
