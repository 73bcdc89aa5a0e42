/*
 * Swaps a content view for a FrameLayout wrapper that holds the content plus a retry page and an
 * empty page, then switches which one is visible. generate builds the wrapper once and hands both
 * pages to the listener for wiring. The three show methods route to show, which leaves exactly one
 * child visible.
 */
package com.norsavel.chilema_retailer.common.widget.loadlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norsavel.chilema_retailer.R;

/**
 * 把内容 View 放进一个 FrameLayout（占原位置和布局参数），在内容、重试页、空页面之间切换
 */
public class LoadingAndRetryManager {

    private View contentView;
    private View retryView;
    private View emptyView;

    public static LoadingAndRetryManager generate(View contentView, OnLoadingAndRetryListener listener) {
        return new LoadingAndRetryManager(contentView, listener);
    }

    private LoadingAndRetryManager(View contentView, OnLoadingAndRetryListener listener) {
        this.contentView = contentView;
        Context context = contentView.getContext();
        // contentView must already be attached to a parent ViewGroup; otherwise getParent returns
        // null and the next line fails.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        int index = parent.indexOfChild(contentView);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        parent.removeView(contentView);
        FrameLayout layout = new FrameLayout(context);
        // The wrapper takes the same index and layout params, so siblings see no change in order
        // or size.
        parent.addView(layout, index, lp);
        layout.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the frame as parent with attach set to false gives the pages frame layout params
        // without adding them yet.
        retryView = inflater.inflate(R.layout.loadlayout_retry, layout, false);
        emptyView = inflater.inflate(R.layout.loadlayout_empty, layout, false);
        retryView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // The pages are added after the content so they draw above it; both start GONE, so the
        // content shows until a show method is called.
        layout.addView(retryView);
        layout.addView(emptyView);
        // The listener is called once, here, and must not be null.
        listener.setRetryEvent(retryView);
        listener.setEmptyEvent(emptyView);
    }

    public void showContent() {
        show(contentView);
    }

    public void showRetry() {
        show(retryView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    private void show(View view) {
        contentView.setVisibility(view == contentView ? View.VISIBLE : View.GONE);
        retryView.setVisibility(view == retryView ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(view == emptyView ? View.VISIBLE : View.GONE);
    }
}
