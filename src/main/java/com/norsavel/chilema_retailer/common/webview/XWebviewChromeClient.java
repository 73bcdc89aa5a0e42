/*
 * Mirrors a WebView's page title and load progress onto the WebViewActivity given at construction.
 * Titles go to the activity title. Progress drives the activity's progress bar, which shows while
 * loading and hides once loading reaches 100.
 */
package com.norsavel.chilema_retailer.common.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.orhanobut.logger.Logger;

public class XWebviewChromeClient extends WebChromeClient {
	private WebViewActivity webViewActivity;

	public XWebviewChromeClient(WebViewActivity webViewActivity) {
		this.webViewActivity = webViewActivity;
	}

	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		// A null title becomes empty so the activity is given a string, while the log line still
		// prints the raw value.
		String pagetitle = title == null ? "" : title;
		
		Logger.i("title:"+title);
		webViewActivity.setTitle(pagetitle);
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		//判断加载网页的进度变化
		if (newProgress >= 100) {
			//网页加载完毕时,隐藏进度条
			webViewActivity.progress.setVisibility(View.GONE);
		} else {
			webViewActivity.progress.setVisibility(View.VISIBLE);
		}
		
		webViewActivity.progress.setProgress(newProgress);
	}
}
