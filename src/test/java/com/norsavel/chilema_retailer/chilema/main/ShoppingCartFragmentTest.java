/*
 * Tests the cart tab on top of CheckoutTestBase, whose cart(product, count) puts goods in the
 * backend cart before the home screen is launched. cartTab opens the tab and waits until the
 * expected number of shop sections is shown, and shop(root, i) returns the row of the i-th shop.
 * The tests cover settling one shop's checked goods, deleting a selection after a confirmation,
 * and the empty cart with its refresh event and red dot.
 */
package com.norsavel.chilema_retailer.chilema.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.shop.pay.CheckoutTestBase;
import com.norsavel.chilema_retailer.chilema.shop.pay.ShopOrderConfirmActivity;
import com.norsavel.chilema_retailer.chilema.shop.pay.ShopOrderConfirmBean;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import de.greenrobot.event.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@Config(qualifiers = "w360dp-h2400dp")   // a tall screen, so that every shop row is laid out
public class ShoppingCartFragmentTest extends CheckoutTestBase {

    /** The cart tab lists the goods per shop; 结算 submits the checked goods of that shop. */
    @Test
    public void settlesTheCheckedGoodsOfOneShop() {
        // The value cart returns for this good is what CIDS must equal once only this good stays
        // checked.
        String banana = cart("2", 2);
        cart("3", 1);
        cart("4", 1);
        HomeActivity home = launch(HomeActivity.class, null).get();
        View root = cartTab(home, 2);
        View shop1 = shop(root, 0);
        assertEquals("鲜果源批发", text(shop1, R.id.tv_shopName_shoppingCart));
        // ¥72.50 covers both checked goods of the first shop; unchecking the second drops it to
        // ¥60.00, so that good accounted for ¥12.50.
        assertEquals("¥72.50", text(shop1, R.id.tv_price_shoppingCart));
        assertEquals("¥8.00", text(shop1, R.id.tv_freight_shoppingCart));
        assertEquals("x2", text(row(views(shop1, R.id.tv_goodName_goodView_shoppingCart).get(0)), R.id.tv_buyNum_cart));

        // Unchecking the second good of shop 1 leaves only the first good (x2) checked.
        click(row(views(shop1, R.id.tv_goodName_goodView_shoppingCart).get(1)), R.id.rl_check_goodView_shoppingCart);
        assertEquals("¥60.00", text(shop(root, 0), R.id.tv_price_shoppingCart));
        click(shop(root, 0), R.id.stv_settlement_shoppingCart);
        Intent[] next = {null};
        // next is an array so the lambda can keep the intent it polls; the component check skips
        // the location permission request's intent, which has none.
        waitFor("checkout", () -> (next[0] = shadowOf(home).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(ShopOrderConfirmActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(banana, next[0].getStringExtra("CIDS"));
        assertEquals("1", next[0].getStringExtra("BID"));
        assertEquals(1, ((ShopOrderConfirmBean) next[0].getSerializableExtra("shopOrderConfirmBean")).getProductList().size());
    }

    /** Delete needs a selection and a confirmation, then the cart reloads. */
    @Test
    public void deletesTheSelectedGoods() {
        cart("2", 1);
        cart("4", 1);
        HomeActivity home = launch(HomeActivity.class, null).get();
        View root = cartTab(home, 2);
        click(root, R.id.rl_allCheck_shoppingCart);   // everything starts selected: this clears it
        click(root, R.id.tv_deleteSelect_shoppingCart);
        assertEquals("请选择要删除的商品", lastToast());

        // Checking the second shop's box selects its goods for deletion; after the delete only the
        // first shop remains.
        click(shop(root, 1), R.id.rl_check_shoppingCart);
        click(root, R.id.tv_deleteSelect_shoppingCart);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除选中商品吗?", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("reload", () -> "删除成功".equals(lastToast()) && views(root, R.id.tv_shopName_shoppingCart).size() == 1);
        assertEquals("鲜果源批发", text(shop(root, 0), R.id.tv_shopName_shoppingCart));
        // The backend's cart list no longer holds the deleted rice either.
        assertFalse(call("Cart/cartList").contains("东北大米"));
    }

    /** Empty cart → 去逛逛 goes to the home tab; notifyCartRefresh reloads; the tab clears the red dot. */
    @Test
    public void emptyCartGoesShoppingAndReloadsOnTheRefreshEvent() {
        HomeActivity home = launch(HomeActivity.class, null).get();
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_RED_POINT"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.v_redpoint_bbn).getVisibility());
        View root = cartTab(home, 0);
        assertEquals(View.GONE, home.findViewById(R.id.v_redpoint_bbn).getVisibility());
        waitFor("empty", () -> root.findViewById(R.id.rl_empty_shoppingCart).getVisibility() == View.VISIBLE);
        click(root, R.id.stv_gotoShop_shoppingCart);
        // After 去逛逛 the home fragment is shown and the cart fragment is hidden.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment || f instanceof ShoppingCartFragment) assertEquals(f instanceof ShoppingCartFragment, f.isHidden());

        // A good added while the tab is away shows up only after NOTIFY_CART_REFRESH.
        cart("7", 1);
        EventBus.getDefault().post(new EventBusBundle(ShoppingCartFragment.NOTIFY_CART_REFRESH));
        waitFor("reload", () -> root.findViewById(R.id.rl_empty_shoppingCart).getVisibility() == View.GONE);
    }

    /** Taps the cart tab and waits for that many shops. */
    private static View cartTab(HomeActivity home, int shops) {
        View root = root(home);
        click(root, R.id.rl_four_bbn);
        // For an empty cart the shop count is already 0, so the wait also needs the empty view to
        // be visible.
        waitFor("cart", () -> views(root, R.id.tv_shopName_shoppingCart).size() == shops && (shops > 0 || root.findViewById(R.id.rl_empty_shoppingCart).getVisibility() == View.VISIBLE));
        settle();   // the tab's own reload may still be on its way, and would select everything again
        return root;
    }

    private static View shop(View root, int i) {
        // row turns the shop-name view into that shop's row view.
        return row(views(root, R.id.tv_shopName_shoppingCart).get(i));
    }
}
