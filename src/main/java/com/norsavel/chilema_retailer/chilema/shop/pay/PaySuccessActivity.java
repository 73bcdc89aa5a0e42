/*
 * Shows the screen for a successful payment. Three launch methods put different extras into the
 * intent, and those extras decide which lines appear and whether a coupon request is made.
 * onCreate binds the views, reads the intent and then posts two EventBus events so cart
 * subscribers can refresh. When product ids were passed, the server is asked for coupons, and a
 * non-empty result opens a coupon dialog tied to the BID extra. Back and the home button open
 * HomeActivity and finish this screen; the order button opens the order list without finishing.
 */
package com.norsavel.chilema_retailer.chilema.shop.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.chilema.mine.order.OrderListActivity;
import com.norsavel.chilema_retailer.chilema.shop.CouponBean;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.dialog.CouponLQDialog;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;
import com.norsavel.chilema_retailer.common.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private static final String ORDER_SN = "ORDER_SN";
    private static final String PICKUP_CODE = "PICKUP_CODE";
    private static final String ORDER_NUM = "ORDER_NUM";
    private TitleBar titlebar_paysuccess;
    private TextView tv_backupcode_paysuccess;
    private TextView tv_sn_paysuccess;
    private TextView tv_detial_paysuccess;
    private SuperTextView stv_order_paysuccess;
    private SuperTextView stv_main_paysuccess;
    /**
     * Set in initIntent and read again by requestShopCoupon, which therefore only runs after
     * initIntent has assigned it.
     */
    Intent intent;

    /**
     * Ignores form and jsonstr and passes only the serial, so with no P_ID extra the coupon
     * request returns at once.
     */
    public static void start(Context context, String order_sn, String form, String jsonstr) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra(ORDER_SN, order_sn);
        context.startActivity(intent);
    }

    /**
     * 自提单
     */
    public static void startPickup(Context context, String order_sn, String pickup_code, String BID, String P_ID) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra(ORDER_SN, order_sn);
        intent.putExtra(PICKUP_CODE, pickup_code);
        intent.putExtra("BID", BID);
        intent.putExtra("P_ID", P_ID);
        context.startActivity(intent);
    }

    /**
     * Only the presence of ORDER_NUM is used, to show the detail line; its value is never
     * displayed.
     */
    public static void start(Context context, String order_sn, String order_num, String BID, String P_ID) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra(ORDER_SN, order_sn);
        intent.putExtra(ORDER_NUM, order_num);
        intent.putExtra("BID", BID);
        intent.putExtra("P_ID", P_ID);
        context.startActivity(intent);
    }

    private void initIntent() {
        intent = getIntent();
        // Without a serial, none of the text is set and no coupon request is made.
        if (intent.getStringExtra(ORDER_SN) != null) {
            String order_sn = intent.getStringExtra(ORDER_SN);
            String pickup_code = intent.getStringExtra(PICKUP_CODE);
            if (!XStringUtils.isEmpty(pickup_code)) {
                tv_backupcode_paysuccess.setVisibility(View.VISIBLE);
                String code = "订单为自提订单 提货码为<font color='#e92d46'>" + pickup_code + "</font>";
                // The code is wrapped in a font tag so it renders in red through Html.fromHtml.
                Spanned spanned = Html.fromHtml(code);
                tv_backupcode_paysuccess.setText(spanned);
            }
            tv_sn_paysuccess.setText("您的订单：" + order_sn + " 已支付成功！");
            // Hidden by default and shown again only when ORDER_NUM is non-null, even if it is an
            // empty string.
            tv_detial_paysuccess.setVisibility(View.GONE);

            if (intent.getStringExtra(ORDER_NUM) != null) {
                tv_detial_paysuccess.setVisibility(View.VISIBLE);
            }
            requestShopCoupon();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);
        initView();
        initIntent();

        // Both events are posted on every onCreate, whatever the intent carries.
        EventBus.getDefault().post(new EventBusBundle("refresh_cart"));

        EventBus.getDefault().post(new EventBusBundle("notifyCartRefresh"));
    }

    private void initView() {
        titlebar_paysuccess = (TitleBar) findViewById(R.id.titlebar_paysuccess);
        titlebar_paysuccess.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onRightSecondClick() {

            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onBackClick() {
                // Back leads to the home screen rather than the previous one, so the payment flow
                // is not returned to.
                HomeActivity.start(PaySuccessActivity.this);
                finish();
            }
        });
        tv_backupcode_paysuccess = (TextView) findViewById(R.id.tv_backupcode_paysuccess);
        tv_sn_paysuccess = (TextView) findViewById(R.id.tv_sn_paysuccess);
        tv_detial_paysuccess = (TextView) findViewById(R.id.tv_detial_paysuccess);
        stv_order_paysuccess = (SuperTextView) findViewById(R.id.stv_order_paysuccess);
        stv_order_paysuccess.setOnClickListener(this);
        stv_main_paysuccess = (SuperTextView) findViewById(R.id.stv_main_paysuccess);
        stv_main_paysuccess.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_main_paysuccess:
                HomeActivity.start(this);
                finish();
                break;
            case R.id.stv_order_paysuccess:
                // The activity is not finished here, so pressing back from the order list comes
                // back to this screen.
                OrderListActivity.start(this);
                break;
        }
    }


    private void requestShopCoupon() {
        String rawIds = intent.getStringExtra("P_ID");
        // the short start() overload passes no product ids
        if (rawIds == null) {
            return;
        }
        // Strips brackets and splits on commas: "[12,15]" becomes "12,15" and then {"12","15"};
        // spaces are kept, so "[12, 15]" gives " 15".
        String strid = rawIds.replace("[", "");
        strid = strid.replace("]", "");
        String[] split = strid.split(",");
        List<String> p_id = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            p_id.add(split[i]);
        }
        // Posts identity=1, the split ids as the p_id list and the BID extra as retailer_id.
        new XRetrofitUtils.Builder()
                .setUrl("RetailInfo/distributionCouponsByWholesaler")
                .setParams("identity", "1")
                .setListParams("p_id", split)
                .setParams("retailer_id", getIntent().getStringExtra("BID"))
                .build()
                .AsynPostList(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        List<CouponBean> list = JSONObject.parseArray(result, CouponBean.class);
                        // An empty list shows no dialog; a null result from parseArray would throw
                        // at size().
                        if (list.size() != 0) {
                            new CouponLQDialog(PaySuccessActivity.this).showdialog(list, getIntent().getStringExtra("BID"));
                        }
                    }

                    @Override
                    public void onNoData() {
                        // Each failure callback only dismisses the progress dialog, so the user
                        // gets no coupon prompt and no error message.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }
                });
    }
}
