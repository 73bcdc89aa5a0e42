/*
 * Builds a title bar from an inflated layout, with a back area on the left, a title, and a right
 * slot that shows either text or an image, plus an optional second image. The constructor reads
 * the tb_ attributes, sets the content and visibility of each part, and wires click handlers. The
 * handlers forward to up to two listeners, which can be set afterwards because they are read at
 * click time. The back area can also finish the hosting activity.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;

public class TitleBar extends RelativeLayout {
    private TextView tv_title;
    private LinearLayout ll_right;
    private LinearLayout ll_back;
    private TextView tv_right;
    private ImageView iv_right;
    private ImageView iv_left_img;
    private ImageView iv_right_second;
    private RelativeLayout titlebar;
    private TitlebarClick onTitlebarClickListener;
    private TitlebarRightSecondClick onTitlebarRightSecondClick;
    private ImageView iv_back_arror;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this makes the layout's views children of the bar, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_titlebar, this, true);
        titlebar = (RelativeLayout) findViewById(R.id.titlebar);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_right_second = (ImageView) findViewById(R.id.iv_right_second);
        iv_back_arror = (ImageView) findViewById(R.id.iv_back_arror);
        iv_left_img = (ImageView) findViewById(R.id.iv_left_img);
        // The resource-id defaults are defStyleAttr, which is 0 through the shorter constructors,
        // so the != 0 checks below mean "attribute set".
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyleAttr, 0);
        String title = typedArray.getString(R.styleable.TitleBar_tb_title);
        String rightText = typedArray.getString(R.styleable.TitleBar_tb_rightText);
        int rightImageId = typedArray.getResourceId(R.styleable.TitleBar_tb_rightImg, defStyleAttr);
        int rightImageSecondId = typedArray.getResourceId(R.styleable.TitleBar_tb_rightImgSecond, defStyleAttr);
        int leftImgId = typedArray.getResourceId(R.styleable.TitleBar_tb_leftImg, defStyleAttr);
        boolean showBack = typedArray.getBoolean(R.styleable.TitleBar_tb_isShowBack, true);
        boolean showBackground = typedArray.getBoolean(R.styleable.TitleBar_tb_isShowBg, true);
        boolean isBack = typedArray.getBoolean(R.styleable.TitleBar_tb_isBack, true);
        if (rightImageSecondId != 0) {
            iv_right_second.setImageResource(rightImageSecondId);
            iv_right_second.setVisibility(VISIBLE);
        }
        if (!showBackground) {
            titlebar.setBackgroundColor(0);
        }
        if (title != null && !TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (rightText != null && !TextUtils.isEmpty(rightText)) {
            tv_right.setText(rightText);
            tv_right.setVisibility(VISIBLE);
            iv_right.setVisibility(GONE);
        }

        // When both tb_rightText and tb_rightImg are set, this block runs last, so the image shows
        // and the text is hidden.
        if (rightImageId != 0) {
            iv_right.setImageResource(rightImageId);
            tv_right.setVisibility(GONE);
            iv_right.setVisibility(VISIBLE);
        }
        // A left image replaces the back arrow and makes the back area visible, but the
        // tb_isShowBack check below runs afterwards and can still hide the whole area.
        if (leftImgId != 0) {
            iv_left_img.setImageResource(leftImgId);
            iv_left_img.setVisibility(VISIBLE);
            iv_back_arror.setVisibility(GONE);
            ll_back.setVisibility(VISIBLE);
        }

        if (showBack) {
            ll_back.setVisibility(VISIBLE);
        } else {
            ll_back.setVisibility(GONE);
        }
        // The whole right container takes the click, whether it shows the text or the image.
        ll_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTitlebarClickListener != null) onTitlebarClickListener.onRightClick();
            }
        });

        iv_right_second.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listeners are told, the TitlebarClick one first.
                if (onTitlebarClickListener != null) onTitlebarClickListener.onRightSecondClick();
                if (onTitlebarRightSecondClick != null) onTitlebarRightSecondClick.onRightSecondClick();
            }
        });

        ll_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With tb_isBack true, which is the default, the activity finishes before
                // onBackClick is called; this path casts the context, so the bar has to be
                // inflated with an AppCompatActivity context.
                if (isBack) {
                    ((AppCompatActivity) context).finish();
                }
                if (onTitlebarClickListener != null) onTitlebarClickListener.onBackClick();
            }
        });
        typedArray.recycle();
    }


    public void setTitle(String t) {
        tv_title.setText(t);
    }

    /**
     * Shows t on the right in place of the right image, as tb_rightText does.
     */
    public void setRightText(String t) {
        tv_right.setText(t);
        tv_right.setVisibility(VISIBLE);
        iv_right.setVisibility(GONE);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns these callbacks off.
     */
    public void setOnTitlebarClickListener(TitlebarClick listener) {
        this.onTitlebarClickListener = listener;
    }

    public void setOnTitlebarRightSecondClick(TitlebarRightSecondClick listener) {
        this.onTitlebarRightSecondClick = listener;
    }

    public void setRightSecond(int resId) {
        // Changes only the image and leaves the view's visibility unchanged.
        iv_right_second.setImageResource(resId);
    }

    public void setRightImage(int resId) {
        // Unlike setRightText, this does not touch visibility, so after setRightText the new image
        // stays hidden.
        iv_right.setImageResource(resId);
    }

    /**
     * Implementers must handle all three events; onRightSecondClick here fires alongside the
     * separate TitlebarRightSecondClick listener.
     */
    public interface TitlebarClick {
        void onRightClick();

        void onBackClick();

        void onRightSecondClick();
    }

    /**
     * For callers that need only the second right image.
     */
    public interface TitlebarRightSecondClick {
        void onRightSecondClick();
    }
}
