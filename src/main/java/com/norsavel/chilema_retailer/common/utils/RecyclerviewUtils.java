/*
 * Sets up a list with a linear layout manager so it can sit inside another scrolling view:
 * auto-measure sizes it to its content, and disabling nested scrolling leaves the scrolling to the
 * outer view. Both overloads apply identical settings, one for XRecyclerView and one for a plain
 * RecyclerView.
 */
package com.norsavel.chilema_retailer.common.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class RecyclerviewUtils {

    public void setNestScrollRecyclerview(LinearLayoutManager layoutManager, XRecyclerView recyclerView){
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void setNestScrollRecyclerview(LinearLayoutManager layoutManager, RecyclerView recyclerView){
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }
}
