/*
 * Checks that tapping a TitleBar's second right icon runs the listener set with
 * setOnTitlebarRightSecondClick.
 */
package com.norsavel.chilema_retailer.common.widget;

import static org.junit.Assert.assertTrue;

import com.norsavel.chilema_retailer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @Test
    public void secondRightIconCallsItsOwnListener() {
        TitleBar bar = new TitleBar(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda record the tap, since lambdas may only capture
        // effectively final locals.
        boolean[] tapped = {false};
        bar.setOnTitlebarRightSecondClick(() -> tapped[0] = true);
        bar.findViewById(R.id.iv_right_second).performClick();
        assertTrue(tapped[0]);
    }
}
