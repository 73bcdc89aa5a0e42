/*
 * Exposes methods that script in a WebView page can call to open the login screen or the QR code
 * screen, each started from the Context given at construction.
 */
package com.norsavel.chilema_retailer.common.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.norsavel.chilema_retailer.chilema.login.LoginActivity;
import com.norsavel.chilema_retailer.chilema.mine.share.QrCodeActivity;

public class JavaInterface {
    /**
     * Used as the starting context for every screen the page opens.
     */
    private Context mContext;

    public JavaInterface(Context mContext) {
        this.mContext = mContext;
    }

    @JavascriptInterface
    public void toLogin(){
        //前往登录
        LoginActivity.start(mContext);
    }
    @JavascriptInterface
    public void app_meema(){
        //h5前往二维码页面
        QrCodeActivity.start(mContext);
    }

    @JavascriptInterface
    public void appshare(){
    }
}
