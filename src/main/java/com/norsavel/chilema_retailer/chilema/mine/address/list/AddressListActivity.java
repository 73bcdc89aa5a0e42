/*
 * onCreate reads the cart flag, wires the title bar, registers with EventBus and then configures a
 * ListManager. That manager posts to RetailInfo/addressList, parses the JSON array into
 * AddressDetialBean rows and feeds AddressListAdapter. Tap and long-press callbacks look up the
 * bean by position in listManager.getAllList(). A delete runs as a separate POST and ends, like a
 * NOTIFY_ADDRESS event, in listManager.refresh(). The EventBus registration made in onCreate is
 * undone in onDestroy.
 */
package com.norsavel.chilema_retailer.chilema.mine.address.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.address.edit.AddressEditActivity;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.dialog.TipDialog;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ListManager;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.widget.TitleBar;

import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The retailer's delivery addresses. Opened from a checkout (startFromCart), a tap hands the
 * address back as ADDRESS_INFO and closes the list; otherwise a tap edits the address. 新增 adds
 * one, a long press deletes one, and the list reloads on NOTIFY_ADDRESS.
 */
public class AddressListActivity extends BaseActivity {

    /**
     * Extra key that startFromCart writes and onCreate reads; if the key is absent, fromCart
     * defaults to false.
     */
    private static final String FROM_CART = "FROM_CART";

    private XRecyclerView xrv_list_addresslist;
    private ListManager<AddressDetialBean> listManager;
    /**
     * Set once in onCreate. In OnItemClick it decides whether a tap returns the address or opens
     * the editor.
     */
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
        TitleBar titlebar_addresslist = (TitleBar) findViewById(R.id.titlebar_addresslist);
        titlebar_addresslist.setRightText("新增");
        titlebar_addresslist.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onRightClick() {
                // Passes null where an item tap passes the tapped bean.
                AddressEditActivity.start(AddressListActivity.this, null);
            }

            @Override
            public void onBackClick() {

            }

            @Override
            public void onRightSecondClick() {

            }
        });
        // Must stay paired with the unregister in onDestroy; otherwise the bus keeps a reference
        // to this activity after it is destroyed.
        EventBus.getDefault().register(this);
        initList();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyAddress(EventBusBundle eventBusBundle) {
        // Any other key is ignored here, including the ADDRESS_INFO that this screen posts itself
        // on a cart tap.
        if (eventBusBundle.getKey().equals("NOTIFY_ADDRESS")) {
            listManager.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initList() {
        // The manager has to exist before setAdapter, because the adapter is built with
        // listManager.getAllList().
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
                        // fastjson turns the response array into beans, and they are converted
                        // back to a JSONArray for ListManager. An empty array gives an empty list.
                        List<AddressDetialBean> beans = JSONObject.parseArray(json, AddressDetialBean.class);
                        return ListManager.getJSONArrayFromList(beans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // For example, a launch through startFromCart sets fromCart to true, so a
                        // tap posts the address and closes the screen. A launch through start
                        // leaves fromCart false, so the same tap opens AddressEditActivity.
                        if (fromCart) {
                            Bundle bundle = new Bundle();
                            // The address goes in as a Parcelable inside a Bundle, under the same
                            // ADDRESS_INFO key that the event carries.
                            bundle.putParcelable("ADDRESS_INFO", listManager.getAllList().get(position));
                            EventBus.getDefault().post(new EventBusBundle("ADDRESS_INFO", bundle));
                            finish();
                        } else {
                            AddressEditActivity.start(AddressListActivity.this, listManager.getAllList().get(position));
                        }
                    }

                    @Override
                    public void OnItemLongClick(final int position) {
                        new TipDialog(AddressListActivity.this, "是否删除该地址", new TipDialog.DialogButtonClick() {
                            @Override
                            public void onSure() {
                                // getAddress_id returns "" instead of null, so setParams never
                                // receives null.
                                delete(listManager.getAllList().get(position).getAddress_id());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                }).run();
    }

    private void delete(String addressId) {
        // Each of the four result callbacks below dismisses this dialog. Any new callback path
        // must do the same, or the dialog stays on screen.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("RetailInfo/delAddress")
                .setParams("address_id", addressId)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        dismissProgressDialog();
                        ToastUtils.showMessage("删除成功");
                        // After a successful delete the whole list is reloaded; no row is removed
                        // locally.
                        listManager.refresh();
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
