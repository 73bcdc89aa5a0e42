/*
 * Builds the home feed from a location fix and keeps it in sync with later location changes. The
 * feed is a banner, a category grid, a hot product list, a business grid, grouped product lists
 * and a two-column recommendation grid, all inside one header view of an XRecyclerView.
 * onCreateView registers with EventBus and wires empty lists to adapters, then asks for location
 * and phone-state permissions. On success a one-shot AMap fix is stored, and requestSetLocation
 * posts its province, city and area codes. If that succeeds, requestAllHomeDataAndRefresh fetches
 * the feed, and the refresh methods clear and refill the same list objects given to the adapters'
 * constructors before notifying them. Every outcome toggles the retry panel against the feed, and
 * a RESET_LOCATION event skips the fix and goes straight to requestSetLocation.
 */
package com.norsavel.chilema_retailer.chilema.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.best.BestShopActivity;
import com.norsavel.chilema_retailer.chilema.citypicker.CityPickerActivity;
import com.norsavel.chilema_retailer.chilema.classify.ClassifyDetailActivity;
import com.norsavel.chilema_retailer.chilema.home.HomeAllListBean;
import com.norsavel.chilema_retailer.chilema.home.HomeBestListAdapter;
import com.norsavel.chilema_retailer.chilema.home.HomeClassifyGoodsListAdapter;
import com.norsavel.chilema_retailer.chilema.home.HomeClassifyGridAdapter;
import com.norsavel.chilema_retailer.chilema.home.HomeGuessListAdapter;
import com.norsavel.chilema_retailer.chilema.home.HomeHotListAdapter;
import com.norsavel.chilema_retailer.chilema.hot.TodayHotActivity;
import com.norsavel.chilema_retailer.chilema.login.LoginActivity;
import com.norsavel.chilema_retailer.chilema.login.SplashWebActivity;
import com.norsavel.chilema_retailer.chilema.mine.share.QrCodeActivity;
import com.norsavel.chilema_retailer.chilema.search.SearchActvity;
import com.norsavel.chilema_retailer.chilema.shop.ShopActivity;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.base.BaseFragment;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.CommenMethod;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.PermissionUtilsx;
import com.norsavel.chilema_retailer.common.utils.StatusBarUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.webview.WebViewActivity;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener,
        AMapLocationListener {


    /**
     * EventBus key matched in reSetLocation; the event's bundle must carry "adcode" and "adName"
     * strings.
     */
    public static final String RESET_LOCATION = "RESET_LOCATION";
    public static final String FROM = "HomeFragment";
    /**
     * True while a location start is still waiting for its first successful fix. initLoc sets it
     * and onLocationChanged clears it, so only that first fix triggers a server update.
     */
    boolean dinweiBoo = true;

    private SuperTextView stv_search_home;

    private BGABanner bgaBanner;

    /**
     * These five lists, together with cpl, are created once in the init methods and handed to
     * adapters. Later refreshes only clear and addAll them, so reassigning a field would leave its
     * adapter notified about a list it was not built with.
     */
    private List<HomeAllListBean.CategoryBean> category;
    private List<HomeAllListBean.BusinessListBean> businessList;
    private List<HomeAllListBean.Banner> banner;
    private List<HomeAllListBean.ProductListBean> productList;
    private List<HomeAllListBean.YouMayAlsoLikeBean> youMayAlsoLike;

    private HomeClassifyGridAdapter mHomeClassifyGridAdapter;
    private HomeHotListAdapter mHomeHotListAdapter;
    private HomeBestListAdapter mHomeBestListAdapter;
    private HomeGuessListAdapter homeGuessListAdapter;

    private LayoutInflater inflater;
    private Context context;


    private RelativeLayout rl_hot_today_home_header;
    private LinearLayout ll_hot_today_home_header;
    private RelativeLayout rl_bestShop_home_header;
    private LinearLayout ll_bestShop_home_header;
    private SuperTextView stv_location_home;
    private RecyclerView classifyGridHome;
    private RecyclerView rvListHotHome;
    private RecyclerView rvListBestHome;
    private RecyclerView rvListClassifyHome;
    private RecyclerView rv_list_like_home;

    /**
     * Last successfully parsed home response; it stays null until the first parse succeeds, and
     * refreshAllList reads every section from it.
     */
    private HomeAllListBean homeAllListBean;

    private List<HomeAllListBean.CplBean> cpl;
    private HomeClassifyGoodsListAdapter mHomeClassifyGoodsListAdapter;

    /**
     * Replaced on every initLoc call; the previous instance is destroyed first.
     */
    private AMapLocationClient mLocationClient;//定位发起端
    private AMapLocationClientOption mLocationOption;//定位参数设置


    private ImageView iv_signIn_home;


    /**
     * Retry panel that takes the feed's place after any location, network or parse failure;
     * tapping it restarts the permission and location chain.
     */
    private View ll_retry;

    /**
     * Holds every section except the XRecyclerView's own items. initXRV adds it as a header view,
     * so all sections scroll together with the pull-to-refresh list.
     */
    private View header;

    /**
     * Its own adapter is fed youMayAlsoLikeNull, which nothing in this class fills, so the visible
     * recommendations come from rv_list_like_home inside the header.
     */
    private XRecyclerView mXrvGuessLikeHome;
    private HomeGuessListAdapter homeGuessListAdapterNull;
    private List<HomeAllListBean.YouMayAlsoLikeBean> youMayAlsoLikeNull;

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept because initView inflates the header with it after onCreateView has assigned the
        // root view.
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_home, container, false);
        StatusBarUtils.transparencyBar(getActivity());
        // Registered once per created view; onDestroyView unregisters, so RESET_LOCATION events
        // arrive only while the view exists.
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    /**
     * The order matters: initListener attaches click listeners to the adapters and lists that
     * initData creates, so it must run after initData, which in turn needs the views from
     * initView.
     */
    private void init() {
        initView();
        initData();
        requestPermission();
        initListener();
    }

    private void initView() {

        ll_retry = view.findViewById(R.id.ll_retry);

        iv_signIn_home = (ImageView) view.findViewById(R.id.iv_signIn_home);
        iv_signIn_home.setOnClickListener(this);

        mXrvGuessLikeHome = (XRecyclerView) view.findViewById(R.id.xrv_list_guessLike_home);
        mXrvGuessLikeHome.setFocusableInTouchMode(false);
        mXrvGuessLikeHome.requestFocus();

        // Inflated with no parent because it is attached later as the XRecyclerView header in
        // initXRV.
        header = inflater.inflate(R.layout.view_fragment_home_header, null);
        stv_search_home = (SuperTextView) header.findViewById(R.id.stv_search_home);
        bgaBanner = (BGABanner) header.findViewById(R.id.banner_splash_pager);
        classifyGridHome = (RecyclerView) header.findViewById(R.id.rv_classify_home);
        classifyGridHome.setFocusableInTouchMode(false);
        classifyGridHome.requestFocus();
        rvListHotHome = (RecyclerView) header.findViewById(R.id.rv_list_hot_home);
        rvListHotHome.setFocusableInTouchMode(false);
        rvListHotHome.requestFocus();

        rvListBestHome = (RecyclerView) header.findViewById(R.id.rv_list_best_home);
        rvListBestHome.setFocusableInTouchMode(false);
        rvListBestHome.requestFocus();
        rvListClassifyHome = (RecyclerView) header.findViewById(R.id.rv_list_classify_home);
        rvListClassifyHome.setFocusableInTouchMode(false);
        rvListClassifyHome.requestFocus();
        rv_list_like_home = (RecyclerView) header.findViewById(R.id.rv_list_like_home);
        rv_list_like_home.setFocusableInTouchMode(false);
        rv_list_like_home.requestFocus();


        rl_hot_today_home_header = (RelativeLayout) header.findViewById(R.id.rl_hot_today_home_header);
        ll_hot_today_home_header = (LinearLayout) header.findViewById(R.id.ll_hot_today_home_header);

        rl_bestShop_home_header = (RelativeLayout) header.findViewById(R.id.rl_bestShop_home_header);
        ll_bestShop_home_header = (LinearLayout) header.findViewById(R.id.ll_bestShop_home_header);

        stv_location_home = (SuperTextView) header.findViewById(R.id.stv_location_home);
    }


    private void initData() {

        // Must be set before the init methods below, since each builds its layout manager or
        // adapter from this context.
        context = getActivity();
        initBanner();
        iniClassifyGrid();
        initHotList();
        initBestList();
        initClassifyList();
        initGuessLikeList();
        initXRV();
    }


    /**
     * Requests fine and coarse location plus phone state; only the success callback starts
     * location. The same method runs at startup, on retry and on pull-to-refresh, so every refresh
     * goes through a fresh fix.
     */
    private void requestPermission() {
        new PermissionUtilsx((AppCompatActivity) getActivity())
                .getPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE},
                        new PermissionUtilsx.OnPermissionSuccessListener() {
                            @Override
                            public void OnPermissionSuccess() {
                                initLoc();
                            }
                        });
    }

    private void initListener() {

        mHomeClassifyGridAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // The last tile, appended by refreshClassifyGrid, has a name but no id, so it is
                // recognized by name. It opens the QR code screen after a login check instead of a
                // category detail.
                if (category.get(position).getName().equals("分享有礼")) {
                    commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                        @Override
                        public void logined() {
                            QrCodeActivity.start(getActivity());
                        }
                    });
                } else {
                    ClassifyDetailActivity.start(context, category.get(position).getId());
                }
            }
        });

        mHomeHotListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Positions map one-to-one into productList, which refreshHotList fills in place.
                ShopActivity.start(context, productList.get(position).getB_id());
            }
        });


        mHomeClassifyGoodsListAdapter.setGoodsItemClickListener(new HomeClassifyGoodsListAdapter.GoodsItemClickListener() {
            @Override
            public void onClick(int groupPosition, int childPosition) {

                // The outer index picks the group in cpl, and the inner index picks the product
                // within that group's list.
                String b_id = cpl.get(groupPosition).getProductList().get(childPosition).getB_id();
                ShopActivity.start(context, b_id);
            }
        });

        ll_retry.setOnClickListener(this);

        mXrvGuessLikeHome.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is closed right away, and the network callbacks close it
                // again through refreshComplete when the new data or error arrives.
                requestPermission();
                mXrvGuessLikeHome.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Loading more is disabled in initXRV, so this only ends the indicator.
                mXrvGuessLikeHome.loadMoreComplete();
            }
        });

        homeGuessListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Uses youMayAlsoLike, the list behind the header's recommendation grid, not the
                // XRecyclerView's own list.
                ShopActivity.start(context, youMayAlsoLike.get(position).getB_id());
            }
        });

        rl_hot_today_home_header.setOnClickListener(this);
        rl_bestShop_home_header.setOnClickListener(this);

        mHomeBestListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Business items are opened by getId, unlike product items, which use getB_id.
                ShopActivity.start(context, businessList.get(position).getId());
            }
        });

        stv_search_home.setOnClickListener(this);
        stv_location_home.setOnClickListener(this);
    }

    /**
     * 插入banner数据
     */
    private void initBanner() {

        // Starts empty, and three placeholder images fill the banner until refreshBanner installs
        // an image adapter with server URLs.
        banner = new ArrayList<>();

        List<View> list = new ArrayList<>();
        list.add(getPageView(R.drawable.default_pro));
        list.add(getPageView(R.drawable.default_pro));
        list.add(getPageView(R.drawable.default_pro));

        bgaBanner.setData(list);
    }

    /**
     * 分类四宫格数据
     */
    private void iniClassifyGrid() {

        category = new ArrayList<>();

        //分类四宫格
        classifyGridHome.setLayoutManager(new GridLayoutManager(context, 4));

        mHomeClassifyGridAdapter = new HomeClassifyGridAdapter(context, category);
        classifyGridHome.setAdapter(mHomeClassifyGridAdapter);
    }

    /**
     * 今日热卖数据
     */
    private void initHotList() {

        productList = new ArrayList<>();

        //今日热卖
        rvListHotHome.setLayoutManager(new LinearLayoutManager(context));
        if (productList.size() > 3) {
            productList = productList.subList(0, 3);
        }
        mHomeHotListAdapter = new HomeHotListAdapter(context, productList);
        DividerItemDecoration itemDecorationHot = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecorationHot.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_item_decoration));
        rvListHotHome.addItemDecoration(itemDecorationHot);

        rvListHotHome.setAdapter(mHomeHotListAdapter);
    }

    /**
     * 优选商家数据
     */
    private void initBestList() {

        // A six-span grid lets one, two or three equal items fill a row with spans of 6, 3 or 2;
        // setSpanSize picks the span from the current item count.
        businessList = new ArrayList<>();

        //优选商家
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6);
        // Reads businessList at layout time, so spans follow the size that refreshBestList later
        // writes into the same list.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 每一行的元素个数，根据需要填写
                return setSpanSize(position, businessList);
            }
        });
        rvListBestHome.setLayoutManager(gridLayoutManager);

        if (businessList.size() > 6) {
            businessList = businessList.subList(0, 6);
        }
        mHomeBestListAdapter = new HomeBestListAdapter(context, businessList);
        rvListBestHome.setAdapter(mHomeBestListAdapter);
    }

    /**
     * 产品共名牌
     */
    private void initClassifyList() {

        cpl = new ArrayList<>();

        rvListClassifyHome.setLayoutManager(new LinearLayoutManager(context));
        mHomeClassifyGoodsListAdapter = new HomeClassifyGoodsListAdapter(context, cpl);

        rvListClassifyHome.setAdapter(mHomeClassifyGoodsListAdapter);
    }

    /**
     * 猜你喜欢列表数据
     */
    private void initGuessLikeList() {
        // The header grid's list; refreshGuessLikeList refills it from each response.
        youMayAlsoLike = new ArrayList<>();
        youMayAlsoLikeNull = new ArrayList<>();
        homeGuessListAdapter = new HomeGuessListAdapter(context, youMayAlsoLike);
        rv_list_like_home.setLayoutManager(new GridLayoutManager(context, 2));
        rv_list_like_home.setAdapter(homeGuessListAdapter);
    }

    private void initXRV() {
        // Reassigned here after initGuessLikeList, so only this instance reaches
        // homeGuessListAdapterNull.
        youMayAlsoLikeNull = new ArrayList<>();

        mXrvGuessLikeHome.addHeaderView(header);
        mXrvGuessLikeHome.setLayoutManager(new GridLayoutManager(context, 2));
        homeGuessListAdapterNull = new HomeGuessListAdapter(context, youMayAlsoLikeNull);
        mXrvGuessLikeHome.setAdapter(homeGuessListAdapterNull);
        // Pull-to-refresh stays on, and onLoadMore is never needed because the whole feed comes in
        // one response.
        mXrvGuessLikeHome.setLoadingMoreEnabled(false);
    }


    /**
     * Called from the permission callback, so it runs again on every retry and every
     * pull-to-refresh. Each run destroys the previous client, then creates and starts a new one
     * with this fragment as its listener, and its first fix is stored and reloads the feed.
     */
    private void initLoc() {
        // Reset before starting so the next successful fix counts as the first of this start.
        dinweiBoo = true;
        // Destroying the old client first stops a client from an earlier start from also reporting
        // into onLocationChanged.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }

        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Returns a span out of 6 that depends only on the list size, and on position when the size is
     * 5. Size 1 gives 6, a full row; 2 gives 3 each; 3 gives 2 each. Size 4 gives 3 each, two rows
     * of two. Size 5 gives 3 to positions 0 and 1 and 2 to positions 2 to 4, a row of two then a
     * row of three. Size 6 gives two rows of three. Any other size, including 0, falls back to 2.
     */
    private int setSpanSize(int pos, List<HomeAllListBean.BusinessListBean> list) {
        int spanSize = 2;
        if (list.size() == 5) {
            spanSize = (pos == 0 || pos == 1) ? 3 : 2;

            if (pos > 1) {
                spanSize = 2;
            }
        }

        if (list.size() == 6) {
            spanSize = 2;
        }

        if (list.size() == 1) {
            spanSize = 6;
        }

        if (list.size() == 2) {
            spanSize = 3;
        }

        if (list.size() == 3) {
            spanSize = 2;
        }

        if (list.size() == 4) {
            spanSize = 3;
        }
        return spanSize;
    }

    /**
     * Placeholder banner page that stretches the drawable to fill the page.
     */
    private View getPageView(@DrawableRes int resid) {
        ImageView pageView = new ImageView(context.getApplicationContext());
        pageView.setImageResource(resid);
        pageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return pageView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_retry:
                requestPermission();
                break;

            // Opens the CommonUrl qiandao page in WebViewActivity, but only through the login
            // check.
            case R.id.iv_signIn_home:

                commenMethod.isLogined(new CommenMethod.LoginClickListener() {
                    @Override
                    public void logined() {
                        WebViewActivity.start(getActivity(), new CommonUrl().qiandao);
                    }
                });

                break;

            case R.id.stv_search_home:
                SearchActvity.start(context);
                break;

            case R.id.rl_hot_today_home_header:
                TodayHotActivity.start(context);
                break;

            case R.id.rl_bestShop_home_header:
                BestShopActivity.start(context);
                break;

            case R.id.stv_location_home:
                // Reads the stored login flag; guests are sent to login instead of the city
                // picker.
                if (AppSetting.getBoolean("USER_IS_LOGIN")) {
                    CityPickerActivity.start(context);
                } else {
                    LoginActivity.start(context);
                }
                break;
        }
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // A null result is ignored with no change to the UI.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间

                // Only the first successful fix of each start (launch, pull-to-refresh or retry)
                // stores the address, shows it and sends it to the server; any further fix of the
                // same start only restores the list's visibility.
                if (dinweiBoo) {
                    // The POI name is what gets stored and shown as the user's address, and the
                    // adcode is what the server receives.
                    String POIName = amapLocation.getPoiName();
                    String Province = amapLocation.getProvince();
                    String adCode = amapLocation.getAdCode();

                    AppSetting.putString("USER_LOCATION_ADDRESS", POIName);
                    AppSetting.putString("USER_LOCATION_CODE", adCode);
                    stv_location_home.setText(POIName);
                    requestSetLocation(adCode);
                }

                // Cleared after any successful fix, so later fixes of the same start skip the
                // server update but still show the feed.
                dinweiBoo = false;
                ll_retry.setVisibility(View.GONE);
                mXrvGuessLikeHome.setVisibility(View.VISIBLE);
                // The sign-in icon is hidden in every visibility update of this class.
                iv_signIn_home.setVisibility(View.GONE);

            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());

                // A failed fix shows the retry panel in place of the feed; tapping it reruns
                // requestPermission.
                ToastUtils.showMessage("定位失败，请检查网络设置");

                ll_retry.setVisibility(View.VISIBLE);
                mXrvGuessLikeHome.setVisibility(View.GONE);
                iv_signIn_home.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adcode needs at least four characters, since the province and city codes are cut from
     * its prefix. For example, "330106" gives province "330000" and city "330100", while the area
     * stays "330106". Both a fresh fix and a RESET_LOCATION event lead here.
     */
    private void requestSetLocation(final String adCode) {

        // The dialog cannot be cancelled, so every failure branch below dismisses it. The success
        // branch leaves it open for requestAllHomeDataAndRefresh, which dismisses it when the feed
        // request ends.
        showprogressDialogCanNotCancel();

        String p = adCode.substring(0, 2) + "0000";
        String c = adCode.substring(0, 4) + "00";
        new XRetrofitUtils.Builder()
                .setUrl("MapiBase/setLocation")
                .setParams("province", p)
                .setParams("city", c)
                .setParams("area", adCode)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {

                    @Override
                    public void onNetWorkError() {
                        ll_retry.setVisibility(View.VISIBLE);
                        mXrvGuessLikeHome.setVisibility(View.GONE);
                        iv_signIn_home.setVisibility(View.GONE);
                        dismissProgressDialog();
                        refreshComplete();
                    }

                    @Override
                    public void onSuccess(String value) {
                        ll_retry.setVisibility(View.GONE);
                        mXrvGuessLikeHome.setVisibility(View.VISIBLE);
                        iv_signIn_home.setVisibility(View.GONE);
                        // The feed is fetched only after the server has accepted the new location.
                        requestAllHomeDataAndRefresh();
                    }

                    @Override
                    public void onNoData() {
                        ll_retry.setVisibility(View.VISIBLE);
                        mXrvGuessLikeHome.setVisibility(View.GONE);
                        iv_signIn_home.setVisibility(View.GONE);
                        dismissProgressDialog();
                        refreshComplete();
                    }

                    @Override
                    public void onServerError() {
                        // A server error shows a toast as well as the retry panel; the other
                        // failures show only the panel.
                        ToastUtils.showMessage("您的定位信息有误，请授权权限以后重试");
                        ll_retry.setVisibility(View.VISIBLE);
                        mXrvGuessLikeHome.setVisibility(View.GONE);
                        iv_signIn_home.setVisibility(View.GONE);
                        dismissProgressDialog();
                        refreshComplete();
                    }
                });
    }

    /**
     * Guards against a callback that arrives before the list view is set.
     */
    private void refreshComplete() {
        if (mXrvGuessLikeHome != null) {
            mXrvGuessLikeHome.refreshComplete();
        }
    }

    /**
     * In this class it runs only after setLocation succeeds. It also dismisses the progress dialog
     * that requestSetLocation opened, on every outcome.
     */
    public void requestAllHomeDataAndRefresh() {
        new XRetrofitUtils.Builder()
                .setUrl("HomePage/index")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {

                    @Override
                    public void onNetWorkError() {
                        ll_retry.setVisibility(View.VISIBLE);
                        mXrvGuessLikeHome.setVisibility(View.GONE);
                        iv_signIn_home.setVisibility(View.GONE);
                        dismissProgressDialog();
                        refreshComplete();
                    }

                    @Override
                    public void onSuccess(String value) {
                        ll_retry.setVisibility(View.GONE);
                        mXrvGuessLikeHome.setVisibility(View.VISIBLE);
                        iv_signIn_home.setVisibility(View.GONE);
                        // If parsing throws, homeAllListBean keeps its previous value. The list is
                        // then redrawn with the old data, or shows the error state if nothing was
                        // parsed before.
                        try {
                            homeAllListBean = JSONObject.parseObject(value, HomeAllListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        refreshAllList();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNoData() {
                        ll_retry.setVisibility(View.VISIBLE);
                        mXrvGuessLikeHome.setVisibility(View.GONE);
                        iv_signIn_home.setVisibility(View.GONE);
                        dismissProgressDialog();
                        refreshComplete();
                    }

                    @Override
                    public void onServerError() {
                        ll_retry.setVisibility(View.VISIBLE);
                        mXrvGuessLikeHome.setVisibility(View.GONE);
                        iv_signIn_home.setVisibility(View.GONE);
                        dismissProgressDialog();
                        refreshComplete();
                    }
                });
    }

    private void refreshAllList() {

        // Reached when no response has parsed yet. The retry panel replaces the feed, and
        // refreshComplete is not called on this path.
        if (homeAllListBean == null) {
            ToastUtils.showMessage("发生未知错误");
            ll_retry.setVisibility(View.VISIBLE);
            mXrvGuessLikeHome.setVisibility(View.GONE);
            iv_signIn_home.setVisibility(View.GONE);
            return;
        }

        // Each section method assumes its getter returns a non-null list; a missing section would
        // throw at size or addAll.
        refreshBanner();
        refreshClassifyGrid();
        refreshHotList();
        refreshBestList();
        refreshClassifyList();
        refreshGuessLikeList();
        refreshComplete();
    }

    private void refreshBanner() {
        List<HomeAllListBean.Banner> banners = homeAllListBean.getBanner();
        // Cleared and refilled in place because the banner click handler reads this list by
        // position when the click happens.
        banner.clear();
        banner.addAll(banners);

        final List<String> imgUrls = new ArrayList<>();
        for (HomeAllListBean.Banner b : banner) {
            imgUrls.add(b.getImage());
        }
        // With no images the adapter is not installed, and the banner keeps showing whatever it
        // showed before.
        if (imgUrls.size() > 0) {
            //需此方法才能加载图片
            bgaBanner.setAdapter(new BGABanner.Adapter() {
                @Override
                public void fillBannerItem(BGABanner bannerView, View view, Object model, final int position) {
                    // The model is one of the URL strings passed to setData below, so this cast
                    // relies on that call.
                    ImageLoad.loadImage((String) model, (ImageView) view);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), SplashWebActivity.class);
                            intent.putExtra("content", banner.get(position).getContent());
                            startActivity(intent);
                        }
                    });
                }
            });
            bgaBanner.setData(imgUrls, null);
        }
    }

    private void refreshClassifyGrid() {
        List<HomeAllListBean.CategoryBean> list = homeAllListBean.getCategory();
        category.clear();
        category.addAll(list);
        // Adds a name-only tile after the server categories, so the grid always ends with the
        // share entry that the click listener recognizes by name.
        HomeAllListBean.CategoryBean categoryBean = new HomeAllListBean.CategoryBean();
        categoryBean.setName("分享有礼");
        category.add(categoryBean);
        mHomeClassifyGridAdapter.notifyDataSetChanged();
    }

    private void refreshHotList() {
        List<HomeAllListBean.ProductListBean> list = homeAllListBean.getProductList();

        // An empty section also hides its header row, which holds the tap target for the full hot
        // list.
        if (list.size() == 0) {
            ll_hot_today_home_header.setVisibility(View.GONE);
        } else {
            ll_hot_today_home_header.setVisibility(View.VISIBLE);
        }
        productList.clear();
        productList.addAll(list);
        mHomeHotListAdapter.notifyDataSetChanged();
    }

    private void refreshBestList() {
        List<HomeAllListBean.BusinessListBean> list = homeAllListBean.getBusinessList();

        // Same rule as the hot list: with no businesses the whole best-shop header is hidden.
        if (list.size() == 0) {
            ll_bestShop_home_header.setVisibility(View.GONE);
        } else {
            ll_bestShop_home_header.setVisibility(View.VISIBLE);
        }
        businessList.clear();
        businessList.addAll(list);
        mHomeBestListAdapter.notifyDataSetChanged();
    }

    /**
     * The grouped list has no header to toggle; an empty result just leaves the list blank.
     */
    private void refreshClassifyList() {
        List<HomeAllListBean.CplBean> list = homeAllListBean.getCpl();
        cpl.clear();
        cpl.addAll(list);
        mHomeClassifyGoodsListAdapter.notifyDataSetChanged();
    }

    private void refreshGuessLikeList() {
        List<HomeAllListBean.YouMayAlsoLikeBean> list = homeAllListBean.getYouMayAlsoLike();
        youMayAlsoLike.clear();
        youMayAlsoLike.addAll(list);
        homeGuessListAdapter.notifyDataSetChanged();
    }

    /**
     * 共享事件
     */
    @Subscribe
    public void reSetLocation(EventBusBundle eventBusBundle) {
        // Only RESET_LOCATION is handled; any other key reaching this subscriber is ignored.
        switch (eventBusBundle.getKey()) {
            case RESET_LOCATION:

                Bundle bundle = eventBusBundle.getBundle();

                // Takes the place of a location fix: it stores and shows the picked area the same
                // way onLocationChanged does, then reloads the feed through requestSetLocation.
                String adCode = bundle.getString("adcode");
                String adName = bundle.getString("adName");

                AppSetting.putString("USER_LOCATION_ADDRESS", adName);
                AppSetting.putString("USER_LOCATION_CODE", adCode);
                stv_location_home.setText(adName);
                requestSetLocation(adCode);

                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView; without it a destroyed view would still
        // receive events and update views that no longer exist.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
