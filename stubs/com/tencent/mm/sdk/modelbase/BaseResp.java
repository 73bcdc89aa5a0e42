// Stand-in for the old WeChat SDK (not served): WeChat's answer, handed to IWXAPIEventHandler.onResp (errCode 0 = success, -2 = cancelled).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String openId;
}
