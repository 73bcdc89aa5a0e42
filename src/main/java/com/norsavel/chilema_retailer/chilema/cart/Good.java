package com.norsavel.chilema_retailer.chilema.cart;

import com.norsavel.chilema_retailer.chilema.classify.ClassifyDetailListBean;

/**
 * One row of today's hot list: a goods item plus the id of its shop (u_id).
 */
public class Good extends ClassifyDetailListBean.ListBean {

    private String u_id;

    public String getU_id() {
        return u_id == null ? "" : u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }
}
