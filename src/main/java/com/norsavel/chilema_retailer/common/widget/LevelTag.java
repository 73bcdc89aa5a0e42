/*
 * Shows a level tag made of an icon and a label on a rounded, colored background. The constructor
 * inflates the layout, keeps the icon, the text and the background container, and takes a mutated
 * copy of the container's background drawable. The color and radius setters then change that
 * drawable. The other setters fill in the icon, from a resource or a URL, and the label text.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;

/**
 * 等级展示：图标加文字
 */

public class LevelTag extends RelativeLayout {
    private ImageView iv_icon_lt;
    private TextView tv_text_lt;
    private GradientDrawable mNormalBackground;
    private LinearLayout ll_bg_lt;

    public LevelTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater
                .from(context)
                .inflate(R.layout.weight_leveltag,this,true);

        ll_bg_lt = (LinearLayout) findViewById(R.id.ll_bg_lt);
        // mutate() gives this instance its own drawable state, so changing the color or radius
        // here does not alter other views that share the same background resource. The cast
        // requires the layout's background to be a GradientDrawable, otherwise construction fails
        // with a ClassCastException.
        mNormalBackground = (GradientDrawable) ll_bg_lt.getBackground().mutate();
        iv_icon_lt = (ImageView) findViewById(R.id.iv_icon_lt);
        tv_text_lt = (TextView) findViewById(R.id.tv_text_lt);

        initLevelInfo();
    }

    public LevelTag(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public LevelTag(Context context) {
        this(context, null);
    }

    public void initLevelInfo() {

    }

    /**
     * 设置等级的icon
     * @param res
     */
    public void setLevelIconByRes(int res){
        iv_icon_lt.setImageResource(res);
    }

    public void setLevelIconByUrl(String levelIcon) {
        // A null or empty URL hides the icon with GONE, so it takes no space. Any other value
        // makes it visible again before loading, so a tag that was hidden earlier reappears.
        if (levelIcon == null || levelIcon.isEmpty()) {
            iv_icon_lt.setVisibility(View.GONE);
        } else {
            iv_icon_lt.setVisibility(View.VISIBLE);
            ImageLoad.loadImage(levelIcon, iv_icon_lt);
        }
    }

    /**
     * 设置标签文字
     * @param LevelName
     */
    public void setLevelName(String LevelName){
        // A blank name, including one of only whitespace, is logged and leaves the previous text
        // in place.
        if (LevelName == null || LevelName.trim().equals("")) {
            Logger.i("标签名字为空");
        } else {
            tv_text_lt.setText(LevelName);
        }
    }

    /**
     * 设置背景色
     * @param res
     */
    @SuppressLint("ResourceType")
    @Override
    public void setBackgroundColor(int res) {
        // res is a color value, as View.setBackgroundColor takes; it colors the tag's own background.
        mNormalBackground.setColor(res);
    }

    /**
     * 设置背景的圆角弧度
     * @param radius
     */
    public void setBackgroundRadius(int radius) {
        // The radius is in pixels and applies to all four corners of this instance's mutated
        // drawable.
        mNormalBackground.setCornerRadius(radius);
    }
}
