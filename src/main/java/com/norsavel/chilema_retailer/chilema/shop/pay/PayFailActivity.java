/*
 * Shows the screen for a failed payment: start() puts the order serial number into the intent, and
 * onCreate inflates the layout, binds the views and then reads that intent to build the message.
 * initView has to run before initIntent, because initIntent writes into tv_sn_payfail. Both the
 * title-bar back action and the back button only finish the activity, returning to whatever screen
 * is below it.
 */
package com.norsavel.chilema_retailer.chilema.shop.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;
import com.norsavel.chilema_retailer.common.widget.TitleBar;

public class PayFailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The extra key shared by start() and initIntent(); both must use the same string or the
     * serial is lost.
     */
    private static final String ORDER_SN = "ORDER_SN";
    private TitleBar titlebar_payfail;
    private TextView tv_sn_payfail;
    private SuperTextView stv_back_payfail;

    public static void start(Context context, String order_sn) {
        Intent intent = new Intent(context, PayFailActivity.class);
        intent.putExtra(ORDER_SN, order_sn);
        context.startActivity(intent);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // When no serial was passed, the text view keeps whatever text the layout gives it.
        if (intent.getStringExtra(ORDER_SN) != null) {
            String order_sn = intent.getStringExtra(ORDER_SN);
            tv_sn_payfail.setText("您的订单：" + order_sn + "未能支付成功\n如有任何问题，请及时联系客服");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payfail);
        initView();
        // Called after initView so that tv_sn_payfail is already bound when the message is set.
        initIntent();
    }

    private void initView() {
        titlebar_payfail = (TitleBar) findViewById(R.id.titlebar_payfail);
        titlebar_payfail.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onRightSecondClick() {

            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
        tv_sn_payfail = (TextView) findViewById(R.id.tv_sn_payfail);
        stv_back_payfail = (SuperTextView) findViewById(R.id.stv_back_payfail);
        stv_back_payfail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_back_payfail:
                finish();
                break;
        }
    }
}
