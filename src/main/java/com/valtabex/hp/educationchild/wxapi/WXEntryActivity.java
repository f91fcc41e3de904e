/*
 * Receives WeChat SDK responses through the Umeng callback activity, and for a mini-program launch
 * response reads the extra message string that the mini program sent back.
 */
package com.valtabex.hp.educationchild.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == 19) { // 拉起小程序的回调
            // The cast holds only because the type check above admits just launch-mini-program
            // responses; any other type skips it.
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProResp.extMsg; // 对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性
        }
    }
}
