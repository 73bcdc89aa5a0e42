/*
 * Same order list as the base, but requests status "1".
 */
package com.norsavel.chilema_retailer.chilema.mine.order;

public class OrderDFKFragment extends OrderAllFragment {

	@Override
	protected void initList() {
		OrderStatusUpBean param = new OrderStatusUpBean();
		param.setStatus("1");
		getList(param);
	}

}
