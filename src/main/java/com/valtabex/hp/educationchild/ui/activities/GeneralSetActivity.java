/*
 * Lets the user pick one of seven radio options and hands the chosen label back to the calling
 * activity. The "Title" extra picks the mode: "周" labels the buttons Monday to Sunday, "次" as 1 to
 * 7 daily study sessions and "样" as 1 to 7 daily classics. The same mode picks the result code on
 * save, 101, 102 or 103. resultText starts as the first button's label and follows every checked
 * change of the group; save returns it as the "result" extra and closes the screen.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.ui.widget.MutilRadioGroup;

public class GeneralSetActivity extends BaseActivity implements MutilRadioGroup.OnCheckedChangeListener {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.title_set)
    TextView titleSet;
    @BindView(R.id.radio_one)
    RadioButton radioOne;
    @BindView(R.id.radio_two)
    RadioButton radioTwo;
    @BindView(R.id.radio_three)
    RadioButton radioThree;
    @BindView(R.id.radio_four)
    RadioButton radioFour;
    @BindView(R.id.radio_five)
    RadioButton radioFive;
    @BindView(R.id.radio_six)
    RadioButton radioSix;
    @BindView(R.id.radio_seven)
    RadioButton radioSeven;
    @BindView(R.id.general_group)
    MutilRadioGroup generalGroup;
    /**
     * Mode read from the "Title" extra; it sets both the labels and the result code.
     */
    private String mFlag = "";
    /**
     * Label of the checked button, returned as the "result" extra.
     */
    private String resultText = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_set;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        generalGroup.setOnCheckedChangeListener(this);

        if (getIntent() != null) {
            mFlag = getIntent().getStringExtra("Title");
            // A value other than the three modes leaves the layout's own titles and labels as they
            // are.
            if (mFlag.equals("周")) {
                titleSet.setText("设置每周几更新");
                generalTitle.setText("设置更新");
                radioOne.setText("周一");
                radioTwo.setText("周二");
                radioThree.setText("周三");
                radioFour.setText("周四");
                radioFive.setText("周五");
                radioSix.setText("周六");
                radioSeven.setText("周日");
            } else if (mFlag.equals("次")) {
                titleSet.setText("设置每日学习次数");
                generalTitle.setText("设置次数");
                radioOne.setText("1次");
                radioTwo.setText("2次");
                radioThree.setText("3次");
                radioFour.setText("4次");
                radioFive.setText("5次");
                radioSix.setText("6次");
                radioSeven.setText("7次");
            } else if (mFlag.equals("样")) {
                titleSet.setText("设置每日学习经典样数");
                generalTitle.setText("设置样数");
                radioOne.setText("1样");
                radioTwo.setText("2样");
                radioThree.setText("3样");
                radioFour.setText("4样");
                radioFive.setText("5样");
                radioSix.setText("6样");
                radioSeven.setText("7样");
            }
        }
        // Read after the labels are set, so if the user never changes the selection the first
        // button's label is returned, for example "周一" in week mode.
        resultText = radioOne.getText().toString();
    }

    @OnClick({R.id.back, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                Intent intent = new Intent();
                intent.putExtra("result", resultText);

                // For a mode outside the three no result is set, so the caller receives the
                // default RESULT_CANCELED with no data.
                if (mFlag.equals("周")) {
                    setResult(101, intent);
                } else if (mFlag.equals("次")) {
                    setResult(102, intent);
                } else if (mFlag.equals("样")) {
                    setResult(103, intent);
                }
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
        // Maps the checked id to that button's label, so the returned text is exactly what was
        // shown, for example "3次" for the third button in count mode; ids not listed leave
        // resultText unchanged.
        switch (checkedId) {
            case R.id.radio_one:
                resultText = radioOne.getText().toString();
                break;
            case R.id.radio_two:
                resultText = radioTwo.getText().toString();
                break;
            case R.id.radio_three:
                resultText = radioThree.getText().toString();
                break;
            case R.id.radio_four:
                resultText = radioFour.getText().toString();
                break;
            case R.id.radio_five:
                resultText = radioFive.getText().toString();
                break;
            case R.id.radio_six:
                resultText = radioSix.getText().toString();
                break;
            case R.id.radio_seven:
                resultText = radioSeven.getText().toString();
                break;
        }
    }
}
