/*
 * Receives WeChat payment results and records the outcome in shared static ConstantInfo flags
 * before closing. onCreate and onNewIntent both pass the current intent to api.handleIntent, which
 * reports the result to onResp. It also holds an order-update path: getOrderDetailData fetches an
 * order and copies its goods into a list of maps, and changePayState sends the order back with a
 * fixed status and closes on HTTP 204.
 */
package com.valtabex.hp.educationchild.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.OrderDetailBean;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API object is created with Constants.APP_ID and must exist before onNewIntent runs,
        // since that method reuses it.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the new payment result
        // rather than the one that first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * The tag is longer than the 23 characters that lint allows for log tags, so that warning is
     * suppressed.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "微信支付回调>>resp>>" + resp.errCode);
        // Responses of any other type are ignored, and the activity then stays open.
        if (resp.getType() == 5) { // 支付回调
            if (resp.errCode == 0) {//支付成功
                ToastUtil.showToast("支付成功");
                // A value of "1" takes the order-payment branch; any other value is treated as a
                // card purchase, and a null value here throws.
                if (ConstantInfo.judgeWeiChatPay.equals("1")){
                    ConstantInfo.isSuccessOrFailed = true;
                    // Every branch returns result code 0, so the caller cannot tell success from
                    // failure by the result code and must read the ConstantInfo flags instead.
                    setResult(0);
                    finish();
                }else {//购卡
                    ConstantInfo.nextBuyCard = true;
                    ConstantInfo.haveBuyCard = true;
                    setResult(0);
                    finish();
                }
            } else {//支付失败
                ToastUtil.showToast("支付失败，请重试");
                // Failure clears only isSuccessOrFailed; the card-purchase flags keep whatever
                // values they had.
                ConstantInfo.isSuccessOrFailed = false;
                setResult(0);
                finish();
            }
        }
    }

    /**
     * These fields are shared by the two order methods: orderDetailBean and goodsList must be
     * filled by getOrderDetailData before changePayState reads them.
     */
    private OrderDetailBean orderDetailBean;
    private Gson gson;
    private GsonBuilder gsonBuilder;
    private List<Map> goodsList;
    private void getOrderDetailData(){
        goodsList = new ArrayList<>();
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        // Only a 200 response is parsed; other codes and network failures do nothing.
        OkHttp3Utils.getmInstance(this).doGet(ConstantInfo.backOrderUrl, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200){
                    orderDetailBean = gson.fromJson(content.toString(), OrderDetailBean.class);
                    Log.i("BEAN",""+orderDetailBean);
                    for (int i = 0; i < orderDetailBean.getOrderGoodsRelation().size(); i++){
                        //订单中商品信息
                        Map map = new HashMap();
                        map.put("productNo", orderDetailBean.getOrderGoodsRelation().get(i).getProductNo());//商品编号
                        map.put("bookName", orderDetailBean.getOrderGoodsRelation().get(i).getBookName());//商品名称
                        map.put("bookType", "");//商品类型编号
                        // Each goods entry is sent with a fixed count of 1 and empty type and time
                        // fields.
                        map.put("count",1);
                        map.put("createtime", "");//创建时间
                        map.put("picPath", orderDetailBean.getOrderGoodsRelation().get(i).getPicPath());//商品图片
                        map.put("sumAmount", orderDetailBean.getOrderGoodsRelation().get(i).getSumAmount());//商品付款金额
                        map.put("updatetime", "");//更新时间
                        goodsList.add(map);
                        changePayState();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void changePayState() {
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("addressText", orderDetailBean.getAddressText());//收货地址(文字)
        // The amount is parsed from the stored string, so a non-numeric value throws
        // NumberFormatException before any request is sent.
        parmas.put("amount", Double.valueOf(ConstantInfo.backOrderMoney));//商品付款金额
        parmas.put("orderStatus", "order_status_3");
        parmas.put("coupon", 0);//商品卡券优惠金额
        parmas.put("createtime", "");
        parmas.put("deliveryTime", "");
        parmas.put("logistics", "");//物流公司
        parmas.put("logisticsOrder", "");//物流单号
        parmas.put("message", orderDetailBean.getMessage());//留言
        parmas.put("orderGoodsRelation", goodsList);//订单-商品
        parmas.put("payTime", "");//支付时间
        parmas.put("thirdPartyOrder", "");//第三方订单号
        parmas.put("updatetime", "");
        parmas.put("thirdParty", "order_thirdParty_0");//第三方类型
        parmas.put("userId", ConstantInfo.userId);//用户id
        // Drops the first three characters: for example, "ABC123" is sent as "123"; a userNo
        // shorter than three characters throws.
        parmas.put("userNo", ConstantInfo.userNo.substring(3,ConstantInfo.userNo.length()));//用户编号
        // The order id is appended to the base modify URL, so the PUT targets that single order.
        OkHttp3Utils.getmInstance(this).doPut(BaseUrl.modifyOrderInfo + orderDetailBean.getId(), parmas, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers headers) {
                // Only 204 closes the activity; any other code or a failure leaves it open with no
                // message.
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
