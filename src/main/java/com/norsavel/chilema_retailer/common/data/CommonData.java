/*
 * Reads the logged-in user back from local settings: getUserInfo parses the JSON kept under
 * USER_INFO into a new LoginUserBean on each call.
 */
package com.norsavel.chilema_retailer.common.data;

import com.alibaba.fastjson.JSON;
import com.norsavel.chilema_retailer.chilema.login.LoginUserBean;
import com.norsavel.chilema_retailer.common.utils.AppSetting;

/**
 * 登录用户的信息，登录时以json保存在AppSetting的USER_INFO里
 */
public class CommonData {

    public static LoginUserBean getUserInfo() {
        return JSON.parseObject(AppSetting.getString("USER_INFO"), LoginUserBean.class);
    }
}
