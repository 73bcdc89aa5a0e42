package com.norsavel.chilema_retailer.chilema.shop.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import com.alibaba.fastjson.JSON;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Cart and checkout helpers: the cart, the checkout screen, its popups. */
public abstract class CheckoutTestBase extends AppTestBase {

    @Before
    public void signInFirst() {
        signIn();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Puts num of a product into the cart; returns its cart id. */
    protected static String cart(String productId, int num) {
        return JSON.parseObject(call("Cart/addCart", "product_id", productId, "num", "" + num)).getString("cart_id");
    }

    /** Order/submitOrder as the cart does, with the bean edited by the test when given, then the checkout screen. */
    protected static ShopOrderConfirmActivity checkout(String bId, String cids, boolean withoutAddress) {
        ShopOrderConfirmBean bean = JSON.parseObject(call("Order/submitOrder", "cids", cids, "b_id", bId), ShopOrderConfirmBean.class);
        if (withoutAddress) bean.setAddress(null);
        Activity caller = caller();
        ShopOrderConfirmActivity.start(caller, bean, cids, bId);
        final ShopOrderConfirmActivity a = launch(ShopOrderConfirmActivity.class, started(caller, ShopOrderConfirmActivity.class)).get();
        waitFor("pickup address", () -> text(a, R.id.tv_zaddress_proorder).startsWith("自提地址："));
        return a;
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** Taps the row at position in the open bottom popup. */
    protected static void pick(int position) {
        RecyclerView rv = (RecyclerView) views(popup().getContentView(), RecyclerView.class).get(0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        rv.getChildAt(position).performClick();
        idle();
    }

    /** All views under root (itself included) of the given id (an Integer) or type (a Class). */
    protected static List<View> views(View root, Object idOrType) {
        List<View> out = new ArrayList<>();
        if (idOrType.equals(root.getId()) || idOrType instanceof Class && ((Class<?>) idOrType).isInstance(root)) out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), idOrType));
        return out;
    }
}
