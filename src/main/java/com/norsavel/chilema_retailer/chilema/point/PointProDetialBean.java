/*
 * Adds the description, content, postage, favourite flag and carousel images of a single product
 * to a mall row. Because it extends the row type, a detail response parses into one object that
 * also answers every row getter.
 */
package com.norsavel.chilema_retailer.chilema.point;

import java.util.List;

/**
 * One points-mall product: the fields of a mall row plus the detail ones. rotation_map may be null
 * (fastjson fills it as an ArrayList).
 */
public class PointProDetialBean extends PointMallBean.ListBean {

    private String desc;
    private String content;
    private String postage;
    /**
     * A plain boolean, so it reads false when the response omits it.
     */
    private boolean is_collection;
    private List<String> rotation_map;

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPostage() {
        return postage == null ? "" : postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public boolean isIs_collection() {
        return is_collection;
    }

    public void setIs_collection(boolean is_collection) {
        this.is_collection = is_collection;
    }

    /**
     * Unlike the String getters, this has no default: callers must check for null before
     * iterating.
     */
    public List<String> getRotation_map() {
        return rotation_map;
    }

    public void setRotation_map(List<String> rotation_map) {
        this.rotation_map = rotation_map;
    }
}
