/*
 * Each choice opens the creation page with preOrBorn set to "born" or "pregnancy" and waits for
 * its answer under one request code.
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
 * 宝宝已出生还是怀孕中：选择后去创建宝宝档案，创建完成后把 121 交回给打开它的页面
 */
public class BabyAskActivity extends BaseActivity {

    /**
     * Used both to start the creation page and to recognize its answer in onActivityResult.
     */
    private static final int REQUEST_CREATE_BABY = 120;

    @BindView(R.id.general_title)
    TextView generalTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_ask;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("宝宝档案");
    }

    @OnClick({R.id.back, R.id.ask_born, R.id.ask_pregnancy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ask_born:
                createBaby("born");
                break;
            case R.id.ask_pregnancy:
                createBaby("pregnancy");
                break;
            default:
                break;
        }
    }

    private void createBaby(String preOrBorn) {
        Intent intent = new Intent(this, BabyCreateActivity.class);
        // The extra carries the literal "born" or "pregnancy" chosen in onViewClicked.
        intent.putExtra("preOrBorn", preOrBorn);
        startActivityForResult(intent, REQUEST_CREATE_BABY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //宝宝、默认计划和家庭角色都已创建
        if (requestCode == REQUEST_CREATE_BABY && resultCode == 121) {
            // Any other result, such as backing out of creation, keeps this page open so the user
            // can make another choice.
            setResult(121);
            finish();
        }
    }
}
