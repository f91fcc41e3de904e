/*
 * Shows one order: the launching Intent supplies its state, id, amount and number, the state picks
 * the header text, icon and which buttons show, and then a GET on orderUrl fills the item list and
 * text fields from the parsed OrderDetailBean. Before the items reach the adapter, each stored
 * picture path is swapped for a time-limited presigned OSS URL. Cancelling sends a DELETE to the
 * same orderUrl, and paying opens ToPayActivity for a result. After a 204 delete, or when the pay
 * screen returns result code 0, the activity sets result 102 and finishes so the caller can
 * refresh.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.OrderDetailBean;
import com.valtabex.hp.educationchild.ui.adapters.OrderDetailAdapter;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * delete 之后调用  setResult更新整个订单
 */

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.wait_pay)
    TextView waitPay;
    @BindView(R.id.address_order_detail)
    TextView addressOrderDetail;
    @BindView(R.id.order_detail_recycle)
    RecyclerView orderDetailRecycle;
    @BindView(R.id.btn_cancel_order)
    Button btnCancelOrder;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.order_state_icon)
    ImageView orderStateIcon;
    @BindView(R.id.order_left_message)
    TextView orderLeftMessage;
    @BindView(R.id.order_all_money)
    TextView orderAllMoney;
    @BindView(R.id.order_pay_all_money)
    TextView orderPayAllMoney;
    @BindView(R.id.order_detail_number)
    TextView orderDetailNumber;
    @BindView(R.id.order_create_time)
    TextView orderCreateTime;
    private OrderDetailAdapter detailAdapter;
    /**
     * Holds "0" to "3" from the Intent; it picks the layout in init and what the pay button does,
     * and any other value leaves the layout's default text, icon and buttons.
     */
    private String stateCode;//0，等待买家付款，1，等待卖家发货，2，交易成功，3已完成
    /**
     * Built once in init; the same address serves the detail GET, the cancel DELETE, the pay
     * screen's "locationUrl" extra and ConstantInfo.backOrderUrl.
     */
    private String orderUrl;
    private OrderDetailBean orderDetailBean;
    private Gson gson;
    private GsonBuilder gsonBuilder;
    /**
     * Falls back to 0 when the Intent has no "orderId", so orderUrl then ends in "0".
     */
    private Long orderId;
    private String orderAmount;
    private String orderNum;
    /**
     * Request code for ToPayActivity, matched again in onActivityResult.
     */
    private final int TO_PAY_RESULT_CODE = 8;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("订单详情");
        // These extra keys must match the ones the caller puts in; the pay button later forwards
        // the amount, id and number under the same keys.
        stateCode = getIntent().getStringExtra("orderState");
        orderId = getIntent().getLongExtra("orderId", 0);
        orderAmount = getIntent().getStringExtra("toPayMoney");
        orderNum = getIntent().getStringExtra("orderNumber");
        orderUrl = BaseUrl.deleteOrder + orderId;
        // Only state "0" keeps both the cancel and pay buttons; state "3" hides them but keeps the
        // layout's default icon.
        if (stateCode.equals("0")) {
            waitPay.setText("等待买家付款");
            orderStateIcon.setImageResource(R.mipmap.wait_pay_icon);
        } else if (stateCode.equals("1")) {
            waitPay.setText("等待收货");
            orderStateIcon.setImageResource(R.mipmap.wait_saler_send_goods_icon);
            btnCancelOrder.setVisibility(View.GONE);
            btnPay.setVisibility(View.GONE);
        } else if (stateCode.equals("2")) {
            waitPay.setText("交易完成");
            orderStateIcon.setImageResource(R.mipmap.order_trading_success);
            btnCancelOrder.setVisibility(View.GONE);
            btnPay.setVisibility(View.GONE);
        } else if (stateCode.equals("3")) {
            waitPay.setText("已完成");
            btnCancelOrder.setVisibility(View.GONE);
            btnPay.setVisibility(View.GONE);
        }

        // The list is told it cannot scroll vertically, so it never scrolls on its own.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        orderDetailRecycle.setLayoutManager(manager);
        detailAdapter = new OrderDetailAdapter(this);
        orderDetailRecycle.setAdapter(detailAdapter);
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        // Called last because its callback uses both detailAdapter and gson, which must already
        // exist.
        getOrderDetailInfo();

    }

    private void getOrderDetailInfo() {
        OkHttp3Utils.getmInstance(this).doGet(orderUrl, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // Only a 200 response is parsed; any other code, or onFailure, leaves the list and
                // text fields as the layout shows them.
                if (code == 200) {
                    orderDetailBean = gson.fromJson(content.toString(), OrderDetailBean.class);
                    //获取OSS上的图片
                    if (orderDetailBean.getOrderGoodsRelation() != null) {
                        // One OSS client is made and reused to sign every item's picture.
                        OSSClient clientTemp = OssClientUtils.downPicFromOss();
                        for (int i = 0; i < orderDetailBean.getOrderGoodsRelation().size(); i++) {
                            // Items with a null or empty path are skipped and keep that path
                            // unchanged.
                            if (orderDetailBean.getOrderGoodsRelation().get(i).getPicPath() != null && !orderDetailBean.getOrderGoodsRelation().get(i).getPicPath().equals("")) {
                                try {
                                    String url;
                                    // A leading slash is stripped to form the object key, so
                                    // "/goods/a.png" is signed as "goods/a.png".
                                    if (orderDetailBean.getOrderGoodsRelation().get(i).getPicPath().startsWith("/")) {
                                        // The signed URL is valid for 30 * 60 = 1800 seconds.
                                        url = clientTemp.presignConstrainedObjectURL(ConstantInfo.bucketName, orderDetailBean.getOrderGoodsRelation().get(i).getPicPath().substring(1, orderDetailBean.getOrderGoodsRelation().get(i).getPicPath().length()), 30 * 60);
                                    } else {
                                        url = clientTemp.presignConstrainedObjectURL(ConstantInfo.bucketName, orderDetailBean.getOrderGoodsRelation().get(i).getPicPath(), 30 * 60);
                                    }
                                    Log.i("URL", url);
                                    // If signing throws, this line is skipped, the item keeps its
                                    // original path, and the loop goes on to the next item.
                                    orderDetailBean.getOrderGoodsRelation().get(i).setPicPath(url);
                                } catch (ClientException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Runs even when the relation list is null, so the adapter is handed null in
                    // that case.
                    detailAdapter.setData(orderDetailBean.getOrderGoodsRelation());
                    addressOrderDetail.setText("收货地址：" + orderDetailBean.getAddressText());
                    orderLeftMessage.setText("买家留言：" + orderDetailBean.getMessage());
                    orderDetailNumber.setText("订单编号：" + orderDetailBean.getOrderNo());
                    orderCreateTime.setText("创建时间：" + orderDetailBean.getCreatetime());
                    // The total and the paid amount both show the same getAmount() value.
                    orderAllMoney.setText("￥" + orderDetailBean.getAmount());
                    orderPayAllMoney.setText("￥" + orderDetailBean.getAmount());

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    @OnClick({R.id.back, R.id.btn_cancel_order, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_cancel_order:
                // The dialog cannot be dismissed by touching outside it; only the positive button
                // calls deleteOrder, and the negative button has no listener.
                new CommonDialog.Builder(this)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("友情提示")
                        .setMessage("确定要取消订单吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteOrder();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.btn_pay:
                // State "0" opens the payment screen; state "1" only shows a toast and finishes
                // without any request; other states do nothing here.
                if (stateCode.equals("0")) {
                    Intent intent = new Intent(this, ToPayActivity.class);
                    intent.putExtra("toPayMoney", orderAmount);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderNumber", orderNum);
                    intent.putExtra("locationUrl", orderUrl);
                    // Copies the order into static ConstantInfo fields, which any other screen can
                    // read after this one finishes.
                    ConstantInfo.backOrderUrl = orderUrl;
                    ConstantInfo.backOrderMoney = orderAmount;
                    ConstantInfo.backOrderNum = orderNum;
                    startActivityForResult(intent, TO_PAY_RESULT_CODE);
                } else if (stateCode.equals("1")) {
                    ToastUtil.showToast("已确认收货");
                    finish();
                }
                break;
        }
    }


    private void deleteOrder() {
        // The DELETE is sent with an empty parameter map.
        Map<String, String> map = new HashMap<>();
        OkHttp3Utils.getmInstance(OrderDetailActivity.this).doDelete(orderUrl, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                // Only 204 counts as deleted; then result 102 is set before finishing so the
                // caller receives it.
                if (code == 204) {
                    ToastUtil.showToast("删除订单成功");
                    setResult(102);
                    finish();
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
        // Reacts only to the pay request returning result code 0; the caller then gets 102, as
        // after a delete.
        if (requestCode == TO_PAY_RESULT_CODE && resultCode == 0) {
            setResult(102);
            finish();
        }
    }
}
