/*
 * Drives the points-payment success screen with the fixed order number SN1. It checks the message
 * that names the order, and that 查看订单 opens the web view at the points-out records URL. It also
 * checks that 首页 starts HomeActivity, finishes this screen and leaves the PointMallFragment tab
 * visible.
 */
package com.norsavel.chilema_retailer.chilema.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.chilema.main.PointMallFragment;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.webview.WebViewActivity;
import org.junit.Test;

public class PointPaySuccessActivityTest extends AppTestBase {

    /** The result names the order; 查看订单 opens the points records page; 首页 returns to the points-mall tab. */
    @Test
    public void showsOrderAndLeadsToRecordsAndPointMall() {
        signIn();
        // HomeActivity is launched first so that a home instance exists whose fragments are
        // inspected at the end.
        HomeActivity home = launch(HomeActivity.class, null).get();
        PointPaySuccessActivity success = launch(PointPaySuccessActivity.class, new Intent().putExtra("ORDER_SN", "SN1")).get();
        assertEquals("您的订单：SN1 已支付成功！", text(success, R.id.tv_sn_paysuccess));
        success.findViewById(R.id.stv_order_paysuccess).performClick();
        // The expected URL comes from CommonUrl's me_jifenout field.
        assertEquals(new CommonUrl().me_jifenout, started(success, WebViewActivity.class).getStringExtra("url"));
        success.findViewById(R.id.stv_main_paysuccess).performClick();
        started(success, HomeActivity.class);
        assertTrue(success.isFinishing());
        // Passes only when a PointMallFragment is present and visible; if none is among the
        // fragments, the loop ends and the wait keeps polling.
        waitFor("points mall tab", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof PointMallFragment) return f.isVisible();
            return false;
        });
    }
}
