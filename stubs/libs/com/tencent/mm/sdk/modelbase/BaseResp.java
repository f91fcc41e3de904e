// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat's answer to a request of the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /** 0 = done; anything else = not done. */
    public int errCode;
    public String errStr;

    /** 5 = pay. */
    public abstract int getType();
}
