/*
 * Check-style button that shows a label and one of two icons read from XML attributes, flipping
 * between the icons on each tap. The isChoose flag and the shown icon change together in the click
 * handler and in setChoose and setNone. Callers read the state as a boolean, or as 2 for chosen
 * and 1 for not chosen.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;

public class ChooseButton extends LinearLayout{

    private int choose;
    private int none;
    private ImageView iv_icon;
    private boolean isChoose = false;
    private LinearLayout ll_roo_cb;

    public ChooseButton(Context context) {
        this(context,null);
    }

    public ChooseButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_choose_button,this,true);

        iv_icon = findViewById(R.id.iv_icon);
        ll_roo_cb = findViewById(R.id.ll_roo_cb);
        TextView tv_name = findViewById(R.id.tv_name);


        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ChooseButton, defStyleAttr, 0);
        String name = typedArray.getString(R.styleable.ChooseButton_cb_name);
        tv_name.setText(name);

        // When an icon attribute is missing, the resource id falls back to defStyleAttr, which is
        // 0 when the shorter constructors are used.
        choose = typedArray.getResourceId(R.styleable.ChooseButton_cb_choose,defStyleAttr);
        none = typedArray.getResourceId(R.styleable.ChooseButton_cb_none,defStyleAttr);
        // The button starts unchosen, matching the initial false of isChoose.
        iv_icon.setImageResource(none);
        typedArray.recycle();//回收资源

        ll_roo_cb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isChoose){//true
                    iv_icon.setImageResource(none);
                }else {//false
                    iv_icon.setImageResource(choose);
                }
                // The flag flips after the icon is set. From false, the choose icon is shown and
                // the flag then becomes true.
                isChoose = !isChoose;
            }
        });

    }


    /**
     * 设置为选中
     */
    public void setChoose(){
        iv_icon.setImageResource(choose);
        isChoose = true;
    }

    /**
     * 设置未选中
     */
    public void setNone(){
        iv_icon.setImageResource(none);
        isChoose = false;
    }

    public boolean getChooseType(){
        return isChoose;
    }

    public int getChooseTypeInt(){
        return isChoose?2:1;
    }
}
