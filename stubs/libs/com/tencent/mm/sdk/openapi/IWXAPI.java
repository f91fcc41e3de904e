// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): reads WeChat's answer out of the Intent that brings it.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
