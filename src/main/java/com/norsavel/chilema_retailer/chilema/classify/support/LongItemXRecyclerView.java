package com.norsavel.chilema_retailer.chilema.classify.support;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * An XRecyclerView for rows taller than the screen (a shop card with its goods). The plain one
 * loads more as soon as the last row shows; this one waits until the list is scrolled to its end,
 * so a long last row is read before the next page comes.
 */
public class LongItemXRecyclerView extends XRecyclerView {

    public LongItemXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        if (!canScrollVertically(1)) {
            super.onScrolled(dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (!canScrollVertically(1)) {
            super.onScrollStateChanged(state);
        }
    }
}
