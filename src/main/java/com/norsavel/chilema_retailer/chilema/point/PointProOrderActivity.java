/*
 * Shows a checkout screen for buying one product with points plus postage, and submits that order.
 * onCreate registers with EventBus, builds the views, then fills them from a JSON PayPointBean
 * passed in the INFO extra by start. Confirming first checks the address. Pay types 1 and 2 send
 * the order directly; any other type first fetches the member balance and asks for a payment
 * password, whose MD5 hash goes with the order. Payment results from those flows arrive as
 * EventBus keys that open the success or fail screen, and order_id and order_sn from the order
 * response link these steps.
 */
package com.norsavel.chilema_retailer.chilema.point;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jungly.gridpasswordview.GridPasswordView;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.address.list.AddressDetialBean;
import com.norsavel.chilema_retailer.chilema.mine.address.list.AddressListActivity;
import com.norsavel.chilema_retailer.chilema.mine.paypass.SetPayPassActivity;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.MD5Utils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.widget.AddressView;
import com.norsavel.chilema_retailer.common.widget.PayChoose;
import com.norsavel.chilema_retailer.common.widget.PayOrderText;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;
import com.norsavel.chilema_retailer.wxapi.WxUtils;
import com.norsavel.chilema_retailer.zfbapi.ZFBUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PointProOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key shared by start and initIntent; its value is the whole PayPointBean
     * serialized as JSON.
     */
    private static final String INFO = "INFO";
    private AddressView avz_pointorder;
    private RecyclerView rv_pro_pointorder;
    private PayOrderText pot_freight_pointorder;
    private PayOrderText pot_intergal_pointorder;
    private TextView tv_all_pointorder;
    private PayChoose pc_pointorder;
    private SuperTextView stv_confirm_pointorder;
    /**
     * The delivery address used for the order, set from the bean and replaced by notifyAddress;
     * onClick refuses to submit while it is null, so payPointOrder can read its id.
     */
    private AddressDetialBean address;
    private PayPointBean payPointBean;
    /**
     * Product id sent as "id" when ordering; it stays empty if the bean carries no product.
     */
    private String pointPtoId = "";
    private TextView tv_sellNum_pointorder;
    private TextView tv_score_pointorder;
    private TextView tv_freight_pointorder;
    /**
     * order_id and order_sn are only filled by a successful payPointOrder response; cancel sends
     * order_id and the success and fail screens receive order_sn.
     */
    private String order_id;
    private String order_sn;
    /**
     * Remembered so paysuccess can close the password dialog after a balance payment completes.
     */
    private AlertDialog payPassDialog;

    /**
     * Callers must pass the PayPointBean JSON, because initIntent parses nothing else.
     */
    public static void start(Context context,String info){
        Intent intent = new Intent(context,PointProOrderActivity.class);
        intent.putExtra(INFO,info);
        context.startActivity(intent);
    }

    /**
     * Must run after initView, since it writes into the views found there. A missing extra leaves
     * payPointBean null, and onClick later reports that with a toast.
     */
    private void initIntent() {
        Intent intent = getIntent();
        String info = intent.getStringExtra(INFO);
        if (info!=null){
            payPointBean = JSON.parseObject(info,PayPointBean.class);
            // Without an address the AddressView shows its empty state, and confirming then asks
            // the user to pick one.
            address = payPointBean.getAddress();
            PayPointBean.ProductBean product = payPointBean.getProduct();
            if (address!=null){
                avz_pointorder.showAddress();
                avz_pointorder.setAddressDetial(address);
            }else {
                avz_pointorder.showNone();
            }
            if (product!=null){
                pointPtoId = product.getId();
                String integral = product.getRequired_integral();
                String postage = product.getPostage();
                // The adapter takes a list, so the single product is wrapped in a one-element
                // list; the item count is fixed at 1 to match.
                List<PayPointBean.ProductBean> productBeanList = new ArrayList<>();
                productBeanList.add(product);
                PointOrderaProAdapter pointOrderaProAdapter = new PointOrderaProAdapter(this,productBeanList);
                rv_pro_pointorder.setAdapter(pointOrderaProAdapter);
                pot_intergal_pointorder.setContent(integral);
                pot_freight_pointorder.setContent("￥"+product.getPostage());
                tv_sellNum_pointorder.setText("共1件");
                tv_score_pointorder.setText(integral+"积分");
                tv_freight_pointorder.setText("￥"+product.getPostage());
                // For example, postage "10" and integral "500" render as 需支付 ￥10 + 500积分 in a red,
                // larger font; both values are inserted into the HTML string as received.
                Spanned ha = Html.fromHtml("需支付 <font color='#e92d46'><big>￥"+postage
                        +" + "+integral
                        +"积分</big></font>");
                tv_all_pointorder.setText(ha);
            }else {
                ToastUtils.showMessage("商品信息获取错误，请返回重试");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointproorder);
        // Registered before any view or network work and unregistered in onDestroy. Every
        // subscriber below receives every EventBusBundle and filters by key.
        EventBus.getDefault().register(this);
        initView();
        initIntent();
    }

    private void initView() {
        avz_pointorder = (AddressView) findViewById(R.id.avz_pointorder);
        // Opens the address list. An ADDRESS_INFO event then reaches notifyAddress, which replaces
        // the address used for ordering.
        avz_pointorder.setOnAddressClickListener(new AddressView.OnAddressClickListener() {
            @Override
            public void OnAddressClick() {
                AddressListActivity.startFromCart(PointProOrderActivity.this);
            }
        });
        rv_pro_pointorder = (RecyclerView) findViewById(R.id.rv_pro_pointorder);
        rv_pro_pointorder.setLayoutManager(new LinearLayoutManager(this));
        pot_freight_pointorder = (PayOrderText) findViewById(R.id.pot_freight_pointorder);
        pot_freight_pointorder.setTitle("运费");
        pot_intergal_pointorder = (PayOrderText) findViewById(R.id.pot_intergal_pointorder);
        pot_intergal_pointorder.setTitle("积分");
        tv_all_pointorder = (TextView) findViewById(R.id.tv_all_pointorder);
        pc_pointorder = (PayChoose) findViewById(R.id.pc_pointorder);
        pc_pointorder.findViewById(R.id.rl_abc_pc).setVisibility(View.GONE);   // no bank pay for points
        stv_confirm_pointorder = (SuperTextView) findViewById(R.id.stv_confirm_pointorder);
        stv_confirm_pointorder.setOnClickListener(this);
        tv_sellNum_pointorder = (TextView) findViewById(R.id.tv_sellNum_pointorder);
        tv_score_pointorder = (TextView) findViewById(R.id.tv_score_pointorder);
        tv_freight_pointorder = (TextView) findViewById(R.id.tv_freight_pointorder);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.stv_confirm_pointorder:
                //点击按钮进行传值，首先要判断地址信息是否完整
                //其次判断支付信息是否完整
                //最后将数据传到后台
                //后台返回数据以后进行跳转。
                if (address==null){
                    ToastUtils.showMessage("请选择地址");
                }else if (pc_pointorder.getPayType()!=2&&pc_pointorder.getPayType()!=1){
                    if (payPointBean!=null){
                        if (payPointBean.getProduct()!=null){
                            // The postage is the only money part of a points order, so it is what
                            // the balance check is asked about.
                            String postage = payPointBean.getProduct().getPostage();
                           //传到后台
                            getBalance(postage);
                        }else {
                            ToastUtils.showMessage("商品信息初始化失败，请返回重试");
                        }
                    }else {
                        ToastUtils.showMessage("订单信息初始化失败，请返回重试");
                    }

                }else {
                    //1微信，2支付宝
                    if (payPointBean!=null){
                        if (payPointBean.getProduct()!=null){
                            // An empty password is sent for pay types 1 and 2, because those
                            // payments finish in the external flow started after the response.
                            payPointOrder("");
                        }else {
                            ToastUtils.showMessage("商品信息初始化失败，请返回重试");
                        }
                    }else {
                        ToastUtils.showMessage("订单信息初始化失败，请返回重试");
                    }
                }
                break;
        }
    }



    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyAddress(EventBusBundle saveBundle) {
        // Stores the address without calling showAddress, so the view state set in initIntent is
        // left as it was.
        if (saveBundle.getKey().equals("ADDRESS_INFO")){
            //地址传输过来后，设置给addressView
            Bundle bundle = saveBundle.getBundle();
            address = bundle.getParcelable("ADDRESS_INFO");
            avz_pointorder.setAddressDetial(address);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * The posted order_money is also shown as the price in the password dialog. When the member
     * has no payment password, the user is sent to set one and no order is made; confirming again
     * restarts the check.
     */
    private void getBalance( final String order_money){
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Order/getMemberBalance")
                .setParams("order_money",order_money)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        try {
                            BalancePayBean balancePayBean = JSON.parseObject(result, BalancePayBean.class);
                            if (balancePayBean.isPay_password()){
                                String balance = balancePayBean.getBalance();
                                // Each completed password entry sends a new order request with the
                                // MD5 hash of the digits, so entering the password again
                                // resubmits.
                                showPayPassDialog(order_money, balance, new DialogButtonClick() {
                                    @Override
                                    public void onInputFinifsh(String pass) {
                                        String payPass = MD5Utils.encrypt(pass);
                                        payPointOrder(payPass);

                                    }
                                });
                            }else {
                                SetPayPassActivity.start(PointProOrderActivity.this);
                            }
                        }catch (Exception e){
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
     * pay_type is sent as text, for example "1". The response must carry order_sn, order_id and,
     * for types 1 and 2, a payinfo string that is handed to WxUtils or ZFBUtils.
     */
    private void payPointOrder(String paypass){
        //将数据传给后台进行支付订单
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Order/payIntegralOrder")
                .setParams("pay_type",""+pc_pointorder.getPayType())
                .setParams("address_id",address.getAddress_id())
                .setParams("id",pointPtoId)
                .setParams("pay_password",paypass)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissProgressDialog();
                        try {
                            // Set on the shared ZFBUtils class before the response is parsed, so
                            // it holds even when parsing then fails.
                            ZFBUtils.PAY_TYPE =2;
                            PayInfoBean payInfoBean = JSON.parseObject(result, PayInfoBean.class);

                            // Kept in fields because the later success or fail events need them
                            // after this callback has returned.
                            order_sn = payInfoBean.getOrder_sn();
                            order_id = payInfoBean.getOrder_id();
                           if (pc_pointorder.getPayType()==1){
                               //微信支付，将payinfo拿出来跟着
                               if (payInfoBean!=null){
                                   try {
                                       WxUtils.getInstance().WXPay(payInfoBean.getPayinfo());
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }
                               }


                           }else if (pc_pointorder.getPayType()==2){
                              //支付宝支付，将payinfo拿出来跟着
                              if (payInfoBean!=null){

                                  ZFBUtils zfbUtils = new ZFBUtils(PointProOrderActivity.this);
                                  zfbUtils.startZfb(payInfoBean.getPayinfo());
                              }

                           }else {
                               paysuccess();
                           }
                        }catch (Exception e){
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
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void paySuccess(EventBusBundle saveBundle) {
        if (saveBundle.getKey().equals("NOTIFY_POINT_PAY_SUCCESS")){
            //跳转到支付成功页面
            paysuccess();
        }
    }

    /**
     * Closes this checkout after opening the success screen, so going back does not return to a
     * paid order.
     */
    private void paysuccess() {
        if (payPassDialog != null) payPassDialog.dismiss();
        PointPaySuccessActivity.start(PointProOrderActivity.this,order_sn);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payFail(EventBusBundle saveBundle) {
        if (saveBundle.getKey().equals("NOTIFY_POINT_PAY_FAIL")){
            payfail();
        }
    }

    /**
     * Unlike paysuccess, this does not finish the activity, so the checkout stays under the fail
     * screen. cancel runs asynchronously and is not awaited before the fail screen starts.
     */
    private void payfail() {
        cancel();
        PointPayFailActivity.start(PointProOrderActivity.this,order_sn);
    }

    /**
     * Callback that receives the raw password once the grid is full; getBalance hashes it before
     * use.
     */
    public interface DialogButtonClick{
        void onInputFinifsh(String pass);
    }
    /**
     * The first argument is shown as the amount to pay and the second as the current account
     * balance, each prefixed with ￥.
     */
    public void showPayPassDialog(String balance, String myBalance,DialogButtonClick dialogButtonClick) {
        //输入支付密码
        AlertDialog builder = new AlertDialog.Builder(PointProOrderActivity.this).create();
        payPassDialog = builder;
        //设置内容
        View localView = LayoutInflater.from(PointProOrderActivity.this).inflate(R.layout.dialog_balancepay, null, false);
        TextView tv_cancel_yuepay = (TextView) localView.findViewById(R.id.tv_cancel_yuepay);
        TextView tv_price_yuepay = (TextView) localView.findViewById(R.id.tv_price_yuepay);
        TextView tv_account_yuepay = (TextView) localView.findViewById(R.id.tv_account_yuepay);
        GridPasswordView gpv_yuepay_pass = (GridPasswordView) localView.findViewById(R.id.gpv_yuepay_pass);
        //设置价格和信息
        tv_price_yuepay.setText("￥"+balance);
        Spanned ha = Html.fromHtml("当前账户余额 <font color='#e92d46'>￥"+myBalance
                +"</font>");
        tv_account_yuepay.setText(ha);
        gpv_yuepay_pass.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // The listener runs on every completed entry, so several submits are possible
                // while the dialog stays open.
                if (dialogButtonClick!=null){
                    dialogButtonClick.onInputFinifsh(psw);
                }

            }
        });
        tv_cancel_yuepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; no order has been sent at this point.
                builder.dismiss();
            }
        });
        //设置窗口
        Window window = builder.getWindow();
        // The transparent background and full-width layout let the inflated layout draw its own
        // frame; they are set on the window before show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置位置
        window.setGravity(Gravity.CENTER);

        builder.setView(localView);
        builder.show();
    }
    /**
     * Needs the order_id from a successful order response. Its result is ignored apart from hiding
     * the progress dialog.
     */
    private void cancel(){
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Order/cancelPay")
                .setParams("id",order_id)
                .setParams("b_id","")
                .setParams("type","2")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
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
}
