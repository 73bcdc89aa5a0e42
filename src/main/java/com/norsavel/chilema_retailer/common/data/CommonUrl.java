/*
 * Builds the addresses of the server's H5 pages as BASE_URL plus a path under h5/. The instance
 * fields read BASE_URL when a CommonUrl is created, so a later change to BASE_URL reaches only new
 * instances. The two share methods assemble a query string from caller values, and each value
 * passes through encode first. BASE_URL comes from the system property chilema.backend, with a
 * local default.
 */
package com.norsavel.chilema_retailer.common.data;

import android.net.Uri;

/**
 * 服务器地址和H5页面地址
 */
public class CommonUrl {

    // 服务器地址，以"/"结尾
    public static String BASE_URL = System.getProperty("chilema.backend", "http://127.0.0.1:8080/");

    // 签到
    public String qiandao = BASE_URL + "h5/qiandao.html";
    // 我的积分
    public String me_jifen = BASE_URL + "h5/me_jifen.html";
    // 消息
    public String xiaoxi = BASE_URL + "h5/xiaoxi.html";
    // 我的余额
    public String me_yue = BASE_URL + "h5/me_yue.html";
    // 我的佣金
    public String me_yongjin = BASE_URL + "h5/me_yongjin.html";
    // 关于平台
    public String about_plat = BASE_URL + "h5/about_plat.html";
    // 积分订单
    public String me_jifenout = BASE_URL + "h5/me_jifenout.html";
    // 订单详情，后接订单id
    public String orderdet = BASE_URL + "h5/orderdet.html?id=";
    // 商品评价，后接商品id
    public String pro_pingjia = BASE_URL + "h5/pro_pingjia.html?id=";

    /**
     * 分享注册链接
     */
    public String shareLRegister(String headPortrait, String userName, String inviteCode) {
        return BASE_URL + "h5/share.html?head_portrait=" + encode(headPortrait) + "&user_name=" + encode(userName)
                + "&invite_code=" + encode(inviteCode);
    }

    /**
     * 分享商品链接
     */
    public String shareDetial(String avatar, String phone, String goodID) {
        return BASE_URL + "h5/share.html?avatar=" + encode(avatar) + "&phone=" + encode(phone) + "&id=" + encode(goodID);
    }

    /**
     * Uri.encode percent-escapes characters such as & and =, so a user name containing them cannot
     * split into extra parameters; a null value is sent as an empty parameter.
     */
    private static String encode(String s) {
        return s == null ? "" : Uri.encode(s);
    }
}
