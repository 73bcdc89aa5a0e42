package com.norsavel.chilema_retailer.chilema.shop;

import com.norsavel.chilema_retailer.chilema.classify.ClassifyDetailListBean;
import com.norsavel.chilema_retailer.chilema.shop.attr.AttrBean;

import java.util.List;

/**
 * One goods item of a shop. attr is null or empty when the item has no specs to choose.
 */
public class ShopGoodsBean extends ClassifyDetailListBean.ListBean {

    private List<AttrBean> attr;

    public List<AttrBean> getAttr() {
        return attr;
    }

    public void setAttr(List<AttrBean> attr) {
        this.attr = attr;
    }
}
