/*
 * Shows a logistics detail screen. It sets the title, attaches a LogisticsAdapter to a vertical
 * list that cannot scroll by itself, and closes when the back view is tapped.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.ui.adapters.LogisticsAdapter;

public class LookLogisticsActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.logistics_picture)
    ImageView logisticsPicture;
    @BindView(R.id.logistics_state)
    TextView logisticsState;
    @BindView(R.id.logistics_phone)
    TextView logisticsPhone;
    @BindView(R.id.logistics_recycle)
    RecyclerView logisticsRecycle;
    private LogisticsAdapter logisticsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_look_logistics;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        generalTitle.setText("物流详情");

        //设置recycle的方向
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            // Returning false stops the RecyclerView from handling vertical scrolling, so its rows
            // move only with whatever view holds the list.
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        logisticsRecycle.setLayoutManager(manager);
        //设置适配器
        logisticsAdapter = new LogisticsAdapter(LookLogisticsActivity.this);
        logisticsRecycle.setAdapter(logisticsAdapter);
    }


    /**
     * The back view is bound to this method and simply closes the screen.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
