/*
 * Receives WeChat payment callbacks and turns the result into an EventBus notification. An IWXAPI
 * built in onCreate hands both the launching intent and any later intent back to onReq and onResp.
 * onResp picks a success or failure event by errCode and the shared ZFBUtils.PAY_TYPE, then closes
 * the activity.
 */
package com.norsavel.chilema_retailer.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.application.BaseApplication;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.zfbapi.ZFBUtils;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxpay_entry);

        // Built from the application context rather than from this activity.
        api = WXAPIFactory.createWXAPI(BaseApplication.getInstance().getApplicationContext(), WxUtils.APP_ID);

        // The SDK calls back onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this intent instead of the one that first started the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests are only logged, and no event is posted.
        Logger.d("==================== 微信支付请求 ====================\n"
                        + "onReq  openId = " + baseReq.openId + "(openId)\n"
                        + "onReq  transaction = " + baseReq.transaction
        );
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.d("==================== 微信支付结果 ====================\n"
                        + "onPayFinish  errCode = " + baseResp.errCode + "(errCode为0就是成功了)\n"
                        + "onPayFinish  errStr = " + baseResp.errStr + "\n"
                        + "onPayFinish  openId = " + baseResp.openId
        );
        // errCode 0 is success, and any other value goes to the failure branch.
        if (baseResp.errCode==0) {
            // The success event is posted 800 ms later on a Handler for the current thread's
            // Looper. By then finish() has already run below.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When PAY_TYPE is 1, NOTIFY_PAY_SUCCESS is posted; any other value, such as
                    // 2, posts NOTIFY_POINT_PAY_SUCCESS.
                    if (ZFBUtils.PAY_TYPE ==1) EventBus.getDefault().post(new EventBusBundle("NOTIFY_PAY_SUCCESS", ""));
                    else  EventBus.getDefault().post(new EventBusBundle("NOTIFY_POINT_PAY_SUCCESS",""));
                }
            }, 800);
            finish();
        } else {
            // Failure events are posted at once, with the same PAY_TYPE split as success.
            if (ZFBUtils.PAY_TYPE==1)EventBus.getDefault().post(new EventBusBundle("NOTIFY_PAY_FAIL",""));
            else EventBus.getDefault().post(new EventBusBundle("NOTIFY_POINT_PAY_FAIL",""));

            finish();
        }
    }

}
