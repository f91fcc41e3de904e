/*
 * Reads the order id, amount and number from the launching Intent, shows them, and on confirm asks
 * the server for a signed WeChat pay request for that order. When onResume sees both waitPayResult
 * and the shared success flag set, it calls changePayState, which PUTs the new order status. Its
 * 204 reply ends the screen with result 0, the same as pressing back.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.valtabex.hp.educationchild.wxapi.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付：向后台取该订单的微信支付单，调起微信支付；结果由 wxapi.WXPayEntryActivity 写入
 * ConstantInfo.isSuccessOrFailed，回到本页时读取。结束时返回 0，调用页据此刷新或关闭。
 */
public class ToPayActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.to_pay_money)
    TextView toPayMoney;
    @BindView(R.id.to_pay_number)
    TextView toPayNumber;
    /**
     * Defaults to 0 when the "orderId" extra is missing; it is sent as a query value and appended
     * to the update URL.
     */
    private long orderId;
    private IWXAPI api;
    /**
     * Guards onResume: set only right before sendReq and cleared on every resume, so a payment is
     * checked at most on the first return after it.
     */
    private boolean waitPayResult = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_to_pay;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("订单支付");
        orderId = getIntent().getLongExtra("orderId", 0);
        toPayMoney.setText("￥" + getIntent().getStringExtra("toPayMoney"));
        toPayNumber.setText("订单编号：" + getIntent().getStringExtra("orderNumber"));
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
    }

    @OnClick({R.id.back, R.id.btn_confirm_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                setResult(0);
                finish();
                break;
            case R.id.btn_confirm_pay:
                getWXRequestData();
                break;
        }
    }

    /**
     * 向后台取微信支付单，并调起微信支付
     */
    private void getWXRequestData() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        // Each signed field from a 200 reply is copied into PayReq unchanged; a missing key throws
        // JSONException, which is printed and leaves the payment unsent. A non-200 reply shows the
        // server's message.
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getWXRequestData, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                try {
                    if (code == 200) {
                        PayReq req = new PayReq();
                        req.appId = content.getString("appid");
                        req.partnerId = content.getString("partnerid");
                        req.prepayId = content.getString("prepayid");
                        req.packageValue = content.getString("package");
                        req.nonceStr = content.getString("noncestr");
                        req.timeStamp = content.getString("timestamp");
                        req.sign = content.getString("sign");
                        // The shared success flag is reset first, so a true value from an earlier
                        // payment cannot mark this order paid.
                        ConstantInfo.judgeWeiChatPay = "1";
                        ConstantInfo.isSuccessOrFailed = false;
                        waitPayResult = true;
                        api.sendReq(req);
                    } else {
                        ToastUtil.showToast(content.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从微信支付回来：支付成功则把订单改为已付款（待收货）
        if (waitPayResult && ConstantInfo.isSuccessOrFailed) {
            changePayState();
        }
        waitPayResult = false;
    }

    private void changePayState() {
        // Fixed status and third-party codes go with the current user id in a PUT to the order's
        // URL; any reply other than 204 leaves the screen open.
        Map<String, Object> map = new HashMap<>();
        map.put("orderStatus", "order_status_3");
        map.put("thirdParty", "order_thirdParty_0");
        map.put("userId", ConstantInfo.userId);
        OkHttp3Utils.getmInstance(this).doPut(BaseUrl.modifyOrderInfo + orderId, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers headers) {
                if (code == 204) {
                    setResult(0);
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
