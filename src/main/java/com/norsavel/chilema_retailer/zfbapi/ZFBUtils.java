package com.norsavel.chilema_retailer.zfbapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Alipay payment. The result is posted as NOTIFY_PAY_* for a goods order (PAY_TYPE 1) and as
 * NOTIFY_POINT_PAY_* otherwise, like the WeChat and ABC bank returns.
 */
public class ZFBUtils {
    /**
     * Which order is being paid, whatever the channel: 1 goods order, 2 points order. Set before
     * a payment starts.
     */
    public static int PAY_TYPE = 1;

    private Activity activity;

    public ZFBUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param orderInfo the order string signed by the server
     */
    public void startZfb(final String orderInfo) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // payV2 blocks until the user leaves the Alipay screen, so it must not run on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 9000 = 支付成功
                        boolean success = "9000".equals(result.get("resultStatus"));
                        if (PAY_TYPE == 1) {
                            EventBus.getDefault().post(new EventBusBundle(success ? "NOTIFY_PAY_SUCCESS" : "NOTIFY_PAY_FAIL", ""));
                        } else {
                            EventBus.getDefault().post(new EventBusBundle(success ? "NOTIFY_POINT_PAY_SUCCESS" : "NOTIFY_POINT_PAY_FAIL", ""));
                        }
                    }
                });
            }
        }).start();
    }
}
