/*
 * Shows a paged, pull-to-refresh list of shops loaded from "HomePage/highQualityBusiness" through
 * ListManager, and opens a shop page on tap. onCreate sets the layout and then calls init, which
 * finds the recycler view before the list is built. initList must come second because it passes
 * that view to ListManager. The adapter and the click handler both work from
 * listManager.getAllList(), so a tapped position is resolved against the list ListManager holds.
 */
package com.norsavel.chilema_retailer.chilema.best;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.shop.ShopActivity;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.utils.ListManager;

import java.util.List;

public class BestShopActivity extends BaseActivity {

    /**
     * Assigned in initList. The click handler reads it at tap time.
     */
    private ListManager<BestShopListBean> listManager;
    private XRecyclerView xrv_list_bestShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_shop);
        init();
    }

    /**
     * The order matters: initList passes xrv_list_bestShop along, so iniView must have filled it
     * first, or setRecyclerView gets null.
     */
    private void init() {
        iniView();
        initList();
    }

    private void iniView() {

        xrv_list_bestShop = (XRecyclerView) findViewById(R.id.xrv_list_bestShop);

    }

    /**
     * Entry point for other screens; it needs no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BestShopActivity.class);
        context.startActivity(intent);
    }


    public void initList(){

        // Created before the builder chain because setAdapter inside the chain calls
        // listManager.getAllList().
        listManager = new ListManager<>(this);
        listManager.setRecyclerView(xrv_list_bestShop)
                .setLayoutManagerType(1)
                .setParamsObject(new Object())
                .setAdapter(new BestShopListAdapter(this, listManager.getAllList()))
                .setUrl("HomePage/highQualityBusiness")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String json) {
                        List<BestShopListBean> bestShopListBeanList = JSONObject.parseArray(json, BestShopListBean.class);
                        return ListManager.getJSONArrayFromList(bestShopListBeanList);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // The list is read again on each click, so the position maps to whatever
                        // ListManager holds at that moment.
                        List<BestShopListBean> allList = listManager.getAllList();
                        BestShopListBean bestShopListBean = allList.get(position);

                        // Only the shop id is passed on to the shop screen.
                        ShopActivity.start(BestShopActivity.this, bestShopListBean.getId());

                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                }).run();
    }

}
