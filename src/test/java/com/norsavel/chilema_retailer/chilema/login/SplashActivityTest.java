/*
 * Checks the splash screen's timed jump: after two seconds of main-looper time it opens the guide
 * on a first run, or home once IS_FIRST_INTO_APP is set. A network failure only adds a toast.
 * Tapping the open-screen image hands over to a campaign web page, whose back button or back key
 * then makes the same jump. Robolectric's main looper is advanced by hand with idleFor, so the
 * delay passes without real waiting.
 */
package com.norsavel.chilema_retailer.chilema.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import java.time.Duration;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class SplashActivityTest extends AppTestBase {

    /** The splash asks for the open-screen image, then after 2 s opens the guide on a first run. */
    @Test
    public void opensGuideOnFirstRunAfterTwoSeconds() {
        SplashActivity splash = launch(SplashActivity.class, null).get();
        // Advancing the main looper by two seconds runs the delayed jump that is checked next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        started(splash, GuideActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensHomeOnceTheGuideWasSeen() {
        AppSetting.putBoolean("IS_FIRST_INTO_APP", true);
        SplashActivity splash = launch(SplashActivity.class, null).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        started(splash, HomeActivity.class);
    }

    /** An unreachable backend is reported, and the jump still happens. */
    @Test
    public void unreachableBackendIsToldAndTheJumpStillHappens() {
        // Port 1 on the loopback address refuses connections, so the open-screen request fails at
        // once.
        CommonUrl.BASE_URL = "http://127.0.0.1:1/";
        SplashActivity splash = launch(SplashActivity.class, null).get();
        waitFor("network error toast", new Callable<Boolean>() {
            @Override public Boolean call() { return "网络错误,请稍后重试".equals(lastToast()); }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        started(splash, GuideActivity.class);
    }

    /** Tapping the image opens its campaign page instead of the jump; back goes on to the guide, or home once seen. */
    @Test
    public void imageTapOpensCampaignPageAndBackGoesOn() {
        final SplashActivity splash = launch(SplashActivity.class, null).get();
        // splashBean is filled once the open-screen answer arrives; the image is tapped only after
        // that, so the tap has a campaign to open.
        waitFor("open-screen answer", new Callable<Boolean>() {
            @Override public Boolean call() { return splash.splashBean != null; }
        });
        splash.findViewById(R.id.iv).performClick();
        Intent page = started(splash, SplashWebActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Once the image was tapped, the two-second jump must not start anything more, though the
        // splash itself has finished.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        // The intent the splash started is replayed into SplashWebActivity, which shows its HTML
        // through loadDataWithBaseURL with the campaign's base URL.
        SplashWebActivity web = launch(SplashWebActivity.class, page).get();
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        assertTrue(shown.data, shown.data.contains("<h2>开业大酬宾</h2><p>全场满99元包邮</p>"));
        assertEquals("http://shop.example", shown.baseUrl);
        web.findViewById(R.id.ll_back).performClick();
        started(web, GuideActivity.class);

        // With the guide marked as seen, the same page's back key leads home instead of to the
        // guide.
        AppSetting.putBoolean("IS_FIRST_INTO_APP", true);
        web = launch(SplashWebActivity.class, page).get();
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        started(web, HomeActivity.class);
        assertTrue(web.isFinishing());
    }
}
