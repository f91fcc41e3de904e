// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): sends the app's request to "WeChat" and reads WeChat's answer
// out of the Intent that brings it.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq req);
}
