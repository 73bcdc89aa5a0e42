/*
 * Carries the status each order list fragment sends as request parameters.
 */
package com.norsavel.chilema_retailer.chilema.mine.order;

public class OrderStatusUpBean {
	String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
