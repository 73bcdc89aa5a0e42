/*
 * Rewraps text by inserting line breaks at character boundaries for the measured width. setText
 * remembers the caller's text as rawText. Each onMeasure splits rawText again for the current
 * width. If the result differs from what is shown, it is set under the isSplitting flag, so the
 * inserted breaks are not taken for new caller text.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 按字符自动换行的 TextView：每行排满再换行，避免中英文混排时整词被推到下一行留下空白
 */
public class AutoSplitTextView extends AppCompatTextView {

    /**
     * Holds the text exactly as a caller gave it, without inserted breaks; every split starts from
     * it, so widening the view restores longer lines.
     */
    private CharSequence rawText;
    /**
     * True only while onMeasure installs split text, so setText leaves rawText untouched.
     */
    private boolean isSplitting;

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!isSplitting) {
            rawText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // No split happens when the parent sets no width limit or the padding leaves no room.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0 && rawText != null) {
            String split = splitText(rawText.toString(), width);
            // Setting text only when it changed avoids triggering a new layout pass on every
            // measure.
            if (!split.equals(getText().toString())) {
                isSplitting = true;
                setText(split);
                isSplitting = false;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private String splitText(String text, int width) {
        Paint paint = getPaint();
        StringBuilder sb = new StringBuilder();
        String[] lines = text.replaceAll("\r", "").split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (paint.measureText(line) <= width) {
                sb.append(line);
            } else {
                float lineWidth = 0;
                for (int j = 0; j < line.length(); j++) {
                    char c = line.charAt(j);
                    // Characters are measured one by one. With a width of 100 and 30-pixel
                    // characters, the fourth brings the sum to 120, so a break goes before it and
                    // the count restarts at 30, giving three characters per line.
                    lineWidth += paint.measureText(String.valueOf(c));
                    if (lineWidth > width) {
                        sb.append("\n");
                        lineWidth = paint.measureText(String.valueOf(c));
                    }
                    sb.append(c);
                }
            }
            if (i < lines.length - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
