/*
 * Shows the user's real name, phone and email from ConstantInfo, lets each be edited in an input
 * dialog, and submits a partner application when the next-step checks pass. A successful
 * submission (HTTP 201) triggers a lookup of the user's applications. The pending one, with review
 * status "0", is passed to PayDepositActivity. Payment screens are started with request code 201,
 * and a result of 102 is handed back to this activity's caller before it closes. The name and
 * phone sent come from the views, while the email comes from ConstantInfo.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.PartnerApplyBean;
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.ui.widget.InputDialog;
import com.valtabex.hp.educationchild.ui.widget.InputDialogNumber;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

//确认个人信息
public class ConfirmInfoActivity extends BaseActivity {
    @BindView(R.id.general_title)
    TextView generalTitle;
    /**
     * applyName and applyPhone are read straight from these views when the request is built, so
     * the text set through the dialogs is what gets sent.
     */
    @BindView(R.id.apply_name)
    TextView applyName;
    @BindView(R.id.apply_phone)
    TextView applyPhone;
    @BindView(R.id.apply_email)
    TextView applyEmail;

    /**
     * Shown when the application request starts and dismissed in both its success and failure
     * callbacks.
     */
    private CustomDialog dialog;
    private GsonBuilder gsonBuilder;
    /**
     * Built once in init and used to parse the application lookup response into PartnerApplyBean.
     */
    private Gson gson;
    /**
     * Created anew by each popPayPage call; its button handlers dismiss it after starting a
     * payment screen.
     */
    private PopupWindow payPagePop;
    private PartnerApplyBean partnerApplyBean;
    /**
     * Id of the last application in the lookup result whose review status is "0". It keeps its
     * previous value, null on first use, when none is pending.
     */
    private Long partnerApplicationId;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("确认信息");
        applyName.setText(ConstantInfo.userRealName);
        applyPhone.setText(ConstantInfo.userPhone);
        dialog=new CustomDialog(this,R.style.CustomDialog);
        // The email is only written when ConstantInfo holds one; otherwise the view keeps its
        // layout text, and next_step rejects "未设置" or an empty value.
        if (!TextUtils.isEmpty(ConstantInfo.userEmail)){

            applyEmail.setText(ConstantInfo.userEmail);

        }
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
    }

    /**
     * All five clickable views share this handler, which dispatches on the view id.
     */
    @OnClick({R.id.back, R.id.rl_set_name, R.id.rl_set_phone, R.id.rl_set_email,R.id.next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_set_name:   //设置姓名
                inputApplyInfo("请输入您的真实姓名","n");
                break;
            case R.id.rl_set_phone:   //设置手机号
                inputApplyInfo("请输入您的电话","p");
                break;
            case R.id.rl_set_email:   //设置邮箱
                inputApplyInfo("请输入您的邮箱","e");
                break;
            case R.id.next_step:   //下一步
                // Checks run in order name, phone, email, and only the first failing one is
                // reported; the email counts as unset when it reads "未设置" or is empty.
                if (applyName.getText().toString().equals("")){
                    ToastUtil.showToast("请设置您的真实姓名");
                }else if(applyPhone.getText().toString().equals("")){
                    ToastUtil.showToast("请设置您的手机号！");

                }else if (applyEmail.getText().toString().equals("未设置")||applyEmail.getText().toString().equals("")){

                   ToastUtil.showToast("请设置您的邮箱！");

                }else {
                    // The email is copied back into ConstantInfo first because toApplyPartner
                    // reads realEmail from there, not from the view.
                    ConstantInfo.userEmail=applyEmail.getText().toString();
                    toApplyPartner();
                }
                break;
                default:
                    break;
        }
    }

    /**
     * Flag "p" opens the numeric dialog for the phone. Any other flag opens the text dialog, where
     * "e" validates an email and every other value sets the name. The typed text reaches the
     * handler through the clicked view's tag.
     */
    private void inputApplyInfo(String msg, final String flag) {
        if (flag.equals("p")){
            new InputDialogNumber.Builder(this)
                    .setTitle("温馨提示")
                    .setHint(msg)
                    .setLines(1)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            applyPhone.setText(v.getTag().toString());

                        }
                    })
                    .setNegativeButton("取消",null)
                    .show();
        }else {
            new InputDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setHint(msg)
                    .setLines(1)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (flag.equals("e")){
                                if (isEmail(v.getTag().toString())){
                                    applyEmail.setText(v.getTag().toString());

                                }else {
                                    ToastUtil.showToast("邮箱格式输入错误，请重新输入！");
                                }

                            }  else  {
                                applyName.setText(v.getTag().toString());
                            }

                        }
                    })
                    .setNegativeButton("取消",null)
                    .show();
        }
        }


    //校验邮箱格式
    public static boolean isEmail(String strEmail) {
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        if (TextUtils.isEmpty(strPattern)) {
            return false;
        } else {
            return strEmail.matches(strPattern);
        }
    }

    //申请成为合伙人
    private void toApplyPartner() {
        // The progress dialog is shown before the request, and both callbacks dismiss it.
        dialog.show();
        int applyLevel;
        // A plevel of the literal string "null" forces level 1; otherwise the level comes from
        // ConstantInfo.applyPartnerLevel.
        if (ConstantInfo.plevel.equals("null")){
            applyLevel=1;
        }else {
            applyLevel=ConstantInfo.applyPartnerLevel;
        }
        Map<String,Object> map=new HashMap<>();
        map.put("applicationLevel",applyLevel);
            // The level picks the area code that is sent: 1 or 2 use areaCode, 3 cityCode, 4
            // provinceCode, and anything else countryCode. For example, applyPartnerLevel 3 sends
            // cityCode.
            if(applyLevel==1||applyLevel==2){
                map.put("applicationArea", ConstantInfo.areaCode);
            }else if (applyLevel==3){
                map.put("applicationArea", ConstantInfo.cityCode);
            }else if(applyLevel==4){
                map.put("applicationArea", ConstantInfo.provinceCode);
            }else {
                map.put("applicationArea", ConstantInfo.countryCode);
            }
        map.put("applicationType",1);
        map.put("realEmail",ConstantInfo.userEmail);
        map.put("realName",applyName.getText().toString());
        map.put("realPhone",applyPhone.getText().toString());
        // POSTs the map to the application endpoint, with userNo appended to the path.
        OkHttp3Utils.getmInstance(this).doPost(BaseUrl.applyPartnerMan+"application/"+ConstantInfo.userNo, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                dialog.dismiss();
                // Only 201 counts as created and leads to the pending-application lookup. A 500
                // shows the server's message field, or just prints the trace if that field is
                // missing, and any other code only closes the dialog.
                if (code ==201){
                    ToastUtil.showToast("合伙人申请提交成功！");
                    judgeApplyPartner();

                }else if (code ==500){
                    try {
                        String msg=content.getString("message");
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
    //查询待审核的申请并跳转到押金支付页面
    private void judgeApplyPartner() {
        // Looks up applications by userNo; only a 200 response with an _embedded section opens the
        // deposit screen.
        Map<String,Object> map=new HashMap<>();
        map.put("userNo",ConstantInfo.userNo);
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getPartnerApplyInfo, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if(code==200){
                    partnerApplyBean=gson.fromJson(content.toString(),PartnerApplyBean.class);
                    if (partnerApplyBean.get_embedded()!=null){
                        // Every application is scanned and a later match overwrites an earlier
                        // one, so with two pending applications the second one's id is used.
                        for (int i = 0; i < partnerApplyBean.get_embedded().getPartnerApplications().size(); i++) {
                            if (partnerApplyBean.get_embedded().getPartnerApplications().get(i).getReviewStatus().equals("0")){
                                partnerApplicationId = partnerApplyBean.get_embedded().getPartnerApplications().get(i).getId();
                            }
                        }
                        Intent intent=new Intent(ConfirmInfoActivity.this, PayDepositActivity.class);
                        intent.putExtra("ApplicationId",partnerApplicationId);
                        // Request code 201 ties the result back to onActivityResult.
                        startActivityForResult(intent,201);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }
  //设置弹出支付页面
    private void popPayPage(final Long partnerApplicationId) {
        // Builds a fresh popup on each call, with one button for full payment and one for deposit.
        // Both start their screen with request code 201, so onActivityResult handles either.
        payPagePop=new PopupWindow(this);
        View convertView= LayoutInflater.from(this).inflate(R.layout.pop_select_pay_type,null);
        Button btnTotalPay=(Button)convertView.findViewById(R.id.btn_total_pay);
        Button btnDepositPay=(Button)convertView.findViewById(R.id.btn_deposit_pay);
        TextView titleView = (TextView) convertView.findViewById(R.id.apply_title);
        TextView contentView = (TextView) convertView.findViewById(R.id.apply_content);
        payPagePop.setContentView(convertView);
        btnTotalPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(ConfirmInfoActivity.this, PayTotalPaymentActivity.class);
                startActivityForResult(intent,201);
                payPagePop.dismiss();
            }
        });
        btnDepositPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the deposit path carries the application id; the full-payment screen gets
                // no extras.
                Intent intent=new Intent(ConfirmInfoActivity.this, PayDepositActivity.class);
                intent.putExtra("ApplicationId",partnerApplicationId);
                startActivityForResult(intent,201);

                payPagePop.dismiss();
            }
        });


        payPagePop.setWidth(MyApplication.getPxFromDp(270));
        payPagePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent background, so only the inflated layout is visible.
        payPagePop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        payPagePop.setTouchable(true);
        payPagePop.setOutsideTouchable(true);
        payPagePop.setAnimationStyle(R.style.style_down_to_up_animation);
        // Dims the window to 30% before showing; the dismiss listener restores it to full opacity.
        backgroundAlpha(0.3f);
        payPagePop.setFocusable(true);
        payPagePop.showAtLocation((View) findViewById(R.id.ll_confirm_page), Gravity.CENTER, 0, 0);
        payPagePop.setOnDismissListener(new ConfirmInfoActivity.poponDismissListener());
    }
    /**
     * Restores the window alpha that popPayPage lowered, whether the popup closes by a button or
     * an outside touch.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }
    /**
     * Sets the alpha of this activity's whole window, where 0 is transparent and 1 is opaque.
     */
    public  void  backgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 102 from either payment screen is forwarded to this activity's own caller before
        // closing, so the caller sees the same code.
        if (requestCode==201&&resultCode==102){
            setResult(102);
            finish();
        }
    }
}
