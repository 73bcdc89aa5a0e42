/*
 * Holds one shop entry of the category detail list, with its goods in nested ListBean objects,
 * plus a fold flag used only by the view. Every String getter here returns "" instead of null, so
 * callers can set text or compare values without null checks. getList returns the stored list
 * unchanged.
 */
package com.norsavel.chilema_retailer.chilema.classify;

import java.util.List;

public class ClassifyDetailListBean {

    private String star_level;
    private String coupon;
    private String u_id;
    private String corporate_name;
    private String head_portrait;
    private List<ListBean> list;
    /**
     * Not part of the shop data: the list adapter flips it from the fold toggle, and the true
     * default makes new entries start folded.
     */
    private boolean isFold = true;//默认折叠

    public String getStar_level() {
        // Kept as text; the adapter parses it to a float and falls back to 0 when parsing fails,
        // as it does for "".
        return star_level==null?"":star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public boolean isFold() {
        return isFold;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }

    public String getCoupon() {
        return coupon==null?"":coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    /**
     * Used as the shop id when opening the shop page; a missing id comes back as "".
     */
    public String getU_id() {
        return u_id==null?"":u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getCorporate_name() {
        return corporate_name==null?"":corporate_name;
    }

    public void setCorporate_name(String corporate_name) {
        this.corporate_name = corporate_name;
    }

    public String getHead_portrait() {
        return head_portrait==null?"":head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One goods item of a shop; the prices and the sales count are kept as strings.
     */
    public static class ListBean {

        private String id;
        private String title;
        private String price;
        private String market_price;
        private String master_graph;
        private String sell_num;

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title==null?"":title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price==null?"":price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMarket_price() {
            return market_price==null?"":market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMaster_graph() {
            return master_graph==null?"":master_graph;
        }

        public void setMaster_graph(String master_graph) {
            this.master_graph = master_graph;
        }

        public String getSell_num() {
            return sell_num==null?"":sell_num;
        }

        public void setSell_num(String sell_num) {
            this.sell_num = sell_num;
        }
    }
}
