/*
 * Drives the registration screen in two ways. One path opens it from the login screen, fetches an
 * SMS code for a new phone and registers. The other checks that a too-short password is refused on
 * the device, with no register request reaching the backend.
 */
package com.norsavel.chilema_retailer.chilema.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.data.CommonData;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import org.junit.Test;

public class RegisterActivityTest extends AppTestBase {

    /** From 注册 on the login screen; a new phone with its SMS code and a password registers and signs in. */
    @Test
    public void registersWithTheSmsCode() {
        LoginActivity login = launch(LoginActivity.class, null).get();
        login.findViewById(R.id.tv_register_login).performClick();
        // The intent the login screen started is handed to launch, so RegisterActivity runs with
        // the extras the login screen gave it.
        final RegisterActivity a = launch(RegisterActivity.class, started(login, RegisterActivity.class)).get();
        type(a, R.id.let_code_register, smsCode(a, R.id.letv_phone, "13900000001"));
        type(a, R.id.let_password_register, "abc123");
        a.findViewById(R.id.stv_register).performClick();
        waitFor("register", a::isFinishing);
        assertEquals("注册成功", lastToast());
        assertTrue(AppSetting.getBoolean("USER_IS_LOGIN"));
        assertEquals("13900000001", CommonData.getUserInfo().getPhone());
        // Registering also signs in, so the login screen underneath is expected to close as well;
        // it may finish after the register screen, hence its own wait.
        waitFor("login screen closed", login::isFinishing);
    }

    @Test
    public void shortPasswordIsNotSent() {
        RegisterActivity a = launch(RegisterActivity.class, null).get();
        type(a, R.id.letv_phone, "13900000001");
        type(a, R.id.let_code_register, "123456");
        // Five characters, one short of the six-character minimum the toast names.
        type(a, R.id.let_password_register, "abc12");
        a.findViewById(R.id.stv_register).performClick();
        assertEquals("密码长度不能低于6位或大于16位", lastToast());
        // No recorded params for the register endpoint means the request was never sent.
        assertNull(backend.lastParams("Retailer/register"));
        assertFalse(a.isFinishing());
    }
}
