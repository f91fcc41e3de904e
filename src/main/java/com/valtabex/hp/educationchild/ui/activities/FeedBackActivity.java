/*
 * Lets the user send a text feedback message and offers a call to the service line. Submitting
 * posts the text with ConstantInfo.userId while a loading dialog is shown, and closes the screen
 * when the server answers 201. Tapping the phone number asks for confirmation first. It then
 * either dials at once or asks for CALL_PHONE, keeping the number in pendingMobile until
 * onRequestPermissionsResult decides whether to dial.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.ui.widget.CustomDialogTwo;
import com.valtabex.hp.educationchild.utils.FilterEmojUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.edit_feedback_content)
    EditText editFeedbackContent;
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.service_phone)
    TextView servicePhone;
    /**
     * Loading dialog shown for the length of the feedback request; both network callbacks dismiss
     * it.
     */
    private CustomDialogTwo dialogTwo;
    /**
     * Number waiting on the CALL_PHONE prompt; it is set only when a request is made and cleared
     * after every permission result.
     */
    private String pendingMobile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //加载载入动画
        dialogTwo = new CustomDialogTwo(FeedBackActivity.this, R.style.CustomDialog);
        // Every typed or pasted character passes through the filter from FilterEmojUtils.toFliter
        // before it reaches the text box.
        editFeedbackContent.setFilters(new InputFilter[]{FilterEmojUtils.toFliter()});
        // 设置活动头部局部的标题
        generalTitle.setText("问题反馈");
    }

    @OnClick({R.id.back, R.id.commit_feedback, R.id.service_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.commit_feedback:
                String msg = editFeedbackContent.getText().toString();
                // Only an exactly empty text is stopped here; any other text, spaces included, is
                // sent to the server.
                if (msg.equals("")) {
                    ToastUtil.showToast("请先输入反馈内容再提交哦！");
                } else {
                    commitFeedBack(msg);
                }
                break;

            case R.id.service_phone:
            /*提示用户是否需要打电话*/
                new CommonDialog.Builder(FeedBackActivity.this).setCanceledOnTouchOutside(false).setTitle("温馨提示").setMessage("确定要打电话给乐学客服吗？").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onClick(View v) {
                        // The positive button goes through requestPermission, which checks
                        // CALL_PHONE before dialing.
                        requestPermission("4000000000");
                    }
                }).setNegativeButton("取消", null).show();
                break;
        }
    }

    private void commitFeedBack(String content) {
        // Shown before the request; onSuccess and onFailure both dismiss it, so any answer clears
        // it.
        dialogTwo.show();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("content", content);
        paramsMap.put("userId", ConstantInfo.userId);
        // The user id goes both into the path and into the form fields.
        OkHttp3Utils.getmInstance(FeedBackActivity.this).doPost(BaseUrl.userFeedBack + ConstantInfo.userId,
                paramsMap, new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject json, Headers responseHeaders) {
                        dialogTwo.dismiss();
                        // Only 201 counts as success; any other status just removes the dialog and
                        // keeps the typed text on screen for another try.
                        if (statusCode == 201) {
                            ToastUtil.showToast("您已成功提交反馈，我们会尽快处理。");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int erron, String strMsg) {
                        dialogTwo.dismiss();
                    }
                });
    }

    private void requestPermission(String mobile) {
        // Runtime permission checks exist from API 23; below that the install-time grant is enough
        // and ACTION_CALL starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(FeedBackActivity.this,
                    Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // Saved because the system answer arrives later in onRequestPermissionsResult;
                // request code 100 ties the two together.
                pendingMobile = mobile;
                ActivityCompat.requestPermissions(FeedBackActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE}, 100);
                return;
            } else {
                //拨打电话
                startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mobile)));
            }
        } else {
            // 低于6.0无需动态申请权限,直接拨打电话
            startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mobile)));
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dials only for request code 100 when a number is stored and the permission was granted;
        // a denial or an empty result array skips the call.
        if (requestCode == 100 && pendingMobile != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + pendingMobile)));
        }
        // Cleared whatever the outcome, so a later permission result cannot dial an old number.
        pendingMobile = null;
    }
}
