/*
 * Same order list as the base, but requests status "3".
 */
package com.norsavel.chilema_retailer.chilema.mine.order;

public class OrderDSHFragment extends OrderAllFragment {

	@Override
	protected void initList() {
		OrderStatusUpBean param = new OrderStatusUpBean();
		param.setStatus("3");
		getList(param);
	}

}
