/*
 * First step of password recovery: the user types a phone number, requests an SMS code, types the
 * code and moves on to ResetPassActivity with the number. A request checks the number's format and
 * then the network, and calls the verification-code endpoint. On a reply with code 200 the reply's
 * data is kept in latestCode and a 60-second countdown disables the request button. The next-step
 * button compares the typed code with latestCode and opens the reset screen only on a match.
 * onDestroy cancels the countdown.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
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

public class ForgetPassActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.input_phone)
    EditText inputPhone;
    @BindView(R.id.input_verification)
    EditText inputVerification;
    @BindView(R.id.get_verification)
    TextView getVerification;
    /**
     * Null until the first successful request; each later success replaces it with a new timer.
     */
    CountDownTimer countDownTimer;
    /**
     * Stays null until a request succeeds, so before that checkVerifyCode rejects any typed text,
     * empty text included, because TextUtils.equals is false for null against a non-null string.
     */
    private String latestCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pass;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("忘记密码");
    }

    @OnClick({R.id.back, R.id.get_verification, R.id.next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_verification:
                String phoneNumber=inputPhone.getText().toString();
                ifSend(phoneNumber);
                break;
            case R.id.next_step:
                if (checkVerifyCode()) {
                    if (countDownTimer != null) {
                        // Calling onFinish only resets the button's state and text; the timer
                        // itself is stopped by the cancel in onDestroy, which runs after finish().
                        countDownTimer.onFinish();//结束倒计时
                    }
                    Intent intent = new Intent(ForgetPassActivity.this, ResetPassActivity.class);
                    intent.putExtra("phone", inputPhone.getText().toString());
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private void ifSend(String phone) {
        // Format is checked before the network, so a bad number shows the format toast even when
        // offline.
        if(isMobile(phone)){
            //网络不通时不能获取验证码
            if(!CheckInternetUtil.isEnable()) {
                Toast.makeText(MyApplication.getContext(),"网络连接异常,请检查后重试",Toast.LENGTH_SHORT).show();
            }else {
                //从接口获取验证码
                getCodeFromInterface();
            }
        }else{
            ToastUtil.showToast("手机号输入不合法！");
        }
    }

    /**
     * 判断是否符合手机号格式
     */
    public static boolean isMobile(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // The number must be exactly 11 digits, start with 1 and have 3 to 9 second: "13900000000"
        // matches, "12900000000" fails on the second digit, and a "+86" prefix or a space fails
        // too.
        p = Pattern.compile("^[1][3-9][0-9]{9}$");// 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }

    private void getCodeFromInterface(){
        HashMap<String, String> params = new HashMap<>();
        params.put("smsKey", "1");
        params.put("phone", inputPhone.getText().toString());
        // The params go out through OkHttp3Utils' no-token GET, and the JSON reply comes back in
        // onSuccess.
        OkHttp3Utils.getmInstance(ForgetPassActivity.this).doGetNoToken(BaseUrl.getPhoneVerificationCode, params, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int response, JSONObject content) {
                try {
                    // A non-200 code shows the server's message; a missing key throws
                    // JSONException, which is only printed, leaving latestCode and the button as
                    // they were.
                    int code = content.getInt("code");
                    String msg = content.getString("message");
                    if (code == 200) {
                        latestCode = content.getString("data");
                        startCountDown();//开始倒计时
                    } else {
                        ToastUtil.showToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int response, String message) {
            }
        });
    }

    private void startCountDown() {
        //获取验证码倒计时
        countDownTimer = new CountDownTimer(60000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The null checks stop a tick or finish from touching a view field that has
                // already been cleared.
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

    private boolean checkVerifyCode() {
        boolean flag = true;
        String inputCode = inputVerification.getText().toString();
        // Exact string match: surrounding spaces in the typed code make it fail.
        if (!TextUtils.equals(latestCode, inputCode)) {
            ToastUtil.showToast("验证码不正确");
            flag = false;

        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks once the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
