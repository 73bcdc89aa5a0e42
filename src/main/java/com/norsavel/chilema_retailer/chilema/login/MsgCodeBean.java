/*
 * A one-field result bean; its getter gives callers "" instead of null for a missing code.
 */
package com.norsavel.chilema_retailer.chilema.login;

/**
 * Public/getMsgCode的结果：发送短信(Public/sendMsg)要用的code
 */
public class MsgCodeBean {

    private String code;

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
