/*
 * Draws a clickable text view whose background and text color change with its state: pressed or
 * focused, disabled, enabled and not selected, and enabled and selected. The constructors run
 * setup once, which reads the stv_ attributes and builds four GradientDrawables that share one
 * corner radius and one dash pattern. It registers them in a StateListDrawable that becomes the
 * background, while a ColorStateList over the same state sets drives the text color. Each public
 * setter changes its fields and then repaints only the drawable or color list it affects.
 * onMeasure reapplies the half-height radius whenever round mode is on.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.norsavel.chilema_retailer.R;

public class SuperTextView extends AppCompatTextView {

    /**
     * One shape per visual state; every setter below changes these same instances, which stay
     * registered in mStateBackground, so a change shows without adding the states again.
     */
    private GradientDrawable mNormalBackground;
    private GradientDrawable mPressedBackground;
    private GradientDrawable mUnableBackground;
    private GradientDrawable mSelectBackground;

    /**
     * Either the background already on the view, when that is a StateListDrawable, or a new one;
     * setup appends the four shapes to it.
     */
    private StateListDrawable mStateBackground;//背景

    /**
     * Five state sets, indexed 0 pressed, 1 focused, 2 enabled and not selected, 3 disabled, 4
     * enabled and selected; the same array is passed to ColorStateList, so its order must match
     * the color array built in setTextColor().
     */
    private int[][] states;

    /**
     * Text colors start at 0, but setup always replaces them with either the stv_ attribute or the
     * color the view's existing text colors give for that state.
     */
    private int mNormalTextColor = 0;
    private int mPressedTextColor = 0;
    private int mUnableTextColor = 0;
    private int mSelectTextColor = 0;
    ColorStateList mTextColorStateList;

    /**
     * Fade time in milliseconds, used both for fading in the new state's background and fading out
     * the old one; 0 switches instantly.
     */
    private int mDuration = 0;
    /**
     * Corner radius in pixels; attributes give a whole pixel size, but it is kept as a float so
     * setRound can store half a pixel.
     */
    private float mRadius = 0;
    /**
     * When true, onMeasure resets the radius to half the measured height on every measure pass.
     */
    private boolean mRound;

    /**
     * Dash length and gap in pixels, shared by all four borders; a dash width of 0 gives a solid
     * border.
     */
    private float mStrokeDashWidth = 0;
    private float mStrokeDashGap = 0;

    /**
     * Border width per state in pixels; 0 draws no border for that state.
     */
    private int mNormalStrokeWidth = 0;
    private int mPressedStrokeWidth = 0;
    private int mUnableStrokeWidth = 0;
    private int mSelectStrokeWidth = 0;

    private int mNormalStrokeColor = 0;
    private int mPressedStrokeColor = 0;
    private int mUnableStrokeColor = 0;
    private int mSelectStrokeColor = 0;

    /**
     * Fill colors default to fully transparent when their attribute is absent.
     */
    private int mNormalBackgroundColor = 0;
    private int mPressedBackgroundColor = 0;
    private int mUnableBackgroundColor = 0;
    private int mSelectBackgroundColor = 0;

    /**
     * Both shorter constructors end here, so setup runs once per instance.
     */
    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    //设置SuperTextView属性
    private void setup(AttributeSet attrs) {
        //设置为可单击
        setClickable(true);
        //设置可获得焦点
        setFocusable(true);
        //每个状态的状态集
        states = new int[5][];
        //TextView已有的被单击后的背景
        Drawable bgDrawable = getBackground();
        // A StateListDrawable already set as the background is kept, and the new states are
        // appended after its own; since the first matching entry wins, its existing states take
        // precedence. Any other background is replaced.
        if (null != bgDrawable && bgDrawable instanceof StateListDrawable) {
            //要有点击后的效果
            mStateBackground = (StateListDrawable) bgDrawable;
        } else {
            //没有就new一个
            mStateBackground = new StateListDrawable();
        }

        //new 4种状态的背景
        mNormalBackground = new GradientDrawable();
        mPressedBackground = new GradientDrawable();
        mUnableBackground = new GradientDrawable();
        mSelectBackground = new GradientDrawable();

        //点击
        states[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        //获得焦点
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        //不可用
        states[3] = new int[]{-android.R.attr.state_enabled};
        //可用
        states[2] = new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected};
        //选中
        states[4] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};

        // All stv_ attributes come from this one TypedArray, which must stay unrecycled until the
        // last read at the end of setup.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SuperTextView);

        //得到每个文字的颜色
        mTextColorStateList = getTextColors();
        //返回设置后的状态颜色
        int normalColor = mTextColorStateList.getColorForState(states[2], getCurrentTextColor());
        // Each default is the color the current text color list gives for that state set, falling
        // back to the current color; a single plain text color therefore becomes the default for
        // all four states.
        int pressedColor = mTextColorStateList.getColorForState(states[0], getCurrentTextColor());
        int unableColor = mTextColorStateList.getColorForState(states[3], getCurrentTextColor());
        int seleColor = mTextColorStateList.getColorForState(states[4], getCurrentTextColor());
        // An stv_ text color attribute, when present, overrides the derived default for its state.
        mNormalTextColor = a.getColor(R.styleable.SuperTextView_stv_normalTextColor, normalColor);
        mPressedTextColor = a.getColor(R.styleable.SuperTextView_stv_pressedTextColor, pressedColor);
        mUnableTextColor = a.getColor(R.styleable.SuperTextView_stv_unableTextColor, unableColor);
        mSelectTextColor = a.getColor(R.styleable.SuperTextView_stv_selectTextColor, seleColor);
        //设置文字的颜色
        setTextColor();
        //动画时间
        mDuration = a.getInteger(R.styleable.SuperTextView_stv_animationDuration, mDuration);
        //设置显示动画的时间（毫秒）
        mStateBackground.setEnterFadeDuration(mDuration);
        mStateBackground.setExitFadeDuration(mDuration);
        //设置每应的颜色
        mNormalBackgroundColor = a.getColor(R.styleable.SuperTextView_stv_normalBackgroundColor, 0x00000000);
        mPressedBackgroundColor = a.getColor(R.styleable.SuperTextView_stv_pressedBackgroundColor, 0x00000000);
        mUnableBackgroundColor = a.getColor(R.styleable.SuperTextView_stv_unableBackgroundColor, 0x00000000);
        mSelectBackgroundColor = a.getColor(R.styleable.SuperTextView_stv_selectBackgroundColor, 0x00000000);
        mNormalBackground.setColor(mNormalBackgroundColor);
        mPressedBackground.setColor(mPressedBackgroundColor);
        mUnableBackground.setColor(mUnableBackgroundColor);
        mSelectBackground.setColor(mSelectBackgroundColor);
        //圆角矩形
        mRadius = a.getDimensionPixelSize(R.styleable.SuperTextView_stv_radius, 0);
        // stv_round cannot be applied here because the height is not known yet; onMeasure applies
        // it.
        mRound = a.getBoolean(R.styleable.SuperTextView_stv_round, false);
        mNormalBackground.setCornerRadius(mRadius);
        mPressedBackground.setCornerRadius(mRadius);
        mUnableBackground.setCornerRadius(mRadius);
        mSelectBackground.setCornerRadius(mRadius);
        //虚线宽度
        mStrokeDashWidth = a.getDimensionPixelSize(R.styleable.SuperTextView_stv_strokeDashWidth, 0);
        mStrokeDashGap = a.getDimensionPixelSize(R.styleable.SuperTextView_stv_strokeDashGap, 0);
        //边框宽度
        mNormalStrokeWidth = a.getDimensionPixelSize(R.styleable.SuperTextView_stv_normalStrokeWidth, 0);
        mPressedStrokeWidth = a.getDimensionPixelSize(R.styleable.SuperTextView_stv_pressedStrokeWidth, 0);
        mUnableStrokeWidth = a.getDimensionPixelSize(R.styleable.SuperTextView_stv_unableStrokeWidth, 0);
        mSelectStrokeWidth = a.getDimensionPixelSize(R.styleable.SuperTextView_stv_selectStrokeWidth, 0);
        mNormalStrokeColor = a.getColor(R.styleable.SuperTextView_stv_normalStrokeColor, 0x00000000);
        mPressedStrokeColor = a.getColor(R.styleable.SuperTextView_stv_pressedStrokeColor, 0x00000000);
        mUnableStrokeColor = a.getColor(R.styleable.SuperTextView_stv_unableStrokeColor, 0x00000000);
        mSelectStrokeColor = a.getColor(R.styleable.SuperTextView_stv_selectStrokeColor, 0x00000000);
        // Applies color, width and the shared dash to all four shapes at once.
        setStroke();
        //状态不同背景的不同
        mStateBackground.addState(states[0], mPressedBackground);
        mStateBackground.addState(states[1], mPressedBackground);
        mStateBackground.addState(states[3], mUnableBackground);
        mStateBackground.addState(states[2], mNormalBackground);
        mStateBackground.addState(states[4], mSelectBackground);
        //设置背景给控件
        setBackgroundDrawable(mStateBackground);
        //回收
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super must run first so that getMeasuredHeight() in setRound returns this pass's height;
        // with round on and a measured height of 48 px, the radius becomes 24.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setRound(mRound);
    }

    /**
     * 设置正常状态边框颜色
     */
    public void setNormalStrokeColor(@ColorInt int normalStrokeColor) {
        // Only the normal shape is repainted; its width and the shared dash are reused from the
        // fields.
        mNormalStrokeColor = normalStrokeColor;
        setStroke(mNormalBackground, mNormalStrokeColor, mNormalStrokeWidth);
    }

    public void setPressedStrokeColor(@ColorInt int pressedStrokeColor) {
        mPressedStrokeColor = pressedStrokeColor;
        setStroke(mPressedBackground, mPressedStrokeColor, mPressedStrokeWidth);
    }

    public void setUnableStrokeColor(@ColorInt int unableStrokeColor) {
        mUnableStrokeColor = unableStrokeColor;
        setStroke(mUnableBackground, mUnableStrokeColor, mUnableStrokeWidth);
    }

    public void setSelectStrokeColor(@ColorInt int selectStrokeColor) {
        mSelectStrokeColor = selectStrokeColor;
        setStroke(mSelectBackground, mSelectStrokeColor, mSelectStrokeWidth);
    }

    /**
     * Sets all four border colors and repaints every shape in one pass through setStroke().
     */
    public void setStateStrokeColor(@ColorInt int normalStrokeColor,
                                    @ColorInt int pressedStrokeColor,
                                    @ColorInt int unableStrokeColor,
                                    @ColorInt int selectStrokeColor) {
        mNormalStrokeColor = normalStrokeColor;
        mPressedStrokeColor = pressedStrokeColor;
        mUnableStrokeColor = unableStrokeColor;
        mSelectStrokeColor = selectStrokeColor;
        setStroke();
    }

    /**
     * 设置正常状态边框宽度
     */
    public void setNormalStrokeWidth(int normalStrokeWidth) {
        mNormalStrokeWidth = normalStrokeWidth;
        setStroke(mNormalBackground, mNormalStrokeColor, mNormalStrokeWidth);
    }

    public void setPressedStrokeWidth(int pressedStrokeWidth) {
        mPressedStrokeWidth = pressedStrokeWidth;
        setStroke(mPressedBackground, mPressedStrokeColor, mPressedStrokeWidth);
    }

    public void setUnableStrokeWidth(int unableStrokeWidth) {
        mUnableStrokeWidth = unableStrokeWidth;
        setStroke(mUnableBackground, mUnableStrokeColor, mUnableStrokeWidth);
    }

    public void setSelectStrokeWidth(int selectStrokeWidth) {
        mSelectStrokeWidth = selectStrokeWidth;
        setStroke(mSelectBackground, mSelectStrokeColor, mSelectStrokeWidth);
    }

    public void setStateStrokeWidth(int normalStrokeWidth, int pressedStrokeWidth, int unableStrokeWidth, int selectStrokeWidth) {
        mNormalStrokeWidth = normalStrokeWidth;
        mPressedStrokeWidth = pressedStrokeWidth;
        mUnableStrokeWidth = unableStrokeWidth;
        mSelectStrokeWidth = selectStrokeWidth;
        setStroke();
    }

    /**
     * 设置虚线
     */
    public void setStrokeDash(float strokeDashWidth, float strokeDashGap) {
        // The dash applies to every state, so all four shapes are repainted.
        mStrokeDashWidth = strokeDashWidth;
        mStrokeDashGap = strokeDashGap;
        setStroke();
    }

    /**
     * Repaints all four shapes; any change to the shared dash has to go through here to reach
     * every state.
     */
    private void setStroke() {
        setStroke(mNormalBackground, mNormalStrokeColor, mNormalStrokeWidth);
        setStroke(mPressedBackground, mPressedStrokeColor, mPressedStrokeWidth);
        setStroke(mUnableBackground, mUnableStrokeColor, mUnableStrokeWidth);
        setStroke(mSelectBackground, mSelectStrokeColor, mSelectStrokeWidth);
    }

    private void setStroke(GradientDrawable background, int strokeColor, int strokeWidth) {
        // GradientDrawable.setStroke takes width, color, dash width and dash gap, so each call
        // also reapplies the current dash fields.
        background.setStroke(strokeWidth, strokeColor, mStrokeDashWidth, mStrokeDashGap);
    }

    /**
     * 设置圆角
     */
    public void setRadius(@FloatRange(from = 0f) float radius) {
        // mRadius is stored, but onMeasure overwrites it while round mode is on.
        mRadius = radius;
        mNormalBackground.setCornerRadius(mRadius);
        mPressedBackground.setCornerRadius(mRadius);
        mUnableBackground.setCornerRadius(mRadius);
        mSelectBackground.setCornerRadius(mRadius);
    }

    /**
     * 设置圆角为高度的一半
     */
    public void setRound(boolean round) {
        mRound = round;
        // The measured height is 0 before the first measure pass, so a call made then gives radius
        // 0 until onMeasure calls this again.
        int height = getMeasuredHeight();
        if (mRound) {
            setRadius(height / 2f);
        }
    }

    /**
     * Takes per-corner radii the way GradientDrawable expects them, an x and a y radius for each
     * corner; mRadius is not updated, and onMeasure still calls setRadius(float) while round mode
     * is on.
     */
    public void setRadius(float[] radii) {
        mNormalBackground.setCornerRadii(radii);
        mPressedBackground.setCornerRadii(radii);
        mUnableBackground.setCornerRadii(radii);
        mSelectBackground.setCornerRadii(radii);
    }

    /**
     * 设置背景颜色
     */
    public void setStateBackgroundColor(@ColorInt int normalBackgroundColor,
                                        @ColorInt int pressedBackgroundColor,
                                        @ColorInt int unableBackgroundColor) {
        // Covers the normal, pressed and unable fills; the selected fill is set through
        // setSelectBackgroundColor.
        mNormalBackgroundColor = normalBackgroundColor;
        mPressedBackgroundColor = pressedBackgroundColor;
        mUnableBackgroundColor = unableBackgroundColor;
        mNormalBackground.setColor(mNormalBackgroundColor);
        mPressedBackground.setColor(mPressedBackgroundColor);
        mUnableBackground.setColor(mUnableBackgroundColor);
    }

    public void setNormalBackgroundColor(@ColorInt int normalBackgroundColor) {
        mNormalBackgroundColor = normalBackgroundColor;
        mNormalBackground.setColor(mNormalBackgroundColor);
    }

    public void setPressedBackgroundColor(@ColorInt int pressedBackgroundColor) {
        mPressedBackgroundColor = pressedBackgroundColor;
        mPressedBackground.setColor(mPressedBackgroundColor);
    }

    public void setUnableBackgroundColor(@ColorInt int unableBackgroundColor) {
        mUnableBackgroundColor = unableBackgroundColor;
        mUnableBackground.setColor(mUnableBackgroundColor);
    }

    public void setSelectBackgroundColor(@ColorInt int selectBackgroundColor) {
        mSelectBackgroundColor = selectBackgroundColor;
        mSelectBackground.setColor(mSelectBackgroundColor);
    }
    /**
     * 动画时长
     */
    public void setAnimationDuration(@IntRange(from = 0) int duration) {
        mDuration = duration;
        mStateBackground.setEnterFadeDuration(mDuration);
        mStateBackground.setExitFadeDuration(mDuration);
    }

    private void setTextColor() {
        // Colors follow the order of states: pressed twice (for pressed and focused), then normal,
        // unable and selected. ColorStateList also takes the first matching set, so an enabled
        // view that is pressed or focused gets the pressed color even when it is selected.
        mTextColorStateList = new ColorStateList(
                states,
                new int[]{
                        mPressedTextColor,
                        mPressedTextColor,
                        mNormalTextColor,
                        mUnableTextColor,
                        mSelectTextColor});
        // Calls TextView's own setTextColor(ColorStateList); the private no-argument overload only
        // rebuilds the list.
        setTextColor(mTextColorStateList);
    }

    public void setStateTextColor(@ColorInt int normalTextColor,
                                  @ColorInt int pressedTextColor,
                                  @ColorInt int unableTextColor,
                                  @ColorInt int selectTextColor) {
        mNormalTextColor = normalTextColor;
        mPressedTextColor = pressedTextColor;
        mUnableTextColor = unableTextColor;
        mSelectTextColor = selectTextColor;
        // Each text color setter rebuilds the whole list, since a ColorStateList cannot be changed
        // in place.
        setTextColor();
    }

    public void setNormalTextColor(@ColorInt int normalTextColor) {
        mNormalTextColor = normalTextColor;
        setTextColor();
    }

    public void setPressedTextColor(@ColorInt int pressedTextColor) {
        mPressedTextColor = pressedTextColor;
        setTextColor();
    }

    public void setUnableTextColor(@ColorInt int unableTextColor) {
        mUnableTextColor = unableTextColor;
        setTextColor();
    }

    public void setSelectTextColor(@ColorInt int selectTextColor) {
        mSelectTextColor = selectTextColor;
        setTextColor();
    }
}
