package com.norsavel.chilema_retailer.chilema.shop.support;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * An XRecyclerView without pull-to-refresh, so a downward drag at its top moves the bottom sheet
 * it sits in instead of opening the refresh header.
 */
public class NoPullRecyclerView extends XRecyclerView {

    public NoPullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullRefreshEnabled(false);
    }
}
