/*
 * Pairs one product priced in points with a delivery address. Unlike the other beans here, its
 * getters return the fields as stored, so any of them may be null until it is set.
 * PointOrderaProAdapter renders a list of the nested ProductBean.
 */
package com.norsavel.chilema_retailer.chilema.point;

import com.norsavel.chilema_retailer.chilema.mine.address.list.AddressDetialBean;

public class PayPointBean {

    private ProductBean product;
    private AddressDetialBean address;

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public AddressDetialBean getAddress() {
        return address;
    }

    public void setAddress(AddressDetialBean address) {
        this.address = address;
    }

    /**
     * Holds every product value as a string, including numeric-looking ones such as stock,
     * required points and prices. PointOrderaProAdapter joins them into display text without
     * parsing them.
     */
    public static class ProductBean {

        private String id;
        private String title;
        private String master_graph;
        private String stock;
        /**
         * The cost in points; PointOrderaProAdapter shows it with the points label appended.
         */
        private String required_integral;
        private String market_price;
        private String postage;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMaster_graph() {
            return master_graph;
        }

        public void setMaster_graph(String master_graph) {
            this.master_graph = master_graph;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getRequired_integral() {
            return required_integral;
        }

        public void setRequired_integral(String required_integral) {
            this.required_integral = required_integral;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getPostage() {
            return postage;
        }

        public void setPostage(String postage) {
            this.postage = postage;
        }
    }
}
