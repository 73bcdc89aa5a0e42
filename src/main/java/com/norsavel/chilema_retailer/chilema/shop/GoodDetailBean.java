/*
 * Carries a shop product's detail: ids, texts, prices, stock, favourite and coupon flags, points,
 * review count, images, shop and spec attributes. Scalar fields are Strings defaulting to "", so
 * an empty string means absent and numbers must be parsed by the caller. The three nested parts
 * have no default: photo, business and attr are returned as stored. BusinessBean extends the shop
 * header type, so it also answers every shop header getter.
 */
package com.norsavel.chilema_retailer.chilema.shop;

import com.norsavel.chilema_retailer.chilema.shop.attr.AttrBean;

import java.util.List;

/**
 * One product from Public/getProductDetail. is_collection is "0" or "1". photo, business and attr
 * may be null; the String getters return "" for null.
 */
public class GoodDetailBean {

    private String id;
    private String u_id;
    private String is_collection;
    private List<PhotoBean> photo;
    private String desc;
    private String title;
    /**
     * Price and market price are both plain text; nothing here compares them.
     */
    private String price;
    private String stock;
    private String market_price;
    private String content;
    private BusinessBean business;
    private String wholesalers_is_coupon;
    private String integral;
    private String evaluate_num;
    /**
     * AttrBean compares and equals by id, so two entries with the same id merge when placed in a
     * set or sorted map.
     */
    private List<AttrBean> attr;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getU_id() {
        return u_id == null ? "" : u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getIs_collection() {
        return is_collection == null ? "" : is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    /**
     * Returned as stored, null included, unlike PointMallBean.getList, which substitutes an empty
     * list.
     */
    public List<PhotoBean> getPhoto() {
        return photo;
    }

    public void setPhoto(List<PhotoBean> photo) {
        this.photo = photo;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock == null ? "" : stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getMarket_price() {
        return market_price == null ? "" : market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Null when the response carries no business object.
     */
    public BusinessBean getBusiness() {
        return business;
    }

    public void setBusiness(BusinessBean business) {
        this.business = business;
    }

    public String getWholesalers_is_coupon() {
        return wholesalers_is_coupon == null ? "" : wholesalers_is_coupon;
    }

    public void setWholesalers_is_coupon(String wholesalers_is_coupon) {
        this.wholesalers_is_coupon = wholesalers_is_coupon;
    }

    public String getIntegral() {
        return integral == null ? "" : integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getEvaluate_num() {
        return evaluate_num == null ? "" : evaluate_num;
    }

    public void setEvaluate_num(String evaluate_num) {
        this.evaluate_num = evaluate_num;
    }

    public List<AttrBean> getAttr() {
        return attr;
    }

    public void setAttr(List<AttrBean> attr) {
        this.attr = attr;
    }

    /**
     * The shop of the product: the shop header fields plus the amount for free shipping.
     */
    public static class BusinessBean extends ShopInfoAndClassifyBean.BusinessInfoBean {

        /**
         * Kept as text and "" when absent, which does not parse as a number.
         */
        private String express_amount;

        public String getExpress_amount() {
            return express_amount == null ? "" : express_amount;
        }

        public void setExpress_amount(String express_amount) {
            this.express_amount = express_amount;
        }
    }

    /**
     * One product image; getPath gives "" for a missing path.
     */
    public static class PhotoBean {

        private String path;

        public String getPath() {
            return path == null ? "" : path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
