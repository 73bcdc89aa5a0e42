/*
 * Shows one product's detail page to a logged-in user and lets them favourite it, share it, call
 * the shop, claim shop coupons and add it to the cart. onCreate binds the views, then init reads
 * the product id from the launching Intent and posts a detail request. The parsed GoodDetailBean
 * is the shared state: refreshGoodDetail renders it, and the cart, coupon and favourite handlers
 * read it afterwards. Rendering the detail starts the shop-coupon request, which fills couponBeans
 * for the coupon dialog. A product with specifications goes through AttrDialog, then a combination
 * lookup for its SKU id, then the cart request. Sharing chains a tip request and a profile request
 * before it opens the share window.
 */
package com.norsavel.chilema_retailer.chilema.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.login.HtmlBean;
import com.norsavel.chilema_retailer.chilema.login.LoginActivity;
import com.norsavel.chilema_retailer.chilema.mine.MineBean;
import com.norsavel.chilema_retailer.chilema.shop.attr.AttrBean;
import com.norsavel.chilema_retailer.chilema.shop.attr.AttrDialog;
import com.norsavel.chilema_retailer.chilema.shop.attr.CombinationValueBean;
import com.norsavel.chilema_retailer.common.application.BaseApplication;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.CommonData;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.dialog.CouponDialog;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.PermissionUtils;
import com.norsavel.chilema_retailer.common.utils.ShareUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.webview.WebViewActivity;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;
import com.norsavel.chilema_retailer.common.widget.TitleBar;
import com.norsavel.chilema_retailer.module.goods.FullImageActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GoodDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key: start writes the product id under it, and iniIntent reads it back.
     */
    public static final String GOOD_ID = "goodID";
    /**
     * Sent as the "type" parameter of both the add-favourite and the cancel-favourite requests.
     */
    public static final String GOOD_TYPE = "1";
    private TitleBar tb_toolbar;//Toolbar

    private BGABanner banner_splash_pager_goodDetail;

    private TextView tv_goodName_goodDetail, tv_goodDsc_goodDetail, tv_goodPrice_goodDetail, tv_goodProPrice_goodDetail, tv_goodStock_goodDetail, tv_shopName_goodDetail, tv_starText_goodDetail;

    private ScrollView scl_goodDetail;

    private SuperTextView stv_addCart_goodDetail, stv_coupon_gooddetial, stv_addcart_goodDetail_bottom;//加入购物车

    private ImageView iv_shopLogo_goodDetail;//店铺logo

    private RatingBar rb_star_goodDetail;//评分

    private WebView wv_goodInfo_goodDetail;//商品详情

    private LinearLayout ll_phone_gooddetial, ll_bottom_goodDetail;//联系客服
    private TextView tv_coupon_goodDetail,tv_promotion_gooddetial,tv_point_gooddetial,tv_manjian_gooddetial,tv_evaluate_num_gooddetial;;//优惠券
    private RelativeLayout rl_evaluate_gooddetial;

    private AttrDialog attrDialog;
    /**
     * Shop block of the loaded detail. requestShopCoupon shows a toast and returns while it is
     * null.
     */
    private GoodDetailBean.BusinessBean business;

    /**
     * goodID comes from the Intent. html is the CSS prefix built in initData. content is the
     * product body from the server, placed after html in the WebView.
     */
    private String goodID, html, content;

    /**
     * A new instance is created on each phone click and kept here, so onRequestPermissionsResult
     * can pass the result back to it.
     */
    private PermissionUtils permissionUtils;
    private GoodDetailBean goodDetailBean;

    private List<GoodDetailBean.PhotoBean> photo;

    /**
     * Shop phone number taken from the loaded detail. Until the detail loads it stays empty, so
     * dialling then opens the dialler with "tel:" only.
     */
    private String tel_num = "";
    /**
     * Sets the toolbar heart icon and decides which favourite request a right click sends. It is
     * set from the server detail and changed when collect or cancelCollect succeeds.
     */
    private String isCollect = "0";//0 没收藏 1 已经收藏
    /**
     * Always the same list instance: requestShopCoupon clears and refills it, and the coupon click
     * checks that it is non-empty before showing CouponDialog.
     */
    private List<CouponBean> couponBeans = new ArrayList<>();
    /**
     * Seller id copied from the detail. It is sent as b_id in the coupon request and passed to
     * CouponDialog.
     */
    private String u_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        // Views are bound before init, because initData and the request callbacks write into them.
        initView();
        init();
    }

    /**
     * 商品详情入口
     * key="goodID"
     *
     * @param context
     */
    public static void start(Context context, String goodID) {
        // Without the login flag the detail screen is never opened. The login screen is started
        // from the application context instead of the caller's context.
        if (AppSetting.getBoolean("USER_IS_LOGIN")) {
            Intent intent = new Intent(context, GoodDetailActivity.class);
            intent.putExtra(GOOD_ID, goodID);
            context.startActivity(intent);
        } else {
            LoginActivity.start(BaseApplication.getInstance());
        }
    }

    /**
     * initData must run before the request, because it sets goodID and the html prefix that
     * refreshGoodDetail later uses.
     */
    private void init() {
        initView();
        initData();
        // If the id is missing (iniIntent has already shown a toast), init stops here, so no
        // request is sent with a null product_id.
        if (XStringUtils.isEmpty(goodID)) {
            ToastUtils.showMessage("发生未知错误");
            return;
        } else {
            requestGoodDetailData();
        }
    }


    private void requestGoodDetailData() {
        // Posts the product id. Every callback below dismisses the progress dialog, but only
        // onSuccess renders the page.
        new XRetrofitUtils.Builder().setUrl("Public/getProductDetail").setParams("product_id", goodID).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // A parse failure is only printed and goodDetailBean keeps its old value. If
                    // that value is null, refreshGoodDetail shows the error toast.
                    goodDetailBean = JSONObject.parseObject(data, GoodDetailBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshGoodDetail();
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
     * Copies the loaded detail into the views and fields. u_id, isCollect, content, business and
     * tel_num all get their values here, and the click handlers rely on them later.
     */
    private void refreshGoodDetail() {
        if (goodDetailBean == null) {
            ToastUtils.showMessage("发生未知错误");
            return;
        } else {
            u_id=goodDetailBean.getU_id();
            // "0" means not favourited and shows icon_heart. Any other value shows
            // icon_heartwhite, which is the same icon collect sets after a success.
            isCollect = goodDetailBean.getIs_collection();
            if (isCollect.equals("0")) {
                tb_toolbar.setRightImage(R.drawable.icon_heart);
            } else {
                tb_toolbar.setRightImage(R.drawable.icon_heartwhite);
            }
            photo = goodDetailBean.getPhoto();
            initBanner(photo);
            String desc = goodDetailBean.getDesc();
            tv_goodDsc_goodDetail.setText(desc);
            String title = goodDetailBean.getTitle();
            tv_goodName_goodDetail.setText(title);
            String price = goodDetailBean.getPrice();
            tv_goodStock_goodDetail.setText("库存:" + goodDetailBean.getStock() + "件");
            // Example: price "12.50" shows "¥12.50". The market price below gets a fullwidth ￥ and
            // is passed through XStringUtils.addGrayDelete.
            tv_goodPrice_goodDetail.setText("¥".concat(price));
            String market_price = goodDetailBean.getMarket_price();
            tv_goodProPrice_goodDetail.setText(XStringUtils.addGrayDelete("￥" + market_price));
            content = goodDetailBean.getContent();
            // The page is the CSS from initData, then the server HTML, then a line break. It is
            // loaded with a fixed base URL, so relative links inside content resolve against that
            // URL.
            wv_goodInfo_goodDetail.loadDataWithBaseURL("http://shop.example", html + content + "<br/>", "text/html", "utf-8", null);
            business = goodDetailBean.getBusiness();
            // Needs u_id and business, which are set just above. If the detail has no shop block,
            // the request returns with a toast.
            requestShopCoupon();

            // "1" shows the full-reduction label. Any other value hides it.
            if (goodDetailBean.getWholesalers_is_coupon().equals("1")){
                tv_manjian_gooddetial.setVisibility(View.VISIBLE);
            }else {
                tv_manjian_gooddetial.setVisibility(View.GONE);
            }

            if (business != null) {
                String corporate_name = business.getCorporate_name();
                tv_shopName_goodDetail.setText(corporate_name);

                if (goodDetailBean.getBusiness()!=null){
                    // Example: an express amount of 99 gives "满99元享包邮".
                    tv_promotion_gooddetial.setText("满"+goodDetailBean.getBusiness().getExpress_amount()+"元享包邮");
                }else {
                    tv_promotion_gooddetial.setText("店铺初始化失败，未获取包邮信息");
                }

                ImageLoad.loadImage(business.getHead_portrait(), iv_shopLogo_goodDetail);
                String star_level = business.getStar_level();
                tv_starText_goodDetail.setText(star_level);
                tv_point_gooddetial.setText("购买可获"+goodDetailBean.getIntegral()+"积分");
                // A non-numeric count falls through and is shown as received. Example: "150" shows
                // "评价(99+)", and "42" shows "评价(42)".
                if (XStringUtils.isStringAreNum(goodDetailBean.getEvaluate_num()) && Integer.parseInt(goodDetailBean.getEvaluate_num())>99){
                    tv_evaluate_num_gooddetial.setText("评价(99+)");
                }else {
                    tv_evaluate_num_gooddetial.setText("评价("+goodDetailBean.getEvaluate_num()+")");
                }


                // If the star level cannot be parsed, the bar stays at 0 while the text view still
                // shows the raw string. Example: "4.5" sets the bar to 4.5.
                float rating = 0.0f;
                try {
                    rating = Float.parseFloat(star_level);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                rb_star_goodDetail.setRating(rating);

                tel_num = business.getTel_num();

                // Follows the same rule as onClick. A null or empty list means the item goes
                // straight into the cart, shown with the plus icon. A non-empty list means a
                // specification must be picked first, and the icon is removed. Only the top
                // button's icon changes.
                List<AttrBean> attr = goodDetailBean.getAttr();
                if (attr == null) {
                    stv_addCart_goodDetail.setText("加入购物车");
                    stv_addcart_goodDetail_bottom.setText("加入购物车");
                    stv_addCart_goodDetail.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_add, 0, 0, 0);
                } else {
                    if (attr.size() > 0) {
                        stv_addCart_goodDetail.setText("选规格");
                        stv_addcart_goodDetail_bottom.setText("选规格");
                        stv_addCart_goodDetail.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        stv_addCart_goodDetail.setText("加入购物车");
                        stv_addcart_goodDetail_bottom.setText("加入购物车");
                        stv_addCart_goodDetail.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_add, 0, 0, 0);
                    }
                }
            }
        }
    }

    private void initData() {
        // The id must be read first, because the title-bar handlers use goodID when clicked.
        iniIntent();
        tb_toolbar.setTitle("商品详情");
        tb_toolbar.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onRightClick() {
                // Chooses the request from the last known state. Before any detail loads,
                // isCollect is "0", so a click then sends addCollect.
                if (isCollect.equals("1")) {
                    cancelCollect(goodID);
                } else {
                    collect(goodID);
                }
            }

            @Override
            public void onRightSecondClick() {
                getShare();
            }

            @Override
            public void onBackClick() {
                GoodDetailActivity.this.finish();
            }
        });

        //加载商品详情图片
        html = "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important}</style>";

        WebSettings settings = wv_goodInfo_goodDetail.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_goodInfo_goodDetail.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条在WebView外侧覆盖显示
        settings.setSupportZoom(false);

    }

    private void iniIntent() {
        Intent intent = getIntent();
        // When the extra is missing, goodID stays null and init stops before sending any request.
        if (intent.getStringExtra(GOOD_ID) != null) {
            goodID = intent.getStringExtra(GOOD_ID);
        } else {
            ToastUtils.showMessage("商品ID获取失败，请返回重试");
        }
    }


    private void initView() {
        // The click listeners set here send the coupon button, both cart buttons and the phone row
        // to onClick. The evaluation row has its own handler.
        scl_goodDetail = findViewById(R.id.scl_goodDetail);
        ll_bottom_goodDetail = findViewById(R.id.ll_bottom_goodDetail);
        tb_toolbar = (TitleBar) findViewById(R.id.tb_toolbar);
        banner_splash_pager_goodDetail = findViewById(R.id.banner_splash_pager_goodDetail);
        stv_coupon_gooddetial = findViewById(R.id.stv_coupon_gooddetial);
        stv_coupon_gooddetial.setOnClickListener(this);
        ll_phone_gooddetial = findViewById(R.id.ll_phone_gooddetial);
        stv_addCart_goodDetail = findViewById(R.id.stv_addCart_goodDetail);
        tv_goodName_goodDetail = findViewById(R.id.tv_goodName_goodDetail);
        tv_goodDsc_goodDetail = findViewById(R.id.tv_goodDsc_goodDetail);
        tv_goodPrice_goodDetail = findViewById(R.id.tv_goodPrice_goodDetail);
        tv_goodProPrice_goodDetail = findViewById(R.id.tv_goodProPrice_goodDetail);
        stv_addcart_goodDetail_bottom = findViewById(R.id.stv_addcart_goodDetail_bottom);
        stv_addcart_goodDetail_bottom.setOnClickListener(this);
        tv_goodStock_goodDetail = findViewById(R.id.tv_goodStock_goodDetail);
        iv_shopLogo_goodDetail = findViewById(R.id.iv_shopLogo_goodDetail);
        tv_shopName_goodDetail = findViewById(R.id.tv_shopName_goodDetail);
        tv_starText_goodDetail = findViewById(R.id.tv_starText_goodDetail);
        rb_star_goodDetail = findViewById(R.id.rb_star_goodDetail);
        wv_goodInfo_goodDetail = findViewById(R.id.wv_goodInfo_goodDetail);
        tv_manjian_gooddetial=findViewById(R.id.tv_manjian_gooddetial);
        rl_evaluate_gooddetial=findViewById(R.id.rl_evaluate_gooddetial);
        rl_evaluate_gooddetial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goodID is read at click time, so it holds the id taken from the Intent. It is
                // appended to the review URL, and the page opens in WebViewActivity.
                WebViewActivity.start(GoodDetailActivity.this, new CommonUrl().pro_pingjia+goodID );
            }
        });
        tv_evaluate_num_gooddetial=findViewById(R.id.tv_evaluate_num_gooddetial);

        tb_toolbar = (TitleBar) findViewById(R.id.tb_toolbar);
        banner_splash_pager_goodDetail = findViewById(R.id.banner_splash_pager_goodDetail);
        tv_goodName_goodDetail = findViewById(R.id.tv_goodName_goodDetail);
        tv_goodDsc_goodDetail = findViewById(R.id.tv_goodDsc_goodDetail);
        tv_goodPrice_goodDetail = findViewById(R.id.tv_goodPrice_goodDetail);
        tv_goodProPrice_goodDetail = findViewById(R.id.tv_goodProPrice_goodDetail);
        tv_goodStock_goodDetail = findViewById(R.id.tv_goodStock_goodDetail);
        stv_addCart_goodDetail = findViewById(R.id.stv_addCart_goodDetail);
        stv_addCart_goodDetail.setOnClickListener(this);

        tv_coupon_goodDetail = findViewById(R.id.tv_coupon_goodDetail);
        iv_shopLogo_goodDetail = findViewById(R.id.iv_shopLogo_goodDetail);
        tv_shopName_goodDetail = findViewById(R.id.tv_shopName_goodDetail);
        rb_star_goodDetail = findViewById(R.id.rb_star_goodDetail);
        tv_starText_goodDetail = findViewById(R.id.tv_starText_goodDetail);
        ll_phone_gooddetial = findViewById(R.id.ll_phone_gooddetial);
        ll_phone_gooddetial.setOnClickListener(this);
        rl_evaluate_gooddetial=findViewById(R.id.rl_evaluate_gooddetial);
        wv_goodInfo_goodDetail = findViewById(R.id.wv_goodInfo_goodDetail);
        tv_promotion_gooddetial=findViewById(R.id.tv_promotion_gooddetial);
        tv_point_gooddetial=findViewById(R.id.tv_point_gooddetial);

    }


    /**
     * A null list shows a toast and leaves the banner unchanged. An empty list shows three copies
     * of the default picture. Otherwise each photo path becomes one page.
     */
    private void initBanner(List<GoodDetailBean.PhotoBean> data) {
        if (data == null) {
            ToastUtils.showMessage("轮播图发生未知错误");
            return;
        }
        // Declared final so the click delegate can pass the whole list, plus the tapped position,
        // to FullImageActivity.
        final ArrayList<String> urls = new ArrayList<>();
        for (GoodDetailBean.PhotoBean photo : data) {
            urls.add(photo.getPath());
        }
        // Example: two photos give two pages, and tapping the second one opens the full-screen
        // viewer at position 1.
        if (urls.size() == 0) {
            List<View> views = new ArrayList<>();
            views.add(getPageView(R.drawable.default_pro));
            views.add(getPageView(R.drawable.default_pro));
            views.add(getPageView(R.drawable.default_pro));
            banner_splash_pager_goodDetail.setData(views);
        } else {
            banner_splash_pager_goodDetail.setAdapter(new BGABanner.Adapter() {
                @Override
                public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                    // Each model is one of the path strings given to setData, and it is loaded
                    // into that page's ImageView.
                    ImageLoad.loadImage((String) model, (ImageView) view);
                }
            });
            banner_splash_pager_goodDetail.setDelegate(new BGABanner.Delegate() {
                @Override
                public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                    FullImageActivity.start(GoodDetailActivity.this, urls, position);
                }
            });
            banner_splash_pager_goodDetail.setData(urls, null);
        }
    }

    private View getPageView(@DrawableRes int resId) {
        // Placeholder page used only when there are no photos. It is cropped to fill the banner.
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageResource(resId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.ll_phone_gooddetial:
                // The listener dials only after the CALL_PHONE request reports success.
                // ACTION_DIAL opens the dialler with the shop number filled in and does not place
                // the call itself.
                permissionUtils = new PermissionUtils(this);
                permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
                    @Override
                    public void permissionSuccess() {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel_num));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                String[] perms = {PermissionUtils.CALL_PHONE};
                permissionUtils.askActivityPermission(perms, PermissionUtils.REQUEST_CODE);
                break;
            case R.id.stv_addCart_goodDetail:
                if (goodDetailBean == null) break;   // the detail has not loaded
                //查看商品是否需要附加属性
                List<AttrBean> attr = goodDetailBean.getAttr();

                // Null and empty lists both add one unit without a SKU. A non-empty list opens the
                // specification dialog, which continues through requestCombinationValue.
                if (attr == null) {
                    addShoppingCartWithGoodID(goodDetailBean.getId(), "");
                } else {
                    if (attr.size() == 0) {
                        addShoppingCartWithGoodID(goodDetailBean.getId(), "");
                    } else {
                        popAttrDialog(goodDetailBean.getId(), goodDetailBean.getTitle(), goodDetailBean.getPrice(), attr);
                    }
                }
                break;
            case R.id.stv_addcart_goodDetail_bottom:
                // Same flow as the top cart button, so both buttons behave the same way.
                if (goodDetailBean == null) break;
                //加入购物车
                List<AttrBean> attr_s = goodDetailBean.getAttr();
                if (attr_s == null) {
                    addShoppingCartWithGoodID(goodDetailBean.getId(), "");
                } else {
                    if (attr_s.size() == 0) {
                        addShoppingCartWithGoodID(goodDetailBean.getId(), "");
                    } else {
                        popAttrDialog(goodDetailBean.getId(), goodDetailBean.getTitle(), goodDetailBean.getPrice(), attr_s);
                    }
                }
                break;
            case R.id.stv_coupon_gooddetial:
                // The coupons fetched by requestShopCoupon are passed to the dialog together with
                // the seller id u_id.
                if (couponBeans!=null&&couponBeans.size()>0){
                    CouponDialog couponDialog=new CouponDialog(this);
                    couponDialog.showdialog(couponBeans,u_id);
                }else {
                    ToastUtils.showMessage("暂无可领优惠券");
                }
                break;

        }
    }

    /**
     * 获取店铺优惠券
     */
    private void requestShopCoupon() {
        if (business == null) {
            ToastUtils.showMessage("获取优惠券信息中，请稍后重试");
            return;
        }
        // b_id is the seller id u_id. The success handler refills the same list object that the
        // coupon click reads.
        new XRetrofitUtils.Builder().setUrl("IndexBase/getBusinessCouponByWholesaler").setParams("b_id", u_id).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                List<CouponBean> couponBeans_S = JSONObject.parseArray(data, CouponBean.class);
                // Clearing first means a reload replaces the earlier coupons instead of adding to
                // them.
                couponBeans.clear();
                couponBeans.addAll(couponBeans_S);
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the helper created on the phone click, so its success listener can
        // open the dialler.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows a progress dialog that every callback dismisses. On success the heart turns white and
     * isCollect becomes "1", so the next right click cancels the favourite.
     */
    private void collect(String product_id) {
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("IndexBase/addCollect").setParams("product_id", product_id).setParams("type", GOOD_TYPE).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                try {
                    ToastUtils.showMessage("收藏成功");
                    tb_toolbar.setRightImage(R.drawable.icon_heartwhite);
                    isCollect = "1";
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                    Logger.i("服务器返回的json格式不是约定好的格式");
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
     * Works like collect in reverse. On success it also posts NOTIFY_COLLECT on the default
     * EventBus, so subscribers of that event can react.
     */
    private void cancelCollect(String product_id) {
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("IndexBase/cancelCollect").setParams("product_id", product_id).setParams("type", GOOD_TYPE).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                try {
                    isCollect = "0";
                    tb_toolbar.setRightImage(R.drawable.icon_heart);
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_COLLECT"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                    Logger.i("服务器返回的json格式不是约定好的格式");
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
     * The dialog is stored in a field so addShoppingCartWithGoodID can close it after a successful
     * add. If attr_ids is empty, the dialog stays open and shows a prompt.
     */
    private void popAttrDialog(String product_id, String goodName, String price, List<AttrBean> attrBeans) {
        attrDialog = new AttrDialog(this, goodName, price, attrBeans, product_id);
        attrDialog.setOnAddCartWithAttrListener(new AttrDialog.OnAddCartWithAttrListener() {
            @Override
            public void addCartWithAttr(String goodID, String attr_ids) {
                if (XStringUtils.isEmpty(attr_ids)) {
                    ToastUtils.showMessage("请选择规格");
                    return;
                }
                requestCombinationValue(goodID, attr_ids);
            }
        });
        attrDialog.show();
    }

    /**
     * 选择完属性后请求此接口，获取商品sku值，goodid----product_id
     */
    private void requestCombinationValue(final String goodID, String attr_ids) {
        // Turns the chosen attribute ids into a SKU. The returned id is passed on as skv_id, and
        // the cart call shows the progress dialog.
        new XRetrofitUtils.Builder().setUrl("HomePage/getCombinationValue").setParams("product_id", goodID).setParams("attr_ids", attr_ids).build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                CombinationValueBean combinationValueBean = JSONObject.parseObject(data, CombinationValueBean.class);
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

    /**
     * 加入到购物车
     */
    private void addShoppingCartWithGoodID(final String goodID, String skv_id) {
        // Needs goodDetailBean to be loaded, because b_id comes from its u_id. Callers reach this
        // method only after they have checked it.
        showprogressDialog();
        XRetrofitUtils.Builder builder;
        // An empty or "0" SKU id leaves out skv_id and adds the plain product. num is always 1.
        // Example: skv_id "37" sends product_id, b_id, skv_id=37 and num=1.
        if (XStringUtils.isEmpty(skv_id) || skv_id.equals("0")) {
            builder = new XRetrofitUtils.Builder().setUrl("Cart/addCart").setParams("product_id", goodID).setParams("b_id", goodDetailBean.getU_id()).setParams("num", "1");
        } else {
            builder = new XRetrofitUtils.Builder().setUrl("Cart/addCart").setParams("product_id", goodID).setParams("b_id", goodDetailBean.getU_id()).setParams("skv_id", skv_id).setParams("num", "1");
        }
        builder.build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("加入购物车成功");
                // The refresh_cart event lets cart screens update. After that, the specification
                // dialog is closed if it is still showing.
                EventBus.getDefault().post(new EventBusBundle("refresh_cart"));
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

    /**
     * First step of sharing. Type "4" fetches the share tip text, then getMineInfo keeps the
     * progress dialog open until the share window is ready.
     */
    private void getShare() {
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("Public/platform").setParams("type", "4").build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                HtmlBean htmlBean = JSON.parseObject(data, HtmlBean.class);
                String shareTip = htmlBean.getData();

                getMineInfo(shareTip);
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

    private void getMineInfo(final String tip) {
        // Fetches the user's profile for the avatar. The share URL combines the avatar with the
        // stored user's phone and goodID, and the share window is anchored on the toolbar.
        new XRetrofitUtils.Builder().setUrl("retailInfo/My").setParams("none", "").build().AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                // Errors while parsing the profile or opening the share window are caught here.
                // They are shown as error -3 and logged.
                try {
                    MineBean myBean = JSON.parseObject(data, MineBean.class);
                    String avatar = myBean.getHead_portrait();
                    ShareUtils.getInstance(GoodDetailActivity.this).showShareWindowx(tb_toolbar, new CommonUrl().shareDetial(avatar, CommonData.getUserInfo().getPhone(), goodID), tip);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                    Logger.i("服务器返回的json格式不是约定好的格式");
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
}
