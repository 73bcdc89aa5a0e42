/*
 * Shows a refreshable, paged list of goods from the "HomePage/hotSellingToday" endpoint and lets
 * the user switch between price sorting and sales-volume sorting. onCreate binds the views, seeds
 * a TodayHotUpBean with descending price order, and builds a ListManager around the recycler view.
 * That manager gets a TodayHotAdapter that shares its list, and the bean as request parameters.
 * Clicks on the two sort headers change that same bean instance, recolour the headers and call
 * refresh() on the manager. Each response body is parsed into Good objects and handed back to the
 * manager as a JSONArray.
 */
package com.norsavel.chilema_retailer.chilema.hot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.cart.Good;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.utils.ListManager;
import com.norsavel.chilema_retailer.common.widget.TitleBar;

import java.util.List;

public class TodayHotActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_pricesort_todayHot;
    private TitleBar tb_toolbar_todayHot;
    private TextView tv_pricesort_todayHot,tv_saleNum_todayHot;
    private LinearLayout ll_price_todayHot;
    private XRecyclerView xrv_list_todayHot;
    private ListManager<Good> listManager;

    /**
     * Created once and passed to the list manager by reference, so the sort fields set in onClick
     * are on the very object the manager holds when refresh() runs.
     */
    private TodayHotUpBean todayHotUpBean = new TodayHotUpBean();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_hot);
        initView();
    }

    /**
     * No extras are needed because the sort state always starts from the defaults set in initView.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TodayHotActivity.class);
        context.startActivity(intent);
    }


    private void initView() {

        iv_pricesort_todayHot=(ImageView)findViewById(R.id.iv_pricesort_todayHot);
        tb_toolbar_todayHot=(TitleBar)findViewById(R.id.tb_toolbar_todayHot);
        tv_pricesort_todayHot=(TextView)findViewById(R.id.tv_pricesort_todayHot);

        tv_saleNum_todayHot=(TextView)findViewById(R.id.tv_saleNum_todayHot);
        // Only the sales label and the price container get click handling; both route to onClick
        // below.
        tv_saleNum_todayHot.setOnClickListener(this);
        ll_price_todayHot=(LinearLayout)findViewById(R.id.ll_price_todayHot);
        ll_price_todayHot.setOnClickListener(this);
        xrv_list_todayHot=(XRecyclerView)findViewById(R.id.xrv_list_todayHot);


        // The first request sorts by price descending ("2") with sales sorting off ("0"), so the
        // first tap on the price header flips it to ascending.
        todayHotUpBean.setPrice_sort("2");
        todayHotUpBean.setSales_volume("0");
        initList();
    }

    public void initList() {
        // The manager must exist before the chain below, because the adapter is constructed with
        // listManager.getAllList() and renders whatever the manager puts in that list.
        listManager = new ListManager<Good>(this);

        listManager.setRecyclerView(xrv_list_todayHot)
                .setLayoutManagerType(1)
                .setParamsObject(todayHotUpBean)
                .setAdapter(new TodayHotAdapter(this, listManager.getAllList()))
                .setUrl("HomePage/hotSellingToday")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String json) {
                        List<Good> data = JSONObject.parseArray(json, Good.class);
                        return ListManager.getJSONArrayFromList(data);
                    }
                })
                .run();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_price_todayHot:
                //价格 0默认 1升序 2降序
                todayHotUpBean.setSales_volume("0");
                tv_pricesort_todayHot.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_saleNum_todayHot.setTextColor(getResources().getColor(R.color.color_66));
                // getPrice_sort never returns null, so this equals call cannot fail. The toggle
                // sends "2" to "1" with the up icon, and anything else, including the "0" left by
                // a sales click, to "2" with the down icon. Example: 2 then tap gives 1, tap again
                // gives 2; after a sales tap, 0 then tap gives 2.
                if (todayHotUpBean.getPrice_sort().equals("2")) {
                    todayHotUpBean.setPrice_sort("1");
                    iv_pricesort_todayHot.setImageResource(R.drawable.icon_priceup);
                } else {
                    todayHotUpBean.setPrice_sort("2");
                    iv_pricesort_todayHot.setImageResource(R.drawable.icon_pricedown);
                }
                // Asks the manager to reload only after the bean and the header styling have been
                // updated.
                listManager.refresh();
                break;

            case R.id.tv_saleNum_todayHot:
                // Zeroing price_sort makes sales the only active ordering; repeated taps send the
                // same parameters again because this branch has no ascending/descending toggle.
                todayHotUpBean.setPrice_sort("0");
                todayHotUpBean.setSales_volume("1");
                tv_saleNum_todayHot.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_pricesort_todayHot.setTextColor(getResources().getColor(R.color.color_66));
                listManager.refresh();
                break;

        }
    }
}
