/*
 * One screen handles three edits, chosen by the "modify" intent extra: a nickname typed into a
 * text field, a sex, or a user category picked from two radio buttons. init sets the title, shows
 * either the text field or the radio group, and preselects a button from the value the caller
 * passed in. The OK handler reads the same mode again, puts the chosen value into a result intent
 * under a per-mode result code, and finishes. Back finishes with no result set.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.utils.FilterEmojUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

public class ModifySexAndNickNameActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.rb_boy)
    RadioButton rbBoy;
    @BindView(R.id.rb_girl)
    RadioButton rbGirl;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.modify_nickname)
    EditText modifyNickname;

    /**
     * Mode read from the "modify" extra in init and read again on OK to decide which value to
     * return. init calls equals on it, so the launching intent must carry the extra. Any value
     * other than the three handled leaves the layout as inflated, and OK then finishes without
     * setting a result.
     */
    private String isModify;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sex_nickname;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // setFilters replaces any input filters declared in the layout, so the emoji filter is the
        // only one on the nickname field.
        modifyNickname.setFilters(new InputFilter[]{FilterEmojUtils.toFliter()});

        isModify = getIntent().getStringExtra("modify");

        if (isModify.equals("nickName")) {
            generalTitle.setText("修改昵称");
            modifyNickname.setVisibility(View.VISIBLE);
            rgSex.setVisibility(View.GONE);
        } else if (isModify.equals("sex")) {
            String lastPageSex = getIntent().getStringExtra("currentSex");
            // Only an exact "男" selects the first button. A missing or different value selects the
            // second one.
            if (lastPageSex != null && lastPageSex.equals("男")) {
                rbBoy.setChecked(true);
            } else {
                rbGirl.setChecked(true);
            }
            generalTitle.setText("修改性别");
            modifyNickname.setVisibility(View.GONE);
            rgSex.setVisibility(View.VISIBLE);

            // The sex and user-type modes reuse the same two radio buttons, so each mode sets its
            // own labels here.
            rbBoy.setText("男");
            rbGirl.setText("女");
        } else if (isModify.equals("userType")) {

            String lastPageRole = getIntent().getStringExtra("currentRole");
            // An unknown or missing role falls back to the first button, the same as "个人".
            if (lastPageRole != null && lastPageRole.equals("个人")) {
                rbBoy.setChecked(true);
            } else if (lastPageRole != null && lastPageRole.equals("企业")) {
                rbGirl.setChecked(true);
            } else {
                rbBoy.setChecked(true);
            }
            generalTitle.setText("选择用户类别");
            modifyNickname.setVisibility(View.GONE);
            rgSex.setVisibility(View.VISIBLE);

            rbBoy.setText("个人");
            rbGirl.setText("企业");
        }
    }

    @OnClick({R.id.back, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_ok:
                Intent intent = new Intent();
                if (isModify.equals("nickName")) {
                    // Only a fully empty field is rejected. Text that is only spaces passes,
                    // because it is not trimmed.
                    if (modifyNickname.getText().toString().equals("")) {
                        ToastUtil.showToast("请输入昵称！");
                        return;
                    } else {
                        intent.putExtra("nick", modifyNickname.getText().toString());
                    }
                    // The caller tells the three replies apart by result code: 16 for nickname, 17
                    // for sex and 21 for user type.
                    setResult(16, intent);
                } else if (isModify.equals("sex")) {
                    // init checks one button in sex mode, and a radio group cannot be cleared by a
                    // tap, so one of these branches sets the extra.
                    if (rbBoy.isChecked()) {
                        intent.putExtra("sex", "男");
                    } else if (rbGirl.isChecked()) {
                        intent.putExtra("sex", "女");
                    }
                    setResult(17, intent);
                } else if (isModify.equals("userType")) {
                    if (rbBoy.isChecked()) {
                        intent.putExtra("userType", "个人");
                    } else {
                        intent.putExtra("userType", "企业");
                    }
                    setResult(21, intent);
                }
                finish();
                break;
            default:
                break;
        }
    }
}
