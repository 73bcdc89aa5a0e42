/*
 * Checks the safety screen's two account flows: changing the login password and rebinding the
 * phone number. openChangePass signs in, checks the masked phone and returns the password screen
 * started from the safety screen. fillPasswords types all three fields and submits, so each call
 * replaces the previous values. Each success ends in sign-out, and server login calls then confirm
 * which credentials work.
 */
package com.norsavel.chilema_retailer.chilema.mine.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.MineTestBase;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import com.norsavel.chilema_retailer.common.utils.MD5Utils;
import com.norsavel.chilema_retailer.common.widget.ArrorText;
import org.junit.Test;

public class SafeActivityTest extends MineTestBase {

    private ChangePassActivity openChangePass() {
        signIn();
        SafeActivity safe = launch(SafeActivity.class, null).get();
        // The bound PHONE is shown with its middle four digits replaced by asterisks.
        assertEquals("138****0000", ((ArrorText) safe.findViewById(R.id.at_changephone_safe)).getContent());
        safe.findViewById(R.id.at_changepass_safe).performClick();
        return launch(ChangePassActivity.class, started(safe, ChangePassActivity.class)).get();
    }

    private static void fillPasswords(ChangePassActivity a, String old, String npw, String npw2) {
        type(a, R.id.net_opassword, old);
        type(a, R.id.net_npassword, npw);
        type(a, R.id.net_npassword2, npw2);
        a.findViewById(R.id.stv_ok).performClick();
    }

    /** The safety screen's 修改登录密码 changes the password, then the app signs out; the new password logs in. */
    @Test
    public void changePasswordThenSignsOut() {
        ChangePassActivity pass = openChangePass();
        fillPasswords(pass, PASSWORD, "654321", "654321");
        waitFor("sign-out", () -> "退出成功".equals(lastToast()));
        // The sign-out must also clear the stored USER_IS_LOGIN flag, not only show the toast.
        assertFalse(AppSetting.getBoolean("USER_IS_LOGIN"));
        // The server login takes the MD5 digest of the new password; a non-null answer means the
        // new password is accepted.
        assertNotNull(call("Retailer/login", "phone", PHONE, "password", MD5Utils.encrypt("654321")));
    }

    /** The password checks: too short, unequal confirmation (no request), then a wrong old password refused by the server. */
    @Test
    public void changePasswordRefusesBadInput() {
        ChangePassActivity pass = openChangePass();
        // Five characters falls below the six-to-sixteen range that the toast names.
        fillPasswords(pass, PASSWORD, "12345", "12345");
        assertEquals("新密码长度不能低于6位或大于16位", lastToast());
        fillPasswords(pass, PASSWORD, "654321", "654320");
        assertEquals("新密码和确认密码不一样", lastToast());
        // A valid new pair with a wrong old password reaches the server; its refusal is awaited,
        // and the user must still be signed in afterwards.
        fillPasswords(pass, "000000", "654321", "654321");
        waitFor("refusal", () -> "原密码错误".equals(lastToast()));
        assertTrue(AppSetting.getBoolean("USER_IS_LOGIN"));
    }

    /** 绑定手机号码 with the SMS code sent to the new number rebinds the account, then signs out. */
    @Test
    public void changePhoneWithSmsCode() {
        signIn();
        SafeActivity safe = launch(SafeActivity.class, null).get();
        safe.findViewById(R.id.at_changephone_safe).performClick();
        ChangePhoneActivity phone = launch(ChangePhoneActivity.class, started(safe, ChangePhoneActivity.class)).get();
        type(phone, R.id.net_password, PASSWORD);
        // The code is kept but not typed yet, so the first submit goes out with an empty code
        // field.
        String code = smsCode(phone, R.id.vet_phone, "13900000001");
        phone.findViewById(R.id.stv_ok).performClick();
        assertEquals("手机验证码不能为空", lastToast());
        // Types a code certain to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(phone, R.id.net_ver, "000000".equals(code) ? "111111" : "000000");
        phone.findViewById(R.id.stv_ok).performClick();
        waitFor("wrong code refused", () -> "验证码错误".equals(lastToast()));
        type(phone, R.id.net_ver, code);
        phone.findViewById(R.id.stv_ok).performClick();
        waitFor("sign-out", () -> "退出成功".equals(lastToast()));
        assertNotNull(call("Retailer/login", "phone", "13900000001", "password", MD5Utils.encrypt(PASSWORD)));
        // After the rebind, the old PHONE with the same password must get no login answer.
        assertNull(call("Retailer/login", "phone", PHONE, "password", MD5Utils.encrypt(PASSWORD)));
    }
}
