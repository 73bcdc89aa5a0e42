/*
 * Holds one row of the best-shops list as plain string fields. Each getter turns a missing value
 * into a fallback, so an adapter can bind a row without checking for null.
 */
package com.norsavel.chilema_retailer.chilema.best;

/**
 * One shop of the best-shops list. star_level reads "0" when absent, since it is parsed as a number.
 */
public class BestShopListBean {

    private String id;
    private String coupon;
    private String corporate_name;
    /**
     * Kept as text even though it is read as a number. Setting it to null does not reach callers,
     * because getStar_level hands back "0" instead.
     */
    private String star_level;
    /**
     * Returned as "" when absent, so an image loader receives an empty path rather than null.
     */
    private String head_portrait;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoupon() {
        return coupon == null ? "" : coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCorporate_name() {
        return corporate_name == null ? "" : corporate_name;
    }

    public void setCorporate_name(String corporate_name) {
        this.corporate_name = corporate_name;
    }

    public String getStar_level() {
        return star_level == null ? "0" : star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getHead_portrait() {
        return head_portrait == null ? "" : head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }
}
