/*
 * Groups one shop's collected goods: the shop name and id sit at the top, and each goods item is a
 * nested ListBean. The String getters at both levels return "" for null. getList returns a new
 * empty ArrayList when list is null.
 */
package com.norsavel.chilema_retailer.chilema.mine.collect;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected goods of one shop (r_name, u_id). p_status "1" marks a goods item still on sale.
 */
public class CollectProBean {

    private String r_name;
    private String u_id;
    private List<ListBean> list;

    public String getR_name() {
        return r_name == null ? "" : r_name;
    }

    public void setR_name(String r_name) {
        this.r_name = r_name;
    }

    public String getU_id() {
        return u_id == null ? "" : u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    /**
     * While list is null, every call creates a new empty list, so anything added to the returned
     * list is not kept. Use setList to store a list.
     */
    public List<ListBean> getList() {
        return list == null ? new ArrayList<ListBean>() : list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String product_id;
        private String title;
        /**
         * Kept as a String. It reads "" when absent, which does not parse as a number.
         */
        private String price;
        private String master_graph;
        /**
         * Anything other than "1", including "" for a missing value, counts as not on sale.
         */
        private String p_status;

        public String getProduct_id() {
            return product_id == null ? "" : product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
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

        public String getMaster_graph() {
            return master_graph == null ? "" : master_graph;
        }

        public void setMaster_graph(String master_graph) {
            this.master_graph = master_graph;
        }

        public String getP_status() {
            return p_status == null ? "" : p_status;
        }

        public void setP_status(String p_status) {
            this.p_status = p_status;
        }
    }
}
