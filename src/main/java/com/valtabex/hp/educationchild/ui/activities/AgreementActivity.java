/*
 * Shows the user agreement layout under its title and closes when the back control is tapped.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;

public class AgreementActivity extends BaseActivity {


    @BindView(R.id.general_title)
    TextView generalTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("用户协议");
    }

    /**
     * The screen holds no state, so it finishes without setting a result.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
