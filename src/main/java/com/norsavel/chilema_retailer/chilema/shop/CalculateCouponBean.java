/*
 * Carries the figures of an order price calculation: order amount, postage flag, postage amount
 * and discount, all strings except the int postage_status. Only getMinus_money turns null into "";
 * the other getters may return null.
 */
package com.norsavel.chilema_retailer.chilema.shop;

public class CalculateCouponBean {

    private String order_money;
    private int postage_status;
    private String postage;
    private String minus_money;

    public String getMinus_money() {
        return minus_money == null ? "" : minus_money;
    }

    public void setMinus_money(String minus_money) {
        this.minus_money = minus_money;
    }

    public int getPostage_status() {
        return postage_status;
    }

    public void setPostage_status(int postage_status) {
        this.postage_status = postage_status;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }
}
