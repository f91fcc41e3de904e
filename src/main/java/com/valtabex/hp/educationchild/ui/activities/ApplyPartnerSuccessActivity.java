/*
 * Confirms a successful partner application with two exits: back only finishes, while the
 * acknowledge button finishes with result code 102, so a caller that started it for a result can
 * tell the two apart.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;

public class ApplyPartnerSuccessActivity extends BaseActivity {
    @BindView(R.id.general_title)
    TextView generalTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_success;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("申请成功");
    }

    @OnClick({R.id.back, R.id.btn_know})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_know:
                setResult(102);
                finish();
                break;
        }
    }
}
