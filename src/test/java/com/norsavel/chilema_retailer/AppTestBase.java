package com.norsavel.chilema_retailer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import backend.BackendServer;
import com.bumptech.glide.Glide;
import com.norsavel.chilema_retailer.chilema.login.LoginUtils;
import com.norsavel.chilema_retailer.chilema.shop.attr.AttrDialog;
import com.norsavel.chilema_retailer.common.application.BaseApplication;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import com.norsavel.chilema_retailer.common.utils.MD5Utils;
import com.norsavel.chilema_retailer.wxapi.WxUtils;
import de.greenrobot.event.EventBus;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Runs the app under Robolectric against a fresh backend stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The retailer account of stubs/backend/seed.json. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
        CommonUrl.BASE_URL = backend.url();
    }

    @After
    public void stopBackend() throws Exception {
        settle();
        backend.stop();
        Glide.tearDown();
        // static state outlives a test: EventBus's subscribers, WxUtils's Application, AttrDialog's spec picks
        clearStatic(EventBus.class, "defaultInstance");
        clearStatic(WxUtils.class, "wxUtils");
        AttrDialog.attrsMap.clear();
    }

    private static void clearStatic(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Loops the main looper (where requests answer) until the condition holds, for at most 10 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until no request is running or queued and the main looper is idle. */
    protected static void settle() {
        waitFor("requests", () -> {
            Dispatcher d = ((OkHttpClient) clientField().get(null)).dispatcher();
            return d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    private static Field clientField() throws Exception {
        Field f = XRetrofitUtils.class.getDeclaredField("CLIENT");
        f.setAccessible(true);
        return f;
    }

    /** Signs the seed retailer in as the app does after a login answer: Retailer/login, then LoginUtils. */
    protected void signIn() {
        new XRetrofitUtils.Builder()
                .setUrl("Retailer/login")
                .setParams("phone", PHONE)
                .setParams("password", MD5Utils.encrypt(PASSWORD))
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override public void onSuccess(String json) { new LoginUtils(BaseApplication.getInstance()).handleLogin(json); }
                    @Override public void onNoData() { }
                    @Override public void onServerError() { }
                    @Override public void onNetWorkError() { }
                });
        waitFor("sign-in", new Callable<Boolean>() {
            @Override public Boolean call() { return AppSetting.getBoolean("USER_IS_LOGIN"); }
        });
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The next Activity that the given one started, asserting its class. */
    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(expected.getName()));
        return next;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
