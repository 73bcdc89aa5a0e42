/*
 * Shows the goods of one top-level category, with a tab per sub-category, a slide-down filter
 * panel and a paged, pull-to-refresh goods list. The screen opens in one of two ways: with the
 * category bean and a sub-category id, or with only a top-level id, in which case the whole
 * category tree is fetched first and searched for that id. init() runs a fixed sequence: views,
 * the loading wrapper, intent extras, adapters, category data, then listeners. Tabs, filter panel
 * and refresh gestures all write the shared query state (ids, screen, min_price, max_price, page),
 * which requestGoodsList posts to "HomePage/productList". Page 1 replaces the list and later pages
 * append to it.
 */
package com.norsavel.chilema_retailer.chilema.classify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.MoneyEditText;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;
import com.norsavel.chilema_retailer.common.widget.TitleBar;
import com.norsavel.chilema_retailer.common.widget.loadlayout.LoadingAndRetryManager;
import com.norsavel.chilema_retailer.common.widget.loadlayout.OnLoadingAndRetryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the filter panel's open, close, confirm and clear controls and its shadow,
 * all routed through onClick by view id.
 */
public class ClassifyDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys. FROM is the key for the entry marker, whose value is either
     * "ClassifyFragment" or "HomeFragment".
     */
    public static final String FIRST_CLASSIFY_ID = "firstClassifyID";
    private static final String SECOND_CLASSIFY_ID = "secondClassifyID";
    private static final String FIRST_CLASSIFY_ALL_BEAN = "firstClassifyAllBean";
    public static final String FROM = "ClassifyDetailActivity";
    private String firstClassifyID;
    private String secondClassifyID;
    private ClassifyAllBean mClassifyAllBean;
    /**
     * One-based page number sent as "p". It is reset to 1 whenever the tab, the filters or a pull
     * refresh starts a new result set, and raised only by load-more.
     */
    private int page = 1;
    /**
     * JSON of the chosen filter options, keyed by filter group id, or an empty string when nothing
     * is chosen.
     */
    private String screen = "";
    /**
     * Price bounds taken from the two money inputs on confirm. A pull refresh clears them to empty
     * strings.
     */
    private String min_price = "";
    private String max_price = "";
    /**
     * Index of the selected tab in mChildlistBeans. refreshScreen uses it to pick which
     * sub-category's filter groups to show.
     */
    private int mPosition;
    /**
     * Backing list of the filter adapter. It is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same list.
     */
    private List<ClassifyAllBean.ChildlistBean.ScreenBean> mScreenBeans;
    private ClassifyScreenListAdapter mClassifyScreenListAdapter;
    /**
     * Backing list of the goods adapter, filled in place by requestGoodsList.
     */
    private List<ClassifyDetailListBean> classifyDetailListBeans;
    private List<ClassifyAllBean.ChildlistBean> mChildlistBeans;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    private ClassifyDetailGoodsListAdapter mClassifyDetailGoodsListAdapter;
    private boolean isOpenFilter = false;
    private boolean isRefresh = false;
    private String mFrom;
    /**
     * Full category tree from "HomePage/getCategory", filled only on the home entry path.
     */
    private List<ClassifyAllBean> classifyAllBeans;
    private TabLayout tl_tab_classify_detail;
    private TitleBar tb_toolbar;
    private XRecyclerView xrv_goodsList_classify_detail;
    private TextView tv_filterOpen_classify_detail;
    private TextView tv_filterClose_classify_detail_filter;
    private MoneyEditText met_minimum_classify_detail;
    private MoneyEditText met_maximum_classify_detail;
    private RelativeLayout rl_filterMenu_classify_detail;
    private RecyclerView rv_list_classify_detail_filter;
    private SuperTextView stv_filterConfirm_classifyDetailFilter;
    private SuperTextView stv_filterClear_classifyDetailFilter;
    private RelativeLayout rl_shadow_classify_detail;
    private RelativeLayout rl_filterBar;
    private LinearLayout ll_empty_classifyDetailFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because initView looks up every view from it.
        setContentView(R.layout.activity_classify_detail);
        init();
    }


    /**
     * Entry from the category list: the whole category bean is passed, so no category request is
     * needed, along with the sub-category tab to open.
     */
    public static void start(Context packageContext, ClassifyAllBean classifyAllBean, String secondClassifyId) {
        Intent intent = new Intent(packageContext, ClassifyDetailActivity.class);
        intent.putExtra(FIRST_CLASSIFY_ALL_BEAN, classifyAllBean);
        intent.putExtra(SECOND_CLASSIFY_ID, secondClassifyId);
        intent.putExtra(FROM, "ClassifyFragment");
        packageContext.startActivity(intent);
    }

    /**
     * Entry from the home screen: only the top-level id is passed, so the category tree is fetched
     * and searched.
     */
    public static void start(Context packageContext, String firstClassifyID) {
        Intent intent = new Intent(packageContext, ClassifyDetailActivity.class);
        intent.putExtra(FIRST_CLASSIFY_ID, firstClassifyID);
        intent.putExtra(FROM, "HomeFragment");
        packageContext.startActivity(intent);
    }

    private void init() {
        // initView must come first because every later step uses the views. iniData creates
        // mScreenBeans and both adapters before requestClassifyData, whose refreshScreen clears
        // mScreenBeans and would otherwise dereference null. iniIntent sets mFrom, which
        // requestClassifyData reads.
        initView();
        handleLoadingAndRetry();
        iniIntent();
        iniData();
        requestClassifyData();
        initListener();
    }

    private void handleLoadingAndRetry() {
        // Wraps the goods list so showContent, showEmpty and showRetry can swap it with the
        // content, empty or retry views.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(xrv_goodsList_classify_detail, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            @Override
            public void setEmptyEvent(View emptyView) {

            }
        });
    }

    private void requestClassifyData() {
        // The category-list entry already holds the bean and only copies its id. The home entry
        // must fetch the tree first.
        if (mFrom.equals("ClassifyFragment")) {
            firstClassifyID = mClassifyAllBean.getId();
            refreshWithClassifyAllBean();
        } else {
            requestAndSearchClassify();
        }
    }

    /**
     * 通过bean类刷新筛选项以及商品列表
     */
    private void refreshWithClassifyAllBean() {
        // The order matters: setTab fixes mPosition and secondClassifyID before refreshScreen and
        // requestGoodsList read them.
        String name = mClassifyAllBean.getName();
        tb_toolbar.setTitle(name);
        mChildlistBeans = mClassifyAllBean.getChildlist();
        // With no sub-categories, the empty view is shown, no tabs are added, and the goods
        // request stops at its missing-id guard.
        if (mChildlistBeans.size() == 0) {
            ll_empty_classifyDetailFilter.setVisibility(View.VISIBLE);
        } else {
            ll_empty_classifyDetailFilter.setVisibility(View.GONE);
        }
        setTab(mChildlistBeans);
        refreshScreen();
        requestGoodsList();
    }

    private void requestAndSearchClassify() {
        requestAllClassifyData();
    }

    private void requestAllClassifyData() {
        // The dialog stays up after success; refreshScreen dismisses it once tabs and filters are
        // built. Each failure callback dismisses it here.
        showprogressDialog();
        XRetrofitUtils httpUtils = new XRetrofitUtils.Builder().setUrl("HomePage/getCategory").build();
        httpUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                // Parses the response as a list of top-level categories and then resolves the id
                // that came with the intent.
                classifyAllBeans = JSONObject.parseArray(data, ClassifyAllBean.class);
                searchClassify(firstClassifyID);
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

    /**
     * 查询指定ID的bean类并刷新
     *
     * @param firstClassifyID
     */
    private void searchClassify(String firstClassifyID) {
        // The first category whose id matches wins. If none matches, an empty category is shown,
        // with the view that tells the category has no content.
        mClassifyAllBean = new ClassifyAllBean();
        for (int i = 0; i < classifyAllBeans.size(); i++) {
            ClassifyAllBean classifyAllBean = classifyAllBeans.get(i);
            if (firstClassifyID.equals(classifyAllBean.getId())) {
                mClassifyAllBean = classifyAllBean;
                break;
            }
        }
        refreshWithClassifyAllBean();
    }

    private void refreshScreen() {
        // Copies the filter groups of the sub-category at mPosition. For example, with mPosition 2
        // the third child's groups are shown. With no children, mScreenBeans keeps whatever it
        // held.
        List<ClassifyAllBean.ChildlistBean> childlist = mClassifyAllBean.getChildlist();
        if (childlist.size() != 0) {
            ClassifyAllBean.ChildlistBean childlistBean = childlist.get(mPosition);
            List<ClassifyAllBean.ChildlistBean.ScreenBean> screen = childlistBean.getScreen();
            mScreenBeans.clear();
            mScreenBeans.addAll(screen);
        }
        mClassifyScreenListAdapter.notifyDataSetChanged();
        // The bar that opens the filter panel is hidden when the current sub-category offers no
        // filter groups.
        if (mScreenBeans.size() == 0) {
            rl_filterBar.setVisibility(View.GONE);
        } else {
            rl_filterBar.setVisibility(View.VISIBLE);
        }
        // Closes the progress dialog opened by requestAllClassifyData on the home path.
        dismissProgressDialog();
    }

    private void iniData() {
        // Sets placeholder text and grey backgrounds for the two price inputs in the filter panel.
        met_minimum_classify_detail.setHint("最低价");
        met_minimum_classify_detail.setBackground(getResources().getColor(R.color.color_eae9e9));
        met_maximum_classify_detail.setHint("最高价");
        met_maximum_classify_detail.setBackground(getResources().getColor(R.color.color_eae9e9));
        initScreen();
        initGoodsList();
    }

    private void setTab(List<ClassifyAllBean.ChildlistBean> childlistBeans) {
        for (int i = 0; i < childlistBeans.size(); i++) {
            // Each tab's tag holds its index, so the listener can map a tab back to
            // mChildlistBeans.
            tl_tab_classify_detail.addTab(tl_tab_classify_detail.newTab().setText(childlistBeans.get(i).getName()).setTag(i));
        }
        // With no sub-category id (home entry), the first child is used; TabLayout already
        // selected tab 0 and mPosition is still 0. With an id, that tab is selected.
        if (secondClassifyID == null) {
            // The guard covers a category with no children: secondClassifyID stays null and goods
            // requests return early.
            if (mChildlistBeans.size() > 0) {
                secondClassifyID = mChildlistBeans.get(0).getId();
            }
        } else {
            switchTab(secondClassifyID);
        }
        // Added after the tabs exist and the first one is selected, so neither selection reaches
        // the listener. The initial goods request comes from refreshWithClassifyAllBean instead,
        // and no extra request fires here.
        tl_tab_classify_detail.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new tab starts a fresh query: filter choices are dropped, page goes back to 1,
                // and that tab's filter groups and goods are loaded.
                mPosition = (int) tab.getTag();
                secondClassifyID = mChildlistBeans.get(mPosition).getId();
                screen = "";
                page = 1;
                refreshScreen();
                requestGoodsList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab also restarts the query at page 1 with no filter. It refills
                // the filter groups directly instead of calling refreshScreen, so filter bar
                // visibility and the progress dialog are left unchanged.
                mPosition = (int) tab.getTag();
                secondClassifyID = mChildlistBeans.get(mPosition).getId();
                screen = "";
                page = 1;
                List<ClassifyAllBean.ChildlistBean.ScreenBean> screenBeans = mChildlistBeans.get(mPosition).getScreen();
                mScreenBeans.clear();
                mScreenBeans.addAll(screenBeans);
                mClassifyScreenListAdapter.notifyDataSetChanged();
                requestGoodsList();
            }
        });


    }

    private void initScreen() {
        // Creates the shared filter list and binds it to the filter panel's vertical list.
        mScreenBeans = new ArrayList<>();
        rv_list_classify_detail_filter.setLayoutManager(new LinearLayoutManager(this));
        mClassifyScreenListAdapter = new ClassifyScreenListAdapter(this, mScreenBeans);
        rv_list_classify_detail_filter.setAdapter(mClassifyScreenListAdapter);
    }

    private void initGoodsList() {
        // Creates the shared goods list and turns on both pull-to-refresh and load-more for it.
        classifyDetailListBeans = new ArrayList<>();
        xrv_goodsList_classify_detail.setLayoutManager(new LinearLayoutManager(this));
        mClassifyDetailGoodsListAdapter = new ClassifyDetailGoodsListAdapter(this, classifyDetailListBeans);
        xrv_goodsList_classify_detail.setAdapter(mClassifyDetailGoodsListAdapter);
        xrv_goodsList_classify_detail.setLoadingMoreEnabled(true);
        xrv_goodsList_classify_detail.setPullRefreshEnabled(true);
    }


    private void initListener() {
        tb_toolbar.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                // Leaves the screen when the title bar's back control is tapped. The two
                // right-side controls do nothing.
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightSecondClick() {

            }
        });
        tv_filterOpen_classify_detail.setOnClickListener(this);
        tv_filterClose_classify_detail_filter.setOnClickListener(this);
        xrv_goodsList_classify_detail.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull refresh stays off until a goods response callback turns it back on, so a
                // second pull cannot start while one is pending. The refresh also drops the filter
                // and price query values.
                xrv_goodsList_classify_detail.setPullRefreshEnabled(false);
                page = 1;
                screen = "";
                min_price = "";
                max_price = "";
                requestGoodsList();
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page. The success callback appends that page because page is
                // no longer 1.
                page++;
                requestGoodsList();
            }
        });
        stv_filterConfirm_classifyDetailFilter.setOnClickListener(this);
        stv_filterClear_classifyDetailFilter.setOnClickListener(this);
        rl_shadow_classify_detail.setOnClickListener(this);
    }

    private void iniIntent() {
        Intent intent = getIntent();
        // Reads the entry marker and then the extras that belong to that entry. An unknown marker
        // only shows an error toast.
        mFrom = intent.getStringExtra(FROM);
        if (mFrom.equals("HomeFragment")) {
            firstClassifyID = intent.getStringExtra(FIRST_CLASSIFY_ID);
        } else if (mFrom.equals("ClassifyFragment")) {
            mClassifyAllBean = (ClassifyAllBean) intent.getSerializableExtra(FIRST_CLASSIFY_ALL_BEAN);
            secondClassifyID = intent.getStringExtra(SECOND_CLASSIFY_ID);
        } else {
            ToastUtils.showMessage("发生未知错误");
        }
    }


    private void requestGoodsList() {
        // Both the top-level and sub-category ids are required. Without them, spinners are stopped
        // and nothing is sent.
        if (XStringUtils.isEmpty(firstClassifyID) || XStringUtils.isEmpty(secondClassifyID)) {
            refreshComplete();
            return;
        }
        // Posts the current query state. The page is sent as text, for example "3" after two
        // load-mores.
        XRetrofitUtils httpUtils = new XRetrofitUtils.Builder()
                .setUrl("HomePage/productList")
                .setParams("category_id", firstClassifyID)
                .setParams("category_id2", secondClassifyID)
                .setParams("screen", screen)
                .setParams("min_price", min_price)
                .setParams("max_price", max_price)
                .setParams("p", String.valueOf(page))
                .build();

        httpUtils.AsynPost(new XRetrofitUtils.OnResultListener() {

            @Override
            public void onNetWorkError() {
                refreshComplete();
                dismissProgressDialog();
                mLoadingAndRetryManager.showRetry();
                // Network failure shows the retry view on any page and re-enables pull refresh.
                xrv_goodsList_classify_detail.setPullRefreshEnabled(true);
            }

            @Override
            public void onSuccess(String data) {
                xrv_goodsList_classify_detail.setPullRefreshEnabled(true);
                // On page 1 the old list is replaced; otherwise the new page is appended after the
                // rows already shown.
                List<ClassifyDetailListBean> pageBeans = JSONObject.parseArray(data, ClassifyDetailListBean.class);
                if (page == 1) {
                    classifyDetailListBeans.clear();
                }
                classifyDetailListBeans.addAll(pageBeans);
                refreshClassifyList();
                refreshComplete();
                dismissProgressDialog();
                mLoadingAndRetryManager.showContent();
            }

            @Override
            public void onNoData() {
                xrv_goodsList_classify_detail.setPullRefreshEnabled(true);
                // No data on page 1 means the query matches nothing, so the list is emptied and
                // the empty view shown. On a later page the shown rows are kept.
                if (page == 1) {
                    classifyDetailListBeans.clear();
                    mLoadingAndRetryManager.showEmpty();
                }

                refreshClassifyList();
                refreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                xrv_goodsList_classify_detail.setPullRefreshEnabled(true);
                // A server error switches to the retry view only on page 1. On a later page the
                // loaded rows stay visible.
                if (page == 1) {
                    mLoadingAndRetryManager.showRetry();
                }
                refreshComplete();
                dismissProgressDialog();
            }
        });
    }

    private void refreshClassifyList() {
        // Redraws the goods list if its adapter has been created.
        if (mClassifyDetailGoodsListAdapter != null) {
            mClassifyDetailGoodsListAdapter.notifyDataSetChanged();
        }
    }


    private void switchTab(String secondClassifyID) {
        // Linear search for the tab whose sub-category id matches. If none matches, no tab is
        // selected here and mPosition stays 0.
        for (int i = 0; i < mChildlistBeans.size(); i++) {
            ClassifyAllBean.ChildlistBean childlistBean = mChildlistBeans.get(i);
            if (secondClassifyID.equals(childlistBean.getId())) {
                // Selects the tab before the listener is added, so onTabSelected does not run.
                // mPosition is set by hand for refreshScreen.
                tl_tab_classify_detail.getTabAt(i).select();
                mPosition = i;
                break;
            }
        }
    }

    private void initView() {
        // Binds every view field that the rest of the activity uses. This must run before any of
        // them is touched.
        tl_tab_classify_detail = (TabLayout) findViewById(R.id.tl_tab_classify_detail);
        tb_toolbar = (TitleBar) findViewById(R.id.tb_toolbar);
        xrv_goodsList_classify_detail = (XRecyclerView) findViewById(R.id.xrv_goodsList_classify_detail);
        tv_filterOpen_classify_detail = (TextView) findViewById(R.id.tv_filterOpen_classify_detail);
        tv_filterClose_classify_detail_filter = (TextView) findViewById(R.id.tv_filterClose_classify_detail_filter);
        met_minimum_classify_detail = (MoneyEditText) findViewById(R.id.met_minimum_classify_detail_filter);
        met_maximum_classify_detail = (MoneyEditText) findViewById(R.id.met_maximum_classify_detail_filter);
        rl_filterMenu_classify_detail = (RelativeLayout) findViewById(R.id.rl_filterMenu_classify_detail);
        rv_list_classify_detail_filter = (RecyclerView) findViewById(R.id.rv_list_classify_detail_filter);
        stv_filterConfirm_classifyDetailFilter = (SuperTextView) findViewById(R.id.stv_filterConfirm_classifyDetailFilter);
        stv_filterClear_classifyDetailFilter = (SuperTextView) findViewById(R.id.stv_filterClear_classifyDetailFilter);
        rl_shadow_classify_detail = (RelativeLayout) findViewById(R.id.rl_shadow_classify_detail);
        rl_filterBar = (RelativeLayout) findViewById(R.id.rl_filterBar);
        ll_empty_classifyDetailFilter = (LinearLayout) findViewById(R.id.ll_empty_classifyDetailFilter);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id.
        switch (v.getId()) {
            case R.id.ll_empty_classifyDetailFilter:
                requestClassifyData();
                break;
            case R.id.stv_filterClear_classifyDetailFilter:
                clearAllSelect();
                break;
            case R.id.stv_filterConfirm_classifyDetailFilter:
                commitScreenForGoods();
                break;
            case R.id.tv_filterClose_classify_detail_filter:
                closeFilter();
                break;
            case R.id.tv_filterOpen_classify_detail:
                openFilter();
                break;
            case R.id.rl_shadow_classify_detail:
                // Tapping the shadow closes the panel only when it is open.
                if (isOpenFilter) {
                    closeFilter();
                }
                break;
            default:
                break;
        }
    }

    private void clearAllSelect() {
        // Unchecks every option in the current filter groups and redraws them. screen is not
        // changed and no request is sent; the next confirm builds an empty filter.
        page = 1;
        for (int i = 0; i < mScreenBeans.size(); i++) {
            ClassifyAllBean.ChildlistBean.ScreenBean screenBean = mScreenBeans.get(i);
            List<ClassifyAllBean.ChildlistBean.ScreenBean.ListBean> listBeans = screenBean.getList();
            for (int j = 0; j < listBeans.size(); j++) {
                ClassifyAllBean.ChildlistBean.ScreenBean.ListBean listBean = listBeans.get(j);
                if (listBean.isSelected()) {
                    listBean.setSelected(false);
                }
            }
        }
        mClassifyScreenListAdapter.notifyDataSetChanged();
    }

    private void commitScreenForGoods() {
        // The order matters: the filter JSON and page 1 are set before the request reads them, and
        // then the panel slides away.
        getScreenJson();
        requestGoodsList();
        closeFilter();
    }

    private void getScreenJson() {
        page = 1;
        boolean isNoScreen = true;
        // Price bounds are taken from the inputs as they stand at confirm time.
        min_price = met_minimum_classify_detail.getMoney();
        max_price = met_maximum_classify_detail.getMoney();
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < mScreenBeans.size(); i++) {
            ClassifyAllBean.ChildlistBean.ScreenBean mScreenBean = mScreenBeans.get(i);
            String screenStandardID = mScreenBean.getId();
            List<ClassifyAllBean.ChildlistBean.ScreenBean.ListBean> mListBeans = mScreenBean.getList();
            for (int j = 0; j < mListBeans.size(); j++) {
                ClassifyAllBean.ChildlistBean.ScreenBean.ListBean listBean = mListBeans.get(j);
                if (listBean.isSelected()) {
                    // Maps the group id to the chosen option id. For example, option 12 checked in
                    // group 5 gives {"5":"12"}. If two options in one group are checked, the later
                    // one overwrites the earlier.
                    jsonObject.put(screenStandardID, listBean.getId());
                    isNoScreen = false;
                }
            }
        }
        // If no option is checked in any group, screen is set to an empty string instead of "{}".
        if (isNoScreen) {
            screen = "";
        } else {
            screen = jsonObject.toJSONString();
        }
    }

    private void openFilter() {
        // The shadow and panel are shown first. The panel then slides from one panel height above
        // its resting place down to 0 over 300 ms.
        rl_shadow_classify_detail.setVisibility(View.VISIBLE);
        rl_filterMenu_classify_detail.setVisibility(View.VISIBLE);
        int height = rl_filterMenu_classify_detail.getHeight();
        ObjectAnimator translationYFilter = ObjectAnimator.ofFloat(rl_filterMenu_classify_detail,
                "translationY", -height, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationYFilter);
        animatorSet.setDuration(300);
        animatorSet.start();
        isOpenFilter = true;
    }

    private void closeFilter() {
        // The shadow goes away at once. The panel slides up by its own height and becomes
        // INVISIBLE when the animation ends. INVISIBLE keeps its layout size, so the next
        // openFilter reads a real height.
        rl_shadow_classify_detail.setVisibility(View.GONE);
        int height = rl_filterMenu_classify_detail.getHeight();
        ObjectAnimator translationYFilter = ObjectAnimator.ofFloat(rl_filterMenu_classify_detail,
                "translationY", 0, -height);
        translationYFilter.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rl_filterMenu_classify_detail.setVisibility(View.INVISIBLE);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationYFilter);
        animatorSet.setDuration(300);
        animatorSet.start();
        isOpenFilter = false;
    }

    private void refreshComplete() {
        // Ends both the pull-refresh and load-more indicators, whichever was running.
        if (xrv_goodsList_classify_detail != null) {
            xrv_goodsList_classify_detail.refreshComplete();
            xrv_goodsList_classify_detail.loadMoreComplete();
        }
    }
}
