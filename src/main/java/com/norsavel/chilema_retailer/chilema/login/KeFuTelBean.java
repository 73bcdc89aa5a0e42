/*
 * Holds one string, data, whose getter returns an empty string instead of null.
 */
package com.norsavel.chilema_retailer.chilema.login;

public class KeFuTelBean {

    String data;

    public String getData() {
        return data == null ? "" :data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
