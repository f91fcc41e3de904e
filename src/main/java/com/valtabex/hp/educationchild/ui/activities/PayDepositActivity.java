/*
 * Collects the partner deposit in one of three ways chosen by radio buttons and, once the server
 * confirms payment, swaps the payment form for a success panel. Bank transfer goes to the
 * credential upload screen. WeChat fetches a signed pay request from the server, sends it to
 * WeChat, and checks the shared ConstantInfo.isSuccessOrFailed flag when the screen resumes.
 * Alipay fetches an order string and pays on a worker thread. Both online paths end in
 * confirmPayResult, whose 204 reply reveals the success panel; there, choosing to pay the
 * remainder opens DepositRemainingMoneyActivity and any other choice ends with 102.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.valtabex.hp.educationchild.wxapi.Constants;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付合伙人押金（金额 ConstantInfo.applyPartnerMoney）：微信 / 支付宝在线支付，或银行汇款后上传凭证。
 * 支付成功后可接着支付尾款；整个申请完成时返回 102。
 */
public class PayDepositActivity extends BaseActivity {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.tv_deposit)
    TextView tvDeposit;
    @BindView(R.id.radio_alipay)
    RadioButton radioAlipay;
    @BindView(R.id.radio_weichat)
    RadioButton radioWeichat;
    @BindView(R.id.radio_fund)
    RadioButton radioFund;
    @BindView(R.id.ll_pay_success)
    LinearLayout llPaySuccess;
    @BindView(R.id.sv_pay)
    ScrollView svPay;
    @BindView(R.id.tv_pay_success)
    TextView tvPaySuccess;
    @BindView(R.id.rg_pay_success)
    RadioGroup rgPaySuccess;
    /**
     * Read from the "ApplicationId" extra and sent with every server call here; it also forms part
     * of the Alipay and confirm URLs.
     */
    private Long applicationId;
    private IWXAPI api;
    /**
     * Set true only right before the WeChat request is sent and cleared by every onResume, so only
     * the first resume after a payment attempt can confirm it.
     */
    private boolean waitPayResult = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_deposit;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("支付押金");
        tvDeposit.setText("￥" + ConstantInfo.applyPartnerMoney);
        applicationId = (Long) getIntent().getSerializableExtra("ApplicationId");
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // Reacts to the choice made in the success panel: the remaining-payment button opens the
        // next step with request 201, and any other checked button ends the flow with 102.
        rgPaySuccess.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_pay_remaining) {
                    startActivityForResult(new Intent(PayDepositActivity.this, DepositRemainingMoneyActivity.class), 201);
                } else {
                    setResult(102);
                    finish();
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.btn_confirm_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_confirm_pay:
                if (radioFund.isChecked()) {   //银行汇款，上传汇款凭证
                    Intent intent = new Intent(this, UploadMoneyCredentialsActivity.class);
                    intent.putExtra("WhichPage", "deposit");
                    startActivityForResult(intent, 201);
                } else if (radioWeichat.isChecked()) {   //微信支付，结果由 wxapi.WXPayEntryActivity 写入 ConstantInfo.isSuccessOrFailed
                    getWXRequestData();
                } else {   //支付宝支付
                    getAlipayOrderInfo();
                }
                break;
        }
    }

    /**
     * 向后台取押金的微信支付单，并调起微信支付
     */
    private void getWXRequestData() {
        Map<String, Object> map = new HashMap<>();
        map.put("applicationId", applicationId);
        map.put("amount", ConstantInfo.applyPartnerMoney);
        // A 200 reply carries the signed fields WeChat needs, each copied into PayReq unchanged. A
        // missing key throws JSONException, which is only printed, so no payment starts.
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
                        // The shared flag is cleared before sending, so a true value left from an
                        // earlier payment cannot count for this one.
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

    /**
     * 向后台取押金的支付宝订单串，在子线程里交给支付宝支付，支付成功才通知服务器
     */
    private void getAlipayOrderInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("amount", ConstantInfo.applyPartnerMoney);
        // The application id is appended to the path and the amount goes as a query value; the
        // reply body is the raw order string handed straight to Alipay.
        OkHttp3Utils.getmInstance(this).doGetBodyString(BaseUrl.getAlipayOrderInfo + applicationId + "?", map, new OkHttp3Utils.NetCallbackGetString() {
            @Override
            public void onSuccess(int code, final String body) {
                if (code != 200) {
                    ToastUtil.showToast("支付失败，请重试");
                    return;
                }
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread and its
                // result is handled back on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Map<String, String> result = new PayTask(PayDepositActivity.this).payV2(body, true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only resultStatus "9000" is treated as paid; any other status,
                                // including a cancel, shows the retry toast and nothing is sent to
                                // the server.
                                if ("9000".equals(result.get("resultStatus"))) {
                                    confirmPayResult("alipay");
                                } else {
                                    ToastUtil.showToast("支付失败，请重试");
                                }
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume, or on any return not preceded by a WeChat request, waitPayResult is
        // false and nothing is confirmed.
        if (waitPayResult && ConstantInfo.isSuccessOrFailed) {
            confirmPayResult("weixin");
        }
        waitPayResult = false;
    }

    //支付成功后通知服务器
    private void confirmPayResult(String payType) {
        Map<String, Object> map = new HashMap<>();
        map.put("payType", payType);
        // Tells the server which channel paid, via a PATCH on the application's pay path; a 204 is
        // the only reply acted on.
        OkHttp3Utils.getmInstance(this).doQueryPatch(BaseUrl.partnerPayResultConfirm + applicationId + "/pay?", map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers headers) {
                if (code == 204) {
                    // Saves the apply progress as "NoDoneDeposit" in shared preferences, then
                    // hides the form and shows the success panel with the paid amount.
                    MyApplication.getSharedreferences().edit().putString("ApplyProcess", "NoDoneDeposit").commit();
                    svPay.setVisibility(View.GONE);
                    llPaySuccess.setVisibility(View.VISIBLE);
                    tvPaySuccess.setText("押金￥" + ConstantInfo.applyPartnerMoney + "支付成功！");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the bank-transfer upload and the remaining-payment screen use request 201 and end
        // with 102 when the whole application is done. This screen passes 102 on and closes; any
        // other result keeps it open.
        if (requestCode == 201 && resultCode == 102) {
            setResult(102);
            finish();
        }
    }
}
