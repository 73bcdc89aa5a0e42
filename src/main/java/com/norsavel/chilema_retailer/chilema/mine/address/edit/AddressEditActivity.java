/*
 * Edits one AddressDetialBean and sends it to the server. start serialises the address to JSON in
 * the Intent, and onCreate parses it back and fills the form; without the extra, the bean starts
 * empty. The region comes back separately from CityPickerActivity as an ADDRESS_AREA event, which
 * pickArea writes straight into the bean. The text fields and the default flag are copied in only
 * when save runs. The EventBus registration lasts from onCreate to onDestroy, which covers the
 * time the picker is open.
 */
package com.norsavel.chilema_retailer.chilema.mine.address.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.citypicker.CityPickerActivity;
import com.norsavel.chilema_retailer.chilema.mine.address.list.AddressDetialBean;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.ArrorText;
import com.norsavel.chilema_retailer.common.widget.ChooseButton;
import com.norsavel.chilema_retailer.common.widget.NorEditText;
import com.norsavel.chilema_retailer.common.widget.TitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Adds an address, or edits the one passed in: receiver, phone, region (picked in
 * CityPickerActivity), street and 设为默认. A save posts NOTIFY_ADDRESS and closes the screen.
 */
public class AddressEditActivity extends BaseActivity {

    private static final String INFO = "INFO";

    private TitleBar titlebar_addressedit;
    private NorEditText net_name_addressedit;
    private NorEditText net_phone_addressedit;
    private ArrorText at_area_addressedit;
    private NorEditText net_address_addressedit;
    private ChooseButton cb_default_addressedit;
    /**
     * The address being edited; a new one has no address_id.
     */
    private AddressDetialBean address;

    /**
     * A null address opens an empty form that adds one.
     */
    public static void start(Context context, AddressDetialBean address) {
        Intent intent = new Intent(context, AddressEditActivity.class);
        // Sent as a JSON string and parsed back in onCreate, so edits on this screen change a
        // copy, not the caller's bean.
        if (address != null) intent.putExtra(INFO, JSON.toJSONString(address));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        initView();
        String info = getIntent().getStringExtra(INFO);
        // Whether the form is prefilled depends on the extra being present; whether save adds or
        // edits depends on address_id.
        address = info == null ? new AddressDetialBean() : JSON.parseObject(info, AddressDetialBean.class);
        if (info != null) {
            titlebar_addressedit.setTitle("编辑地址");
            net_name_addressedit.setEdittext(address.getUser_name());
            net_phone_addressedit.setEdittext(address.getPhone());
            // The three names are joined with no separator; for example 江苏省, 南京市 and 玄武区 show as
            // 江苏省南京市玄武区.
            at_area_addressedit.setContent(address.getProvince_name() + address.getCity_name() + address.getArea_name());
            net_address_addressedit.setEdittext(address.getAddress());
            // Only the exact string "1" ticks the default box; any other value leaves it unticked.
            if (address.getIs_default().equals("1")) cb_default_addressedit.setChoose();
        }
        // Registered in onCreate, before the picker can be opened from a click, so its
        // ADDRESS_AREA answer reaches pickArea.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        titlebar_addressedit = (TitleBar) findViewById(R.id.titlebar_addressedit);
        titlebar_addressedit.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onRightClick() {
                // The title bar's right button is the save action; the back and second-right
                // callbacks are left empty.
                save();
            }

            @Override
            public void onBackClick() {

            }

            @Override
            public void onRightSecondClick() {

            }
        });
        net_name_addressedit = (NorEditText) findViewById(R.id.net_name_addressedit);
        net_phone_addressedit = (NorEditText) findViewById(R.id.net_phone_addressedit);
        at_area_addressedit = (ArrorText) findViewById(R.id.at_area_addressedit);
        at_area_addressedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened in address mode, so the chosen area comes back as ADDRESS_AREA instead of
                // changing the home page location.
                CityPickerActivity.startForAddress(AddressEditActivity.this);
            }
        });
        net_address_addressedit = (NorEditText) findViewById(R.id.net_address_addressedit);
        cb_default_addressedit = (ChooseButton) findViewById(R.id.cb_default_addressedit);
    }

    /**
     * The area picked in CityPickerActivity; its province and city are the codes it starts with.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void pickArea(EventBusBundle eventBusBundle) {
        // Every EventBusBundle reaches this subscriber; only the ADDRESS_AREA key is handled.
        if (eventBusBundle.getKey().equals("ADDRESS_AREA")) {
            String area = eventBusBundle.getBundle().getString("adcode");
            // The province and city codes are rebuilt from the 6-digit area code: 320106 gives
            // province 320000 and city 320100.
            address.setProvince(area.substring(0, 2) + "0000");
            address.setCity(area.substring(0, 4) + "00");
            address.setArea(area);
            // The province and city names are looked up in CityPickerActivity's table, and an
            // unknown code gives "". The area name comes from the event itself.
            address.setProvince_name(CityPickerActivity.nameOf(address.getProvince()));
            address.setCity_name(CityPickerActivity.nameOf(address.getCity()));
            address.setArea_name(eventBusBundle.getBundle().getString("adName"));
            at_area_addressedit.setContent(address.getProvince_name() + address.getCity_name() + address.getArea_name());
        }
    }

    /**
     * Adds the address when it has no address_id yet, else edits it. The server checks the fields
     * and its refusal is shown as a toast.
     */
    private void save() {
        // Form fields are copied into the bean only at this point; the region was already written
        // by pickArea.
        address.setUser_name(net_name_addressedit.getContent());
        address.setPhone(net_phone_addressedit.getContent());
        address.setAddress(net_address_addressedit.getContent());
        // The default flag is sent as the string "1" or "0", the same values onCreate reads.
        address.setIs_default(cb_default_addressedit.getChooseType() ? "1" : "0");
        showprogressDialog();
        // An empty address_id (a new bean) posts RetailInfo/addAddress, while an id carried by an
        // edited address posts RetailInfo/editAddress. The whole bean, region codes included,
        // supplies the fields.
        new XRetrofitUtils.Builder()
                .setUrl(XStringUtils.isEmpty(address.getAddress_id()) ? "RetailInfo/addAddress" : "RetailInfo/editAddress")
                .setObjectParams(address)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data) {
                        dismissProgressDialog();
                        ToastUtils.showMessage("保存成功");
                        // Posted before finish so that subscribers registered at that moment learn
                        // the address list changed.
                        EventBus.getDefault().post(new EventBusBundle("NOTIFY_ADDRESS"));
                        finish();
                    }

                    @Override
                    public void onNoData() {
                        // No data and the two errors only close the dialog, so the form stays open
                        // with its input for another save.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate and comes before super.onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
