/*
 * Robolectric tests of the goods detail screen, run against the test backend after signing in.
 * Each test opens a detail by product id through open(), which launches the activity and waits
 * until the shop name is filled before acting. Most tests tap a control and check the visible
 * result: a toast, a dialog or popup window, an icon, or the intent the activity starts. Two tests
 * reopen the detail or open the shop screen afterwards, so the check rests on what the server
 * stored rather than on in-screen state.
 */
package com.norsavel.chilema_retailer.chilema.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import cn.bingoogolapple.bgabanner.BGABanner;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.shop.attr.AttrDialog;
import com.norsavel.chilema_retailer.common.dialog.CouponDialog;
import com.norsavel.chilema_retailer.common.webview.WebViewActivity;
import com.norsavel.chilema_retailer.module.goods.FullImageActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GoodDetailActivityTest extends AppTestBase {

    /**
     * The activity and its root view are replaced on each open(), so a reopen in the middle of a
     * test makes later lookups read the fresh screen.
     */
    private GoodDetailActivity detail;
    private View root;

    @Before
    public void signInFirst() {
        signIn();
    }

    private void open(String goodID) {
        GoodDetailActivity.start(caller(), goodID);
        detail = launchStarted(GoodDetailActivity.class);
        root = root(detail);
        // The shop name is filled only once the detail has loaded, so a non-empty name is the
        // signal that the other fields and the cart buttons can be used.
        waitFor("detail", () -> text(root, R.id.tv_shopName_goodDetail).length() > 0);
        settle();
    }

    /**
     * Returns the resource id that the right-hand image's drawable was created from, so tests can
     * tell the collected icon from the uncollected one without comparing bitmaps.
     */
    private int heart() {
        return shadowOf(((ImageView) detail.findViewById(R.id.iv_right)).getDrawable()).getCreatedFromResId();
    }

    /** The product and its shop are shown; a product without specs goes straight into the shop's cart. */
    @Test
    public void showsTheProductAndAddsItToTheCart() {
        open("2");
        assertEquals("进口香蕉", text(root, R.id.tv_goodName_goodDetail));
        assertEquals("¥30.00", text(root, R.id.tv_goodPrice_goodDetail));
        assertEquals("库存:80件", text(root, R.id.tv_goodStock_goodDetail));
        assertEquals("鲜果源批发", text(root, R.id.tv_shopName_goodDetail));
        assertEquals("满99.00元享包邮", text(root, R.id.tv_promotion_gooddetial));
        assertEquals("加入购物车", text(root, R.id.stv_addcart_goodDetail_bottom));
        // Product 2 has no specs, so this tap adds it directly instead of opening the spec dialog.
        detail.findViewById(R.id.stv_addcart_goodDetail_bottom).performClick();
        settle();
        assertEquals("加入购物车成功", lastToast());
        // The mini-cart badge lives on the shop screen, so shop 1 (the seller shown on this
        // detail) is opened to confirm the server now holds one unit.
        ShopActivity.start(detail, "1");
        ShopActivity shop = launchStarted(ShopActivity.class);
        waitFor("cart badge", () -> "1".equals(text(root(shop), R.id.tv_num_bottomShoppingCart_shop)));
    }

    @Test
    public void specProductOpensTheSpecDialog() {
        // Product 1 has specs, so the cart button reads as a spec pick and opens AttrDialog titled
        // with the product name.
        open("1");
        assertEquals("选规格", text(root, R.id.stv_addCart_goodDetail));
        detail.findViewById(R.id.stv_addCart_goodDetail).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AttrDialog && d.isShowing());
        assertEquals("红富士苹果", text(root(d), R.id.tv_title_dialog_goodAttr));
    }

    /** The shop's coupons are offered in the detail's coupon dialog and can be claimed there. */
    @Test
    public void claimsTheShopsCouponsFromTheDetail() {
        open("2");
        detail.findViewById(R.id.stv_coupon_gooddetial).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no coupon dialog, toast: " + lastToast(), d instanceof CouponDialog && d.isShowing());
        // The coupon list loads after the dialog shows, so the test waits for both claim buttons;
        // claiming one leaves one.
        waitFor("coupons", () -> shown(root(d), R.id.stv_get_coupon, null).size() == 2);
        shown(root(d), R.id.stv_get_coupon, null).get(0).performClick();
        waitFor("claimed", () -> shown(root(d), R.id.stv_get_coupon, null).size() == 1);
        assertEquals("领取优惠券成功", lastToast());
    }

    /** The heart collects, a second tap uncollects; a reopened detail shows what the server kept. */
    @Test
    public void collectsAndUncollects() {
        open("2");
        // icon_heart means not collected; after the tap it turns to icon_heartwhite.
        assertEquals(R.drawable.icon_heart, heart());
        detail.findViewById(R.id.ll_right).performClick();
        settle();
        assertEquals("收藏成功", lastToast());
        assertEquals(R.drawable.icon_heartwhite, heart());
        // Reopening reads the collect state from the server, so the icon here proves the collect
        // was saved, and the same check after the second tap proves the uncollect was.
        open("2");
        assertEquals(R.drawable.icon_heartwhite, heart());
        detail.findViewById(R.id.ll_right).performClick();
        settle();
        assertEquals(R.drawable.icon_heart, heart());
        open("2");
        assertEquals(R.drawable.icon_heart, heart());
    }

    /** Share asks for the tip and the user's avatar, then offers WeChat; choosing it hands over and closes the window. */
    @Test
    public void sharesTheProduct() {
        open("2");
        detail.findViewById(R.id.iv_right_second).performClick();
        settle();
        // The share window is a PopupWindow, found through the application shadow's latest popup
        // rather than through the activity's views.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share != null && share.isShowing());
        share.getContentView().findViewById(R.id.tv_wxfriend_share).performClick();
        assertFalse(share.isShowing());
    }

    /** The phone row asks for CALL_PHONE and, once granted, opens the dialer with the shop's number. */
    @Test
    public void dialsTheShopOnceAllowed() {
        open("2");
        detail.findViewById(R.id.ll_phone_gooddetial).performClick();
        // The tap only requests the permission; the test reads the request code Robolectric
        // recorded and feeds a grant back through onRequestPermissionsResult, after which the next
        // started activity is the dial intent.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        int code = shadowOf(detail).getLastRequestedPermission().requestCode;
        detail.onRequestPermissionsResult(code, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880001", dial.getDataString());
    }

    /** Tapping a photo opens the full-screen viewer on all photos at that one. */
    @Test
    public void opensPhotosFullScreen() {
        open("2");
        BGABanner banner = detail.findViewById(R.id.banner_splash_pager_goodDetail);
        // The banner item must be current and laid out before its view can be clicked, hence
        // setCurrentItem followed by idle.
        banner.setCurrentItem(1);
        idle();
        banner.getItemView(1).performClick();
        Intent full = started(detail, FullImageActivity.class);
        assertEquals(3, full.getStringArrayListExtra("urls").size());
        assertTrue(full.getStringArrayListExtra("urls").get(1).endsWith("img/g2_2.png"));
        // The -1 default makes a missing position extra fail rather than pass as 0.
        assertEquals(1, full.getIntExtra("position", -1));
    }

    /** The reviews row opens the product's review page. */
    @Test
    public void opensTheReviews() {
        open("2");
        detail.findViewById(R.id.rl_evaluate_gooddetial).performClick();
        // The review page URL is the backend base URL plus the page path and the product id.
        assertEquals(backend.url() + "h5/pro_pingjia.html?id=2", started(detail, WebViewActivity.class).getStringExtra("url"));
    }

    /** While no detail is loaded (here the server no longer has the product), the cart buttons do nothing. */
    @Test
    public void cartButtonsWaitForTheDetail() {
        // Product 99 is unknown to the backend, so open() is not used: its wait on the shop name
        // would never end.
        GoodDetailActivity.start(caller(), "99");
        detail = launchStarted(GoodDetailActivity.class);
        settle();
        assertEquals("商品不存在", lastToast());
        detail.findViewById(R.id.stv_addCart_goodDetail).performClick();
        detail.findViewById(R.id.stv_addcart_goodDetail_bottom).performClick();
        settle();
        // No Cart/addCart request reached the backend, so both taps were ignored while no detail
        // was loaded.
        assertNull(backend.lastParams("Cart/addCart"));
    }
}
