/*
 * Shows the partner agreement and lets the agree button go ahead only once the user's real-name
 * certification is confirmed. On start it asks the server for the identity record of
 * ConstantInfo.userId and keeps the outcome in isCertificate. A value of "1" lets the agree button
 * open ConfirmInfoActivity; anything else opens a popup that leads to
 * UserIdentityCertificationActivity. Coming back from certification with result 61 repeats the
 * query, and a 102 result from the confirm page is handed to this activity's caller before it
 * closes.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.valtabex.hp.educationchild.model.RealNameBean;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerAgreementActivity extends BaseActivity {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.agree_check)
    CheckBox agreeCheck;
    private RealNameBean realNameBean;
    private PopupWindow authentication;
    /**
     * Set to "" before any successful query and "0" when the server reports type "100"; otherwise
     * it takes whatever the parsed record says. Only "1" counts as certified, so until the query
     * returns, the agree button shows the popup.
     */
    private String isCertificate = "";
    /**
     * Request code for the certification page; paired with result code 61 in onActivityResult.
     */
    private static final int REQUEST_CERTIFICATE_CODE = 106;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_agreement;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("合伙人协议");
        // Runs each time the page is created; the outcome arrives later in the callback.
        selectUserRealNameInfo();
    }

    /**
     * 查询用户实名认证信息
     */
    private void selectUserRealNameInfo() {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getUserRealNameInfo + ConstantInfo.userId+"/identity", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // Any other code, and onFailure, leave isCertificate and the stored name
                // unchanged.
                if (code == 200) {
                    String type = "";
                    try {
                        // If _embedded is absent, the exception is only printed and type stays "",
                        // so the else branch parses content as a real-name record.
                        type = content.getString("_embedded");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (type.equals("100")) {
                        isCertificate = "0";
                    } else {
                        // Besides the flag, the real name is written to the shared
                        // ConstantInfo.userRealName.
                        realNameBean = BaseDataService.getRealNameInfo(content);
                        isCertificate = realNameBean.getIsCertificate();
                        ConstantInfo.userRealName = realNameBean.getRealname();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.back, R.id.agree_btn, R.id.tv_sever_agreement, R.id.tv_privacy_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.agree_btn:
                if (isCertificate.equals("1")) {
                    Intent intent = new Intent(this, ConfirmInfoActivity.class);
                    // Request code 201 is matched with result 102 in onActivityResult.
                    startActivityForResult(intent, 201);
                }else {
                    nameAuthenticationPop();
                }
                break;
            case R.id.tv_sever_agreement:
                ToastUtil.showToast("暂无乐学服务协议");
                break;
            case R.id.tv_privacy_policy:
                ToastUtil.showToast("暂无乐学隐私权政策");
                break;
        }
    }

    /**
     * 实名认证弹窗
     */
    private void nameAuthenticationPop() {
        // A new PopupWindow is built on every call; the field keeps only the latest one, which the
        // button handler dismisses.
        authentication = new PopupWindow(this);
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_buy_card, null);
        Button btnBuyCard = convertView.findViewById(R.id.btn_buy_card);
        TextView applyTitle = convertView.findViewById(R.id.apply_title);
        TextView applyContent = convertView.findViewById(R.id.apply_content);
        applyTitle.setText("您还没有实名认证");
        applyContent.setText("请前往实名认证");
        btnBuyCard.setText("立即认证");
        authentication.setContentView(convertView);
        // 立即认证
        btnBuyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PartnerAgreementActivity.this, UserIdentityCertificationActivity.class);
                // Result 61 from that page triggers a fresh certification query.
                startActivityForResult(intent, REQUEST_CERTIFICATE_CODE);
                authentication.dismiss();
            }
        });
        //设置popup窗口的宽度和高度
        authentication.setWidth(MyApplication.getPxFromDp(270));
        authentication.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A fully transparent, non-null background is set together with outside-touch dismissal.
        authentication.setBackgroundDrawable(new ColorDrawable(0));
        authentication.setTouchable(true);
        //设置点击Popup消失
        authentication.setOutsideTouchable(true);
        //设置显示和隐藏的动画
        authentication.setAnimationStyle(R.style.style_down_to_up_animation);
        // 设置背景半透明
        backgroundAlpha(0.3f);
        authentication.setFocusable(true);
        // The popup is centred over the ll_card_main view of this activity's layout. The window
        // was dimmed to 0.3 just before, and the dismiss listener restores it to 1.
        authentication.showAtLocation((View) findViewById(R.id.ll_card_main), Gravity.CENTER, 0, 0);
        // 对Popup窗口添加消失事件
        authentication.setOnDismissListener(new poponDismissListener());

    }
    /**
     * 设置背景半透明
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window: 0.3f leaves it at 30% opacity and 1f
        // restores it fully.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 添加pop窗口关闭事件
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Runs however the popup closes, whether by the button, an outside touch or back, so the
         * dimming ends with the popup.
         */
        @Override
        public void onDismiss() {
            // 弹窗消失 设置屏幕背景透明度
            backgroundAlpha(1f);
        }
    }

    /**
     * 处理页面跳转返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 61 from certification re-queries, so the agree button sees the new status; other
        // results from that page change nothing.
        if (requestCode == REQUEST_CERTIFICATE_CODE && resultCode == 61) {
            selectUserRealNameInfo();
        } else if (requestCode == 201 && resultCode == 102){
            // Passes 102 on to this page's own caller, such as PartnerApplyActivity, which starts
            // it with request 201 and closes on 102.
            setResult(102);
            finish();
        }
    }
}
