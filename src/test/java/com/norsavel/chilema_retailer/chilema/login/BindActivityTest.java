/*
 * Tests phone binding for a WeChat account. It binds the seed phone to openid wx-1 using an SMS
 * code of type 6 and checks that this signs the user in. Then it clears the login flag, sets the
 * wechat.openid system property to the same openid and expects the WeChat button on the login
 * screen to sign in the seed user with no further steps.
 */
package com.norsavel.chilema_retailer.chilema.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.application.BaseApplication;
import com.norsavel.chilema_retailer.common.data.CommonData;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import org.junit.After;
import org.junit.Test;

public class BindActivityTest extends AppTestBase {

    @After
    public void clearOpenid() {
        // System properties live for the whole JVM, so the openid set during the test is removed
        // here to keep it out of later tests.
        System.clearProperty("wechat.openid");
    }

    /** Binding the seed phone to an openid (SMS type 6) signs in; the next WeChat sign-in with it goes straight through. */
    @Test
    public void bindsThePhoneThenWeChatSignsInDirectly() {
        Intent intent = new Intent(BaseApplication.getInstance(), BindActivity.class).putExtra(BindActivity.OPENID, "wx-1");
        final BindActivity bind = launch(BindActivity.class, intent).get();
        assertEquals("用户手机绑定", text(bind, R.id.tv_title_register));
        type(bind, R.id.let_code_register, smsCode(bind, R.id.letv_phone, PHONE));
        assertEquals("6", backend.lastParams("Public/getMsgCode").get("type"));
        type(bind, R.id.let_password_register, PASSWORD);
        bind.findViewById(R.id.stv_register).performClick();
        waitFor("bind", bind::isFinishing);
        assertEquals("登录成功", lastToast());
        assertEquals("wx-1", backend.lastParams("Retailer/bindPhone").get("openid"));
        assertTrue(AppSetting.getBoolean("USER_IS_LOGIN"));

        // The flag is reset so that the assertion after the WeChat sign-in can only pass if that
        // sign-in sets it again.
        AppSetting.putBoolean("USER_IS_LOGIN", false);
        System.setProperty("wechat.openid", "wx-1");
        final LoginActivity login = launch(LoginActivity.class, null).get();
        login.findViewById(R.id.tv_wx_login).performClick();
        waitFor("WeChat sign-in", login::isFinishing);
        assertTrue(AppSetting.getBoolean("USER_IS_LOGIN"));
        assertEquals(PHONE, CommonData.getUserInfo().getPhone());
    }
}
