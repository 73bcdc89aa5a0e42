package com.norsavel.chilema_retailer.chilema.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.chilema.mine.address.list.AddressListActivity;
import com.norsavel.chilema_retailer.chilema.mine.collect.CollectActivity;
import com.norsavel.chilema_retailer.chilema.mine.coupon.CouponsActivity;
import com.norsavel.chilema_retailer.chilema.mine.paypass.ChangePayPassActivity;
import com.norsavel.chilema_retailer.chilema.mine.safe.SafeActivity;
import com.norsavel.chilema_retailer.chilema.mine.setting.SettingActivity;
import com.norsavel.chilema_retailer.chilema.mine.share.ShareActivity;
import com.norsavel.chilema_retailer.chilema.mine.userinfo.UserInfoActivity;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import com.norsavel.chilema_retailer.common.webview.WebViewActivity;
import com.norsavel.chilema_retailer.common.widget.ArrorText;
import org.junit.Test;

public class MineFragmentTest extends MineTestBase {

    /** The Mine tab shows the seed retailer's name, balance, usable-coupon count and the pay-password row title. */
    @Test
    public void showsAccountSummary() {
        HomeActivity home = openMine();
        assertEquals("便利店老板", text(home, R.id.tv_name_mine));
        assertEquals("￥1000.00", ((ArrorText) home.findViewById(R.id.at_balance_mine)).getContent());
        assertEquals("0张", ((ArrorText) home.findViewById(R.id.at_coupon_mine)).getContent());   // the seed's only coupon is expired
        assertEquals("修改支付密码", ((ArrorText) home.findViewById(R.id.at_paypass_mine)).getTitle());
    }

    /** The tab's view rebuilt while the fragment lives (detached, attached) loads the profile again. */
    @Test
    public void viewRebuiltWhileTheFragmentLives() {
        HomeActivity home = openMine();
        FragmentManager fm = home.getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) if (f instanceof MineFragment) {
            fm.beginTransaction().detach(f).commitNow();
            fm.beginTransaction().attach(f).commitNow();
        }
        waitFor("profile again", () -> "便利店老板".equals(text(home, R.id.tv_name_mine)));
    }

    /** Each row opens its screen; the 安全 row opens the account-safety screen; the web rows open their pages. */
    @Test
    public void rowsOpenTheirScreens() {
        HomeActivity home = openMine();
        Object[][] rows = {{R.id.at_safe_mine, SafeActivity.class}, {R.id.at_collect_mine, CollectActivity.class},
                {R.id.tv_collect_mine, CollectActivity.class}, {R.id.at_coupon_mine, CouponsActivity.class},
                {R.id.iv_setting_mine, SettingActivity.class}, {R.id.at_share_mine, ShareActivity.class},
                {R.id.at_userinfo_mine, UserInfoActivity.class}, {R.id.at_address_mine, AddressListActivity.class},
                {R.id.at_paypass_mine, ChangePayPassActivity.class}};
        for (Object[] row : rows) {
            home.findViewById((Integer) row[0]).performClick();
            started(home, (Class) row[1]);
        }
        Object[][] pages = {{R.id.tv_integral_mine, "me_jifen"}, {R.id.iv_info_mine, "xiaoxi"},
                {R.id.at_balance_mine, "me_yue"}, {R.id.at_commission_mine, "me_yongjin"}};
        for (Object[] page : pages) {
            home.findViewById((Integer) page[0]).performClick();
            assertEquals(backend.url() + "h5/" + page[1] + ".html", started(home, WebViewActivity.class).getStringExtra("url"));
        }
    }

    /** 退出登录 signs out on the server, clears the local flag and returns to the home page. */
    @Test
    public void logOutSignsOutAndGoesHome() {
        HomeActivity home = openMine();
        home.findViewById(R.id.stv_unlogin_mine).performClick();
        waitFor("sign-out", () -> "退出成功".equals(lastToast()));
        assertFalse(AppSetting.getBoolean("USER_IS_LOGIN"));
        started(home, HomeActivity.class);
        assertNull(call("retailInfo/My", "none", ""));   // the device is no longer bound to the retailer
    }
}
