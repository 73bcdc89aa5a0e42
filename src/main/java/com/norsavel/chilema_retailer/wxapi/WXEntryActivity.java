/*
 * An empty subclass; all WeChat callback behaviour comes from the inherited WXCallbackActivity.
 */
package com.norsavel.chilema_retailer.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity
{
}
