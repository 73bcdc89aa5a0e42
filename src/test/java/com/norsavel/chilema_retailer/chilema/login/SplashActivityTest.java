package com.norsavel.chilema_retailer.chilema.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import java.time.Duration;
import org.junit.Test;

public class SplashActivityTest extends AppTestBase {

    /** Job 1 and 3: the splash asks for the open-screen image, then after 2 s opens the guide on a first run. */
    @Test
    public void opensGuideOnFirstRunAfterTwoSeconds() {
        SplashActivity splash = launch(SplashActivity.class, null).get();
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
}
