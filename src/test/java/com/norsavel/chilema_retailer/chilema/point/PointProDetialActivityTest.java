/*
 * Opens point-good detail screens for a signed-in retailer. open waits until the stock line has
 * loaded, so every check runs against server data. pointCollections asks the server for the
 * retailer's type 2 collections, page 1. It is used to confirm collecting and cancelling on the
 * server side rather than on screen.
 */
package com.norsavel.chilema_retailer.chilema.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.order.OrderTestBase;
import org.junit.Test;

public class PointProDetialActivityTest extends OrderTestBase {

    private PointProDetialActivity open(String id) {
        signIn();
        PointProDetialActivity detail = launch(PointProDetialActivity.class, new Intent().putExtra("ID", id)).get();
        // A stock label that starts with 库存： is the sign that the detail request has been answered
        // and drawn.
        waitFor("detail", () -> text(detail, R.id.tv_store_pointprodetial).startsWith("库存："));
        return detail;
    }

    private String pointCollections() {
        return call("retailInfo/memberCollection", "type", "2", "p", "1");
    }

    /** The detail shows the product; the heart collects it and, tapped again, cancels; back closes. */
    @Test
    public void showsProductAndTogglesCollect() {
        PointProDetialActivity detail = open("1");
        assertEquals("保温杯", text(detail, R.id.tv_proname_pointprodetial));
        assertEquals("库存：20件", text(detail, R.id.tv_store_pointprodetial));
        // The bga_pointprodetial view must be visible once the detail has loaded.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bga_pointprodetial).getVisibility());
        detail.findViewById(R.id.iv_collect_pointprodetial).performClick();
        waitFor("collected", () -> "收藏成功".equals(lastToast()));
        // The server's answer is passed as the assert message, so a failure shows what came back.
        String c = pointCollections(); assertTrue(c, c.contains("保温杯"));
        detail.findViewById(R.id.iv_collect_pointprodetial).performClick();
        // Cancelling is confirmed by the collections answer coming back empty, which is polled
        // because it follows a server call.
        waitFor("cancelled", () -> pointCollections().isEmpty());
        detail.findViewById(R.id.iv_back_pointprodetial).performClick();
        assertTrue(detail.isFinishing());
    }

    /** Exchanging a product worth more points than the retailer has is refused; no order screen. */
    @Test
    public void exchangeBeyondPointsIsRefused() {
        PointProDetialActivity detail = open("3");
        detail.findViewById(R.id.stv_exchange_pointprodetial).performClick();
        waitFor("refusal", () -> "积分不足".equals(lastToast()));
        // No started activity is pending, so the refusal comes before any order screen is
        // launched.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
