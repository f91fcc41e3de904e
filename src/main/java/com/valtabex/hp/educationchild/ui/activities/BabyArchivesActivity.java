/*
 * Collects a baby's profile and posts it to the user's babies endpoint: nickname, sex, family
 * relation, and either a conception date or a birth date. The relation comes from a popup list
 * whose adapter sets relativeType and the label, and the date comes from a picker that writes
 * year-month-day text into selectDate. Both views double as state that the checks in onViewClicked
 * read. createInfoComplete runs only after both are filled and builds a body map with a nested
 * relation map. For a conception date it also sends the whole weeks elapsed, computed by getDay.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class BabyArchivesActivity extends BaseActivity {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.baby_name)
    EditText babyName;
    @BindView(R.id.baby_sex_girl)
    RadioButton babySexGirl;
    @BindView(R.id.baby_sex_boy)
    RadioButton babySexBoy;
    @BindView(R.id.baby_conception_date)
    RadioButton babyConceptionDate;
    @BindView(R.id.baby_born_date)
    RadioButton babyBornDate;
    /**
     * Read from the launching intent's "userId" extra, 0 when absent; used both in the URL path
     * and twice in the body.
     */
    private Long userId; // 用户id
    @BindView(R.id.baby_relative)
    TextView babyRelative;
    /**
     * Today's date, with a 1-based month, used only to preselect the picker.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    @BindView(R.id.select_date)
    TextView selectDate;
    /**
     * Holds four labels; a label's list index becomes the suffix of the relation code.
     */
    private List<String> relativeData;
    private PopupWindow relativeWindow;
    /**
     * Holds the last computed week count; it is only written and returned by getDay.
     */
    private int mBornWeek;
    /**
     * Null until a list item is tapped; it is set together with the relation label, and the submit
     * check tests the label, not this field.
     */
    private String relativeType; // 家庭关系的类型

    @Override
    protected int getLayoutId() {
        return R.layout.activity_babay_archives;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("宝宝档案");
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based and the picker takes 1-based months, so January gives 0 + 1 =
        // 1.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        relativeData=new ArrayList<>();
        relativeData.add("爸爸");
        relativeData.add("妈妈");
        relativeData.add("爷爷");
        relativeData.add("奶奶");
        userId = getIntent().getLongExtra("userId", 0);
    }

    @OnClick({R.id.back, R.id.baby_relative, R.id.select_date, R.id.baby_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.baby_relative:
                relativePopupWindow();
                break;
            case R.id.select_date:
                selectDate();
                break;
            case R.id.baby_complete:
                // Both checks rely on displayed text: an empty relation label or the picker
                // placeholder still showing means that value is unset.
                if (babyRelative.getText().toString().equals("")) {
                    ToastUtil.showToast("请选择家庭关系!");
                } else if (selectDate
                        .getText()
                        .toString()
                        .equals("选择日期")) {
                    ToastUtil.showToast("请选择宝宝出生日期或您的受孕期！");
                } else {
                    createInfoComplete();
                }
                break;
        }
    }

    /**
     * 完善宝宝信息
     */
    private void createInfoComplete() {
        Map<String, Object> map1 = new HashMap<>();
        map1.put("relation", relativeType); // 当前用户和家庭关系id
        map1.put("userId", userId);
        Map<String, Object> map = new HashMap<>();
        String sex;
        // Any state other than girl checked, including neither button checked, sends "0"; the
        // value is later prefixed as sex_0 or sex_1.
        if (babySexGirl.isChecked()) {
            sex = "1"; // 性别[0男1女]
        } else {
            sex = "0";
        }
        // If neither date radio is checked, none of the birthday, conceptionDate or
        // gestationalWeeks keys is sent.
        if (babyConceptionDate.isChecked()) {
            map.put("conceptionDate", selectDate.getText()
                    .toString()); // 受孕期
            map.put("birthday", ""); // 生日
            // getDay parses the same selectDate text that is sent as conceptionDate.
            map.put("gestationalWeeks", getDay());
        } else if (babyBornDate.isChecked()) {
            map.put("birthday", selectDate
                    .getText()
                    .toString()); // 生日
            map.put("conceptionDate", ""); // 受孕期
            map.put("gestationalWeeks", 0);
        }
        map.put("calendarType", "");
        map.put("createtime", "");
        map.put("height", 0); // 身高,可选
        map.put("nickname", babyName.getText()
                .toString()); // 用户宝宝呢称
        map.put("sex", "sex_" + sex);
        map.put("updatetime", "");
        map.put("userId", userId); // 用户id
        map.put("weight", 0); // 体重,单位g,可选
        map.put("isDefault", "1");
        // The relation map is nested under userBabyRelation, so the user id appears in both maps
        // as well as in the path.
        map.put("userBabyRelation", map1);
        OkHttp3Utils.getmInstance(BabyArchivesActivity.this)
                .doPost(BaseUrl.createUserBabyInfo + userId + "/babies", map, new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                        // Only 201 closes the screen. Other codes and failures leave the form
                        // open and show a message.
                        if (code == 201) {
                            ToastUtil.showToast("创建宝宝档案成功！");
                            finish();
                        } else {
                            ToastUtil.showToast("创建宝宝档案失败，请重试！");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.showToast("创建宝宝档案失败，请重试！");
                    }

                });
    }

    private void relativePopupWindow() {
        // A new popup is built on each tap; it spans the screen width, sits at the bottom of
        // baby_add_ll, and keeps the activity dimmed until dismissed.
        relativeWindow = new PopupWindow(BabyArchivesActivity.this);
        View view = LayoutInflater.from(BabyArchivesActivity.this)
                .inflate(R.layout.relative_pop_layout, null);
        ListView kindList = view.findViewById(R.id.relative_list);
        RelativeAdapter adapter = new RelativeAdapter();
        kindList.setAdapter(adapter);

        relativeWindow.setContentView(view);
        relativeWindow.setWidth(MyApplication.screenWidth);
        relativeWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeWindow.setBackgroundDrawable(null);
        relativeWindow.setTouchable(true);
        relativeWindow.setOutsideTouchable(true);
        relativeWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        backgroundAlpha(0.3f);
        // 设置好参数之后再show
        relativeWindow.setFocusable(true);
        relativeWindow.showAtLocation((View) findViewById(R.id.baby_add_ll), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        relativeWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 设置屏幕透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // 设置屏幕透明度
            backgroundAlpha(1f);
        }
    }

    private class RelativeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return relativeData.size();
        }

        @Override
        public Object getItem(int position) {
            return relativeData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled through ViewHolder tags, and the click listener is replaced on
            // every bind so it always uses the current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pop_relative, null);
                viewHolder = new ViewHolder();
                viewHolder.relativeText = convertView
                        .findViewById(R.id.relative_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.relativeText.setText(relativeData.get(position));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The relation code is the list index: picking the second label (index 1)
                    // gives family_relations_1.
                    relativeType = "family_relations_" + (position); // 家庭关系类型
                    babyRelative.setText(relativeData.get(position));
                    relativeWindow.dismiss();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView relativeText;
        }
    }

    /**
     * 获取受孕期到目前天数，转换成周数
     */

    private int getDay() {
        // 获取当前时间
        Date now = new Date();
        // The pattern also accepts the picker's unpadded text such as 2020-3-5; on a parse failure
        // the exception is only printed and stopDate stays null.
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println(now);
        // 当前时间距离1970年1月1日有多少天
        System.out.println(now.getTime() / (1000 * 60 * 60 * 24));
        // 获取截止日期
        String str = selectDate.getText().toString();
        Date stopDate = null;
        try {
            stopDate = dfs.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(stopDate);
        // 截止日期距离1970年1月1日有多少天
        System.out.println(stopDate.getTime() / (1000 * 60 * 60 * 24));
        // Milliseconds divided by 86,400,000 give whole days, truncated: a date 20 days back gives
        // 20 days and 20 / 7 = 2 weeks, while a date up to six days ahead gives 0.
        int day = (int) ((now.getTime() - stopDate.getTime()) / (1000 * 60 * 60 * 24));
        mBornWeek =  day/ 7;
        return  mBornWeek;
    }

    /**
     * 设置日期
     */
    private void selectDate() {
        // Allows dates from 1900-01-01 to 2250-12-31, opens on today, and on confirm writes
        // year-month-day into selectDate, which the submit check and getDay then read.
        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        picker.setGravity(Gravity.BOTTOM);
        picker.setWidth(picker.getScreenWidthPixels());
        picker.setRangeStart(1900, 1, 1);//开始范围
        picker.setRangeEnd(2250, 12, 31);//结束范围
        picker.setSelectedItem(mYear, mMonth, mDay);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                selectDate.setText(year
                        + "-"
                        + month
                        + "-"
                        + day);
            }
        });
        picker.show();

    }
}
