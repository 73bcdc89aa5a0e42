/*
 * Shows one shop's page: a header with shop details and coupons, a bottom sheet with category and
 * goods lists that slides over the header, and a cart panel for this shop that slides up from the
 * bottom. Every change goes through a server request built with XRetrofitUtils. Once shop info
 * arrives, its categories feed requestShopGoods, whose reply reloads the cart through
 * refreshBottomCartList, which then redraws the badge, the goods-row buttons and the totals. Each
 * cart edit (add, reduce, clear) reloads the cart when it succeeds, so listBeans is refilled from
 * the server instead of being patched locally. The activity takes cart-refresh events from
 * EventBus and posts red-point and cart-refresh events; isOpen and isCartAllCheck hold the panel
 * state and the select-all state that the click handlers and animations share.
 */
package com.norsavel.chilema_retailer.chilema.shop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.cart.ShoppingCartBean;
import com.norsavel.chilema_retailer.chilema.login.LoginActivity;
import com.norsavel.chilema_retailer.chilema.search.SearchActvity;
import com.norsavel.chilema_retailer.chilema.shop.attr.AttrBean;
import com.norsavel.chilema_retailer.chilema.shop.attr.AttrDialog;
import com.norsavel.chilema_retailer.chilema.shop.attr.CombinationValueBean;
import com.norsavel.chilema_retailer.chilema.shop.pay.ShopOrderConfirmActivity;
import com.norsavel.chilema_retailer.chilema.shop.pay.ShopOrderConfirmBean;
import com.norsavel.chilema_retailer.chilema.shop.support.AllChildViewsBottomSheetBehavior;
import com.norsavel.chilema_retailer.chilema.shop.support.NoPullRecyclerView;
import com.norsavel.chilema_retailer.common.application.BaseApplication;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.dialog.CouponDialog;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.StatusBarUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 店铺
 */

public class ShopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Event key checked by refreshCart; a bundle posted with this key can trigger a cart reload on
     * this page.
     */
    public static final String REFRESH_CART = "refresh_cart";
    /**
     * Intent extra key: start writes the shop ID under it and initIntent reads it back.
     */
    public static final String SHOP_ID = "shopID";
    private TextView mTv_shopNameTop_shop;
    private CoordinatorLayout mCl_root_shop;
    /**
     * True while the cart panel is expanded. openShoppingCart and closeShoppingCart set it, and
     * the cart button, the back key and refreshGoodsCartButtonInfo read it to decide whether to
     * open or close.
     */
    private boolean isOpen = false;
    private boolean isInfoOpen;

    /**
     * Behavior of the sheet holding the category and goods lists; its peek height is set in
     * iniData, and its hidden state uncovers the shop info header.
     */
    private AllChildViewsBottomSheetBehavior<RelativeLayout> mBottomSheetBehavior;
    private RelativeLayout rl_topTitleBar_shop;
    private RecyclerView rv_classifyList_shop;
    private NoPullRecyclerView rv_goodsList_shop;
    private RelativeLayout rl_goods_bottom_shop;
    private int phoneHeightPX;
    private RelativeLayout rl_goingShopping_shop;
    private RelativeLayout rl_openHead_shop;
    private RecyclerView rv_bottomShoppingCart_shop;
    private ImageView iv_top_shop;
    private ShopClassifyListAdapter shopClassifyListAdapter;
    private ShopGoodsListAdapter shopGoodsListAdapter;
    private LinearLayout ll_bottomShoppingCart_shop;
    private SuperTextView stv_gotoPay_shoppingCart_shop;
    private ShopBottomCartAdapter shopBottomCartAdapter;
    /**
     * Cart rows for this shop taken from Cart/cartList. It is created only in
     * initBottomShoppingCartList; after that it is cleared and refilled in place before the bottom
     * cart adapter is notified, and the totals, badge and pay selection all read it.
     */
    private ArrayList<ShoppingCartBean.ListBean> listBeans;
    /**
     * First entry of the last successful cart response.
     */
    private ShoppingCartBean shoppingCartBean;
    private RelativeLayout rl_back;
    private TextView tv_allPrice_cart_shop;
    private RelativeLayout rl_pullShopInfo_shop;
    private ScrollView sv_shopInfo_shop;
    /**
     * Shop ID read from the intent, sent as b_id or id with nearly every request;
     * refreshBottomCartList stops with a toast when it is empty.
     */
    private String shopID;
    private TextView tv_title_shop;
    private TextView tv_arriveTime_shop;
    private RatingBar rb_star_shop;
    private ImageView iv_shopLogo_shop;
    private RecyclerView rv_couponList_shop;
    private CouponListAdapter couponListAdapter;
    /**
     * Coupons shown in the header list and passed to the coupon dialog; replaced in place by
     * requestShopCoupon.
     */
    private List<CouponBean> couponBeans;
    private RelativeLayout rl_shoppingCart_shop;
    private RelativeLayout rl_shadow_shop;
    private RelativeLayout rl_transparent_shop;
    private TextView tv_num_bottomShoppingCart_shop;
    private RelativeLayout rl_numButton_ShoppingCart_shop;
    private ImageView iv_cartPic_ShoppingCart_shop;
    /**
     * The cart starts as all checked; the all-check button flips this flag and
     * refreshBottomCartInfo sets it to what the all-check icon shows.
     */
    private boolean isCartAllCheck = true;
    private TextView tv_selectNum_bottomShoppingCart_shop;
    private TextView tv_goodNum_shopInfo_shop;
    private TextView tv_workTime_shopInfo_shop;
    private TextView tv_address_shopInfo_shop;
    private TextView tv_tel_shopInfo_shop;
    private TextView tv_clearCart_bottomShoppingCart_shop;
    private ImageView iv_allCheck_bottomCart_shop;
    private LinearLayout ll_search_shop;
    private TextView tv_saleNum_shop;
    private LinearLayout ll_price_shop;
    private ImageView mIv_priceSort_shop;
    private TextView tv_getCoupon;
    private TextView tv_tip_classify_shop;
    private TextView tv_numTip_classify_shop;

    /**
     * 当前分类ID
     */
    private String currentClassifyID;
    /**
     * Goods of the current category, in the same order as the goods adapter, so the row callbacks
     * index it by adapter position.
     */
    private List<ShopGoodsBean> shopGoodsBeans;
    private ShopInfoAndClassifyBean shopInfoAndClassifyBean;
    /**
     * Parsed reply of Order/submitOrder, handed to the order confirmation screen.
     */
    private ShopOrderConfirmBean shopOrderConfirmBean;

    /**
     * Opens the shop only when the stored USER_IS_LOGIN flag is true; otherwise the login screen
     * opens and the shop ID is not passed on.
     */
    public static void start(Context context, String shopID) {
        if (AppSetting.getBoolean("USER_IS_LOGIN")) {
            Intent intent = new Intent(context, ShopActivity.class);
            intent.putExtra(SHOP_ID, shopID);
            context.startActivity(intent);
        } else {
            LoginActivity.start(context);
        }
    }


    /**
     * Registers with EventBus once per instance, paired with the unregister in onDestroy, then
     * sets the transparent status bar and builds the page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        EventBus.getDefault().register(this);
        StatusBarUtils.transparencyBar(this);
        init();
    }

    /**
     * The order matters: views must be found before iniData attaches layout managers and adapters
     * to them, and the adapters must exist before the request callbacks fill them and before
     * initListener sets listeners on them.
     */
    private void init() {
        initView();
        iniData();
        requestData();
        initListener();
    }

    /**
     * init runs again on every resume, so views, adapters, lists and listeners are set up again
     * and shop info, coupons, goods and cart are all requested again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    /**
     * 初始化从上个页面传递的数据
     */
    private void initIntent() {
        // Null when the intent carries no shop ID; the requests then send a null id and
        // refreshBottomCartList stops at its empty check.
        shopID = getIntent().getStringExtra(SHOP_ID);
    }

    /**
     * 初始化底部购物车列表
     */
    private void initBottomShoppingCartList() {
        // A new list each time, handed to a new adapter, so rows from an earlier init are dropped
        // until the cart reloads.
        listBeans = new ArrayList<>();
        rv_bottomShoppingCart_shop.setLayoutManager(new LinearLayoutManager(this));
        shopBottomCartAdapter = new ShopBottomCartAdapter(this, listBeans);
        rv_bottomShoppingCart_shop.setAdapter(shopBottomCartAdapter);
    }

    /**
     * 初始化优惠卷列表
     */
    private void initCouponList() {
        couponBeans = new ArrayList<>();
        // The coupon list lives inside the shop info ScrollView; turning off its own vertical
        // scrolling leaves the scroll gesture to the outer ScrollView.
        LinearLayoutManager couponLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_couponList_shop.setLayoutManager(couponLayoutManager);
        couponListAdapter = new CouponListAdapter(this, couponBeans);
        rv_couponList_shop.setAdapter(couponListAdapter);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTv_shopNameTop_shop = (TextView) findViewById(R.id.tv_shopNameTop_shop);
        mCl_root_shop = (CoordinatorLayout) findViewById(R.id.cl_root_shop);
        rl_topTitleBar_shop = (RelativeLayout) findViewById(R.id.rl_topTitleBar_shop);
        rv_classifyList_shop = (RecyclerView) findViewById(R.id.rv_classifyList_shop);
        rv_goodsList_shop = (NoPullRecyclerView) findViewById(R.id.rv_goodsList_shop);
        rl_goods_bottom_shop = (RelativeLayout) findViewById(R.id.rl_goods_bottom_Shop);
        rl_goingShopping_shop = (RelativeLayout) findViewById(R.id.rl_goingShopping_shop);
        rl_openHead_shop = (RelativeLayout) findViewById(R.id.rl_openHead_shop);
        rv_bottomShoppingCart_shop = (RecyclerView) findViewById(R.id.rv_bottomShoppingCart_shop);
        iv_top_shop = (ImageView) findViewById(R.id.iv_top_shop);
        iv_top_shop.setOnClickListener(this);
        iv_cartPic_ShoppingCart_shop = (ImageView) findViewById(R.id.iv_cartPic_ShoppingCart_shop);
        ll_bottomShoppingCart_shop = (LinearLayout) findViewById(R.id.ll_bottomShoppingCart_shop);
        stv_gotoPay_shoppingCart_shop = (SuperTextView) findViewById(R.id.stv_gotoPay_shoppingCart_shop);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_allPrice_cart_shop = (TextView) findViewById(R.id.tv_allPrice_cart_shop);
        rl_pullShopInfo_shop = (RelativeLayout) findViewById(R.id.rl_pullShopInfo_shop);
        sv_shopInfo_shop = (ScrollView) findViewById(R.id.sv_shopInfo_shop);
        tv_title_shop = (TextView) findViewById(R.id.tv_title_shop);
        tv_arriveTime_shop = (TextView) findViewById(R.id.tv_arriveTime_shop);
        rb_star_shop = (RatingBar) findViewById(R.id.rb_star_shop);
        iv_shopLogo_shop = (ImageView) findViewById(R.id.iv_shopLogo_shop);
        rv_couponList_shop = (RecyclerView) findViewById(R.id.rv_couponList_shop);
        rl_shoppingCart_shop = (RelativeLayout) findViewById(R.id.rl_shoppingCart_shop);
        rl_shadow_shop = (RelativeLayout) findViewById(R.id.rl_shadow_shop);
        rl_transparent_shop = (RelativeLayout) findViewById(R.id.rl_transparent_shop);
        tv_num_bottomShoppingCart_shop = (TextView) findViewById(R.id.tv_num_bottomShoppingCart_shop);
        rl_numButton_ShoppingCart_shop = (RelativeLayout) findViewById(R.id.rl_numButton_ShoppingCart_shop);
        tv_goodNum_shopInfo_shop = (TextView) findViewById(R.id.tv_goodNum_shopInfo_shop);
        tv_workTime_shopInfo_shop = (TextView) findViewById(R.id.tv_workTime_shopInfo_shop);
        tv_address_shopInfo_shop = (TextView) findViewById(R.id.tv_address_shopInfo_shop);
        tv_tel_shopInfo_shop = (TextView) findViewById(R.id.tv_tel_shopInfo_shop);
        tv_clearCart_bottomShoppingCart_shop = (TextView) findViewById(R.id.tv_clearCart_bottomShoppingCart_shop);
        iv_allCheck_bottomCart_shop = (ImageView) findViewById(R.id.iv_allCheck_bottomCart_shop);
        tv_selectNum_bottomShoppingCart_shop = (TextView) findViewById(R.id.tv_selectNum_bottomShoppingCart_shop);
        ll_search_shop = (LinearLayout) findViewById(R.id.ll_search_shop);
        tv_saleNum_shop = (TextView) findViewById(R.id.tv_saleNum_shop);
        ll_price_shop = (LinearLayout) findViewById(R.id.ll_price_shop);
        mIv_priceSort_shop = (ImageView) findViewById(R.id.iv_priceSort_shop);
        tv_getCoupon = (TextView) findViewById(R.id.tv_getCoupon);
        tv_tip_classify_shop = (TextView) findViewById(R.id.tv_tip_classify_shop);
        tv_numTip_classify_shop = (TextView) findViewById(R.id.tv_numTip_Classify_shop);
    }

    /**
     * Sizes the goods sheet from the screen height. The sheet's full height is the screen height
     * minus dp1080_190, and its collapsed peek is the screen height minus dp1080_400, so the
     * collapsed sheet leaves more of the shop header showing. As a hypothetical case, a 2000 px
     * screen with those dimensions at 190 and 400 px gives a 1810 px sheet that peeks 1600 px.
     */
    private void iniData() {
        int phoneHeightPX = BaseApplication.getInstance().getPhoneHeightPX();

        ViewGroup.LayoutParams layoutParams = rl_goods_bottom_shop.getLayoutParams();
        // The height is written into the view's existing LayoutParams before the behavior is taken
        // from the view; the float dimension is truncated by the int cast.
        layoutParams.height = (int) (phoneHeightPX - getResources().getDimension(R.dimen.dp1080_190));

        mBottomSheetBehavior = AllChildViewsBottomSheetBehavior.from(rl_goods_bottom_shop);
        mBottomSheetBehavior.setPeekHeight((int) (phoneHeightPX - getResources().getDimension(R.dimen.dp1080_400)));
        // The shop ID has to be read here, before init calls requestData, because every request
        // sends it.
        initIntent();
        initClassifyList();
        initGoodsList();
        initBottomShoppingCartList();
        initCouponList();
    }

    /**
     * The two requests run independently and their replies can arrive in either order; only
     * requestShopInfo opens the progress dialog.
     */
    private void requestData() {
        requestShopInfo();
        requestShopCoupon();
    }

    /**
     * 获取优惠卷
     */
    private void requestShopCoupon() {
        // Replaces the coupon list with the array the server returns. On network error, no data or
        // server error the old list stays and only the progress dialog is closed.
        new XRetrofitUtils.Builder()
                .setUrl("IndexBase/getBusinessCouponByWholesaler")
                .setParams("b_id", shopID)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();

                    }

                    @Override
                    public void onSuccess(String data) {
                        List<CouponBean> couponBeanList = JSONObject.parseArray(data, CouponBean.class);
                        couponBeans.clear();
                        couponBeans.addAll(couponBeanList);
                        couponListAdapter.notifyDataSetChanged();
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

    /**
     * Attaches every click and callback listener. It must run after iniData, because it uses the
     * adapters and the bottom sheet behavior created there.
     */
    private void initListener() {
        rl_shadow_shop.setOnClickListener(this);
        rl_transparent_shop.setOnClickListener(this);
        rl_numButton_ShoppingCart_shop.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        rl_pullShopInfo_shop.setOnClickListener(this);

        // The claim handler gets the shared coupon list and adapter, so a successful claim can
        // update that row in place.
        couponListAdapter.setGetCouponClickLisitener(new CouponListAdapter.GetCouponClickListener() {
            @Override
            public void getCouponClick(String id, int position) {
                requestGetCoupon(id, position, couponBeans, couponListAdapter);
            }
        });


        // Picking a category stores its ID for requestShopGoods, shows its name as the list title
        // and reloads the goods; the current sales or price sort is kept.
        shopClassifyListAdapter.setItemClickListener(new ShopClassifyListAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                showprogressDialog();
                currentClassifyID = category.get(position).getId();
                tv_tip_classify_shop.setText(category.get(position).getName());
                requestShopGoods();
            }
        });

        // Shows or hides the header controls and fades between the two title bars as the goods
        // sheet moves.
        mBottomSheetBehavior.setBottomSheetCallback(new AllChildViewsBottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hidden means the shop info header is fully uncovered: only the go-shopping bar
                // stays, while the cart bar, cart button, transparent overlay and scroll-to-top
                // button are removed. Every other state brings them back and hides the go-shopping
                // bar.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    rl_goingShopping_shop.setVisibility(View.VISIBLE);
                    rl_shoppingCart_shop.setVisibility(View.GONE);
                    rl_numButton_ShoppingCart_shop.setVisibility(View.GONE);
                    rl_transparent_shop.setVisibility(View.GONE);
                    iv_top_shop.setVisibility(View.GONE);
                } else {
                    rl_goingShopping_shop.setVisibility(View.GONE);
                    rl_shoppingCart_shop.setVisibility(View.VISIBLE);
                    rl_numButton_ShoppingCart_shop.setVisibility(View.VISIBLE);
                    rl_transparent_shop.setVisibility(View.VISIBLE);
                    iv_top_shop.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The offset rises toward 1 as the sheet expands, so the open header fades out
                // while the compact title bar fades in; at an offset of 0.3 the header has alpha
                // 0.7 and the title bar 0.3.
                rl_openHead_shop.setAlpha(1 - slideOffset);
                rl_topTitleBar_shop.setAlpha(slideOffset);
            }
        });

        rl_goingShopping_shop.setOnClickListener(this);

        // Goods-row buttons report an adapter position, which is turned into a product through
        // shopGoodsBeans.
        shopGoodsListAdapter.setOnItemCartClickListener(new ShopGoodsListAdapter.OnItemCartClickListener() {
            @Override
            public void add(int position) {
                String goodID = shopGoodsBeans.get(position).getId();
                // An empty spec value makes addShoppingCartWithGoodID leave out skv_id.
                addShoppingCartWithGoodID(goodID, "");
            }

            @Override
            public void reduce(int position) {
                // A goods row knows only its product ID, so reducing first has to find the
                // matching cart row.
                String goodID = shopGoodsBeans.get(position).getId();
                reduceShoppingCartFromGoodID(goodID);
            }

            @Override
            public void selectFormat(int position) {
                // Goods with specs open the spec dialog, which collects the attribute IDs before
                // anything is added.
                ShopGoodsBean shopGoodsBean = shopGoodsBeans.get(position);
                String id = shopGoodsBean.getId();
                String title = shopGoodsBean.getTitle();
                String price = shopGoodsBean.getPrice();
                List<AttrBean> attr = shopGoodsBean.getAttr();
                //打开属性选择对话框
                popAttrDialog(id, title, price, attr);
            }
        });

        shopGoodsListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Tapping the row body opens the product detail screen for that product ID.
                GoodDetailActivity.start(ShopActivity.this, shopGoodsBeans.get(position).getId());
            }
        });

        // Cart panel rows report product ID plus spec value ID when adding and cart ID when
        // reducing; selectFormat does nothing here.
        shopBottomCartAdapter.setOnItemCartClickListener(new ShopBottomCartAdapter.OnItemCartClickListener() {
            @Override
            public void add(String productID, String skvid) {
                addShoppingCartWithGoodID(productID, skvid);
            }

            @Override
            public void reduce(String cartID) {
                reduceShoppingCartWithCartID(cartID);
            }

            @Override
            public void selectFormat(String cartID) {
            }
        });

        // A checkbox change in the cart panel only recalculates the totals locally; no request is
        // sent.
        shopBottomCartAdapter.setOnGoodSelectChangedListener(new ShopBottomCartAdapter.OnGoodSelectChangedListener() {
            @Override
            public void SelectChanged() {
                refreshBottomCartInfo();
            }
        });

        stv_gotoPay_shoppingCart_shop.setOnClickListener(this);
        tv_clearCart_bottomShoppingCart_shop.setOnClickListener(this);
        iv_allCheck_bottomCart_shop.setOnClickListener(this);
        ll_search_shop.setOnClickListener(this);
        tv_saleNum_shop.setOnClickListener(this);
        ll_price_shop.setOnClickListener(this);
        tv_getCoupon.setOnClickListener(this);
    }

    /**
     * 刷新底部购物车信息
     */
    private void refreshBottomCartInfo() {
        // Only rows whose p_status is "1" are counted, priced or used for the all-check state; all
        // others are ignored. selectGood starts at 1 and drops to 0 at the first such row, checked
        // or not, so a value still at 1 means the cart has no normal rows.
        int sumGoodCount = 0;
        float allPrice = 0;
        int selectGood = 1;
        int cartCount = 0;
        boolean allCheck = true;

        for (int i = 0; i < listBeans.size(); i++) {
            ShoppingCartBean.ListBean listBean = listBeans.get(i);
            //只计算正常的商品
            if (listBean.getP_status().equals("1")) {
                if (listBean.isChecked()) {
                    selectGood = 0;
                    // sumGoodCount adds pieces (num), while cartCount below adds rows.
                    sumGoodCount = sumGoodCount + Integer.parseInt(listBean.getNum());

                    int num = 0;
                    float cartPrice = 0;
                    // A num or price that is not numeric is caught and printed, and that row adds
                    // nothing to the price. Rows with (num 2, price 3.5) and (num 1, price 4) give
                    // allPrice 11.0.
                    try {
                        num = Integer.parseInt(listBean.getNum());
                        cartPrice = Float.parseFloat(listBean.getPrice());
                        allPrice = allPrice + num * cartPrice;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    cartCount++;
                } else {
                    // Any unchecked normal row makes the select-all state false.
                    selectGood = 0;
                    allCheck = false;
                }
            }
        }

        tv_selectNum_bottomShoppingCart_shop.setText(String.valueOf(sumGoodCount));
        // allPrice is passed as a float into the cart_price format string; the two branches below
        // may overwrite this text.
        String price = String.format(getResources().getString(R.string.cart_price), allPrice);
        tv_allPrice_cart_shop.setText(price);

        // No normal rows: the price text is forced to zero and the pay button is greyed and made
        // unclickable, and the all-check icon and isCartAllCheck are left as they were.
        if (selectGood != 0) {
            //没有正常的商品
            tv_allPrice_cart_shop.setText("¥0.00");
            stv_gotoPay_shoppingCart_shop.setClickable(false);
            stv_gotoPay_shoppingCart_shop.setBackgroundColor(getResources().getColor(R.color.color_gray_88));
        } else {
            // Normal rows exist but none is checked, so allCheck is already false and the icon set
            // below also shows unchecked.
            if (cartCount == 0) {
                //未选择任何商品
                iv_allCheck_bottomCart_shop.setImageResource(R.drawable.icon_checkbox4);
                tv_allPrice_cart_shop.setText("¥0.00");
                stv_gotoPay_shoppingCart_shop.setClickable(false);
                stv_gotoPay_shoppingCart_shop.setBackgroundColor(getResources().getColor(R.color.color_gray_88));
            } else {
                stv_gotoPay_shoppingCart_shop.setClickable(true);
                stv_gotoPay_shoppingCart_shop.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }

            // Keeps the flag matching the icon, so the next tap on the all-check button flips in
            // the right direction.
            isCartAllCheck = allCheck;
            if (allCheck) {
                iv_allCheck_bottomCart_shop.setImageResource(R.drawable.icon_checkbox4on);
            } else {
                iv_allCheck_bottomCart_shop.setImageResource(R.drawable.icon_checkbox4);
            }
        }
    }

    /**
     * Kept so addShoppingCartWithGoodID can close the spec dialog once the add succeeds.
     */
    private AttrDialog attrDialog;

    /**
     * Each call builds a new dialog and replaces the field. When the user confirms, an empty
     * attribute selection only shows a toast; otherwise the attribute IDs are first turned into a
     * spec combination ID on the server.
     */
    private void popAttrDialog(final String productID, final String title, String price, List<AttrBean> attr) {
        attrDialog = new AttrDialog(this, title, price, attr, productID);
        attrDialog.setOnAddCartWithAttrListener(new AttrDialog.OnAddCartWithAttrListener() {
            @Override
            public void addCartWithAttr(String goodID, String attrID) {
                if (XStringUtils.isEmpty(attrID)) {
                    ToastUtils.showMessage("请选择规格");
                } else requestCombinationValue(goodID, attrID);
            }
        });

        attrDialog.show();
    }

    /**
     * Asks HomePage/getCombinationValue for the combination that matches the chosen attribute IDs,
     * then adds that combination's ID as skv_id. No progress dialog opens here;
     * addShoppingCartWithGoodID opens and closes its own.
     */
    private void requestCombinationValue(final String productID, String attrID) {
        new XRetrofitUtils.Builder()
                .setUrl("HomePage/getCombinationValue")
                .setParams("product_id", productID)
                .setParams("attr_ids", attrID)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        CombinationValueBean attrValue = JSONObject.parseObject(data, CombinationValueBean.class);
                        // The spec dialog stays open until this add succeeds, and it stays open if
                        // the add fails.
                        addShoppingCartWithGoodID(productID, attrValue.getId());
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
     * 根据商品ID 删除购物车指定数量商品
     *
     * @param goodID
     */
    private void reduceShoppingCartFromGoodID(String goodID) {
        // The scan does not stop at the first match, so when several rows share the product ID,
        // for example different specs, the last matching row is the one reduced.
        String cartID = "";
        for (int i = 0; i < listBeans.size(); i++) {
            ShoppingCartBean.ListBean listBean = listBeans.get(i);
            if (listBean.getProduct_id().equals(goodID))
                cartID = listBean.getCart_id();
        }

        // The product has no row in the loaded cart: a toast is shown and no request is sent.
        if (XStringUtils.isEmpty(cartID)) {
            ToastUtils.showMessage("发生未知错误");
            return;
        }

        reduceShoppingCartWithCartID(cartID);
    }

    /**
     * Sends operation "2" for one cart row to Cart/modifyCart. On success the cart reloads with
     * isInitCart false, so the new quantities are broadcast as well.
     */
    private void reduceShoppingCartWithCartID(String cartID) {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Cart/modifyCart")
                .setParams("cart_id", cartID)
                .setParams("operation", "2")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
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

    /**
     * 添加商品至购物车
     *
     * @param goodID
     */
    private void addShoppingCartWithGoodID(String goodID, String attrValue) {
        // Each call adds one piece (num "1") to this shop's cart.
        showprogressDialog();
        XRetrofitUtils.Builder builder;
        // An empty or "0" spec value is treated as no spec: skv_id is left out of the request
        // instead of being sent.
        if (XStringUtils.isEmpty(attrValue) || attrValue.equals("0")) {
            builder = new XRetrofitUtils.Builder()
                    .setUrl("Cart/addCart")
                    .setParams("product_id", goodID)
                    .setParams("b_id", shopID)
                    .setParams("num", "1");
        } else {
            builder = new XRetrofitUtils.Builder()
                    .setUrl("Cart/addCart")
                    .setParams("product_id", goodID)
                    .setParams("b_id", shopID)
                    .setParams("skv_id", attrValue)
                    .setParams("num", "1");
        }
        builder.build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                //通知页面数据更新
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_RED_POINT"));
                refreshBottomCartList(false);
                dismissProgressDialog();
                // The spec dialog closes only after the server accepts the add.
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

    /**
     * 刷新底部购物车列表
     */
    private void refreshBottomCartList(final boolean isInitCart) {
        // isInitCart true marks a reload caused by loading goods and skips the events; false
        // follows a cart edit or an outside refresh and posts red-point and cart-refresh events on
        // success.
        if (XStringUtils.isEmpty(shopID)) {
            ToastUtils.showMessage("店铺购物车发生未知错误");
            return;
        }

        new XRetrofitUtils.Builder()
                .setUrl("Cart/cartList")
                .setParams("b_id", shopID)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The reply is an array, and only its first entry is read as this shop's
                        // cart.
                        List<ShoppingCartBean> shoppingCartBeanList = JSONObject.parseArray(data, ShoppingCartBean.class);
                        shoppingCartBean = shoppingCartBeanList.get(0);
                        List<ShoppingCartBean.ListBean> dataList = shoppingCartBean.getList();
                        // The list is refilled before either refresh runs:
                        // refreshGoodsCartButtonInfo sets the badge and goods buttons, then
                        // refreshBottomCartInfo sets the totals and the pay button from the check
                        // states.
                        listBeans.clear();
                        listBeans.addAll(dataList);
                        shopBottomCartAdapter.notifyDataSetChanged();
                        refreshGoodsCartButtonInfo();
                        refreshBottomCartInfo();
                        dismissProgressDialog();
                        if (!isInitCart) {
                            //通知页面数据更新
                            EventBus.getDefault().post(new EventBusBundle("NOTIFY_RED_POINT"));
                            EventBus.getDefault().post(new EventBusBundle("notifyCartRefresh"));
                        }

                    }

                    @Override
                    public void onNoData() {
                        // No data means the cart is empty: rows are cleared, and
                        // refreshGoodsCartButtonInfo hides the badge and closes the panel if it is
                        // open. The totals are not recalculated; the price text is set to zero
                        // directly.
                        tv_allPrice_cart_shop.setText("¥0.00");
                        listBeans.clear();
                        refreshGoodsCartButtonInfo();
                        shopBottomCartAdapter.notifyDataSetChanged();
                        dismissProgressDialog();
                        //清除红点
                        EventBus.getDefault().post(new EventBusBundle("NOTIFY_CLEAN_RED_POINT"));
                        EventBus.getDefault().post(new EventBusBundle("notifyCartRefresh"));
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * The badge shows the total number of pieces across all rows, whatever their status or check
     * state; rows with num 2 and 3 show 5. An empty cart closes the panel and disables both the
     * cart button and the pay button.
     */
    private void refreshGoodsCartButtonInfo() {
        int cartSize = listBeans.size();
        if (cartSize == 0) {
            if (isOpen) {
                closeShoppingCart();
            }

            tv_num_bottomShoppingCart_shop.setVisibility(View.GONE);
            iv_cartPic_ShoppingCart_shop.setImageResource(R.drawable.icon_cart);
            rl_numButton_ShoppingCart_shop.setClickable(false);
            stv_gotoPay_shoppingCart_shop.setClickable(false);
            stv_gotoPay_shoppingCart_shop.setBackgroundColor(getResources().getColor(R.color.color_gray_88));
        } else {
            tv_num_bottomShoppingCart_shop.setVisibility(View.VISIBLE);
            int cartGoodCount = 0;
            for (ShoppingCartBean.ListBean listBean : listBeans) {
                cartGoodCount = cartGoodCount + Integer.parseInt(listBean.getNum());
            }
            tv_num_bottomShoppingCart_shop.setText(String.valueOf(cartGoodCount));
            iv_cartPic_ShoppingCart_shop.setImageResource(R.drawable.icon_cart2);
            rl_numButton_ShoppingCart_shop.setClickable(true);
            // Here pay is enabled whenever the cart has rows; on the success path
            // refreshBottomCartInfo runs next and can disable it again.
            stv_gotoPay_shoppingCart_shop.setClickable(true);
            stv_gotoPay_shoppingCart_shop.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

        //刷新商品列表购物车按钮状态
        shopGoodsListAdapter.refreshGoodsCartButton(listBeans);
    }

    /**
     * Categories from the shop info reply, shared with the category adapter and indexed by its
     * click position; it is filled in place.
     */
    List<ShopInfoAndClassifyBean.CategoryBean> category;

    private void initClassifyList() {
        category = new ArrayList<>();
        shopClassifyListAdapter = new ShopClassifyListAdapter(this, category);
        rv_classifyList_shop.setFocusableInTouchMode(false);
        rv_classifyList_shop.requestFocus();
        rv_classifyList_shop.setLayoutManager(new LinearLayoutManager(this));
        rv_classifyList_shop.setAdapter(shopClassifyListAdapter);
    }

    private void initGoodsList() {
        shopGoodsBeans = new ArrayList<>();
        // Load-more is turned off: each request returns the whole category at once.
        rv_goodsList_shop.setLoadingMoreEnabled(false);
        shopGoodsListAdapter = new ShopGoodsListAdapter(this, shopGoodsBeans);
        rv_goodsList_shop.setFocusableInTouchMode(false);
        rv_goodsList_shop.requestFocus();
        rv_goodsList_shop.setLayoutManager(new LinearLayoutManager(this));
        rv_goodsList_shop.setAdapter(shopGoodsListAdapter);
    }

    /**
     * Opens the progress dialog and leaves it open on success, because requestShopGoods, called
     * from the refresh, closes it when its reply arrives.
     */
    private void requestShopInfo() {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("HomePage/getBusiness")
                .setParams("id", shopID)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        shopInfoAndClassifyBean = JSONObject.parseObject(data, ShopInfoAndClassifyBean.class);
                        refreshShopInfoAndClassifyList(shopInfoAndClassifyBean);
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
     * Fills the header from the reply, then replaces the categories and loads the goods. The star
     * level string is parsed as a float, so "4.5" shows four and a half stars.
     */
    private void refreshShopInfoAndClassifyList(ShopInfoAndClassifyBean shopBean) {
        if (shopBean == null) {
            ToastUtils.showMessage("发生未知错误");
            return;
        }

        // The category title changes only when the shop has at least one category.
        if (shopBean.getCategory() != null && shopBean.getCategory().size() > 0) {
            tv_tip_classify_shop.setText(shopBean.getCategory().get(0).getName());
        }

        ShopInfoAndClassifyBean.BusinessInfoBean businessInfoBean = shopBean.getBusiness_info();
        tv_title_shop.setText(businessInfoBean.getCorporate_name());
        mTv_shopNameTop_shop.setText(businessInfoBean.getCorporate_name());
        String totalProduct = shopBean.getTotal_product();
        tv_goodNum_shopInfo_shop.setText(totalProduct + "件");
        float starLevel = Float.parseFloat(businessInfoBean.getStar_level());
        rb_star_shop.setRating(starLevel);
        ImageLoad.loadImage(businessInfoBean.getHead_portrait(), iv_shopLogo_shop);
        // Province, city, area and street are joined with no separator between them.
        tv_address_shopInfo_shop.setText(businessInfoBean.getProvince_name()
                .concat(businessInfoBean.getCity_name())
                .concat(businessInfoBean.getArea_name())
                .concat(businessInfoBean.getAddress()));
        tv_tel_shopInfo_shop.setText(businessInfoBean.getTel_num());

        // This local shadows the field, so this.category is used to refill the field the adapter
        // was given.
        List<ShopInfoAndClassifyBean.CategoryBean> category = shopBean.getCategory();
        this.category.clear();
        this.category.addAll(category);
        shopClassifyListAdapter.notifyDataSetChanged();
        // currentClassifyID may still be empty here, in which case requestShopGoods falls back to
        // the first category just stored.
        requestShopGoods();
    }

    /**
     * Sort parameters for the goods request. A tap on sales or price sets one and clears the
     * other, so at most one is non-empty.
     */
    private String sales_volume = "";
    private String price_sort = "";


    /**
     * With no category chosen yet it falls back to the first category; if there are no categories,
     * sc_id is sent null or empty. The keyword is always sent empty.
     */
    private void requestShopGoods() {
        if (currentClassifyID == null || currentClassifyID.isEmpty()) {
            if (category != null && category.size() > 0) {
                currentClassifyID = category.get(0).getId();
            }
        }

        new XRetrofitUtils.Builder()
                .setUrl("HomePage/getBusinessProduct")
                .setParams("id", shopID)
                .setParams("sc_id", currentClassifyID)
                .setParams("keyword", "")
                .setParams("sales_volume", sales_volume)
                .setParams("price_sort", price_sort)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        List<ShopGoodsBean> shopGoodsBeanList = JSONObject.parseArray(data, ShopGoodsBean.class);
                        shopGoodsBeans.clear();
                        shopGoodsBeans.addAll(shopGoodsBeanList);
                        shopGoodsListAdapter.notifyDataSetChanged();
                        tv_numTip_classify_shop.setText("（" + String.valueOf(shopGoodsBeans.size()) + "）");
                        // The cart reloads with isInitCart true, so no events are posted, and the
                        // goods rows get their cart state. The dismiss below closes the dialog
                        // opened by requestShopInfo or by a sort or category tap.
                        refreshBottomCartList(true);
                        dismissProgressDialog();

                        // The scroll-to-top button shows only when the category has goods;
                        // onNoData hides it.
                        iv_top_shop.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNoData() {
                        shopGoodsBeans.clear();
                        shopGoodsListAdapter.notifyDataSetChanged();
                        tv_numTip_classify_shop.setText("（" + String.valueOf(shopGoodsBeans.size()) + "）");
                        // An empty category still reloads the cart, but with false, so the events
                        // are posted.
                        refreshBottomCartList(false);
                        dismissProgressDialog();
                        iv_top_shop.setVisibility(View.GONE);
                    }


                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Claims one coupon. On success it sets that row's mc_status to 1 locally and redraws, without
     * fetching again; position must still point to the same coupon when the reply arrives.
     */
    private void requestGetCoupon(String couponID, final int position, final List<CouponBean> beans, final CouponListAdapter adapter) {
        new XRetrofitUtils.Builder()
                .setUrl("IndexBase/receiveBusinessCouponByWholesaler")
                .setParams("b_id", shopID)
                .setParams("c_id", couponID)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showMessage("领取优惠券成功");
                        beans.get(position).setMc_status(1);
                        adapter.notifyDataSetChanged();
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
            case R.id.tv_getCoupon:
                // The coupon dialog opens only when at least one coupon is loaded; otherwise a
                // toast is shown.
                if (couponBeans != null && couponBeans.size() > 0)
                    new CouponDialog(this).showdialog(couponBeans, shopID);
                else ToastUtils.showMessage("暂无可领优惠券");
                break;

            // Price sort cycles: empty or "1" becomes "2" with the down icon, and "2" becomes "1"
            // with the up icon, so the taps go empty, 2, 1, 2. Picking price clears the sales
            // sort.
            case R.id.ll_price_shop:
                sales_volume = "";
                if (XStringUtils.isEmpty(price_sort)) {
                    price_sort = "2";
                    mIv_priceSort_shop.setImageResource(R.drawable.icon_pricedown);
                } else if ("1".equals(price_sort)) {
                    price_sort = "2";
                    mIv_priceSort_shop.setImageResource(R.drawable.icon_pricedown);
                } else if ("2".equals(price_sort)) {
                    price_sort = "1";
                    mIv_priceSort_shop.setImageResource(R.drawable.icon_priceup);
                }
                showprogressDialog();
                requestShopGoods();
                break;

            // Sales sort always sends "2" and clears the price sort; the price icon keeps its last
            // image.
            case R.id.tv_saleNum_shop:
                sales_volume = "2";
                price_sort = "";
                showprogressDialog();
                requestShopGoods();
                break;

            case R.id.ll_search_shop:
                SearchActvity.start(this, shopID);
                break;

            // Flips every row through the adapter, then recalculates the totals, which also sets
            // the icon again from the rows.
            case R.id.iv_allCheck_bottomCart_shop:
                if (isCartAllCheck) {
                    iv_allCheck_bottomCart_shop.setImageResource(R.drawable.icon_checkbox4);
                    isCartAllCheck = false;
                    shopBottomCartAdapter.setAllUnCheck();
                } else {
                    iv_allCheck_bottomCart_shop.setImageResource(R.drawable.icon_checkbox4on);
                    isCartAllCheck = true;
                    shopBottomCartAdapter.setAllCheck();
                }
                refreshBottomCartInfo();
                break;
            case R.id.tv_clearCart_bottomShoppingCart_shop:
                popClearDialog();
                break;
            case R.id.stv_gotoPay_shoppingCart_shop:
                gotoPay();
                break;
            // Hiding the goods sheet uncovers the shop info; the sheet callback then swaps the
            // header controls.
            case R.id.rl_pullShopInfo_shop:
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_numButton_ShoppingCart_shop:
                if (isOpen) closeShoppingCart();
                else openShoppingCart();
                break;
            // Tapping the dimmed shadow behind the open panel closes it.
            case R.id.rl_shadow_shop:
                closeShoppingCart();
                break;
            case R.id.rl_transparent_shop:
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            // The info ScrollView is reset to the top before the sheet collapses back over it.
            case R.id.rl_goingShopping_shop:
                sv_shopInfo_shop.fullScroll(ScrollView.FOCUS_UP);
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.iv_top_shop:
                rv_goodsList_shop.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * 弹窗 确定是否要清空购物车
     */
    private void popClearDialog() {
        // Asks for confirmation first; only the positive button calls clearCart.
        new AlertDialog.Builder(this)
                .setMessage("确认清空购物车吗?")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        clearCart();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }

    /**
     * 清空购物车
     */
    private void clearCart() {
        // Deletes every row, whatever its status or check state. IDs are joined with commas and
        // the last comma is cut: 11 and 12 give "11,12". Math.max stops an empty cart from giving
        // a negative end index, so an empty string is sent instead. No progress dialog is opened
        // here.
        StringBuilder stringBuilder = new StringBuilder();
        for (ShoppingCartBean.ListBean listBean : listBeans) {
            stringBuilder.append(listBean.getCart_id()).append(",");
        }
        String string = stringBuilder.toString();
        String cartIDs = string.substring(0, Math.max(0, string.length() - 1));

        XRetrofitUtils.Builder builder = new XRetrofitUtils.Builder()
                .setUrl("Cart/deleteCart")
                .setParams("cart_ids", cartIDs);
        builder.build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("清空购物车成功");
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

    /**
     * 选中购物车商品 去支付
     */
    private void gotoPay() {
        // Collects only checked rows with p_status "1"; rows 5 and 7 give "5,7," and the trailing
        // comma is cut below.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < listBeans.size(); i++) {
            ShoppingCartBean.ListBean listBean = listBeans.get(i);
            if (listBean.getP_status().equals("1"))//指定商品是正常的
                if (listBean.isChecked()) {
                    stringBuilder.append(listBean.getCart_id()).append(",");
                }
        }

        String string = stringBuilder.toString();
        // An empty string means nothing payable is selected, so a toast is shown and no request is
        // sent.
        if (XStringUtils.isEmpty(string)) {
            ToastUtils.showMessage("请选择去结算的商品");
        } else {
            String cids = string.substring(0, string.length() - 1);
            submitCartOrder(shopID, cids);
        }
    }

    /**
     * 提交购物车商品的订单
     *
     * @param b_id    店铺ID
     * @param cartIDs 购物车ID
     */
    private void submitCartOrder(final String b_id, final String cartIDs) {
        // Posts the selected cart IDs and the shop ID to Order/submitOrder, and on success opens
        // the order confirmation screen with the parsed reply and the same IDs.
        showprogressDialog();
        XRetrofitUtils.Builder builder = new XRetrofitUtils.Builder()
                .setUrl("Order/submitOrder")
                .setParams("cids", cartIDs)
                .setParams("b_id", b_id);
        builder.build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                shopOrderConfirmBean = JSONObject.parseObject(data, ShopOrderConfirmBean.class);
                ShopOrderConfirmActivity.start(ShopActivity.this, shopOrderConfirmBean, cartIDs, b_id);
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

    /**
     * 收起商品购物车
     */
    private void closeShoppingCart() {
        // The shadow goes away at once, the window scales back, and the panel slides down and
        // becomes invisible when its animation ends.
        closeScaleWindow();
        startCloseAni();
        isOpen = false;
    }

    /**
     * 展开商品购物车
     */
    private void openShoppingCart() {
        // The panel is made visible before it slides in so the movement can be seen; the shadow
        // appears only after the window has finished shrinking.
        startScaleWindow();
        ll_bottomShoppingCart_shop.setVisibility(View.VISIBLE);
        startOpenAni();
        isOpen = true;
    }

    /**
     * 封闭购物车动画
     */
    private void startCloseAni() {
        // The height is read when the animation starts; after closing, the panel is INVISIBLE, not
        // GONE, so it keeps its layout space and a measured height for the next open.
        int cartHeight = ll_bottomShoppingCart_shop.getHeight();
        // A single target of 0 animates from the current offset back to the view's resting
        // position.
        ObjectAnimator cartNumMoveAni = ObjectAnimator.ofFloat(rl_numButton_ShoppingCart_shop, "translationY", 0);
        ObjectAnimator cartPriceMoveAni = ObjectAnimator.ofFloat(tv_allPrice_cart_shop, "translationX", 0);
        ObjectAnimator cartMoveAni = ObjectAnimator.ofFloat(ll_bottomShoppingCart_shop, "translationY", 0, cartHeight);
        cartMoveAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ll_bottomShoppingCart_shop.setVisibility(View.INVISIBLE);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(cartNumMoveAni, cartPriceMoveAni, cartMoveAni);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * 展开购物车动画
     */
    private void startOpenAni() {
        int cartHeight = ll_bottomShoppingCart_shop.getHeight();
        float buttonHeight = getResources().getDimension(R.dimen.dp1080_140);
        // The cart button rises by the panel height plus dp1080_140 so it sits above the open
        // panel; a 600 px panel with a 140 px dimension moves it by -740 px.
        float cartNumRise = cartHeight + buttonHeight;
        ObjectAnimator cartNumMoveAni = ObjectAnimator.ofFloat(rl_numButton_ShoppingCart_shop, "translationY", -cartNumRise);
        float dimension = getResources().getDimension(R.dimen.dp1080_160);
        // The total price slides left by dp1080_160 while the panel is open; startCloseAni returns
        // it to 0.
        ObjectAnimator cartPriceMoveAni = ObjectAnimator.ofFloat(tv_allPrice_cart_shop, "translationX", -dimension);
        ObjectAnimator cartMoveAni = ObjectAnimator.ofFloat(ll_bottomShoppingCart_shop, "translationY", cartHeight, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(cartNumMoveAni, cartPriceMoveAni, cartMoveAni);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * 缩放窗口
     */
    private void startScaleWindow() {
        // The whole root layout shrinks to 95% over 300 ms; closeScaleWindow animates it from 0.95
        // back to 1.
        float scale = 0.95f;
        ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(mCl_root_shop, "scaleY", 1f, scale);
        ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(mCl_root_shop, "scaleX", 1f, scale);
        // The listener is on the X animation only, but both run together with the same duration,
        // so the shadow appears once the scaling ends.
        scaleXAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rl_shadow_shop.setVisibility(View.VISIBLE);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleYAni, scaleXAni);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * 恢复缩放的窗口
     */
    private void closeScaleWindow() {
        // The shadow is removed before scaling starts, so it never shows on the restored window.
        rl_shadow_shop.setVisibility(View.GONE);
        ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(mCl_root_shop, "scaleY", 0.95f, 1);
        ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(mCl_root_shop, "scaleX", 0.95f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleYAni, scaleXAni);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Back closes the open cart panel first and finishes the activity only when the panel is
     * closed. super is never called and false is returned for every key, so the Activity's own key
     * handling is skipped here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOpen) closeShoppingCart();
            else finish();
        }
        return false;
    }

    /**
     * 接受事件 刷新购物车数量信息
     *
     * @param bundle 传递的数据
     */
    @Subscribe
    public void refreshCart(EventBusBundle bundle) {
        // Only the REFRESH_CART key is handled. A true boolean value skips the reload.
        if (bundle.getKey().equals(REFRESH_CART)) {
            if (!bundle.isValueBoolean()) {
                // This reload passes false, so a successful reply posts NOTIFY_RED_POINT and
                // notifyCartRefresh again.
                refreshBottomCartList(false);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches the activity as it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
