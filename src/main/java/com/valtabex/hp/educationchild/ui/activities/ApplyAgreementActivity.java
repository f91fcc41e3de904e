/*
 * Shows the spokesperson agreement screen and decides what the agree button does from the user's
 * real-name status. On start, init fetches the identity record, and its callback sets
 * isCertificate to "0" or to the parsed bean's value. The agree button then either posts the
 * application or opens a popup that leads to the certification screen. Both follow-on screens are
 * started with REQUEST_SPOKEN_MAN_CODE, and onActivityResult either finishes with
 * RESULT_SPOKE_MAN_CODE or, on result 61, queries the identity again. Until the first query
 * returns, isCertificate is empty, so a tap takes the popup path.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.utils.CButtonUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyAgreementActivity extends BaseActivity {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.agree_check)
    CheckBox agreeCheck;
    private CustomDialog dialog;
    /**
     * Stays empty until the identity query succeeds; only "1" lets the agree button submit, and
     * any other value, including empty, shows the certification popup.
     */
    private String isCertificate = "";
    /**
     * Set only when the response's _embedded value is not "100".
     */
    private RealNameBean realNameBean;
    private PopupWindow authentication;
    /**
     * Also used as the request code for the certification screen, so onActivityResult tells the
     * two screens apart only by their result codes.
     */
    public static final int REQUEST_SPOKEN_MAN_CODE = 100; // 代言人通过界面的请求码
    public static final int RESULT_SPOKE_MAN_CODE = 101; // 代言人通过界面的结果码

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_agreement;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        dialog = new CustomDialog(this, R.style.CustomDialog);
        generalTitle.setText("代言人协议");
        selectUserRealNameInfo();
    }

    /**
     * 查询用户是否有实名身份信息
     */
    private void selectUserRealNameInfo() {
        OkHttp3Utils.getmInstance(this)
                .doGet(BaseUrl.getUserRealNameInfo + ConstantInfo.userId + "/identity", new OkHttp3Utils.NetCallbackGet() {
                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        // Non-200 responses and failures leave isCertificate as it was.
                        if (code == 200) {
                            String type = "";
                            try {
                                // If _embedded is missing, the exception is only printed and type
                                // stays empty, so the else branch parses the content as a
                                // real-name record.
                                type = content.getString("_embedded");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // An _embedded of "100" is treated as no identity on record, which
                            // marks the user uncertified.
                            if (type.equals("100")) {
                                isCertificate = "0";
                            } else {
                                realNameBean = BaseDataService.getRealNameInfo(content);
                                isCertificate = realNameBean.getIsCertificate();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    @OnClick({R.id.back, R.id.agree_btn})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agree_btn:
                if (isCertificate.equals("1")) {
                    // The fast-double-click check guards only the submit path; the popup path has
                    // no such check.
                    if (!CButtonUtils.isFastDoubleClick(R.id.agree_btn)) {
                        applyForSpokeMan();
                    }
                } else {
                    nameAuthenticationPop();
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 代言人申请
     */
    private void applyForSpokeMan() {
        // The dialog is dismissed in both callbacks, so it never stays open after a response or a
        // failure.
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("state", "0");
        map.put("userId", ConstantInfo.userId);
        OkHttp3Utils.getmInstance(this)
                .doPost(BaseUrl.applySpokenMan + ConstantInfo.userId + "/promoters", map, new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                        dialog.dismiss();
                        // 201 means the application was created: the global slevel is set to "1"
                        // and the pass screen opens for a result. A 500 shows the server's
                        // message, and any other code is ignored without feedback.
                        if (code == 201) {
                            ToastUtil.showToast("申请成功");
                            ConstantInfo.slevel = "1";
                            Intent intent = new Intent(ApplyAgreementActivity.this, SpokeManPassActivity.class);
                            startActivityForResult(intent, REQUEST_SPOKEN_MAN_CODE);
                        } else if (code == 500) {
                            try {
                                String msg = content.getString("message");
                                ToastUtil.showToast(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        dialog.dismiss();
                    }
                });
    }


    /**
     * 未实名，提示实名认证
     */
    private void nameAuthenticationPop() {
        // Each call builds a new window and dims the activity to 0.3; the dismiss listener
        // restores full opacity.
        authentication = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_buy_card, null);
        Button btnBuyCard = view
                .findViewById(R.id.btn_buy_card);
        TextView applyTitle = view.findViewById(R.id.apply_title);
        TextView applyContent = view.findViewById(R.id.apply_content);
        applyTitle.setText("您还没有实名认证");
        applyContent.setText("请前往实名认证");
        btnBuyCard.setText("立即认证");
        authentication.setContentView(view);
        btnBuyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到实名认证页面
                Intent intent = new Intent(ApplyAgreementActivity.this, UserIdentityCertificationActivity.class);
                // A result of 61 from the certification screen makes onActivityResult query the
                // identity again, so the next tap can submit.
                startActivityForResult(intent, REQUEST_SPOKEN_MAN_CODE);
                authentication.dismiss();
            }
        });

        authentication.setWidth(MyApplication.getPxFromDp(270));
        authentication.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 0x0000 is a fully transparent color, so only the inflated layout's own background shows.
        ColorDrawable dw = new ColorDrawable(0x0000);
        authentication.setBackgroundDrawable(dw);
        authentication.setTouchable(true);
        authentication.setOutsideTouchable(true);
        authentication.setAnimationStyle(R.style.style_down_to_up_animation);
        backgroundAlpha(0.3f);
        // 设置好参数之后再show
        authentication.setFocusable(true);
        authentication.showAtLocation((View) findViewById(R.id.ll_card_main), Gravity.CENTER, 0, 0);
        authentication.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 设置屏幕透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changing the window alpha fades the whole activity behind the popup; passing 1f restores
        // it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // 设置屏幕透明度
            backgroundAlpha(1f);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing RESULT_SPOKE_MAN_CODE on lets the caller close as well; result 61 refreshes
        // isCertificate instead.
        if (requestCode == REQUEST_SPOKEN_MAN_CODE && resultCode == RESULT_SPOKE_MAN_CODE) {
            setResult(RESULT_SPOKE_MAN_CODE);
            finish();
        } else if (requestCode == REQUEST_SPOKEN_MAN_CODE && resultCode == 61) {
            selectUserRealNameInfo();
        }

    }
}
