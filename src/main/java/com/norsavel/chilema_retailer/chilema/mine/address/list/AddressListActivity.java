package com.norsavel.chilema_retailer.chilema.mine.address.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.utils.ListManager;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The retailer's delivery addresses. Opened from a checkout (startFromCart), a tap hands the
 * address back as ADDRESS_INFO and closes the list.
 */
public class AddressListActivity extends BaseActivity {

    private static final String FROM_CART = "FROM_CART";

    private XRecyclerView xrv_list_addresslist;
    private ListManager<AddressDetialBean> listManager;
    private boolean fromCart;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddressListActivity.class);
        context.startActivity(intent);
    }

    public static void startFromCart(Context context) {
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra(FROM_CART, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        fromCart = getIntent().getBooleanExtra(FROM_CART, false);
        xrv_list_addresslist = (XRecyclerView) findViewById(R.id.xrv_list_addresslist);
        initList();
    }

    private void initList() {
        listManager = new ListManager<>(this);
        listManager.setRecyclerView(xrv_list_addresslist)
                .setLayoutManagerType(1)
                .setParamsObject(new Object())
                .setAdapter(new AddressListAdapter(this, listManager.getAllList()))
                .setUrl("RetailInfo/addressList")
                .isLoadMore(false)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String json) {
                        List<AddressDetialBean> beans = JSONObject.parseArray(json, AddressDetialBean.class);
                        return ListManager.getJSONArrayFromList(beans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        if (fromCart) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("ADDRESS_INFO", listManager.getAllList().get(position));
                            EventBus.getDefault().post(new EventBusBundle("ADDRESS_INFO", bundle));
                            finish();
                        }
                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                }).run();
    }
}
