package com.norsavel.chilema_retailer.chilema.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.shop.GoodDetailActivity;
import com.norsavel.chilema_retailer.chilema.shop.ShopActivity;
import com.norsavel.chilema_retailer.chilema.shop.pay.ShopOrderConfirmActivity;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import java.util.List;
import org.junit.Test;

public class SearchActvityTest extends AppTestBase {

    private SearchActvity search;
    private View root;

    private void open(String shopID) {
        if (shopID == null) SearchActvity.start(caller());
        else SearchActvity.start(caller(), shopID);
        search = launchStarted(SearchActvity.class);
        root = root(search);
        settle();
    }

    private void search(String keyword) {
        ((EditText) root.findViewById(R.id.et_search_sbe)).setText(keyword);
        search.findViewById(R.id.tv_right_sbe).performClick();
        settle();
    }

    /** A search lists the matching goods by shop and keeps the keyword; a tap opens the shop. */
    @Test
    public void searchesAllGoods() {
        signIn();
        open(null);
        assertFalse(search.findViewById(R.id.rl_shoppingCart_search).isShown());
        search("苹果");
        assertTrue(showing(root, "鲜果源批发"));
        assertTrue(showing(root, "红富士苹果"));
        assertFalse(showing(root, "进口香蕉"));
        assertEquals("[\"苹果\"]", AppSetting.getString("SEARCH_HISTORY"));
        tap(root, "红富士苹果");
        assertEquals("1", started(search, ShopActivity.class).getStringExtra("shopID"));
    }

    @Test
    public void showsTheEmptyViewWhenNothingMatches() {
        open(null);
        search("榴莲");
        assertTrue(search.findViewById(R.id.ll_empty).isShown());
    }

    /** A new keyword after loading more starts again at page 1 and replaces the results. */
    @Test
    public void aNewKeywordStartsAtPageOne() {
        open("1");
        search("果");
        ((XRecyclerView) search.findViewById(R.id.xrv)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        search("香蕉");
        assertEquals("1", backend.lastParams("HomePage/getBusinessProduct").get("p"));
        assertTrue(showing(root, "进口香蕉"));
        assertFalse(showing(root, "红富士苹果"));
    }

    /** Stored keywords are offered as chips; a chip searches, the clear button forgets them all. */
    @Test
    public void reusesAndClearsTheHistory() {
        AppSetting.putString("SEARCH_HISTORY", "[\"香蕉\",\"大米\"]");
        open(null);
        tap(root, "大米");
        settle();
        assertTrue(showing(root, "东北大米 25kg"));
        open(null);
        shown(root, R.id.stv_clear_search, null).get(0).performClick();
        idle();
        assertEquals("", AppSetting.getString("SEARCH_HISTORY"));
        assertFalse(showing(root, "香蕉"));
    }

    /** Inside a shop a keyword is required; a result goes into the shop's cart (total in two decimals) and on to the order confirmation. */
    @Test
    public void searchesInAShopAndBuys() {
        signIn();
        open("1");
        search("");
        assertEquals("请输入搜索关键字", lastToast());
        search("香蕉");
        row(root, "进口香蕉").findViewById(R.id.iv_add_view_addCartButton).performClick();
        settle();
        assertEquals("1", text(root, R.id.tv_num_bottomShoppingCart_search));
        assertEquals("¥30.00", text(root, R.id.tv_allPrice_cart_search));
        search.findViewById(R.id.rl_numButton_ShoppingCart_search).performClick();
        search.findViewById(R.id.stv_gotoPay_shoppingCart_search).performClick();
        settle();
        assertEquals("1", started(search, ShopOrderConfirmActivity.class).getStringExtra("BID"));
        tap(root, "进口香蕉");
        assertEquals("2", started(search, GoodDetailActivity.class).getStringExtra("goodID"));
    }

    /** Loading more in a shop search must not list the same goods again. */
    @Test
    public void shopSearchLoadMoreAddsNoDuplicates() {
        signIn();
        open("1");
        search("果");
        assertEquals(1, shown(root, 0, "红富士苹果").size());
        ((XRecyclerView) search.findViewById(R.id.xrv)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals(1, shown(root, 0, "红富士苹果").size());
    }

    /** Neither the first 去结算 nor one after 全选 sends an unavailable line, not even one that the cart list has not laid out. */
    @Test
    public void selectAllLeavesOutUnavailableGoods() throws Exception {
        signIn();
        JSONArray goods = ((JSONObject) state("seed")).getJSONArray("goods");
        for (int i = 0; i < 4; i++) {
            goods.add(((JSONObject) goods.getJSONObject(1).clone()).fluentPut("id", "90" + i));
            call("Cart/addCart", "product_id", "90" + i, "num", "1");
        }
        String gone = JSON.parseObject(call("Cart/addCart", "product_id", "3", "num", "1")).getString("cart_id");
        goods.getJSONObject(2).put("p_status", "2");   // the fifth line, below the four that the list shows
        open("1");
        search.findViewById(R.id.stv_gotoPay_shoppingCart_search).performClick();   // lines start checked
        settle();
        assertFalse(List.of(backend.lastParams("Order/submitOrder").get("cids").split(",")).contains(gone));
        search.findViewById(R.id.iv_allCheck_bottomCart_search).performClick();
        search.findViewById(R.id.iv_allCheck_bottomCart_search).performClick();
        settle();
        search.findViewById(R.id.stv_gotoPay_shoppingCart_search).performClick();
        settle();
        List<String> cids = List.of(backend.lastParams("Order/submitOrder").get("cids").split(","));
        assertEquals(4, cids.size());
        assertFalse(cids.contains(gone));
    }
}
