/*
 * Models the home screen's data as one object holding six lists (banners, categories, products,
 * businesses, a group of category products and a list of suggestions), with each item a nested
 * class of plain String fields. Every list getter returns a new empty ArrayList in place of null,
 * and every String getter returns "" in place of null, so callers such as the list adapters can
 * bind values without null checks. Setters store exactly the reference given, with no copy or
 * check. Values that look numeric, such as prices, sales counts and star levels, stay as text for
 * the reader to parse.
 */
package com.norsavel.chilema_retailer.chilema.home;

import java.util.ArrayList;
import java.util.List;

/**
 * All six lists start as null until a setter runs, and only the getters hide that.
 */
public class HomeAllListBean {

    private List<Banner> banner;
    private List<CategoryBean> category;
    private List<ProductListBean> productList;
    private List<BusinessListBean> businessList;
    private List<CplBean> cpl;
    private List<YouMayAlsoLikeBean> youMayAlsoLike;

    /**
     * When banner is null, each call builds a fresh list and never stores it, so anything added to
     * it is lost. For example, with banner null, getBanner().add(b) followed by getBanner().size()
     * gives 0. Call setBanner first if the list must be filled in place; the other list getters
     * behave the same way.
     */
    public List<HomeAllListBean.Banner> getBanner() {
        return banner == null ? new ArrayList<HomeAllListBean.Banner>() : banner;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getBanner();
     * passing null brings back the empty-list fallback.
     */
    public void setBanner(List<HomeAllListBean.Banner> banner) {
        this.banner = banner;
    }

    public List<CategoryBean> getCategory() {
        return category == null ? new ArrayList<CategoryBean>() : category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public List<ProductListBean> getProductList() {
        return productList == null ? new ArrayList<ProductListBean>() : productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public List<BusinessListBean> getBusinessList() {
        return businessList == null ? new ArrayList<BusinessListBean>() : businessList;
    }

    public void setBusinessList(List<BusinessListBean> businessList) {
        this.businessList = businessList;
    }

    public List<CplBean> getCpl() {
        return cpl == null ? new ArrayList<CplBean>() : cpl;
    }

    public void setCpl(List<CplBean> cpl) {
        this.cpl = cpl;
    }

    public List<YouMayAlsoLikeBean> getYouMayAlsoLike() {
        return youMayAlsoLike == null ? new ArrayList<YouMayAlsoLikeBean>() : youMayAlsoLike;
    }

    public void setYouMayAlsoLike(List<YouMayAlsoLikeBean> youMayAlsoLike) {
        this.youMayAlsoLike = youMayAlsoLike;
    }

    /**
     * One banner entry; none of its four String getters returns null, and an absent value reads as
     * an empty string.
     */
    public static class Banner {

        private String image;
        private String operation;
        private String obj_id;
        private String content;

        public String getContent() {
            return content == null ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image == null ? "" : image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getObj_id() {
            return obj_id == null ? "" : obj_id;
        }

        public void setObj_id(String obj_id) {
            this.obj_id = obj_id;
        }

        public String getOperation() {
            return operation == null ? "" : operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }
    }

    /**
     * A category entry; parentid is kept as text like the id, and nothing here links entries into
     * a tree.
     */
    public static class CategoryBean {

        private String id;
        private String name;
        private String icon;
        private String bk_image;
        private String parentid;

        public String getId() {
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

        public String getIcon() {
            return icon == null ? "" : icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * bk_image appears in both CategoryBean and CplBean; each copy is separate, and both read
         * as "" when unset.
         */
        public String getBk_image() {
            return bk_image == null ? "" : bk_image;
        }

        public void setBk_image(String bk_image) {
            this.bk_image = bk_image;
        }

        public String getParentid() {
            return parentid == null ? "" : parentid;
        }

        public void setParentid(String parentid) {
            this.parentid = parentid;
        }
    }

    /**
     * A product entry in the top-level product list. ProductListBeanX and YouMayAlsoLikeBean carry
     * the same seven fields but are separate types, so an instance of one cannot be passed where
     * another is expected, and a field added to one is not added to the others.
     */
    public static class ProductListBean {

        private String b_id;
        private String id;
        private String title;
        private String price;
        private String market_price;
        private String master_graph;
        private String sell_num;

        public String getB_id() {
            return b_id == null ? "" : b_id;
        }

        public void setB_id(String b_id) {
            this.b_id = b_id;
        }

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

        /**
         * price and market_price are text, so any arithmetic or comparison needs parsing first; an
         * unset price reads as "", which would fail a Float or Integer parse.
         */
        public String getPrice() {
            return price == null ? "" : price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMarket_price() {
            return market_price == null ? "" : market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMaster_graph() {
            return master_graph == null ? "" : master_graph;
        }

        public void setMaster_graph(String master_graph) {
            this.master_graph = master_graph;
        }

        /**
         * sell_num is text too; an absent value reads as "" rather than "0".
         */
        public String getSell_num() {
            return sell_num == null ? "" : sell_num;
        }

        public void setSell_num(String sell_num) {
            this.sell_num = sell_num;
        }
    }

    /**
     * A shop entry shown by HomeBestListAdapter, which loads head_portrait as an image, shows
     * b_name as the title and parses star_level for its rating bar.
     */
    public static class BusinessListBean {

        private String id;
        private String b_name;
        private String head_portrait;
        private String star_level;

        public String getB_name() {
            return b_name == null ? "" : b_name;
        }

        public void setB_name(String b_name) {
            this.b_name = b_name;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHead_portrait() {
            return head_portrait == null ? "" : head_portrait;
        }

        public void setHead_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }

        /**
         * HomeBestListAdapter passes this text to Float.parseFloat, so a null level reads as ""
         * and ends as a rating of 0.
         */
        public String getStar_level() {
            return star_level == null ? "" : star_level;
        }

        public void setStar_level(String star_level) {
            this.star_level = star_level;
        }
    }

    /**
     * A group holding its own id, a background image and a nested product list, whose items are
     * ProductListBeanX rather than ProductListBean.
     */
    public static class CplBean {

        private String id;
        private String bk_image;
        private List<ProductListBeanX> productList;

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBk_image() {
            return bk_image == null ? "" : bk_image;
        }

        public void setBk_image(String bk_image) {
            this.bk_image = bk_image;
        }

        /**
         * Same fallback as the outer list getters: with productList null, each call yields a new
         * empty list that is not kept, so items added to it are lost.
         */
        public List<ProductListBeanX> getProductList() {
            return productList == null ? new ArrayList<ProductListBeanX>() : productList;
        }

        public void setProductList(List<ProductListBeanX> productList) {
            this.productList = productList;
        }

        /**
         * The item type HomeClassifyGoodsFooterListAdapter binds; it shows title, price,
         * market_price and master_graph, while b_id, id and sell_num are not read there.
         */
        public static class ProductListBeanX {
            private String b_id;
            private String id;
            private String title;
            private String price;
            private String market_price;
            private String master_graph;
            private String sell_num;

            public String getB_id() {
                return b_id == null ? "" : b_id;
            }

            public void setB_id(String b_id) {
                this.b_id = b_id;
            }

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

            public String getPrice() {
                return price == null ? "" : price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getMarket_price() {
                return market_price == null ? "" : market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public String getMaster_graph() {
                return master_graph == null ? "" : master_graph;
            }

            public void setMaster_graph(String master_graph) {
                this.master_graph = master_graph;
            }

            public String getSell_num() {
                return sell_num == null ? "" : sell_num;
            }

            public void setSell_num(String sell_num) {
                this.sell_num = sell_num;
            }
        }
    }

    /**
     * A suggested-product entry with the same fields and null-to-empty getters as ProductListBean.
     */
    public static class YouMayAlsoLikeBean {

        private String b_id;
        private String id;
        private String title;
        private String price;
        private String market_price;
        private String master_graph;
        private String sell_num;

        public String getB_id() {
            return b_id == null ? "" : b_id;
        }

        public void setB_id(String b_id) {
            this.b_id = b_id;
        }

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

        public String getPrice() {
            return price == null ? "" : price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMarket_price() {
            return market_price == null ? "" : market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMaster_graph() {
            return master_graph == null ? "" : master_graph;
        }

        public void setMaster_graph(String master_graph) {
            this.master_graph = master_graph;
        }

        public String getSell_num() {
            return sell_num == null ? "" : sell_num;
        }

        public void setSell_num(String sell_num) {
            this.sell_num = sell_num;
        }
    }
}
