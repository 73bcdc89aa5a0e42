/*
 * Describes one order as flat String fields plus a list of DetailBean goods lines. Every getter
 * replaces null: the Strings become "" (except o_status), and detail becomes a new empty
 * ArrayList. Money and count fields are Strings, so any arithmetic needs a parse, and "" from a
 * missing value fails that parse.
 */
package com.norsavel.chilema_retailer.chilema.mine.order;

import java.util.ArrayList;
import java.util.List;

/**
 * One order of the order list with its goods lines. o_status (0 to 7) indexes the status texts, so
 * it reads "0" when absent.
 */
public class OrderListBean {

    private String order_id;
    private String order_sn;
    private String tel;
    private String picking_method;
    private String receiving_time;
    /**
     * Kept as a String. When it is missing it reads "", which BigDecimal or Double.parseDouble
     * reject.
     */
    private String amount_money;
    /**
     * Same String handling as amount_money.
     */
    private String express_money;
    private String seller_name;
    private String o_status;
    /**
     * Kept as a String, with the same empty-value handling as the money fields.
     */
    private String total_product;
    private List<DetailBean> detail;

    public String getOrder_id() {
        return order_id == null ? "" : order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn == null ? "" : order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPicking_method() {
        return picking_method == null ? "" : picking_method;
    }

    public void setPicking_method(String picking_method) {
        this.picking_method = picking_method;
    }

    public String getReceiving_time() {
        return receiving_time == null ? "" : receiving_time;
    }

    public void setReceiving_time(String receiving_time) {
        this.receiving_time = receiving_time;
    }

    public String getAmount_money() {
        return amount_money == null ? "" : amount_money;
    }

    public void setAmount_money(String amount_money) {
        this.amount_money = amount_money;
    }

    public String getExpress_money() {
        return express_money == null ? "" : express_money;
    }

    public void setExpress_money(String express_money) {
        this.express_money = express_money;
    }

    public String getSeller_name() {
        return seller_name == null ? "" : seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    /**
     * Unlike the other getters, this one gives "0" for null rather than "". Integer.parseInt("")
     * throws NumberFormatException, while Integer.parseInt("0") yields 0, the first index.
     */
    public String getO_status() {
        return o_status == null ? "0" : o_status;
    }

    public void setO_status(String o_status) {
        this.o_status = o_status;
    }

    public String getTotal_product() {
        return total_product == null ? "" : total_product;
    }

    public void setTotal_product(String total_product) {
        this.total_product = total_product;
    }

    /**
     * While detail is null, each call creates a new empty list, so items added to the returned
     * list are not kept. Store a list with setDetail.
     */
    public List<DetailBean> getDetail() {
        return detail == null ? new ArrayList<DetailBean>() : detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    /**
     * One goods line of the order. Its getters return "" for null.
     */
    public static class DetailBean {

        private String product_id;
        private String product_name;
        /**
         * Quantity as a String; it reads "" when absent.
         */
        private String product_num;
        /**
         * Unit price as a String; it needs a parse before any arithmetic.
         */
        private String product_price;
        private String product_attr;
        private String master_graph;

        public String getProduct_id() {
            return product_id == null ? "" : product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_name() {
            return product_name == null ? "" : product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getProduct_num() {
            return product_num == null ? "" : product_num;
        }

        public void setProduct_num(String product_num) {
            this.product_num = product_num;
        }

        public String getProduct_price() {
            return product_price == null ? "" : product_price;
        }

        public void setProduct_price(String product_price) {
            this.product_price = product_price;
        }

        public String getProduct_attr() {
            return product_attr == null ? "" : product_attr;
        }

        public void setProduct_attr(String product_attr) {
            this.product_attr = product_attr;
        }

        public String getMaster_graph() {
            return master_graph == null ? "" : master_graph;
        }

        public void setMaster_graph(String master_graph) {
            this.master_graph = master_graph;
        }
    }
}
