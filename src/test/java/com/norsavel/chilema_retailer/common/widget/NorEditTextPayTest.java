/*
 * Builds a NorEditTextPay from a synthetic attribute set and checks that its title and content
 * text sizes are applied as sp values rather than raw pixels.
 */
package com.norsavel.chilema_retailer.common.widget;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import com.norsavel.chilema_retailer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NorEditTextPayTest {

    /** On a screen of density 2, 15sp and 12sp from the layout are 30 and 24 pixels. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void textSizesFromTheLayoutKeepTheirUnit() {
        NorEditTextPay row = new NorEditTextPay(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.net_titleTextSize, "15sp").addAttribute(R.attr.net_contentTextSize, "12sp").build());
        // Had the 15sp been taken as raw pixels, this size would read 15 instead of 30.
        assertEquals(30f, ((TextView) row.findViewById(R.id.tv_title)).getTextSize(), 0.01);
        assertEquals(24f, ((TextView) row.findViewById(R.id.et_content)).getTextSize(), 0.01);
    }
}
