// Stand-in for the PictureSelector library (not served): the media kinds openGallery takes.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
