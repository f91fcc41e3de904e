/*
 * Handles the first step of registration. The user enters a phone number, requests an SMS
 * verification code and types it in; after accepting the service agreement, they go on to
 * SetPassActivity with that phone number. ifSend checks the number format and network state before
 * getCodeFromInterface calls the server. A response with status 200 stores the returned code and
 * phone and starts a 60-second countdown that disables the resend button. On next step,
 * checkVerifyCode compares the typed code with the stored one; latestCode, latestPhone and
 * countDownTimer carry state between these steps.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.utils.CheckInternetUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.input_phone)
    EditText inputPhone;
    @BindView(R.id.input_verification)
    EditText inputVerification;
    @BindView(R.id.get_verification)
    TextView getVerification;
    @BindView(R.id.check_accept)
    CheckBox checkAccept;

    /**
     * Null until the first successful code request; startCountDown assigns a new timer on each
     * success.
     */
    CountDownTimer countDownTimer;
    /**
     * Code from the last successful server response; it stays null until one arrives, so
     * verification fails until a code has been fetched.
     */
    private String latestCode;
    /**
     * The phone number the stored code was sent for; this, not the field's current text, is what
     * is passed to SetPassActivity.
     */
    private String latestPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("注册");
    }

    /**
     * All four ids route here, and the switch picks the action by the clicked view's id.
     */
    @OnClick({R.id.back, R.id.user_service, R.id.get_verification, R.id.next_step})
    public void onViewClicked(View view) {
        String phoneNumber;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_service:
                Intent intent3 = new Intent(this, AgreementActivity.class);
                startActivity(intent3);
                break;
            case R.id.get_verification:
                phoneNumber = inputPhone.getText().toString();
                ifSend(phoneNumber);
                break;
            case R.id.next_step:
                // The agreement check comes first, so an unchecked box stops the user even when
                // the code is right.
                if (!checkAccept.isChecked()) {
                    ToastUtil.showToast("请接收用户服务协议!");
                    return;
                }
                if (checkVerifyCode()) {
                    //重置获取验证码按钮
                    if (countDownTimer != null) {
                        // cancel() stops further ticks but does not run onFinish(), so onFinish()
                        // is called directly to re-enable the button and restore its text.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                    Intent intent = new Intent(this, SetPassActivity.class);
                    intent.putExtra("phone", latestPhone);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so going back from
                    // SetPassActivity does not return here.
                    finish();
                }
                break;
            default:
                break;
        }
    }


    /**
     * The format is checked before connectivity, so an invalid number never triggers a network
     * check or request.
     */
    private void ifSend(String phone) {
        if (isMobile(phone)) {
            if (!CheckInternetUtil.isEnable()) {
                Toast.makeText(MyApplication.getContext(), "网络连接异常,请检查后重试", Toast.LENGTH_SHORT).show();
            } else {
                getCodeFromInterface();
            }
        } else {
            ToastUtil.showToast("手机号输入不合法！");
        }
    }

    /**
     * 验证手机号
     */
    public static boolean isMobile(String str) {
        Pattern p;
        Matcher m;
        // Matches exactly 11 digits: a 1, then 3–9, then nine more digits. "13812345678" passes,
        // "12812345678" fails on the second digit and "1381234567" fails on length.
        String regex = "^[1][3-9][0-9]{9}$"; // 验证手机号
        p = Pattern.compile(regex);
        m = p.matcher(str);
        return m.matches();
    }

    /**
     * 获取验证码
     */
    private void getCodeFromInterface() {
        HashMap<String, String> map = new HashMap<>();
        map.put("smsKey", "0");
        // The phone is captured as a final local, so the callback stores the number the request
        // was made with even if the field is edited while waiting.
        final String phone = inputPhone.getText().toString();
        map.put("phone", phone);
        OkHttp3Utils.getmInstance(this).doGetNoToken(BaseUrl.getPhoneVerificationCode, map,
                new OkHttp3Utils.NetCallbackGet() {
                    @Override
                    public void onSuccess(int code, JSONObject contents) {
                        try {
                            // The JSON "code" field carries the service's status, separate from
                            // the HTTP code passed in; only 200 counts as success, and otherwise
                            // the server's message is shown.
                            int type = contents.getInt("code");
                            String msg = contents.getString("message");
                            if (type == 200) {
                                latestCode = contents.getString("data");
                                latestPhone = phone;
                                // The countdown starts only after the server has returned a code.
                                startCountDown();
                            } else {
                                ToastUtil.showToast(msg);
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
     * 倒计时
     */
    private void startCountDown() {
        // Runs for 60000 ms and ticks every 1000 ms. The label shows whole seconds through integer
        // division, so 42700 ms remaining displays 42.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The null check makes a tick do nothing if the bound view field has already been
                // cleared.
                if (getVerification != null) {
                    getVerification.setEnabled(false);
                    getVerification.setText("剩余" + millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (getVerification != null) {
                    getVerification.setEnabled(true);
                    getVerification.setText("重新获取验证码");
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any pending ticks or onFinish() from running after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 校验验证码
     */
    private boolean checkVerifyCode() {
        String inputCode = inputVerification.getText().toString();
        boolean isValidate = true;
        // TextUtils.equals is true only for two nulls or equal strings. With latestCode null and
        // empty input, null against "" gives false, so the code is rejected.
        if (!TextUtils.equals(latestCode, inputCode)) {
            isValidate = false;
            ToastUtil.showToast("验证码不正确");
        }
        return isValidate;
    }
}
