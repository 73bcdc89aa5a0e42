package com.norsavel.chilema_retailer.chilema.mine.coupon;

import com.norsavel.chilema_retailer.chilema.shop.CouponBean;

import java.util.List;

/**
 * The user's coupons of one shop. list may be null.
 */
public class CouponBeanW {

    private String corporate_name;
    private List<ListBean> list;

    public String getCorporate_name() {
        return corporate_name == null ? "" : corporate_name;
    }

    public void setCorporate_name(String corporate_name) {
        this.corporate_name = corporate_name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A shop coupon plus the id of the shop it is used in.
     */
    public static class ListBean extends CouponBean {

        private String retailers_id;

        public String getRetailers_id() {
            return retailers_id == null ? "" : retailers_id;
        }

        public void setRetailers_id(String retailers_id) {
            this.retailers_id = retailers_id;
        }
    }
}
