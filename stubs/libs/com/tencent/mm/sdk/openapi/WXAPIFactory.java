// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat Pay is billing, so every pay answer is "not paid".
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    private static final int COMMAND_PAY_BY_WX = 5;
    private static final int ERR_COMM = -1;

    /** Only test code sets this, to have the pay answer say "paid". */
    public static boolean testPaid = false;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null) {
                    return false;
                }
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return COMMAND_PAY_BY_WX;
                    }
                };
                resp.errCode = testPaid ? 0 : ERR_COMM;
                resp.errStr = testPaid ? null : "not paid";
                handler.onResp(resp);
                return true;
            }

            /** WeChat answers a request by starting the app's wxapi.WXPayEntryActivity with its answer. */
            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
        };
    }
}
