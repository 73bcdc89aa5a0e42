/*
 * Runs a product search screen in one of two modes, chosen by an optional shop id extra. Without a
 * shop id it searches all products and hides the cart. With one it searches that shop's goods and
 * shows a slide-up cart for that shop. A keyword comes from the search bar or from stored history;
 * search sets keyword and page, then requestGoodsData picks the endpoint, and pull-to-refresh and
 * load-more reuse that path with the page reset or advanced. Each cart change is posted to the
 * server and then reloaded through refreshBottomCartList, which redraws the cart button, the
 * totals and the goods list counters.
 */
package com.norsavel.chilema_retailer.chilema.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.cart.ShoppingCartBean;
import com.norsavel.chilema_retailer.chilema.classify.ClassifyDetailGoodsListAdapter;
import com.norsavel.chilema_retailer.chilema.classify.ClassifyDetailListBean;
import com.norsavel.chilema_retailer.chilema.classify.support.LongItemXRecyclerView;
import com.norsavel.chilema_retailer.chilema.shop.GoodDetailActivity;
import com.norsavel.chilema_retailer.chilema.shop.ShopBottomCartAdapter;
import com.norsavel.chilema_retailer.chilema.shop.ShopGoodsBean;
import com.norsavel.chilema_retailer.chilema.shop.ShopGoodsListAdapter;
import com.norsavel.chilema_retailer.chilema.shop.attr.AttrBean;
import com.norsavel.chilema_retailer.chilema.shop.attr.AttrDialog;
import com.norsavel.chilema_retailer.chilema.shop.attr.CombinationValueBean;
import com.norsavel.chilema_retailer.chilema.shop.pay.ShopOrderConfirmActivity;
import com.norsavel.chilema_retailer.chilema.shop.pay.ShopOrderConfirmBean;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.CommonUtils;
import com.norsavel.chilema_retailer.common.utils.SearchHistoryUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.SearchBarEdit;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchActvity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the stored search history; it is shown until a search runs, and shown again when the
     * search bar gets focus.
     */
    private NestedScrollView nsc_history;
    private SearchBarEdit searchbar;
    /**
     * Result list, which swaps places with nsc_history. Its adapter depends on the mode, as set up
     * in initSearchList.
     */
    private LongItemXRecyclerView rvSearchList;
    private RecyclerView rv_history;
    /**
     * Stored history keywords plus, when any exist, one extra last entry that clears the history
     * when tapped.
     */
    private List<String> history;
    /**
     * Shop-mode results, filled in place and created only when a shop id is present; it stays null
     * in the global mode.
     */
    private List<ShopGoodsBean> shopGoodsBeans;
    private ShopGoodsListAdapter shopGoodsListAdapter;
    private ShopBottomCartAdapter shopBottomCartAdapter;
    private RelativeLayout rl_numButton_shoppingCart_search;
    private RelativeLayout rl_shoppingCart_search;
    private LinearLayout ll_bottomShoppingCart_search;
    private RecyclerView rv_bottomShoppingCart_search;
    /**
     * Current search term, read by both request methods; search is the only place that changes it.
     */
    private String keyword = "";
    private static final String SHOP_ID = "shopID";
    /**
     * Shop whose goods and cart this screen works on. An empty value selects the global search and
     * turns the cart off.
     */
    private String shopID = "";
    /**
     * Request code passed by startActivityForResult.
     */
    private static final int REQUEST_CODE = 1001;
    private static final int RESULT_CODE = 1002;
    private ShoppingCartBean shoppingCartBean;
    /**
     * Cart entries for the current shop. refreshBottomCartList fills it in place with clear and
     * addAll. The totals, the pay order and the clear request are all read from it.
     */
    private ArrayList<ShoppingCartBean.ListBean> listBeans;
    /**
     * Whether the bottom cart panel is slid up. The open and close methods check it, so repeated
     * calls do nothing.
     */
    private boolean isOpen = false;
    private TextView tv_selectNum_bottomShoppingCart_search;
    private TextView tv_allPrice_cart_search;
    private TextView tv_num_bottomShoppingCart_search;
    private ImageView iv_cartPic_ShoppingCart_search;
    private ImageView iv_allCheck_bottomCart_search;
    private SuperTextView stv_gotoPay_shoppingCart_search;
    private ShopOrderConfirmBean shopOrderConfirmBean;
    private AttrDialog attrDialog;
    private RelativeLayout rl_shadow_search;
    private RelativeLayout rl_root_search;
    /**
     * 1-based result page. search and pull-to-refresh reset it to 1, and load-more increments it
     * before the request is sent.
     */
    private int page = 1;
    /**
     * Mirrors the select-all icon. refreshBottomCartInfo sets it from the entries, and a tap on
     * the icon flips it.
     */
    private boolean isCartAllCheck = true;
    private LinearLayout ll_empty;
    private ClassifyDetailGoodsListAdapter classifyDetailGoodsListAdapter;
    /**
     * Global-mode results, filled in place and created only when no shop id is present.
     */
    private List<ClassifyDetailListBean> classifyDetailListBeans;
    private TextView tv_clearCart_bottomShoppingCart_search;

    /**
     * Opens the global search, with no shop id, so the cart stays hidden.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActvity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the search limited to one shop, which turns on the shop cart.
     */
    public static void start(Context context, String shopID) {
        Intent intent = new Intent(context, SearchActvity.class);
        intent.putExtra(SHOP_ID, shopID);
        context.startActivity(intent);
    }

    /**
     * Starts the global search for a result. The context is cast to AppCompatActivity, so any
     * other context type throws ClassCastException.
     */
    public static void startActivityForResult(Context context) {
        Intent intent = new Intent(context, SearchActvity.class);
        AppCompatActivity appCompatActivity = (AppCompatActivity) context;
        appCompatActivity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views are found first, initData builds the lists and adapters the
        // cart refresh writes into, and initListener comes last because it attaches to those
        // adapters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initData();
        // true marks the first load, so a successful load does not post the refresh_cart event. In
        // the global mode this returns at once.
        refreshBottomCartList(true);
        initListener();
    }

    /**
     * Common entry for search, refresh and load-more. The shop id decides which endpoint and which
     * result list are used.
     */
    private void requestGoodsData() {
        if (XStringUtils.isEmpty(shopID)) {
            requestGoodsList();
        } else {
            requestGoodsListFromShop();
        }
    }

    private void requestGoodsList() {
        // Global search. It sends keyword and page with no empty-keyword check, and every callback
        // ends in refreshComplete to close the progress dialog and the list's refresh or load-more
        // state.
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("HomePage/productList").setParams("keyword", keyword).setParams("p", String.valueOf(page)).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                refreshComplete();
            }

            @Override
            public void onSuccess(String string) {
                ll_empty.setVisibility(View.GONE);
                List<ClassifyDetailListBean> classifyDetailListBeans = JSONObject.parseArray(string, ClassifyDetailListBean.class);
                // Page 1 replaces the results and later pages append. For example, after page 2
                // the list holds both pages.
                if (page == 1) {
                    SearchActvity.this.classifyDetailListBeans.clear();
                }
                SearchActvity.this.classifyDetailListBeans.addAll(classifyDetailListBeans);
                classifyDetailGoodsListAdapter.notifyDataSetChanged();
                refreshComplete();
            }

            @Override
            public void onNoData() {
                // An empty answer clears the list and shows the empty view only on page 1. A
                // load-more that finds nothing leaves the earlier pages in place.
                if (page == 1) {
                    classifyDetailListBeans.clear();
                    classifyDetailGoodsListAdapter.notifyDataSetChanged();
                    ll_empty.setVisibility(View.VISIBLE);
                }
                refreshComplete();
            }

            @Override
            public void onServerError() {
                refreshComplete();
            }
        });
    }

    private void initData() {
        // Reads the shop id first, because the history, cart and search list setup below branch on
        // it.
        initIntent();
        initSearchBar();
        initHistoryInfo();
        initHistoryRecycler();
        initBottomShoppingCartList();
        initSearchList();
        // The cart button and bar exist only in shop mode.
        if (XStringUtils.isEmpty(shopID)) {
            rl_numButton_shoppingCart_search.setVisibility(View.GONE);
            rl_shoppingCart_search.setVisibility(View.GONE);
        } else {
            rl_numButton_shoppingCart_search.setVisibility(View.VISIBLE);
            rl_shoppingCart_search.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        // The shop goods adapter exists only in shop mode, so in the global mode these row
        // callbacks are skipped. This method runs again after each shop-search page loads.
        if (shopGoodsListAdapter != null) {
            shopGoodsListAdapter.setOnItemCartClickListener(new ShopGoodsListAdapter.OnItemCartClickListener() {
                @Override
                public void add(int position) {
                    // Row positions index shopGoodsBeans, the same list the adapter was built
                    // with.
                    String shopGoodID = shopGoodsBeans.get(position).getId();
                    addShoppingCartWithGoodID(shopGoodID, "");
                }

                @Override
                public void reduce(int position) {
                    String shopGoodID = shopGoodsBeans.get(position).getId();
                    reduceShoppingCartFromGoodID(shopGoodID);
                }

                // Goods with specs open the attribute dialog instead of adding straight away,
                // passing that good's attribute list.
                @Override
                public void selectFormat(int position) {
                    ShopGoodsBean shopGoodsBean = shopGoodsBeans.get(position);
                    String shopGoodID = shopGoodsBean.getId();
                    String goodsTitle = shopGoodsBean.getTitle();
                    String goodsPrice = shopGoodsBean.getPrice();
                    List<AttrBean> attr = shopGoodsBean.getAttr();
                    popAttrDialog(shopGoodID, goodsTitle, goodsPrice, attr);
                }
            });
        }
        rl_root_search.setOnClickListener(this);
        stv_gotoPay_shoppingCart_search.setOnClickListener(this);
        searchbar.setOnEditSearchClickListener(new SearchBarEdit.OnEditSearchClickListener() {
            @Override
            public void OnLeftClick() {
                finish();
            }

            @Override
            public void OnRightClick() {
                CommonUtils.hideSoft(SearchActvity.this, searchbar);
                SearchHistoryUtils.storeHistory(searchbar.getSearchText(), "SEARCH_HISTORY");
                search(searchbar.getSearchText());
            }

            @Override
            public void OnSoftSearch() {
                SearchHistoryUtils.storeHistory(searchbar.getSearchText(), "SEARCH_HISTORY");

                search(searchbar.getSearchText());
            }

            @Override
            public void OnFouceChange() {
                if (nsc_history.getVisibility() != View.VISIBLE) {
                    rvSearchList.setVisibility(View.GONE);
                    nsc_history.setVisibility(View.VISIBLE);
                }
            }
        });
        shopBottomCartAdapter.setOnGoodSelectChangedListener(new ShopBottomCartAdapter.OnGoodSelectChangedListener() {
            // Checking or unchecking a cart row only recomputes the local totals; nothing is sent
            // to the server.
            @Override
            public void SelectChanged() {
                refreshBottomCartInfo();
            }
        });
        shopBottomCartAdapter.setOnItemCartClickListener(new ShopBottomCartAdapter.OnItemCartClickListener() {
            @Override
            public void add(String goodID, String skvID) {
                addShoppingCartWithGoodID(goodID, skvID);
            }

            @Override
            public void reduce(String cartID) {
                reduceShoppingCartWithCartID(cartID);
            }

            @Override
            public void selectFormat(String goodID) {

            }
        });
        rl_numButton_shoppingCart_search.setOnClickListener(this);
        rl_shadow_search.setOnClickListener(this);
        rvSearchList.setLoadingListener(new LongItemXRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 with the current keyword.
                page = 1;
                requestGoodsData();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page, which the success callbacks append.
                page++;
                requestGoodsData();
            }
        });
        iv_allCheck_bottomCart_search.setOnClickListener(this);
        tv_clearCart_bottomShoppingCart_search.setOnClickListener(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Leaves shopID null when the extra is missing, as in start(Context).
        shopID = intent.getStringExtra(SHOP_ID);
    }

    private void initView() {
        nsc_history = findViewById(R.id.nsc_history);
        searchbar = findViewById(R.id.searchbar);
        rvSearchList = findViewById(R.id.xrv);
        rv_history = findViewById(R.id.rv_history);
        rl_numButton_shoppingCart_search = findViewById(R.id.rl_numButton_ShoppingCart_search);
        rl_shoppingCart_search = findViewById(R.id.rl_shoppingCart_search);
        rv_bottomShoppingCart_search = findViewById(R.id.rv_bottomShoppingCart_search);
        ll_bottomShoppingCart_search = findViewById(R.id.ll_bottomShoppingCart_search);
        tv_selectNum_bottomShoppingCart_search = findViewById(R.id.tv_selectNum_bottomShoppingCart_search);
        tv_allPrice_cart_search = findViewById(R.id.tv_allPrice_cart_search);
        tv_num_bottomShoppingCart_search = findViewById(R.id.tv_num_bottomShoppingCart_search);
        iv_cartPic_ShoppingCart_search = findViewById(R.id.iv_cartPic_ShoppingCart_search);
        stv_gotoPay_shoppingCart_search = findViewById(R.id.stv_gotoPay_shoppingCart_search);
        iv_allCheck_bottomCart_search = findViewById(R.id.iv_allCheck_bottomCart_search);
        rl_shadow_search = findViewById(R.id.rl_shadow_search);
        rl_root_search = findViewById(R.id.rl_root_search);
        ll_empty = findViewById(R.id.ll_empty);
        tv_clearCart_bottomShoppingCart_search = findViewById(R.id.tv_clearCart_bottomShoppingCart_search);

    }

    private void initBottomShoppingCartList() {
        // Creates the cart list that is then filled in place; the item click below reads the same
        // list by position.
        listBeans = new ArrayList<>();
        rv_bottomShoppingCart_search.setLayoutManager(new LinearLayoutManager(this));
        shopBottomCartAdapter = new ShopBottomCartAdapter(this, listBeans);
        rv_bottomShoppingCart_search.setAdapter(shopBottomCartAdapter);
        shopBottomCartAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                String product_id = listBeans.get(position).getProduct_id();
                // Opens the good's detail page from its cart entry by product id.
                GoodDetailActivity.start(SearchActvity.this, product_id);
            }
        });
    }

    private void initSearchList() {
        rvSearchList.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more are enabled in both modes; only the adapter and its data
        // list differ.
        rvSearchList.setPullRefreshEnabled(true);
        if (!XStringUtils.isEmpty(shopID)) {
            rvSearchList.setLoadingMoreEnabled(true);
            shopGoodsBeans = new ArrayList<>();
            shopGoodsListAdapter = new ShopGoodsListAdapter(this, shopGoodsBeans);
            rvSearchList.setAdapter(shopGoodsListAdapter);
            shopGoodsListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void click(int position) {
                    // A tapped shop result opens its detail page by the good's id.
                    GoodDetailActivity.start(SearchActvity.this, shopGoodsBeans.get(position).getId());
                }
            });
        } else {
            rvSearchList.setLoadingMoreEnabled(true);
            classifyDetailListBeans = new ArrayList<>();
            classifyDetailGoodsListAdapter = new ClassifyDetailGoodsListAdapter(this, classifyDetailListBeans);
            rvSearchList.setAdapter(classifyDetailGoodsListAdapter);

        }
    }

    /**
     * Shop search, paged by page like the global search. An empty keyword gives a toast, ends the
     * refresh or load-more and sends nothing.
     */
    private void requestGoodsListFromShop() {
        // The shop search stops before the progress dialog is shown, so refreshComplete is enough
        // to reset the list state.
        if (keyword.isEmpty()) {
            ToastUtils.showMessage("请输入搜索关键字");
            refreshComplete();
            return;
        }
        showprogressDialog();
        // Like the global search, but the shop id is sent as id and the results parse as
        // ShopGoodsBean.
        new XRetrofitUtils.Builder().setUrl("HomePage/getBusinessProduct").setParams("keyword", keyword).setParams("id", shopID).setParams("p", String.valueOf(page)).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                refreshComplete();
            }

            @Override
            public void onSuccess(String string) {
                ll_empty.setVisibility(View.GONE);
                List<ShopGoodsBean> shopGoodsBeansResult = JSONArray.parseArray(string, ShopGoodsBean.class);
                if (page == 1) {
                    shopGoodsBeans.clear();
                }
                SearchActvity.this.shopGoodsBeans.addAll(shopGoodsBeansResult);
                shopGoodsListAdapter.notifyDataSetChanged();
                // Listeners are attached again after the data changes, reusing initListener's null
                // check, which now passes.
                initListener();
                refreshComplete();
            }

            @Override
            public void onNoData() {
                // Only an empty first page clears the results and shows the empty view; an empty
                // later page keeps what is loaded.
                if (page == 1) {
                    shopGoodsBeans.clear();
                    shopGoodsListAdapter.notifyDataSetChanged();
                    ll_empty.setVisibility(View.VISIBLE);
                }
                refreshComplete();
            }

            @Override
            public void onServerError() {
                refreshComplete();
            }
        });
    }

    private void initHistoryInfo() {
        // Reads the history stored under the same key that storeHistory writes and clearHistory
        // empties.
        history = SearchHistoryUtils.getHistory("SEARCH_HISTORY");
        if (history != null && history.size() > 0) {
            // The clear entry is appended only when there is real history, so an empty history
            // shows no clear entry.
            history.add("删除历史记录");
        }
    }

    private void initSearchBar() {
        searchbar.setSearchButtonText("搜索");
    }

    private void initHistoryRecycler() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rv_history.setLayoutManager(flexboxLayoutManager);

        // The adapter is given the same history list, so the clear branch empties it and notifies
        // this adapter.
        SearchAdapter searchAdapter = new SearchAdapter(this, history);
        searchAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // The last position is the clear entry appended in initHistoryInfo. Tapping it
                // wipes the stored and shown history; any other tap searches that term.
                if (position == history.size() - 1) {
                    SearchHistoryUtils.clearHistory("SEARCH_HISTORY");
                    history.clear();
                    searchAdapter.notifyDataSetChanged();
                } else {
                    CommonUtils.hideSoft(SearchActvity.this, searchbar);
                    search(history.get(position));
                }
            }
        });
        rv_history.setAdapter(searchAdapter);
    }

    /**
     * Puts the keyword into the bar, so a tap on a history item shows it, and switches from
     * history to results. keyword and page 1 are set before requestGoodsData reads them.
     */
    private void search(String keyword) {
        searchbar.setSearchText(keyword);
        rvSearchList.setVisibility(View.VISIBLE);
        nsc_history.setVisibility(View.GONE);
        this.keyword = keyword;
        page = 1;
        requestGoodsData();
    }

    private void refreshBottomCartList(boolean isInit) {
        // Only a shop has a cart. Without a shop id nothing is requested and the cart views stay
        // hidden.
        if (XStringUtils.isEmpty(shopID)) {
            return;
        }
        new XRetrofitUtils.Builder().setUrl("Cart/cartList").setParams("b_id", shopID).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String string) {
                List<ShoppingCartBean> shoppingCartBeans = JSONObject.parseArray(string, ShoppingCartBean.class);
                // The server answers with an array, and only its first element is used as this
                // shop's cart.
                shoppingCartBean = shoppingCartBeans.get(0);
                List<ShoppingCartBean.ListBean> list = shoppingCartBean.getList();
                listBeans.clear();
                listBeans.addAll(list);
                shopBottomCartAdapter.notifyDataSetChanged();
                // The count button is redrawn before the totals. With an empty list it also closes
                // the panel.
                refreshGoodsCartButtonInfo();
                refreshBottomCartInfo();
                dismissProgressDialog();
                // The first load from onCreate posts nothing; later reloads post refresh_cart with
                // the isInit flag.
                if (!isInit) {
                    EventBus.getDefault().post(new EventBusBundle("refresh_cart", isInit));
                }
            }

            @Override
            public void onNoData() {
                // An empty cart shows zero and clears the list. refreshGoodsCartButtonInfo then
                // closes the panel, greys out the pay button and turns off the count button.
                tv_allPrice_cart_search.setText("¥" + "0.00");
                listBeans.clear();
                refreshGoodsCartButtonInfo();
                shopBottomCartAdapter.notifyDataSetChanged();
                dismissProgressDialog();
                // Unlike onSuccess, this posts refresh_cart even on the first load.
                EventBus.getDefault().post(new EventBusBundle("refresh_cart"));
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }

    private void refreshGoodsCartButtonInfo() {
        // Builds the cart button from every entry, whatever its status or check state.
        int size = listBeans.size();
        if (size == 0) {
            if (isOpen) {
                closeShoppingCart();
            }
            tv_num_bottomShoppingCart_search.setVisibility(View.GONE);
            iv_cartPic_ShoppingCart_search.setImageResource(R.drawable.icon_cart);
            rl_numButton_shoppingCart_search.setClickable(false);
            stv_gotoPay_shoppingCart_search.setClickable(false);
            stv_gotoPay_shoppingCart_search.setBackgroundColor(getResources().getColor(R.color.color_gray_88));
        } else {
            tv_num_bottomShoppingCart_search.setVisibility(View.VISIBLE);
            int totalNum = 0;
            for (ShoppingCartBean.ListBean listBean : listBeans) {
                String num = listBean.getNum();
                // The badge is the sum of all quantities. For example, entries with num "2" and
                // "3" show 5.
                totalNum = totalNum + Integer.parseInt(num);
            }
            tv_num_bottomShoppingCart_search.setText(String.valueOf(totalNum));
            iv_cartPic_ShoppingCart_search.setImageResource(R.drawable.icon_cart2);
            rl_numButton_shoppingCart_search.setClickable(true);
            stv_gotoPay_shoppingCart_search.setClickable(true);
            stv_gotoPay_shoppingCart_search.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        // The goods list counters are refreshed from the same entries. This is reached only
        // through refreshBottomCartList, which runs only in shop mode, where this adapter exists.
        shopGoodsListAdapter.refreshGoodsCartButton(listBeans);
    }

    private void refreshBottomCartInfo() {
        // Totals cover only entries with p_status "1". isOutOfStock stays true when no entry has
        // that status.
        int totalSelectNum = 0;
        float allPrice = 0.00f;
        boolean isOutOfStock = true;
        boolean hasSelect = false;
        boolean isAllSelect = true;
        for (int i = 0; i < listBeans.size(); i++) {
            ShoppingCartBean.ListBean listBean = listBeans.get(i);
            String p_status = listBean.getP_status();
            // An entry with any other status is skipped, so it does not count toward the total and
            // does not stop the select-all icon from showing as on.
            if (!p_status.equals("1")) {
                continue;
            }
            isOutOfStock = false;
            boolean isChecked = listBean.isChecked();
            if (isChecked) {
                hasSelect = true;
                String num = listBean.getNum();
                // For example, checked entries (num "2", price "3.5") and (num "1", price "10")
                // give a count of 3 and a total of 7 + 10 = 17.0. One unchecked status-1 entry
                // makes isAllSelect false.
                totalSelectNum = totalSelectNum + Integer.parseInt(num);
                int count = 0;
                try {
                    // An unreadable num or price adds 0 to the total instead of stopping the loop.
                    count = Integer.parseInt(listBean.getNum());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                float price = 0;
                try {
                    price = Float.parseFloat(listBean.getPrice());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                allPrice = allPrice + (count * price);
            } else {
                isAllSelect = false;
            }
        }
        tv_selectNum_bottomShoppingCart_search.setText(String.valueOf(totalSelectNum));
        // Two decimals through cart_price, as the shop's cart shows it. The fixed "¥0.00" text is
        // only used in the empty cases below.
        tv_allPrice_cart_search.setText(String.format(getResources().getString(R.string.cart_price), allPrice));
        if (isOutOfStock) {
            // With no status-1 entry, the total shows zero and pay is disabled. The select-all
            // icon and isCartAllCheck keep their earlier values in this case.
            tv_allPrice_cart_search.setText("¥" + "0.00");
            stv_gotoPay_shoppingCart_search.setClickable(false);
            stv_gotoPay_shoppingCart_search.setBackgroundColor(getResources().getColor(R.color.color_gray_88));
        } else {
            if (!hasSelect) {
                // Status-1 entries exist but none is checked, so the select-all icon is off and
                // payment is blocked.
                iv_allCheck_bottomCart_search.setImageResource(R.drawable.icon_checkbox4);
                tv_allPrice_cart_search.setText("¥" + "0.00");
                stv_gotoPay_shoppingCart_search.setClickable(false);
                stv_gotoPay_shoppingCart_search.setBackgroundColor(getResources().getColor(R.color.color_gray_88));
            } else {
                stv_gotoPay_shoppingCart_search.setClickable(true);
                stv_gotoPay_shoppingCart_search.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
            // Keeps the flag used by the select-all tap in step with the icon set below.
            isCartAllCheck = isAllSelect;
            if (isAllSelect) {
                iv_allCheck_bottomCart_search.setImageResource(R.drawable.icon_checkbox4on);
            } else {
                iv_allCheck_bottomCart_search.setImageResource(R.drawable.icon_checkbox4);
            }
        }
    }

    private void addShoppingCartWithGoodID(String goodID, String skvID) {
        showprogressDialog();
        XRetrofitUtils builder;
        // An empty spec id or "0" sends no skv_id, so the good is added without a spec. Each call
        // adds a quantity of 1.
        if (!XStringUtils.isEmpty(skvID) && !skvID.equals("0")) {
            builder = new XRetrofitUtils.Builder().setUrl("Cart/addCart").setParams("product_id", goodID).setParams("b_id", shopID).setParams("skv_id", skvID).setParams("num", "1").build();
        } else {
            builder = new XRetrofitUtils.Builder().setUrl("Cart/addCart").setParams("product_id", goodID).setParams("b_id", shopID).setParams("num", "1").build();
        }
        builder.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String string) {
                // Success reloads the cart as a non-initial refresh, which redraws the counters
                // and posts refresh_cart. It then closes the spec dialog if this add came from it.
                refreshBottomCartList(false);
                dismissProgressDialog();
                if (attrDialog != null && attrDialog.isShowing()) {
                    attrDialog.dismiss();
                }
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

    private void reduceShoppingCartFromGoodID(String shopGoodID) {
        // Finds the cart entry for a product. If the product has several entries, the last match
        // in the list is used.
        String cartID = "";
        for (int i = 0; i < listBeans.size(); i++) {
            ShoppingCartBean.ListBean listBean = listBeans.get(i);
            String product_id = listBean.getProduct_id();
            if (product_id.equals(shopGoodID)) {
                cartID = listBean.getCart_id();
            }
        }
        // A product that is not in the local cart shows an error toast and sends no request.
        if (XStringUtils.isEmpty(cartID)) {
            ToastUtils.showMessage("发生未知错误");
            return;
        }
        reduceShoppingCartWithCartID(cartID);
    }

    private void reduceShoppingCartWithCartID(String cartID) {
        showprogressDialog();
        // Sends operation "2" for this cart id, then reloads the whole cart when the request
        // succeeds.
        new XRetrofitUtils.Builder().setUrl("Cart/modifyCart").setParams("cart_id", cartID).setParams("operation", "2").build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String string) {
                refreshBottomCartList(false);
                dismissProgressDialog();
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

    private void popAttrDialog(String shopGoodID, String goodsTitle, String goodsPrice, List<AttrBean> attr_value) {
        // Stored in a field so the add success callback can dismiss it after the item is added.
        attrDialog = new AttrDialog(this, goodsTitle, goodsPrice, attr_value, shopGoodID);
        attrDialog.setOnAddCartWithAttrListener(new AttrDialog.OnAddCartWithAttrListener() {
            @Override
            public void addCartWithAttr(String goodID, String attrIDs) {
                // An empty selection shows a toast and keeps the dialog open.
                if (XStringUtils.isEmpty(attrIDs)) {
                    ToastUtils.showMessage("请选择规格");
                    return;
                }
                requestCombinationValue(goodID, attrIDs);
            }
        });
        attrDialog.show();
    }

    private void requestCombinationValue(String goodID, String attrIDs) {
        // Converts the selected attribute ids into a combination, whose id is passed on as the
        // spec id when the item is added to the cart.
        new XRetrofitUtils.Builder().setUrl("HomePage/getCombinationValue").setParams("product_id", goodID).setParams("attr_ids", attrIDs).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String string) {
                CombinationValueBean combinationValueBean = JSONObject.parseObject(string, CombinationValueBean.class);
                addShoppingCartWithGoodID(goodID, combinationValueBean.getId());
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

    private void closeShoppingCart() {
        // The shadow and scale reset start together with the slide-down. isOpen is cleared at
        // once, so a second call does nothing.
        if (isOpen) {
            closeScaleWindow();
            startCloseAni();
            isOpen = false;
        }
    }

    private void openShoppingCart() {
        if (!isOpen) {
            // The panel is made visible before startOpenAni reads its height for the slide
            // distance.
            startScaleWindow();
            ll_bottomShoppingCart_search.setVisibility(View.VISIBLE);
            startOpenAni();
            isOpen = true;
        }
    }

    private void startCloseAni() {
        // The panel's current height is the slide distance. Every translation ends back at 0, its
        // resting place.
        int height = ll_bottomShoppingCart_search.getHeight();
        Animator closeNumButtonAni = ObjectAnimator.ofFloat(rl_numButton_shoppingCart_search, "translationY", 0);
        Animator closeAllPriceAni = ObjectAnimator.ofFloat(tv_allPrice_cart_search, "translationX", 0);
        Animator closeBottomCartAni = ObjectAnimator.ofFloat(ll_bottomShoppingCart_search, "translationY", 0, height);
        closeBottomCartAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE instead of GONE keeps the panel laid out, so getHeight still gives its
                // size the next time the panel opens.
                ll_bottomShoppingCart_search.setVisibility(View.INVISIBLE);
            }
        });
        AnimatorSet closeAnimatorSet = new AnimatorSet();
        closeAnimatorSet.playTogether(closeNumButtonAni, closeAllPriceAni, closeBottomCartAni);
        closeAnimatorSet.setDuration(300);
        closeAnimatorSet.start();
    }

    private void startOpenAni() {
        int height = ll_bottomShoppingCart_search.getHeight();
        float extraLift = getResources().getDimension(R.dimen.dp1080_140);
        // The cart button rises above the panel by its height plus an extra dimension, and the
        // price shifts left by a second dimension. startCloseAni moves both back to 0.
        Animator openNumButtonAni = ObjectAnimator.ofFloat(rl_numButton_shoppingCart_search, "translationY", -height - extraLift);
        float priceShift = getResources().getDimension(R.dimen.dp1080_160);
        Animator openAllPriceAni = ObjectAnimator.ofFloat(tv_allPrice_cart_search, "translationX", -priceShift);
        Animator openBottomCartAia = ObjectAnimator.ofFloat(ll_bottomShoppingCart_search, "translationY", height, 0);
        AnimatorSet openAnimatorSet = new AnimatorSet();
        openAnimatorSet.playTogether(openNumButtonAni, openAllPriceAni, openBottomCartAia);
        openAnimatorSet.setDuration(300);
        openAnimatorSet.start();
    }

    private void startScaleWindow() {
        // The page shrinks to 95% behind the panel, and the shadow appears only when the shrink
        // has finished.
        Animator startScaleYAni = ObjectAnimator.ofFloat(rl_root_search, "scaleY", 1f, 0.95f);
        Animator startScaleXAni = ObjectAnimator.ofFloat(rl_root_search, "scaleX", 1f, 0.95f);
        startScaleXAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rl_shadow_search.setVisibility(View.VISIBLE);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(startScaleYAni, startScaleXAni);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    private void closeScaleWindow() {
        // The shadow is hidden at once instead of after the animation, so it stops covering the
        // page right away.
        rl_shadow_search.setVisibility(View.GONE);
        Animator startScaleYAni = ObjectAnimator.ofFloat(rl_root_search, "scaleY", 0.95f, 1f);
        Animator startScaleXAni = ObjectAnimator.ofFloat(rl_root_search, "scaleX", 0.95f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(startScaleYAni, startScaleXAni);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Builds the order from every checked cart entry with p_status "1", as the shop's cart does,
     * and submits it for the current shop.
     */
    private void gotoPay() {
        StringBuilder builder = new StringBuilder();
        // Applies the same status and check filters as refreshBottomCartInfo, so the order matches
        // the shown total.
        for (int i = 0; i < listBeans.size(); i++) {
            ShoppingCartBean.ListBean listBean = listBeans.get(i);
            if (listBean.getP_status().equals("1") && listBean.isChecked()) {
                builder.append(listBean.getCart_id());
                builder.append(",");
            }
        }
        String cartIds = builder.toString();
        // Removes the trailing comma. For example, cart ids 12 and 15 give "12,15".
        cartIds = cartIds.substring(0, cartIds.length() - 1);
        submitCartOrder(shopID, cartIds);
    }

    private void submitCartOrder(String shopID, String cartIds) {
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("Order/submitOrder").setParams("cids", cartIds).setParams("b_id", shopID).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String string) {
                shopOrderConfirmBean = JSONObject.parseObject(string, ShopOrderConfirmBean.class);
                // The confirm page gets the parsed order along with the same cart ids and shop id
                // used for this request.
                ShopOrderConfirmActivity.start(SearchActvity.this, shopOrderConfirmBean, cartIds, shopID);
                dismissProgressDialog();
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_numButton_ShoppingCart_search:
                // Hides the keyboard before the panel is toggled.
                CommonUtils.hideSoft(this, rl_numButton_shoppingCart_search);
                if (isOpen) {
                    closeShoppingCart();
                } else {
                    openShoppingCart();
                }
                break;
            case R.id.rl_shadow_search:
                // Tapping the shadow only closes the panel.
                closeShoppingCart();
                break;
            case R.id.stv_gotoPay_shoppingCart_search:
                // Pay is only clickable when a status-1 entry is checked, as set in
                // refreshBottomCartInfo.
                gotoPay();
                break;
            case R.id.iv_allCheck_bottomCart_search:
                // The toggle follows isCartAllCheck, which refreshBottomCartInfo keeps in step with
                // the icon it shows.
                if (isCartAllCheck) {
                    iv_allCheck_bottomCart_search.setImageResource(R.drawable.icon_checkbox4);
                    isCartAllCheck = false;
                    // Only local check states change; refreshBottomCartInfo then recomputes the
                    // totals and may set the icon again.
                    shopBottomCartAdapter.setAllUnCheck();
                } else {
                    iv_allCheck_bottomCart_search.setImageResource(R.drawable.icon_checkbox4on);
                    isCartAllCheck = true;
                    shopBottomCartAdapter.setAllCheck();
                }
                refreshBottomCartInfo();
                break;
            case R.id.tv_clearCart_bottomShoppingCart_search:
                popClearDialog();
                break;
        }
    }

    private void popClearDialog() {
        // Asks for confirmation first; only the positive button calls clearCart.
        new AlertDialog.Builder(this).setMessage("确认清空购物车吗?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearCart();
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void clearCart() {
        StringBuilder builder=new StringBuilder();
        // Collects every cart entry's id, whatever its status or check state.
        for (ShoppingCartBean.ListBean listBean:listBeans){
            builder.append(listBean.getCart_id());
            builder.append(",");
        }
        String ids = builder.toString();
        // Removes the trailing comma; Math.max keeps an empty cart at "" instead of a negative end
        // index.
        String cartIds = ids.substring(0, Math.max(0, ids.length() - 1));
        new XRetrofitUtils.Builder().setUrl("Cart/deleteCart").setParams("cart_ids",cartIds).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String string) {
                ToastUtils.showMessage("清空购物车成功");
                // Reloads the cart, which with no entries closes the panel, then posts
                // refresh_cart once more.
                refreshBottomCartList(false);
                dismissProgressDialog();
                EventBus.getDefault().post(new EventBusBundle("refresh_cart"));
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

    private void refreshComplete() {
        // Ends the dialog first. Both the refresh and the load-more states are ended, since any
        // request can come from either one.
        dismissProgressDialog();
        if (rvSearchList == null) {
            return;
        }
        rvSearchList.refreshComplete();
        rvSearchList.loadMoreComplete();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open cart panel first and leaves the screen only when the panel is
        // already closed.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (isOpen){
                closeShoppingCart();
            }else {
                finish();
            }
        }
        return false;
    }
}
