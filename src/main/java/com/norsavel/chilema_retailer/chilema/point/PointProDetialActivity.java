/*
 * Shows one points-mall product, loaded by the id passed through start(), and lets the user add it
 * to or remove it from their collection, or redeem it. onCreate binds the views first and then
 * reads the id, which triggers the detail request. Its success callback fills the text fields, the
 * HTML detail WebView and the image banner, and sets is_collection. The heart icon reads
 * is_collection to choose between the add and cancel requests, and each of those updates the flag
 * and the icon again. The redeem button hands pointId to PointHttpUtils.payPoint.
 */
package com.norsavel.chilema_retailer.chilema.point;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.StatusBarUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;
import com.norsavel.chilema_retailer.module.goods.FullImageActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PointProDetialActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key that start() writes the product id under and initIntent() reads it back
     * from.
     */
    private static final String ID = "ID";
    private ImageView iv_default_pointprodetial;//默认图片
    private BGABanner bga_pointprodetial;//图片画廊
    private ImageView iv_back_pointprodetial;//返回
    private ImageView iv_collect_pointprodetial;//收藏
    private ImageView iv_cart_pointprodetial;//购物车
    private TextView tv_proname_pointprodetial;//商品名称
    private TextView tv_propdesc_pointprodetial;//产品描述
    private TextView tv_price_pointprodetial;//积分价格
    private TextView tv_originalprice_pointprodetial;//商品原价
    private TextView tv_store_pointprodetial;//库存
    private WebView webview_pointprodetial;//图文详情
    private SuperTextView stv_exchange_pointprodetial;//积分兑换

    /**
     * Product id sent with every request on this screen; it stays empty when the intent has no id,
     * and the collect and redeem taps then send the empty string.
     */
    private String pointId = "";
    /**
     * True when the product is in the user's collection; it is set from the detail response and
     * flipped by a successful add or cancel, and it decides which request a heart tap sends.
     */
    private boolean is_collection = false;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, PointProDetialActivity.class);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }

    /**
     * The id is read only when the extra is present; without it no detail request is made and the
     * views keep their layout defaults.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent.getStringExtra(ID) != null) {
            pointId = intent.getStringExtra(ID);
            getPointProDetial(pointId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_pointprodetial);
        // initView must run before initIntent, because the detail callback writes into the view
        // fields, which would still be null otherwise.
        initView();
        initIntent();
    }

    private void initView() {
        iv_default_pointprodetial = findViewById(R.id.iv_default_pointprodetial);
        bga_pointprodetial = findViewById(R.id.bga_pointprodetial);
        iv_back_pointprodetial = findViewById(R.id.iv_back_pointprodetial);
        iv_back_pointprodetial.setOnClickListener(this);
        iv_collect_pointprodetial = findViewById(R.id.iv_collect_pointprodetial);
        iv_collect_pointprodetial.setOnClickListener(this);
        iv_cart_pointprodetial = findViewById(R.id.iv_cart_pointprodetial);
        iv_cart_pointprodetial.setOnClickListener(this);
        tv_proname_pointprodetial = findViewById(R.id.tv_proname_pointprodetial);
        tv_propdesc_pointprodetial = findViewById(R.id.tv_propdesc_pointprodetial);
        tv_price_pointprodetial = findViewById(R.id.tv_price_pointprodetial);
        tv_originalprice_pointprodetial = findViewById(R.id.tv_originalprice_pointprodetial);
        tv_store_pointprodetial = findViewById(R.id.tv_store_pointprodetial);
        webview_pointprodetial = findViewById(R.id.webview_pointprodetial);
        stv_exchange_pointprodetial = findViewById(R.id.stv_exchange_pointprodetial);
        stv_exchange_pointprodetial.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_pointprodetial:
                finish();
                break;
            // The current is_collection value picks the request, so a tap on an already collected
            // product sends the cancel request and a tap on an uncollected one sends the add
            // request.
            case R.id.iv_collect_pointprodetial:
                if (is_collection) {
                    cancelCollect(pointId);
                } else {
                    collect(pointId);
                }
                break;
            case R.id.iv_cart_pointprodetial:
                break;
            case R.id.stv_exchange_pointprodetial:
                // A new PointHttpUtils is built with this activity on each tap, and the redeem
                // request goes through it using the current pointId.
                PointHttpUtils pointHttpUtils = new PointHttpUtils(PointProDetialActivity.this);
                pointHttpUtils.payPoint(pointId);
                break;
        }
    }

    /**
     * Shows the progress dialog and posts the id to the detail endpoint; every callback dismisses
     * the dialog. Any exception during parsing or view binding, such as a null bean from an
     * unparsable body, is caught and shows the error-code -3 toast.
     */
    private void getPointProDetial(String id) {
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("IndexBase/integralMallDetail")
                .setParams("id", id)
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    dismissProgressDialog();
                    PointProDetialBean bean = JSON.parseObject(result, PointProDetialBean.class);
                    String title = bean.getTitle();
                    String desc = bean.getDesc();
                    String requiredIntegral = bean.getRequired_integral();
                    String marketPrice = bean.getMarket_price();
                    String stock = bean.getStock();
                    String content = bean.getContent();
                    // This flag is stored before the icon is chosen, so later heart taps send the
                    // matching request.
                    is_collection = bean.isIs_collection();
                    List<String> rotationMap = bean.getRotation_map();

                    if (is_collection) {
                        iv_collect_pointprodetial.setImageResource(R.drawable.icon_heart2white);
                    } else {
                        iv_collect_pointprodetial.setImageResource(R.drawable.icon_heart2);
                    }
                    tv_proname_pointprodetial.setText(title);
                    tv_propdesc_pointprodetial.setText(desc);
                    // The points value is wrapped in a font color and three nested big tags, so a
                    // value of "500" appears as a large colored 500 followed by the plain word 积分.
                    Spanned spanned = Html.fromHtml("<font color='#e92d46'><big><big><big>" +
                            requiredIntegral + "</big></big></big></font>" +
                            " 积分");//设置字体颜色
                    tv_price_pointprodetial.setText(spanned);
                    tv_originalprice_pointprodetial
                            .setText(XStringUtils.addGrayDelete("市场价" + marketPrice));
                    tv_store_pointprodetial.setText("库存：" + stock + "件");
                    WebSettings settings = webview_pointprodetial.getSettings();
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//图片适应webview大小
                    webview_pointprodetial.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                    settings.setSupportZoom(false);//不支持缩放
                    // A style block is put in front of the server HTML so that paragraphs, images
                    // and the body have no padding or margin, and images fill the view width with
                    // auto height. With loadDataWithBaseURL, relative links in the content resolve
                    // against the given base.
                    webview_pointprodetial.loadDataWithBaseURL("http://www.shop.example", "<style> p{padding:0px; margin:0px;} " +
                            "img{ width:100% !important; height:auto; padding:0px; margin:0px; }" +
                            " body{padding:0px; margin:0px; !important}" +
                            "</style>" + content, "text/html", "utf-8", null);

                    // The banner is shown only when there is at least one image; a null or empty
                    // list shows the default picture instead.
                    if (rotationMap != null && rotationMap.size() > 0) {
                        bga_pointprodetial.setVisibility(View.VISIBLE);
                        iniCirclePic(bga_pointprodetial, (ArrayList<String>) rotationMap);
                        iv_default_pointprodetial.setVisibility(View.GONE);
                    } else {
                        iv_default_pointprodetial.setVisibility(View.VISIBLE);
                        bga_pointprodetial.setVisibility(View.GONE);
                    }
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
        });
    }

    /**
     * Builds a list with one empty string per image URL, for example three empty strings for three
     * URLs, and passes it as setData's second list so that it matches the image list in length.
     * Each page loads its URL with FIT_XY scaling, and a tap opens FullImageActivity with the
     * whole list at the tapped position.
     */
    private void iniCirclePic(BGABanner mBanner, final ArrayList<String> circlepic) {
        final ArrayList<String> list1 = new ArrayList<>();
        for (int i = 0; i < circlepic.size(); i++) {
            list1.add("");
        }
        mBanner.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, final int position) {
                ImageView imageView = (ImageView) itemView;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoad.loadImage((String) model, imageView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the list is null or empty, the tap does nothing.
                        if (circlepic != null && circlepic.size() > 0) {
                            FullImageActivity.start(PointProDetialActivity.this, circlepic, position);
                        }
                    }
                });
            }
        });
        mBanner.setData(circlepic, list1);
    }

    /**
     * Posts the product id with type "2" to the add-collection endpoint. On success, the toast,
     * the flag and the icon are updated without reading the response body. Server errors, network
     * errors and empty responses only close the dialog and leave is_collection unchanged.
     */
    private void collect(String id) {
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("IndexBase/addCollect")
                .setParams("product_id", id)
                .setParams("type", "2")
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                try {
                    ToastUtils.showMessage("收藏成功");
                    is_collection = true;
                    iv_collect_pointprodetial.setImageResource(R.drawable.icon_heart2white);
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
        });
    }

    /**
     * Posts the same id and type "2" to the cancel endpoint. On success it clears the flag,
     * restores the outline heart and posts a NOTIFY_COLLECT event on the default EventBus; the add
     * path does not post that event. Failure callbacks only close the dialog.
     */
    private void cancelCollect(String id) {
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("IndexBase/cancelCollect")
                .setParams("product_id", id)
                .setParams("type", "2")
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                try {
                    is_collection = false;
                    iv_collect_pointprodetial.setImageResource(R.drawable.icon_heart2);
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
        });
    }

}
