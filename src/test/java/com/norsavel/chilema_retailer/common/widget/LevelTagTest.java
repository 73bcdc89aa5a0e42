/*
 * Checks that LevelTag's color and radius setters reach the GradientDrawable background of its
 * inner ll_bg_lt view.
 */
package com.norsavel.chilema_retailer.common.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import com.norsavel.chilema_retailer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelTagTest {

    @Test
    public void backgroundColorAndRadiusShowOnTheTag() {
        LevelTag tag = new LevelTag(RuntimeEnvironment.getApplication());
        tag.setBackgroundColor(Color.RED);
        tag.setBackgroundRadius(10);
        // The cast expects that inner background to be a GradientDrawable; any other drawable type
        // fails the test with a ClassCastException.
        GradientDrawable bg = (GradientDrawable) tag.findViewById(R.id.ll_bg_lt).getBackground();
        assertEquals(Color.RED, bg.getColor().getDefaultColor());
        // The 10 passed in is compared with zero tolerance, so the setter must store it unscaled,
        // with no density conversion.
        assertEquals(10f, bg.getCornerRadius(), 0);
    }
}
