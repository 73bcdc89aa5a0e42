/*
 * Signs up a new retailer and takes the Mine tab's pay-password row through the set screen: an
 * empty submit, a mismatched pair, then a matching pair. After the matching pair the screen
 * finishes, and the same row, now retitled, opens the change screen instead.
 */
package com.norsavel.chilema_retailer.chilema.mine.paypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.chilema.mine.MineTestBase;
import com.norsavel.chilema_retailer.common.widget.ArrorText;
import org.junit.Test;

public class SetPayPassActivityTest extends MineTestBase {

    /** A retailer without a pay password sees 设置支付密码, which opens this screen; both fields must be filled
     *  and equal; once set, the row reads 修改支付密码 and opens the change screen. */
    @Test
    public void newRetailerSetsPayPassword() {
        signUp("13900000002");
        HomeActivity home = mineTab();
        ArrorText row = home.findViewById(R.id.at_paypass_mine);
        assertEquals("设置支付密码", row.getTitle());
        row.performClick();
        // launch gets the intent that the row click started, so the set screen runs exactly as the
        // home screen asked for it.
        SetPayPassActivity set = launch(SetPayPassActivity.class, started(home, SetPayPassActivity.class)).get();

        set.findViewById(R.id.stv_set_setpaypass).performClick();
        // The empty-field toast is asserted without waiting, while the mismatch and success toasts
        // below are waited for.
        assertEquals("支付密码不能为空", lastToast());
        type(set, R.id.net_opaypass, "112233");
        type(set, R.id.net_npaypass, "112234");
        set.findViewById(R.id.stv_set_setpaypass).performClick();
        waitFor("refusal", () -> "两次输入的支付密码不一致".equals(lastToast()));
        // After the mismatch the screen must stay open so the user can correct the second field.
        assertFalse(set.isFinishing());
        type(set, R.id.net_npaypass, "112233");
        set.findViewById(R.id.stv_set_setpaypass).performClick();
        waitFor("set", () -> "设置成功".equals(lastToast()));
        assertTrue(set.isFinishing());
        // row was fetched before setting, so this wait checks that the home screen retitles that
        // same view in place.
        waitFor("row", () -> "修改支付密码".equals(row.getTitle()));
        row.performClick();
        started(home, ChangePayPassActivity.class);
    }
}
