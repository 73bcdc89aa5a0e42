package com.norsavel.chilema_retailer.chilema.mine.order;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import com.alibaba.fastjson.JSON;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.common.utils.MD5Utils;
import java.util.ArrayList;
import java.util.List;

/** Signed-in tests that need orders. */
public abstract class OrderTestBase extends AppTestBase {

    /** A paid express order of one 有机西兰花 (shop 1, ￥12.50 + ￥8.00 postage) paid from the balance: status 2. */
    protected String paidOrder() {
        return order("1", "3");
    }

    /** The same order sent by picking_method (1 express, 2 pickup) and pay_type (3 balance: paid; 2 Alipay: unpaid, status 1). */
    protected String order(String picking, String payType) {
        String cart = JSON.parseObject(call("Cart/addCart", "product_id", "3", "b_id", "1", "num", "1")).getString("cart_id");
        return JSON.parseObject(call("Order/payOrder", "b_id", "1", "cids", cart, "address_id", "1", "picking_method", picking,
                "pickup_time", picking.equals("2") ? "2026-01-01" : "", "pay_type", payType, "pay_password", MD5Utils.encrypt(PASSWORD))).getString("order_id");
    }

    /** The seller ships it: 2 → 3. */
    protected String shippedOrder() {
        String id = paidOrder();
        assertNotNull(call("Wholesaler/ship", "order_id", id));
        return id;
    }

    /** Received: 3 → 4. */
    protected String completedOrder() {
        String id = shippedOrder();
        assertNotNull(call("RetailInfo/HandleRetailOrder", "order_id", id, "type", "1"));
        return id;
    }

    /** The rows of a list that hold the view childId, after a layout pass tall enough for all of them. */
    protected static List<View> rows(ViewGroup list, int childId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(childId) != null) out.add(list.getChildAt(i));
        return out;
    }
}
