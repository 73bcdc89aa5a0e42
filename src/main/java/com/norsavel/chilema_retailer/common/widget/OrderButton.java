/*
 * Shows one row of order action buttons chosen by order type and runs each button's action.
 * setOrderType picks the row through an index list, and the other rows are hidden. setOrderId and
 * setTel fill fields that the click listeners read only when a button is tapped. Delete,
 * confirm-receipt and cancel first ask through a TipDialog, then send one request through handle.
 * On success, handle shows a toast and posts an EventBus event. The after-sale buttons open a
 * customer-service dialog with the stored phone number.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.evaluate.EvaluateActivity;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.dialog.KeFuDialog;
import com.norsavel.chilema_retailer.common.dialog.TipDialog;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderButton extends RelativeLayout {

    private SuperTextView stv_cancel_dfk;
    private SuperTextView stv_pay_dfk;
    private SuperTextView stv_payback_dfh;
    private SuperTextView stv_payback_dsh;
    private SuperTextView stv_wuliu_dsh;
    private SuperTextView stv_comfirm_dsh;
    private TextView tv_receivertime_dsh;
    private SuperTextView stv_payback_ywc;
    private SuperTextView stv_wuliu_ywc;
    private SuperTextView stv_evaluate_ywc;
    private SuperTextView stv_delete_pj;
    private SuperTextView stv_payback_pj;
    private SuperTextView stv_wuliu_pj;
    private SuperTextView stv_cancel_zt;
    private SuperTextView stv_payback_zt;
    /**
     * Indexed by order type: slot i holds the row shown for type i. Slots 0 and 5 are bare
     * LinearLayouts that are never added to this view, so types 0 and 5 show no row.
     */
    private List<LinearLayout> lists = new ArrayList<>();
    private LinearLayout ll_dfk_ob;
    private LinearLayout ll_dfh_ob;
    private LinearLayout ll_dsh_ob;
    private LinearLayout ll_ywc_ob;
    private LinearLayout ll_pj_ob;
    private LinearLayout ll_zt_ob;
    private Context context;
    /**
     * Read when a button is tapped, not when a listener is attached, so setOrderId must run before
     * the user can tap. Only the cancel buttons check for the empty initial value and show tip
     * instead of sending.
     */
    private String orderId = "";

    public OrderButton(Context context) {
        this(context, null);
    }

    public OrderButton(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Finds every row and button in the inflated layout, builds the type-to-row list, then
     * attaches the click listeners. Each row keeps the visibility the layout gives it until
     * setOrderType is first called.
     */
    public OrderButton(final Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.weight_orderbutton, this, true);
        ll_dfk_ob = (LinearLayout) findViewById(R.id.ll_dfk_ob);
        stv_cancel_dfk = (SuperTextView) findViewById(R.id.stv_cancel_dfk);
        stv_pay_dfk = (SuperTextView) findViewById(R.id.stv_pay_dfk);
        ll_dfh_ob = (LinearLayout) findViewById(R.id.ll_dfh_ob);
        stv_payback_dfh = (SuperTextView) findViewById(R.id.stv_payback_dfh);
        ll_dsh_ob = (LinearLayout) findViewById(R.id.ll_dsh_ob);
        stv_wuliu_dsh = (SuperTextView) findViewById(R.id.stv_wuliu_dsh);
        stv_payback_dsh = (SuperTextView) findViewById(R.id.stv_payback_dsh);
        stv_comfirm_dsh = (SuperTextView) findViewById(R.id.stv_comfirm_dsh);
        ll_ywc_ob = (LinearLayout) findViewById(R.id.ll_ywc_ob);
        tv_receivertime_dsh = (TextView) findViewById(R.id.tv_receivertime_dsh);
        stv_payback_ywc = (SuperTextView) findViewById(R.id.stv_payback_ywc);
        stv_wuliu_ywc = (SuperTextView) findViewById(R.id.stv_wuliu_ywc);
        stv_evaluate_ywc = (SuperTextView) findViewById(R.id.stv_evaluate_ywc);
        ll_pj_ob = (LinearLayout) findViewById(R.id.ll_pj_ob);
        stv_delete_pj = (SuperTextView) findViewById(R.id.stv_delete_pj);
        stv_payback_pj = (SuperTextView) findViewById(R.id.stv_payback_pj);
        stv_wuliu_pj = (SuperTextView) findViewById(R.id.stv_wuliu_pj);
        ll_zt_ob = (LinearLayout) findViewById(R.id.ll_zt_ob);
        stv_cancel_zt = (SuperTextView) findViewById(R.id.stv_cancel_zt);
        stv_payback_zt = (SuperTextView) findViewById(R.id.stv_payback_zt);

        // The order of these adds defines the mapping used by show, so inserting a row here shifts
        // every later order type by one.
        lists.add(new LinearLayout(context));
        lists.add(ll_dfk_ob);
        lists.add(ll_dfh_ob);
        lists.add(ll_dsh_ob);
        lists.add(ll_ywc_ob);
        lists.add(new LinearLayout(context));
        lists.add(ll_pj_ob);
        lists.add(ll_zt_ob);

        stv_pay_dfk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        stv_evaluate_ywc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the orderId current at click time, not the one held at construction.
                EvaluateActivity.start(context, orderId);
            }
        });

        stv_delete_pj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only from onSure; dismissing the dialog sends nothing.
                new TipDialog(context, "是否删除该订单", new TipDialog.DialogButtonClick() {
                    @Override
                    public void onSure() {
                        delete(context);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });

            }
        });

        stv_comfirm_dsh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks before confirming receipt; the request carries orderId as it is when the
                // user confirms.
                new TipDialog(context, "是否确认收货", new TipDialog.DialogButtonClick() {
                    @Override
                    public void onSure() {
                        confirm(context);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });



        // These three set listeners on separate buttons and share no state beyond the fields, so
        // their call order does not matter.
        handleWuliuBtn();
        handlePayBackBtn();

        handlrCancel();

    }

    private void handlrCancel() {
        stv_cancel_zt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog(context, "是否取消订单", new TipDialog.DialogButtonClick() {
                    @Override
                    public void onSure() {
                        // An empty id is rejected with the tip toast before any request is built.
                        if (XStringUtils.isEmpty(orderId)) {
                            ToastUtils.showMessage(tip);
                        } else {
                            cancel(context);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });

            }
        });

        stv_cancel_dfk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog(context, "是否取消订单", new TipDialog.DialogButtonClick() {
                    @Override
                    public void onSure() {
                        if (XStringUtils.isEmpty(orderId)) {
                            ToastUtils.showMessage(tip);
                        } else {
                            cancel(context);
                        }

                    }

                    @Override
                    public void onDismiss() {

                    }
                });

            }
        });

    }

    /**
     * Shown by both cancel confirmations when orderId is empty.
     */
    private static final String tip = "订单编号出现错误，请返回重试";



    /**
     * Each of the five rows with an after-sale button routes it to the same customer-service
     * dialog.
     */
    private void handlePayBackBtn() {
        stv_payback_dsh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toPayBackActivity();
            }
        });

        stv_payback_pj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toPayBackActivity();
            }
        });

        stv_payback_ywc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toPayBackActivity();
            }
        });

        stv_payback_dfh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toPayBackActivity();
            }
        });

        stv_payback_zt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toPayBackActivity();
            }
        });

    }

    /**
     * Empty until setTel is called; the value held when a button is tapped is what the dialog
     * receives.
     */
    private String tel = "";

    public void setTel(String tel) {
        this.tel = tel;
    }

    private void toPayBackActivity() {

        // Opens the customer-service dialog with the current tel; no network request is sent from
        // here.
        new KeFuDialog(context).showdialog(tel);
    }


    private void toWuliuActivity() {
    }

    /**
     * 物流
     */
    private void handleWuliuBtn() {
        stv_wuliu_dsh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toWuliuActivity();
            }
        });

        stv_wuliu_pj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toWuliuActivity();
            }
        });

        stv_wuliu_ywc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toWuliuActivity();
            }
        });
    }

    /**
     * Walks every slot so that the matching one is VISIBLE and the rest GONE; an index outside 0
     * to 7 matches none and hides every row. For example, show(3) leaves only ll_dsh_ob visible.
     */
    private void show(int index) {
        for (int i = 0; i < lists.size(); i++) {
            if (index == i) {
                lists.get(i).setVisibility(VISIBLE);
            } else {
                lists.get(i).setVisibility(GONE);
            }
        }
    }

    /**
     * 1为待付款
     * 2为待发货
     * 3为待收货
     * 4为已完成
     * 6为待评价
     * 7为自提
     * 其余不显示按钮
     *
     * @param ordertype
     */
    public void setOrderType(int ordertype) {
        // Each call resets every slot, so calling again with a new type leaves no earlier row
        // showing.
        show(ordertype);

    }


    public void setOrderId(String id) {
        orderId = id;
    }


    /**
     * context must be a BaseActivity, as for every request below.
     */
    private void confirm(final Context context) {
        // Type "1" on HandleRetailOrder is used for confirming receipt; delete sends the same URL
        // with type "2".
        handle(context, new XRetrofitUtils.Builder()
                .setUrl("RetailInfo/HandleRetailOrder")
                .setParams("order_id", orderId)
                .setParams("type", "1")
                .build(), "确认收货成功");
    }

    private void delete(final Context context) {
        handle(context, new XRetrofitUtils.Builder()
                .setUrl("RetailInfo/HandleRetailOrder")
                .setParams("order_id", orderId)
                .setParams("type", "2")
                .build(), "删除成功");
    }

    /**
     * Cancels an unpaid order or a paid 自提 order that waits for pickup, through the same request
     * as the checkout's cancel (type "1"). Needs a BaseActivity context as confirm does.
     */
    private void cancel(final Context context) {
        // The id goes under the key "id" here, unlike "order_id" in the HandleRetailOrder
        // requests.
        handle(context, new XRetrofitUtils.Builder()
                .setUrl("Order/cancelPay")
                .setParams("id", orderId)
                .setParams("type", "1")
                .build(), "取消成功");
    }

    /**
     * Sends an order request from confirm, delete or cancel with the progress dialog. context must
     * be a BaseActivity, or the casts throw ClassCastException. Each result callback dismisses the
     * progress dialog shown here, so any new callback must do the same.
     */
    private void handle(final Context context, XRetrofitUtils request, final String done) {

        ((BaseActivity) context).showprogressDialog();

        // Of the four callbacks, only onSuccess gives the user feedback and triggers a list
        // refresh; the other three just dismiss the progress dialog.
        request.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                ((BaseActivity) context).dismissProgressDialog();
            }

            @Override
            public void onSuccess(String jsonReply) {
                ((BaseActivity) context).dismissProgressDialog();
                // The catch covers failures from the toast or the post. It shows the numbered
                // server-error toast and logs the reply-format message, after the progress dialog
                // is already gone.
                try {
                    ToastUtils.showMessage(done);
                    // Listeners for "NOTIFY_ORDER" refresh the order list.
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_ORDER"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                    Logger.i("服务器返回的json格式不是约定好的格式");
                }
            }

            @Override
            public void onNoData() {
                ((BaseActivity) context).dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                ((BaseActivity) context).dismissProgressDialog();
            }


        });

    }

    public void setReceiverTime(String content) {
        // Empty content shows a no-time placeholder; otherwise "3" is shown as 剩余时间：3天.
        if (XStringUtils.isEmpty(content)) {
            tv_receivertime_dsh.setText("暂无剩余时间信息");
        } else {
            tv_receivertime_dsh.setText("剩余时间：" + content + "天");
        }

    }



}
