package com.norsavel.chilema_retailer.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.widget.viewpager.WebBar;

/**
 * Shows an H5 page. Links open in place, the page title becomes the bar title, and the page can
 * call JavaInterface as window.android.
 */
public class WebViewActivity extends BaseActivity {

    ProgressBar progress;
    private WebBar wb_title_webview;
    private WebView wv_content_webview;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        wb_title_webview = (WebBar) findViewById(R.id.wb_title_webview);
        progress = (ProgressBar) findViewById(R.id.pb_progress_webview);
        wv_content_webview = (WebView) findViewById(R.id.wv_content_webview);

        WebSettings webSettings = wv_content_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        wv_content_webview.setWebViewClient(new XWebviewClient(this));
        wv_content_webview.setWebChromeClient(new XWebviewChromeClient(this));
        wv_content_webview.addJavascriptInterface(new JavaInterface(this), "android");

        wb_title_webview.setOnTitlebarClickListener(new WebBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                goBack();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightSecondClick() {

            }
        });
        // The page learns who asks from device_id, as every API request does; the address keeps its own query.
        wv_content_webview.loadUrl(Uri.parse(getIntent().getStringExtra("url")).buildUpon()
                .appendQueryParameter("device_id", XRetrofitUtils.getDeviceId()).build().toString());
    }

    /**
     * Page titles go to the bar (called by XWebviewClient and XWebviewChromeClient).
     */
    public void setTitle(String title) {
        wb_title_webview.setTitle(title);
    }

    /**
     * Back steps through the page history first, then closes the screen.
     */
    private void goBack() {
        if (wv_content_webview.canGoBack()) {
            wv_content_webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
