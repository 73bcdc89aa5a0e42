/*
 * Plain holder for a coupon offered on an order: id, spend threshold and discount, all strings.
 * Unlike CouponBean, every getter returns the raw value, which may be null.
 */
package com.norsavel.chilema_retailer.chilema.shop;

public class OrderCouponBean {

    private String id;
    private String full_money;
    private String minus_money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFull_money() {
        return full_money;
    }

    public void setFull_money(String full_money) {
        this.full_money = full_money;
    }

    public String getMinus_money() {
        return minus_money;
    }

    public void setMinus_money(String minus_money) {
        this.minus_money = minus_money;
    }
}
