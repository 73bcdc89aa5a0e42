/*
 * Renders the HTML passed in the "content" extra by the splash screen in a WebView, with zoom off
 * and a single-column layout. Both the title-bar back button and the hardware back key go to the
 * home or guide screen, chosen by the same IS_FIRST_INTO_APP flag the splash uses, and then finish
 * this screen.
 */
package com.norsavel.chilema_retailer.chilema.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import com.norsavel.chilema_retailer.common.widget.viewpager.WebBar;

public class SplashWebActivity extends BaseActivity {

    WebBar titleBar;
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splwebview);
        titleBar = (WebBar) findViewById(R.id.titlebar);
        webview = (WebView) findViewById(R.id.webview);
        titleBar.setTitle("活动详情");
        // 获取WebSettings对象
        WebSettings webSettings = webview.getSettings();
        // 设置布局算法，这里设置为单列
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setSupportZoom(false);   //设置是否支持缩放，默认true
        // The extra must be present: contains is called on it directly. Content that mentions
        // "http" anywhere is treated as holding absolute links and gets a null base URL.
        if (getIntent().getStringExtra("content").contains("http")) {
            // The inline style removes padding and margins and stretches every img to 100% width
            // with auto height. A trailing <br/> is appended after the content.
            webview.loadDataWithBaseURL(null, "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important}</style>" + getIntent().getStringExtra("content") + "<br/>", "text/html", "utf-8", null);
        } else {
            // Without "http" in the content, the fixed host becomes the base URL, so relative src
            // and href values such as "/img/a.png" resolve against it.
            webview.loadDataWithBaseURL("http://shop.example", "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important}</style>" + getIntent().getStringExtra("content") + "<br/>", "text/html", "utf-8", null);
        }

        titleBar.setOnTitlebarClickListener(new WebBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                // Same routing as the splash timer: a true flag opens home, otherwise guide. This
                // screen then finishes, so back does not return here.
                if (AppSetting.getBoolean("IS_FIRST_INTO_APP")) {
                    HomeActivity.start(SplashWebActivity.this);
                } else {
                    GuideActivity.start(SplashWebActivity.this);
                }
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightSecondClick() {

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, including back, after routing to home or guide and
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppSetting.getBoolean("IS_FIRST_INTO_APP")) {
                HomeActivity.start(SplashWebActivity.this);
            } else {
                GuideActivity.start(SplashWebActivity.this);
            }
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
