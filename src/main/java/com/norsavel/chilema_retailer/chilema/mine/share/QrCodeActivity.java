/*
 * Screen that shows the retailer's referral code and its QR image, lets the user copy the code,
 * and shares a registration link to WeChat friends or Moments. On creation it fetches
 * "retailInfo/erweima" and keeps the returned code in the field code, which later share links
 * embed. Sharing chains two requests: "Public/platform" with type 5 gives the share description,
 * then "retailInfo/My" gives the avatar and user name. CommonUrl.shareLRegister builds the link
 * from those plus code. One progress dialog spans the whole chain: getShare shows it and the
 * callbacks in getMineInfo dismiss it.
 */
package com.norsavel.chilema_retailer.chilema.mine.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.login.HtmlBean;
import com.norsavel.chilema_retailer.chilema.mine.MineBean;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.CommonUtils;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.wxapi.WxUtils;

public class QrCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_qrcode_qrcode, tv_x_qrcode, tv_reward_qrcode, tv_detial_qrcode,
            tv_wxfriend_qrcode, tv_wxcircle_qrcode;
    private LinearLayout ll_qrcode_qrcode;
    private ImageView iv_qrcode_qrcode;
    /**
     * Filled only when getQrInfo succeeds. A share started before that embeds this initial value.
     */
    private String code = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initView();
        // initView runs first, so the views the response writes into already exist when the
        // asynchronous result arrives.
        getQrInfo();
    }

    private void initView() {
        tv_qrcode_qrcode = (TextView) findViewById(R.id.tv_qrcode_qrcode);
        tv_qrcode_qrcode.setOnClickListener(this);
        iv_qrcode_qrcode = (ImageView) findViewById(R.id.iv_qrcode_qrcode);
        ll_qrcode_qrcode = (LinearLayout) findViewById(R.id.ll_qrcode_qrcode);
        tv_x_qrcode = (TextView) findViewById(R.id.tv_x_qrcode);
        tv_reward_qrcode = (TextView) findViewById(R.id.tv_reward_qrcode);
        tv_wxfriend_qrcode = (TextView) findViewById(R.id.tv_wxfriend_qrcode);
        tv_wxfriend_qrcode.setOnClickListener(this);
        tv_wxcircle_qrcode = (TextView) findViewById(R.id.tv_wxcircle_qrcode);
        tv_wxcircle_qrcode.setOnClickListener(this);
        tv_detial_qrcode = (TextView) findViewById(R.id.tv_detial_qrcode);
        tv_detial_qrcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qrcode_qrcode:
                // The copied text is the displayed code, which getQrInfo sets to the same value as
                // the field code.
                CommonUtils.copy(this, tv_qrcode_qrcode.getText().toString());
                break;
            case R.id.tv_wxfriend_qrcode:
                // false sends the share to WeChat friends and true sends it to Moments, through
                // the branch in getMineInfo.
                getShare(false);
                break;
            case R.id.tv_wxcircle_qrcode:
                getShare(true);
                break;
        }
    }

    private void getQrInfo() {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("retailInfo/erweima")//url  不包含IP地址
                .setParams("none", "")//参数  因为此接口无参数，所以随便写一个参数就可以了
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {//异步请求
                    @Override
                    public void onNetWorkError() {//网络错误
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String response) {
                        dismissProgressDialog();
                        // A reply that does not match QrBean is caught here. The user sees error
                        // number -3 and a log line notes the unexpected JSON format, so the screen
                        // stays open with an empty code.
                        try {
                            QrBean qrBean = JSON.parseObject(response, QrBean.class);
                            // The field is updated before the view, so the copy action and later
                            // shares both see the new code.
                            code = qrBean.getCode();
                            ImageLoad.loadImage(qrBean.getPath(), iv_qrcode_qrcode);
                            tv_qrcode_qrcode.setText(code);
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
     * This method shows no dialog of its own. It dismisses the one getShare opened, in each of its
     * callbacks. isCircle and data are passed through unchanged from getShare.
     */
    private void getMineInfo(boolean isCircle, String data) {
        new XRetrofitUtils.Builder()
                .setUrl("retailInfo/My")//url  不包含IP地址
                .setParams("none", "")//参数  因为此接口无参数，所以随便写一个参数就可以了
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {//异步请求
                    @Override
                    public void onNetWorkError() {//网络错误
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String response) {
                        dismissProgressDialog();
                        try {
                            MineBean mineBean = JSON.parseObject(response, MineBean.class);
                            String head_portrait = mineBean.getHead_portrait();
                            String user_name = mineBean.getUser_name();
                            // Both branches share the same link, title and description; only the
                            // WeChat target differs.
                            if (isCircle) {
                                // The link carries the avatar, the user name and the referral
                                // code, the title is fixed, and data from the platform request
                                // becomes the description.
                                WxUtils.getInstance().showShareCircleOfFrends(new CommonUrl().shareLRegister(head_portrait, user_name, code), "吃乐马", data);
                            }else {
                                WxUtils.getInstance().showShareFrends(new CommonUrl().shareLRegister(head_portrait, user_name, code), "吃乐马", data);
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

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }
                });
    }

    private void getShare(boolean isCircle) {
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Public/platform")//url  不包含IP地址
                .setParams("type", "5")//参数
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {//异步请求
                    @Override
                    public void onNetWorkError() {//网络错误
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The dialog is left open on purpose: the chain continues into
                        // getMineInfo, which closes it when the second request ends.
                        HtmlBean htmlBean = JSON.parseObject(response, HtmlBean.class);
                        String data = htmlBean.getData();
                        getMineInfo(isCircle, data);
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
