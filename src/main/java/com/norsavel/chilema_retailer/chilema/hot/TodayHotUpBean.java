/*
 * Carries the two sort parameters for the hot-list request as strings; both getters return an
 * empty string instead of null, so callers can call equals on them directly.
 */
package com.norsavel.chilema_retailer.chilema.hot;

public class TodayHotUpBean {


    String sales_volume;
    String price_sort;

    public String getSales_volume() {
        return sales_volume == null ? "" :sales_volume;
    }

    public void setSales_volume(String sales_volume) {
        this.sales_volume = sales_volume;
    }

    public String getPrice_sort() {
        return price_sort == null ? "" :price_sort;
    }

    public void setPrice_sort(String price_sort) {
        this.price_sort = price_sort;
    }
}
