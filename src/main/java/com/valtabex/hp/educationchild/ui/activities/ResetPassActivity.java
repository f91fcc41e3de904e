/*
 * Lets a user set a new login password for the phone number passed in by the launching intent.
 * init stores that phone number. The complete button checks the two password fields in order, and
 * only a non-empty matching pair reaches ModifyLoginPass. ModifyLoginPass sends the phone and new
 * password as a PATCH through OkHttp3Utils. A 204 reply saves the new password into the app's
 * shared preferences and closes the screen, while a 500 reply shows the server's message.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.input_password)
    EditText inputPassword;
    @BindView(R.id.confirm_password)
    EditText confirmPassword;
    /**
     * Phone number read from the "phone" intent extra in init. It identifies the account in the
     * PATCH body and is null if the extra was absent.
     */
    private String mPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pass;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("重置密码");
        mPhone = getIntent().getStringExtra("phone");
    }

    @OnClick({R.id.back, R.id.complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                String newPass = inputPassword.getText().toString();
                String againPass = confirmPassword.getText().toString();
                // The checks run in order, so only the first problem is reported: an empty new
                // password, then an empty confirmation, then a mismatch. Example: "abc" and "abd"
                // pass the first two checks and stop at the mismatch prompt.
                if (newPass.equals("")) {
                    ToastUtil.showToast("请输入新密码！");
                }else if (againPass.equals("")){
                    ToastUtil.showToast("请再此确认密码！");
                }else if (!TextUtils.equals(newPass, againPass)) {
                    ToastUtil.showToast("您再次输入的密码不正确，请重新输入！");
                }else{
                    ModifyLoginPass(newPass);
                }
                break;
            default:
                break;
        }
    }

    private void ModifyLoginPass(String newPass) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", mPhone);
        map.put("newPwd", newPass);
        OkHttp3Utils.getmInstance(this).doQueryPatch(BaseUrl.modifyLoginPass, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                // 204 carries no body. The stored "userPassword" is overwritten, so later reads of
                // the saved credentials return the new value, and then the screen closes.
                if (code == 204) {
                    ToastUtil.showToast("修改密码成功！");
                    SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                    editor.putString("userPassword", newPass);
                    editor.commit();//提交 不能忘了
                    finish();
                } else if (code == 500){
                    try {
                        // For a 500 reply, the body's own "code" and "message" fields are read and
                        // the message is shown. A body missing either field only logs the
                        // JSONException and shows nothing.
                        int type = content.getInt("code");
                        String msg = content.getString("message");
                        if (type == 712) {
                            ToastUtil.showToast(msg);
                        }else{
                            ToastUtil.showToast(msg);
                        }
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
}
