package com.norsavel.chilema_retailer.chilema.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.Test;

/** ListManager's paging rule (10 a page on the stand-in), seen through the today's-hot list. */
public class TodayHotPagingTest extends AppTestBase {

    private XRecyclerView list;

    /** Goods in the list: the wrapper adds the refresh header and the load-more footer. */
    private int shown() {
        return list.getAdapter().getItemCount() - 2;
    }

    private String footer() {
        scrollToEnd();
        View v = list.getChildAt(list.getChildCount() - 1);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private void scrollToEnd() {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Page 1 replaces, the next page appends, a page past the end stops load-more, refresh reloads page 1. */
    @Test
    public void pagesAppendUntilNoMoreAndRefreshReloadsPageOne() throws Exception {
        // 12 goods on sale: the seed's 7 and 5 copies (the stand-in has no way to add goods)
        Field f = backend.getClass().getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(backend);
        Field seed = store.getClass().getDeclaredField("seed");
        seed.setAccessible(true);
        JSONArray goods = ((JSONObject) seed.get(store)).getJSONArray("goods");
        for (int i = 0; i < 5; i++) goods.add(((JSONObject) goods.getJSONObject(1).clone()).fluentPut("id", "90" + i));

        list = launch(TodayHotActivity.class, null).get().findViewById(R.id.xrv_list_todayHot);
        waitFor("page 1", () -> shown() == 10);
        scrollToEnd();
        waitFor("page 2", () -> shown() == 12);
        assertEquals("2", backend.lastParams("HomePage/hotSellingToday").get("p"));
        scrollToEnd();
        waitFor("no more", () -> "没有更多了".equals(footer()));
        Map<String, String> last = backend.lastParams("HomePage/hotSellingToday");
        assertEquals("3", last.get("p"));
        scrollToEnd();
        assertSame(last, backend.lastParams("HomePage/hotSellingToday"));
        assertEquals(12, shown());
        list.refresh();
        waitFor("page 1 again", () -> shown() == 10);
        assertEquals("1", backend.lastParams("HomePage/hotSellingToday").get("p"));
    }
}
