/*
 * Signs in, fills the change-pay-password screen and submits it twice. The first try uses an SMS
 * code fetched for a different number, and it must be refused while the screen stays open. The
 * second uses a code for the signed-in PHONE, after which the screen finishes.
 */
package com.norsavel.chilema_retailer.chilema.mine.paypass;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.MineTestBase;
import org.junit.Test;

public class ChangePayPassActivityTest extends MineTestBase {

    /** The bound phone's SMS code and the new pay password (twice) change it; a code for another number is refused. */
    @Test
    public void changesPayPasswordWithSmsCode() {
        signIn();
        ChangePayPassActivity change = launch(ChangePayPassActivity.class, null).get();
        type(change, R.id.net_opaypass, "223344");
        type(change, R.id.net_npaypass, "223344");
        // The code belongs to a number other than the signed-in PHONE, so the refusal toast proves
        // the mismatch is checked.
        String other = smsCode(change, R.id.vet_phone_changepaypass, "13900000003");
        type(change, R.id.net_ver_changepaypass, other);
        change.findViewById(R.id.stv_set_setpaypass).performClick();
        waitFor("refusal", () -> "手机号与当前账号不一致".equals(lastToast()));
        assertFalse(change.isFinishing());

        // Only the code field is retyped; both password fields keep 223344 from the first attempt.
        type(change, R.id.net_ver_changepaypass, smsCode(change, R.id.vet_phone_changepaypass, PHONE));
        change.findViewById(R.id.stv_set_setpaypass).performClick();
        waitFor("changed", () -> "设置成功".equals(lastToast()));
        assertTrue(change.isFinishing());
    }
}
