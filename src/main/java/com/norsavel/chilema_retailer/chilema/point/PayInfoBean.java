/*
 * Carries an order id, order serial number, payment info and pickup code, all as strings. Each
 * getter returns an empty string when its field is null, so callers can display or compare the
 * values without checking for null.
 */
package com.norsavel.chilema_retailer.chilema.point;

public class PayInfoBean {
    String order_id;
    String order_sn;
    String payinfo;
    String pickup_code;

    public String getPickup_code() {
        return pickup_code == null ? "" : pickup_code;
    }

    public void setPickup_code(String pickup_code) {
        this.pickup_code = pickup_code;
    }

    public String getOrder_sn() {
        return order_sn == null ? "" : order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_id() {
        return order_id == null ? "" : order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPayinfo() {
        return payinfo == null ? "" : payinfo;
    }

    public void setPayinfo(String payinfo) {
        this.payinfo = payinfo;
    }
}
