package com.norsavel.chilema_retailer.chilema.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.chilema.shop.GoodDetailActivity;
import com.norsavel.chilema_retailer.common.application.BaseApplication;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import com.norsavel.chilema_retailer.common.utils.MD5Utils;
import org.junit.After;
import org.junit.Test;

public class LoginActivityTest extends AppTestBase {

    @After
    public void clearOpenid() {
        System.clearProperty("wechat.openid");
    }

    private LoginActivity login(String phone, String password) {
        LoginActivity a = launch(LoginActivity.class, null).get();
        type(a, R.id.let_phone_login, phone);
        type(a, R.id.let_password_login, password);
        a.findViewById(R.id.stv_login).performClick();
        return a;
    }

    /**
     * The Mine tab behind the gate opens the login screen; signing in there sends the device id
     * and opens the tab. The update check is sent without a device id.
     */
    @Test
    public void gateOpensLoginAndSignInOpensTheTab() {
        HomeActivity home = launch(HomeActivity.class, null).get();
        home.findViewById(R.id.ll_five_bbn).performClick();
        started(home, LoginActivity.class);
        final LoginActivity a = login(PHONE, PASSWORD);
        waitFor("login", a::isFinishing);
        assertEquals("登录成功", lastToast());
        assertTrue(AppSetting.getBoolean("USER_IS_LOGIN"));
        assertEquals(MD5Utils.encrypt(PASSWORD), backend.lastParams("Retailer/login").get("password"));
        assertEquals(AppSetting.getString("DEVICE_ID"), backend.lastParams("Retailer/login").get("device_id"));
        assertFalse(backend.lastParams("Public/version_name").containsKey("device_id"));

        home.findViewById(R.id.ll_five_bbn).performClick();
        idle();
        assertTrue(home.findViewById(R.id.tv_name_mine).isShown());
    }

    /** The product gate starts the login screen from the Application context: it needs a new task. */
    @Test
    public void productGateOpensLoginInANewTask() {
        GoodDetailActivity.start(caller(), "1");
        Intent login = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** A refusal (status 0) shows the server's info and keeps the screen. */
    @Test
    public void wrongPasswordShowsTheServersReason() {
        final LoginActivity a = login(PHONE, "654321");
        waitFor("refusal", () -> "密码错误".equals(lastToast()));
        assertFalse(a.isFinishing());
        assertFalse(AppSetting.getBoolean("USER_IS_LOGIN"));
    }

    @Test
    public void malformedPhoneIsNotSent() {
        login("1380000", PASSWORD);
        assertEquals("手机号不是标准手机号", lastToast());
        assertNull(backend.lastParams("Retailer/login"));
    }

    /** An app that still thinks it is signed in while the server has no session (status -1): the Mine tab's request says so. */
    @Test
    public void staleSessionIsToldToSignIn() {
        AppSetting.putBoolean("USER_IS_LOGIN", true);
        HomeActivity home = launch(HomeActivity.class, null).get();
        home.findViewById(R.id.ll_five_bbn).performClick();
        waitFor("not signed in", () -> "请先登录".equals(lastToast()));
    }

    /** WeChat sign-in of an openid bound to no phone (no data) goes on to binding one. */
    @Test
    public void unboundWeChatOpensBind() {
        System.setProperty("wechat.openid", "wx-new");
        final LoginActivity a = launch(LoginActivity.class, null).get();
        a.findViewById(R.id.tv_wx_login).performClick();
        waitFor("bind screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent bind = started(a, BindActivity.class);
        assertEquals("wx-new", bind.getStringExtra(BindActivity.OPENID));
        assertFalse(a.isFinishing());
    }

    @Test
    public void cancelledWeChatAuthSendsNothing() {
        launch(LoginActivity.class, null).get().findViewById(R.id.tv_wx_login).performClick();
        waitFor("cancel", () -> "微信授权已取消".equals(lastToast()));
        assertNull(backend.lastParams("Retailer/wxLogin"));
    }
}
