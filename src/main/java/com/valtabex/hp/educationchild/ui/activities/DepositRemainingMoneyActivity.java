/*
 * Shows the remaining-payment screen, hands off to the credential upload screen, and passes that
 * screen's completion code back up. The upload button starts UploadMoneyCredentialsActivity for
 * request 201 with WhichPage "deposit". When that screen ends with 102, this one also ends with
 * 102, so its caller (PayDepositActivity uses the same pair) can close in turn.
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
 * 支付尾款：押金之后的剩余款项通过银行汇款支付，再上传汇款凭证。整个申请完成时返回 102。
 */
public class DepositRemainingMoneyActivity extends BaseActivity {
    @BindView(R.id.general_title)
    TextView generalTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit_remaining;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("支付尾款");
    }

    @OnClick({R.id.back, R.id.btn_upload_credentials})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_upload_credentials:
                Intent intent = new Intent(this, UploadMoneyCredentialsActivity.class);
                intent.putExtra("WhichPage", "deposit");
                startActivityForResult(intent, 201);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the upload, leaves this screen open.
        if (requestCode == 201 && resultCode == 102) {
            setResult(102);
            finish();
        }
    }
}
