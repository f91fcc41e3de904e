/*
 * Shows the education topics screen from its layout, sets its title and closes when back is
 * pressed; no data is loaded here.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;

/**
 * 教育专题列表
 */
public class ThemeListActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("教育专题");
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
