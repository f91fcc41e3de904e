/*
 * Password-change screen. Tapping confirm runs a chain of checks in which the first failure shows
 * a toast and stops. The old password must be non-empty and equal ConstantInfo.userPassword, both
 * new entries must be non-empty and equal, and judgePwd must accept them. If all pass,
 * ModifyLoginPass sends the phone and new password to the server. On a 204 reply it blanks the
 * stored password, resets the session fields, opens LoginActivity and closes the open activities.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.AllActivitiesHolder;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPassActivity extends BaseActivity{
    @BindView(R.id.edt_old_pass)
    EditText edtOldPass;
    @BindView(R.id.edt_new_pass)
    EditText edtNewPass;
    @BindView(R.id.edt_again_pass)
    EditText edtAgainPass;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pass;
    }

    @Override
    protected void init(Bundle savedInstanceState) {


    }



    @OnClick({R.id.back, R.id.confirm_modify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm_modify:
                String oldPass = edtOldPass.getText().toString();
                String newPass = edtNewPass.getText().toString();
                String againPass = edtAgainPass.getText().toString();
                // The checks are ordered, so an empty old password yields only the "enter old
                // password" toast, whatever the new fields hold.
                if (oldPass.equals("")){
                    ToastUtil.showToast("请输入旧密码！");
                }else if (!oldPass.equals(ConstantInfo.userPassword)){
                    ToastUtil.showToast("您输入的旧密码不正确！");
                }else if (newPass.equals("")){
                    ToastUtil.showToast("请输入新密码！");
                }else if (againPass.equals("")){
                    ToastUtil.showToast("请再此确认密码！");
                }else if (!TextUtils.equals(newPass, againPass)){
                    ToastUtil.showToast("您再次输入的密码不正确，请重新输入！");
                }else if (judgePwd()){
                    ModifyLoginPass(newPass);
                }
                break;
        }
    }

    private void ModifyLoginPass(String newPass) {
        // The request body is just two entries, phone and newPwd.
        Map<String,String> map = new HashMap<>();
        map.put("phone", ConstantInfo.userPhone);
        map.put("newPwd", newPass);
        OkHttp3Utils.getmInstance(this).doQueryPatch(BaseUrl.modifyLoginPass, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers headers) {
                // 204 is the only reply treated as success.
                if (code == 204){
                    ToastUtil.showToast("修改密码成功！");
                    SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                    // Blanks the saved password. commit writes it before the login screen starts.
                    editor.putString("userPassword","");
                    editor.commit();
                    // Clearing userId and resetting whenSmallBaby drops the in-memory session, so
                    // the next login starts fresh.
                    ConstantInfo.userId = "";
                    ConstantInfo.whenSmallBaby = true;
                    Intent intent = new Intent(ModifyPassActivity.this, LoginActivity.class);
                    // Tells LoginActivity that it was opened after a password change.
                    intent.putExtra("whichPage", "modifyPass");
                    startActivity(intent);
                    // The login screen is started before the activity stack is finished, so the
                    // app still has a screen to show.
                    AllActivitiesHolder.finishAllAct();
                    finish();
                }else if (code == 500){
                    try {
                        int type = content.getInt("code");
                        String msg = content.getString("message");
                        if (type == 712){
                            ToastUtil.showToast(msg);
                        }else {
                            ToastUtil.showToast(msg);
                        }
                    } catch (JSONException e) {
                        // A body missing either field is only logged, and the user sees no toast.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Network or transport failures all get the same generic retry message.
                ToastUtil.showToast("修改密码失败，请检查网络后重试！");
            }
        });
    }
    private boolean judgePwd() {
        String newPwd = edtNewPass.getText().toString();
        String againNewPwd = edtAgainPass.getText().toString();
        boolean isPwd = false;
        // Length is the only strength rule: "abc12" (5) is rejected, and "abc123" (6) passes.
        if (newPwd.length() < 6){
            ToastUtil.showToast("密码长度不得小于6位");
        }else if (!TextUtils.equals(newPwd, againNewPwd)){
            ToastUtil.showToast("两次新密码输入不一致");
        }else {
            isPwd = true;
        }
        return isPwd;
    }

}
