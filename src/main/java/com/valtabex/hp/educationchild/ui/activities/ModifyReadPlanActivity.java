/*
 * Loads one existing follow-reading plan from the server by the id passed in the intent, fills an
 * edit form with it, lets the user change it, and sends the edited plan back with a PUT. The
 * detail request runs on a background thread and posts its view updates to the UI thread; until it
 * returns, mStartDate stays null and the date and textbook controls ignore clicks. Each editor
 * writes into shared fields: popups, a date picker, a time dialog, and child activities handled in
 * onActivityResult. Those fields are mStartDate, mStartTime, mUpdateWeek, mDayCount, mTypeCount,
 * checkBookIds and the baby and family id maps. saveModifyReadPlan reads all of them when it
 * builds the request body. Whether the plan has already started is decided by comparing mStartDate
 * with a timestamp string taken once in init.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.FollowDetailBean;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.ui.widget.CustomDialogTwo;
import com.valtabex.hp.educationchild.ui.widget.MutilRadioGroup;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTimeChangedListener so the TimePicker in the start-time dialog reports each change
 * straight into mHour and mMinute.
 */
public class ModifyReadPlanActivity extends BaseActivity implements TimePicker.OnTimeChangedListener {

    /**
     * Shared by the baby and family pickers; onActivityResult tells them apart by result code,
     * 0x68 for babies and 0x69 for family.
     */
    private final int REQUEST_BACK_ICON = 0x0b;
    /**
     * Request code for the textbook picker; result 0x6a carries the chosen books and 0x6b closes
     * this screen as well.
     */
    private final int REQUEST_TEXTBOOK_CODE = 0x15;

    @BindView(R.id.modify_start_time)
    TextView modifyStartTime;
    @BindView(R.id.modify_read_number)
    TextView modifyReadNumber;
    @BindView(R.id.modify_useful_date)
    TextView modifyUsefulDate;
    @BindView(R.id.modify_week_update)
    TextView modifyWeekUpdate;
    @BindView(R.id.modify_plan_name)
    EditText modifyPlanName;
    /**
     * Holds the server's start date, or "year-month-day" text from the date picker. It is null
     * until the detail loads, and it is compared as a string against currentFormatTime.
     */
    private String mStartDate;
    /**
     * Reading time as "hour:minute" text, taken from the server or built by the time dialog.
     */
    private String mStartTime;
    /**
     * Weekday code as text: "1" to "6" for Monday to Saturday and "0" for Sunday when chosen in
     * the popup.
     */
    private String mUpdateWeek;
    @BindView(R.id.modify_select_textbook)
    TextView modifySelectTextbook;
    /**
     * mMonth is stored 1-based (Calendar.MONTH + 1) so it matches the month numbers the date
     * picker returns; mHour and mMinute are later overwritten by onTimeChanged.
     */
    private int mYear, mMonth, mDay,mHour, mMinute;
    /**
     * Reused buffer for the start-time label; it is emptied before each rebuild.
     */
    private StringBuffer mTime;
    private PopupWindow selectWindow;
    /**
     * Label of the radio button last chosen in the bottom popup; the popup's save button parses it
     * back into a field value.
     */
    private String resultText;
    /**
     * Baby ids and icon URLs that are handed to SelectBabyActivity; a baby selection result
     * replaces both lists.
     */
    private ArrayList<String> iconsList, idsList;
    @BindView(R.id.set_read_baby)
    TextView setReadBaby;
    @BindView(R.id.linear_baby_icon)
    LinearLayout linearBabyIcon;
    @BindView(R.id.relative_read_baby)
    RelativeLayout relativeReadBaby;
    @BindView(R.id.set_read_family)
    TextView setReadFamily;
    @BindView(R.id.linear_family_icon)
    LinearLayout linearFamilyIcon;
    @BindView(R.id.relative_family_icon)
    RelativeLayout relativeFamilyIcon;
    @BindView(R.id.follow_plan_name)
    TextView followPlanName;
    private GlideUtil glideUtil;

    //宝贝和家人的id与头像map
    private Map babyIdIconMap = new HashMap();
    /**
     * Same keys as babyIdIconMap; the values here are the URLs used for display, while
     * babyIdIconMap holds the raw picture paths. Only the keys of the non-display maps are sent on
     * save.
     */
    private Map babyIdIconShowMap = new HashMap();
    /**
     * The keys of this map become the comma-joined planParent value in the save request.
     */
    private Map familyIdIconMap = new HashMap();
    private Map familyIdIconShowMap = new HashMap();
    /**
     * Progress dialog shown while the PUT request is in flight.
     */
    private CustomDialogTwo dialogTwo;

    private Gson gson;
    private GsonBuilder gsonBuilder;
    private String mReadId;
    private FollowDetailBean followDetailBean;
    @BindView(R.id.date_next)
    ImageView dateNext;
    @BindView(R.id.textbook_next)
    ImageView textbookNext;
    @BindView(R.id.textbook_num_next)
    ImageView textbookNumNext;
    /**
     * Current time as "yyyy-MM-dd HH:mm:ss", taken once in init. Zero-padded fields make string
     * order match time order for strings in the same format.
     */
    private String currentFormatTime;
    private int mDayCount;
    private int mTypeCount;
    /**
     * Comma-separated chosen book ids; empty until the detail loads or the textbook picker
     * returns.
     */
    private String checkBookIds  = "";
    @BindView(R.id.modify_textbook_number)
    TextView modifyTextbookNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_read;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Lists, Gson and the dialog are created before the detail thread starts, because its
        // callback uses gson and appends to idsList.
        dialogTwo = new CustomDialogTwo(this, R.style.CustomDialog);
        idsList = new ArrayList<>();
        iconsList = new ArrayList<>();
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        glideUtil = new GlideUtil();
        if (getIntent() != null) {
            mReadId = getIntent().getStringExtra("readId");
        }

        // The GET runs off the main thread; every view update in its callback goes through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getFollowReadDetailData();
            }
        }).start();

        // Captures today's values, used as the date picker's preset and lower bound, and the
        // timestamp used for the already-started check.
        initDateTime();
        getFormatTime();
    }

    /**
     * 获得当前年月日
     */
    private void initDateTime() {
        // Takes one Calendar snapshot so that year, month, day, hour and minute all come from the
        // same instant.
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        mTime = new StringBuffer();
    }

    /**
     * Formats the current time with a fixed-width pattern so that later String.compareTo calls
     * order times correctly.
     */
    private void getFormatTime(){
        //获取当前时间
        long time=System.currentTimeMillis();
        //实例化SimpleDateFormat设置日期格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //根据SimpleDateFormat对象的格式化规则格式化Data对象
        Date d1=new Date(time);
        currentFormatTime = format.format(d1);
        Log.e("msg",currentFormatTime);
    }

    /**
     * 获取跟读计划详情
     */
    private void getFollowReadDetailData() {
        // The detail URL is the base address, then the plan id, then "/detail".
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.followReadPlansDetailData + mReadId
                + "/detail", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // Only status 200 is parsed; any other code is routed to onFailure, which shows a
                // toast and closes the screen.
                if (code == 200) {
                    followDetailBean  = gson.fromJson(content.toString(), FollowDetailBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            modifyPlanName.setText(followDetailBean.getTitle());//计划名称

                            // Puts the cursor after the loaded title so typing continues at the
                            // end.
                            modifyPlanName.setSelection(modifyPlanName.getText().toString().length());
                            mStartDate = followDetailBean.getStartDate();
                            // Only the first ten characters, the date part, are shown. A value of
                            // ten characters or fewer leaves the label as the layout set it.
                            if (mStartDate.length()>10) {
                                modifyUsefulDate.setText(followDetailBean.getStartDate().substring(0, 10) + "计划生效");//计划生效日
                            }
                            //如果当前时间大于开始日期（已经过了），生效日期和经典相关的设置显示为不可改变
                            if(mStartDate.compareTo(currentFormatTime)< 0){
                                // This grays out the date and textbook rows and hides their
                                // arrows; the click handlers repeat the same comparison to block
                                // edits. If the start date has no time part and equals today's
                                // date, it is a prefix of currentFormatTime, so compareTo is
                                // negative and the plan counts as started.
                                modifyUsefulDate.setTextColor(getResources().getColor(R.color.gray_light));
                                modifyTextbookNumber.setTextColor(getResources().getColor(R.color.gray_light));
                                modifySelectTextbook.setTextColor(getResources().getColor(R.color.gray_light));
                                dateNext.setVisibility(View.GONE);
                                textbookNext.setVisibility(View.GONE);
                                textbookNumNext.setVisibility(View.GONE);
                            }

                            mStartTime = followDetailBean.getReadTime();
                            modifyStartTime.setText(followDetailBean.getReadTime() + "开始阅读");//阅读时间
                            mDayCount = followDetailBean.getDayCount();
                            modifyReadNumber.setText("每日跟读" + followDetailBean.getDayCount() + "次");//每日跟读次
                            mTypeCount = followDetailBean.getTypeCount();
                            modifyTextbookNumber.setText("每天跟读"+ followDetailBean.getTypeCount() + "样");//每日跟读课数
                            // The book count is the number of comma-separated parts in
                            // chooseBooks, as split by stringToList.
                            modifySelectTextbook.setText("共选择了" + stringToList(followDetailBean.getChooseBooks()).size() + "本经典读物");//选择的个数

                            mUpdateWeek = followDetailBean.getUpdateWeek();
                            // numberToString turns the weekday code into a Chinese weekday name
                            // for the label.
                            modifyWeekUpdate.setText("每" + numberToString(followDetailBean.getUpdateWeek()) + "更新至下周计划");//每周几更新

                            // Keeps the raw id string so the textbook picker can preselect it and
                            // the save request can send it unchanged.
                            checkBookIds = followDetailBean.getChooseBooks();//传过来的是bookId

                            // The branches depend on which picture strings are null. A side's
                            // "set" hint is hidden only when that side has pictures, and each list
                            // is turned into display URLs by downSpecifiedPicture before it is
                            // rendered.
                            if(followDetailBean.getParentPic()==null &&followDetailBean.getBabiesPic()!=null){
                                setReadBaby.setVisibility(View.GONE);
                                dynamicAddBabyIcon(downSpecifiedPicture(stringToList(followDetailBean.getBabiesPic())),downSpecifiedPicture(new ArrayList<String>()));//添加孩子头像
                            }else if(followDetailBean.getParentPic()!=null &&followDetailBean.getBabiesPic()==null){
                                setReadFamily.setVisibility(View.GONE);
                                dynamicAddBabyIcon(downSpecifiedPicture(new ArrayList<String>()),downSpecifiedPicture(stringToList(followDetailBean.getParentPic())));//添加家人头像
                            }else if(followDetailBean.getParentPic()!=null &&followDetailBean.getBabiesPic()!=null) {
                                setReadFamily.setVisibility(View.GONE);
                                setReadBaby.setVisibility(View.GONE);
                                dynamicAddBabyIcon(downSpecifiedPicture(stringToList(followDetailBean.getBabiesPic())), downSpecifiedPicture(stringToList(followDetailBean.getParentPic())));//添加孩子和家人头像
                            }else{
                                dynamicAddBabyIcon(downSpecifiedPicture(new ArrayList<String>()), downSpecifiedPicture(new ArrayList<String>()));

                            }

                            // Rebuilds the baby id list and maps from planBabies. When the id
                            // count equals the picture count, ids and pictures are paired by
                            // index. Otherwise every id maps to "" in babyIdIconMap and gets no
                            // display entry.
                            for(int i = 0;i<stringToList(followDetailBean.getPlanBabies()).size();i++){//放入id了
                                idsList.add(stringToList(followDetailBean.getPlanBabies()).get(i));
                                if(stringToList(followDetailBean.getPlanBabies()).size()==stringToList(followDetailBean.getBabiesPic()).size()){
                                    babyIdIconMap.put(stringToList(followDetailBean.getPlanBabies()).get(i),stringToList(followDetailBean.getBabiesPic()).get(i));
                                    babyIdIconShowMap.put(stringToList(followDetailBean.getPlanBabies()).get(i),downSpecifiedPicture(stringToList(followDetailBean.getBabiesPic())).get(i));
                                }else {
                                    babyIdIconMap.put(stringToList(followDetailBean.getPlanBabies()).get(i),"");
                                }
                            }
                            // A leading comma is stripped, so ",a,b" becomes "a,b"; a null
                            // planParent leaves the string empty and skips the loop.
                            String planParent = "";
                            if(followDetailBean.getPlanParent()!=null){
                                if(followDetailBean.getPlanParent().startsWith(",")){
                                    planParent = followDetailBean.getPlanParent().substring(1,followDetailBean.getPlanParent().length());
                                }else{
                                    planParent = followDetailBean.getPlanParent();
                                }
                            }

                            // Each parent id is paired with the picture at the same index, or with
                            // "" when there are fewer pictures. For example, ids "a,b" with
                            // pictures "p" give a→p and b→"". A null parentPic is first set to ""
                            // so it splits to one empty entry.
                            if(!"".equals(planParent)){
                                for (int i = 0; i<stringToList(planParent).size(); i++){
                                    if(followDetailBean.getParentPic()==null){
                                        followDetailBean.setParentPic("");
                                    }
                                    List<String> parentPics = stringToList(followDetailBean.getParentPic());
                                    List<String> parentShowPics = downSpecifiedPicture(parentPics);
                                    familyIdIconMap.put(stringToList(planParent).get(i), i < parentPics.size() ? parentPics.get(i) : "");
                                    familyIdIconShowMap.put(stringToList(planParent).get(i), i < parentShowPics.size() ? parentShowPics.get(i) : "");
                                }
                            }

                        }
                    });
                } else {
                    // Non-200 responses share the failure path.
                    onFailure(code, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed load leaves nothing to edit, so the screen closes after the
                        // toast.
                        ToastUtil.showToast("获取跟读计划失败");
                        finish();
                    }
                });
            }
        });
    }

    //字符串转list
    private List<String> stringToList(String strs) {
        // split with limit -1 keeps trailing empty parts, so "a,b," gives three items and "" gives
        // one empty item. Null gives an empty list. The Arrays.asList result is fixed-size.
        String str[] ;
        List<String> list;
        if (strs != null) {
             str = strs.split(",",-1);
            list = Arrays.asList(str);
            Log.i("test",str.length+"");
            list = Arrays.asList(str);
        } else {
            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * Codes "1" to "6" map to Monday to Saturday; "0" and any other value fall through to Sunday.
     * equals is called on the argument, so it must not be null.
     */
    private String numberToString(String updateWeek) {
        String numberToString = null;
        if (updateWeek.equals("1")) {
            numberToString = "周一";
        } else if (updateWeek.equals("2")) {
            numberToString = "周二";
        } else if (updateWeek.equals("3")) {
            numberToString = "周三";
        } else if (updateWeek.equals("4")) {
            numberToString = "周四";
        } else if (updateWeek.equals("5")) {
            numberToString = "周五";
        } else if (updateWeek.equals("6")) {
            numberToString = "周六";
        } else {
            numberToString = "周日";
        }
        return numberToString;
    }

    /**
     * 下载指定图片
     *
     * @param babyIcon 全部图片路径
     * @return 指定图片路径
     */
    private List<String> downSpecifiedPicture(List<String> babyIcon) {
        // Turns each stored picture path into a signed URL valid for 1800 seconds. Empty entries
        // are passed through as "" so that positions line up with the id lists. An entry whose
        // signing throws is left out, which shifts every later item down by one.
        OSSClient oss = OssClientUtils.downPicFromOss();
        List<String> ossIcon = new ArrayList<>();
        String img = null;
            for (int i = 0; i < babyIcon.size(); i++) {
                try {
                    //1800L是签名地址的有效期，单位秒
                    if(!"".equals(babyIcon.get(i))){
                        img = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, babyIcon.get(i), 1800L);
                        ossIcon.add(img);
                    }else{
                        ossIcon.add(babyIcon.get(i));
                    }
                } catch (ClientException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        return ossIcon;
    }

    /**
     * 动态添加孩子头像和家人头像
     *
     * @param babyIcon 孩子头像地址
     */
    private void dynamicAddBabyIcon(List<String> babyIcon, List<String> familyIcon) {
        // Both containers are cleared first, so each call fully replaces the avatar rows. Each
        // baby URL is also appended to iconsList, which is later handed to SelectBabyActivity.
        linearBabyIcon.removeAllViews();
        for (String mBabyIcon : babyIcon) {
            iconsList.add(mBabyIcon);
            // The 40dp avatar size is converted to pixels for the current screen density; each
            // avatar also gets a left margin of 10dp.
            int imgLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgLength, imgLength);
            lp.gravity = Gravity.CENTER;
            int padding = MyApplication.getPxFromDp(10);
            lp.setMargins(padding, 0, 0, 0);
            CircleImageView viewImg = new CircleImageView(this);
            viewImg.setLayoutParams(lp);
            // An empty URL shows the bundled baby placeholder instead of starting a Glide load.
            if (mBabyIcon.equals("")) {
                viewImg.setImageResource(R.mipmap.new_default_baby_icon);
            } else {
                glideUtil.attach(viewImg).injectImageWithNull(mBabyIcon);
            }
            viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            linearBabyIcon.addView(viewImg);
        }
        // Family avatars are built the same way but use the adult placeholder and are not added to
        // iconsList.
        linearFamilyIcon.removeAllViews();
        for (String mFamilyIcon : familyIcon) {
            int imgLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgLength, imgLength);
            lp.gravity = Gravity.CENTER;
            int padding = MyApplication.getPxFromDp(10);
            lp.setMargins(padding, 0, 0, 0);
            CircleImageView viewImg = new CircleImageView(this);
            viewImg.setLayoutParams(lp);
            if (mFamilyIcon.equals("")) {
                viewImg.setImageResource(R.mipmap.yijia_adult_icon);
            } else {
                glideUtil.attach(viewImg).injectImageWithNull(mFamilyIcon);
            }
            viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            linearFamilyIcon.addView(viewImg);
        }
    }

    /**
     * Three rows, the per-day textbook count, the start date and the textbook choice, are ignored
     * until the detail has loaded and are refused once the plan has started. The other rows are
     * always editable.
     */
    @OnClick({R.id.back, R.id.modify_start_time, R.id.modify_read_number, R.id.rl_useful_date, R.id.modify_week_update, R.id.rl_select_textbook, R.id.save_read_plan, R.id.relative_read_baby, R.id.relative_family_icon,R.id.rl_textbook_number})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.modify_start_time://阅读时间
                setStartTime();
                break;
            case R.id.rl_textbook_number://每天跟读几课
                // mStartDate is null while the detail request is still running.
                if (mStartDate == null) {
                    break;
                }
                if(mStartDate.compareTo(currentFormatTime)< 0){
                    ToastUtil.showToast("跟读计划已生效，不能修改");
                }else{
                    //选择每次学习几个经典
                    bottomPopWindow("样");
                }
                break;
            case R.id.modify_read_number://每日跟读次数
                bottomPopWindow("次");
                break;
            case R.id.rl_useful_date://计划生效日期
                if (mStartDate == null) {
                    break;
                }
                if(mStartDate.compareTo(currentFormatTime)< 0){
                    ToastUtil.showToast("跟读计划已生效，不能修改");
                }else {
                    setUsefulDate();
                }
                break;
            case R.id.modify_week_update:
                //每周更新
                bottomPopWindow("周");
                break;
            case R.id.rl_select_textbook://选择经典
                if (mStartDate == null) {
                    break;
                }
                if(mStartDate.compareTo(currentFormatTime)< 0){
                    ToastUtil.showToast("跟读计划已生效，不能修改");
                }else {
                    // The current book ids are passed so the storage room screen can show what is
                    // already selected.
                    Intent textbookIntent = new Intent(this, StorageRoomActivity.class);
                    textbookIntent.putExtra("whichPage", "modifyPlan");
                    textbookIntent.putExtra("haveSelectBookIds", checkBookIds);
                    startActivityForResult(textbookIntent, REQUEST_TEXTBOOK_CODE);
                }
                break;
            case R.id.relative_read_baby://选择宝贝
                // Passes the current baby ids and icons so the picker can show the existing
                // selection.
                Intent babyIntent = new Intent(this, SelectBabyActivity.class);
                babyIntent.putStringArrayListExtra("IdsList", idsList);
                babyIntent.putStringArrayListExtra("IconsList", iconsList);
                startActivityForResult(babyIntent, REQUEST_BACK_ICON);
                break;
            case R.id.relative_family_icon:
                // The family picker returns one member per round trip through onActivityResult
                // with code 0x69.
                Intent familyIntent = new Intent(this, FamilyManagerActivity.class);
                familyIntent.putExtra("WhichPage", "ModifyPlan");
                startActivityForResult(familyIntent, REQUEST_BACK_ICON);
                break;
            case R.id.save_read_plan:
                saveModifyReadPlan();
                break;
        }
    }

    /**
     * 保存所修改的跟读计划
     */
    private void saveModifyReadPlan() {
        // The dialog is shown before the body is built and dismissed in both callbacks.
        dialogTwo.show();
        Map map = new HashMap();
        StringBuilder builderBaby = new StringBuilder();

        // Baby ids are joined from the map keys with a trailing comma, which is then cut off: keys
        // a and b give "a,b," and then "a,b". An empty map gives "". HashMap order is unspecified,
        // so the id order can differ from the order the plan was loaded in.
        Iterator it = babyIdIconMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            builderBaby.append(key).append(",");
        }
        String mBabyIds = "";

        if (!builderBaby.toString().equals("")) {
            mBabyIds = builderBaby.toString().substring(0, builderBaby.toString().length() - 1);
        }

        // Family ids are joined the same way from familyIdIconMap's keys.
        StringBuilder buildFamily = new StringBuilder();
        Iterator familyIterator = familyIdIconMap.entrySet().iterator();
        while (familyIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) familyIterator.next();
            Object key = entry.getKey();
            buildFamily.append(key).append(",");
        }
        Log.i("FAMILY", buildFamily.toString());
        String mFamilyIds = "";
        if (!buildFamily.toString().equals("")) {
            mFamilyIds = buildFamily.toString().substring(0, buildFamily.toString().length() - 1);
        }

        // Every editable field is sent back, whether or not the user changed it.
        map.put("userId", ConstantInfo.userId);
        map.put("title", modifyPlanName.getText().toString());
        map.put("startDate", mStartDate);
        map.put("readTime", mStartTime);
        map.put("updateWeek", mUpdateWeek);
        map.put("dayCount", mDayCount);
        map.put("typeCount", mTypeCount);
        map.put("chooseBooks", checkBookIds);//传过来的是 1，2 的id
        map.put("planBabies", mBabyIds);
        map.put("planParent", mFamilyIds);

        // PUT to the base address followed by the plan id and "?".
        OkHttp3Utils.getmInstance(ModifyReadPlanActivity.this).doPut(BaseUrl.modifyFollowReadPlans + mReadId + "?",
                map, new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                        dialogTwo.dismiss();
                        // 204 means the update was applied. The global flags tell other screens to
                        // reload their plan lists, and result code 0x19 is returned to the caller.
                        if (code == 204) {
                            ToastUtil.showToast("修改跟读计划成功！");
                            ConstantInfo.createPlanSuccess = true;
                            ConstantInfo.modifyFollowPlan = true;//修改计划，刷新计划列表数据
                            setResult(0x19);
                            finish();
                        } else if(code==500){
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
                        dialogTwo.dismiss();
                    }
                });
    }

    //底部弹窗
    private void bottomPopWindow(final String flag) {
        // A new PopupWindow is built on each call. The flag selects the mode: "周" for weekday, "次"
        // for daily reads and "样" for textbooks per day.
        selectWindow = new PopupWindow(this);
        View convertView = LayoutInflater.from(this).inflate(R.layout.activity_general_set, null);
        MutilRadioGroup generalGroup = (MutilRadioGroup) convertView.findViewById(R.id.general_group);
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
        }else if(flag.equals("次")) {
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
        }
        // The default result matches the preset: in the "样" mode radio three is checked, giving
        // "3样". In the other modes resultText starts as radio one's label, but that button is not
        // checked, so saving without a choice still picks the first option.
        if(flag.equals("样")){
            resultText = radioThree.getText().toString();
            radioThree.setChecked(true);
        }else {
            resultText = radioOne.getText().toString();
        }

        // Every change of the checked button copies that button's label into resultText.
        generalGroup.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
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
                }
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(flag.equals("周")){
                    modifyWeekUpdate.setText("每" + resultText + "更新至下周计划");
                    modifyWeekUpdate.setTextColor(getResources().getColor(R.color.textColor));
                    // Weekday labels map back to codes "1" to "6", with Sunday as "0";
                    // numberToString reads "0" as Sunday through its final branch.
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
                } else  if(flag.equals("次")) {
                    modifyReadNumber.setText("每日跟读" + resultText);
                    // The count is read from the first character of the label, so "3次" gives 3;
                    // only single-digit labels parse correctly.
                    mDayCount = Integer.valueOf(resultText.substring(0,1));
                    modifyReadNumber.setTextColor(getResources().getColor(R.color.textColor));
                } else if(flag.equals("样")){
                    modifyTextbookNumber.setText("每天跟读"+resultText);
                    mTypeCount = Integer.valueOf(resultText.substring(0,1));
                    modifyTextbookNumber.setTextColor(getResources().getColor(R.color.textColor));
                }

                selectWindow.dismiss();
            }
        });

        // The popup spans the screen width, takes focus and closes on an outside touch; the window
        // behind it is dimmed to 0.3 until the dismiss listener restores it.
        selectWindow.setContentView(convertView);
        selectWindow.setWidth(MyApplication.screenWidth);
        selectWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        selectWindow.setBackgroundDrawable(null);
        selectWindow.setTouchable(true);
        selectWindow.setOutsideTouchable(true);
        selectWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        backgroundAlpha(0.3f);
        selectWindow.setFocusable(true);
        selectWindow.showAtLocation((View) findViewById(R.id.ll_modify_plan),
                Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        selectWindow.setOnDismissListener(new poponDismissListener());

    }

    /**
     * 设置窗口背景的透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, which is how the popup's dimming is
        // done.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    //选择计划生效开始日期
    private void setUsefulDate() {
        // The picker opens at today's date; the allowed range is set by the fixed bounds given
        // here.
        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        picker.setGravity(Gravity.BOTTOM);
        picker.setWidth(picker.getScreenWidthPixels());//设置控件宽度和屏幕一致
        picker.setRangeStart(2000, 10, 14);//年月日
        picker.setRangeEnd(2050, 11, 11);//年月日
        picker.setSelectedItem(mYear, mMonth, mDay);
        //监听器显示选择时间
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                //日期选择的结果
                if (Integer.valueOf(year) < mYear) {
                    ToastUtil.showToast("生效日期不能小于当前日期！");
                } else {
                    if (Integer.valueOf(year) == mYear) {
                        if (Integer.valueOf(month) < mMonth) {
                            ToastUtil.showToast("生效日期不能小于当前日期！");
                        } else {
                            if (Integer.valueOf(month) == mMonth) {
                                if (Integer.valueOf(day) <= mDay) {
                                    ToastUtil.showToast("生效日期必须大于当前日期！");
                                } else {
                                    modifyUsefulDate.setText(year + "-" + month + "-" + day + "计划生效");
                                    mStartDate = (year + "-" + month + "-" + day) ;
                                }
                            } else {
                                modifyUsefulDate.setText(year + "-" + month + "-" + day + "计划生效");
                                mStartDate = (year + "-" + month + "-" + day) ;
                            }
                        }
                    } else {
                        modifyUsefulDate.setText(year + "-" + month + "-" + day + "计划生效");
                        mStartDate = (year + "-" + month + "-" + day) ;
                    }
                }
            }
        });
        picker.show();
    }

    //设置开始阅读时间
    private void setStartTime() {
        //时间选择对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(ModifyReadPlanActivity.this);
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The shared buffer is emptied so that labels do not pile up across uses.
                if (mTime.length() > 0) {
                    mTime.delete(0, mTime.length());
                }
                // Minutes below 10 get a leading zero, so 9 and 5 give "9:05"; the hour is not
                // padded.
                if (mMinute < 10) {
                    modifyStartTime.setText(mTime.append(String.valueOf(mHour)).append(":0")
                            .append(String.valueOf(mMinute)).append("开始阅读"));
                } else {
                    modifyStartTime.setText(mTime.append(String.valueOf(mHour)).append(":")
                            .append(String.valueOf(mMinute)).append("开始阅读"));
                }
                // Drops the four-character suffix "开始阅读" from the label, so "9:05开始阅读" stores
                // "9:05".
                mStartTime = mTime.toString().substring(0, mTime.toString().length() - 4);
                modifyStartTime.setTextColor(getResources().getColor(R.color.textColor));

                promptUserToSystem(mStartTime);

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog timeDialog = builder.create();
        View dialogView = View.inflate(this, R.layout.dialog_time, null);
        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker);

        timePicker.setCurrentHour(mHour);
        timePicker.setCurrentMinute(mMinute);
        timePicker.setIs24HourView(true); // 设置24小时制
        timePicker.setOnTimeChangedListener(this);
        timeDialog.setTitle("设置时间");
        timeDialog.setView(dialogView);
        timeDialog.show();
    }

    /**
     * 在设置开始时间的时候给出提示，如果开启了系统的闹钟功能，提醒用户修改闹钟时间
     */
    private void promptUserToSystem(String time) {
        // Informs the user only: both buttons just close the dialog, and no alarm is changed.
        new CommonDialog.Builder(ModifyReadPlanActivity.this)
                .setCanceledOnTouchOutside(true)
                .setTitle("温馨提示")
                .setMessage("您已将跟读时间修改为：" + time + "\n如果您设置了系统闹钟，为了保证您能及时的跟读，请记得去修改跟读叫醒时间喔！")
                .setPositiveButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setNegativeButton("好的", null)
                .show();
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        // Keeps the latest picker values in fields so the positive button and the next opening of
        // the dialog both use them.
        mHour = hourOfDay;
        mMinute = minute;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both picker results arrive here; which request code and result code come back decides
        // which fields are replaced.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BACK_ICON) {
            switch (resultCode) {
                // The baby picker returns the full selection. Both maps are cleared and refilled
                // by index from the returned lists, so iconsList must be at least as long as
                // idsList. Both maps get the same URLs, and the avatars are redrawn in HashMap
                // order.
                case 0x68: //选择孩子返回值
                    relativeReadBaby.setPadding(MyApplication.getPxFromDp(5), MyApplication.getPxFromDp(5),
                            MyApplication.getPxFromDp(15), MyApplication.getPxFromDp(5));
                    setReadBaby.setVisibility(View.GONE);
                    final String babyId = data.getStringExtra("babyId");
                    String babyIcons = data.getStringExtra("icon");

                    idsList = data.getStringArrayListExtra("babyIds");
                    iconsList = data.getStringArrayListExtra("babyIcons");

                    //将id与icon放入map
                    babyIdIconMap.clear();
                    babyIdIconShowMap.clear();

                    for (int i = 0; i < idsList.size(); i++) {
                        babyIdIconMap.put(idsList.get(i), iconsList.get(i));
                        babyIdIconShowMap.put(idsList.get(i), iconsList.get(i));
                    }

                    linearBabyIcon.removeAllViews();
                    Iterator babyIterator = babyIdIconShowMap.entrySet().iterator();
                    while (babyIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) babyIterator.next();
                        Object value = entry.getValue();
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
                        viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);//缩放大小，以填充满宽度
                        linearBabyIcon.addView(viewImg);
                    }
                    break;
                // A family result adds one member and keeps earlier ones; a returning id
                // overwrites its previous icon. The avatar row is redrawn from the display map.
                case 0x69://选择家人
                    relativeFamilyIcon.setPadding(MyApplication.getPxFromDp(5), MyApplication.getPxFromDp(5),
                            MyApplication.getPxFromDp(15), MyApplication.getPxFromDp(5));
                    setReadFamily.setVisibility(View.GONE);
                    String familyId = data.getStringExtra("familyId");
                    String familyIcon = data.getStringExtra("familyIcon");
                    familyIdIconMap.put(familyId, familyIcon);
                    familyIdIconShowMap.put(familyId, familyIcon);

                    linearFamilyIcon.removeAllViews();
                    Iterator familyIterator = familyIdIconShowMap.entrySet().iterator();
                    while (familyIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) familyIterator.next();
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
                        viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);//缩放大小，以填充满宽度
                        linearFamilyIcon.addView(viewImg);
                    }
                    break;
            }
        } else if (requestCode == REQUEST_TEXTBOOK_CODE) {
            // 0x6a returns the selected count and the comma-separated ids; the ids replace
            // checkBookIds for the next save.
            if (resultCode == 0x6a) {
                String num = data.getStringExtra("num");
                checkBookIds = data.getStringExtra("bookIds");

                modifySelectTextbook.setText(new StringBuilder().append("共选择了").append(num).append("本经典读物").toString());
            } else if (resultCode == 0x6b) {
                finish();
            }
        }
    }

    /**
     * popupwindow消失时的监听事件
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    }
}
