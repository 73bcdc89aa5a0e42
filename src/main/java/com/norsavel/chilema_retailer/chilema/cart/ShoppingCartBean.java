/*
 * Holds one seller's group in the shopping cart: seller id, name, avatar, status, total, postage
 * and a list of ListBean goods, plus client-side selection flags and a running selected amount.
 * Every String getter returns "" when its field is null, and getList returns a new empty list, so
 * callers can call equals or iterate without null checks. The flags start as all selected true,
 * invalid false and unselected false, and the money starts at 0. ListBean holds one cart line with
 * its own isChecked flag, which also starts true.
 */
package com.norsavel.chilema_retailer.chilema.cart;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartBean {

    private String b_id;          //商家id
    private String corporate_name;      //商家名称
    private String head_portrait;           //商家头像
    private String b_status;
    /**
     * Kept as text; nothing in this class converts it to a number.
     */
    private String total_money;         //选中的商品总价
    private String postage;             //邮费，每个商家一个
    private List<ListBean> list;

    /**
     * A boxed Float, while the getter returns a primitive float. Passing null to
     * setCurrentSelectMoney therefore makes a later getCurrentSelectMoney throw
     * NullPointerException on unboxing.
     */
    private Float currentSelectMoney=0f;            //当前所有选中的金额，动态用的
    /**
     * Starts true to match ListBean.isChecked, which also starts true.
     */
    private boolean isAllGoodsSelected=true;        //该商家下的所有商品是否被选中,动态用的
    private boolean isAllGoodsInvalid=false;        //该商家是否有无效商品
    private boolean isAllGoodsUnSelected=false;     //该商家是否有未选中的物品
    private String star_level;
    private String coupon;

    /**
     * Returns "" when no coupon was set.
     */
    public String getCoupon() {
        if (coupon==null)
            return "";
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public boolean isAllGoodsUnSelected() {
        return isAllGoodsUnSelected;
    }

    public void setAllGoodsUnSelected(boolean allGoodsUnSelected) {
        isAllGoodsUnSelected = allGoodsUnSelected;
    }

    public boolean isAllGoodsInvalid() {
        return isAllGoodsInvalid;
    }

    public void setAllGoodsInvalid(boolean allGoodsInvalid) {
        isAllGoodsInvalid = allGoodsInvalid;
    }

    public boolean isAllGoodsSelected() {
        return isAllGoodsSelected;
    }

    public void setAllGoodsSelected(boolean allGoodsSelected) {
        isAllGoodsSelected = allGoodsSelected;
    }

    public String getStar_level() {
        // A missing star level becomes "", so callers get text rather than null.
        if (star_level==null)
            return "";
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getB_id() {
        if (b_id==null)
            return "";
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getCorporate_name() {
        if (corporate_name==null)
            return "";
        return corporate_name;
    }

    public void setCorporate_name(String corporate_name) {
        this.corporate_name = corporate_name;
    }

    public String getHead_portrait() {
        if (head_portrait==null)
            return "";
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getB_status() {
        if (b_status==null)
            return "";
        return b_status;
    }

    public void setB_status(String b_status) {
        this.b_status = b_status;
    }

    public String getTotal_money() {
        if (total_money==null)
            return "";
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getPostage() {
        if (postage==null)
            return "";
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    /**
     * When list is null, a fresh ArrayList is returned each call and is not stored. Items added to
     * it are lost unless passed back with setList.
     */
    public List<ListBean> getList() {
        if (list==null)
            return new ArrayList<>();
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Auto-unboxes the Float field; see currentSelectMoney for the null case.
     */
    public float getCurrentSelectMoney() {
        return currentSelectMoney;
    }

    public void setCurrentSelectMoney(Float currentSelectMoney) {
        this.currentSelectMoney = currentSelectMoney;
    }

    /**
     * One cart line: the product, the chosen attribute, price, quantity, status and whether it is
     * ticked.
     */
    public static class ListBean {

        private String cart_id;
        private String product_id;
        private String product_attr;
        private String skv_id;
        /**
         * Price and market price stay as strings; nothing here turns them into numbers.
         */
        private String price;
        private String title;
        private String master_graph;
        /**
         * The quantity is a string; ShoppingCartGoodsAdapter shows it as "x" followed by this
         * text.
         */
        private String num;
        /**
         * ShoppingCartGoodsAdapter treats only "1" as a valid good that may be ticked; any other
         * value, including "", is shown as invalid.
         */
        private String p_status;
        private String market_price;
        /**
         * New lines start ticked.
         */
        private boolean isChecked=true;

        public String getProduct_attr() {
            if (product_attr==null)
                return "";
            return product_attr;
        }

        public void setProduct_attr(String product_attr) {
            this.product_attr = product_attr;
        }

        public String getMarket_price() {
            if (market_price==null)
                return "";
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getSkv_id() {
            if (skv_id==null)
                return "";
            return skv_id;
        }

        public void setSkv_id(String skv_id) {
            this.skv_id = skv_id;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getCart_id() {
            if (cart_id==null)
                return "";
            return cart_id;
        }

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public String getProduct_id() {
            if (product_id==null)
                return "";
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getTitle() {
            if (title==null)
                return "";
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            if (price==null)
                return "";
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMaster_graph() {
            if (master_graph==null)
                return "";
            return master_graph;
        }

        public void setMaster_graph(String master_graph) {
            this.master_graph = master_graph;
        }

        public String getNum() {
            if (num==null)
                return "";
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getP_status() {
            if (p_status==null)
                return "";
            return p_status;
        }

        public void setP_status(String p_status) {
            this.p_status = p_status;
        }
    }
}
