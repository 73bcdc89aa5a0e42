package com.norsavel.chilema_retailer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import backend.BackendServer;
import com.norsavel.chilema_retailer.chilema.login.SplashActivity;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, with Robolectric as the host and the backend stand-in running:
 * the launcher's SplashActivity, its timer, then each screen that opens (the guide on a first run,
 * HomeActivity and its five tabs, signing in when a tab asks for it). Saves a screenshot of each
 * screen under target/start/ and prints which screens opened. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final File out = new File(System.getProperty("app.outputDir", "target"), "start");

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(0);
        CommonUrl.BASE_URL = backend.url();
        // the user allows what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = open(SplashActivity.class, launcher, "splash");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Activity guide = follow(splash, "guide");
            click(guide, R.id.stv_enter_guide);
            Activity home = follow(guide, "home");
            int[] tabs = {R.id.ll_first_bbn, R.id.ll_second_bbn, R.id.ll_third_bbn, R.id.rl_four_bbn, R.id.ll_five_bbn};
            for (int i = 0; i < tabs.length; i++) {
                click(home, tabs[i]);
                Intent next = shadowOf(home).peekNextStartedActivity();
                if (next != null) {   // the login gate
                    Activity login = follow(home, "login");
                    ((EditText) login.findViewById(R.id.let_phone_login).findViewById(R.id.et_content)).setText("13800000000");
                    ((EditText) login.findViewById(R.id.let_password_login).findViewById(R.id.et_content)).setText("123456");
                    click(login, R.id.stv_login);
                    settle(login.isFinishing() ? 0 : 3000);
                    System.out.println("START signed in: " + login.isFinishing());
                    click(home, tabs[i]);
                }
                shot(home, "home-tab" + (i + 1));
            }
        } finally {
            backend.stop();
        }
    }

    private Activity open(Class<? extends Activity> type, Intent intent, String name) throws Exception {
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        shot(a, name);
        return a;
    }

    /** Opens the Activity that {@code from} started, as the system would. */
    private Activity follow(Activity from, String name) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(name + ": no screen opened");
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next, name);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle(1000);
    }

    /** Lets requests to the stand-in answer and images load. */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        } while (System.currentTimeMillis() < end);
    }

    private void shot(Activity a, String name) throws Exception {
        settle(1500);
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.mkdirs();
        File f = new File(out, name + ".png");
        try (FileOutputStream s = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, s);
        }
        System.out.println("START opened " + a.getClass().getSimpleName() + " -> " + f);
    }
}
