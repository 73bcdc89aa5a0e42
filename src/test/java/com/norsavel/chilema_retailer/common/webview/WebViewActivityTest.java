package com.norsavel.chilema_retailer.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.login.LoginActivity;
import com.norsavel.chilema_retailer.common.application.BaseApplication;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** Job 67: H5 pages with the JS bridge. The shadow WebView loads nothing, so the tests play the page's callbacks and history. */
public class WebViewActivityTest extends AppTestBase {

    private WebViewActivity activity;
    private WebView web;

    private ShadowWebView open(String url) {
        Activity caller = launch(Activity.class, null).get();
        WebViewActivity.start(caller, url);
        activity = launch(WebViewActivity.class, shadowOf(caller).getNextStartedActivity()).get();
        web = activity.findViewById(R.id.wv_content_webview);
        return shadowOf(web);
    }

    @Test
    public void showsThePageWithItsTitleAndTheBridgeOpensLogin() {
        String url = new CommonUrl().qiandao;
        ShadowWebView shadow = open(url);
        assertEquals(url, shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, activity.progress.getVisibility());
        shadow.getWebChromeClient().onReceivedTitle(web, "签到");
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, activity.progress.getVisibility());
        assertEquals("签到", text(activity.findViewById(R.id.wb_title_webview), R.id.tv_title));

        ((JavaInterface) shadow.getJavascriptInterface("android")).toLogin();
        started(activity, LoginActivity.class);
    }

    /** Links open in place; back walks the history, then closes the screen. */
    @Test
    public void linksOpenInPlaceAndBackWalksTheHistory() {
        ShadowWebView shadow = open(new CommonUrl().me_jifen);
        shadow.pushEntryToHistory(new CommonUrl().me_jifen);
        String link = new CommonUrl().me_jifenout;
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(link);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(new CommonUrl().me_jifen, web.getUrl());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }

    /** A page that finished offline is left (one step back) when the next page finishes online. */
    @Test
    public void pageFinishedOfflineIsSteppedBackOnceOnline() {
        ShadowWebView shadow = open(new CommonUrl().me_jifen);
        shadow.pushEntryToHistory(new CommonUrl().me_jifen);
        shadow.pushEntryToHistory(new CommonUrl().xiaoxi);
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        shadow.getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals(new CommonUrl().xiaoxi, web.getUrl());
        shadowOf(cm).setActiveNetworkInfo(online);
        shadow.getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals(new CommonUrl().me_jifen, web.getUrl());
    }
}
