// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a request WeChat sends to the app (none is sent here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
