/*
 * Collects a conception or birth date for the baby-profile flow and passes it on. init reads the
 * "preOrBorn" extra: in "pregnancy" mode it changes the label and hides the calendar-type group.
 * It also stores today both as the picker default and as a "yyyy-MM-dd" string. Tapping the date
 * field opens a bottom DatePicker whose callback accepts only dates not after that string, checked
 * by compare. Next step sends the calendar type, date and mode to the name screen (pregnancy) or
 * the sex screen, then finishes this screen.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 填写宝宝出生日期
 */
public class BabyBirthActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.select_baby_birth)
    TextView selectBabyBirth;
    @BindView(R.id.rb_gregorian)
    RadioButton rbGregorian;
    @BindView(R.id.rb_lunar)
    RadioButton rbLunar;
    @BindView(R.id.rg_date)
    RadioGroup rgDate;
    @BindView(R.id.pre_or_born_date)
    TextView preOrBornDate;
    /**
     * 获取年
     */
    private int mYear;
    /**
     * 获取月
     */
    private int mMonth;
    /**
     * 获取具体哪一天
     */
    private int mDay;
    private String calendarType;//阴历或阳历
    private String currentTime;//获取当前的系统时间
    private String mPreOrBorn;//孕期还是宝宝出生了

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_birth;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent mIntent = getIntent();
        // The extra must be present, since equals is called on it directly here and again in
        // onViewClicked.
        mPreOrBorn = mIntent.getStringExtra("preOrBorn");
        if (mPreOrBorn.equals("pregnancy")){
            preOrBornDate.setText("受孕日期");
            rgDate.setVisibility(View.GONE);
        }else {
            rgDate.setVisibility(View.VISIBLE);
            preOrBornDate.setText("出生日期");
        }
        final Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based while the picker takes 1-based months, so March reads 2 and
        // is stored as 3.
        mMonth = ca.get(Calendar.MONTH) + 1;
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        // The listener is registered before the default button is checked, so the check below also
        // reaches onCheckedChanged.
        rgDate.setOnCheckedChangeListener(this);
        rbGregorian.setChecked(true);
        calendarType = "calendar_type_0";

        Date today=new Date();//定义当前时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Fixed when the screen opens; every later comparison uses this date, not the moment of
        // picking.
        currentTime = df.format(today);

    }

    @OnClick({R.id.next_step, R.id.select_baby_birth,R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_baby_birth://选择宝宝出生或者受孕日期
                selectDate();
                break;
            case R.id.next_step://下一步
                String s = selectBabyBirth.getText().toString().trim();
                // Any text other than this placeholder counts as a chosen date.
                if (s.equals("请选择")) {
                    // Every mode other than "born" gets the conception message.
                    if (mPreOrBorn.equals("born")){
                        ToastUtil.showToast("请选择宝宝出生日期！");
                    }else {
                        ToastUtil.showToast("请选择您的受孕日期！");
                    }
                } else {
                    Intent intent = new Intent();
                    // Only the exact value "pregnancy" goes to the name screen with a fixed sex
                    // extra; every other value goes to the sex screen.
                    if (mPreOrBorn.equals("pregnancy")){
                        intent.setClass(BabyBirthActivity.this,BabyNameActivity.class);
                        intent.putExtra("babySex","sex_2");
                    }else {
                        intent.setClass(BabyBirthActivity.this,BabySexActivity.class);
                    }
                    // In pregnancy mode the group is hidden, so this stays at the default set in
                    // init.
                    intent.putExtra("calendar", calendarType);
                    intent.putExtra("bornDate", s);
                    intent.putExtra("preOrBorn",mPreOrBorn);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 选择宝宝出生或者受孕日期
     */
    private void selectDate() {
        DatePicker picker = new DatePicker(BabyBirthActivity.this, DatePicker.YEAR_MONTH_DAY);
        picker.setGravity(Gravity.BOTTOM);
        picker.setWidth(picker.getScreenWidthPixels());
        picker.setRangeStart(1900, 1, 1);//开始时间
        picker.setRangeEnd(2250, 12, 31);//结束时间
        // The picker opens on today's date, taken in init.
        picker.setSelectedItem(mYear, mMonth, mDay);//设置默认显示时间
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Joined in the same "yyyy-MM-dd" pattern that compare parses.
                String selectDate = year+"-"+month+"-"+day;
                try {
                    boolean compare = compare(selectDate, currentTime);
                    if(compare){
                        selectBabyBirth.setText(year + "-" + month + "-" + day);
                    }else {
                        // A rejected date leaves the field's previous text unchanged.
                        ToastUtil.showToast("您选择的日期不能大于当前日期！");
                    }
                } catch (ParseException e) {
                    // A parse failure is only logged, and the field keeps its old text.
                    e.printStackTrace();
                }
            }
        });
        picker.show();
    }

    /**
     * 比较选择的时间是否不晚于当前的时间
     * @param time1 选择的时间
     * @param time2 当前的时间
     * @return true或者false
     * @throws ParseException
     */
    public  boolean compare(String time1, String time2) throws ParseException {
        SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = sdf.parse(time1);
        Date dt2 = sdf.parse(time2);
        // Both strings parse to midnight of their day, so the same day gives 0 and passes. For
        // example, "2024-01-11" against "2024-01-10" differs by 86400000 ms and fails.
        if (dt1.getTime() - dt2.getTime() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves calendarType as it was.
        switch (checkedId) {
            case R.id.rb_gregorian://阳历
                calendarType = "calendar_type_0";
                break;
            case R.id.rb_lunar://阴历
                calendarType = "calendar_type_1";
                break;
        }
    }


}
