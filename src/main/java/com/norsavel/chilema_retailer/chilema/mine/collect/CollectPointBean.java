/*
 * Carries one collected points product as five Strings. Each getter replaces null with "", so a
 * missing i_status reads "" and does not count as "1".
 */
package com.norsavel.chilema_retailer.chilema.mine.collect;

/**
 * One collected points-mall product. i_status "1" marks one still available.
 */
public class CollectPointBean {

    private String product_id;
    private String title;
    /**
     * Kept as a String. When the value is absent the getter returns "", and a numeric parse such
     * as Integer.parseInt rejects that.
     */
    private String required_integral;
    private String master_graph;
    private String i_status;

    public String getProduct_id() {
        return product_id == null ? "" : product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRequired_integral() {
        return required_integral == null ? "" : required_integral;
    }

    public void setRequired_integral(String required_integral) {
        this.required_integral = required_integral;
    }

    public String getMaster_graph() {
        return master_graph == null ? "" : master_graph;
    }

    public void setMaster_graph(String master_graph) {
        this.master_graph = master_graph;
    }

    public String getI_status() {
        return i_status == null ? "" : i_status;
    }

    public void setI_status(String i_status) {
        this.i_status = i_status;
    }
}
