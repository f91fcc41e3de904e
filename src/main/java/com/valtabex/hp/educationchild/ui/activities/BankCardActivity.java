/*
 * Lists bank cards in a vertical RecyclerView through BankAdapter, and opens AddBankActivity from
 * the add button. The back button closes the screen.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.ui.adapters.BankAdapter;

public class BankCardActivity extends BaseActivity {

    @BindView(R.id.bank_recycle)
    RecyclerView bankRecycle;
    private BankAdapter bankAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bankRecycle.setLayoutManager(manager);
        // The adapter receives only the Context here; this screen passes it no list data.
        bankAdapter = new BankAdapter(this);
        bankRecycle.setAdapter(bankAdapter);
    }

    @OnClick({R.id.back, R.id.add_bank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_bank:
                Intent intent = new Intent(this,AddBankActivity.class);
                // This screen is not finished here, so pressing back on the add screen returns to
                // the list.
                startActivity(intent);
                break;
        }
    }
}
