package com.norsavel.chilema_retailer.common.utils.camera;

/**
 * Payload of Public/uploadOne: the address of the uploaded image.
 */
public class ImageBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
