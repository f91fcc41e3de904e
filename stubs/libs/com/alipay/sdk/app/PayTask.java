// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): Alipay is billing, so every pay answer is "not paid".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Only test code sets this, to have the pay answer say "paid". */
    public static boolean testPaid = false;

    public PayTask(Activity activity) {
    }

    /** Pays the order string from the app's server (off the main thread, as Alipay asks): "9000" is paid, "6001" not. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testPaid ? "9000" : "6001");
        result.put("memo", testPaid ? "" : "not paid");
        result.put("result", "");
        return result;
    }
}
