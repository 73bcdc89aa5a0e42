/*
 * Holds an int resID, a title and a star text; title and star read as "" when unset, and resID
 * reads as 0 until set.
 */
package com.norsavel.chilema_retailer.chilema.home;

public class HomeBestListBean {
    int resID;
    String title;
    String star;

    public int getResID() {
        return resID;
    }

    public void setResID(int resID) {
        this.resID = resID;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStar() {
        return star == null ? "" : star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
