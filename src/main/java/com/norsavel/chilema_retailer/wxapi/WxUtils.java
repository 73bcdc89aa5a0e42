/*
 * Wraps one WeChat IWXAPI, registered with APP_ID, behind a lazily created singleton. WXPay turns
 * the server's JSON order into a PayReq and sends it. The two share methods only pick the scene
 * and pass to shareWebPage, which builds a web page message and sends it through the same api.
 */
package com.norsavel.chilema_retailer.wxapi;

import com.norsavel.chilema_retailer.common.application.BaseApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat pay and web-page share. The pay result comes back in WXPayEntryActivity.
 */
public class WxUtils {
    /**
     * The app id registered with WeChat; WXPayEntryActivity uses the same one.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    private static WxUtils wxUtils;
    private IWXAPI api;

    private WxUtils() {
        // Uses the application context, so the singleton holds no Activity.
        api = WXAPIFactory.createWXAPI(BaseApplication.getInstance().getApplicationContext(), APP_ID);
        api.registerApp(APP_ID);
    }

    public static WxUtils getInstance() {
        if (wxUtils == null) {
            wxUtils = new WxUtils();
        }
        return wxUtils;
    }

    /**
     * @param payinfo the server's JSON: appid, partnerid, prepayid, package, noncestr, timestamp, sign
     */
    public void WXPay(String payinfo) throws JSONException {
        // getString throws JSONException on any missing key, so nothing is sent unless all seven
        // fields are present.
        JSONObject json = new JSONObject(payinfo);
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.packageValue = json.getString("package");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("sign");
        api.sendReq(req);
    }

    /**
     * 分享网页给微信好友
     */
    public void showShareFrends(String url, String title, String description) {
        shareWebPage(url, title, description, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享网页到朋友圈
     */
    public void showShareCircleOfFrends(String url, String title, String description) {
        shareWebPage(url, title, description, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void shareWebPage(String url, String title, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix plus the current time in milliseconds gives each share request its own
        // transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
