/*
 * Collects a new baby profile in either pregnancy or born mode, chosen by the "preOrBorn" intent
 * extra, and submits it through three chained server calls. init fetches the male and female
 * family-relation dictionaries on background threads. Their names fill the relation popup, and
 * picking one sets the relation identifier and the user's sex. On completion the labels are
 * validated and the baby is posted; a 201 starts the default reading plan request, its 200 starts
 * the user-info update, and that call's 204 sets result 121 and finishes. createStep records how
 * far the chain got, so pressing complete again resumes at the first step that has not yet
 * succeeded.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.FamilyRelationBean;
import com.valtabex.hp.educationchild.ui.widget.CustomDialogTwo;
import com.valtabex.hp.educationchild.utils.FilterEmojUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建宝宝
 */
public class BabyCreateActivity extends BaseActivity {


    /**
     * This label also holds the value. It shows a placeholder prompt until a date is accepted, and
     * both btn_complete and createInfoComplete read the chosen date back from its text.
     */
    @BindView(R.id.iv_birth_or_pregnancy_date)
    TextView ivBirthOrPregnancyDate;

    @BindView(R.id.rg_gn)
    RadioGroup rgGn;
    @BindView(R.id.et_baby_name)
    EditText etBabyName;

    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.rb_boy)
    RadioButton rbBoy;
    @BindView(R.id.rb_girl)
    RadioButton rbGirl;

    @BindView(R.id.rb_gong)
    RadioButton rbGong;
    @BindView(R.id.rb_nong)
    RadioButton rbNong;
    /**
     * Holds the chosen relation name. The adapter's row click matches this text against the
     * dictionaries to find the identifier.
     */
    @BindView(R.id.iv_baby_relation)
    TextView ivBabyRelation;
    @BindView(R.id.ll_pre_or_born)
    LinearLayout llPreOrBorn;


    /**
     * A new popup is built on every relation tap, and a row click dismisses it.
     */
    private PopupWindow relativeWindow;
    /**
     * Identifier of the chosen relation. It is sent both as the baby relation and as familyRole,
     * and stays empty until a popup row is clicked.
     */
    private String relativeType = "";

    /**
     * mPreOrBorn is compared against "pregnancy" and "born". mBabySex is "sex_0" for boy, "sex_1"
     * for girl, or "sex_2" in pregnancy mode.
     */
    private String mPreOrBorn, mBabySex;
    /**
     * Today's date with a 1-based month, used only to preselect the picker.
     */
    private int mYear, mMonth, mDay;
    /**
     * The date string getDay measures from. The picker callback sets it to each candidate, and
     * createInfoComplete resets it to the accepted label text.
     */
    private String mBornDate;
    private int mBornWeek;
    /**
     * Names shown in the relation popup: male dictionary entries first, then female ones.
     */
    private List<String> relativeData;
    private String calendarType;
    /**
     * Today as "yyyy-MM-dd", fixed when init runs. Picked dates are compared against this value,
     * not against the clock at pick time.
     */
    private String currentTime;

    private Gson gson;
    private GsonBuilder gsonBuilder;
    /**
     * Filled asynchronously by the relation requests. While a bean is null, its names are simply
     * absent from the popup.
     */
    private FamilyRelationBean relationMaleBean;
    private FamilyRelationBean relationFemaleBean;
    private CustomDialogTwo dialogTwo;

    /**
     * Set to "sex_0" when the chosen relation came from the male dictionary and "sex_1" when it
     * came from the female one; modifyUserInfo sends it.
     */
    private String userSex = "";
    // 0 before the baby is created, 1 once it exists, 2 once the default plan exists too.
    private int createStep = 0;

    /**
     * 返回布局
     */
    @Override
    protected int getLayoutId() {
        // On API 21 and above, the layout is drawn behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.activity_baby_create;
    }

    /**
     * 初始化
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        // Runs first so calendarType holds the Gregorian default before anything can read it.
        initRadio();
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        // Progress dialog shown only around the baby POST. Both callbacks of that request dismiss
        // it.
        dialogTwo = new CustomDialogTwo(this, R.style.CustomDialog);


        // Only the emoji filter is applied to the name, so no length limit is set here.
        etBabyName.setFilters(new InputFilter[]{FilterEmojUtils.toFliter()});
        relativeData = new ArrayList<>();
        // The starting intent must carry this extra: a missing value makes the equals call below
        // throw.
        mPreOrBorn = getIntent().getStringExtra("preOrBorn");
        if (mPreOrBorn.equals("pregnancy")) {
            llPreOrBorn.setVisibility(View.GONE);
            ivBirthOrPregnancyDate.setText("怀孕日期");
            //怀孕时没有宝宝名字
            etBabyName.setVisibility(View.GONE);
            // In pregnancy mode no sex can be chosen, so the fixed code "sex_2" is sent.
            mBabySex = "sex_2";
        } else {
            llPreOrBorn.setVisibility(View.VISIBLE);
            ivBirthOrPregnancyDate.setText("宝宝出生日期");
            // Born mode preselects boy, which matches the "sex_0" default. The rgSex listener
            // keeps the two in step afterwards.
            rbBoy.setChecked(true);
            mBabySex = "sex_0";
        }
        //获取当前日期
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, while the picker expects 1 to 12. For example, January
        // reads as 0 and becomes 1.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        Date day = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        currentTime = df.format(day);

        // The two dictionary requests run in parallel. A failure is ignored and leaves that bean
        // null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getMaleRelationData();
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                getFemaleRelationData();
            }
        }).start();
    }

    private void getMaleRelationData() {
        // Appends "family_male" to the relation endpoint. On 200 the whole response body is parsed
        // into a FamilyRelationBean.
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getFamilyRelation + "family_male", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    relationMaleBean = gson.fromJson(content.toString(), FamilyRelationBean.class);
                }
            }
        });
    }


    private void getFemaleRelationData() {
        // Same as the male request, but uses the "family_female" suffix and fills
        // relationFemaleBean.
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getFamilyRelation + "family_female", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    relationFemaleBean = gson.fromJson(content.toString(), FamilyRelationBean.class);
                }
            }
        });
    }

    private void initRadio() {
        //初始设置为公历
        rbGong.setChecked(true);
        calendarType = "calendar_type_0";

        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to a sex code. Any other id leaves mBabySex unchanged.
                switch (checkedId) {
                    case R.id.rb_boy:
                        mBabySex = "sex_0";
                        break;
                    case R.id.rb_girl:
                        mBabySex = "sex_1";
                        break;
                    default:
                        break;
                }
            }
        });


        rgGn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // calendar_type_0 marks the Gregorian calendar and calendar_type_1 the lunar one,
                // matching the payload comment in createInfoComplete.
                switch (checkedId) {
                    case R.id.rb_gong:
                        calendarType = "calendar_type_0";
                        break;
                    case R.id.rb_nong:
                        calendarType = "calendar_type_1";
                        break;
                    default:
                        break;
                }
            }
        });


    }

    @OnClick({R.id.back, R.id.skip_ask, R.id.iv_birth_or_pregnancy_date, R.id.iv_baby_relation, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.skip_ask:
                finish();
                break;
            case R.id.btn_complete:

                // The labels keep their prompt text until a value is accepted, so matching the
                // prompt means nothing was chosen. The date is checked before the relation.
                if (ivBirthOrPregnancyDate.getText().toString().trim().equals("怀孕日期")) {
                    ToastUtil.showToast("请输入您的怀孕日期");
                } else if (ivBirthOrPregnancyDate.getText().toString().trim().equals("宝宝出生日期")) {

                    ToastUtil.showToast("请输入宝宝出生日期");
                } else if (ivBabyRelation.getText().toString().trim().equals("我是宝宝的")) {
                    ToastUtil.showToast("请选择您与宝宝的关系");
                } else {
                    createInfoComplete();
                }
                break;
            case R.id.iv_baby_relation:
                // Rebuilt from scratch on each tap, so names from beans that arrived since the
                // last tap appear and earlier entries are not duplicated.
                relativeData.clear();
                if (relationMaleBean != null && relationMaleBean.get_embedded() != null) {
                    for (int i = 0; i < relationMaleBean.get_embedded().getDictList().size(); i++) {
                        relativeData.add(relationMaleBean.get_embedded().getDictList().get(i).getName());
                    }
                }

                if (relationFemaleBean != null && relationFemaleBean.get_embedded() != null) {
                    for (int i = 0; i < relationFemaleBean.get_embedded().getDictList().size(); i++) {
                        relativeData.add(relationFemaleBean.get_embedded().getDictList().get(i).getName());
                    }
                }

                selectRelative();
                break;
            case R.id.iv_birth_or_pregnancy_date:
                selectDate();
                break;
            default:
                break;
        }
    }

    /**
     * 创建宝宝档案
     */
    private void createInfoComplete() {
        // Resumes a partly finished chain instead of posting the baby again. Step 1 retries the
        // plan, which then runs the user update itself; step 2 retries only the user update.
        if (createStep == 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    createDefaultReadPlan();
                }
            }).start();
            return;
        } else if (createStep == 2) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    modifyUserInfo();
                }
            }).start();
            return;
        }
        dialogTwo.show();

        // Nested relation object sent as userBabyRelation. relation stays empty if no popup row
        // was clicked.
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("relation", relativeType);
        map1.put("userId", ConstantInfo.userId);

        Map map = new HashMap();
        // Pregnancy mode sends conceptionDate with an empty birthday, and born mode does the
        // reverse with 0 weeks. Any other mode value sends none of these three keys.
        if (mPreOrBorn.equals("pregnancy")) {
            map.put("conceptionDate", ivBirthOrPregnancyDate.getText().toString().trim());
            map.put("birthday", "");
            mBornDate = ivBirthOrPregnancyDate.getText().toString().trim();
            // Weeks are counted from the accepted date on the label. A pregnancy date less than 7 days old
            // gives 0 weeks, which is sent as 1.
            if (getDay() > 0) {
                map.put("gestationalWeeks", getDay());//怀孕周数
            } else {
                map.put("gestationalWeeks", 1);//怀孕周数
            }
        } else if (mPreOrBorn.equals("born")) {
            map.put("birthday", ivBirthOrPregnancyDate.getText().toString().trim());
            map.put("conceptionDate", "");
            map.put("gestationalWeeks", 0);//怀孕周数
        }
        map.put("calendarType", calendarType);//calendar_type_0 阳历，calendar_type_1 农历

        map.put("createtime", "");
        map.put("height", 0);
        map.put("nickname", etBabyName.getText().toString());
        map.put("sex", mBabySex);
        map.put("updatetime", "");
        map.put("userId", ConstantInfo.userId);
        map.put("weight", 0);
        map.put("isDefault", "1");
        map.put("userBabyRelation", map1);

        // POSTs to the user's babies collection. Only a 201 moves the chain forward.
        OkHttp3Utils.getmInstance(this).doPost(BaseUrl.createUserBabyInfo + ConstantInfo.userId + "/babies", map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                dialogTwo.dismiss();
            }

            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                dialogTwo.dismiss();
                if (code == 201) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("创建宝宝档案成功！");
                            //创建默认阅读计划
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    createDefaultReadPlan();
                                }
                            }).start();
                            // createStep becomes 1 on the UI thread just after the plan request
                            // starts. From here on, another press of complete skips the baby POST.
                            ConstantInfo.whenSplash = true;
                            createStep = 1;

                        }
                    });


                } else if (code == 500) {
                    try {
                        String msg = content.getString("message");
                        ToastUtil.showToast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 添加默认计划
     */
    private void createDefaultReadPlan() {
        // Asks the server to create the default plan for this user. Only a 200 continues the
        // chain.
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.createDefaultPlan + ConstantInfo.userId + "/default-plan", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    // A new plan starts with reading progress reset: the cached week, the stored
                    // time and the in-memory read time are all set to zero.
                    SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                    editor.putInt("cacheWeek", 0);
                    ConstantInfo.currentReadTime = 0;
                    editor.putLong("currentTimes", 0L);
                    // commit writes synchronously, so the reset is stored before createStep moves
                    // on.
                    editor.commit();//提交
                    // Set before the user update starts, so a failed update is retried on its own
                    // by the next press of complete.
                    createStep = 2;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            modifyUserInfo();
                        }
                    }).start();
                } else if (code == 500) {
                    // A 500 shows the server's message. Other failures leave createStep at 1, so
                    // the plan request is repeated on the next press.
                    try {
                        String message = content.getString("message");
                        ToastUtil.showToast(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 完善用户基本信息
     */
    private void modifyUserInfo() {
        Map map = new HashMap();
        // familyRole and sex come from the popup selection. Both stay empty strings if no row was
        // clicked.
        map.put("familyRole", relativeType);
        map.put("sex", userSex);
        OkHttp3Utils.getmInstance(this).doPost(BaseUrl.modifyUserMainInfo + ConstantInfo.userId + "/basic", map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                // 204 is the only success code. setResult(121) and finish run on the UI thread,
                // and any other code leaves the activity open.
                if (code == 204) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //设置处理结果
                            setResult(121);
                            finish();
                        }
                    });

                }
            }
        });
    }

    /**
     * 选择出生或怀孕日期
     */
    private void selectDate() {
        DatePicker picker = new DatePicker(this, 0);
        picker.setGravity(Gravity.BOTTOM);
        picker.setWidth(picker.getScreenWidthPixels());
        // The selectable range runs from 1900 to 2250, and today is preselected.
        picker.setRangeStart(1900, 1, 1);
        picker.setRangeEnd(2250, 12, 31);
        picker.setSelectedItem(mYear, mMonth, mDay);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                String selectDate = year + "-" + month + "-" + day;
                // Stored before validation so getDay measures the candidate date. If the candidate
                // is rejected the label keeps its old value, and createInfoComplete restores
                // mBornDate from the label.
                mBornDate = year + "-" + month + "-" + day;
                try {
                    // Only dates strictly before today pass. Picking today itself gets the same
                    // toast as a future date.
                    if (compare(selectDate, currentTime)) {
                        if (mPreOrBorn.equals("pregnancy")) {
                            // More than 52 whole weeks is rejected and a fresh picker opens. For
                            // example, 371 days gives 53 weeks and is rejected, while 364 days
                            // gives 52 and is accepted.
                            if (getDay() > 52) {
                                ToastUtil.showToast("请认真准确的填写您的怀孕日期！");
                                selectDate();
                            } else {
                                ivBirthOrPregnancyDate.setText(year + "-" + month + "-" + day);
                            }
                        } else {
                            ivBirthOrPregnancyDate.setText(year + "-" + month + "-" + day);
                        }
                    } else {
                        ToastUtil.showToast("您选择的日期不能大于当前日期！");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        picker.show();
    }

    /**
     * 比较两个日期，time1 早于 time2 时返回 true
     */
    public boolean compare(String time1, String time2) throws ParseException {
        // Both strings are parsed as "yyyy-MM-dd", so single-digit fields such as "2019-3-5" are
        // accepted as well. Parse failures propagate to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date firstDate = sdf.parse(time1);
        Date secondDate = sdf.parse(time2);
        // Returns true only when the first date is strictly earlier. Equal dates give a difference
        // of 0 and return false.
        return firstDate.getTime() - secondDate.getTime() < 0;
    }

    /**
     * 计算所选日期距今的周数
     */
    private int getDay() {
        // The System.out lines only log the raw timestamps. The result depends only on now and
        // mBornDate.
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println(now);
        System.out.println(now.getTime() / (86400 * 1000));
        String dateText = mBornDate;
        Date bornTime = null;
        try {
            bornTime = format.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(bornTime);
        System.out.println(bornTime.getTime() / (86400 * 1000));
        // mBornDate parses to midnight in the default time zone, and now includes the time of day,
        // so the integer division counts whole days elapsed. For example, 20 days and 5 hours
        // gives 20.
        int day = (int) ((now.getTime() - bornTime.getTime()) / (86400 * 1000));
        // Whole weeks, truncated: 20 days gives 2 and 6 days gives 0. createInfoComplete sends a 0
        // result as 1.
        mBornWeek = day / 7;
        return mBornWeek;
    }


    /**
     * 关系选择器
     */
    private void selectRelative() {
        relativeWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.relative_pop_layout, null);
        // The list reads relativeData through RelativeAdapter, so it must be filled before this
        // runs, as onViewClicked does.
        ListView kindList = view.findViewById(R.id.relative_list);

        RelativeAdapter relativeAdapter = new RelativeAdapter();
        kindList.setAdapter(relativeAdapter);

        relativeWindow.setContentView(view);
        relativeWindow.setWidth(MyApplication.screenWidth);
        relativeWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside touch lets a tap outside the popup
        // dismiss it.
        relativeWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        relativeWindow.setTouchable(true);
        relativeWindow.setOutsideTouchable(true);
        relativeWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        // The activity window is dimmed to 30% alpha while the popup shows. The dismiss listener
        // set below restores it.
        backgroundAlpha(0.3f);
        relativeWindow.setFocusable(true);
        // Anchored at the bottom-left of the root layout and slides up with the animation style
        // set above.
        relativeWindow.showAtLocation((View) findViewById(R.id.ll_baby_create), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        relativeWindow.setOnDismissListener(new poponDismissListener());
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not of a single view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full opacity on every dismissal, whether caused by a row click or an
            // outside tap.
            backgroundAlpha(1f);
        }
    }


    /**
     * Reads relativeData directly, so it shows whatever the list holds when the popup is built.
     */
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, and the ViewHolder saves a findViewById call on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_relative, null);
                holder = new ViewHolder();
                holder.relativeText = convertView.findViewById(R.id.relative_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.relativeText.setText(relativeData.get(position));


            // The listener is set on every bind, because a recycled row would otherwise keep the
            // position of its earlier item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivBabyRelation.setText(relativeData.get(position));
                    // Looks up the selected name in both dictionaries. The female loop runs
                    // second, so a name present in both ends with the female identifier and
                    // "sex_1".
                    if (relationMaleBean != null && relationMaleBean.get_embedded() != null) {
                        for (int i = 0; i < relationMaleBean.get_embedded().getDictList().size(); i++) {
                            if (ivBabyRelation.getText().toString().equals(relationMaleBean.get_embedded().getDictList().get(i).getName())) {
                                relativeType = relationMaleBean.get_embedded().getDictList().get(i).getIdentify();
                                userSex = "sex_0";
                            }
                        }
                    }
                    if (relationFemaleBean != null && relationFemaleBean.get_embedded() != null) {
                        for (int i = 0; i < relationFemaleBean.get_embedded().getDictList().size(); i++) {
                            if (ivBabyRelation.getText().toString().equals(relationFemaleBean.get_embedded().getDictList().get(i).getName())) {
                                relativeType = relationFemaleBean.get_embedded().getDictList().get(i).getIdentify();
                                userSex = "sex_1";
                            }
                        }
                    }
                    // Dismissing also triggers poponDismissListener, which undims the window.
                    relativeWindow.dismiss();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView relativeText;

        }
    }
}
