/*
 * Turns a payment result passed in as an intent extra into an EventBus event, then closes straight
 * away. The extra "from_bankabc_param" is read as a query string, and its Msg value picks success
 * or failure. The shared static ZFBUtils.PAY_TYPE picks the event family: PAY_TYPE 1 posts
 * NOTIFY_PAY_* and any other value posts NOTIFY_POINT_PAY_*.
 */
package com.norsavel.chilema_retailer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.zfbapi.ZFBUtils;

import de.greenrobot.event.EventBus;

public class CeShiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textview);
        // Without the extra, no event is posted and the activity just finishes.
        if (getIntent().getStringExtra("from_bankabc_param") != null) {
            Log.e("asdasd",getIntent().getStringExtra("from_bankabc_param"));
            // Putting the raw extra after "?" on a fixed URL lets Uri parse it as key=value pairs,
            // so an extra of "Msg=0000&a=1" gives Msg "0000".
            Uri uri = Uri.parse("http://www.baidu.com?"+getIntent().getStringExtra("from_bankabc_param"));
            Log.e("asdasd",String.valueOf(uri.getQueryParameter("Msg")));

            // With the constant on the left, a missing Msg (null) goes to the failure branch
            // instead of throwing.
            if ("0000".equals(uri.getQueryParameter("Msg"))){
                if(ZFBUtils.PAY_TYPE == 1)
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_PAY_SUCCESS", ""));
                else
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_POINT_PAY_SUCCESS", ""));
                }

            else {
                if(ZFBUtils.PAY_TYPE == 1)
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_PAY_FAIL", ""));
                else
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_POINT_PAY_FAIL", ""));
            }
        }
        // Runs on every path, so the activity never stays on screen.
        finish();
    }
}
