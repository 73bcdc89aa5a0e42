/*
 * Shows a payment-success screen for a points order. Either start overload puts the order serial
 * number, and optionally a second order number, into the intent. onCreate binds the views first,
 * then initIntent fills in the message and decides whether the detail line is visible. The
 * title-bar back action and the main button both post an INTENT_POINT_MALL event on the default
 * EventBus, open HomeActivity and finish. The order button opens a web page at CommonUrl's
 * me_jifenout address.
 */
package com.norsavel.chilema_retailer.chilema.point;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.main.HomeActivity;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.webview.WebViewActivity;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;
import com.norsavel.chilema_retailer.common.widget.TitleBar;

import de.greenrobot.event.EventBus;

public class PointPaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private static final String ORDER_SN = "ORDER_SN";
    private static final String ORDER_NUM = "ORDER_NUM";
    private TitleBar titlebar_paysuccess;
    private TextView tv_sn_paysuccess;
    private TextView tv_detial_paysuccess;
    private SuperTextView stv_order_paysuccess;
    private SuperTextView stv_main_paysuccess;
    Intent intent;

    public static void start(Context context, String ordersn) {
        Intent intent = new Intent(context, PointPaySuccessActivity.class);
        intent.putExtra(ORDER_SN, ordersn);
        context.startActivity(intent);
    }

    public static void start(Context context, String ordersn, String orderNum) {
        Intent intent = new Intent(context, PointPaySuccessActivity.class);
        intent.putExtra(ORDER_SN, ordersn);
        intent.putExtra(ORDER_NUM, orderNum);
        context.startActivity(intent);
    }

    private void initIntent() {
        intent = getIntent();
        if (intent.getStringExtra(ORDER_SN) != null) {
            String order_num = intent.getStringExtra(ORDER_SN);
            tv_sn_paysuccess.setText("您的订单：" + order_num + " 已支付成功！");
            // The detail line is hidden first and shown again only when ORDER_NUM is also present.
            // The one-argument start therefore shows the serial-number message alone, while the
            // two-argument start also shows the detail line. Nothing changes when ORDER_SN is
            // missing, so ORDER_NUM on its own has no effect.
            tv_detial_paysuccess.setVisibility(View.GONE);
            if (intent.getStringExtra(ORDER_NUM) != null) {
                String order_num_detial = intent.getStringExtra(ORDER_NUM);
                tv_detial_paysuccess.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);
        initView();
        // Runs after initView because it writes to views that initView looks up.
        initIntent();
    }

    private void initView() {
        titlebar_paysuccess = (TitleBar) findViewById(R.id.titlebar_paysuccess);
        titlebar_paysuccess.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                // Takes the same three steps as the main button: post the event, start
                // HomeActivity, then finish this screen.
                EventBus.getDefault().post(new EventBusBundle("INTENT_POINT_MALL"));
               HomeActivity.start(PointPaySuccessActivity.this);
                finish();
            }
            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightSecondClick() {

            }
        });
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
            case R.id.stv_order_paysuccess:
                // A new CommonUrl is built only to read me_jifenout. This screen is not finished,
                // so it stays under the web view.
                WebViewActivity.start(PointPaySuccessActivity.this, new CommonUrl().me_jifenout);
                break;
            case R.id.stv_main_paysuccess:

                EventBus.getDefault().post(new EventBusBundle("INTENT_POINT_MALL"));
                HomeActivity.start(PointPaySuccessActivity.this);
                finish();
        }
    }
}
