// Stand-in for the PictureSelector library (not served): one picked picture.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String cutPath;
    private final String pictureType;

    public LocalMedia(String cutPath, String pictureType) {
        this.cutPath = cutPath;
        this.pictureType = pictureType;
    }

    /**
     * The cropped copy in the app's cache, or null when cropping was off.
     */
    public String getCutPath() {
        return cutPath;
    }

    /**
     * MIME type, e.g. "image/jpeg".
     */
    public String getPictureType() {
        return pictureType;
    }
}
