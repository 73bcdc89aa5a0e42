/*
 * Tests the coupon screen's state tabs. A coupon of shop 1 is claimed first, so the unused tab
 * lists it with a 去使用 button that opens that shop, while the seed's expired coupon appears on the
 * third tab without that button.
 */
package com.norsavel.chilema_retailer.chilema.mine.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.MineTestBase;
import com.norsavel.chilema_retailer.chilema.shop.ShopActivity;
import org.junit.Test;

public class CouponsActivityTest extends MineTestBase {

    /** A claimed coupon is listed unused under its shop with 去使用 (opens the shop); the expired one shows on the third tab. */
    @Test
    public void listsCouponsByStateAndUseOpensTheShop() {
        signIn();
        // Claims coupon 1 of shop 1 for the signed-in retailer, giving the first tab a usable
        // coupon.
        call("IndexBase/receiveBusinessCouponByWholesaler", "b_id", "1", "c_id", "1");
        CouponsActivity coupons = launch(CouponsActivity.class, null).get();
        TabLayout tabs = coupons.findViewById(R.id.tablayout_coupon);
        assertEquals("未使用", tabs.getTabAt(0).getText().toString());
        assertEquals("已过期", tabs.getTabAt(2).getText().toString());
        View root = root(coupons);
        View row = row(root, "满50.00元可用");
        assertTrue(showing(root, "鲜果源批发"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.stv_use_coupon).getVisibility());
        row.findViewById(R.id.stv_use_coupon).performClick();
        assertEquals("1", started(coupons, ShopActivity.class).getStringExtra(ShopActivity.SHOP_ID));

        // Rows are found again from the same root after the tab switch. The expired row shows its
        // expired badge, and its use button is hidden (GONE) rather than disabled.
        tabs.getTabAt(2).select();
        View expired = row(root, "满30.00元可用");
        assertEquals(View.VISIBLE, expired.findViewById(R.id.stv_overdue_coupon).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.stv_use_coupon).getVisibility());
    }
}
