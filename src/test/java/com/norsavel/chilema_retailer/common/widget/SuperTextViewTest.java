/*
 * Builds a SuperTextView whose attributes give a selected-state stroke and dash, then sets state
 * text colors, a selected background and a radius. After selecting the view, it checks the text
 * color, fill, corner radius and stroke of the drawable the background currently shows.
 */
package com.norsavel.chilema_retailer.common.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import com.norsavel.chilema_retailer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGradientDrawable;

@RunWith(RobolectricTestRunner.class)
public class SuperTextViewTest {

    /** A selected view shows its selected colors, the selected stroke with the layout's dash, and the radius. */
    @Test
    public void selectedViewShowsItsSelectedLook() {
        SuperTextView v = new SuperTextView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.stv_selectStrokeWidth, "2px").addAttribute(R.attr.stv_selectStrokeColor, "#ff0000ff")
                .addAttribute(R.attr.stv_strokeDashWidth, "6px").addAttribute(R.attr.stv_strokeDashGap, "3px").build());
        // Only the fourth color, RED, is expected once the view is selected, so the order of these
        // arguments matters.
        v.setStateTextColor(Color.BLACK, Color.GRAY, Color.GRAY, Color.RED);
        v.setSelectBackgroundColor(Color.YELLOW);
        v.setRadius(8f);
        v.setSelected(true);
        // getCurrent() returns the drawable for the view's present state, which is why setSelected
        // runs first.
        GradientDrawable bg = (GradientDrawable) v.getBackground().getCurrent();
        assertEquals(Color.RED, v.getCurrentTextColor());
        assertEquals(Color.YELLOW, bg.getColor().getDefaultColor());
        assertEquals(8f, bg.getCornerRadius(), 0);
        ShadowGradientDrawable stroke = Shadow.extract(bg);
        // Stroke width and dash gap are read through Robolectric's shadow because GradientDrawable
        // has no public getters for them. The expected 2 and 3 come straight from the attribute
        // set.
        assertEquals(2, stroke.getStrokeWidth());
        assertEquals(3f, stroke.getStrokeDashGap(), 0);
    }
}
