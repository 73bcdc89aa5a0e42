package com.norsavel.chilema_retailer.chilema.login;

/**
 * The open-screen ad: image path and the HTML shown when it is tapped. Getters return "" for null.
 */
public class SplashBean {

    private String address;
    private String content;

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
