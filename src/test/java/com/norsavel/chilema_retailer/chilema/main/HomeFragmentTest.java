/*
 * Tests the home tab's location flow and its feed. Before each test, system properties set the fix
 * the tests expect (an adcode and a place name), and the location permissions are granted. A fix
 * is stored as USER_LOCATION_CODE, shown on the location label and sent to MapiBase/setLocation as
 * province, city and area codes, after which the feed sections fill. The helpers read RecyclerView
 * rows by adapter position and tap them, returning the started intent; area() rebuilds the last
 * registered area from the parameters the backend recorded.
 */
package com.norsavel.chilema_retailer.chilema.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cn.bingoogolapple.bgabanner.BGABanner;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.best.BestShopActivity;
import com.norsavel.chilema_retailer.chilema.citypicker.CityPickerActivity;
import com.norsavel.chilema_retailer.chilema.classify.ClassifyDetailActivity;
import com.norsavel.chilema_retailer.chilema.hot.TodayHotActivity;
import com.norsavel.chilema_retailer.chilema.login.LoginActivity;
import com.norsavel.chilema_retailer.chilema.login.SplashWebActivity;
import com.norsavel.chilema_retailer.chilema.mine.share.QrCodeActivity;
import com.norsavel.chilema_retailer.chilema.search.SearchActvity;
import com.norsavel.chilema_retailer.chilema.shop.ShopActivity;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import java.util.Map;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Locating, picking the area by hand, the home feed and its banner. */
public class HomeFragmentTest extends AppTestBase {

    /**
     * The three permissions are granted or denied together, and the denial test answers a single
     * request for all three.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    private HomeActivity home;

    @Before
    public void locateAtWestLake() {
        System.setProperty("amap.adcode", "330106");
        System.setProperty("amap.poiname", "西湖文化广场");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    }

    @After
    public void forgetLocation() {
        // Cleared after each test so that one test's fix does not outlive it.
        System.clearProperty("amap.adcode");
        System.clearProperty("amap.poiname");
    }

    private <T extends View> T view(int id) {
        return home.findViewById(id);
    }

    private RecyclerView.ViewHolder row(int listId, int position) {
        // findViewHolderForAdapterPosition gives null for a row not yet laid out, which openHome's
        // wait relies on.
        return ((RecyclerView) view(listId)).findViewHolderForAdapterPosition(position);
    }

    private String rowText(int listId, int position, int textId) {
        return ((TextView) row(listId, position).itemView.findViewById(textId)).getText().toString();
    }

    /** Taps a row (or a view inside it) and returns the started screen's intent. */
    private Intent tap(int listId, int position, int viewId, Class<? extends Activity> expected) {
        View item = row(listId, position).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
        return started(home, expected);
    }

    /** The area last sent to MapiBase/setLocation. */
    private String area() {
        // Null when setLocation was never called, as after a failed fix; otherwise, for example,
        // 330000,330100,330106 for the West Lake fix.
        Map<String, String> sent = backend.lastParams("MapiBase/setLocation");
        return sent == null ? null : sent.get("province") + "," + sent.get("city") + "," + sent.get("area");
    }

    private void openHome() {
        home = launch(HomeActivity.class, null).get();
        // The first hot-list row existing is taken as the sign that the feed has arrived; the
        // other sections are read only after it.
        waitFor("home feed", new Callable<Boolean>() {
            @Override public Boolean call() { return view(R.id.rv_list_hot_home) != null && row(R.id.rv_list_hot_home, 0) != null; }
        });
    }

    /** The fix is stored, shown and registered as province/city/area; then every feed section fills. */
    @Test
    public void locatesRegistersTheAreaAndLoadsTheFeed() {
        openHome();
        assertEquals("西湖文化广场", ((TextView) view(R.id.stv_location_home)).getText().toString());
        assertEquals("330106", AppSetting.getString("USER_LOCATION_CODE"));
        // Province and city follow from adcode 330106 by zeroing its last four and its last two
        // digits: 330000 and 330100.
        assertEquals("330000,330100,330106", area());
        assertEquals(View.GONE, view(R.id.ll_retry).getVisibility());
        // Four category tiles; the fourth (index 3) is the share entry, which opens the QR code
        // screen in feedTapsOpenTheirScreens.
        assertEquals(4, ((RecyclerView) view(R.id.rv_classify_home)).getAdapter().getItemCount());
        assertEquals("分享有礼", rowText(R.id.rv_classify_home, 3, R.id.tv_content_head_home));
        assertEquals(4, ((RecyclerView) view(R.id.rv_list_hot_home)).getAdapter().getItemCount());
        assertEquals("天然矿泉水 24瓶", rowText(R.id.rv_list_hot_home, 0, R.id.tv_title_hot_home));
        assertEquals(View.VISIBLE, view(R.id.ll_hot_today_home_header).getVisibility());
        assertEquals(3, ((RecyclerView) view(R.id.rv_list_best_home)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) view(R.id.rv_list_classify_home)).getAdapter().getItemCount());
        assertEquals("花生油 5L", rowText(R.id.rv_list_like_home, 0, R.id.tv_name_guessGrid_home));
    }

    /** A failed fix is reported with the retry view in place of the feed. */
    @Test
    public void failedFixShowsRetry() {
        // Removing the adcode makes the fix fail in this test.
        System.clearProperty("amap.adcode");
        home = launch(HomeActivity.class, null).get();
        waitFor("location error", new Callable<Boolean>() {
            @Override public Boolean call() { return "定位失败，请检查网络设置".equals(lastToast()); }
        });
        assertEquals(View.VISIBLE, view(R.id.ll_retry).getVisibility());
        assertEquals(View.GONE, view(R.id.xrv_list_guessLike_home).getVisibility());
        // No setLocation call was recorded, so no area was registered.
        assertEquals(null, area());
    }

    /** Refused location permissions send the user to the app's settings; nothing is located. */
    @Test
    public void refusedPermissionsOpenSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        home = launch(HomeActivity.class, null).get();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED, given for each of the three permissions and
        // answering the exact request the activity made.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1});
        assertEquals("拒绝授权该权限会影响使用，请手动授予权限", lastToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // The location code stays empty, so no fix was stored.
        assertEquals("", AppSetting.getString("USER_LOCATION_CODE"));
    }

    /** A pull-to-refresh after the first fix takes a new fix, shows it and registers it. */
    @Test
    public void pullToRefreshTakesANewFix() {
        openHome();
        // A new fix with adcode 310115 is set before the refresh, so the pull takes that one.
        System.setProperty("amap.adcode", "310115");
        System.setProperty("amap.poiname", "陆家嘴");
        ((XRecyclerView) view(R.id.xrv_list_guessLike_home)).refresh();
        waitFor("new area", () -> "310000,310100,310115".equals(area()));
        // Lets pending work finish before the label is read.
        settle();
        assertEquals("陆家嘴", ((TextView) view(R.id.stv_location_home)).getText().toString());
    }

    /** The label asks for a sign-in first; then the picked area replaces the fix and is registered. */
    @Test
    public void pickedAreaIsShownAndRegistered() {
        openHome();
        view(R.id.stv_location_home).performClick();
        // Without a sign-in the label opens the login screen rather than the picker.
        started(home, LoginActivity.class);
        signIn();
        view(R.id.stv_location_home).performClick();
        CityPickerActivity picker = launch(CityPickerActivity.class, started(home, CityPickerActivity.class)).get();
        ListView areas = picker.findViewById(R.id.lv_citypicker);
        // Province, city and district are picked in turn, and each name is searched again in the
        // list's current adapter.
        for (String name : new String[]{"浙江省", "杭州市", "滨江区"}) {
            int i = 0;
            while (!name.equals(areas.getAdapter().getItem(i))) if (++i == areas.getAdapter().getCount()) fail("no " + name);
            areas.performItemClick(null, i, i);
        }
        assertTrue(picker.isFinishing());
        assertEquals("滨江区", ((TextView) view(R.id.stv_location_home)).getText().toString());
        // The label changes at once but the registration arrives later, so it is waited for.
        waitFor("area registered", new Callable<Boolean>() {
            @Override public Boolean call() { return "330000,330100,330108".equals(area()); }
        });
        // The picked district's code replaces the fix's 330106.
        assertEquals("330108", AppSetting.getString("USER_LOCATION_CODE"));
    }

    /** Each section's taps open their screens with the right ids. */
    @Test
    public void feedTapsOpenTheirScreens() {
        signIn();
        openHome();
        // The first category tile passes its id under FIRST_CLASSIFY_ID.
        assertEquals("1", tap(R.id.rv_classify_home, 0, 0, ClassifyDetailActivity.class).getStringExtra(ClassifyDetailActivity.FIRST_CLASSIFY_ID));
        tap(R.id.rv_classify_home, 3, 0, QrCodeActivity.class);
        assertEquals("3", tap(R.id.rv_list_hot_home, 0, 0, ShopActivity.class).getStringExtra(ShopActivity.SHOP_ID));
        assertEquals("1", tap(R.id.rv_list_best_home, 0, 0, ShopActivity.class).getStringExtra(ShopActivity.SHOP_ID));
        // In the category section the tap goes to the first good inside row 1, not to the row
        // itself.
        assertEquals("2", tap(R.id.rv_list_classify_home, 1, R.id.ll_firstGood_classify_home, ShopActivity.class).getStringExtra(ShopActivity.SHOP_ID));
        assertEquals("2", tap(R.id.rv_list_like_home, 0, 0, ShopActivity.class).getStringExtra(ShopActivity.SHOP_ID));
        view(R.id.rl_hot_today_home_header).performClick();
        started(home, TodayHotActivity.class);
        view(R.id.rl_bestShop_home_header).performClick();
        started(home, BestShopActivity.class);
        view(R.id.stv_search_home).performClick();
        started(home, SearchActvity.class);
    }

    /** The banner page in sight (the first) opens its content. */
    @Test
    public void bannerOpensItsContent() {
        openHome();
        ViewPager pages = ((BGABanner) view(R.id.banner_splash_pager)).getViewPager();
        // The banner's ViewPager can hold more children than the page on screen; the child whose
        // left edge equals the pager's scroll offset is the visible one.
        for (int i = 0; i < pages.getChildCount(); i++)
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) { pages.getChildAt(i).performClick(); break; }  // the page in sight
        // The banner passes its HTML content, not a URL, to SplashWebActivity.
        assertEquals("<h2>新品上市</h2><p>水果生鲜每日直供</p>", started(home, SplashWebActivity.class).getStringExtra("content"));
    }
}
