/*
 * Holds a shop's data: business details, its category list and a product total. Every String
 * getter returns "" instead of null, and getCategory returns a fresh empty list when none is set,
 * so views can bind fields without null checks. CategoryBean also carries a selected flag that
 * ShopClassifyListAdapter sets and clears to track the highlighted category.
 */
package com.norsavel.chilema_retailer.chilema.shop;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoAndClassifyBean {
    private BusinessInfoBean business_info;
    private List<CategoryBean> category;
    /**
     * A product total kept as a string; BusinessInfoBean declares a field with the same name.
     */
    private String total_product;

    public String getTotal_product() {
        return total_product == null ? "" : total_product;
    }

    public void setTotal_product(String total_product) {
        this.total_product = total_product;
    }

    public BusinessInfoBean getBusiness_info() {
        return business_info;
    }

    public void setBusiness_info(BusinessInfoBean business_info) {
        this.business_info = business_info;
    }

    public List<CategoryBean> getCategory() {
        // When category is null, each call returns a new empty list, so items added to it are
        // lost; setCategory is the only way to store a list.
        return category == null ? new ArrayList<CategoryBean>() : category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    /**
     * Shop contact and location details, with the location split into province, city, area and
     * address strings.
     */
    public static class BusinessInfoBean {
        private String corporate_name;
        private String head_portrait;
        private String tel_num;
        private String province_name;
        private String city_name;
        private String area_name;
        private String address;
        private String star_level;
        private String total_product;

        public String getStar_level() {
            return star_level == null ? "" : star_level;
        }

        public void setStar_level(String star_level) {
            this.star_level = star_level;
        }

        public String getCorporate_name() {
            return corporate_name == null ? "" : corporate_name;
        }

        public void setCorporate_name(String corporate_name) {
            this.corporate_name = corporate_name;
        }

        public String getHead_portrait() {
            return head_portrait == null ? "" : head_portrait;
        }

        public void setHead_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }

        public String getTel_num() {
            return tel_num == null ? "" : tel_num;
        }

        public void setTel_num(String tel_num) {
            this.tel_num = tel_num;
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
    }

    public static class CategoryBean {
        private String id;
        private String name;
        private String parentid;
        /**
         * Unlike the string fields, this defaults to false. The category adapter sets it when a
         * row at the current position is bound or tapped.
         */
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getId() {
            // getId and getParentid return "" when unset, so a missing id cannot be told apart
            // from an empty one.
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParentid() {
            return parentid == null ? "" : parentid;
        }

        public void setParentid(String parentid) {
            this.parentid = parentid;
        }
    }
}
