/*
 * Holds one coupon's fields for both coupon list adapters, which read the amounts, expiry text,
 * category name and mc_status to fill a row and pick its button. Most string getters return ""
 * instead of null, so callers can concatenate or test emptiness without a null check.
 * getCategory_id and getFailure_time do not do this and may return null.
 */
package com.norsavel.chilema_retailer.chilema.shop;

public class CouponBean {

    private String instructions;
    private String name;
    private String id;
    private String type;
    private String category_name;
    private String full_money;
    private String minus_money;
    /**
     * Both coupon adapters show the get button when this is 0 and the received button for any
     * other value.
     */
    private int mc_status;
    private String category_id;

    public String getInstructions() {
        return instructions == null ? "" : instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory_name() {
        return category_name == null ? "" : category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getFull_money() {
        return full_money == null ? "" : full_money;
    }

    public void setFull_money(String full_money) {
        this.full_money = full_money;
    }

    public String getMinus_money() {
        return minus_money == null ? "" : minus_money;
    }

    public void setMinus_money(String minus_money) {
        this.minus_money = minus_money;
    }

    public int getMc_status() {
        return mc_status;
    }

    public void setMc_status(int mc_status) {
        this.mc_status = mc_status;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    /**
     * The adapters pass this straight to TextView.setText, so a null value shows as empty text.
     */
    private String failure_time;

    public String getFailure_time() {
        return failure_time;
    }

    public void setFailure_time(String failure_time) {
        this.failure_time = failure_time;
    }
}
