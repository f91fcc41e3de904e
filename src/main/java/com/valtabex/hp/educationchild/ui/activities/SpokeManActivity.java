/*
 * Shows the spokesperson application screen and routes the user to apply, buy a study card or
 * manage partners. init checks ConstantInfo.slevel; when it is the literal string "null", it
 * fetches the current participant count and renders it with the number enlarged. Apply goes to the
 * agreement screen when ConstantInfo.appIdentityName is set; otherwise it opens a popup leading to
 * the product page. Results from those screens either close this activity or reload the user's
 * identity into ConstantInfo, so the next apply tap takes the agreement path.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseDataService;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.OrderListBean;
import com.valtabex.hp.educationchild.model.UserInfoBean;
import com.valtabex.hp.educationchild.ui.widget.ObservableScrollView;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpokeManActivity extends BaseActivity {

    /**
     * Request code for the product page; onActivityResult expects result 121 back from it.
     */
    public static final int SPOKE_MAN_PRODUCT_CODE = 120;
    @BindView(R.id.spoke_man_position)
    TextView spokeManPosition;
    @BindView(R.id.apply_for_spoke)
    Button applyForSpoke;
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.ll_spoken_server)
    LinearLayout llSpokenServer;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;
    private UserInfoBean userInfoBean;
    private PopupWindow cardWindow;
    private Gson gson;
    private GsonBuilder gsonBuilder;
    private OrderListBean orderListBean;
    private SpannableString str;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_spoke_man;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void init(Bundle savedInstanceState) {
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        // The ConstantInfo strings hold the text "null" rather than Java null when built by
        // concatenation, as getUserInfo does with "" + value, so this check compares text.
        if (ConstantInfo.slevel.equals("null")) {
            selectCurrentSpokenNum();
            generalTitle.setText("代言人申请");
        } else {
            Log.i("SLEE", ConstantInfo.slevel);
        }
    }

    /**
     * 查询当前代言人人数
     */
    private void selectCurrentSpokenNum() {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.currentSpokeSum, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    try {
                        // The server count plus one is the user's place. The prefix is three
                        // characters plus three spaces, so the digits begin at index 6: a count of
                        // 41 gives 42 at indices 6 and 7, endSum becomes 8, and the exclusive span
                        // enlarges just those digits twofold.
                        int data = content.getInt("data") + 1;
                        str = new SpannableString("您是第   " + data + "   位参与者");
                        int endSum = String.valueOf(data).length() + 6;
                        str.setSpan(new RelativeSizeSpan(2), 6, endSum, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体放大倍数
                        spokeManPosition.setText(str);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @OnClick({R.id.back, R.id.apply_for_spoke, R.id.partner_below, R.id.partner_commission_manager})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.apply_for_spoke:
                // An identity name other than "null" lets the user apply; request 100 expects
                // result 101 when this screen should close.
                if (!ConstantInfo.appIdentityName.equals("null")) {
                    intent = new Intent(this, ApplyAgreementActivity.class);
                    startActivityForResult(intent, 100);
                } else {
                    // Without an identity, the user is offered the study-card product first.
                    buyStudyCardPop();
                }
                break;

            case R.id.partner_below:
                intent = new Intent(this, UserManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.partner_commission_manager:
                intent = new Intent(this, CommissionManagerActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void buyStudyCardPop() {
        cardWindow = new PopupWindow(this);
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_buy_card, null);
        Button btnBuyCard = (Button) convertView.findViewById(R.id.btn_buy_card);
        cardWindow.setContentView(convertView);
        btnBuyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product page is started for result 120 with the ConstantInfo product ids and
                // a "spokeManApply" marker in DetailUrl; the popup closes right after.
                Intent intent = new Intent(SpokeManActivity.this, GoodsDetailActivity.class);
                intent.putExtra("productId", ConstantInfo.productId);
                intent.putExtra("productNo", ConstantInfo.productNo);
                intent.putExtra("DetailUrl", "spokeManApply");
                startActivityForResult(intent, SPOKE_MAN_PRODUCT_CODE);
                cardWindow.dismiss();
            }
        });
        // Width is 270 dp converted to pixels; height wraps the content.
        cardWindow.setWidth(MyApplication.getPxFromDp(270));
        cardWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        cardWindow.setBackgroundDrawable(null);
        cardWindow.setTouchable(true);
        cardWindow.setOutsideTouchable(true);
        cardWindow.setAnimationStyle(R.style.style_down_to_up_animation);

        // Dims the window to 30% while the popup is open; the dismiss listener sets it back to 1.
        backgroundAlpha(0.3f);  //设置屏幕透明度
        cardWindow.setFocusable(true);
        cardWindow.showAtLocation((View) findViewById(R.id.rl_card_main), Gravity.CENTER, 0, 0);
        cardWindow.setOnDismissListener(new poponDismissListener());

    }

    //设置屏幕透明度
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //添加弹出窗口关闭事件，主要是实现关闭时改变背景的透明度
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with result 101 closes this screen; request 120 with result 121 reloads the
        // user so appIdentityName is refreshed from the server.
        if (requestCode == 100 && resultCode == 101) {
            finish();
        } else if (requestCode == SPOKE_MAN_PRODUCT_CODE && resultCode == 121) {
            getUserInfo(ConstantInfo.userId);
        }
    }

    /**
     * 根据用户  id 获取用户信息
     *
     * @param userId 用户 id
     */
    private void getUserInfo(String userId) {
        // The reply is parsed without checking code. Values are stored through string
        // concatenation, so a null identity becomes the text "null" that onViewClicked tests for.
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getUserMainInfo + userId + "/basic", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                userInfoBean = BaseDataService.getUserInfo(content);
                ConstantInfo.appIdentity = "" + userInfoBean.getAppIdentity();
                ConstantInfo.appIdentityName = "" + userInfoBean.getAppIdentityName();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Looks up paid orders in status order_status_3, first page of 10 only. It sets
     * ConstantInfo.slevel to "1" if any ordered item's book name equals the study-card name; this
     * method never clears the flag.
     */
    private void getAllPayOrder() {
        final Map<String, Object> params = new HashMap<>();
        params.put("userId", ConstantInfo.userId);
        params.put("orderStuas", "order_status_3");
        params.put("page", 1);
        params.put("size", 10);
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getAllOrderInfo, params, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // 获取所有订单数据
                orderListBean = gson.fromJson(content.toString(), OrderListBean.class);
                // Without _embedded the scan is skipped and slevel keeps its previous value.
                if (orderListBean.get_embedded() != null) {
                    //获取所有订单信息
                    for (int i = 0; i < orderListBean.get_embedded().getUserOrders().size(); i++) {
                        for (int j = 0; j < orderListBean.get_embedded().getUserOrders().get(i).getOrderGoodsRelation().size(); j++) {
                            if (orderListBean.get_embedded().getUserOrders().get(i).getOrderGoodsRelation().get(j).getBookName().equals("学习卡")) {
                                ConstantInfo.slevel = "1";
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

}
