/*
 * Carries the form from checkInfo to the request. Phone, code and the MD5 password are set there,
 * while openid stays unset unless a subclass fills it for binding.
 */
package com.norsavel.chilema_retailer.chilema.login;

/**
 * Form of the register and bind screens; each getter becomes a POST field. Getters return "" for
 * null.
 */
public class RegisterUpBean {

    private String phone;
    private String code;
    private String password;
    /**
     * Not set on plain registration, so its getter sends "" for that field.
     */
    private String openid;

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOpenid() {
        return openid == null ? "" : openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
