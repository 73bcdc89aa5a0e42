/*
 * Holds an order id and the products of that order as nested ListBeans. The getters turn null
 * Strings into "" and a null product list into a new empty ArrayList.
 */
package com.norsavel.chilema_retailer.chilema.mine.evaluate;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of one order that can be reviewed. In ListBean, list is the goods image url.
 */
public class EvaluateBean {

    private String order_id;
    private List<ListBean> list;

    public String getOrder_id() {
        return order_id == null ? "" : order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * While list is null, each call makes a new empty list, so additions to it are not stored.
     */
    public List<ListBean> getList() {
        return list == null ? new ArrayList<ListBean>() : list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String product_id;
        /**
         * A single String despite its name.
         */
        private String list;

        public String getProduct_id() {
            return product_id == null ? "" : product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getList() {
            return list == null ? "" : list;
        }

        public void setList(String list) {
            this.list = list;
        }
    }
}
