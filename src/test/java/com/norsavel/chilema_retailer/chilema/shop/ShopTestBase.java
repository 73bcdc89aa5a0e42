package com.norsavel.chilema_retailer.chilema.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.norsavel.chilema_retailer.AppTestBase;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shop, goods, search and classify screens: finding what is on screen and tapping it as a user does. */
public abstract class ShopTestBase extends AppTestBase {

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A plain screen to call a screen's static start() from, as its real callers (activities) do. */
    protected static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Launches the activity that the app itself just started (e.g. through a screen's static start()). */
    protected static <T extends Activity> T launchStarted(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return launch(type, next).get();
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static View root(Dialog d) {
        return d.getWindow().getDecorView();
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

    /** The list row (a RecyclerView child) that shows this text. */
    protected static View row(View root, String text) {
        View v = waitShown(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

}
