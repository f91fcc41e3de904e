/*
 * Shows the add-bank-card screen: the layout holds a title and inputs for the card holder's name
 * and card number, init leaves them as the layout sets them, and clicks on three views reach
 * onViewClicked, where only back acts by closing the screen.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;

//添加银行卡
public class AddBankActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.hand_card_name)
    EditText handCardName;
    @BindView(R.id.hand_card_num)
    EditText handCardNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }


    /**
     * Ids other than back, add_bank_commit among them, fall to the default branch and return with
     * no action.
     */
    @OnClick({R.id.back, R.id.add_bank_commit, 2131230783})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
