/*
 * Carries the summary a confirm screen shows: delivery address, product rows with quantity, spec
 * text and line money, shop name, shipping threshold and fee, shipping status code, and order and
 * total amounts. Both this class and its row type are Serializable. Any non-null field added must
 * also be of a Serializable type, or writing the Intent extra fails with NotSerializableException.
 */
package com.norsavel.chilema_retailer.chilema.shop.pay;

import com.norsavel.chilema_retailer.chilema.mine.address.list.AddressDetialBean;

import java.io.Serializable;
import java.util.List;

/**
 * The order to confirm, from Order/submitOrder. Serializable (and only that) because it travels as
 * an Intent extra. postage_status 2 means free shipping. Money values are parsed, so they read "0"
 * when absent; address and productList may be null.
 */
public class ShopOrderConfirmBean implements Serializable {

    /**
     * When non-null it is serialized with the bean, so its type must be Serializable as well.
     */
    private AddressDetialBean address;
    private List<ProductListBean> productList;
    private String corporate_name;
    private String express_amount;
    private String postage;
    /**
     * An int, so 0 when the response omits it.
     */
    private int postage_status;
    private String total_money;
    private String order_money;

    /**
     * Returned as stored: null when the response had no address.
     */
    public AddressDetialBean getAddress() {
        return address;
    }

    public void setAddress(AddressDetialBean address) {
        this.address = address;
    }

    /**
     * Returned as stored, so callers check for null before iterating.
     */
    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public String getCorporate_name() {
        return corporate_name == null ? "" : corporate_name;
    }

    public void setCorporate_name(String corporate_name) {
        this.corporate_name = corporate_name;
    }

    public String getExpress_amount() {
        return express_amount == null ? "0" : express_amount;
    }

    public void setExpress_amount(String express_amount) {
        this.express_amount = express_amount;
    }

    public String getPostage() {
        return postage == null ? "0" : postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public int getPostage_status() {
        return postage_status;
    }

    public void setPostage_status(int postage_status) {
        this.postage_status = postage_status;
    }

    public String getTotal_money() {
        return total_money == null ? "0" : total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getOrder_money() {
        return order_money == null ? "0" : order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    /**
     * Must be Serializable because its objects sit in productList, which is written out with the
     * outer bean.
     */
    public static class ProductListBean implements Serializable {

        private String id;
        private String title;
        private String master_graph;
        private String price;
        private String num;
        private String specification;
        private String product_money;

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMaster_graph() {
            return master_graph == null ? "" : master_graph;
        }

        public void setMaster_graph(String master_graph) {
            this.master_graph = master_graph;
        }

        /**
         * Defaults to "0", like the outer money fields, whereas num and product_money default to
         * "".
         */
        public String getPrice() {
            return price == null ? "0" : price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNum() {
            return num == null ? "" : num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getSpecification() {
            return specification == null ? "" : specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public String getProduct_money() {
            return product_money == null ? "" : product_money;
        }

        public void setProduct_money(String product_money) {
            this.product_money = product_money;
        }
    }
}
