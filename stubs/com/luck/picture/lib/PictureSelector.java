// Stand-in for the PictureSelector library (not served): picks images through the system picker (ACTION_GET_CONTENT) for the caller's request code; with cropping on, the result gives each picture centre-cropped to the asked ratio as a JPEG in the app's cache.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    // Settings of the last picker started; obtainMultipleResult applies them to its result.
    private static Context appContext;
    private static boolean crop;
    private static int aspectX = 1;
    private static int aspectY = 1;
    private static int maxSelectNum = 9;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * Images only (PictureMimeType.ofImage()).
     */
    public SelectionModel openGallery(int mimeType) {
        return new SelectionModel();
    }

    /**
     * The pictures of a picker result, at most maxSelectNum; one that cannot be read is left out.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size() && i < maxSelectNum; i++) {
            String type = appContext.getContentResolver().getType(uris.get(i));
            try {
                // The picker was asked for images, so an unnamed type is still one.
                result.add(new LocalMedia(crop ? cropToFile(uris.get(i), i) : null,
                        type != null ? type : "image/jpeg"));
            } catch (IOException e) {
                // left out
            }
        }
        return result;
    }

    private static String cropToFile(Uri uri, int index) throws IOException {
        Bitmap bitmap;
        InputStream in = appContext.getContentResolver().openInputStream(uri);
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        int width = bitmap.getWidth();
        int height = Math.min(bitmap.getHeight(), width * aspectY / aspectX);
        width = height * aspectX / aspectY;
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);
        File file = new File(appContext.getCacheDir(), "picture_crop_" + System.currentTimeMillis() + "_" + index + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getPath();
    }

    public final class SelectionModel {
        private boolean enableCrop;
        private int maxNum = 9;
        private int ratioX = 1;
        private int ratioY = 1;

        private SelectionModel() {
        }

        public SelectionModel enableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        /**
         * The crop is a centred cut with no crop screen, so the screen's options change nothing.
         */
        public SelectionModel rotateEnabled(boolean rotateEnabled) {
            return this;
        }

        public SelectionModel showCropFrame(boolean showCropFrame) {
            return this;
        }

        public SelectionModel showCropGrid(boolean showCropGrid) {
            return this;
        }

        public SelectionModel maxSelectNum(int maxSelectNum) {
            maxNum = maxSelectNum;
            return this;
        }

        public SelectionModel withAspectRatio(int x, int y) {
            ratioX = x;
            ratioY = y;
            return this;
        }

        public void forResult(int requestCode) {
            appContext = activity.getApplicationContext();
            crop = enableCrop;
            maxSelectNum = maxNum;
            aspectX = ratioX;
            aspectY = ratioY;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxNum > 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
