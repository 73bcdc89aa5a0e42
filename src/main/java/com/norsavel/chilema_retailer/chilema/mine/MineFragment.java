/*
 * Shows the signed-in retailer's profile page: creating the view registers the fragment on the
 * event bus, binds every tappable row to one click handler, and starts one asynchronous POST for
 * the profile data. The response fills in the name, avatar, balance, coupon count, star rating and
 * pay-password row title. It also stores the pay type that later decides which pay-password screen
 * a tap opens. A NOTIFY_USER_INFO event or a call to refresh repeats the same load. Taps open
 * either a native screen or a web page whose address comes from CommonUrl, and the sign-out row
 * hands off to a shared helper.
 */
package com.norsavel.chilema_retailer.chilema.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.address.list.AddressListActivity;
import com.norsavel.chilema_retailer.chilema.mine.collect.CollectActivity;
import com.norsavel.chilema_retailer.chilema.mine.coupon.CouponsActivity;
import com.norsavel.chilema_retailer.chilema.mine.order.OrderListActivity;
import com.norsavel.chilema_retailer.chilema.mine.paypass.ChangePayPassActivity;
import com.norsavel.chilema_retailer.chilema.mine.paypass.SetPayPassActivity;
import com.norsavel.chilema_retailer.chilema.mine.safe.SafeActivity;
import com.norsavel.chilema_retailer.chilema.mine.setting.SettingActivity;
import com.norsavel.chilema_retailer.chilema.mine.share.ShareActivity;
import com.norsavel.chilema_retailer.chilema.mine.userinfo.RatingView2;
import com.norsavel.chilema_retailer.chilema.mine.userinfo.UserInfoActivity;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.base.BaseFragment;
import com.norsavel.chilema_retailer.common.data.CommonUrl;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.webview.WebViewActivity;
import com.norsavel.chilema_retailer.common.widget.ArrorText;
import com.norsavel.chilema_retailer.common.widget.HeaderView;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Acts as the click listener for all its own rows, so every tap is routed through the one switch
 * in onClick.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private SuperTextView stv_unlogin_mine;
    private RatingView2 ratingview_star_mine;
    private ArrorText at_share_mine;
    private ArrorText at_address_mine;
    private ArrorText at_safe_mine;
    private ArrorText at_paypass_mine;
    private ArrorText at_collect_mine;
    private ArrorText at_coupon_mine;
    private ArrorText at_commission_mine;
    private ArrorText at_balance_mine;
    private ArrorText at_userinfo_mine;
    private ArrorText at_order_mine;
    private ImageView iv_info_mine;
    private HeaderView hv_mine;
    private ImageView iv_setting_mine;
    private TextView tv_name_mine;
    private TextView tv_order_mine;
    private TextView tv_integral_mine;
    private TextView tv_sign_mine;
    private TextView tv_collect_mine;
    /**
     * Starts at 1, so until a response arrives, or if every load fails, tapping the pay-password
     * row opens the change screen. getMineInfo overwrites it with the server's type.
     */
    private int payType = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Paired with the unregister in onDestroyView, so a view rebuilt while the fragment lives
        // registers once again; without it the bus would keep delivering events after it is gone.
        EventBus.getDefault().register(this);
        // Must run before getMineInfo, because the success callback writes into the view fields
        // that are found and assigned here.
        initView(view);
        // The profile is fetched again each time the view is recreated, not only when the fragment
        // is first made.
        getMineInfo();
        return view;
    }

    private void initView(View view) {
        iv_setting_mine = (ImageView) view.findViewById(R.id.iv_setting_mine);
        iv_setting_mine.setOnClickListener(this);
        iv_info_mine = (ImageView) view.findViewById(R.id.iv_info_mine);
        iv_info_mine.setOnClickListener(this);
        hv_mine = (HeaderView) view.findViewById(R.id.hv_mine);
        tv_name_mine = (TextView) view.findViewById(R.id.tv_name_mine);
        tv_order_mine = (TextView) view.findViewById(R.id.tv_order_mine);
        tv_order_mine.setOnClickListener(this);
        tv_integral_mine = (TextView) view.findViewById(R.id.tv_integral_mine);
        tv_integral_mine.setOnClickListener(this);
        tv_sign_mine = (TextView) view.findViewById(R.id.tv_sign_mine);
        tv_sign_mine.setOnClickListener(this);
        tv_collect_mine = (TextView) view.findViewById(R.id.tv_collect_mine);
        tv_collect_mine.setOnClickListener(this);
        at_order_mine = (ArrorText) view.findViewById(R.id.at_order_mine);
        at_order_mine.setOnClickListener(this);
        at_userinfo_mine = (ArrorText) view.findViewById(R.id.at_userinfo_mine);
        at_userinfo_mine.setOnClickListener(this);
        at_balance_mine = (ArrorText) view.findViewById(R.id.at_balance_mine);
        at_balance_mine.setOnClickListener(this);
        at_commission_mine = (ArrorText) view.findViewById(R.id.at_commission_mine);
        at_commission_mine.setOnClickListener(this);
        at_coupon_mine = (ArrorText) view.findViewById(R.id.at_coupon_mine);
        at_coupon_mine.setOnClickListener(this);
        at_collect_mine = (ArrorText) view.findViewById(R.id.at_collect_mine);
        at_collect_mine.setOnClickListener(this);
        at_address_mine = (ArrorText) view.findViewById(R.id.at_address_mine);
        at_address_mine.setOnClickListener(this);
        at_share_mine = (ArrorText) view.findViewById(R.id.at_share_mine);
        at_share_mine.setOnClickListener(this);
        at_paypass_mine = (ArrorText) view.findViewById(R.id.at_paypass_mine);
        at_paypass_mine.setOnClickListener(this);
        at_safe_mine = (ArrorText) view.findViewById(R.id.at_safe_mine);
        at_safe_mine.setOnClickListener(this);
        ratingview_star_mine = (RatingView2) view.findViewById(R.id.ratingview_star_mine);
        // The star count is only ever set from the response in getMineInfo. This view gets no
        // click listener.
        ratingview_star_mine.isClick(false);
        stv_unlogin_mine = (SuperTextView) view.findViewById(R.id.stv_unlogin_mine);
        stv_unlogin_mine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. tv_order_mine and at_order_mine open the same
        // order list, and tv_collect_mine and at_collect_mine open the same collection screen. An
        // id with no case does nothing.
        switch (v.getId()) {
            case R.id.tv_sign_mine:
                WebViewActivity.start(getActivity(), new CommonUrl().qiandao);
                break;
            case R.id.tv_integral_mine:
                WebViewActivity.start(getActivity(), new CommonUrl().me_jifen);
                break;
            case R.id.tv_order_mine:
                OrderListActivity.start(getActivity());
                break;
            case R.id.iv_info_mine:
                WebViewActivity.start(getActivity(), new CommonUrl().xiaoxi);
                break;
            case R.id.iv_setting_mine:
                SettingActivity.start(getActivity());
                break;
            case R.id.tv_collect_mine:
        				CollectActivity.start(getActivity());
                break;
            case R.id.at_order_mine:
                OrderListActivity.start(getActivity());
                break;
            case R.id.at_userinfo_mine:
                UserInfoActivity.start(getActivity());
                break;
            case R.id.at_balance_mine:
                WebViewActivity.start(getActivity(), new CommonUrl().me_yue);
                break;
            case R.id.at_commission_mine:
                WebViewActivity.start(getActivity(), new CommonUrl().me_yongjin);
                break;
            case R.id.at_coupon_mine:
                CouponsActivity.start(getActivity());
                break;
            case R.id.at_collect_mine:
                CollectActivity.start(getActivity());
                break;
            case R.id.at_address_mine:
                AddressListActivity.start(getActivity());
                break;
            case R.id.at_share_mine:
                ShareActivity.start(getActivity());
                break;
            case R.id.at_paypass_mine:
                // Mirrors the title choice in getMineInfo: type 1 opens the change screen, and any
                // other value opens the set screen. For example, a response with type 0 shows
                // "设置支付密码" and a tap opens SetPayPassActivity.
                if (payType == 1) {
                    ChangePayPassActivity.start(getActivity());
                } else {
                    SetPayPassActivity.start(getActivity());
                }
                break;
            case R.id.at_safe_mine:
                SafeActivity.start(getActivity());
                break;
            case R.id.stv_unlogin_mine:
                // The cast requires the hosting activity to be a BaseActivity; any other host
                // throws ClassCastException here.
                commenMethod.unlogin((BaseActivity) getActivity());
                break;
        }
    }

    /**
     * Builds a badge bound to the given image view. It starts at number 0, uses the primary colour
     * and draws a shadow, and is returned so the caller can change its number later.
     */
    private Badge createBadge(ImageView target) {
        Badge badge = new QBadgeView(getActivity())
                .bindTarget(target)
                .setBadgeNumber(0)
                .setBadgeBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setGravityOffset(10, 7, true)
                .setShowShadow(true);
        return badge;
    }

    /**
     * Event key that posters put into an EventBusBundle to make this page reload its profile data.
     */
    public static final String NOTIFY_USER_INFO = "NOTIFY_USER_INFO";

    public
    @Subscribe(threadMode = ThreadMode.MainThread)
    void notifyUserInfo(EventBusBundle eventBundle) {
        // Every EventBusBundle posted on the default bus reaches this method, so the key check
        // stops unrelated events from triggering a reload. Main-thread delivery lets the reload
        // show its dialog and start safely from here.
        if (eventBundle.getKey().equals(NOTIFY_USER_INFO)) {
            getMineInfo();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the superclass teardown, so no event can arrive while the view is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void getMineInfo() {
        // Each of the four callbacks below dismisses this dialog, so it closes whatever the
        // outcome of the request.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("retailInfo/My")
                .setParams("none", "")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String json) {
                        dismissProgressDialog();
                        try {
                            // All parsing and view updates sit inside the try block. Malformed
                            // JSON, a null bean or a failing getter therefore ends in the catch,
                            // which shows error number -3 instead of crashing.
                            MineBean bean = JSON.parseObject(json, MineBean.class);
                            String user_name = bean.getUser_name();
                            String head_portrait = bean.getHead_portrait();
                            String balance = bean.getBalance();
                            String star_level = bean.getStar_level();
                            int type = bean.getType();
                            String count = bean.getCount();

                            tv_name_mine.setText(user_name);
                            hv_mine.setHeaderImage(head_portrait);
                            // The balance string is shown exactly as the server sent it, after the
                            // yuan sign. A null balance concatenates as "￥null".
                            at_balance_mine.setContent("￥" + balance);
                            // The coupon count is likewise a raw string followed by the "张"
                            // counter.
                            at_coupon_mine.setContent(count + "张");
                            if (type == 1) {
                                at_paypass_mine.setTitle("修改支付密码");
                            } else {
                                at_paypass_mine.setTitle("设置支付密码");
                            }
                            // Set from the same type value that picked the title just above, so
                            // the row's text and its click target stay in step.
                            payType = type;
                            // Only a value accepted by XStringUtils.isStringAreNum is drawn. It is
                            // parsed as a float and the int cast drops the fraction, so "4.9"
                            // shows 4 stars; a rejected value leaves the previous rating in place.
                            if (XStringUtils.isStringAreNum(star_level)) {
                                ratingview_star_mine.show((int) Float.parseFloat(star_level));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The toast and log are the only signs of a bad response. Views
                            // already filled before the exception keep their new values.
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
     * Public entry for callers outside the event bus; it runs the same load as a NOTIFY_USER_INFO
     * event. Because the success callback writes to the view fields, it should only be called
     * while the view exists.
     */
    public void refresh() {
        getMineInfo();
    }
}
