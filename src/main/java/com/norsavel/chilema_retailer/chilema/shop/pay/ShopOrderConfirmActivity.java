/*
 * Runs checkout for one wholesaler's cart. It reads a ShopOrderConfirmBean, the cart ids and the
 * business id from the launching Intent, shows the products, postage and amount due, and lets the
 * buyer pick delivery, pickup date, coupon and invoice details through bottom popups. The choices
 * collect in the shared orderComfirmUpBean, while order_money and the picking method feed
 * dueMoney(), which the later amount-due refreshes read. Confirming validates the form, then calls
 * payPro() directly for the client pay types, or first runs getBalance() and the pay-password
 * dialog for a balance payment. Results from the client apps arrive as EventBus events that lead
 * to paysuccess() or payfail(), and payfail() also cancels the order on the server.
 */
package com.norsavel.chilema_retailer.chilema.shop.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.caller.BankABCCaller;
import com.jungly.gridpasswordview.GridPasswordView;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.address.list.AddressDetialBean;
import com.norsavel.chilema_retailer.chilema.mine.address.list.AddressListActivity;
import com.norsavel.chilema_retailer.chilema.mine.paypass.SetPayPassActivity;
import com.norsavel.chilema_retailer.chilema.point.BalancePayBean;
import com.norsavel.chilema_retailer.chilema.point.PayInfoBean;
import com.norsavel.chilema_retailer.chilema.point.PointProOrderActivity;
import com.norsavel.chilema_retailer.chilema.shop.CalculateCouponBean;
import com.norsavel.chilema_retailer.chilema.shop.CouponBean;
import com.norsavel.chilema_retailer.chilema.shop.popuadapter.DistributionAdapter;
import com.norsavel.chilema_retailer.chilema.shop.popuadapter.InvoiceContentPopuAdapter;
import com.norsavel.chilema_retailer.chilema.shop.popuadapter.InvoiceHeadertPopuAdapter;
import com.norsavel.chilema_retailer.chilema.shop.popuadapter.IsInvoicePopuAdapter;
import com.norsavel.chilema_retailer.chilema.shop.popuadapter.OrderPopuAdapter;
import com.norsavel.chilema_retailer.chilema.shop.popuadapter.TimeAdapter;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.MD5Utils;
import com.norsavel.chilema_retailer.common.utils.TimeUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.AddressView;
import com.norsavel.chilema_retailer.common.widget.ArrorText;
import com.norsavel.chilema_retailer.common.widget.PayChoose;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;
import com.norsavel.chilema_retailer.wxapi.WxUtils;
import com.norsavel.chilema_retailer.zfbapi.ZFBUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ShopOrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    private AddressView avz_proorder;
    private RecyclerView rv_pro_proorder;
    private ArrorText at_freight_proorder;
    private ArrorText at_distribution_proorder;
    private ArrorText at_coupon_proorder;
    private ArrorText at_time_proorder;
    private ArrorText at_isinvoice_proorder;
    private ArrorText at_invoicetype_proorder;
    private ArrorText at_invoicedetial_proorder;
    private ArrorText at_invoiceheader_proorder;
    private EditText et_companyname_proorder;
    private EditText et_name_proorder;
    private EditText et_taxnum_proorder;
    private EditText et_message_proorder;
    private TextView tv_pronum_proorder,tv_allprice_proorder,tv_all_pointorder,tv_postage_proorder,tv_zaddress_proorder,tv_coupon_proorder,tv_shop_proorder;
    private PayChoose pc_proorder;
    private SuperTextView stv_confirm_proorder;
    /**
     * Intent extra keys shared by start() and iniIntent(). If the bean extra is missing, iniIntent
     * fails at getAddress().
     */
    public static final String SHOP_ORDER_CONFIRM_DATA = "shopOrderConfirmBean";
    public static final String CIDS = "CIDS";
    public static final String BID = "BID";
    /**
     * Cart ids as one string from the Intent, sent unchanged to the coupon lookup, the coupon
     * recalculation and the order. The coupon row refuses to open its popup when this or bid is
     * empty.
     */
    private String cids = "";
    private String bid = "";
    /**
     * Second number in the freight text built from R.string.order_postage_price, after postage.
     * Both go through Float.parseFloat, so a non-numeric value throws whenever postage is charged.
     */
    private String express_amount = "";
    /**
     * Read once from the bean and never replaced. dueMoney subtracts this value even after a
     * coupon recalculation has shown its own postage.
     */
    private String postage = "";//运费
    private ShopOrderConfirmBean shopOrderConfirmBean;
    private AddressDetialBean address;
    /**
     * Request body for Order/payOrder, filled in steps: the picking method in onCreate and the
     * distribution popup, the pickup time in the time popup, the coupon id when the coupon popup
     * closes, and the rest when confirm is pressed. getBalance adds the hashed pay password.
     */
    private OrderComfirmUpBean orderComfirmUpBean = new OrderComfirmUpBean();
    /**
     * Set from each Order/payOrder reply and empty until then. cancel() sends order_id, and the
     * success and fail screens receive order_sn.
     */
    private String order_id = "";
    private String order_sn = "";
    /**
     * Starts as the bean's order_money and is replaced by each coupon recalculation; postage is
     * always included, and dueMoney() takes it off for self pickup.
     */
    private String order_money = "";
    /**
     * Taken from the payOrder reply and passed on only to the self-pickup success screen.
     */
    private String pickup_code = "";
    private LinearLayout ll_company_proorder;
    private LinearLayout ll_person_proorder;
    private LinearLayout ll_goodsInfo_shopOrderConfirm;
    private LinearLayout ll_invoice;
    /**
     * Mirrors picking method "2". Only the distribution popup sets it, and paysuccess reads it to
     * choose between the pickup and delivery success screens.
     */
    private boolean isPickup = false;
    /**
     * Product ids gathered from the bean's product list in iniIntent. paysuccess passes its
     * toString form, so ids 12 and 15 become "[12, 15]".
     */
    private List<String> ListCids = new ArrayList<>();


    /**
     * Launches the screen with the confirm bean, which travels as a Serializable extra, plus the
     * cart ids and the business id as strings.
     */
    public static void start(Context context,ShopOrderConfirmBean shopOrderConfirmBean,String cids,String b_id){
        Intent intent = new Intent(context,ShopOrderConfirmActivity.class);
        intent.putExtra(SHOP_ORDER_CONFIRM_DATA,shopOrderConfirmBean);
        intent.putExtra(CIDS,cids);
        intent.putExtra(BID,b_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_confirm);
        EventBus.getDefault().register(this);

        // These currentPosition fields are assigned through their class names, so they are static
        // and keep the last selection across screen instances. Resetting them to 0 makes each
        // popup start on its first row, and makes the coupon popup mean no coupon until a row is
        // tapped.
        InvoiceHeadertPopuAdapter.currentPosition = 0;
        InvoiceContentPopuAdapter.currentPosition = 0;
        IsInvoicePopuAdapter.currentPosition = 0;
        OrderPopuAdapter.currentPosition = 0;
        TimeAdapter.currentPosition = 0;
        DistributionAdapter.currentPosition = 0;

        // initView must run first, because iniIntent writes into the views it looks up.
        initView();
        init();

        //默认选择快递
        orderComfirmUpBean.setPicking_method("1");

    }

    private void initView() {
        avz_proorder = (AddressView) findViewById(R.id.avz_proorder);
        // The address row opens the address list. An address delivered with the ADDRESS_INFO key
        // is applied in notifyAddress.
        avz_proorder.setOnAddressClickListener(new AddressView.OnAddressClickListener() {
            @Override
            public void OnAddressClick() {
                AddressListActivity.startFromCart(ShopOrderConfirmActivity.this);
            }
        });

        rv_pro_proorder = (RecyclerView) findViewById(R.id.rv_pro_proorder);
        // Vertical scrolling is turned off for the product list, so the list takes no scroll
        // gestures of its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_pro_proorder.setLayoutManager(linearLayoutManager);

        // Every row that opens a popup uses this activity as its click listener, and onClick
        // switches on the view id. The freight row gets no listener and only shows text.
        at_freight_proorder = (ArrorText) findViewById(R.id.at_freight_proorder);
        at_distribution_proorder = (ArrorText) findViewById(R.id.at_distribution_proorder);
        at_distribution_proorder.setOnClickListener(this);
        at_coupon_proorder = (ArrorText) findViewById(R.id.at_coupon_proorder);
        at_coupon_proorder.setOnClickListener(this);
        at_time_proorder = (ArrorText) findViewById(R.id.at_time_proorder);
        at_time_proorder.setOnClickListener(this);
        at_isinvoice_proorder = (ArrorText) findViewById(R.id.at_isinvoice_proorder);
        at_isinvoice_proorder.setOnClickListener(this);
        at_invoicetype_proorder = (ArrorText) findViewById(R.id.at_invoicetype_proorder);
        at_invoicetype_proorder.setOnClickListener(this);
        at_invoicedetial_proorder = (ArrorText) findViewById(R.id.at_invoicedetial_proorder);
        at_invoicedetial_proorder.setOnClickListener(this);
        at_invoiceheader_proorder = (ArrorText) findViewById(R.id.at_invoiceheader_proorder);
        at_invoiceheader_proorder.setOnClickListener(this);
        et_companyname_proorder = (EditText) findViewById(R.id.et_companyname_proorder);
        et_name_proorder = (EditText) findViewById(R.id.et_name_proorder);
        et_taxnum_proorder = (EditText) findViewById(R.id.et_taxnum_proorder);
        et_message_proorder = (EditText) findViewById(R.id.et_message_proorder);

        tv_pronum_proorder = (TextView) findViewById(R.id.tv_pronum_proorder);
        tv_allprice_proorder = (TextView) findViewById(R.id.tv_allprice_proorder);
        tv_all_pointorder = (TextView) findViewById(R.id.tv_all_pointorder);
        tv_postage_proorder = (TextView) findViewById(R.id.tv_postage_proorder);
        tv_zaddress_proorder = (TextView) findViewById(R.id.tv_zaddress_proorder);
        tv_coupon_proorder = (TextView) findViewById(R.id.tv_coupon_proorder);
        tv_shop_proorder = (TextView) findViewById(R.id.tv_shop_proorder);

        ll_company_proorder = (LinearLayout) findViewById(R.id.ll_company_proorder);
        ll_person_proorder = (LinearLayout) findViewById(R.id.ll_person_proorder);
        ll_goodsInfo_shopOrderConfirm = (LinearLayout) findViewById(R.id.ll_goodsInfo_shopOrderConfirm);
        ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);

        tv_all_pointorder = (TextView) findViewById(R.id.tv_all_pointorder);

        // PayChoose reports the pay type number that onClick and payPro branch on.
        pc_proorder = (PayChoose) findViewById(R.id.pc_proorder);
        stv_confirm_proorder = (SuperTextView) findViewById(R.id.stv_confirm_proorder);
        stv_confirm_proorder.setOnClickListener(this);

    }

    private void init() {
        iniIntent();
    }

    /**
     * Fills the screen from the Intent: the address view, the product list and count, the freight
     * text, the goods total and the starting amount due, then requests the pickup address. Prices
     * go through Float.parseFloat, so a null or non-numeric total_money or order_money throws
     * here.
     */
    private void iniIntent() {
        Intent intent = getIntent();
        cids = intent.getStringExtra(CIDS);
        bid = intent.getStringExtra(BID);
        shopOrderConfirmBean = (ShopOrderConfirmBean) intent.getSerializableExtra(SHOP_ORDER_CONFIRM_DATA);

        // A bean without an address shows the empty address view, and confirm then stops with a
        // toast until an address is chosen.
        address = shopOrderConfirmBean.getAddress();
        if (address != null) {
            avz_proorder.showAddress();
            avz_proorder.setAddressDetial(address);
        }else {
            avz_proorder.showNone();
        }


        // Ids are gathered before the emptiness check, so an empty or null list leaves ListCids
        // empty.
        List<ShopOrderConfirmBean.ProductListBean> productList = shopOrderConfirmBean.getProductList();
        if (productList != null) {
            for (int i = 0;i<productList.size();i++ ) {
                ListCids.add(productList.get(i).getId());
            }
        }

        String corporate_name = shopOrderConfirmBean.getCorporate_name();
        // With no products, the list, count and shop name stay unset and only a toast is shown;
        // the rest of the setup still runs.
        if (productList != null && productList.size() > 0) {
            tv_shop_proorder.setText(corporate_name);
            ShopOrderProAdapter shopOrderProAdapter = new ShopOrderProAdapter(this, productList);
            rv_pro_proorder.setAdapter(shopOrderProAdapter);
            tv_pronum_proorder.setText(shopOrderProAdapter.getNum() + "");
        }else {
            ToastUtils.showMessage("商品信息获取错误，请返回重试");
        }

        express_amount = shopOrderConfirmBean.getExpress_amount();
        postage = shopOrderConfirmBean.getPostage();
        //包邮状态：2 为已包邮，其余按运费计算
        int postage_status = shopOrderConfirmBean.getPostage_status();
        String total_money = shopOrderConfirmBean.getTotal_money();
        order_money = shopOrderConfirmBean.getOrder_money();

        // With free shipping, postage and express_amount are never parsed here, so they can be
        // absent without error.
        if (postage_status == 2) {
            at_freight_proorder.setContent("已包邮");
            tv_postage_proorder.setText("0.00");

        }else {
            // order_postage_price takes two floats, postage and then express_amount; cart_price
            // takes one.
            String string1 = getResources().getString(R.string.order_postage_price);
            String s1 = String.format(string1, Float.parseFloat(postage),Float.parseFloat(express_amount));
            at_freight_proorder.setContent(s1);

            String string2 = getResources().getString(R.string.cart_price);
            String s2 = String.format(string2, Float.parseFloat(postage));
            tv_postage_proorder.setText(s2);
        }

        String string3 = getResources().getString(R.string.cart_price);
        String s3 = String.format(string3, Float.parseFloat(total_money));
        tv_allprice_proorder.setText(s3);


        // The first amount due is order_money itself, because delivery is the default and
        // order_money already includes postage. dueMoney is not usable yet, since the picking
        // method is set only after init returns.
        String string4 = getResources().getString(R.string.cart_price);
        String s4 = String.format(string4, Float.parseFloat(order_money));
        Spanned spanned = Html.fromHtml("需支付：<font color='#e92d46'><big>" + s4 + "</big></font> 元");

        tv_all_pointorder.setText(spanned);


        // The pickup address is fetched at once, so it is ready when self pickup is chosen later.
        getBusinessAddress(bid);
    }

    /**
     * Posts b_id to Order/getBusinessAddress and shows the pickup_address field of the JSON reply
     * after a label. Every outcome closes the progress dialog, but only success changes the view.
     */
    private void getBusinessAddress(String b_id) {
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Order/getBusinessAddress")
                .setParams("b_id",b_id)
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                // fastjson's getString returns null for a missing key, so in that case the label
                // is followed by the text null.
                JSONObject jsonObject = JSON.parseObject(result);
                String pickup_address = jsonObject.getString("pickup_address");
                tv_zaddress_proorder.setText("自提地址：" + pickup_address);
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
     * A single handler serves every clickable row and the confirm button. Each popup case builds
     * its option list here. The order of each list matters, because the popups decide by position
     * or by exact text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Position 0 is "否" and hides the invoice block; position 1 shows it.
            case R.id.at_isinvoice_proorder:
                List<String> contents1 = new ArrayList<>();
                contents1.add("否");
                contents1.add("是");
                showInvoicePopu(at_isinvoice_proorder,contents1);
                break;
            // Position 0, "企业", shows the company fields and position 1 the personal name field.
            // Confirm compares the row text with "企业".
            case R.id.at_invoiceheader_proorder:
                List<String> contents2 = new ArrayList<>();
                contents2.add("企业");
                contents2.add("个人");
                showInvoiceHeaderPopu(at_invoiceheader_proorder,contents2);
                break;
            case R.id.at_invoicedetial_proorder:
                List<String> contents3 = new ArrayList<>();
                contents3.add("商品明细");
                contents3.add("商品类别");
                showInvoiceContentPopu(at_invoicedetial_proorder,contents3);
                break;
            // The option texts must stay exactly "快递" and "自提", because the popup compares the
            // tapped text with "快递".
            case R.id.at_distribution_proorder:
                List<String> contents4 = new ArrayList<>();
                contents4.add("快递");
                contents4.add("自提");
                showDistributionContentPopu(at_invoicedetial_proorder,contents4);
                break;
            // Offers six dates, from TimeUtils.StringData(0) to StringData(5). The chosen text is
            // stored as the pickup time exactly as shown.
            case R.id.at_time_proorder:
                List<String> contents5 = new ArrayList<>();
                contents5.add(TimeUtils.StringData(0));
                contents5.add(TimeUtils.StringData(1));
                contents5.add(TimeUtils.StringData(2));
                contents5.add(TimeUtils.StringData(3));
                contents5.add(TimeUtils.StringData(4));
                contents5.add(TimeUtils.StringData(5));
                showTimePopu(at_time_proorder,contents5);
                break;
            // The coupon list needs both ids, so a missing extra stops here with a toast instead
            // of a request.
            case R.id.at_coupon_proorder:
                if (XStringUtils.isEmpty(cids) || XStringUtils.isEmpty(bid)) {
                    ToastUtils.showMessage("信息初始化失败，请重新下单");
                }else {
                    getCoupon(cids,bid);
                }
                break;
            // Checks run in this order, each returning with a toast: address, then invoice fields
            // when an invoice is wanted, then the pickup date for self pickup. The bean is filled
            // between the invoice and pickup checks, so a failed pickup check leaves it partly
            // updated until the next press overwrites it.
            case R.id.stv_confirm_proorder:
                if (address == null) {
                    ToastUtils.showMessage("请选择地址");
                    return;
                }

                //下单
                if (at_isinvoice_proorder.getContent().trim().equals("是")) {
                    // The header row text decides which fields are required: "企业" needs a company
                    // name and a tax number, and any other text needs a personal name.
                    if (at_invoiceheader_proorder.getContent().equals("企业")) {
                        String taxnum = et_taxnum_proorder.getText().toString();
                        String companyname = et_companyname_proorder.getText().toString();
                        if (XStringUtils.isEmpty(companyname)) {
                            ToastUtils.showMessage("请填写发票公司名称");
                            return;
                        }
                        if (XStringUtils.isEmpty(taxnum)) {
                            ToastUtils.showMessage("请填写纳税人识别号");
                            return;
                        }
                    }else {
                        String name = et_name_proorder.getText().toString();
                        if (XStringUtils.isEmpty(name)) {
                            ToastUtils.showMessage("请填写个人姓名");
                            return;
                        }

                    }
                }//是否要发票选是


                // address was checked for null above. It comes from the Intent bean or from an
                // ADDRESS_INFO event.
                orderComfirmUpBean.setAddress_id(address.getAddress_id());
                orderComfirmUpBean.setCids(cids);
                orderComfirmUpBean.setB_id(bid);
                // The pay type is stored as text, so type 2 becomes "2".
                orderComfirmUpBean.setPay_type(pc_proorder.getPayType()+"");
                orderComfirmUpBean.setLeave_comments(et_message_proorder.getText().toString());


                if (at_isinvoice_proorder.getContent().trim().equals("是")) {
                    orderComfirmUpBean.setIs_invoice("1");
                } else {
                    orderComfirmUpBean.setIs_invoice("0");
                }

                // Invoice type, content and header are sent whether or not an invoice was asked
                // for; is_invoice tells the server which case applies.
                orderComfirmUpBean.setInvoice_type(at_invoicetype_proorder.getContent());
                orderComfirmUpBean.setInvoice_content(at_invoicedetial_proorder.getContent());
                // Header "1" sends the company name and the tax number. Header "2" sends the
                // personal name as i_name and leaves i_number as it was.
                if (at_invoiceheader_proorder.getContent().equals("企业")) {
                    orderComfirmUpBean.setInvoice("1");
                    orderComfirmUpBean.setI_name(et_companyname_proorder.getText().toString());
                    orderComfirmUpBean.setI_number(et_taxnum_proorder.getText().toString());
                } else {
                    orderComfirmUpBean.setInvoice("2");
                    orderComfirmUpBean.setI_name(et_name_proorder.getText().toString());
                }

                // Self pickup needs a date from the time popup; delivery ignores the pickup time.
                if (orderComfirmUpBean.getPicking_method().equals("2") && XStringUtils.isEmpty(orderComfirmUpBean.getPickup_time())) {
                    ToastUtils.showMessage("请选择提货日期");
                    return;
                }

                // The client pay types go straight to payPro; any other type is a balance payment,
                // which asks for the pay password first and then calls payPro with it.
                if (pc_proorder.getPayType() == 2) {    //如果付款方式是支付宝
                    payPro();
                }else if (pc_proorder.getPayType() == 1){   //如果付款方式是微信
                    payPro();
                }else if (pc_proorder.getPayType() == 5){   //农行掌上银行
                    payPro();
                }else {
                    // The balance path passes the amount that dueMoney computes, so the dialog
                    // shows the pickup-adjusted total. For example, order_money 58.50 with postage
                    // 6 for self pickup shows "52.50".
                    getBalance(dueMoney());
                }

                break;
        }
    }

    /**
     * Loads the usable coupons for these cart ids and this business, then opens the coupon popup.
     * A reply that is not a JSON array of coupons ends in the catch with a toast, and onNoData
     * shows a toast without a popup.
     */
    private void getCoupon(String cids, String b_id) {
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Order/getCouponByWholesaler")
                .setParams("cids", cids)
                .setParams("b_id", b_id)
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                try {
                    List<String> contents = new ArrayList<String>();
                    List<CouponBean> couponBeens = JSON.parseArray(result, CouponBean.class);

                    for (int i = 0; i < couponBeens.size(); i++) {
                        contents.add("满" + couponBeens.get(i).getFull_money() + "减" + couponBeens.get(i).getMinus_money());
                    }

                    // A no-coupon row and a blank CouponBean both go in at index 0, so each popup
                    // position indexes both lists alike. With two server coupons, row 2 maps to
                    // the second coupon and row 0 to coupon id "0".
                    contents.add(0, "暂不使用优惠券");
                    couponBeens.add(0, new CouponBean());

                    showCouponPopu(at_coupon_proorder,contents,couponBeens);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                    Logger.i("服务器返回的json格式不是约定好的格式");
                }
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
                ToastUtils.showMessage("您没有可用的优惠券");//不显示弹窗
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Bottom popup for whether an invoice is wanted. Like the other popups, it dims the window to
     * alpha 0.3 while shown and restores 1 in its dismiss listener, so any way of closing it, a
     * touch outside included, undims the screen.
     */
    public void showInvoicePopu(View anchor, final List<String> contents) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popu_invoice, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.3f;
        getWindow().setAttributes(params);
        final TextView tv_close_popu_invoice = (TextView) view.findViewById(R.id.tv_close_popu_invoice);
        RecyclerView rv_coupon_popu = (RecyclerView) view.findViewById(R.id.rv_coupon_popu);
        rv_coupon_popu.setLayoutManager(new LinearLayoutManager(this));
        final IsInvoicePopuAdapter isInvoicePopuAdapter = new IsInvoicePopuAdapter(this, contents);
        rv_coupon_popu.setAdapter(isInvoicePopuAdapter);
        isInvoicePopuAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // Writing currentPosition through the instance sets the static field, so the
                // choice survives closing and is the highlighted row next time.
                isInvoicePopuAdapter.currentPosition = position;
                isInvoicePopuAdapter.notifyDataSetChanged();
                if (isInvoicePopuAdapter.currentPosition == 0) {
                    at_isinvoice_proorder.setContent(contents.get(position).toString());
                    ll_invoice.setVisibility(View.GONE);
                } else {
                    at_isinvoice_proorder.setContent(contents.get(position).toString());
                    ll_invoice.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_close_popu_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Bottom popup for the invoice content. The tapped text becomes the row content, which confirm
     * sends as invoice_content, and nothing else changes.
     */
    public void showInvoiceContentPopu(View anchor, final List<String> contents) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popu_invoice_content, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.3f;
        getWindow().setAttributes(params);
        final TextView tv_close_popu_sortcontent = (TextView) view.findViewById(R.id.tv_close_popu_invoicecontent);
        RecyclerView rv_coupon_popu = (RecyclerView) view.findViewById(R.id.rv_coupon_popu);
        rv_coupon_popu.setLayoutManager(new LinearLayoutManager(this));
        final InvoiceContentPopuAdapter invoiceContentPopuAdapter = new InvoiceContentPopuAdapter(this, contents);
        rv_coupon_popu.setAdapter(invoiceContentPopuAdapter);
        invoiceContentPopuAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                invoiceContentPopuAdapter.currentPosition = position;
                invoiceContentPopuAdapter.notifyDataSetChanged();
                at_invoicedetial_proorder.setContent(contents.get(position).toString());
            }
        });

        tv_close_popu_sortcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Bottom popup for the invoice header type. Besides setting the row text, it swaps the company
     * and personal input blocks, with position 0 meaning company.
     */
    public void showInvoiceHeaderPopu(View anchor, final List<String> contents) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popu_invoice_header, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.3f;
        getWindow().setAttributes(params);
        final TextView tv_close_popu_invoiceheader = (TextView) view.findViewById(R.id.tv_close_popu_invoiceheader);
        RecyclerView rv_coupon_popu = (RecyclerView) view.findViewById(R.id.rv_coupon_popu);
        rv_coupon_popu.setLayoutManager(new LinearLayoutManager(this));
        final InvoiceHeadertPopuAdapter invoiceHeadertPopuAdapter = new InvoiceHeadertPopuAdapter(this, contents);
        rv_coupon_popu.setAdapter(invoiceHeadertPopuAdapter);
        invoiceHeadertPopuAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                invoiceHeadertPopuAdapter.currentPosition = position;
                invoiceHeadertPopuAdapter.notifyDataSetChanged();
                at_invoiceheader_proorder.setContent(contents.get(position).toString());
                if (position == 0) {
                    ll_company_proorder.setVisibility(View.VISIBLE);
                    ll_person_proorder.setVisibility(View.GONE);
                }else {
                    ll_company_proorder.setVisibility(View.GONE);
                    ll_person_proorder.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_close_popu_invoiceheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Submits orderComfirmUpBean to Order/payOrder and branches on the pay type. For 1 (WeChat), 2
     * (Alipay) and 5 (the ABC mobile bank app) it hands payInfo to that client. Their outcome
     * comes back through the NOTIFY_PAY_SUCCESS and NOTIFY_PAY_FAIL events below. Any other type
     * is a balance payment sent with the pay password, so the order is already paid.
     */
    private void payPro() {
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Order/payOrder")
                .setObjectParams(orderComfirmUpBean)
                .build();
        xRetrofitUtils.AsynPostByBean(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                dismissProgressDialog();
                try {
                    // PAY_TYPE is set to 1 on every reply before parsing, whatever pay type
                    // follows.
                    ZFBUtils.PAY_TYPE = 1;
                    PayInfoBean payInfoBeans = JSON.parseObject(result, PayInfoBean.class);
                    // The order ids are kept in fields because the success and fail handlers run
                    // later, from events, and need them.
                    order_id = payInfoBeans.getOrder_id();
                    order_sn = payInfoBeans.getOrder_sn();
                    pickup_code = payInfoBeans.getPickup_code();

                    if (pc_proorder.getPayType() == 1) {//微信
                        if (payInfoBeans != null) {
                            try {
                                // WXPay can throw JSONException on a payinfo it cannot read. It is
                                // caught here, so the order stays created but no payment is
                                // started.
                                WxUtils.getInstance().WXPay(payInfoBeans.getPayinfo());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (pc_proorder.getPayType() == 2) { //zfb
                        if (payInfoBeans != null) {
                            new ZFBUtils(ShopOrderConfirmActivity.this).startZfb(payInfoBeans.getPayinfo());
                        }
                    } else if(pc_proorder.getPayType() == 5){   //农行掌上银行
                        if (payInfoBeans != null) {
                            // The mobile bank app is launched only when the check passes.
                            // Otherwise a toast is shown and this path starts no payment.
                            if (BankABCCaller.isBankABCAvaiable(ShopOrderConfirmActivity.this)) {  //判断客户端是否安装掌上银行
                                BankABCCaller.startBankABC(ShopOrderConfirmActivity.this,"com.norsavel.chilema_retailer",
                                        "com.norsavel.chilema_retailer.CeShiActivity","pay",payInfoBeans.getPayinfo());
                            } else {
                                ToastUtils.showMessage("没安装农行掌银，或已安装农行掌银版本不支持");
                            }
                        }
                    } else {
                        // Goes straight to the success screen without waiting for any event.
                        paysuccess();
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

    /**
     * Bottom popup of pickup dates. A tap sets both the row text and the pickup_time that the
     * confirm check requires for self pickup. Closing without a tap keeps any earlier date.
     */
    public void showTimePopu(View anchor, final List<String> contents) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popu_time, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.3f;
        getWindow().setAttributes(params);
        final TextView tv_close_popu_time = (TextView) view.findViewById(R.id.tv_close_popu_time);
        RecyclerView rv_coupon_popu = (RecyclerView) view.findViewById(R.id.rv_time);
        rv_coupon_popu.setLayoutManager(new LinearLayoutManager(this));
        final TimeAdapter timeAdapter = new TimeAdapter(this, contents);
        rv_coupon_popu.setAdapter(timeAdapter);
        timeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                timeAdapter.currentPosition = position;
                timeAdapter.notifyDataSetChanged();
                at_time_proorder.setContent(contents.get(position).toString());
                orderComfirmUpBean.setPickup_time(contents.get(position).toString());

            }
        });
        tv_close_popu_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Bottom popup for choosing delivery or self pickup. From the tapped text, a tap sets the
     * picking method, the row visibility and isPickup, and also the shown postage and amount due
     * when postage is charged.
     */
    public void showDistributionContentPopu(View anchor, final List<String> contents) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popu_distribution, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.3f;
        getWindow().setAttributes(params);
        final TextView tv_close_popu_distribation = (TextView) view.findViewById(R.id.tv_close_popu_distribation);
        RecyclerView rv_distribution_popu = (RecyclerView) view.findViewById(R.id.rv_distribution_popu);
        rv_distribution_popu.setLayoutManager(new LinearLayoutManager(this));
        final DistributionAdapter distributionAdapter = new DistributionAdapter(this, contents);
        rv_distribution_popu.setAdapter(distributionAdapter);
        distributionAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                distributionAdapter.currentPosition = position;
                distributionAdapter.notifyDataSetChanged();
                at_distribution_proorder.setContent(contents.get(position).toString());
                if (contents.get(position).toString().equals("快递")) {//快递
                    at_time_proorder.setVisibility(View.GONE);
                    tv_zaddress_proorder.setVisibility(View.GONE);
                    orderComfirmUpBean.setPicking_method("1");
                    at_freight_proorder.setVisibility(View.VISIBLE);

                    // When postage is charged, the amount due goes back to order_money, which
                    // includes postage and any coupon.
                    if (shopOrderConfirmBean.getPostage_status() != 2) {
                        String postage = shopOrderConfirmBean.getPostage();
                        // The raw postage string from the bean is shown here, not a formatted
                        // price.
                        tv_postage_proorder.setText(postage);

                        Spanned spanned = Html.fromHtml("需支付：<font color='#e92d46'><big>￥" + dueMoney() + "</big></font> 元");
                        tv_all_pointorder.setText(spanned);
                    }
                    // isPickup is set last in each branch, so paysuccess follows the most recent
                    // tap.
                    isPickup = false;
                } else {//自提2，快递1
                    at_time_proorder.setVisibility(View.VISIBLE);
                    tv_zaddress_proorder.setVisibility(View.VISIBLE);
                    orderComfirmUpBean.setPicking_method("2");
                    at_freight_proorder.setVisibility(View.GONE);

                    // For self pickup, postage is taken off order_money (coupon included). For
                    // example, 105.00 - 5.00 is shown as "100.00".
                    if (shopOrderConfirmBean.getPostage_status() != 2) {
                        String postage = shopOrderConfirmBean.getPostage();

                        // Both values are checked as numeric first because dueMoney parses them.
                        // If either is not numeric, the old postage and amount stay on screen.
                        if (XStringUtils.isStringAreNum(order_money) && XStringUtils.isStringAreNum(postage)) {
                            tv_postage_proorder.setText("0.00");

                            Spanned spanned = Html.fromHtml("需支付：<font color='#e92d46'><big>￥" + dueMoney() + "</big></font> 元");
                            tv_all_pointorder.setText(spanned);
                        }
                    }
                    isPickup = true;
                }
            }
        });
        tv_close_popu_distribation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Bottom popup of coupons with no close button; it closes with a touch outside or the back
     * key. The choice takes effect only on dismissal, when the selected row is recalculated on the
     * server and stored as coupon_id.
     */
    public void showCouponPopu(View anchor, final List<String> contents, final List<CouponBean> couponBeans) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popu_coupon, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.3f;
        getWindow().setAttributes(params);
        RecyclerView rv_coupon_popu = (RecyclerView) view.findViewById(R.id.rv_coupon_popu);
        rv_coupon_popu.setLayoutManager(new LinearLayoutManager(this));
        final OrderPopuAdapter orderPopuAdapter = new OrderPopuAdapter(this, contents);
        rv_coupon_popu.setAdapter(orderPopuAdapter);
        orderPopuAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                orderPopuAdapter.currentPosition = position;
                orderPopuAdapter.notifyDataSetChanged();
                at_coupon_proorder.setContent(contents.get(position).toString());
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

                // The static position is read rather than a local value, so closing without a tap
                // reapplies the previous choice, or no coupon after the reset in onCreate.
                // Position 0 sends coupon id "0" explicitly.
                if (OrderPopuAdapter.currentPosition == 0) {
                    calculateCoupon("0");
                    orderComfirmUpBean.setCoupon_id("0");
                } else {
                    calculateCoupon(couponBeans.get(OrderPopuAdapter.currentPosition).getId());
                    orderComfirmUpBean.setCoupon_id(couponBeans.get(OrderPopuAdapter.currentPosition).getId());
                }
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Opens the matching success screen with the order number and the ListCids text, then finishes
     * this screen.
     */
    private void paysuccess() {
        if(isPickup){
            PaySuccessActivity.startPickup(this,order_sn,pickup_code,bid,ListCids.toString());
        }else {
            PaySuccessActivity.start(this,order_sn,ListCids.toString(),bid,ListCids.toString());
        }
        finish();
    }

    /**
     * The amount that Order/payOrder charges, in two decimals: order_money, less the postage for
     * self pickup (picking method "2") when postage is charged.
     */
    private String dueMoney() {
        // Throws on a null or non-numeric order_money.
        float due = Float.parseFloat(order_money);
        if (orderComfirmUpBean.getPicking_method().equals("2") && shopOrderConfirmBean.getPostage_status() != 2) {
            due = due - Float.parseFloat(postage);
        }
        // %.2f rounds to two decimals using the default locale, so 58.5 minus 6 gives "52.50".
        return String.format("%.2f", due);
    }

    /**
     * Posts the cart ids, the business id and coupon_id ("0" for none) to Order/useCoupon. It
     * replaces order_money with the returned total, so later dueMoney calls and the delivery popup
     * use the discounted amount.
     */
    private void calculateCoupon(String coupon_id) {
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Order/useCoupon")
                .setParams("cids",cids)
                .setParams("b_id",bid)
                .setParams("coupon_id",coupon_id)
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                try {
                    final CalculateCouponBean calculateCouponBean = JSON.parseObject(result, CalculateCouponBean.class);

                    // order_money must be set before dueMoney runs a few lines below, because
                    // dueMoney reads the field.
                    order_money = calculateCouponBean.getOrder_money();
                    String minus_money = calculateCouponBean.getMinus_money();
                    // This postage is a local that hides the field. Only the display uses it, and
                    // dueMoney keeps subtracting the bean's postage.
                    String postage = calculateCouponBean.getPostage();
                    int postage_status = calculateCouponBean.getPostage_status();

                    Spanned spanned = Html.fromHtml("需支付：<font color='#e92d46'><big>￥" + dueMoney() + "</big></font> 元");

                    tv_all_pointorder.setText(spanned);

                    // Free shipping shows zero postage and a zero discount. Otherwise the returned
                    // postage, the freight text and the minus_money discount are shown.
                    if (postage_status == 2) {
                        tv_postage_proorder.setText("￥0.00");
                        at_freight_proorder.setContent("已包邮");
                        tv_coupon_proorder.setText("- 0.00");
                    }else {
                        tv_postage_proorder.setText(postage);

                        String string1 = getResources().getString(R.string.order_postage_price);
                        String s1 = String.format(string1, Float.parseFloat(postage),Float.parseFloat(express_amount));
                        at_freight_proorder.setContent(s1);

                        tv_coupon_proorder.setText("- " + minus_money);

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

    /**
     * Each EventBusBundle is delivered to all three subscriber methods, which filter by key. An
     * ADDRESS_INFO bundle replaces the address that confirm uses and refreshes the address view.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyAddress(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("ADDRESS_INFO")) {
            Bundle bundle = eventBusBundle.getBundle();
            address = bundle.getParcelable("ADDRESS_INFO");
            avz_proorder.setAddressDetial(address);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate, so events no longer reach a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Asks Order/getMemberBalance about the amount due. If the member has a pay password, the
     * dialog shows the amount and the balance, and each finished entry is MD5-hashed into the bean
     * before payPro. Without a password, the set-password screen opens and no order is placed.
     */
    private void getBalance(final String order_money) {
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Order/getMemberBalance")
                .setParams("order_money", order_money)
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                try {
                    final BalancePayBean balancePayBean = JSON.parseObject(result, BalancePayBean.class);
                    if (balancePayBean.isPay_password()) {//判断有没有支付密码
                        //余额
                        final String balance = balancePayBean.getBalance();

                        showPayPassDialog(order_money, balance, new PointProOrderActivity.DialogButtonClick() {
                            @Override
                            public void onInputFinifsh(String pass) {
                                String encrypt = MD5Utils.encrypt(pass);
                                orderComfirmUpBean.setPay_password(encrypt);
                                payPro();
                            }
                        });

                    }else {
                        SetPayPassActivity.start(ShopOrderConfirmActivity.this);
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

    /**
     * Centered dialog with the price, the balance and a grid password field. Only a complete entry
     * reaches the callback; partial changes are ignored, and cancel only closes the dialog.
     */
    public void showPayPassDialog(String price, String balance,
                                  final PointProOrderActivity.DialogButtonClick dialogButtonClick) {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_balancepay, null, false);
        TextView tv_cancel_yuepay = (TextView) view.findViewById(R.id.tv_cancel_yuepay);
        TextView tv_price_yuepay = (TextView) view.findViewById(R.id.tv_price_yuepay);
        tv_price_yuepay.setText("￥" + price);
        TextView tv_account_yuepay = (TextView) view.findViewById(R.id.tv_account_yuepay);
        Spanned balance_span = Html.fromHtml("当前账户余额 <font color='#e92d46'>￥" + balance + "</font>");
        tv_account_yuepay.setText(balance_span);

        GridPasswordView gpv_yuepay_pass = (GridPasswordView) view.findViewById(R.id.gpv_yuepay_pass);
        gpv_yuepay_pass.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                if (dialogButtonClick != null) {
                    dialogButtonClick.onInputFinifsh(psw);
                }
            }
        });
        tv_cancel_yuepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // The window is sized and given a transparent background before setView and show, so the
        // layout fills the width on a see-through background.
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Callback that receives the entered pay password. showPayPassDialog takes the same-shaped
     * interface from PointProOrderActivity instead.
     */
    public interface DialogButtonClick{
        void onInputFinifsh(String pass);
    }

    /**
     * A NOTIFY_PAY_SUCCESS event from a client payment opens the success screen and finishes this
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void paySuccess(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("NOTIFY_PAY_SUCCESS")) {
            paysuccess();
        }
    }

    /**
     * Logs every received key, then on NOTIFY_PAY_FAIL cancels the order on the server and opens
     * the fail screen.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payFail(EventBusBundle eventBusBundle) {
        Logger.i("--------------------eventBusBundle.getKey():" + eventBusBundle.getKey());
        if (eventBusBundle.getKey().equals("NOTIFY_PAY_FAIL")) {
            Logger.i("--------------------NOTIFY_PAY_FAIL");
            payfail();
        }
    }

    /**
     * cancel() only starts its request, so the fail screen opens and this screen finishes without
     * waiting for the reply.
     */
    private void payfail() {
        cancel();
        PayFailActivity.start(this,order_sn);
        finish();
    }

    /**
     * Posts order_id, b_id and type "1" to Order/cancelPay, and on success posts the refresh_cart
     * and notifyCartRefresh events. order_id is filled by payPro, so before an order exists the id
     * sent is empty.
     */
    private void cancel() {
        showprogressDialog();
        XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("Order/cancelPay")
                .setParams("id", order_id)
                .setParams("b_id", bid)
                .setParams("type", "1")
                .build();
        xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                EventBus.getDefault().post(new EventBusBundle("refresh_cart"));
                EventBus.getDefault().post(new EventBusBundle("notifyCartRefresh"));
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
