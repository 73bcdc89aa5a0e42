/*
 * Holds a minimum and maximum integral value as strings; each getter returns an empty string
 * instead of null.
 */
package com.norsavel.chilema_retailer.chilema.point;

public class PointUpBean {
    String max_integral;
    String min_integral;

    public String getMin_integral() {
        return min_integral==null?"":min_integral;
    }

    public void setMin_integral(String min_integral) {
        this.min_integral = min_integral;
    }

    public String getMax_integral() {
        return max_integral==null?"":max_integral;
    }

    public void setMax_integral(String max_integral) {
        this.max_integral = max_integral;
    }
}
