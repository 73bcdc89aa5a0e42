/*
 * Shows the collected products as a paged list. onCreateView inflates fragment_collect, finds the
 * XRecyclerView and then calls getCollect, which must come after because getCollect hands the
 * recycler to ListManager. ListManager sends couponUpBean to retailInfo/memberCollection and
 * passes each response body to ReceiveHttpData, which parses it into CollectProBean objects and
 * returns them as a JSONArray. refresh lets CollectActivity reload the list after a collection
 * changes.
 */
package com.norsavel.chilema_retailer.chilema.mine.collect;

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
import com.norsavel.chilema_retailer.chilema.mine.coupon.CouponUpBean;
import com.norsavel.chilema_retailer.common.base.BaseFragment;
import com.norsavel.chilema_retailer.common.utils.ListManager;

import java.util.List;

/**
 * Collected products list, loaded page by page from retailInfo/memberCollection with type "1".
 */
public class CollectListFragment1 extends BaseFragment {

    /**
     * Request parameters reused for every page load; only its type is set, in getCollect.
     */
    private CouponUpBean couponUpBean = new CouponUpBean();

    private XRecyclerView xrv_collect;
    private ListManager<CollectProBean> listManager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        initView(view);
        getCollect();
        return view;
    }

    private void initView(View view) {
        xrv_collect = (XRecyclerView) view.findViewById(R.id.xrv_collect);
    }

    private void getCollect(){
        // The type picks which collection this shared endpoint returns. CollectListFragment2 sends
        // "2" to the same URL.
        couponUpBean.setType("1");
        // The adapter below is built from listManager.getAllList(), so listManager must be
        // assigned before the chained configuration calls.
        listManager = new ListManager<>((AppCompatActivity) getActivity());
        listManager.setRecyclerView(xrv_collect)
                .setLayoutManagerType(1)
                .setParamsObject(couponUpBean)
                .setAdapter(new CollectProWAdapter(getActivity(), listManager.getAllList()))
                .setUrl("retailInfo/memberCollection")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String json) {
                        // The response must be a JSON array of products. It becomes a typed list
                        // and is then turned back into a JSONArray, the form ListManager expects
                        // from this callback.
                        List<CollectProBean> list = JSONObject.parseArray(json, CollectProBean.class);
                        return ListManager.getJSONArrayFromList(list);
                    }
                })
                .run();
    }

    /**
     * Called from CollectActivity on NOTIFY_COLLECT. listManager stays null until onCreateView has
     * run getCollect.
     */
    public void refresh(){
        listManager.refresh();
    }

}
