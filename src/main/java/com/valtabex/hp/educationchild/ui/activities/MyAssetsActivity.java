/*
 * Shows the assets page with a fixed title. Its click handler closes the screen or opens the
 * bank-card screen (withdrawal) or the consume-record screen.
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
 * 我的资产页面
 */

public class MyAssetsActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_assets;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("我的资产");
    }

    /**
     * The numeric id in the list binds a fourth view, but no case below matches it, so its clicks
     * fall through to default and do nothing.
     */
    @OnClick({R.id.back, R.id.consume_record, 2131231867, R.id.withdrawal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.withdrawal:
                Intent intent = new Intent(this, BankCardActivity.class);
                startActivity(intent);
                break;
            case R.id.consume_record:
                Intent intent2 = new Intent(this, ConsumeRecordActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
