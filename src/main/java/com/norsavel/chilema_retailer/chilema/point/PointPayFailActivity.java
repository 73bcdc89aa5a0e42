/*
 * Shows a payment-failure screen for one order. start puts the order serial number into the launch
 * intent, and onCreate builds the views before initIntent reads that extra, because the message is
 * written into tv_sn_payfail. The title-bar back action and the back button both just finish the
 * activity.
 */
package com.norsavel.chilema_retailer.chilema.point;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;
import com.norsavel.chilema_retailer.common.widget.TitleBar;

public class PointPayFailActivity extends BaseActivity implements View.OnClickListener {
    private static final String ORDER_SN = "ORDER_SN";
    private TitleBar titlebar_payfail;
    private TextView tv_sn_payfail;
    private SuperTextView stv_back_payfail;

    public static void start(Context context, String ordersn) {
        Intent intent = new Intent(context, PointPayFailActivity.class);
        intent.putExtra(ORDER_SN, ordersn);
        context.startActivity(intent);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // If the extra is absent, the text view keeps its layout default. For "A123", the message
        // places A123 between the order label and the failure notice and adds a second line about
        // contacting support.
        if (intent.getStringExtra(ORDER_SN) != null) {
            String order_num = intent.getStringExtra(ORDER_SN);
            tv_sn_payfail.setText("您的订单：" + order_num + "未能支付成功" + "\n如有任何问题，请及时联系客服");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payfail);
        initView();
        // Must run after initView, otherwise tv_sn_payfail is still null when the text is set.
        initIntent();
    }

    private void initView() {
        titlebar_payfail = (TitleBar) findViewById(R.id.titlebar_payfail);
        titlebar_payfail.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightSecondClick() {

            }
        });
        tv_sn_payfail = (TextView) findViewById(R.id.tv_sn_payfail);
        stv_back_payfail = (SuperTextView) findViewById(R.id.stv_back_payfail);
        stv_back_payfail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stv_back_payfail) {
            finish();

        }
    }
}
