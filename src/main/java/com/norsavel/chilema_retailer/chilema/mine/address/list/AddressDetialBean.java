/*
 * Moves one address between screens in two ways: writeToParcel and the Parcel constructor copy the
 * eleven String fields one by one, and Java serialization carries the same fields. Callers fill an
 * instance through the setters and read it through the getters. The Parcel read order has to match
 * the write order exactly.
 */
package com.norsavel.chilema_retailer.chilema.mine.address.list;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A delivery address. province, city and area are codes, the *_name fields their names. Parcelable
 * for the ADDRESS_INFO event Bundle, Serializable as part of ShopOrderConfirmBean; so never hand it
 * to Intent.putExtra directly. Getters return "" for null.
 */
public class AddressDetialBean implements Parcelable, Serializable {

    /**
     * The id the list screen sends as address_id to RetailInfo/delAddress when an address is
     * deleted.
     */
    private String address_id;
    private String user_name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String province_name;
    private String city_name;
    private String area_name;
    private String address;
    /**
     * Kept as a String; the list adapter compares it with "1" to decide whether to show the
     * default mark.
     */
    private String is_default;

    public AddressDetialBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If a field is added,
     * removed or moved on one side only, every later value lands in the wrong field; for example,
     * swapping phone and province here would show the province code as the phone number. A null
     * written by writeString is read back as null, so nulls survive the round trip.
     */
    protected AddressDetialBean(Parcel in) {
        address_id = in.readString();
        user_name = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        province_name = in.readString();
        city_name = in.readString();
        area_name = in.readString();
        address = in.readString();
        is_default = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address_id);
        dest.writeString(user_name);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(province_name);
        dest.writeString(city_name);
        dest.writeString(area_name);
        dest.writeString(address);
        dest.writeString(is_default);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only Strings and no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, for example
     * when the receiver reads the ADDRESS_INFO Bundle.
     */
    public static final Creator<AddressDetialBean> CREATOR = new Creator<AddressDetialBean>() {
        @Override
        public AddressDetialBean createFromParcel(Parcel in) {
            return new AddressDetialBean(in);
        }

        @Override
        public AddressDetialBean[] newArray(int size) {
            return new AddressDetialBean[size];
        }
    };

    public String getAddress_id() {
        return address_id == null ? "" : address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getUser_name() {
        return user_name == null ? "" : user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province == null ? "" : province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area == null ? "" : area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProvince_name() {
        return province_name == null ? "" : province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name == null ? "" : city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea_name() {
        return area_name == null ? "" : area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_default() {
        return is_default == null ? "" : is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
