/*
 * Collects the settings for a new follow-reading plan and posts them to the server: plan name,
 * start date, daily reading time, weekly update day, daily repetitions, daily item count, chosen
 * books, children and family members. Values arrive from a date picker, a time dialog, a reusable
 * bottom popup of seven radio buttons, and results returned by child activities through
 * onActivityResult; each path writes both a display label and a matching field such as mStartDate,
 * mStartTime, mUpdateWeek, mDayCount, mTypeCount or checkBookIds. The commit button treats a label
 * that still shows its placeholder text as unset. Once every check passes, commitCreateRead joins
 * the keys of the baby and family maps into comma lists and posts the whole map. In this code
 * babyIdIconMap is built only in the same result branch that hides setReadBaby, so the commit
 * checks must let the child check gate the post.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.DateTimePicker;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.ui.widget.CustomDialogTwo;
import com.valtabex.hp.educationchild.ui.widget.MutilRadioGroup;
import com.valtabex.hp.educationchild.utils.CButtonUtils;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTimeChangedListener so that the TimePicker shown in setStartTime writes every wheel
 * change straight into mHour and mMinute.
 */
public class CreateReadPlanActivity extends BaseActivity implements TimePicker.OnTimeChangedListener {


    @BindView(R.id.relative_read_baby)
    RelativeLayout relativeReadBaby;
    @BindView(R.id.relative_family_icon)
    RelativeLayout relativeFamilyIcon;
    @BindView(R.id.edit_plan_name)
    EditText editPlanName;
    @BindView(R.id.set_read_baby)
    TextView setReadBaby;
    @BindView(R.id.linear_baby_icon)
    LinearLayout linearBabyIcon;
    @BindView(R.id.set_read_family)
    TextView setReadFamily;
    @BindView(R.id.linear_family_icon)
    LinearLayout linearFamilyIcon;
    @BindView(R.id.set_useful_date)
    TextView usefulDate;
    @BindView(R.id.set_start_time)
    TextView startTime;
    @BindView(R.id.set_week_update)
    TextView weekUpdate;
    @BindView(R.id.set_read_number)
    TextView readNumber;
    @BindView(R.id.set_textbook_number)
    TextView textbookNumber;
    @BindView(R.id.select_textbook)
    TextView selectTextbook;

    /**
     * Today's date, filled by initDateTime with a 1-based month; it seeds the date picker and is
     * the lower bound that onDatePicked enforces.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Starts as the current time and then follows the TimePicker; the positive button of the time
     * dialog formats whatever these hold at that moment.
     */
    private int mHour;
    private int mMinute;
    /**
     * One buffer reused for every time dialog, so it is emptied before each new label is built.
     */
    private StringBuffer mTime;
    private PopupWindow selectWindow;
    private GlideUtil glideUtil;
    /**
     * Label of the radio button currently chosen in the bottom popup; every bottomPopWindow call
     * resets it to that popup's default, and Save parses it.
     */
    private String resultText;
    private final int REQUEST_GENERAL_CODE = 100;
    /**
     * Shared by the child and family pickers; the result code, 104 or 105, tells onActivityResult
     * which one replied.
     */
    private final int REQUEST_BACK_ICON = 10;
    /**
     * Book selection replies with 106 when it carries book ids, or with 107, which closes this
     * screen as well.
     */
    private final int REQUEST_TEXTBOOK_CODE = 20;
    /**
     * Server values: mStartDate as year-month-day, mUpdateWeek as "0" to "6" with Sunday as "0",
     * mDayCount from 1 to 7, mStartTime as hour:minute.
     */
    private String mStartDate;
    private String mUpdateWeek;
    private int mDayCount;
    private String mStartTime;
    /**
     * Stays 0 until the popup's Save sets it to a value from 3 to 7; it is sent to
     * StorageRoomActivity and compared with the number of chosen books.
     */
    private int mTypeCount = 0;
    /**
     * Created eagerly and only grows, since each family result adds or replaces one id; the baby
     * map is instead rebuilt in full on each child result.
     */
    private Map familyIdIconMap = new HashMap<>();
    private ArrayList<String> idsList;
    private ArrayList<String> iconsList;
    /**
     * Null until the first child-selection result arrives.
     */
    private Map babyIdIconMap;
    private CustomDialogTwo dialogTwo;
    /**
     * Comma-separated book ids from StorageRoomActivity, kept empty until a 106 result arrives.
     */
    private String checkBookIds = "";
    private int planNum = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_plan;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        glideUtil = new GlideUtil();
        idsList = new ArrayList<>();
        iconsList = new ArrayList<>();

        dialogTwo = new CustomDialogTwo(this, R.style.CustomDialog);
        // planNum defaults to 0, so the suggested title is "默认计划" followed by planNum + 1.
        if (getIntent() != null) {
            planNum = getIntent().getIntExtra("planNum", 0);
        }
        editPlanName.setText("默认计划" + (planNum + 1));
        // Puts the cursor at the end of the suggested title: for planNum 0 the text is "默认计划1",
        // which has 4 + 1 = 5 characters, so the selection is 5.
        editPlanName.setSelection("默认计划".length() + String.valueOf(planNum + 1).length());

        initDateTime();

    }

    /**
     * Captures today's date and the current time once per activity creation, and creates the
     * buffer that setStartTime formats into.
     */
    private void initDateTime() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so one is added to match the picker's 1-based months; for
        // example March gives 2 + 1 = 3.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        mTime = new StringBuffer();
    }


    @OnClick({R.id.back, R.id.relative_read_baby, R.id.relative_family_icon, R.id.set_useful_date,
            R.id.set_start_time, R.id.set_week_update, R.id.set_read_number, R.id.set_textbook_number,
            R.id.select_textbook, R.id.commit_read_plan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.set_start_time://开始时间
                setStartTime();
                break;
            case R.id.relative_read_baby://选取要读书的宝宝
                // Sends the current id and icon lists so the picker can show what is already
                // selected; its answer returns under result code 104.
                Intent intent = new Intent(this, SelectBabyActivity.class);
                intent.putStringArrayListExtra("IdsList", idsList);
                intent.putStringArrayListExtra("IconsList", iconsList);
                startActivityForResult(intent, REQUEST_BACK_ICON);
                break;
            case R.id.relative_family_icon://选取家属
                // The family picker is told which page opened it and answers with a single member
                // under result code 105.
                Intent it = new Intent(this, FamilyManagerActivity.class);
                it.putExtra("WhichPage", "CreatePlan");
                startActivityForResult(it, REQUEST_BACK_ICON);
                break;
            case R.id.set_useful_date://设置开始有效日期
                setUsefulDate();
                break;
            case R.id.set_week_update://设置每周几更新
                // The popup flag selects the labels: "周" gives weekdays, "样" gives item counts and
                // "次" gives repetitions.
                bottomPopWindow("周");
                break;
            case R.id.set_textbook_number://设置每日要读的经典数
                bottomPopWindow("样");
                break;
            case R.id.set_read_number://设置每天读几次
                bottomPopWindow("次");
                break;
            case R.id.select_textbook://选择经典藏书馆中的经典
                Intent textBookIntent = new Intent(this, StorageRoomActivity.class);
                textBookIntent.putExtra("whichPage", "createPlan");
                // Sends mTypeCount, which is 0 if the item count has not been set yet.
                textBookIntent.putExtra("typeCount", mTypeCount);
                startActivityForResult(textBookIntent, REQUEST_TEXTBOOK_CODE);
                break;
            case R.id.commit_read_plan:
                // Each unset field still shows its placeholder, because only a successful pick
                // replaces the label, so these strings must match the layout text exactly. The
                // checks run in order, and the first one that fails shows a toast and stops the
                // commit.
                if (editPlanName.getText().toString().equals("")) {
                    ToastUtil.showToast("请填写您的跟读计划名称！");
                } else if (usefulDate.getText().toString().equals("设置  开始跟读日期")) {
                    ToastUtil.showToast("请设置您的开始跟读日期！");
                } else if (startTime.getText().toString().equals("设置  每日跟读时间")) {
                    ToastUtil.showToast("请设置您的跟读每日跟读时间！");
                } else if (weekUpdate.getText().toString().equals("设置  每周更新时间")) {
                    ToastUtil.showToast("请设置您的跟读每周更新时间！");
                } else if (readNumber.getText().toString().equals("设置  每天跟读次数")) {
                    ToastUtil.showToast("请设置您每天跟读的次数！");
                } else if (textbookNumber.getText().toString().equals("设置  每天跟读经典样数")) {
                    ToastUtil.showToast("请设置您每日跟读的经典样数！");
                } else if (selectTextbook.getText().toString().equals("选择  要阅读的经典")) {
                    ToastUtil.showToast("请选择您要阅读的经典！");
                } else if (setReadBaby.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast("请添加要跟读的孩子！");
                } else {
                // A tap that CButtonUtils.isFastDoubleClick reports as a fast repeat of this
                // button is ignored.
                if(!CButtonUtils.isFastDoubleClick(R.id.commit_read_plan)){
                    // Requires at least as many chosen books as items per day; for example,
                    // mTypeCount 5 with "a,b,c" gives 5 > 3, so a toast is shown and nothing is
                    // posted.
                    if (mTypeCount > stringToList(checkBookIds).size()) {
                        ToastUtil.showToast("您选择的经典数量不能小于每天要读的样数");
                    } else {
                        commitCreateRead();
                    }
                }
                }
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 将字符串转成列表
     */
    private List<String> stringToList(String strs) {
        // Splits on commas with limit -1 so trailing empty pieces are kept, so "a,b," gives 3
        // entries and "" gives one empty entry. Null gives an empty list. The list from
        // Arrays.asList has a fixed size.
        String str[];
        List<String> list;
        if (strs != null) {
            str = strs.split(",", -1);
            List<String> testList = Arrays.asList(str);
            Log.i("test", testList.size() + "");
            list = Arrays.asList(str);
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 提交创建跟读计划
     */
    private void commitCreateRead() {
        // The progress dialog shown here is dismissed in both onSuccess and onFailure.
        dialogTwo.show();
        Map map = new HashMap();

        // Joins the baby ids in HashMap iteration order, not in the order they were selected.
        StringBuilder builderBaby = new StringBuilder();
        Iterator entries = babyIdIconMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            Object key = entry.getKey();
            builderBaby.append(key + ",");
        }
        String mBabyIds = "";
        // Drops the trailing comma: keys "7" and "9" build "7,9," and the substring gives "7,9".
        // An empty builder leaves the value as "".
        if (!builderBaby.toString().equals("")) {
            mBabyIds = builderBaby.toString().substring(0, builderBaby.toString().length() - 1);
        }

        // Family members are optional in the commit checks, so planParent can be an empty string.
        StringBuilder buildFamily = new StringBuilder();
        Iterator entriesFamily = familyIdIconMap.entrySet().iterator();
        while (entriesFamily.hasNext()) {
            Map.Entry entry = (Map.Entry) entriesFamily.next();
            Object key = entry.getKey();
            buildFamily.append(key + ",");
        }
        Log.i("FAMILY", buildFamily.toString());
        String mFamilyIds = "";
        if (!buildFamily.toString().equals("")) {
            mFamilyIds = buildFamily.toString().substring(0, buildFamily.toString().length() - 1);
        }

        // dayCount and typeCount go in as integers and every other value as a string; the commit
        // checks ensure that the date, time and week fields have been set.
        map.put("chooseBooks", checkBookIds);
        Log.i("KONG", checkBookIds);
        map.put("dayCount", mDayCount);
        map.put("planBabies", mBabyIds);
        map.put("planParent", mFamilyIds);
        map.put("readTime", mStartTime);
        map.put("startDate", mStartDate);
        map.put("title", editPlanName.getText().toString());
        map.put("typeCount", mTypeCount);
        map.put("updateWeek", mUpdateWeek);
        map.put("userId", ConstantInfo.userId);
        // The user id is appended to the endpoint path and also sent in the body.
        OkHttp3Utils.getmInstance(this).doPost(BaseUrl.createFollowReadPlan + ConstantInfo.userId,
                map, new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content,Headers responseHeaders) {
                        dialogTwo.dismiss();
                        // Only status 201 counts as created: it sets the shared
                        // ConstantInfo.createPlanSuccess flag and result code 25, which the caller
                        // sees when this screen finishes.
                        if (code == 201) {
                            ToastUtil.showToast("创建跟读计划成功！");
                            ConstantInfo.createPlanSuccess = true;
                            setResult(25);
                            finish();
                        } else if (code == 500) {
                            try {
                                String msg = content.getString("message");
                                ToastUtil.showToast(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failures only close the progress dialog and show no message here.
                        dialogTwo.dismiss();
                    }
                });

    }

    private void setUsefulDate() {
        // A bottom, full-width year-month-day picker with a fixed range, opened on today's date.
        DatePicker picker = new DatePicker(this, DateTimePicker.YEAR_MONTH_DAY);
        picker.setGravity(Gravity.BOTTOM);
        picker.setWidth(picker.getScreenWidthPixels());
        picker.setRangeStart(2000, 10, 14);
        picker.setRangeEnd(2050, 11, 11);
        picker.setSelectedItem(mYear, mMonth, mDay);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {

                // Rejects past dates by comparing year first, then month, then day with today. The
                // same month with a day one lower is rejected, and any later month or year is
                // accepted.
                if (Integer.valueOf(year) < mYear) {
                    ToastUtil.showToast("开始日期不能小于当前日期！");
                } else if (Integer.valueOf(year) == mYear) {
                    if (Integer.valueOf(month) < mMonth) {
                        ToastUtil.showToast("开始日期不能小于当前日期！");
                    } else if (Integer.valueOf(month) == mMonth) {
                        if (Integer.valueOf(day) < mDay) {
                            ToastUtil.showToast("开始日期不能小于当前日期！");
                        } else {
                            // The stored date uses the picker's strings exactly as given, while
                            // the label adds the "计划开始" suffix.
                            usefulDate.setText(year + "-" + month + "-" + day + "计划开始");
                            mStartDate = year + "-" + month + "-" + day;
                        }
                    } else {
                        usefulDate.setText(year + "-" + month + "-" + day + "计划开始");
                        mStartDate = year + "-" + month + "-" + day;
                    }
                } else {
                    usefulDate.setText(year + "-" + month + "-" + day + "计划开始");
                    mStartDate = year + "-" + month + "-" + day;
                }
                // This runs on every pick, a rejected one included, and in that case leaves the
                // previous label text unchanged.
                usefulDate.setTextColor(getResources().getColor(R.color.textColor));
            }
        });
        picker.show();
    }

    /**
     * One layout with seven radio buttons serves three settings. The flag chooses the title and
     * the labels, and the same flag tells the Save handler how to parse the chosen label.
     */
    private void bottomPopWindow(String flag) {
        selectWindow = new PopupWindow(this);
        View convertView = LayoutInflater.from(this).inflate(
                R.layout.activity_general_set, null);
        final MutilRadioGroup generalGroup = (MutilRadioGroup) convertView.findViewById(R.id.general_group);
        TextView titleSet = (TextView) convertView.findViewById(R.id.title_set);
        final RadioButton radioOne = (RadioButton) convertView.findViewById(R.id.radio_one);
        final RadioButton radioTwo = (RadioButton) convertView.findViewById(R.id.radio_two);
        final RadioButton radioThree = (RadioButton) convertView.findViewById(R.id.radio_three);
        final RadioButton radioFour = (RadioButton) convertView.findViewById(R.id.radio_four);
        final RadioButton radioFive = (RadioButton) convertView.findViewById(R.id.radio_five);
        final RadioButton radioSix = (RadioButton) convertView.findViewById(R.id.radio_six);
        final RadioButton radioSeven = (RadioButton) convertView.findViewById(R.id.radio_seven);
        Button btnSave = (Button) convertView.findViewById(R.id.save);
        if (flag.equals("周")) {
            titleSet.setText("设置每周几更新");
            radioOne.setText("周一");
            radioTwo.setText("周二");
            radioThree.setText("周三");
            radioFour.setText("周四");
            radioFive.setText("周五");
            radioSix.setText("周六");
            radioSeven.setText("周日");
        } else if (flag.equals("次")) {
            titleSet.setText("设置每日学习次数");
            radioOne.setText("1次");
            radioTwo.setText("2次");
            radioThree.setText("3次");
            radioFour.setText("4次");
            radioFive.setText("5次");
            radioSix.setText("6次");
            radioSeven.setText("7次");
        } else {
            titleSet.setText("设置每日学习经典样数");
            radioThree.setText("3样");
            radioFour.setText("4样");
            radioFive.setText("5样");
            radioSix.setText("6样");
            radioSeven.setText("7样");
            radioOne.setVisibility(View.GONE);
            radioTwo.setVisibility(View.GONE);
        }
        // The default choice for "样" is checked, so resultText matches what is shown. For the
        // other flags no button is checked, yet resultText still starts as the first label, so
        // pressing Save straight away stores "周一" or "1次".
        if (flag.equals("样")) {
            resultText = radioThree.getText().toString();
            radioThree.setChecked(true);
        } else {
            resultText = radioOne.getText().toString();
        }
        generalGroup
                .setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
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
                            default:
                                break;
                        }
                    }
                });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps weekday labels to server codes: Monday to Saturday become "1" to "6" and
                // Sunday becomes "0".
                if (flag.equals("周")) {
                    weekUpdate.setText("每" + resultText + "更新至下周计划");
                    weekUpdate.setTextColor(getResources().getColor(R.color.textColor));
                    if (resultText.equals("周一")) {
                        mUpdateWeek = "1";
                    } else if (resultText.equals("周二")) {
                        mUpdateWeek = "2";
                    } else if (resultText.equals("周三")) {
                        mUpdateWeek = "3";
                    } else if (resultText.equals("周四")) {
                        mUpdateWeek = "4";
                    } else if (resultText.equals("周五")) {
                        mUpdateWeek = "5";
                    } else if (resultText.equals("周六")) {
                        mUpdateWeek = "6";
                    } else if (resultText.equals("周日")) {
                        mUpdateWeek = "0";
                    }
                } else if (flag.equals("次")) {
                    readNumber.setText("每日跟读" + resultText);
                    // Parses only the first character, so "3次" gives 3. This holds because every
                    // label starts with a single digit from 1 to 7.
                    mDayCount = Integer.valueOf(resultText.substring(0, 1));
                    readNumber.setTextColor(getResources().getColor(R.color.textColor));
                } else if (flag.equals("样")) {
                    textbookNumber.setText("每天跟读" + resultText);
                    mTypeCount = Integer.valueOf(resultText.substring(0, 1));
                    textbookNumber.setTextColor(getResources().getColor(R.color.textColor));
                }
                // Dismissing the popup fires poponDismissListener, which sets the window alpha
                // back to 1.
                selectWindow.dismiss();
            }
        });
        selectWindow.setContentView(convertView);
        selectWindow.setWidth(MyApplication.screenWidth);
        selectWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        selectWindow.setBackgroundDrawable(null);
        selectWindow.setTouchable(true);
        selectWindow.setOutsideTouchable(true);
        selectWindow.setAnimationStyle(R.style.style_down_to_up_animation);//动画效果
        //设置透明度
        backgroundAlpha((float) 0.3);
        selectWindow.setFocusable(true);
        // Anchored at the bottom-left of the window that holds ll_read_plan, with no offset, so
        // the full-width popup sits along the bottom edge.
        selectWindow.showAtLocation((View) findViewById(R.id.ll_read_plan), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        selectWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 添加弹窗关闭的事件，主要是为了将背景透明度改回来
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Builds a dialog with a 24-hour TimePicker seeded from mHour and mMinute. The picker reports
     * changes through onTimeChanged, and the positive button turns the current values into the
     * label and into mStartTime.
     */
    private void setStartTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The buffer is shared across openings, so old text is removed before the new
                // label is built.
                if (mTime.length() > 0) { //清除
                    mTime.delete(0, mTime.length());
                }
                // Only the minute gets a leading zero: hour 8 and minute 5 give "8:05开始阅读", and
                // hour 14 and minute 30 give "14:30开始阅读".
                if (mMinute < 10) {
                    startTime.setText(mTime.append(String.valueOf(mHour)).append(":0").append(String.valueOf(mMinute)).append("开始阅读"));
                } else {
                    startTime.setText(mTime.append(String.valueOf(mHour)).append(":").append(String.valueOf(mMinute)).append("开始阅读"));
                }
                // Removes the four-character suffix "开始阅读", turning "8:05开始阅读" into "8:05".
                mStartTime = mTime.toString().substring(0, mTime.toString().length() - 4);
                startTime.setTextColor(getResources().getColor(R.color.textColor));
                dialog.dismiss();
                // Every confirmed time then offers to open the system alarm screen.
                promptUserToSystem(mStartTime);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        View dialogView = View.inflate(this, R.layout.dialog_time, null);
        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker);
        timePicker.setCurrentHour(mHour);
        timePicker.setCurrentMinute(mMinute);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);
        alertDialog.setTitle("设置时间");
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Confirming fires AlarmClock.ACTION_SET_ALARM with no extras. Any exception from starting it,
     * such as no app handling the action, is caught and shown as a toast.
     */
    private void promptUserToSystem(String time) {
        //弹出是否去系统设置闹钟对话框
        new CommonDialog.Builder(this).setCanceledOnTouchOutside(true).setTitle("温馨提示").setMessage("您已设置跟读时间：" + time + "\n为了保证您能及时的跟读，接下来会跳到系统闹钟设置跟读提前叫醒时间，确定要设置吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent alarms = new Intent(AlarmClock.ACTION_SET_ALARM);
                            startActivity(alarms);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast("系统闹钟有些问题，启动失败！");
                        }
                    }
                })
                .setNegativeButton("取消",null)
                .show();


    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        mHour = hourOfDay;
        mMinute = minute;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes first by request code and then by result code. Each branch only updates the
        // labels and fields it owns.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GENERAL_CODE) {
            String resultText = "";
            if (data != null) {
                resultText = data.getStringExtra("result");
            }
            switch (resultCode) {
                // Result codes 101, 102 and 103 each set one label from the "result" extra, which
                // becomes an empty string when no intent comes back.
                case REQUEST_GENERAL_CODE + 1:
                    weekUpdate.setText("每" + resultText + "更新至下周计划");
                    weekUpdate.setTextColor(getResources().getColor(R.color.textColor));
                    break;
                case REQUEST_GENERAL_CODE + 2:
                    readNumber.setText("每日跟读" + resultText);
                    readNumber.setTextColor(getResources().getColor(R.color.textColor));
                    break;
                case REQUEST_GENERAL_CODE + 3:
                    textbookNumber.setText("每天跟读" + resultText);
                    textbookNumber.setTextColor(getResources().getColor(R.color.textColor));
                    break;
            }
        } else if (requestCode == REQUEST_BACK_ICON) {
            switch (resultCode) {
                // Result 104 (10 + 94) replaces the selected children. It relies on data being
                // non-null and on the icon list being at least as long as the id list.
                case REQUEST_BACK_ICON + 94:
                    relativeReadBaby.setPadding(MyApplication.getPxFromDp(5), MyApplication.getPxFromDp(5), MyApplication.getPxFromDp(15), MyApplication.getPxFromDp(5));
                    setReadBaby.setVisibility(View.GONE);
                    data.getStringExtra("babyId");
                    data.getStringExtra("icon");
                    idsList = data.getStringArrayListExtra("babyIds");
                    iconsList = data.getStringArrayListExtra("babyIcons");
                    // Building a new map drops children that were deselected. A repeated id keeps
                    // the icon of its last position.
                    babyIdIconMap = new HashMap<>();
                    for (int i = 0; i < idsList.size(); i++) {
                        babyIdIconMap.put(idsList.get(i), iconsList.get(i));
                    }
                    // Old avatars are removed before re-adding, so the row always matches the map.
                    linearBabyIcon.removeAllViews();//刷新，重新绘制

                    Iterator entries = babyIdIconMap.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry entry = (Map.Entry) entries.next();
                        Object value = entry.getValue();
                        // Each avatar is a 40dp square with a 10dp left margin. An empty icon
                        // string shows the default image, and any other value is loaded through
                        // glideUtil.
                        int imgLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgLength, imgLength);
                        lp.gravity = Gravity.CENTER;
                        int padding = MyApplication.getPxFromDp(10);
                        lp.setMargins(padding, 0, 0, 0);
                        CircleImageView viewImg = new CircleImageView(this);
                        viewImg.setLayoutParams(lp);
                        if (String.valueOf(value).equals("")) {
                            viewImg.setImageResource(R.mipmap.new_default_baby_icon);
                        } else {
                            glideUtil.attach(viewImg).injectImageWithNull(String.valueOf(value));
                        }
                        viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        linearBabyIcon.addView(viewImg);
                    }
                    break;
                // Result 105 adds one family member per return. Picking the same id again only
                // replaces its icon, and nothing here removes an entry.
                case REQUEST_BACK_ICON + 95:
                    relativeFamilyIcon.setPadding(MyApplication.getPxFromDp(5), MyApplication.getPxFromDp(5), MyApplication.getPxFromDp(15), MyApplication.getPxFromDp(5));
                    setReadFamily.setVisibility(View.GONE);
                    String familyId = data.getStringExtra("familyId");
                    String familyIcon = data.getStringExtra("familyIcon");
                    familyIdIconMap.put(familyId, familyIcon);
                    linearFamilyIcon.removeAllViews();//刷新，重新绘制

                    Iterator entriesFamily = familyIdIconMap.entrySet().iterator();
                    while (entriesFamily.hasNext()) {
                        Map.Entry entry = (Map.Entry) entriesFamily.next();
                        Object value = entry.getValue();
                        int imgLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgLength, imgLength);
                        lp.gravity = Gravity.CENTER;
                        int padding = MyApplication.getPxFromDp(10);
                        lp.setMargins(padding, 0, 0, 0);
                        CircleImageView viewImg = new CircleImageView(this);
                        viewImg.setLayoutParams(lp);
                        if (String.valueOf(value).equals("")) {
                            viewImg.setImageResource(R.mipmap.yijia_adult_icon);
                        } else {
                            glideUtil.attach(viewImg).injectImageWithNull(String.valueOf(value));
                        }
                        viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        linearFamilyIcon.addView(viewImg);
                    }

                    break;
            }

        } else if (requestCode == REQUEST_TEXTBOOK_CODE) {
            // Result 106 stores the comma-separated book ids as given and shows the returned
            // count. Result 107 closes this screen too.
            if (resultCode == REQUEST_TEXTBOOK_CODE + 86) {
                checkBookIds = data.getStringExtra("bookIds");
                String num = data.getStringExtra("num");
                selectTextbook.setText("共选择了" + num + "本经典读物");
                selectTextbook.setTextColor(getResources().getColor(R.color.textColor));
            } else if (resultCode == REQUEST_TEXTBOOK_CODE + 87) {
                finish();
            }
        }
    }
}
