/*
 * Tests the address list screen against the test backend: listing and editing with a phone check,
 * deleting by long press, a new retailer adding a default address through the city picker and
 * checking out with it, and handing a picked address back to a points checkout. Each child screen
 * is launched with the intent its parent started, so it runs with exactly the extras the parent
 * built. Results are checked both on screen (rows found by text, toasts) and on the server through
 * call on the same endpoints the screens use.
 */
package com.norsavel.chilema_retailer.chilema.mine.address.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.alibaba.fastjson.JSON;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.citypicker.CityPickerActivity;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.chilema.mine.MineTestBase;
import com.norsavel.chilema_retailer.chilema.mine.address.edit.AddressEditActivity;
import com.norsavel.chilema_retailer.chilema.point.PointProOrderActivity;
import com.norsavel.chilema_retailer.chilema.shop.pay.PayFailActivity;
import com.norsavel.chilema_retailer.chilema.shop.pay.ShopOrderConfirmActivity;
import com.norsavel.chilema_retailer.chilema.shop.pay.ShopOrderConfirmBean;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import com.norsavel.chilema_retailer.common.widget.ArrorText;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AddressListActivityTest extends MineTestBase {

    /**
     * Reads the region shown on the edit form's area row, which holds province, city and district
     * with no separators, as in 浙江省杭州市西湖区.
     */
    private static String area(AddressEditActivity edit) {
        return ((ArrorText) edit.findViewById(R.id.at_area_addressedit)).getContent();
    }

    /** Opened from Mine the list shows the addresses; a tap edits one, a refusal keeps the form, the list reloads. */
    @Test
    public void listsAddressesFromMineAndEditsOne() {
        signIn();
        // A null intent means the list is opened without a caller's extras, as from Mine, so
        // tapping a row edits it instead of returning it.
        AddressListActivity list = launch(AddressListActivity.class, null).get();
        View row = row(root(list), "张三");
        assertEquals("浙江省杭州市西湖区古墩路88号", text(row, R.id.tv_address_addresslist));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_default_addresslist).getVisibility());
        row.performClick();
        // Opened this way, a tap leaves the list running, unlike the checkout case below where the
        // list finishes after a pick.
        assertFalse(list.isFinishing());
        AddressEditActivity edit = launch(AddressEditActivity.class, started(list, AddressEditActivity.class)).get();
        assertEquals("浙江省杭州市西湖区", area(edit));
        type(edit, R.id.net_name_addressedit, "李四");
        // A seven-digit number is refused; the form must stay open so the second save below runs
        // on the same screen.
        type(edit, R.id.net_phone_addressedit, "1380000");
        tap(root(edit), "保存");
        waitFor("refusal", () -> "手机号格式不正确".equals(lastToast()));
        assertFalse(edit.isFinishing());
        type(edit, R.id.net_phone_addressedit, "13800000001");
        tap(root(edit), "保存");
        waitFor("saved", edit::isFinishing);
        // The row is looked up again by the new name because the list reloads after the edit; the
        // default flag must survive the save.
        row = row(root(list), "李四");
        assertEquals("13800000001", text(row, R.id.tv_phone_addresslist));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_default_addresslist).getVisibility());
    }

    /** A long press asks 是否删除该地址 and deletes; the list reloads empty. */
    @Test
    public void longPressDeletesTheAddress() {
        signIn();
        AddressListActivity list = launch(AddressListActivity.class, null).get();
        row(root(list), "张三").performLongClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("是否删除该地址", text(root(tip), R.id.tv_message_tip));
        tip.findViewById(R.id.tv_sure_tip).performClick();
        waitFor("deleted", () -> "删除成功".equals(lastToast()) && !showing(root(list), "张三"));
        // An empty string, not an empty JSON array, is what the address list call returns once no
        // address is left.
        assertEquals("", call("RetailInfo/addressList"));
    }

    /** A new retailer adds an address from Mine (新增, region from the city table without moving the home page's
     *  location) as the default, which the checkout then shows and sends. */
    @Test
    public void newRetailerAddsAnAddressAndChecksOutWithIt() {
        // A fresh phone number gives a retailer with no addresses, so the one added here is the
        // first, and the test expects it to become the default.
        signUp("13900000003");
        HomeActivity home = mineTab();
        home.findViewById(R.id.at_address_mine).performClick();
        AddressListActivity list = launch(AddressListActivity.class, started(home, AddressListActivity.class)).get();
        tap(root(list), "新增");
        AddressEditActivity edit = launch(AddressEditActivity.class, started(list, AddressEditActivity.class)).get();
        type(edit, R.id.net_name_addressedit, "王五");
        type(edit, R.id.net_phone_addressedit, "13900000003");
        type(edit, R.id.net_address_addressedit, "科技园1号");
        edit.findViewById(R.id.at_area_addressedit).performClick();
        CityPickerActivity picker = launch(CityPickerActivity.class, started(edit, CityPickerActivity.class)).get();
        ListView areas = picker.findViewById(R.id.lv_citypicker);
        // Each level of the picker is searched linearly by name, first province, then city, then
        // district; clicking the item at index i moves the picker to the next level, and after the
        // district it finishes.
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) {
            int i = 0;
            while (!name.equals(areas.getAdapter().getItem(i))) i++;
            areas.performItemClick(null, i, i);
        }
        assertTrue(picker.isFinishing());
        assertEquals("广东省深圳市南山区", area(edit));
        // The home page's location setting stays empty, showing that choosing a region for an
        // address does not move the app's location.
        assertEquals("", AppSetting.getString("USER_LOCATION_CODE"));
        tap(root(edit), "保存");
        waitFor("saved", edit::isFinishing);
        View row = row(root(list), "王五");
        assertEquals("广东省深圳市南山区科技园1号", text(row, R.id.tv_address_addresslist));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_default_addresslist).getVisibility());

        // A cart entry for product 2 is built on the server, and the resulting order preview is
        // passed straight into ShopOrderConfirmActivity.start, so the checkout opens without going
        // through the shop screens.
        String cart = JSON.parseObject(call("Cart/addCart", "product_id", "2", "num", "1")).getString("cart_id");
        Activity caller = caller();
        ShopOrderConfirmActivity.start(caller, JSON.parseObject(call("Order/submitOrder", "cids", cart, "b_id", "1"), ShopOrderConfirmBean.class), cart, "1");
        ShopOrderConfirmActivity checkout = launch(ShopOrderConfirmActivity.class, started(caller, ShopOrderConfirmActivity.class)).get();
        assertEquals("收货人：王五", text(checkout, R.id.tv_receiver_avz));
        checkout.findViewById(R.id.pc_proorder).findViewById(R.id.rl_zfb_pc).performClick();
        checkout.findViewById(R.id.stv_confirm_proorder).performClick();
        waitFor("order sent", checkout::isFinishing);
        // The checkout ends on the pay-failure screen, yet the pay request has already been sent,
        // and that request is what the next assertion inspects.
        started(checkout, PayFailActivity.class);
        // The address id sent with Order/payOrder must match the first address the server lists,
        // the only one this retailer has.
        assertEquals(JSON.parseArray(call("RetailInfo/addressList")).getJSONObject(0).getString("address_id"),
                backend.lastParams("Order/payOrder").get("address_id"));
    }

    /** From a checkout without an address, the address row opens the list and a tap hands the address back. */
    @Test
    public void pickedAddressGoesBackToTheCheckout() {
        signIn();
        // The address is removed from the order preview so the checkout starts with its no-address
        // row, the entry point to the list.
        String info = JSON.parseObject(call("Order/submitIntegralOrder", "id", "2")).fluentRemove("address").toJSONString();
        PointProOrderActivity order = launch(PointProOrderActivity.class, new Intent().putExtra("INFO", info)).get();
        order.findViewById(R.id.rl_addressnone_avz).performClick();
        AddressListActivity list = launch(AddressListActivity.class, started(order, AddressListActivity.class)).get();
        row(root(list), "张三").performClick();
        // Opened from a checkout, a tap on a row finishes the list, and the checkout shows the
        // picked receiver with its address block made visible.
        assertTrue(list.isFinishing());
        assertEquals("收货人：张三", text(order, R.id.tv_receiver_avz));
        assertEquals(View.VISIBLE, order.findViewById(R.id.rl_addressshow_avz).getVisibility());
    }
}
