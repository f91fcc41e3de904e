/*
 * Shows a child's follow-read results with two lists stacked on one screen: all readings
 * (AllReadAdapter) and scored results (ResultReadAdapter). A RadioGroup, with this activity as its
 * listener, switches which list is visible and shows or hides the results header and divider line
 * along with the results list. The share button opens FollowResultShareActivity. On API 21 and
 * above the layout is drawn behind a transparent status bar.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.ui.adapters.AllReadAdapter;
import com.valtabex.hp.educationchild.ui.adapters.ResultReadAdapter;
import com.valtabex.hp.educationchild.utils.RecycleViewDivider;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewFollowReadResultsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.tv_baby_name)
    TextView tvBabyName;
    @BindView(R.id.tv_baby_age)
    TextView tvBabyAge;
    @BindView(R.id.tv_all_read_time)
    TextView tvAllReadTime;
    @BindView(R.id.current_read_progress)
    TextView currentReadProgress;
    @BindView(R.id.read_study_method)
    TextView readStudyMethod;
    @BindView(R.id.read_remain_time)
    TextView readRemainTime;
    @BindView(R.id.new_baby_icon)
    CircleImageView newBabyIcon;
    @BindView(R.id.get_thumb_num)
    TextView getThumbNum;
    @BindView(R.id.rg_follow_change)
    RadioGroup rgFollowChange;
    @BindView(R.id.rb_all_follow)
    RadioButton rbAllFollow;
    @BindView(R.id.rb_follow_result)
    RadioButton rbFollowResult;
    @BindView(R.id.recycle_all_read)
    RecyclerView recycleAllRead;
    @BindView(R.id.recycle_result_read)
    RecyclerView recycleResultRead;
    @BindView(R.id.view_results_line)
    View viewResultsLine;
    @BindView(R.id.ll_results)
    LinearLayout llResults;
    private AllReadAdapter allReadAdapter;
    private ResultReadAdapter resultReadAdapter;

    @Override
    protected int getLayoutId() {
        // setStatusBarColor exists only from API 21. The layout flags let the content extend under
        // the status bar, and the transparent color lets it show through.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏背景色
        }
        return R.layout.activity_new_read_results;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        rgFollowChange.setOnCheckedChangeListener(this);
        // canScrollVertically returns false, so this list never scrolls by itself, and vertical
        // drags are left to whatever scrolling container holds it.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            //            重写不可滑动属性
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycleAllRead.setLayoutManager(manager);
        allReadAdapter = new AllReadAdapter(this);
        recycleAllRead.setAdapter(allReadAdapter);
        // Adds a 2-thick divider in the R.color.divide color between rows. The results list below
        // is set up the same way.
        recycleAllRead.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.divide)));

        LinearLayoutManager manager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            //            重写不可滑动属性
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycleResultRead.setLayoutManager(manager1);
        // Unlike AllReadAdapter, this adapter is built without a context.
        resultReadAdapter = new ResultReadAdapter();
        recycleResultRead.setAdapter(resultReadAdapter);
        recycleResultRead.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.divide)));
    }

    @OnClick({R.id.back, R.id.tv_share_get_thumb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_share_get_thumb:
                Intent intent = new Intent(this, FollowResultShareActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two known buttons are handled, and any other id changes nothing. Until the
        // first check change, what is visible comes from the layout XML. "All" shows
        // recycleAllRead alone; "result" shows recycleResultRead together with the line and the
        // llResults header.
        switch (checkedId) {
            case R.id.rb_all_follow:
                recycleAllRead.setVisibility(View.VISIBLE);
                recycleResultRead.setVisibility(View.GONE);
                viewResultsLine.setVisibility(View.GONE);
                llResults.setVisibility(View.GONE);
                break;
            case R.id.rb_follow_result:
                recycleAllRead.setVisibility(View.GONE);
                recycleResultRead.setVisibility(View.VISIBLE);
                viewResultsLine.setVisibility(View.VISIBLE);
                llResults.setVisibility(View.VISIBLE);
                break;

        }
    }
}
