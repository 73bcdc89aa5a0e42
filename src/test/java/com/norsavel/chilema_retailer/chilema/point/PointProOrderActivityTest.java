/*
 * Tests checkout of a points good; each test starts from the order screen that the detail screen's
 * 兑换 opens for good 2. exchange rebuilds that intent from a real click, so the order screen gets
 * the same extras as in the app. integral reads the retailer's remaining points from the
 * points-mall endpoint. The tests cover pay rows, balance pay through the password dialog, a wrong
 * password, unpaid WeChat and Alipay answers, and a missing address, comparing points before and
 * after.
 */
package com.norsavel.chilema_retailer.chilema.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.address.list.AddressListActivity;
import com.norsavel.chilema_retailer.chilema.mine.order.OrderTestBase;
import com.norsavel.chilema_retailer.wxapi.WXPayEntryActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PointProOrderActivityTest extends OrderTestBase {

    /**
     * Set by the Before method for each test; confirmWithoutAddressAsksForOne replaces it with its
     * own launch.
     */
    private PointProOrderActivity order;

    @Before
    public void exchangeBag() {
        signIn();
        order = launch(PointProOrderActivity.class, exchange("2")).get();
    }

    /** The order screen's intent as 兑换 on the detail screen of point good id gives it. */
    private Intent exchange(String id) {
        PointProDetialActivity detail = launch(PointProDetialActivity.class, new Intent().putExtra("ID", id)).get();
        detail.findViewById(R.id.stv_exchange_pointprodetial).performClick();
        // Waits until the click has started an activity, so started has an intent to read.
        waitFor("order screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        return started(detail, PointProOrderActivity.class);
    }

    private String integral() {
        // The integral field is read as a string, so tests compare it with strings such as 500.
        return JSON.parseObject(call("IndexBase/integralMall", "p", "1")).getString("integral");
    }

    /**
     * Picks the pay row before confirming, so the confirm uses that method.
     */
    private void confirmWith(int payRow) {
        order.findViewById(payRow).performClick();
        order.findViewById(R.id.stv_confirm_pointorder).performClick();
    }

    private Dialog passwordDialog() {
        confirmWith(R.id.rl_balance_pc);
        // Waits both for a dialog and for it to hold the password field, so another dialog is not
        // taken for this one.
        waitFor("pay password dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.gpv_yuepay_pass) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The points checkout has no bank branch, so it offers no 农行掌银 row. */
    @Test
    public void offersNoBankPay() {
        assertTrue(order.findViewById(R.id.rl_wx_pc).isShown());
        assertFalse(order.findViewById(R.id.rl_abc_pc).isShown());
    }

    /** Balance pay with the pay password takes points and postage and opens the success screen. */
    @Test
    public void balancePayWithPasswordSucceeds() {
        // The total joins a money part and a points part; the same ￥6.00 must then appear in the
        // password dialog.
        assertEquals("需支付 ￥6.00 + 100积分", text(order, R.id.tv_all_pointorder));
        Dialog dialog = passwordDialog();
        assertEquals("￥6.00", text(root(dialog), R.id.tv_price_yuepay));
        ((TextView) dialog.findViewById(R.id.gpv_yuepay_pass)).setText("123456");
        // Typing the six digits is enough to submit; no button is pressed, and the success
        // screen's start is awaited.
        waitFor("success screen", () -> shadowOf(order).peekNextStartedActivity() != null);
        String sn = started(order, PointPaySuccessActivity.class).getStringExtra("ORDER_SN");
        assertTrue(sn != null && order.isFinishing());
        // 100 points are taken: 500 before, as the wrong-password test shows, becomes 400.
        assertEquals("400", integral());
        // Only the ￥6.00 is charged to the balance: 994.00 after means 1000.00 before.
        assertEquals("994.00", JSON.parseObject(call("Order/getMemberBalance", "order_money", "0")).getString("balance"));
    }

    /** A wrong pay password is refused by the server; nothing is taken. */
    @Test
    public void wrongPayPasswordIsRefused() {
        ((TextView) passwordDialog().findViewById(R.id.gpv_yuepay_pass)).setText("654321");
        waitFor("refusal", () -> "支付密码错误".equals(lastToast()));
        assertNull(shadowOf(order).getNextStartedActivity());
        // Points stay at 500, where a successful balance pay would leave 400.
        assertEquals("500", integral());
    }

    /** WeChat (the default) answers unpaid; the points order is cancelled and the fail screen shows. */
    @Test
    public void unpaidWeChatCancelsOrderAndShowsFail() {
        // WeChat is selected by default, so confirm is clicked without choosing a row.
        order.findViewById(R.id.stv_confirm_pointorder).performClick();
        // The WeChat request is started from the application context, so it is looked for there
        // rather than on the order screen.
        waitFor("WeChat", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The 100 points are already taken when the WeChat request goes out, before any answer.
        assertEquals("400", integral());
        // WXPayEntryActivity is launched with the intent the app sent, so the app receives the
        // reply to its own request.
        launch(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor("fail screen", () -> shadowOf(order).peekNextStartedActivity() != null);
        Intent fail = started(order, PointPayFailActivity.class);
        // Cancelling the order gives the 100 points back, 400 to 500; this is polled because it
        // follows the fail screen.
        waitFor("points back", () -> integral().equals("500"));
        TextView text = launch(PointPayFailActivity.class, fail).get().findViewById(R.id.tv_sn_payfail);
        // The fail text must hold the order number from the intent, followed directly by 未能支付成功.
        assertTrue(text.getText().toString().contains(fail.getStringExtra("ORDER_SN") + "未能支付成功"));
    }

    /** Alipay answers unpaid too. */
    @Test
    public void unpaidAlipayShowsFail() {
        // Alipay is chosen explicitly, and only the start of the fail screen is checked.
        confirmWith(R.id.rl_zfb_pc);
        waitFor("fail screen", () -> shadowOf(order).peekNextStartedActivity() != null);
        started(order, PointPayFailActivity.class);
    }

    /** Without an address confirm asks for one; the address row opens the address list. */
    @Test
    public void confirmWithoutAddressAsksForOne() {
        Intent noAddress = exchange("2");
        // Removes the address key from the INFO JSON extra and writes it back, so the screen opens
        // with no address chosen.
        noAddress.putExtra("INFO", JSON.parseObject(noAddress.getStringExtra("INFO")).fluentRemove("address").toJSONString());
        order = launch(PointProOrderActivity.class, noAddress).get();
        order.findViewById(R.id.stv_confirm_pointorder).performClick();
        assertEquals("请选择地址", lastToast());
        // Nothing is started, so the address check stops the confirm before any payment begins.
        assertNull(shadowOf(order).getNextStartedActivity());
        // With no address, the empty-address row is the one shown to tap.
        order.findViewById(R.id.rl_addressnone_avz).performClick();
        started(order, AddressListActivity.class);
    }
}
