/*
 * Shows a baby growth tree screen with two vertical lists: a date column filled with six fixed day
 * labels and a growth list whose adapter gets no data here. Tapping a date only moves the time
 * adapter's checked position. The release button opens ReleaseBabyDiaryActivity and back closes
 * the screen.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.ui.adapters.TreeGrowAdapter;
import com.valtabex.hp.educationchild.ui.adapters.TreeTimeAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长树
 */

public class BabyGrowTreeActivity extends BaseActivity {

    @BindView(R.id.tree_baby_icon)
    CircleImageView treeBabyIcon;
    @BindView(R.id.tree_baby_name)
    TextView treeBabyName;
    @BindView(R.id.tree_baby_info)
    TextView treeBabyInfo;
    @BindView(R.id.tree_time_recycle)
    RecyclerView treeTimeRecycle;
    @BindView(R.id.tree_grow_recycle)
    RecyclerView treeGrowRecycle;

    private TreeTimeAdapter treeTimeAdapter;
    /**
     * Date labels for the time list, built once in init and ordered newest first.
     */
    private List<String> dateList;
    private TreeGrowAdapter treeGrowAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_grow_tree;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        dateList = new ArrayList<>();
        dateList.add("5月21日");
        dateList.add("5月20日");
        dateList.add("5月19日");
        dateList.add("5月18日");
        dateList.add("5月17日");
        dateList.add("5月16日");

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        treeTimeRecycle.setLayoutManager(manager);
        treeTimeAdapter = new TreeTimeAdapter(this);
        treeTimeRecycle.setAdapter(treeTimeAdapter);
        // The adapter receives the same list object built above, from 5月21日 down to 5月16日.
        treeTimeAdapter.setData(dateList);


        // A second layout manager is needed because one LayoutManager cannot be attached to two
        // RecyclerViews.
        LinearLayoutManager manager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        treeGrowRecycle.setLayoutManager(manager1);
        treeGrowAdapter = new TreeGrowAdapter(this);
        treeGrowRecycle.setAdapter(treeGrowAdapter);


        //宝宝时间选择适配器
        treeTimeAdapter.setOnItemClickListener(new TreeTimeAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selection state lives in the adapter; the activity neither keeps the chosen
                // position nor loads anything for it.
                treeTimeAdapter.setCheckedPosition(position);
            }
        });
    }

    /**
     * Only back and release are handled; the two other listed ids have no case and do nothing.
     */
    @OnClick({R.id.back, R.id.release, 2131232038, 2131231887})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.release:
                Intent intent = new Intent(BabyGrowTreeActivity.this, ReleaseBabyDiaryActivity.class);
                startActivity(intent);
                break;
        }
    }
}
