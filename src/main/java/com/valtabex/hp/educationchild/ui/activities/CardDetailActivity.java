/*
 * Shows the study card screen with a fixed title and two buttons; back closes it, and buy shows a
 * "cannot purchase for now" toast and then closes it as well.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.utils.ToastUtil;

public class CardDetailActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("学习卡");
    }


    /**
     * Both ids share one handler, and the switch on the clicked view's id picks the action. Any
     * other id falls through and does nothing.
     */
    @OnClick({R.id.back, R.id.right_now_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_now_buy:
                ToastUtil.showToast("暂时无法购买");
                finish();
                break;
        }
    }
}
