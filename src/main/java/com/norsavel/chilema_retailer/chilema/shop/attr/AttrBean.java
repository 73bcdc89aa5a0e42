package com.norsavel.chilema_retailer.chilema.shop.attr;

import java.util.ArrayList;
import java.util.List;

/**
 * One spec attribute of a product with its values. It is a TreeMap key in AttrDialog, so it
 * compares, and equals, by id: a freshly parsed copy finds the entry of the same attribute.
 */
public class AttrBean implements Comparable<AttrBean> {

    private String id;
    private String attrs_name;
    private List<ValBean> val;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttrs_name() {
        return attrs_name == null ? "" : attrs_name;
    }

    public void setAttrs_name(String attrs_name) {
        this.attrs_name = attrs_name;
    }

    public List<ValBean> getVal() {
        return val == null ? new ArrayList<ValBean>() : val;
    }

    public void setVal(List<ValBean> val) {
        this.val = val;
    }

    @Override
    public int compareTo(AttrBean o) {
        return getId().compareTo(o.getId());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AttrBean && getId().equals(((AttrBean) o).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public static class ValBean {

        private String id;
        private String specification_value;

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSpecification_value() {
            return specification_value == null ? "" : specification_value;
        }

        public void setSpecification_value(String specification_value) {
            this.specification_value = specification_value;
        }
    }
}
