/*
 * onCreate binds the text view and the invite button, then calls getShareText. That method shows a
 * progress dialog and POSTs type "5" to Public/platform. Only onSuccess parses the reply into an
 * HtmlBean and shows its data. The other three callbacks just close the dialog, leaving the text
 * as the layout set it. The invite button opens QrCodeActivity whether or not the request has
 * finished.
 */
package com.norsavel.chilema_retailer.chilema.mine.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.login.HtmlBean;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

/**
 * The share entry of the Mine tab: shows the invite text (Public/platform type "5", the text the
 * invite shares carry) and leads on to the invite QR code screen.
 */
public class ShareActivity extends BaseActivity {

    /**
     * Filled only in onSuccess.
     */
    private TextView tv_content_share;
    private SuperTextView stv_invite_share;

    public static void start(Context context) {
        Intent intent = new Intent(context, ShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        tv_content_share = (TextView) findViewById(R.id.tv_content_share);
        stv_invite_share = (SuperTextView) findViewById(R.id.stv_invite_share);
        stv_invite_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs no data from the share text request.
                QrCodeActivity.start(ShareActivity.this);
            }
        });
        getShareText();
    }

    private void getShareText() {
        // All four callbacks below dismiss this dialog, so it closes on every outcome.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Public/platform")
                .setParams("type", "5")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String response) {
                        dismissProgressDialog();
                        // The whole response string is parsed as an HtmlBean, and its data is
                        // shown as plain text.
                        HtmlBean htmlBean = JSON.parseObject(response, HtmlBean.class);
                        tv_content_share.setText(htmlBean.getData());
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
