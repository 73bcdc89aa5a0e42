package com.norsavel.chilema_retailer.chilema.mine;

import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.login.LoginUtils;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.common.application.BaseApplication;
import com.norsavel.chilema_retailer.common.utils.MD5Utils;

/** Mine-area tests: the Mine tab of HomeActivity. */
public abstract class MineTestBase extends AppTestBase {

    /** Signs the seed retailer in, then {@link #mineTab()}. */
    protected HomeActivity openMine() {
        signIn();
        return mineTab();
    }

    /** Registers a new retailer with this phone (SMS code, Retailer/register) and signs it in as the app does. */
    protected void signUp(String phone) {
        String token = JSON.parseObject(call("Public/getMsgCode", "phone", phone, "type", "1")).getString("code");
        call("Public/sendMsg", "phone", phone, "code", token);
        String user = call("Retailer/register", "phone", phone, "code", backend.lastSmsCode(phone), "password", MD5Utils.encrypt(PASSWORD));
        new LoginUtils(BaseApplication.getInstance()).handleLogin(user);
    }

    /** Opens HomeActivity and taps the fifth tab; returns once the profile has loaded. */
    protected HomeActivity mineTab() {
        final HomeActivity home = launch(HomeActivity.class, null).get();
        home.findViewById(R.id.ll_five_bbn).performClick();
        waitFor("Mine profile", () -> home.findViewById(R.id.tv_name_mine) != null
                && ((TextView) home.findViewById(R.id.tv_name_mine)).getText().length() > 0);
        return home;
    }
}
