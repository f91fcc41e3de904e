/*
 * Shows a baby's detail screen: it binds the detail views, sets the title text and closes on back.
 * init sets only the title, so every other bound view keeps whatever the layout defines.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 宝宝信息详情页
 */

public class BabyInfoDetailActivity extends BaseActivity {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.baby_detail_icon)
    CircleImageView babyDetailIcon;
    @BindView(R.id.baby_study_number)
    TextView babyStudyNumber;
    @BindView(R.id.text_baby_weeks)
    TextView textBabyWeeks;
    @BindView(R.id.baby_born_week)
    TextView babyBornWeek;
    @BindView(R.id.rl_weeks)
    RelativeLayout rlWeeks;
    @BindView(R.id.gone_line)
    View goneLine;
    @BindView(R.id.baby_birthday)
    TextView babyBirthday;
    @BindView(R.id.baby_lunar_gregorian)
    TextView babyLunarGregorian;
    @BindView(R.id.baby_nickName)
    TextView babyNickName;
    @BindView(R.id.baby_sex)
    TextView babySex;
    @BindView(R.id.baby_weight)
    TextView babyWeight;
    @BindView(R.id.baby_height)
    TextView babyHeight;
    /**
     * Bound like the other views but never read or changed here.
     */
    @BindView(R.id.check_baby_default)
    CheckBox checkBabyDefault;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_info_detail;
    }

    /**
     * Runs after the views are bound, so generalTitle is already set when its text is written.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("宝宝详情");
    }

    /**
     * Bound to back alone, so the handler takes no View argument and simply finishes the activity.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
