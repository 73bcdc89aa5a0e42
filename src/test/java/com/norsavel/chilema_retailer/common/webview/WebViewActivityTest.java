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
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.login.LoginActivity;
import com.norsavel.chilema_retailer.chilema.mine.order.OrderTestBase;
import com.norsavel.chilema_retailer.common.application.BaseApplication;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/**
 * H5 pages with the JS bridge. The shadow WebView loads nothing, so the tests play the page's callbacks and history,
 * and read the HTML that the stand-in sends for the address the WebView was asked to load.
 */
public class WebViewActivityTest extends OrderTestBase {

    private WebViewActivity activity;
    private WebView web;

    private ShadowWebView open(String url) {
        Activity caller = launch(Activity.class, null).get();
        WebViewActivity.start(caller, url);
        activity = launch(WebViewActivity.class, shadowOf(caller).getNextStartedActivity()).get();
        web = activity.findViewById(R.id.wv_content_webview);
        return shadowOf(web);
    }

    /** Signed out, the page (its address carrying the device's id) offers 登录, which the bridge opens. */
    @Test
    public void showsThePageWithItsTitleAndTheBridgeOpensLogin() throws Exception {
        String url = new CommonUrl().qiandao;
        ShadowWebView shadow = open(url);
        assertEquals(url + "?device_id=" + XRetrofitUtils.getDeviceId(), shadow.getLastLoadedUrl());
        assertTrue(html(web).contains("<button onclick=\"android.toLogin()\">登录</button>"));
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, activity.progress.getVisibility());
        shadow.getWebChromeClient().onReceivedTitle(web, "签到");
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, activity.progress.getVisibility());
        assertEquals("签到", text(activity.findViewById(R.id.wb_title_webview), R.id.tv_title));

        ((JavaInterface) shadow.getJavascriptInterface("android")).toLogin();
        started(activity, LoginActivity.class);
    }

    /** The address keeps its query (the order id) and adds the device's id: the page shows that retailer's order. */
    @Test
    public void orderPageShowsTheSignedInRetailersOrder() throws Exception {
        signIn();
        String id = paidOrder();
        open(new CommonUrl().orderdet + id);
        assertEquals(new CommonUrl().orderdet + id + "&device_id=" + XRetrofitUtils.getDeviceId(), shadowOf(web).getLastLoadedUrl());
        String page = html(web);
        for (String s : new String[]{"等待卖家发货", "鲜果源批发", "有机西兰花", "实付：￥20.50", "古墩路88号"}) assertTrue(s, page.contains(s));
    }

    /** The 签到 link adds the day's points once, however often it loads; 我的积分 lists it. */
    @Test
    public void signInLinkAddsThePointsOnceADay() throws Exception {
        signIn();
        ShadowWebView shadow = open(new CommonUrl().qiandao);
        Matcher link = Pattern.compile("href=\"([^\"]+)\">签到<").matcher(html(web));
        assertTrue(link.find());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&")));
        assertTrue(html(web).contains("<p>今日已签到</p>"));
        assertTrue(html(web).contains("当前积分：505"));
        open(new CommonUrl().me_jifen);
        assertTrue(html(web).contains("签到 +5"));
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
