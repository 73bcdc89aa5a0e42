/*
 * Exercises the main screen: the start-up version check, the settings screen's manual check, tab
 * switching with its sign-in gates and the cart red dot, the double-back exit and the Mine tab's
 * daily sign-in link. Two helpers inspect views directly. hasText searches a view tree for an
 * exact text, and shownTab finds the single visible fragment in the fg_main container, failing
 * when more than one is shown.
 */
package com.norsavel.chilema_retailer.chilema.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.login.LoginActivity;
import com.norsavel.chilema_retailer.chilema.mine.MineFragment;
import com.norsavel.chilema_retailer.chilema.mine.setting.SettingActivity;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.webview.WebViewActivity;
import de.greenrobot.event.EventBus;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's update check, tabs, exit, and the Mine tab's sign-in entry. */
public class HomeActivityTest extends AppTestBase {

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals text; partial
     * matches don't count.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The one tab fragment shown in fg_main. */
    private static Class<?> shownTab(HomeActivity home) {
        idle();
        Class<?> shown = null;
        // Only fragments hosted in fg_main and not hidden count; the result is null when none is
        // visible.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f.getId() == R.id.fg_main && !f.isHidden()) {
                // A second visible fragment fails here, so switching tabs must hide the previous
                // one.
                assertNull("two tabs shown", shown);
                shown = f.getClass();
            }
        return shown;
    }

    /** With an older app installed the start-up check offers the update. */
    @Test
    public void olderInstalledVersionIsOfferedTheUpdate() {
        // Setting the installed versionCode to 0 makes the app older than the version the start-up
        // check compares it with, so the check should offer an update.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        launch(HomeActivity.class, null);
        waitFor("update offer", new Callable<Boolean>() {
            @Override public Boolean call() {
                // The offer is a dialog; its view tree, reached through root(d), is searched for
                // the title text.
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && hasText(root(d), "发现新版本");
            }
        });
    }

    /** The settings row shows the installed version; a manual check says it is up to date. */
    @Test
    public void settingsCheckSaysUpToDate() {
        SettingActivity setting = launch(SettingActivity.class, null).get();
        View row = setting.findViewById(R.id.at_update_setting);
        // The row is expected to show 1.0 as the installed version name.
        assertTrue(hasText(row, "1.0"));
        row.performClick();
        waitFor("up-to-date toast", new Callable<Boolean>() {
            @Override public Boolean call() { return "已是最新版本".equals(lastToast()); }
        });
    }

    /** Home first; classify is open to all; points, cart and mine need a sign-in; cart clears the red dot; events switch tabs. */
    @Test
    public void tabsSwitchAndGateOnSignIn() {
        HomeActivity home = launch(HomeActivity.class, null).get();
        assertEquals(HomeFragment.class, shownTab(home));
        home.findViewById(R.id.ll_second_bbn).performClick();
        assertEquals(ClassifyFragment.class, shownTab(home));
        home.findViewById(R.id.ll_third_bbn).performClick();
        started(home, LoginActivity.class);
        // A gated tab that opens the login screen leaves the previous tab showing.
        assertEquals(ClassifyFragment.class, shownTab(home));

        signIn();
        // NOTIFY_RED_POINT, posted on the default EventBus, shows the cart tab's red dot; opening
        // the cart tab then hides it.
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_RED_POINT"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.v_redpoint_bbn).getVisibility());
        home.findViewById(R.id.rl_four_bbn).performClick();
        assertEquals(ShoppingCartFragment.class, shownTab(home));
        assertEquals(View.GONE, home.findViewById(R.id.v_redpoint_bbn).getVisibility());
        home.findViewById(R.id.ll_five_bbn).performClick();
        assertEquals(MineFragment.class, shownTab(home));
        home.findViewById(R.id.ll_third_bbn).performClick();
        assertEquals(PointMallFragment.class, shownTab(home));

        home.findViewById(R.id.ll_second_bbn).performClick();
        // Tabs can also be switched by events: INTENT_POINT_MALL shows the points tab even from
        // classify, and NOTIFY_HOME returns to the home tab.
        EventBus.getDefault().post(new EventBusBundle(HomeActivity.INTENT_POINT_MALL));
        assertEquals(PointMallFragment.class, shownTab(home));
        EventBus.getDefault().post(new EventBusBundle(HomeActivity.NOTIFY_HOME));
        assertEquals(HomeFragment.class, shownTab(home));
    }

    /** The first back only warns, a second one within 2 s leaves. */
    @Test
    public void backTwiceLeaves() {
        HomeActivity home = launch(HomeActivity.class, null).get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The same key event is sent twice with no clock advance, so the second press falls inside
        // the two-second window.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    /** The Mine tab's sign-in entry opens the daily sign-in web page. */
    @Test
    public void mineSignInOpensTheSignInPage() {
        // Signing in before the launch lets the Mine tab open rather than the login screen.
        signIn();
        HomeActivity home = launch(HomeActivity.class, null).get();
        home.findViewById(R.id.ll_five_bbn).performClick();
        idle();
        home.findViewById(R.id.tv_sign_mine).performClick();
        // The page URL is BASE_URL plus the h5 sign-in path, so a changed base URL moves it too.
        assertEquals(CommonUrl.BASE_URL + "h5/qiandao.html", started(home, WebViewActivity.class).getStringExtra("url"));
    }
}
