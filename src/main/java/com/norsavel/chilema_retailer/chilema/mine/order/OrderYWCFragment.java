/*
 * Same order list as the base, but requests status "4".
 */
package com.norsavel.chilema_retailer.chilema.mine.order;

public class OrderYWCFragment extends OrderAllFragment {

	@Override
	protected void initList() {
		OrderStatusUpBean param = new OrderStatusUpBean();
		param.setStatus("4");
		getList(param);
	}

}
