/*
 * Shows a user avatar as a circular image. The constructor inflates the layout into this view and
 * keeps its ImageView, and setHeaderImage hands a URL to the image loader.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;

/**
 * 自定义的头像
 */

public class HeaderView extends RelativeLayout {

    private ImageView iv_header_hv;

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater
                .from(context)
                .inflate(R.layout.widget_headerview,this,true);
        // The ImageView is looked up once after inflation, and setHeaderImage relies on this
        // reference already being set.
        iv_header_hv = (ImageView) findViewById(R.id.iv_header_hv);
    }
    public HeaderView(Context context, AttributeSet attrs) {
        // Both shorter constructors funnel into the three-argument one with defStyleAttr 0, so
        // inflation happens exactly once per instance.
        this(context, attrs,0);
    }
    public HeaderView(Context context) {
        this(context, null);
    }


    public void setHeaderImage(String headerUrl){
        ImageLoad.loadCircleImage(headerUrl, iv_header_hv);
    }
}
