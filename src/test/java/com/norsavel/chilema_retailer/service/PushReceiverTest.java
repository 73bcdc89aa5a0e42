/*
 * Launches HomeActivity and checks the JPush tags it sets, then sends a custom-message broadcast
 * and a notification broadcast and reads what the receiver wrote. The receiver's text output is
 * captured through DriverManager's log writer, which the test points at a StringWriter. The
 * notification's extra is read from Robolectric's log under its tag.
 */
package com.norsavel.chilema_retailer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import cn.jpush.android.api.JPushInterface;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.common.application.BaseApplication;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.DriverManager;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The home screen subscribes to the retailer tag; the manifest's receiver gets JPush's broadcasts. */
public class PushReceiverTest extends AppTestBase {

    @After
    public void dropLogWriter() {
        // DriverManager's log writer is global to the JVM, so it is cleared after each test to
        // keep other tests from writing into this one's buffer.
        DriverManager.setLogWriter(null);
    }

    private void push(String action, String key, String value) {
        // idle() runs the queued broadcast, so the receiver has finished before the caller checks
        // its output.
        BaseApplication.getInstance().sendBroadcast(new Intent(action).addCategory(BaseApplication.getInstance().getPackageName()).putExtra(key, value));
        idle();
    }

    @Test
    public void homeSetsTheTagAndTheReceiverLogsMessagesAndNotifications() {
        // Setting an empty tag set first replaces any earlier recordedTags value, so the assertion
        // sees only what HomeActivity sets.
        JPushInterface.setTags(BaseApplication.getInstance(), Collections.<String>emptySet(), null);
        launch(HomeActivity.class, null);
        assertEquals(Collections.singleton("retailer"), JPushInterface.recordedTags());

        StringWriter out = new StringWriter();
        DriverManager.setLogWriter(new PrintWriter(out, true));
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "到货提醒");
        assertTrue(out.toString().contains("收到了自定义消息。消息内容是：到货提醒"));
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", "{\"order\":\"1\"}");
        assertTrue(out.toString().contains("收到了通知"));
        // The notification's extra is also logged under the tag alertsadasd, read back here
        // through ShadowLog.
        assertEquals("{\"order\":\"1\"}", ShadowLog.getLogsForTag("alertsadasd").get(0).msg);
    }
}
