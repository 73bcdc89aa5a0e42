/*
 * Robolectric tests of the shop screen, covering its header card, the goods list with price sort
 * and category switch, and coupon claiming both inline and from CouponDialog. They also drive the
 * bottom mini-cart with its stepper, checkout and clear, and spec choice through AttrDialog.
 * open() signs in before starting the activity, so each test that uses it runs signed in, while
 * signedOutUserIsSentToLogin skips it. titles() and badge() read the list order and the cart count
 * from the visible views, and one check reopens the shop to read what the server kept.
 */
package com.norsavel.chilema_retailer.chilema.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.login.LoginActivity;
import com.norsavel.chilema_retailer.chilema.shop.attr.AttrDialog;
import com.norsavel.chilema_retailer.chilema.shop.pay.ShopOrderConfirmActivity;
import com.norsavel.chilema_retailer.common.dialog.CouponDialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ShopActivityTest extends AppTestBase {

    /**
     * Replaced on each open(); claimsShopCoupons reopens midway and then reads the fresh screen.
     */
    private ShopActivity shop;
    private View root;

    private void open(String shopID) {
        signIn();
        ShopActivity.start(caller(), shopID);
        shop = launchStarted(ShopActivity.class);
        root = root(shop);
        settle();
    }

    /**
     * Collects the titles of the visible goods rows in screen order, so sort checks compare whole
     * sequences.
     */
    private List<String> titles() {
        List<String> l = new ArrayList<>();
        for (View v : shown(root, R.id.tv_goodsTitle_shop, null)) l.add(text(v, R.id.tv_goodsTitle_shop));
        return l;
    }

    /**
     * A hidden badge reads as an empty string, so an emptied cart is checked as badge().isEmpty()
     * rather than by a count of 0.
     */
    private String badge() {
        View v = shop.findViewById(R.id.tv_num_bottomShoppingCart_shop);
        return v.isShown() ? text(root, R.id.tv_num_bottomShoppingCart_shop) : "";
    }

    /** The shop's card, its first category's goods, price sort and a category tap; a goods tap opens the detail. */
    @Test
    public void showsTheShopAndItsGoods() {
        open("1");
        assertEquals("鲜果源批发", text(root, R.id.tv_title_shop));
        assertEquals("浙江省杭州市西湖区文三路100号", text(root, R.id.tv_address_shopInfo_shop));
        assertEquals("0571-88880001", text(root, R.id.tv_tel_shopInfo_shop));
        // Matches the two goods of the first category that the list then shows.
        assertEquals("（2）", text(root, R.id.tv_numTip_Classify_shop));
        // Each tap flips the price order: the first gives dearest first, the second cheapest
        // first, and the two title lists check each in turn.
        shop.findViewById(R.id.ll_price_shop).performClick();   // dearest first
        settle();
        assertEquals(List.of("红富士苹果", "进口香蕉"), titles());
        shop.findViewById(R.id.ll_price_shop).performClick();   // cheapest first
        settle();
        assertEquals(List.of("进口香蕉", "红富士苹果"), titles());
        tap(root, "蔬菜");
        settle();
        assertEquals(List.of("有机西兰花"), titles());
        tap(root, "有机西兰花");
        // The goods row passes its product id as the "goodID" extra; 有机西兰花 is product 3.
        assertEquals("3", started(shop, GoodDetailActivity.class).getStringExtra("goodID"));
    }

    @Test
    public void signedOutUserIsSentToLogin() {
        // No signIn here, so starting the shop sends the user to LoginActivity instead, which is
        // the next activity the application records.
        ShopActivity.start(caller(), "1");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A coupon claimed inline is marked claimed; the rest are claimed from the coupon dialog, and the server keeps both. */
    @Test
    public void claimsShopCoupons() {
        open("1");
        // Shop 1 offers two claimable coupons; claiming the first inline leaves one claim button,
        // and the dialog then lists just that one.
        assertEquals(2, shown(root, R.id.stv_get_coupon, null).size());
        shown(root, R.id.stv_get_coupon, null).get(0).performClick();
        waitFor("claimed", () -> shown(root, R.id.stv_get_coupon, null).size() == 1);
        assertEquals("领取优惠券成功", lastToast());
        shop.findViewById(R.id.tv_getCoupon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CouponDialog);
        waitFor("dialog list", () -> shown(root(dialog), R.id.stv_get_coupon, null).size() == 1);
        shown(root(dialog), R.id.stv_get_coupon, null).get(0).performClick();
        waitFor("claimed in dialog", () -> shown(root(dialog), R.id.stv_get_coupon, null).isEmpty());
        // Reopening shows no claim buttons and two claimed marks, proving both claims, inline and
        // from the dialog, were stored by the server.
        open("1");
        assertTrue(shown(root, R.id.stv_get_coupon, null).isEmpty());
        assertEquals(2, shown(root, R.id.stv_got_coupon, null).size());
    }

    @Test
    public void shopWithoutCouponsSaysSo() {
        // Shop 3 offers no claimable coupon, so the tap shows a toast instead of opening a dialog.
        open("3");   // its only coupon has expired
        shop.findViewById(R.id.tv_getCoupon).performClick();
        assertEquals("暂无可领优惠券", lastToast());
    }

    /** The row stepper fills the mini-cart (badge = units), reduce takes one off, pay opens the order confirmation, clear empties it. */
    @Test
    public void fillsTheMiniCartAndChecksOut() {
        open("1");
        // Each stepper tap adds one unit, so the badge counts units: two taps give 2, and reduce
        // brings it back to 1.
        row(root, "进口香蕉").findViewById(R.id.iv_add_view_addCartButton).performClick();
        settle();
        assertEquals("1", badge());
        row(root, "进口香蕉").findViewById(R.id.iv_add_view_addCartButton).performClick();
        settle();
        assertEquals("2", badge());
        assertEquals("2", text(row(root, "进口香蕉"), R.id.tv_num_view_addCartButton));
        row(root, "进口香蕉").findViewById(R.id.iv_reduce_view_addCartButton).performClick();
        settle();
        assertEquals("1", badge());
        // The cart bar is tapped before the pay button; the confirmation then gets the shop id as
        // "BID".
        shop.findViewById(R.id.rl_numButton_ShoppingCart_shop).performClick();
        shop.findViewById(R.id.stv_gotoPay_shoppingCart_shop).performClick();
        settle();
        Intent confirm = started(shop, ShopOrderConfirmActivity.class);
        assertEquals("1", confirm.getStringExtra("BID"));

        shop.findViewById(R.id.tv_clearCart_bottomShoppingCart_shop).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认清空购物车吗?", shadowOf(ask).getMessage().toString());
        // Only the positive button of the confirm dialog clears the cart; the wait needs both the
        // success toast and a hidden badge.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("cleared", () -> "清空购物车成功".equals(lastToast()) && badge().isEmpty());
    }

    /** A spec product needs a pick (its chips readable); the pick shows its price, and adding puts that spec in the cart and closes the dialog. */
    @Test
    public void choosesASpecAndAddsIt() {
        open("1");
        row(root, "红富士苹果").findViewById(R.id.stv_selectFormat_shop).performClick();
        AttrDialog dialog = (AttrDialog) ShadowDialog.getLatestDialog();
        View d = root(dialog);
        // Before a pick the spec label shows none, and adding is refused with a toast asking for a
        // spec.
        assertEquals("(暂无)", text(d, R.id.tv_attrDescribe_goodAttr));
        d.findViewById(R.id.stv_addCart_goodAttr).performClick();
        assertEquals("请选择规格", lastToast());
        TextView chip = (TextView) waitShown(d, "10斤装");   // wide enough for its text on one line
        // The chip must be at least as wide as its measured text plus left and right padding, so
        // the label fits on one line.
        assertTrue(chip.getWidth() >= chip.getPaint().measureText("10斤装") + chip.getPaddingLeft() + chip.getPaddingRight());
        tap(d, "10斤装");
        settle();
        // Picking 10斤装 sets its own price, ¥85.00, and the spec label; adding then closes the
        // dialog, and the bottom cart shows that spec.
        assertEquals("¥85.00", text(d, R.id.tv_price_goodAttr));
        assertEquals("(10斤装)", text(d, R.id.tv_attrDescribe_goodAttr));
        d.findViewById(R.id.stv_addCart_goodAttr).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals("1", badge());
        assertEquals("规格：10斤装", text(root, R.id.tv_attr_bottomShoppingCart));
    }
}
