/*
 * Keeps link navigation inside the WebView and copies each finished page's title to the hosting
 * WebViewActivity. A page that finishes while offline sets a flag. The next page that finishes
 * with the network back steps one entry back in history, clears the flag and copies the title
 * again.
 */
package com.norsavel.chilema_retailer.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norsavel.chilema_retailer.common.utils.CommonUtils;

public class XWebviewClient extends WebViewClient{

	public String wrongBeforePage = "";
	private boolean isRefresh = false;
	private Context mContext;
	
	public XWebviewClient(Context context) {
		mContext = context;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
	
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request,
								WebResourceError error) {
		super.onReceivedError(view, request, error);

	}
	
	
	@SuppressLint("JavascriptInterface")
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The constructor's context must be this activity, or this cast throws.
		WebViewActivity webviewActivity = (WebViewActivity) mContext;

        webviewActivity.setTitle(view.getTitle());
		if (!CommonUtils.isNetworkConnected()) {    // 无网络
			isRefresh = true;
		}else{    // 有网络
			if(isRefresh){
				view.goBackOrForward(-1);
				isRefresh = false;

                webviewActivity.setTitle(view.getTitle());
			}

		}


	}
}
