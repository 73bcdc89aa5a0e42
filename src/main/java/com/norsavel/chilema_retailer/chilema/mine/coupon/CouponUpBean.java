/*
 * Request parameter holder for the coupon list, where getType returns "" instead of null.
 */
package com.norsavel.chilema_retailer.chilema.mine.coupon;

public class CouponUpBean {
    String type;

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
