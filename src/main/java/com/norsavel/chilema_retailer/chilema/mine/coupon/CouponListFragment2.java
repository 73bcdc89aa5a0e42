/*
 * Shows the coupon tab whose request sends type "2" to retailInfo/meCouponByWholesaler, listing
 * coupons grouped by wholesaler. The view is inflated and the XRecyclerView bound before getCoupon
 * runs, because the list setup needs that view. ListManager sends the request, parses each
 * response and fills the list that a CouponWAdapter displays. refresh repeats the load through the
 * same ListManager.
 */
package com.norsavel.chilema_retailer.chilema.mine.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseFragment;
import com.norsavel.chilema_retailer.common.utils.ListManager;

import java.util.List;

public class CouponListFragment2 extends BaseFragment {
    private CouponUpBean couponUpBean = new CouponUpBean();
    private XRecyclerView xrv_coupon;
    private ListManager<CouponBeanW> listManager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        initView(view);
        getCoupon();
        return view;
    }

    private void initView(View view) {
        xrv_coupon = (XRecyclerView) view.findViewById(R.id.xrv_coupon);
    }

    private void getCoupon() {
        // "2" is what sets this tab apart from the sibling fragments with "1" and "3". It has to
        // be in the bean before setParamsObject is called.
        couponUpBean.setType("2");
        // getActivity() is cast to AppCompatActivity, so the host has to be one.
        listManager = new ListManager<CouponBeanW>((AppCompatActivity) getActivity());
        listManager.setRecyclerView(xrv_coupon)
                .setLayoutManagerType(1)
                .setParamsObject(couponUpBean)
                .setAdapter(new CouponWAdapter(getActivity(), listManager.getAllList()))
                .setUrl("retailInfo/meCouponByWholesaler")
                .isLoadMore(false)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        // Each response is read as an array of CouponBeanW groups and converted
                        // back to the JSONArray that ListManager expects.
                        List<CouponBeanW> list = JSONObject.parseArray(result, CouponBeanW.class);
                        return ListManager.getJSONArrayFromList(list);
                    }
                })
                .run();
    }
    /**
     * listManager is created only in getCoupon, so calling this before onCreateView throws
     * NullPointerException.
     */
    public void refresh(){
        listManager.refresh();
    }
}
