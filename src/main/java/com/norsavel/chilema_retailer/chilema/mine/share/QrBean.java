package com.norsavel.chilema_retailer.chilema.mine.share;

/**
 * The invite code and the url of its QR image.
 */
public class QrBean {

    private String code;
    private String path;

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPath() {
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
