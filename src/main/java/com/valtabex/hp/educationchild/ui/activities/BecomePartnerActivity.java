/*
 * Partner service menu screen that sets its title and routes taps to other screens. Back closes
 * it, partner_below opens UserManagerActivity, and partner_commission_manager opens
 * CommissionManagerActivity. Each opened screen stacks on top of this one.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;

/**
 * 成为合伙人
 */
public class BecomePartnerActivity extends BaseActivity {


    @BindView(R.id.general_title)
    TextView generalTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_become_partner;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("合伙人服务");
    }


    @OnClick({R.id.back, R.id.partner_below, R.id.partner_commission_manager, R.id.partner_message, R.id.partner_system_manager, R.id.partner_contact_kefu, R.id.partner_intro})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.partner_below:
                // This screen stays open under the new one, so back returns to the menu.
                Intent intent = new Intent(this, UserManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.partner_commission_manager:
                Intent intent1 = new Intent(this, CommissionManagerActivity.class);
                startActivity(intent1);
                break;
        }
    }

}
