/*
 * Robolectric tests of the order confirmation screen. Each screen is built by
 * CheckoutTestBase.checkout from real cart ids of shop 1 and then driven by tapping its rows,
 * pickers and pay button. Each pay path is followed to its end: WeChat and Alipay returning unpaid
 * lead to PayFailActivity, the ABC bank path is finished by launching CeShiActivity with the
 * bank's return string, and balance pay goes through the pay-password dialog. Amount checks rest
 * on product 2 at 30.00, product 3 at 12.50 and postage of 8.00, and several tests confirm the
 * result through backend calls such as the order list or the member balance.
 */
package com.norsavel.chilema_retailer.chilema.shop.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import com.alibaba.fastjson.JSON;
import com.norsavel.chilema_retailer.CeShiActivity;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.address.list.AddressListActivity;
import com.norsavel.chilema_retailer.wxapi.WXPayEntryActivity;
import com.norsavel.chilema_retailer.zfbapi.ZFBUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ShopOrderConfirmActivityTest extends CheckoutTestBase {

    /** WeChat answers unpaid → NOTIFY_PAY_FAIL → PayFailActivity, and the order goes back to the cart. */
    @Test
    public void weChatPayComesBackUnpaidAndTheOrderIsCancelled() {
        // Two cart ids joined by a comma, products 2 and 3 at one unit each: 30.00 + 12.50 of
        // goods plus 8.00 postage gives the ¥50.50 total.
        ShopOrderConfirmActivity a = checkout("1", cart("2", 1) + "," + cart("3", 1), false);
        assertEquals("自提地址：杭州市西湖区文三路100号一楼", text(a, R.id.tv_zaddress_proorder));
        assertTrue(text(a, R.id.tv_all_pointorder).contains("¥50.50"));
        assertEquals("¥8.00", text(a, R.id.tv_postage_proorder));
        // No coupon was claimed in this test, so the coupon row shows a toast instead of a popup.
        click(root(a), R.id.at_coupon_proorder);
        waitFor("no coupon", () -> "您没有可用的优惠券".equals(lastToast()));

        click(root(a), R.id.stv_confirm_proorder);   // WeChat is the default
        Intent[] wx = {null};
        // The start happens after the click returns, so the intent is polled; the array lets the
        // lambda keep the intent it found.
        waitFor("WeChat", () -> (wx[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), wx[0].getComponent().getClassName());
        // The shared static PAY_TYPE is 1 after the WeChat choice; the entry activity is then
        // launched with the captured intent to play WeChat's reply.
        assertEquals(1, ZFBUtils.PAY_TYPE);
        launch(WXPayEntryActivity.class, wx[0]);
        // An unpaid reply makes the confirmation screen start PayFailActivity and finish, passing
        // the order number as ORDER_SN.
        Intent fail = started(a, PayFailActivity.class);
        assertTrue(a.isFinishing());
        String sn = fail.getStringExtra("ORDER_SN");
        PayFailActivity f = launch(PayFailActivity.class, fail).get();
        assertEquals("您的订单：" + sn + "未能支付成功\n如有任何问题，请及时联系客服", text(f, R.id.tv_sn_payfail));
        click(root(f), R.id.stv_back_payfail);
        assertTrue(f.isFinishing());
        // Backing out of the fail screen cancels the order: its goods return to the cart, and the
        // order list comes back empty.
        waitFor("cancelPay", () -> call("Cart/cartList").contains("有机西兰花"));
        assertEquals("", call("RetailInfo/retailOrderList"));
    }

    /** Alipay answers unpaid → the same fail path. */
    @Test
    public void alipayComesBackUnpaid() {
        ShopOrderConfirmActivity a = checkout("1", cart("2", 1), false);
        // rl_zfb_pc selects Alipay in the pay chooser before confirming.
        click(a.findViewById(R.id.pc_proorder), R.id.rl_zfb_pc);
        click(root(a), R.id.stv_confirm_proorder);
        waitFor("pay fail", a::isFinishing);
        started(a, PayFailActivity.class);
    }

    /** No ABC bank app → toast, order kept; the bank's return through CeShiActivity decides the result. */
    @Test
    public void abcBankAppMissingThenItsReturnLeadsToSuccess() {
        ShopOrderConfirmActivity a = checkout("1", cart("2", 1) + "," + cart("3", 1), false);
        click(a.findViewById(R.id.pc_proorder), R.id.rl_abc_pc);
        click(root(a), R.id.stv_confirm_proorder);
        // Without the bank app the order is kept and the screen stays open, and the latest dialog
        // is not the balance password dialog.
        waitFor("toast", () -> "没安装农行掌银，或已安装农行掌银版本不支持".equals(lastToast()));
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.gpv_yuepay_pass));
        assertFalse(a.isFinishing());

        // Launching CeShiActivity with from_bankabc_param plays the bank app's return. "Msg=0000"
        // leads to PaySuccessActivity, carrying the stored order number, the product ids as "[2,
        // 3]", the shop id and, as for an express order, no pickup code.
        launch(CeShiActivity.class, new Intent(app(), CeShiActivity.class).putExtra("from_bankabc_param", "Msg=0000"));
        Intent ok = started(a, PaySuccessActivity.class);
        assertTrue(a.isFinishing());
        String sn = JSON.parseArray(call("RetailInfo/retailOrderList")).getJSONObject(0).getString("order_sn");
        assertEquals(sn, ok.getStringExtra("ORDER_SN"));
        assertEquals("[2, 3]", ok.getStringExtra("P_ID"));
        assertEquals("1", ok.getStringExtra("BID"));
        assertNull(ok.getStringExtra("PICKUP_CODE"));
    }

    /** A bank return with no Msg (the payment cancelled) leads to the fail screen. */
    @Test
    public void abcBankReturnWithoutMsgLeadsToFail() {
        ShopOrderConfirmActivity a = checkout("1", cart("2", 1), false);
        click(a.findViewById(R.id.pc_proorder), R.id.rl_abc_pc);
        click(root(a), R.id.stv_confirm_proorder);
        waitFor("toast", () -> "没安装农行掌银，或已安装农行掌银版本不支持".equals(lastToast()));
        // A return string without Msg leads to PayFailActivity instead.
        launch(CeShiActivity.class, new Intent(app(), CeShiActivity.class).putExtra("from_bankabc_param", "Status=cancel"));
        started(a, PayFailActivity.class);
    }

    /** A coupon lowers the amount; the balance asks for the pay password, a wrong one is refused. */
    @Test
    public void balancePayWithCouponAsksThePayPassword() {
        // The coupon must be claimed before the cart is built, so that the coupon row has one to
        // offer.
        call("IndexBase/receiveBusinessCouponByWholesaler", "b_id", "1", "c_id", "1");
        ShopOrderConfirmActivity a = checkout("1", cart("2", 2) + "," + cart("3", 1), false);
        View root = root(a);
        click(root, R.id.at_coupon_proorder);
        waitFor("coupons", () -> popup() != null);
        pick(1);
        popup().dismiss();
        // Two of product 2 and one of product 3 give 60.00 + 12.50 + 8.00 postage = 80.50; the
        // 5.00 coupon brings it to 75.50.
        waitFor("useCoupon", () -> text(a, R.id.tv_all_pointorder).contains("￥75.50"));
        assertEquals("- 5.00", text(a, R.id.tv_coupon_proorder));

        click(a.findViewById(R.id.pc_proorder), R.id.rl_balance_pc);
        click(root, R.id.stv_confirm_proorder);
        // The wrong password is typed first: the dialog shows the amount and the 1000.00 balance,
        // refuses with a toast, and the screen stays open.
        Dialog d = payPassword("654321");
        assertEquals("￥75.50", text(root(d), R.id.tv_price_yuepay));
        assertEquals("当前账户余额 ￥1000.00", text(root(d), R.id.tv_account_yuepay));
        waitFor("refused", () -> "支付密码错误".equals(lastToast()));
        assertFalse(a.isFinishing());
        ((EditText) d.findViewById(R.id.gpv_yuepay_pass)).setText("123456");
        waitFor("paid", a::isFinishing);
        started(a, PaySuccessActivity.class);
        assertTrue(call("Order/getMemberBalance", "order_money", "0").contains("\"924.50\""));
    }

    /** Self pickup drops the postage, needs a date, and the success screen gets the pickup code. */
    @Test
    public void pickupNeedsADateAndGetsAPickupCode() {
        ShopOrderConfirmActivity a = checkout("1", cart("2", 1) + "," + cart("3", 1), false);
        View root = root(a);
        click(root, R.id.at_distribution_proorder);
        // Position 1 of the delivery popup is pickup: the date row appears, the freight row hides
        // and the 8.00 postage is dropped, leaving 30.00 + 12.50 = 42.50.
        pick(1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.at_time_proorder).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.at_freight_proorder).getVisibility());
        assertTrue(text(a, R.id.tv_all_pointorder).contains("￥42.5"));
        click(a.findViewById(R.id.pc_proorder), R.id.rl_balance_pc);
        click(root, R.id.stv_confirm_proorder);
        // Confirming before a pickup date is picked is refused with a toast.
        assertEquals("请选择提货日期", lastToast());

        click(root, R.id.at_time_proorder);
        pick(0);
        click(root, R.id.stv_confirm_proorder);
        payPassword("123456");
        waitFor("paid", a::isFinishing);
        Intent ok = started(a, PaySuccessActivity.class);
        // The pickup code reaches the success screen as six digits, and the stored order has 42.50
        // as its amount.
        assertTrue(ok.getStringExtra("PICKUP_CODE").matches("\\d{6}"));
        assertTrue(call("RetailInfo/retailOrderList").contains("\"amount_money\":\"42.50\""));
    }

    /** 自提/快递 and a coupon in any order show what Order/payOrder charges; the balance dialog asks that too. */
    @Test
    public void amountDueFollowsDeliveryAndCoupon() {
        call("IndexBase/receiveBusinessCouponByWholesaler", "b_id", "1", "c_id", "1");
        // Totals: express is 72.50 + 8.00 = 80.50 and pickup is 72.50; the 5.00 coupon makes them
        // 75.50 and 67.50.
        ShopOrderConfirmActivity a = checkout("1", cart("2", 2) + "," + cart("3", 1), false);   // 72.50 + postage 8.00
        View root = root(a);
        click(root, R.id.at_distribution_proorder);
        pick(1);
        assertTrue(text(a, R.id.tv_all_pointorder).contains("￥72.50"));
        PopupWindow delivery = popup();
        click(root, R.id.at_coupon_proorder);
        // popup() returns the latest popup, which stays the delivery one until the coupon popup
        // opens, so the wait compares against it.
        waitFor("coupons", () -> popup() != delivery);
        pick(1);
        popup().dismiss();
        waitFor("useCoupon", () -> text(a, R.id.tv_all_pointorder).contains("￥67.50"));
        click(root, R.id.at_distribution_proorder);
        // The delivery popup is the latest again, so pick(0) back to express gives 75.50 with the
        // coupon kept, and pick(1) returns to 67.50; the charged amount follows this last choice.
        pick(0);
        assertTrue(text(a, R.id.tv_all_pointorder).contains("￥75.50"));
        pick(1);
        assertTrue(text(a, R.id.tv_all_pointorder).contains("￥67.50"));

        click(root, R.id.at_time_proorder);
        pick(0);
        click(a.findViewById(R.id.pc_proorder), R.id.rl_balance_pc);
        click(root, R.id.stv_confirm_proorder);
        assertEquals("￥67.50", text(root(payPassword("123456")), R.id.tv_price_yuepay));
        waitFor("paid", a::isFinishing);
        assertTrue(call("RetailInfo/retailOrderList").contains("\"amount_money\":\"67.50\""));
    }

    /** The confirm checks and the address pick (AddressListActivity → ADDRESS_INFO). */
    @Test
    public void confirmNeedsAnAddressAndTheInvoiceFields() {
        // true sets the bean's address to null, so confirm is refused with a request to choose an
        // address.
        ShopOrderConfirmActivity a = checkout("1", cart("2", 1), true);
        View root = root(a);
        click(root, R.id.stv_confirm_proorder);
        assertEquals("请选择地址", lastToast());

        click(root, R.id.rl_addressnone_avz);
        AddressListActivity list = launch(AddressListActivity.class, started(a, AddressListActivity.class)).get();
        waitFor("addresses", () -> !views(root(list), R.id.tv_address_addresslist).isEmpty());
        // Tapping an address row finishes the list and hands the address back; idle lets the
        // confirmation screen show the receiver.
        row(views(root(list), R.id.tv_address_addresslist).get(0)).performClick();
        assertTrue(list.isFinishing());
        idle();
        assertEquals("收货人：张三", text(a, R.id.tv_receiver_avz));

        click(root, R.id.at_isinvoice_proorder);
        // Position 1 turns the invoice on and shows its fields. Confirm then asks in turn for the
        // company name and the taxpayer number, and, after the header is switched to position 1,
        // for a personal name.
        pick(1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_invoice).getVisibility());
        click(root, R.id.stv_confirm_proorder);
        assertEquals("请填写发票公司名称", lastToast());
        ((EditText) a.findViewById(R.id.et_companyname_proorder)).setText("某某商行");
        click(root, R.id.stv_confirm_proorder);
        assertEquals("请填写纳税人识别号", lastToast());
        click(root, R.id.at_invoiceheader_proorder);
        pick(1);
        click(root, R.id.stv_confirm_proorder);
        assertEquals("请填写个人姓名", lastToast());
    }

    /** Types the pass into the balance dialog (dialog_balancepay) once it is open. */
    private static Dialog payPassword(String pass) {
        // The dialog appears only after the pay request, so the test waits for the latest dialog
        // to hold the password field; typing the full password into it is enough to submit, with
        // no button pressed.
        waitFor("pay password dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gpv_yuepay_pass) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.gpv_yuepay_pass)).setText(pass);
        return d;
    }
}
