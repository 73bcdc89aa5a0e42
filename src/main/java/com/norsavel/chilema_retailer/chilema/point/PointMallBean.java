/*
 * Holds the points-mall response: the user's points balance and a list of product rows. Each row
 * has an id, title, points needed, market price, sold count, stock, main image and unit. Every
 * String getter returns "" when the field is unset, so callers can display values without null
 * checks. Numbers arrive as text, so any arithmetic needs parsing first, and "" does not parse.
 */
package com.norsavel.chilema_retailer.chilema.point;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the points mall and the user's points. getList returns an empty list for null.
 */
public class PointMallBean {

    /**
     * The points balance exactly as the server sends it, kept as text.
     */
    private String integral;
    private List<ListBean> list;

    public String getIntegral() {
        return integral == null ? "" : integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    /**
     * The empty list is a new object on each call, so anything added to it is lost; only setList
     * stores a list in the bean.
     */
    public List<ListBean> getList() {
        return list == null ? new ArrayList<ListBean>() : list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * PointProDetialBean extends this row type, so these getters serve both mall rows and product
     * details.
     */
    public static class ListBean {

        private String id;
        private String title;
        /**
         * Points needed to exchange the item, as text; no parsing is done here.
         */
        private String required_integral;
        private String market_price;
        private String sell_num;
        private String stock;
        private String master_graph;
        private String unit;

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

        public String getRequired_integral() {
            return required_integral == null ? "" : required_integral;
        }

        public void setRequired_integral(String required_integral) {
            this.required_integral = required_integral;
        }

        public String getMarket_price() {
            return market_price == null ? "" : market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getSell_num() {
            return sell_num == null ? "" : sell_num;
        }

        public void setSell_num(String sell_num) {
            this.sell_num = sell_num;
        }

        public String getStock() {
            return stock == null ? "" : stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getMaster_graph() {
            return master_graph == null ? "" : master_graph;
        }

        public void setMaster_graph(String master_graph) {
            this.master_graph = master_graph;
        }

        public String getUnit() {
            return unit == null ? "" : unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
