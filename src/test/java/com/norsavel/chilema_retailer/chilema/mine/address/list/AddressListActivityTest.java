package com.norsavel.chilema_retailer.chilema.mine.address.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.alibaba.fastjson.JSON;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.MineTestBase;
import com.norsavel.chilema_retailer.chilema.point.PointProOrderActivity;
import org.junit.Test;

public class AddressListActivityTest extends MineTestBase {

    /** Job 60: opened from Mine the list shows the addresses, and a tap picks nothing. */
    @Test
    public void listsAddressesFromMine() {
        signIn();
        AddressListActivity list = launch(AddressListActivity.class, null).get();
        View row = row(root(list), "张三");
        assertEquals("浙江省杭州市西湖区古墩路88号", text(row, R.id.tv_address_addresslist));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_default_addresslist).getVisibility());
        row.performClick();
        assertFalse(list.isFinishing());
    }

    /** Job 60: from a checkout without an address, the address row opens the list and a tap hands the address back. */
    @Test
    public void pickedAddressGoesBackToTheCheckout() {
        signIn();
        String info = JSON.parseObject(call("Order/submitIntegralOrder", "id", "2")).fluentRemove("address").toJSONString();
        PointProOrderActivity order = launch(PointProOrderActivity.class, new Intent().putExtra("INFO", info)).get();
        order.findViewById(R.id.rl_addressnone_avz).performClick();
        AddressListActivity list = launch(AddressListActivity.class, started(order, AddressListActivity.class)).get();
        row(root(list), "张三").performClick();
        assertTrue(list.isFinishing());
        assertEquals("收货人：张三", text(order, R.id.tv_receiver_avz));
        assertEquals(View.VISIBLE, order.findViewById(R.id.rl_addressshow_avz).getVisibility());
    }
}
