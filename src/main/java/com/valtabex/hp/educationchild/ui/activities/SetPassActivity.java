/*
 * Sets a new password for a phone number passed in by the previous screen. The user types it
 * twice; on confirm the two entries are checked, and only when both pass are the phone and
 * password forwarded to RecommendActivity, after which this screen closes. Back closes it with
 * nothing sent.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.utils.ToastUtil;

public class SetPassActivity extends BaseActivity {


    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.input_password)
    EditText inputPassword;
    @BindView(R.id.confirm_password)
    EditText confirmPassword;
    private String mPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pass;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("设置密码");
        // Stays null if the starting intent had no phone extra, and is forwarded as is.
        mPhone = getIntent().getStringExtra("phone");
    }

    @OnClick({R.id.back, R.id.complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                // When validation fails a toast has already explained why, and the user stays here
                // to correct the input.
                if (judgePwd()) {
                    Intent intent = new Intent(SetPassActivity.this, RecommendActivity.class);
                    intent.putExtra("phone",mPhone);
                    intent.putExtra("password",inputPassword.getText().toString());
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }


    /**
     * 判断密码
     * 输入长度是否不小于6  和 两次输入是否一致
     *
     * @return 密码是否有效
     */
    private boolean judgePwd() {
        boolean valid = false;
        String newPwd = inputPassword.getText().toString();
        String againNewPwd = confirmPassword.getText().toString();

        // Length is checked before equality, so "12345" typed twice reports the length error,
        // while "123456" against "123457" reports a mismatch.
        if (newPwd.length() < 6) {
            ToastUtil.showToast("密码长度不得小于6位");
        } else if (!TextUtils.equals(newPwd, againNewPwd)) {
            ToastUtil.showToast("两次新密码输入不一致");
        } else {
            valid = true;
        }
        return valid;
    }
}
