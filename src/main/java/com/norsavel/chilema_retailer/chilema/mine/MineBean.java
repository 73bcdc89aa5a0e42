/*
 * Holds the summary shown on the retailer's own page; every field is text except the int type.
 */
package com.norsavel.chilema_retailer.chilema.mine;

/**
 * The retailer's summary from retailInfo/My. type 1 means a pay password is set. Getters return ""
 * for null.
 */
public class MineBean {

    private String user_name;
    private String head_portrait;
    /**
     * Kept as text exactly as received, so any arithmetic needs parsing first; "" comes back when
     * it is absent.
     */
    private String balance;
    /**
     * Unlike BestShopListBean, a missing star_level reads here as "" rather than "0", so numeric
     * parsing must cope with empty text.
     */
    private String star_level;
    /**
     * A primitive int, so a value missing from the response reads as 0, which is not 1 and
     * therefore counts as no pay password.
     */
    private int type;
    private String count;

    public String getUser_name() {
        return user_name == null ? "" : user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_portrait() {
        return head_portrait == null ? "" : head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getBalance() {
        return balance == null ? "" : balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getStar_level() {
        return star_level == null ? "" : star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCount() {
        return count == null ? "" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
