/*
 * Hosts the main screen: a five-tab bottom bar whose clicks ask HomeActivityPresenter to show and
 * often refresh the matching fragment. currentBar tracks the visible tab. Tabs three to five are
 * shown only after CommenMethod.isLogined calls back as logged in. EventBus events received on the
 * main thread switch tabs and toggle the bar's red point. onCreate also tags the push client as
 * "retailer", checks for an app update, and a double back press within two seconds finishes the
 * screen.
 */
package com.norsavel.chilema_retailer.chilema.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.setting.UpdateBean;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.CommenMethod;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.UpdateManager;
import com.norsavel.chilema_retailer.common.widget.BottomBarNormal;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.LinkedHashSet;
import java.util.Set;

public class HomeActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    private BottomBarNormal bottombar;

    /**
     * Starts at 0 even though initPresenter shows the first fragment. The first tap on tab one
     * therefore still runs its show-and-refresh path. Values 1 to 5 are the tab numbers.
     */
    private int currentBar = 0;
    private HomeActivityPresenter homeActivityPresenter;
    /**
     * Toast text for the first back press and for a late second press.
     */
    private static final String tip = "再按一次退出程序";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        EventBus.getDefault().register(this);
        initView();
        initPresenter();
        getUpdate();

        // 设置 Tag
        String tag="retailer";
        // Split on commas, so "retailer" yields a one-element tag set. The LinkedHashSet drops
        // duplicates and keeps order.
        String[] sArray = tag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            tagSet.add(sTagItme);
        }
        JPushInterface.setTags(HomeActivity.this, tagSet, null);

    }

    /**
     * All fragments are created first, then the first tab is highlighted and its fragment shown;
     * the first fragment is not refreshed here.
     */
    private void initPresenter() {
        homeActivityPresenter.iniAllFragment();
        bottombar.setFirstButton(0);
        homeActivityPresenter.iniFirstFragment();
    }

    private void initView() {
        homeActivityPresenter = new HomeActivityPresenter(this);
        bottombar = (BottomBarNormal) findViewById(R.id.bottombar);
        bottombar.setOnBottomButtonClickListener(new BottomBarNormal.OnBottomButtonClickListener() {
            @Override
            public void firstClick() {
                // Each tab guards against re-selecting itself. Tabs one, two, four and five also
                // refresh their fragment; tab three only shows it.
                if (currentBar != 1) {
                    bottombar.showFirstButton();
                    homeActivityPresenter.iniFirstFragment();
                    homeActivityPresenter.refreshFirstFragment();
                    currentBar = 1;
                }
            }

            @Override
            public void secondClick() {
                if (currentBar != 2) {
                    bottombar.showSecondButton();
                    homeActivityPresenter.iniSecondFragment();
                    homeActivityPresenter.refreshSecondFragment();
                    currentBar = 2;
                }
            }

            @Override
            public void thirdClick() {
                if (currentBar != 3) {
                    // currentBar changes only inside logined(). If the user is not logged in, the
                    // bar and fragment stay as they were.
                    commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                        @Override
                        public void logined() {

                            bottombar.showThirdButton();
                            homeActivityPresenter.iniThirdFragment();
                            currentBar = 3;
                        }
                    });
                }
            }

            @Override
            public void fourClick() {
                if (currentBar != 4) {
                    commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                        @Override
                        public void logined() {
                            //清除红点
                            bottombar.showFourButton();
                            homeActivityPresenter.iniFourFragment();
                            homeActivityPresenter.refreshFourFragment();
                            currentBar = 4;
                            // Opening tab four hides the red point that NOTIFY_RED_POINT set.
                            bottombar.isShowRedPoint(false);
                        }
                    });
                }
            }

            @Override
            public void fifthClick() {
                if (currentBar != 5) {
                    commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                        @Override
                        public void logined() {
                            bottombar.showFiveButton();
                            homeActivityPresenter.iniFiveFragment();
                            homeActivityPresenter.refreshFiveFragment();
                            currentBar = 5;
                        }
                    });
                }
            }
        });
    }

    /**
     * Event key that sends the screen back to tab one with a refresh.
     */
    public static final String NOTIFY_HOME = "NOTIFY_HOME";

    /**
     * Each subscriber receives every EventBusBundle and filters on its key, so one posted bundle
     * is checked by all four handlers.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyOrders(EventBusBundle ebb) {
        if (ebb.getKey().equals(NOTIFY_HOME)) {
            clickToFirst();
        }
    }

    public static final String INTENT_POINT_MALL = "INTENT_POINT_MALL";

    /**
     * Switches to tab three without the login check the bottom bar uses.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void intentPointMall(EventBusBundle ebb) {
        if (ebb.getKey().equals(INTENT_POINT_MALL)) {
            bottombar.showThirdButton();
            homeActivityPresenter.iniThirdFragment();
            currentBar = 3;
        }
    }

    private void clickToFirst() {
        bottombar.showFirstButton();
        homeActivityPresenter.iniFirstFragment();
        homeActivityPresenter.refreshFirstFragment();
        currentBar = 1;
    }


    /**
     * The keys "NOTIFY_RED_POINT" and "NOTIFY_CLEAN_RED_POINT" are literals here rather than
     * constants, so senders must match them exactly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyCartRedPoint(EventBusBundle ebb) {
        if (ebb.getKey().equals("NOTIFY_RED_POINT")) {
            bottombar.isShowRedPoint(true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyCartRedPointDissmiss(EventBusBundle ebb) {
        if (ebb.getKey().equals("NOTIFY_CLEAN_RED_POINT")) {
            bottombar.isShowRedPoint(false);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Time in milliseconds of the back press that opened the exit window.
     */
    long lastTime;
    /**
     * Set on the first back press and not cleared afterwards, so later presses only compare
     * against lastTime.
     */
    boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                ToastUtils.showMessage(tip);
                isExit = true;
                lastTime = System.currentTimeMillis();
            } else if (isExit && System.currentTimeMillis() - lastTime < 2000) {
                finish();
            } else if (isExit && System.currentTimeMillis() - lastTime > 2000) {
                lastTime = System.currentTimeMillis();
                ToastUtils.showMessage(tip);
            }
        }
        // Returns false for every key, back included.
        return false;
    }


    /*
    * 检测版本更新
    * */

    private void getUpdate() {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Public/version_name")
                .setParams("none", "")
                .buildNoDeviceId()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String jsonString) {
                        dismissProgressDialog();
                        UpdateBean updateBean = JSON.parseObject(jsonString, UpdateBean.class);
                        UpdateManager updateManager = new UpdateManager(HomeActivity.this, updateBean.getUrl()); //进行更新
                        // The server's version code and download URL are passed to UpdateManager,
                        // which does the comparison. The false argument is passed as is.
                        updateManager.judgeVerCode(updateBean.getVersioncode(),false);
                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }
                });
    }

}
