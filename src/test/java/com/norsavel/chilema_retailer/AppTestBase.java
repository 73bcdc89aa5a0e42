package com.norsavel.chilema_retailer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import backend.BackendServer;
import com.bumptech.glide.Glide;
import com.norsavel.chilema_retailer.chilema.login.LoginUtils;
import com.norsavel.chilema_retailer.chilema.shop.attr.AttrDialog;
import com.norsavel.chilema_retailer.common.application.BaseApplication;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.MD5Utils;
import com.norsavel.chilema_retailer.wxapi.WxUtils;
import de.greenrobot.event.EventBus;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
                idle();
                Thread.sleep(10);
            }
            idle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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

    /** A request as the app sends it (device_id included): the data text, "" for no data, null for an error. */
    protected static String call(String path, String... keyValues) {
        XRetrofitUtils.Builder b = new XRetrofitUtils.Builder().setUrl(path);
        for (int i = 0; i < keyValues.length; i += 2) b.setParams(keyValues[i], keyValues[i + 1]);
        final String[] out = {null};
        final boolean[] done = {false};
        b.build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override public void onSuccess(String json) { out[0] = json; done[0] = true; }
            @Override public void onNoData() { out[0] = ""; done[0] = true; }
            @Override public void onServerError() { done[0] = true; }
            @Override public void onNetWorkError() { done[0] = true; }
        });
        waitFor(path, () -> done[0]);
        return out[0];
    }

    /** A field of the stand-in's state (backend.Store: seed, orders, ...), to set up what a real server could send. */
    protected Object state(String field) throws Exception {
        Field f = BackendServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(backend);
        Field g = store.getClass().getDeclaredField(field);
        g.setAccessible(true);
        return g.get(store);
    }

    /** Signs the seed retailer in as the app does after a login answer: Retailer/login, then LoginUtils. */
    protected void signIn() {
        String user = call("Retailer/login", "phone", PHONE, "password", MD5Utils.encrypt(PASSWORD));
        assertFalse("sign-in", user == null || user.isEmpty());
        new LoginUtils(BaseApplication.getInstance()).handleLogin(user);
    }

    /** Types into the EditText of the input widget fieldId (LoginEditText, NorEditText, VerEditText, ...). */
    protected static void type(Activity a, int fieldId, String text) {
        ((EditText) a.findViewById(fieldId).findViewById(R.id.et_content)).setText(text);
    }

    /** Types the phone into the code widget fieldId, taps 获取验证码 and returns the SMS code the stand-in sent (its toast shown). */
    protected String smsCode(Activity a, int fieldId, final String phone) {
        type(a, fieldId, phone);
        a.findViewById(fieldId).findViewById(R.id.stv_getver).performClick();
        waitFor("SMS code", () -> backend.lastSmsCode(phone) != null);
        settle();
        return backend.lastSmsCode(phone);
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

    /** A plain screen to call a screen's static start() from, as its real callers (activities) do. */
    protected static Activity caller() {
        return launch(Activity.class, null).get();
    }

    /** Launches the activity that the app itself just started (e.g. through a screen's static start()). */
    protected static <T extends Activity> T launchStarted(Class<T> type) {
        return launch(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    protected static String text(Activity a, int id) {
        return text(root(a), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Shown views under root with this id (0: any) and this text (null: any). */
    protected static List<View> shown(View root, int id, String text) {
        List<View> out = new ArrayList<>();
        collect(root, id, text, out);
        return out;
    }

    private static void collect(View v, int id, String text, List<View> out) {
        if (!v.isShown()) return;
        if ((id == 0 || v.getId() == id) && (text == null || v instanceof TextView && text.contentEquals(((TextView) v).getText()))) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, text, out);
    }

    protected static boolean showing(View root, String text) {
        return !shown(root, 0, text).isEmpty();
    }

    /** Waits until a view under root shows text and returns it. */
    protected static View waitShown(View root, String text) {
        waitFor(text, () -> showing(root, text));
        return shown(root, 0, text).get(0);
    }

    /** Taps a shown text: the nearest view that listens for clicks gets it. */
    protected static void tap(View root, String text) {
        View v = waitShown(root, text);
        while (!v.hasOnClickListeners() && !v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The list row (a direct child of a RecyclerView) that holds v. */
    protected static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The list row that shows this text, once shown. */
    protected static View row(View root, String text) {
        return row(waitShown(root, text));
    }

    /** The HTML that the stand-in sends for the address the WebView was asked to load (Robolectric renders no page). */
    protected static String html(WebView web) throws IOException {
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
