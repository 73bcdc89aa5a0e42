/*
 * Tests the sort controls of today's hot goods. The expected first row is read after each tap:
 * price descending at launch, then sales, then price descending, then price ascending. Tapping a
 * row must open its shop.
 */
package com.norsavel.chilema_retailer.chilema.hot;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.shop.ShopActivity;
import java.util.concurrent.Callable;
import org.junit.Test;

public class TodayHotActivityTest extends AppTestBase {

    private TodayHotActivity hot;

    /** The first goods row (position 0 is the refresh header). */
    private RecyclerView.ViewHolder first() {
        return ((RecyclerView) hot.findViewById(R.id.xrv_list_todayHot)).findViewHolderForAdapterPosition(1);
    }

    private void waitForFirst(final String title) {
        waitFor("first row " + title, new Callable<Boolean>() {
            @Override public Boolean call() {
                // The holder and its name view are checked before text() reads them, because a
                // null there would throw inside waitFor and fail the test at once instead of
                // retrying.
                return first() != null && first().itemView.findViewById(R.id.tv_goodName_hotToday) != null
                        && title.equals(text(first().itemView, R.id.tv_goodName_hotToday));
            }
        });
    }

    /** Price descending at first; sales sorts by sales; price taps then go descending, then ascending; a row opens its shop. */
    @Test
    public void sortsByPriceOrSalesAndOpensTheShop() {
        signIn();
        hot = launch(TodayHotActivity.class, null).get();
        waitForFirst("东北大米 25kg");
        hot.findViewById(R.id.tv_saleNum_todayHot).performClick();
        waitForFirst("天然矿泉水 24瓶");
        // The first price tap after sorting by sales starts at descending, so the most expensive
        // item is back on top.
        hot.findViewById(R.id.ll_price_todayHot).performClick();
        waitForFirst("东北大米 25kg");
        hot.findViewById(R.id.ll_price_todayHot).performClick();
        // A second price tap turns the order to ascending, which puts the cheapest item first.
        waitForFirst("有机西兰花");
        first().itemView.findViewById(R.id.rl_root_hotToday).performClick();
        assertEquals("1", started(hot, ShopActivity.class).getStringExtra(ShopActivity.SHOP_ID));
    }
}
