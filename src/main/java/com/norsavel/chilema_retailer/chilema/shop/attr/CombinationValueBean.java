package com.norsavel.chilema_retailer.chilema.shop.attr;

/**
 * The spec combination matching the chosen values: its id (sent as skv_id) and price.
 */
public class CombinationValueBean {

    private String id;
    private String price;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
