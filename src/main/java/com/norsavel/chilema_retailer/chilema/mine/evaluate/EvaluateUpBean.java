/*
 * Holds one product's evaluation for the product_info JSON array. Each getter turns a null field
 * into an empty string, so fastjson, which serializes through getters, sends "" for unset fields
 * such as img.
 */
package com.norsavel.chilema_retailer.chilema.mine.evaluate;

public class EvaluateUpBean {

    String product_id;
    String quality;
    String content;
    String img;

    public String getProduct_id() {
        return product_id == null?"":product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getQuality() {
        return quality == null?"":quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getContent() {
        return content == null?"":content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img == null?"":img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
