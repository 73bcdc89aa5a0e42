/*
 * Tests the favourites screen with both of its tabs, products and points items. Each test collects
 * an item on its detail page, opens CollectActivity, checks the row and the screens its taps
 * start, then cancels with a long press and confirms the dialog. A cancel is checked on the server
 * as well as on screen, where memberCollection returns an empty string once nothing is left.
 */
package com.norsavel.chilema_retailer.chilema.mine.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.MineTestBase;
import com.norsavel.chilema_retailer.chilema.point.PointProDetialActivity;
import com.norsavel.chilema_retailer.chilema.shop.GoodDetailActivity;
import com.norsavel.chilema_retailer.chilema.shop.ShopActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CollectActivityTest extends MineTestBase {

    /**
     * Long-press cancels ask through an AlertDialog; this presses its positive button on the most
     * recent dialog shown.
     */
    private static void confirmLatestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A product collected on its detail page shows under its shop; tap, 去购买 and long-press cancel work. */
    @Test
    public void productCollectedOnDetailIsListedAndCancelled() {
        signIn();
        final GoodDetailActivity detail = launch(GoodDetailActivity.class,
                new Intent().putExtra(GoodDetailActivity.GOOD_ID, "1")).get();
        // The detail page has to finish loading before the toolbar's right button is tapped,
        // otherwise the collect request has nothing to act on.
        idle();
        detail.findViewById(R.id.tb_toolbar).findViewById(R.id.ll_right).performClick();
        waitFor("collected", () -> "收藏成功".equals(lastToast()));

        // Rows are grouped under their shop, so both the shop name and the product's price must
        // appear.
        CollectActivity collect = launch(CollectActivity.class, null).get();
        View root = root(collect);
        View row = row(root, "红富士苹果");
        assertTrue(showing(root, "鲜果源批发"));
        assertTrue(showing(row, "¥45.00"));
        // The product area and the 去购买 button lead to different screens: the goods detail by goods
        // id and the shop by shop id, both 1 here.
        row.findViewById(R.id.ll_pro_collectpro).performClick();
        assertEquals("1", started(collect, GoodDetailActivity.class).getStringExtra(GoodDetailActivity.GOOD_ID));
        row.findViewById(R.id.stv_buy_collectpro).performClick();
        assertEquals("1", started(collect, ShopActivity.class).getStringExtra(ShopActivity.SHOP_ID));

        row.performLongClick();
        confirmLatestDialog();
        waitFor("list emptied", () -> !showing(root, "红富士苹果"));
        assertEquals("", call("retailInfo/memberCollection", "type", "1"));
    }

    /** The points tab lists an item collected on its detail page; tap opens it, long-press cancels it. */
    @Test
    public void pointsItemCollectedIsListedOnSecondTab() {
        signIn();
        PointProDetialActivity detail = launch(PointProDetialActivity.class, new Intent().putExtra("ID", "1")).get();
        idle();
        detail.findViewById(R.id.iv_collect_pointprodetial).performClick();
        // This collect gives no toast to wait on, so the test polls the server until the type-2
        // list is non-empty.
        waitFor("collected", () -> !"".equals(call("retailInfo/memberCollection", "type", "2")));

        CollectActivity collect = launch(CollectActivity.class, null).get();
        TabLayout tabs = collect.findViewById(R.id.tablayout_collect);
        assertEquals(2, tabs.getTabCount());
        assertEquals("积分商品", tabs.getTabAt(1).getText().toString());
        // The second tab must be selected before looking for the row, since the points item is
        // listed only there.
        tabs.getTabAt(1).select();
        View row = row(root(collect), "保温杯");
        row.performClick();
        assertEquals("1", started(collect, PointProDetialActivity.class).getStringExtra("ID"));

        row.performLongClick();
        confirmLatestDialog();
        // The server is checked first, then the row, because the list reloads only after the
        // cancel request returns.
        waitFor("cancelled", () -> "".equals(call("retailInfo/memberCollection", "type", "2")));
        waitFor("row gone", () -> !showing(root(collect), "保温杯"));
    }
}
