/*
 * Tests the order list's four tabs and the actions on order cards. Each test signs in, builds
 * orders on the server through the OrderTestBase helpers, opens OrderListActivity, and waits until
 * a tab's fragment shows the expected number of cards. Card buttons open a TipDialog; its message
 * is checked before 确定 is pressed, and the outcome is then checked by toast, by card counts across
 * the tabs, and by server calls. The tab fragments are told apart by exact class, since the status
 * tabs extend OrderAllFragment.
 */
package com.norsavel.chilema_retailer.chilema.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import com.alibaba.fastjson.JSONObject;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.evaluate.EvaluateActivity;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.webview.WebViewActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OrderListActivityTest extends OrderTestBase {

    private OrderListActivity screen;

    @Before
    public void signInFirst() {
        signIn();
    }

    private void open() {
        screen = launch(OrderListActivity.class, null).get();
    }

    /** The order cards of the tab whose fragment is exactly this class. */
    private List<View> cards(Class<? extends OrderAllFragment> tab) {
        // Exact class equality is used, not instanceof, so asking for OrderAllFragment does not
        // also match the status tabs that extend it. Cards are counted by their status view, and a
        // missing tab fails the test with an AssertionError.
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f.getClass() == tab) return rows((ViewGroup) f.getView().findViewById(R.id.xrv_order), R.id.tv_status_order);
        throw new AssertionError("no tab " + tab);
    }

    private void waitCards(Class<? extends OrderAllFragment> tab, int n) {
        // Polls until the count matches, because each tab loads its list asynchronously and
        // reloads after actions.
        waitFor(n + " cards in " + tab.getSimpleName(), () -> cards(tab).size() == n);
    }

    /** Taps the row button, then 确定 in the TipDialog that asks tip. */
    private void tapAndConfirm(View card, int button, String tip) {
        card.findViewById(button).performClick();
        // The dialog's message is asserted first so the test confirms the intended action and not
        // some other prompt.
        assertEquals(tip, text(root(ShadowDialog.getLatestDialog()), R.id.tv_message_tip));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_tip).performClick();
    }

    /** The four tabs list the orders by status with their card texts; a card opens the order's detail page. */
    @Test
    public void tabsListOrdersByStatus() {
        // One paid and one shipped order: the All tab shows both, the to-ship and to-receive tabs
        // one each, and the completed tab none.
        String paid = paidOrder();
        shippedOrder();
        open();
        TabLayout tabs = screen.findViewById(R.id.tablayout_order);
        assertEquals(4, tabs.getTabCount());
        assertEquals("待收货", tabs.getTabAt(2).getText().toString());
        waitCards(OrderAllFragment.class, 2);
        waitCards(OrderDFHFragment.class, 1);
        waitCards(OrderDSHFragment.class, 1);
        View toShip = cards(OrderDFHFragment.class).get(0);
        assertEquals("等待卖家发货", text(toShip, R.id.tv_status_order));
        assertEquals("￥20.50", text(toShip, R.id.tv_money_order));
        // The card shows the total with the freight included, 20.50 here, and names the freight of
        // 8.00 on a separate line.
        assertEquals("含运费 （￥8.00）", text(toShip, R.id.tv_express_order));
        assertEquals(View.VISIBLE, toShip.findViewById(R.id.ll_dfh_ob).getVisibility());
        View shipped = cards(OrderDSHFragment.class).get(0);
        assertEquals("卖家已发货", text(shipped, R.id.tv_status_order));
        assertEquals("剩余时间：7天", text(shipped, R.id.tv_receivertime_dsh));
        assertEquals(0, cards(OrderYWCFragment.class).size());
        toShip.performClick();
        assertEquals(new CommonUrl().orderdet + paid, started(screen, WebViewActivity.class).getStringExtra("url"));
    }

    /** An order in a status this app does not know (8) is listed as 订单状态不存在. */
    @Test
    public void unknownStatusIsToldOnTheCard() throws Exception {
        paidOrder();
        ((List<JSONObject>) state("orders")).get(0).put("o_status", "8");
        open();
        waitCards(OrderAllFragment.class, 1);
        assertEquals("订单状态不存在", text(cards(OrderAllFragment.class).get(0), R.id.tv_status_order));
    }

    /** 确认收货 completes a shipped order, all tabs reload; the completed card's 评价 opens the review. */
    @Test
    public void confirmReceiptMovesOrderToCompleted() {
        String id = shippedOrder();
        open();
        waitCards(OrderDSHFragment.class, 1);
        tapAndConfirm(cards(OrderDSHFragment.class).get(0), R.id.stv_comfirm_dsh, "是否确认收货");
        waitFor("completed", () -> cards(OrderYWCFragment.class).size() == 1);
        assertEquals("确认收货成功", lastToast());
        waitCards(OrderDSHFragment.class, 0);
        View done = cards(OrderYWCFragment.class).get(0);
        assertEquals("已完成", text(done, R.id.tv_status_order));
        done.findViewById(R.id.stv_evaluate_ywc).performClick();
        assertEquals(id, started(screen, EvaluateActivity.class).getStringExtra("OPENID"));
    }

    /** An evaluated order shows 已评价 and 删除 removes it. */
    @Test
    public void deleteRemovesEvaluatedOrder() {
        String id = completedOrder();
        // The review is posted straight to the server, so the card opens already evaluated,
        // without the review screen.
        assertNotNull(call("retailInfo/add_evaluate", "order_id", id, "speed", "5", "attitude", "5", "is_stay", "1",
                "product_info", "[{\"product_id\":\"3\",\"quality\":\"5\",\"content\":\"好\"}]"));
        open();
        waitCards(OrderYWCFragment.class, 1);
        View card = cards(OrderYWCFragment.class).get(0);
        assertEquals("已评价", text(card, R.id.tv_status_order));
        tapAndConfirm(card, R.id.stv_delete_pj, "是否删除该订单");
        waitCards(OrderAllFragment.class, 0);
        assertEquals("删除成功", lastToast());
        assertEquals("", call("RetailInfo/RetailOrderList", "status", "0"));
    }

    /** 取消订单 cancels an unpaid order and a paid pickup order waiting for pickup, which is refunded to the balance. */
    @Test
    public void cancelUnpaidAndPickupOrders() {
        // The balance is read before ordering; after the paid pickup order is cancelled it must be
        // back to this value, which shows the refund.
        String balance = call("Order/getMemberBalance", "order_money", "0");
        order("1", "2");
        order("2", "3");
        open();
        waitCards(OrderAllFragment.class, 2);
        // The pickup order was created second but is listed first, which is why index 0 has the
        // pickup buttons.
        View pickup = cards(OrderAllFragment.class).get(0);
        assertEquals(View.VISIBLE, pickup.findViewById(R.id.ll_zt_ob).getVisibility());
        tapAndConfirm(pickup, R.id.stv_cancel_zt, "是否取消订单");
        waitCards(OrderAllFragment.class, 1);
        assertEquals("取消成功", lastToast());
        assertEquals(balance, call("Order/getMemberBalance", "order_money", "0"));
        View unpaid = cards(OrderAllFragment.class).get(0);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.ll_dfk_ob).getVisibility());
        tapAndConfirm(unpaid, R.id.stv_cancel_dfk, "是否取消订单");
        waitCards(OrderAllFragment.class, 0);
    }

    /** A pickup order handed over in the meantime is not cancelled: the server's refusal shows and the card stays. */
    @Test
    public void cancelIsRefusedOnceHandedOver() {
        String id = order("2", "3");
        open();
        waitCards(OrderAllFragment.class, 1);
        // The order is shipped on the server after the list has loaded, so the card still offers
        // cancel while the server already refuses it.
        assertNotNull(call("Wholesaler/ship", "order_id", id));
        tapAndConfirm(cards(OrderAllFragment.class).get(0), R.id.stv_cancel_zt, "是否取消订单");
        waitFor("refusal", () -> "该订单不能取消".equals(lastToast()));
        // The order is still listed by the server, so the refusal left it uncancelled.
        assertTrue(call("RetailInfo/RetailOrderList", "status", "4").contains(id));
    }

    /** 售后 shows the seller's phone and dials it. */
    @Test
    public void afterSalesDialsTheSeller() {
        paidOrder();
        open();
        waitCards(OrderDFHFragment.class, 1);
        cards(OrderDFHFragment.class).get(0).findViewById(R.id.stv_payback_dfh).performClick();
        assertEquals("0571-88880001", text(root(ShadowDialog.getLatestDialog()), R.id.tv_tel_kefu));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_call_kefu).performClick();
        // The call button must start a dial intent (ACTION_DIAL) for the seller's number, not a
        // direct call.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertTrue(Intent.ACTION_DIAL.equals(dial.getAction()) && "tel:0571-88880001".equals(dial.getDataString()));
    }
}
