/*
 * Tests the first-run guide: it shows three banner pages, and its enter button sets
 * IS_FIRST_INTO_APP, starts HomeActivity and finishes the guide.
 */
package com.norsavel.chilema_retailer.chilema.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.bingoogolapple.bgabanner.BGABanner;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import org.junit.Test;

public class GuideActivityTest extends AppTestBase {

    /** Three guide pages; enter records that the guide was seen and opens home. */
    @Test
    public void enterMarksGuideSeenAndOpensHome() {
        GuideActivity guide = launch(GuideActivity.class, null).get();
        assertEquals(3, ((BGABanner) guide.findViewById(R.id.bgabanner_guide)).getItemCount());
        guide.findViewById(R.id.stv_enter_guide).performClick();
        // The flag must be set by the click itself, before the next screen launches.
        assertTrue(AppSetting.getBoolean("IS_FIRST_INTO_APP"));
        started(guide, HomeActivity.class);
        // The guide finishes as it opens home.
        assertTrue(guide.isFinishing());
    }
}
