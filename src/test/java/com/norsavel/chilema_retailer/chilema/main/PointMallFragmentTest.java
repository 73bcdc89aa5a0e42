/*
 * Tests the points-mall tab once signed in. Setup opens tab 3 and waits for the header to show 500
 * points. The tests then read the goods rows in xrv_point, filter them by a points range and
 * exchange one good. Rows are found through their name view using the rows helper.
 */
package com.norsavel.chilema_retailer.chilema.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.order.OrderTestBase;
import com.norsavel.chilema_retailer.chilema.point.PointProDetialActivity;
import com.norsavel.chilema_retailer.chilema.point.PointProOrderActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class PointMallFragmentTest extends OrderTestBase {

    private HomeActivity home;
    private ViewGroup list;

    @Before
    public void openPointMall() {
        signIn();
        home = launch(HomeActivity.class, null).get();
        home.findViewById(R.id.ll_third_bbn).performClick();
        // The header view exists only after the tab has been created, so it is checked for null
        // before its text is read.
        waitFor("points header", () -> home.findViewById(R.id.stv_point_point) != null
                && text(home, R.id.stv_point_point).equals("我的积分：500个"));
        list = home.findViewById(R.id.xrv_point);
    }

    private List<View> goods() {
        // Each goods row is found by its name view.
        return rows(list, R.id.tv_shopname_pointpro);
    }

    /** Tab 3 lists the points goods under the retailer's points; the range search refreshes the list. */
    @Test
    public void listsPointGoodsAndFiltersByRange() {
        assertEquals(3, goods().size());
        TextView sale = goods().get(0).findViewById(R.id.tv_sale_pointpro);
        assertEquals("已兑换：5件", sale.getText().toString());
        ((TextView) home.findViewById(R.id.me_low_point).findViewById(R.id.et_content)).setText("200");
        ((TextView) home.findViewById(R.id.me_high_point).findViewById(R.id.et_content)).setText("500");
        home.findViewById(R.id.stv_search_point).performClick();
        // The search answers asynchronously; the 200 to 500 range leaves one of the three goods.
        waitFor("filtered list", () -> goods().size() == 1);
        assertEquals("保温杯", ((TextView) goods().get(0).findViewById(R.id.tv_shopname_pointpro)).getText().toString());
    }

    /** A row opens the product's detail; its 兑换 submits the exchange and opens the order screen. */
    @Test
    public void rowOpensDetailAndExchangeOpensOrder() {
        goods().get(1).performClick();
        assertEquals("2", started(home, PointProDetialActivity.class).getStringExtra("ID"));
        // The exchange button of the same row 1, whose order info should name that good.
        goods().get(1).findViewById(R.id.stv_exchange_pointpro).performClick();
        // not HomeFragment's location permission request (no component), which lies under it
        waitFor("order screen", () -> shadowOf(home).peekNextStartedActivity() != null && shadowOf(home).peekNextStartedActivity().getComponent() != null);
        assertTrue(started(home, PointProOrderActivity.class).getStringExtra("INFO").contains("环保购物袋"));
    }
}
