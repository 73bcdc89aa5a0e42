/*
 * Carries the signed-in user's profile fields; the JSON that LoginUtils.handleLogin stores under
 * USER_INFO has this shape.
 */
package com.norsavel.chilema_retailer.chilema.login;

/**
 * 登录返回的用户信息。tel和phone是同一个手机号。Getters return "" for null.
 */
public class LoginUserBean {

    /**
     * The user's id, kept as text rather than a number, so it is returned exactly as the server
     * sent it.
     */
    private String id;
    private String tel;
    private String phone;
    private String user_name;
    private String head_portrait;
    /**
     * The user's own invite code, returned as "" when the response does not contain one.
     */
    private String invite_code;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUser_name() {
        return user_name == null ? "" : user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_portrait() {
        return head_portrait == null ? "" : head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getInvite_code() {
        return invite_code == null ? "" : invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }
}
