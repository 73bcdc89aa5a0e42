/*
 * Loads images into ImageViews through Glide, using the application context for every request so
 * loads follow the application's lifetime rather than a screen's. Each loader passes a path
 * starting with "http" (which also covers "https") to Glide unchanged and otherwise prefixes it
 * with the imageUrl host. The loaders differ in what they do for an empty path and in their
 * request options. handleImagePath normalises relative paths for most loaders so that a slash
 * separates host and path.
 */
package com.norsavel.chilema_retailer.common.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.application.BaseApplication;

public class ImageLoad {

    /**
     * Host prefix for relative paths; it has no trailing slash, so the slash must come from the
     * path.
     */
    private static final String imageUrl = "http://images.example";

    /**
     * 加载图片，相对路径拼接服务器地址
     */
    public static void loadImage(String imgPath, ImageView targetImageView) {
        if (!XStringUtils.isEmpty(imgPath)) {
            if (imgPath.startsWith("http")) {
                Glide.with(BaseApplication.getInstance().getApplicationContext())
                        .load(imgPath)
                        .into(targetImageView);
            } else {
                // Example: "goods/1.jpg" is loaded from imageUrl + "/goods/1.jpg".
                Glide.with(BaseApplication.getInstance().getApplicationContext())
                        .load(imageUrl + handleImagePath(imgPath))
                        .into(targetImageView);
            }
        } else {
            // An empty path still starts a request with an empty string as the model, so Glide
            // replaces any earlier request on this view.
            Glide.with(BaseApplication.getInstance().getApplicationContext())
                    .load("")
                    .into(targetImageView);
        }
    }

    /**
     * 加载图片，加载失败时显示指定图片
     */
    public static void loadOrderImage(String imgPath, ImageView targetImageView,int placeHolder) {
        if (!XStringUtils.isEmpty(imgPath)) {
            if (imgPath.startsWith("http")) {
                // The placeHolder resource id is used only as the error image.
                RequestOptions options = new RequestOptions().error(placeHolder);
                Glide.with(BaseApplication.getInstance().getApplicationContext())
                     .load(imgPath)
                     .apply(options)
                     .into(targetImageView);
            } else {
                RequestOptions options2 = new RequestOptions().error(placeHolder);
                Glide.with(BaseApplication.getInstance().getApplicationContext())
                     .load(imageUrl + handleImagePath(imgPath))
                     .apply(options2)
                     .into(targetImageView);
            }
        } else {
            // The request still goes out for an empty path, so the error image appears if this
            // load fails.
            RequestOptions options2 = new RequestOptions().error(placeHolder);
            Glide.with(BaseApplication.getInstance().getApplicationContext())
                    .load("")
                    .apply(options2)
                    .into(targetImageView);
        }
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(String imgPath, final ImageView imageView) {
        // Unlike the other loaders, an empty path makes no call here, so the view keeps whatever
        // it showed before.
        if (!XStringUtils.isEmpty(imgPath)) {
            if (imgPath.startsWith("http")) {
                if (BaseApplication.getInstance().getApplicationContext() != null) {
                    // header_default is shown while loading and again if the load fails;
                    // CircleCrop rounds the result.
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.header_default)
                            .placeholder(R.drawable.header_default)
                            .transforms(new CircleCrop());
                    Glide.with(BaseApplication.getInstance().getApplicationContext())
                            .load(imgPath)
                            .apply(options)
                            .into(imageView);
                }
            } else {
                if (BaseApplication.getInstance().getApplicationContext() != null) {
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.header_default)
                            .placeholder(R.drawable.header_default)
                            .transforms(new CircleCrop());
                    Glide.with(BaseApplication.getInstance().getApplicationContext())
                            .load(imageUrl + handleImagePath(imgPath))
                            .apply(options)
                            .into(imageView);
                }
            }
        }
    }

    /**
     * 加载图片，路径为空时显示上传图标
     */
    public static void loadImageSend(String imgPath, ImageView targetImageView) {
        if (!XStringUtils.isEmpty(imgPath)) {
            // The log always prints imageUrl joined with the path, even when the path starts with
            // "http" and is loaded unchanged.
            Logger.i("-------img:" + imageUrl + handleImagePath(imgPath));
            if (imgPath.startsWith("http")) {
                RequestOptions options = new RequestOptions();
                Glide.with(BaseApplication.getInstance().getApplicationContext())
                        .load(imgPath)
                        .apply(options)
                        .into(targetImageView);
            } else {
                RequestOptions options = new RequestOptions();
                Glide.with(BaseApplication.getInstance().getApplicationContext())
                        .load(imageUrl + handleImagePath(imgPath))
                        .apply(options)
                        .into(targetImageView);
            }
        } else {
            // An empty path shows the local icon_upload drawable instead of a remote image.
            RequestOptions options = new RequestOptions();
            Glide.with(BaseApplication.getInstance().getApplicationContext())
                    .load(R.drawable.icon_upload)
                    .apply(options)
                    .into(targetImageView);
        }
    }

    /**
     * A null path becomes "/", "a.jpg" becomes "/a.jpg", and "/a.jpg" is returned unchanged.
     */
    private static String handleImagePath(String path) {
        if (path == null) {
            path = "";
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return path;
    }

    public static void loadBackground(String path,final ImageView imageView,boolean isCircle){
        // An empty path makes no request and leaves the current background as it is.
        if (!XStringUtils.isEmpty(path)) {
            RequestOptions options = new RequestOptions();
            if(isCircle){
                // A new options object replaces the default one, so the circle case carries only
                // centerCrop and CircleCrop.
                options = new RequestOptions().centerCrop().transforms(new CircleCrop());
            }
            if (path.startsWith("http")) {
                Glide.with(BaseApplication.getInstance().getApplicationContext())
                        .load(path)
                        .apply(options)
                        .into(new SimpleTarget<Drawable>() {
                            // The drawable is set as the view's background, not its image content;
                            // if the load fails this callback is not called and the background
                            // stays unchanged.
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                imageView.setBackground(resource);
                            }
                        });
            } else {
                // Relative paths here are joined to imageUrl directly, without handleImagePath, so
                // "a.jpg" gives imageUrl + "a.jpg" with no slash between them.
                Glide.with(BaseApplication.getInstance().getApplicationContext())
                        .load(imageUrl + path)
                        .apply(options)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                imageView.setBackground(resource);
                            }
                        });
            }
        }
    }
}
