package com.norsavel.chilema_retailer.chilema.shop.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Cart and checkout helpers: backend calls as the app makes them, the checkout screen, its popups. */
public abstract class CheckoutTestBase extends AppTestBase {

    @Before
    public void signInFirst() {
        signIn();
    }

    /** A plain activity to start screens from, as their callers do. */
    protected static Activity host() {
        return launch(Activity.class, null).get();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A request as the app sends it: the data text, "" for no data, null for an error. */
    protected static String call(String path, String... kv) {
        XRetrofitUtils.Builder b = new XRetrofitUtils.Builder().setUrl(path);
        for (int i = 0; i < kv.length; i += 2) b.setParams(kv[i], kv[i + 1]);
        final String[] out = {null};
        final boolean[] done = {false};
        b.build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override public void onSuccess(String json) { out[0] = json; done[0] = true; }
            @Override public void onNoData() { out[0] = ""; done[0] = true; }
            @Override public void onServerError() { done[0] = true; }
            @Override public void onNetWorkError() { done[0] = true; }
        });
        waitFor(path, () -> done[0]);
        return out[0];
    }

    /** Puts num of a product into the cart; returns its cart id. */
    protected static String cart(String productId, int num) {
        return JSON.parseObject(call("Cart/addCart", "product_id", productId, "num", "" + num)).getString("cart_id");
    }

    /** Order/submitOrder as the cart does, with the bean edited by the test when given, then the checkout screen. */
    protected static ShopOrderConfirmActivity checkout(String bId, String cids, boolean withoutAddress) {
        ShopOrderConfirmBean bean = JSON.parseObject(call("Order/submitOrder", "cids", cids, "b_id", bId), ShopOrderConfirmBean.class);
        if (withoutAddress) bean.setAddress(null);
        Activity caller = host();
        ShopOrderConfirmActivity.start(caller, bean, cids, bId);
        final ShopOrderConfirmActivity a = launch(ShopOrderConfirmActivity.class, started(caller, ShopOrderConfirmActivity.class)).get();
        waitFor("pickup address", () -> text(a, R.id.tv_zaddress_proorder).startsWith("自提地址："));
        return a;
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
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
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The list row (the RecyclerView child) that holds v. */
    protected static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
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
