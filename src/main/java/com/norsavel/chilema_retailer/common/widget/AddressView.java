/*
 * Compound view that shows either a filled receiver address block or an empty placeholder, and
 * passes a tap on either block to one registered listener. Filling it from an address bean sets
 * the receiver, phone and joined address text, remembers the address id for later reads and
 * switches to the filled block. showNone switches back to the placeholder.
 */
package com.norsavel.chilema_retailer.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.mine.address.list.AddressDetialBean;

public class AddressView extends RelativeLayout{
    private RelativeLayout rl_addressshow_avz;
    private TextView tv_receiver_avz;
    private TextView tv_phone_avz;
    private TextView tv_address_avz;
    private RelativeLayout rl_addressnone_avz;
    /**
     * Optional; taps do nothing until one is set, and both blocks call this same callback.
     */
    private OnAddressClickListener onAddressClickListener;

    public AddressView(Context context) {
        this(context,null);
    }

    public AddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Empty until setAddressDetial runs; after that it holds the id of the last bean shown.
     */
    private String addressId = "";

    public AddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the layout into this view itself, so the child ids below are found on this
        // view.
        LayoutInflater.from(context).inflate(R.layout.weiget_addressview,this,true);
        rl_addressshow_avz = findViewById(R.id.rl_addressshow_avz);
        tv_receiver_avz = findViewById(R.id.tv_receiver_avz);//收货人
        tv_phone_avz = findViewById(R.id.tv_phone_avz);//收货人电话
        tv_address_avz = findViewById(R.id.tv_address_avz);//收货人地址
        rl_addressnone_avz = findViewById(R.id.rl_addressnone_avz);

        //前往地址列表
        rl_addressshow_avz.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAddressClickListener!=null){
                    onAddressClickListener.OnAddressClick();
                }
            }
        });
        rl_addressnone_avz.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAddressClickListener!=null){
                    onAddressClickListener.OnAddressClick();
                }
            }
        });
    }

    /**
     * Each toggle sets both blocks, leaving one visible and the other gone.
     */
    public void showNone(){
        rl_addressshow_avz.setVisibility(GONE);
        rl_addressnone_avz.setVisibility(VISIBLE);
    }

    public void showAddress(){
        rl_addressshow_avz.setVisibility(VISIBLE);
        rl_addressnone_avz.setVisibility(GONE);
    }

    /**
     * 设置收货地址
     * @param addressDetialBean
     */
    public void setAddressDetial(AddressDetialBean addressDetialBean){
        addressId = addressDetialBean.getAddress_id();
        String user_name = addressDetialBean.getUser_name();
        String phone = addressDetialBean.getPhone();
        String province = addressDetialBean.getProvince();
        String city = addressDetialBean.getCity();
        String area = addressDetialBean.getArea();
        String address = addressDetialBean.getAddress();
        String is_default = addressDetialBean.getIs_default();
        String province_name = addressDetialBean.getProvince_name();
        String city_name = addressDetialBean.getCity_name();
        String area_name = addressDetialBean.getArea_name();

        tv_receiver_avz.setText("收货人："+user_name);
        tv_phone_avz.setText(phone);
        // Province, city and area names are joined to the street address with no separators; for
        // example, province X, city Y, area Z and street W show as the prefix followed by XYZW.
        tv_address_avz.setText("收货地址："+province_name+city_name+area_name+address);

        // Called last, so the filled block appears only after its text is set.
        showAddress();
    }

    public String getAddressId() {
        return addressId;
    }

    public void setOnAddressClickListener(OnAddressClickListener onAddressClickListener) {
        this.onAddressClickListener = onAddressClickListener;
    }


    /**
     * Implemented by the screen hosting this view to react to taps on the address area.
     */
    public interface OnAddressClickListener{
        void OnAddressClick();
    }
}
