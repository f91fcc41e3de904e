/*
 * Confirms that an online or offline signing request was submitted and reports completion to the
 * caller. init reads the SignType, money and whichPage extras and picks the title and message.
 * Only the exact value "OnLine" gives the online text; anything else, such as "OnOff", gives the
 * offline text. Both the back and the confirm buttons return result 102, which
 * PayTotalPaymentActivity passes further up.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.constants.MyApplication;

public class PartnerSigningActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.tv_sign_desc)
    TextView tvSignDesc;
    /**
     * Filled from intent extras in init; the caller sets these three extras.
     */
    private String mSignType;
    private String mApplyMoney;
    private String mWhichPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_signing;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSignType = getIntent().getStringExtra("SignType");
        mApplyMoney = getIntent().getStringExtra("money");
        mWhichPage = getIntent().getStringExtra("whichPage");
        if (mSignType.equals("OnLine")) {
            generalTitle.setText("线上签约");
            tvSignDesc.setText("      您已成功提交线上签约申请，平台会在24小时内发送电子合同至您的预留邮箱，并由客服指引您完成先上签约");
        } else {
            generalTitle.setText("线下签约");
            tvSignDesc.setText("您已成功提交线下签约申请，客服会于24小时内与您联系");
        }
    }

    @OnClick({R.id.back, R.id.btn_confirm_sign})
    public void onViewClicked(View view) {
        // Back and confirm behave the same, so leaving either way counts as completion for the
        // caller.
        switch (view.getId()) {
            case R.id.back:
                setResult(102);
                finish();
                break;
            case R.id.btn_confirm_sign:
                setResult(102);
                finish();
                break;
        }
    }

    /**
     * 签约后跳页的判断，如果线上就根据来源页跳转到下一步的页面，如线下就直接结束当前页面
     */
    private void judgeNextStepProcess() {
        // 判断申请流程的进度，先利用sharedPreference存到本地
        SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
        if (mSignType.equals("OnLine")) {
            // 线上的跳转
            if (mWhichPage.equals("deposit")) {
                editor.putString("ApplyProcess", "NoDoneDeposit");
                Intent intent = new Intent(PartnerSigningActivity.this, DepositRemainingMoneyActivity.class);
                startActivityForResult(intent, 201);
            } else {
                editor.putString("ApplyProcess", "NoDonePayAll");
                Intent intent = new Intent(PartnerSigningActivity.this, UploadMoneyCredentialsActivity.class);
                intent.putExtra("WhichPage", "payTotal");
                startActivityForResult(intent, 201);
            }
            editor.commit();
        } else {
            // 线下的跳转
            setResult(102);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen started with request 201 that returns 102 ends this one with 102 as well, so
        // completion travels up the chain of screens.
        if (requestCode == 201 && resultCode == 102) {
            setResult(102);
            finish();
        }
    }


}
