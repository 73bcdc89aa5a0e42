/*
 * Robolectric tests of the payment success screen, started the way checkout starts it: through
 * start for an express order and through startPickup for a pickup order, then launched from the
 * captured intent. The express test checks the order number line, the hidden pickup code, the
 * shop's coupon dialog for the bought goods and the two navigation buttons. The pickup test checks
 * the pickup code line.
 */
package com.norsavel.chilema_retailer.chilema.shop.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.chilema.mine.order.OrderListActivity;
import com.norsavel.chilema_retailer.common.dialog.CouponLQDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PaySuccessActivityTest extends CheckoutTestBase {

    /** Started as checkout does after a paid express order; offers the shop's coupons for the bought goods. */
    @Test
    public void showsTheOrderAndOffersTheShopsCoupons() {
        Activity caller = caller();
        PaySuccessActivity.start(caller, "20260101000001", "[2, 3]", "1", "[2, 3]");
        PaySuccessActivity a = launch(PaySuccessActivity.class, started(caller, PaySuccessActivity.class)).get();
        assertEquals("您的订单：20260101000001 已支付成功！", text(a, R.id.tv_sn_paysuccess));
        assertEquals(View.GONE, a.findViewById(R.id.tv_backupcode_paysuccess).getVisibility());
        // The coupon dialog appears after the screen, so the test waits for it before counting its
        // items.
        waitFor("coupons", () -> ShadowDialog.getLatestDialog() instanceof CouponLQDialog);
        // shop 1: the store-wide coupon and the fruit coupon (product 2 is fruit)
        assertEquals(2, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_coupon_dialog)).getAdapter().getItemCount());

        // The order button starts OrderListActivity; the home button starts HomeActivity and
        // finishes this screen.
        click(root(a), R.id.stv_order_paysuccess);
        started(a, OrderListActivity.class);
        click(root(a), R.id.stv_main_paysuccess);
        started(a, HomeActivity.class);
        assertTrue(a.isFinishing());
    }

    /** A pickup order shows its pickup code. */
    @Test
    public void pickupOrderShowsTheCode() {
        Activity caller = caller();
        PaySuccessActivity.startPickup(caller, "20260101000002", "123456", "2", "[4]");
        PaySuccessActivity a = launch(PaySuccessActivity.class, started(caller, PaySuccessActivity.class)).get();
        assertEquals("订单为自提订单 提货码为123456", text(a, R.id.tv_backupcode_paysuccess));
        // A pickup order hides the detail line.
        assertEquals(View.GONE, a.findViewById(R.id.tv_detial_paysuccess).getVisibility());
    }
}
