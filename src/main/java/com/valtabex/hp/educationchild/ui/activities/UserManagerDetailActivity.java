/*
 * Shows the subordinate user detail screen from its layout with a fixed title and closes on back;
 * nothing else is loaded.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;

/**
 * 下级用户详情
 */
public class UserManagerDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_manager_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.general_title)).setText("用户详情");
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
