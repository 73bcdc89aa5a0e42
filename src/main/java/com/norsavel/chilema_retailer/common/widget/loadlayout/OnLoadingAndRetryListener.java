/*
 * Subclasses must wire the retry page; the empty-page hook does nothing unless overridden.
 */
package com.norsavel.chilema_retailer.common.widget.loadlayout;

import android.view.View;

/**
 * LoadingAndRetryManager 的回调：给重试页、空页面设置事件
 */
public abstract class OnLoadingAndRetryListener {

    public abstract void setRetryEvent(View retryView);

    public void setEmptyEvent(View emptyView) {
    }
}
