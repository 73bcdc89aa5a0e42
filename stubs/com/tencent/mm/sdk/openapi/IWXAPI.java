// Stand-in for the old WeChat SDK (not served): the app's channel to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /**
     * @return whether the intent came from WeChat (and the handler was called)
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
