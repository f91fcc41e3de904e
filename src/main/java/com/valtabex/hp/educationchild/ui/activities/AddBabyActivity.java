/*
 * Lets the user create or edit one baby record, either as a born baby (nickname, sex, birthday,
 * calendar type, height, weight, default flag, portrait) or as a pregnancy given as gestational
 * weeks counted from a conception date. init reads the intent's "type" extra, prefills fields in
 * the modify modes and decides which sections are visible. On submit, the visibility of llBabyInfo
 * (not mType alone) picks which field set goes into the request map, and modifyBabyInfo (PATCH) or
 * createBabyInfo (POST) sends it, then sets result 202 and finishes on success. A chosen portrait
 * goes through a permission request, the Matisse picker, onActivityResult, an object-key request
 * and an OSS upload; the key ends up in mObjectKey, which the submit methods read.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.ui.widget.CustomDialogTwo;
import com.valtabex.hp.educationchild.ui.widget.GeneralSelectDialog;
import com.valtabex.hp.educationchild.utils.CButtonUtils;
import com.valtabex.hp.educationchild.utils.FilterEmojUtils;
import com.valtabex.hp.educationchild.utils.GifSizeFilter;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBabyActivity extends BaseActivity {

    @BindView(R.id.baby_nickName)
    EditText babyNickName;
    @BindView(R.id.check_baby_default)
    CheckBox checkBabyDefault;
    @BindView(R.id.baby_sex_boy)
    RadioButton babySexBoy;
    @BindView(R.id.baby_sex_girl)
    RadioButton babySexGirl;
    @BindView(R.id.baby_lunar_gregorian)
    TextView babyLunarGregorian;
    @BindView(R.id.ll_baby_info)
    LinearLayout llBabyInfo;
    @BindView(R.id.baby_birthday)
    TextView babyBirthday;
    @BindView(R.id.pregnancy_born)
    Button pregnancyBorn;
    @BindView(R.id.baby_conception)
    TextView babyConception;
    @BindView(R.id.baby_born_week)
    TextView babyBornWeek;
    @BindView(R.id.rl_weeks)
    LinearLayout rlWeeks;
    @BindView(R.id.baby_picture)
    CircleImageView babyPicture;
    @BindView(R.id.rl_set_icon)
    RelativeLayout rlSetIcon;
    @BindView(R.id.baby_study_number)
    TextView babyStudyNumber;
    @BindView(R.id.baby_rl_number)
    RelativeLayout babyRlNumber;
    @BindView(R.id.baby_weight)
    EditText babyWeight;
    @BindView(R.id.baby_height)
    EditText babyHeight;
    @BindView(R.id.gone_line)
    View goneLine;
    @BindView(R.id.text_baby_weeks)
    TextView textBabyWeeks;


    /**
     * Today's date, taken in init and used as the pickers' initial selection and for the age
     * check; mMonth is 1-based. mGestational is only filled from the intent in the
     * "modifyTypeWeek" mode.
     */
    private int mYear, mMonth, mDay, mGestational;
    /**
     * Prefilled from the intent in "modifyType" mode and shown by string concatenation, so a
     * weight of 50 appears in the field as "50.0".
     */
    private Double mWight, mHeight;
    /**
     * mType drives the mode ("modifyType", "modifyTypeWeek", "addTypeBorn" or any other add value)
     * and can change later in init and on the pregnancy_born click. calendarType is
     * "calendar_type_0" or "calendar_type_1" and goes to the server as is. currentTime is today as
     * yyyy-MM-dd, the upper bound for picked dates.
     */
    private String mType, mNickName, mSex, mBirthday, mCalendar,
            calendarType, mBabyIcon, babyDefault, currentTime;
    /**
     * Id of the record being edited; it is appended to the PATCH URL and defaults to 0 when the
     * extra is absent.
     */
    private Long babyId;
    private GlideUtil glideUtil;
    private CustomDialogTwo dialogTwo;
    /**
     * Overwritten by every getDay call and holds its last result.
     */
    private int mBornWeek;
    /**
     * Conception date as "year-month-day", written by selectPregDate and parsed by getDay; getDay
     * needs it set before it runs.
     */
    private String mBornDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_baby;
    }

    /**
     * Runs once at creation and wires the mode-dependent layout before any listener is attached.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        glideUtil = new GlideUtil();
        dialogTwo = new CustomDialogTwo(this, R.style.CustomDialog);
        Calendar calendar = Calendar.getInstance();
        babyNickName.setFilters(new InputFilter[]{FilterEmojUtils.toFliter()});
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so March comes back as 2 and is stored as 3 to match the
        // picker's 1-based months.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Gregorian is the default; only the "modifyType" branch below can switch it from the
        // intent.
        calendarType = "calendar_type_0";
        if (getIntent() != null) {
            mType = getIntent().getStringExtra("type");
            String number = getIntent().getStringExtra("babyNumber");
            babyStudyNumber.setText(number);
            // mType is read without a null check, so every caller has to pass a "type" extra.
            if (mType.equals("modifyType")) {
                babyRlNumber.setVisibility(View.VISIBLE);
                llBabyInfo.setVisibility(View.VISIBLE);
                rlWeeks.setVisibility(View.GONE);
                goneLine.setVisibility(View.GONE);
                babyId = getIntent().getLongExtra("babyId", 0L);
                mNickName = getIntent().getStringExtra("nickName");
                mSex = getIntent().getStringExtra("sex");
                mWight = getIntent().getDoubleExtra("weight", 0.0);
                mHeight = getIntent().getDoubleExtra("height", 0.0);
                babyDefault = getIntent().getStringExtra("isDefault");
                mBirthday = getIntent().getStringExtra("babyBirthday");
                mCalendar = getIntent().getStringExtra("calendar");
                mBabyIcon = getIntent().getStringExtra("userIcon");
                // The server's "1" means default; any other value leaves the box unchecked.
                if (babyDefault.equals("1")) {
                    checkBabyDefault.setChecked(true);
                } else {
                    checkBabyDefault.setChecked(false);
                }
                // Only the value 男 (male) checks the boy button; every other value, including an
                // unknown one, checks the girl button.
                if (mSex.equals("男")) {
                    babySexBoy.setChecked(true);
                } else {
                    babySexGirl.setChecked(true);
                }
                // 公历 (Gregorian) maps to type 0 and any other text to type 1, the same mapping the
                // calendar dialog in onViewClicked uses.
                if (mCalendar.equals("公历")) {
                    calendarType = "calendar_type_0";
                } else {
                    calendarType = "calendar_type_1";
                }
                babyNickName.setText(mNickName);
                babyWeight.setText(mWight + "");
                babyHeight.setText(mHeight + "");
                // Keeps the first ten characters, the yyyy-MM-dd part of a longer timestamp; the
                // birthday extra must be at least ten characters long.
                babyBirthday.setText(mBirthday.substring(0, 10));
                babyLunarGregorian.setText(mCalendar);
                // The portrait loads only for a non-empty icon URL, so the default image stays
                // when the record has none.
                if (!mBabyIcon.equals("")) {
                    glideUtil.attach(babyPicture).injectImageWithNull(mBabyIcon);
                }
            } else if (mType.equals("modifyTypeWeek")) {
                // mType is rewritten right away, so for the rest of the screen this mode behaves
                // as "modifyType": submit validates the born fields and modifyBabyInfo sends them.
                mType = "modifyType";
                babyRlNumber.setVisibility(View.VISIBLE);
                llBabyInfo.setVisibility(View.VISIBLE);
                rlWeeks.setVisibility(View.GONE);
                rlSetIcon.setVisibility(View.VISIBLE);
                pregnancyBorn.setVisibility(View.GONE);
                babyId = getIntent().getLongExtra("babyId", 0L);
                mGestational = getIntent().getIntExtra("gestational", 0);
                babyDefault = getIntent().getStringExtra("isDefault");
                if (babyDefault.equals("1")) {
                    checkBabyDefault.setChecked(true);
                } else {
                    checkBabyDefault.setChecked(false);
                }
                // The TextWatcher on babyBornWeek is attached only further down, so this setText
                // does not trigger it and llBabyInfo stays visible.
                babyBornWeek.setText(mGestational + "");
            } else {
                // Both add modes hide the number row. "addTypeBorn" opens with the born-baby
                // fields; any other add type opens with the conception/weeks row and hides the
                // born fields and portrait.
                babyRlNumber.setVisibility(View.GONE);
                if (mType.equals("addTypeBorn")) {
                    llBabyInfo.setVisibility(View.VISIBLE);
                    rlWeeks.setVisibility(View.GONE);
                    goneLine.setVisibility(View.GONE);
                } else {
                    rlWeeks.setVisibility(View.VISIBLE);
                    babyRlNumber.setVisibility(View.GONE);
                    llBabyInfo.setVisibility(View.GONE);
                    rlSetIcon.setVisibility(View.GONE);
                }
            }
        }

        // Any non-empty weeks text switches the form to pregnancy mode by hiding the born fields
        // and portrait. Clearing it restores them, except that only the portrait is hidden in
        // "modifyTypeWeek". selectPregDate always writes at least "1", so picking a valid
        // conception date always switches the form.
        babyBornWeek.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if (s.length() > 0) {
                    llBabyInfo.setVisibility(View.GONE);
                    rlSetIcon.setVisibility(View.GONE);
                } else {
                    if (mType.equals("modifyTypeWeek")) {
                        rlSetIcon.setVisibility(View.GONE);
                    } else {
                        rlSetIcon.setVisibility(View.VISIBLE);
                        llBabyInfo.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        babyWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Values of 1000 or more are cleared and a toast is shown. The setText("") call runs
            // this method again with empty text, which the empty check then skips.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!"".equals(editable.toString())) {
                    Double a = Double.valueOf(editable.toString());
                    if (!(a < 1000)) {
                        babyWeight.setText("");
                        ToastUtil.showToast("请认真输入您的体重！");
                    }

                }
                Log.i("who", "you");
            }
        });

        babyHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Same bound as the weight field: 1000 or more is cleared and a toast is shown.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!"".equals(editable.toString())) {
                    Double a = Double.valueOf(editable.toString());
                    if (!(a < 1000)) {
                        babyHeight.setText("");
                        ToastUtil.showToast("请认真输入您的身高！");
                    }
                }
                Log.i("who", "you");
            }
        });
        // The date is formatted once here, so the "not after today" checks keep using this date
        // for the life of the screen.
        Date day = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        currentTime = df.format(day);
    }

    /**
     * Shared click handler for the back, submit, date, mode-switch, calendar-type and portrait
     * views.
     */
    @OnClick({R.id.back, R.id.complete_create, R.id.baby_birthday, R.id.pregnancy_born,
            R.id.rl_baby_conception, R.id.baby_lunar_gregorian, R.id.rl_set_icon})
    public void onViewClicked(View view) {
        String nickName, weight, babyHeight, gestationalWeeks;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.baby_birthday:
                // The fast-double-click guard keeps two birthday pickers from opening at once.
                if (!CButtonUtils.isFastDoubleClick(R.id.baby_birthday)) {
                    selectDate();
                }
                break;
            case R.id.rl_baby_conception:
                selectPregDate();
                break;
            // Switches a pregnancy record to the born-baby form and sets mType to "modifyType", so
            // a later submit goes to modifyBabyInfo and PATCHes babyId instead of creating a
            // record.
            case R.id.pregnancy_born:
                llBabyInfo.setVisibility(View.VISIBLE);
                rlWeeks.setVisibility(View.GONE);
                rlSetIcon.setVisibility(View.VISIBLE);
                mType = "modifyType";
                pregnancyBorn.setVisibility(View.GONE);
                break;
            case R.id.complete_create:
                nickName = babyNickName.getText().toString();
                babyHeight = this.babyHeight.getText().toString();
                weight = babyWeight.getText().toString();
                gestationalWeeks = babyBornWeek.getText().toString();
                // The branch follows which section is visible. Checks run in order (birthday still
                // showing the placeholder 请选择, then nickname, height, weight), and only the first
                // failure shows a toast.
                if (llBabyInfo.getVisibility() == View.VISIBLE) {
                    if (babyBirthday.getText().toString().equals("请选择")) {
                        ToastUtil.showToast("请填写宝宝出生日期！");
                    } else if (nickName.equals("")) {
                        ToastUtil.showToast("请填写宝宝昵称！");
                    } else if (babyHeight.equals("")) {
                        ToastUtil.showToast("请填写宝宝身高！");
                    } else if (weight.equals("")) {
                        ToastUtil.showToast("请填写宝宝体重！");
                    } else {
                        if (mType.equals("modifyType")) {
                            modifyBabyInfo(nickName, babyHeight, weight, gestationalWeeks);
                        } else {
                            createBabyInfo(nickName, babyHeight, weight, gestationalWeeks);
                        }
                    }
                } else {
                    // Only the literal "0" is rejected here. createBabyInfo recomputes the weeks
                    // from mBornDate, while modifyBabyInfo parses this text.
                    if (gestationalWeeks.equals("0")) {
                        ToastUtil.showToast("请填写宝宝出生孕周！");
                    } else {
                        if (mType.equals("modifyTypeWeek")) {
                            modifyBabyInfo(nickName, babyHeight, weight, gestationalWeeks);
                        } else {
                            createBabyInfo(nickName, babyHeight, weight, gestationalWeeks);
                        }
                    }
                }
                break;
            case R.id.baby_lunar_gregorian:
                // The dialog's two callbacks are reused for the two calendar choices: the first
                // sets Gregorian (type 0), the second lunar (type 1). Both update the label and
                // close the dialog.
                final GeneralSelectDialog dialog = new GeneralSelectDialog(AddBabyActivity.this, R.style.IosDialog, R.layout.layout_select_dialog);
                dialog.show();
                dialog.setOnTextClickListener(new GeneralSelectDialog.OnTextClickdListener() {
                    @Override
                    public void onMaleClick(TextView textView) {
                        calendarType = "calendar_type_0";
                        babyLunarGregorian.setText("公历");
                        dialog.dismiss();
                    }

                    @Override
                    public void onFemaleClick(TextView textView) {
                        calendarType = "calendar_type_1";
                        babyLunarGregorian.setText("农历");
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rl_set_icon:
                ChoiceHeadPortrait();
                break;
            default:
                break;
        }
    }


    /**
     * PATCHes the record at modifyBabyInfo + babyId + "/babies"; babyId 12 gives ".../12/babies"
     * appended to that base. Only 204 counts as success: it sets the ConstantInfo refresh flags,
     * returns result 202 and finishes. A 500 shows the server's "message", and any other code or a
     * failure only closes the progress dialog.
     */
    private void modifyBabyInfo(String nickName, String babyHeight, String weight, String gestationalWeeks) {
        dialogTwo.show();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("relation", "");
        map1.put("userId", ConstantInfo.userId);
        Map<String, Object> map = new HashMap<>();
        // Born-baby body: sex is "sex_1" when the girl button is checked, otherwise "sex_0", and
        // gestationalWeeks is forced to 0.
        if (mType.equals("modifyType")) {
            String sex, isDefault;
            if (babySexGirl.isChecked()) {
                sex = "1";
            } else {
                sex = "0";
            }
            if (checkBabyDefault.isChecked()) {
                isDefault = "1";
            } else {
                isDefault = "0";
            }
            map.put("birthday", babyBirthday.getText().toString());
            map.put("calendarType", calendarType);
            map.put("conceptionDate", "");
            map.put("createtime", "");
            // Double.valueOf needs numeric text; the validation in onViewClicked only ensures
            // these strings are non-empty.
            map.put("height", Double.valueOf(babyHeight));
            map.put("nickname", nickName);
            map.put("sex", "sex_" + sex);
            map.put("updatetime", "");
            map.put("userId", ConstantInfo.userId);
            map.put("gestationalWeeks", 0);
            map.put("weight", Double.valueOf(weight));
            // The portrait key is sent only after the key request for a picked image has returned;
            // otherwise the field is left out of the body.
            if (!mObjectKey.equals("")) {
                map.put("portrait", mObjectKey);
            }
            map.put("isDefault", isDefault);
            map.put("userBabyRelation", map1);
        } else {
            map.put("birthday", "");
            map.put("calendarType", "");
            map.put("conceptionDate", "");
            map.put("createtime", "");
            map.put("gestationalWeeks", Integer.valueOf(gestationalWeeks));
            map.put("updatetime", "");
            map.put("userBabyRelation", map1);
            map.put("userId", ConstantInfo.userId);
            map.put("height", Double.valueOf("0.0"));
            map.put("weight", Double.valueOf("0.0"));
            map.put("nickname", "");
            map.put("sex", "sex_2");
            map.put("isDefault", "");
        }
        OkHttp3Utils.getmInstance(this).doBodyPatch(BaseUrl.modifyBabyInfo + babyId + "/babies", map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                dialogTwo.dismiss();
                if (code == 204) {
                    ToastUtil.showToast("修改成功！");
                    ConstantInfo.whenSplash = true;
                    ConstantInfo.whenSmallBaby = true;
                    ConstantInfo.fromPlanPage = true;
                    ConstantInfo.refreshFollowRead = false;
                    setResult(202);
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
                dialogTwo.dismiss();
            }
        });
    }


    /**
     * POSTs a new record to createUserBabyInfo + userId + "/babies". A 201 sets two ConstantInfo
     * flags, returns result 202 and finishes; a 500 shows the server's message; other outcomes
     * only close the dialog.
     */
    private void createBabyInfo(String nickName, String babyHeight, String weight, String gestationalWeeks) {
        dialogTwo.show();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("relation", "");
        map1.put("userId", ConstantInfo.userId);
        Map<String, Object> map = new HashMap<>();
        // In pregnancy mode the conception date goes to the server and the weeks are recomputed
        // from it instead of read from the screen.
        if (llBabyInfo.getVisibility() == View.GONE) {
            map.put("birthday", "");
            map.put("calendarType", "");
            map.put("conceptionDate", mBornDate);
            map.put("createtime", "");
            // Under one full week the count is raised to 1: a conception three days ago gives 3 /
            // 7 = 0 in getDay and is sent as 1.
            if (getDay() > 0) {
                map.put("gestationalWeeks", getDay());
            } else {
                map.put("gestationalWeeks", 1);
            }
            map.put("updatetime", "");
            map.put("userBabyRelation", map1);
            map.put("height", Double.valueOf("0.0"));
            map.put("weight", Double.valueOf("0.0"));
            map.put("nickname", "");
            map.put("portrait", "");
            map.put("sex", "");
            map.put("isDefault", "");
            map.put("userId", ConstantInfo.userId);
        } else {
            String sex, isDefault;
            if (babySexGirl.isChecked()) {
                sex = "1";
            } else {
                sex = "0";
            }
            if (checkBabyDefault.isChecked()) {
                isDefault = "1";
            } else {
                isDefault = "0";
            }
            map.put("birthday", babyBirthday.getText().toString());
            map.put("calendarType", calendarType);
            map.put("conceptionDate", "");
            map.put("createtime", "");
            map.put("height", Double.valueOf(babyHeight));
            map.put("gestationalWeeks", 0);
            map.put("nickname", nickName);
            // Unlike modifyBabyInfo, the portrait is always sent here, as an empty string when no
            // key has arrived.
            map.put("portrait", mObjectKey);
            map.put("sex", "sex_" + sex);
            map.put("updatetime", "");
            map.put("userId", ConstantInfo.userId);
            map.put("weight", Double.valueOf(weight));
            map.put("isDefault", isDefault);
            map.put("userBabyRelation", map1);
        }
        OkHttp3Utils.getmInstance(this).doPost(BaseUrl.createUserBabyInfo + ConstantInfo.userId + "/babies", map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                dialogTwo.dismiss();
                if (code == 201) {
                    ToastUtil.showToast("创建宝宝信息成功！");
                    ConstantInfo.whenSplash = true;
                    ConstantInfo.whenSmallBaby = true;
                    setResult(202);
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
                dialogTwo.dismiss();
            }
        });
    }

    /**
     * Request code shared by the Matisse launch and the check in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    /**
     * 调取图库
     */
    private void ChoiceHeadPortrait() {
        RxPermissions rxPermissions = new RxPermissions(AddBabyActivity.this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            Matisse.from(AddBabyActivity.this)
                                    .choose(MimeType.ofAll(), false)
                                    .countable(true)
                                    .capture(true)
                                    .captureStrategy(
                                            new CaptureStrategy(true, "com.valtabex.hp.educationchild" +
                                                    ".fileprovider"))
                                    .maxSelectable(1)
                                    .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                                    .gridExpectedSize(
                                            getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new GlideEngine())
                                    .forResult(REQUEST_CODE_CHOOSE);
                        } else {
                            Toast.makeText(AddBabyActivity.this, R.string.permission_request_denied, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Birthday picker limited to 1900–2250 and preselected on today. A pick is accepted when it is
     * not after today and under 18 years old. Accepting it fills the birthday and hides the weeks
     * row.
     */
    private void selectDate() {
        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        picker.setGravity(Gravity.BOTTOM);
        picker.setWidth(picker.getScreenWidthPixels());
        picker.setRangeStart(1900, 1, 1);
        picker.setRangeEnd(2250, 12, 31);
        picker.setSelectedItem(mYear, mMonth, mDay);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                String selectDate = year + "-" + month + "-" + day;
                // Only the years are compared: with today's year Y, any day in Y − 17 passes and
                // any day in Y − 18 is rejected, whatever the month.
                int nYear = mYear - Integer.parseInt(year);
                try {
                    if (compare(selectDate, currentTime)) {
                        if (nYear < 18) {
                            babyBirthday.setText(year + "-" + month + "-" + day);
                            rlWeeks.setVisibility(View.GONE);
                            goneLine.setVisibility(View.GONE);
                        } else {
                            ToastUtil.showToast("您的宝宝有点太大了吧，请认真填写宝宝出生日期！");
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
     * Conception-date picker. mBornDate is stored before the range check because getDay reads it.
     * A date giving more than 52 weeks shows a toast and reopens the picker. Otherwise the date
     * and week count are shown; 70 days ago gives 10 weeks.
     */
    private void selectPregDate() {
        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        picker.setGravity(Gravity.BOTTOM);
        picker.setWidth(picker.getScreenWidthPixels());
        picker.setRangeStart(1900, 1, 1);
        picker.setRangeEnd(2250, 12, 31);
        picker.setSelectedItem(mYear, mMonth, mDay);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                String selectDate = year + "-" + month + "-" + day;
                try {
                    if (compare(selectDate, currentTime)) {
                        mBornDate = year + "-" + month + "-" + day;
                        // getDay runs up to three times here on the same mBornDate; the results
                        // agree unless midnight passes between the calls.
                        if (getDay() > 52) {
                            ToastUtil.showToast("请认真准确的填写您的怀孕日期！");
                            selectPregDate();
                        } else {
                            babyConception.setText(year + "-" + month + "-" + day);
                            if (getDay() > 0) {
                                babyBornWeek.setText(getDay() + "");
                            } else {
                                babyBornWeek.setText(1 + "");
                            }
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
     * Whole weeks between now and mBornDate: the millisecond difference is divided by 86,400,000
     * and truncated to days, then divided by 7 and truncated again, so 20 days gives 2. The parsed
     * date is local midnight while now includes the time of day. The result is also stored in
     * mBornWeek, and the println calls only write debug output.
     */
    private int getDay() {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println(now);
        System.out.println((now.getTime()) / (24 * 3600 * 1000));


        String bornDateText = mBornDate;
        Date bornDate = null;
        try {
            // A parse failure is only printed and leaves bornDate null, so the getTime calls below
            // need a date that parses.
            bornDate = format.parse(bornDateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(bornDate);
        System.out.println((bornDate.getTime()) / (24 * 3600 * 1000));


        long l = (now.getTime() - bornDate.getTime());
        int day = (int) (l / (24 * 3600 * 1000));
        mBornWeek = day / 7;


        return mBornWeek;
    }

    /**
     * Returns true when time1 falls on or before time2, so today's date itself is accepted. Both
     * strings must parse with the yyyy-MM-dd pattern, or ParseException reaches the picker
     * callbacks, which print it and skip the update.
     */
    public boolean compare(String time1, String time2) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //将字符串形式的时间转化为Date类型的时间
        Date a = sdf.parse(time1);
        Date b = sdf.parse(time2);

        if (a.getTime() - b.getTime() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Content URI of the last picked image, kept alongside the upload.
     */
    private String localUrl;

    /**
     * Each pass of the loop overwrites url and path, so only the last item is kept; the picker
     * allows one item. The local path starts the key request and upload, while the content URI is
     * used for the preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            String url = null;
            String path = null;
            for (int i = 0; i < Matisse.obtainResult(data).size(); i++) {
                url = Matisse.obtainResult(data).get(i).toString();
                path = Matisse.obtainPathResult(data).get(i).toString();
            }
            String finalUrl = url;
            String finalPath = path;
            localUrl = url;
            isUpdate = true;
            toCreateObjectKey(finalPath);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    glideUtil.attach(babyPicture).injectImageWithNull(finalUrl);
                }
            });
        }
    }

    /**
     * Set to true once an image has been picked.
     */
    private boolean isUpdate = false;

    /**
     * Empty until the key request returns; the two submit methods read it to decide on the
     * portrait field.
     */
    private String mObjectKey = "";

    /**
     * GETs a new object key using file_type 1 and the current user id. The body arrives as a
     * quoted string, so the quotes are stripped: "abc" becomes abc. mObjectKey is set as soon as
     * the key arrives, without waiting for the upload, and the upload's success callback assigns
     * the same value again.
     */
    private void toCreateObjectKey(String finalPath) {
        Map<String, Object> map = new HashMap<>();
        map.put("file_type", 1);
        map.put("user_id", ConstantInfo.userId);
        OkHttp3Utils.getmInstance(AddBabyActivity.this).doGetBodyString(BaseUrl.getOssObjectKey, map, new OkHttp3Utils.NetCallbackGetString() {
            @Override
            public void onSuccess(int code, String content) {
                if (code == 200) {
                    uploadToAliCloud(finalPath, content.replace("\"", ""));
                    mObjectKey = content.replace("\"", "");
                    Log.i("mObject", mObjectKey);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Uploads only when the path points to an existing file. The content type comes from the path
     * ending (xml, jpg or png); other endings, such as .jpeg, get no content type. The put is
     * asynchronous, and the bucket comes from ConstantInfo.
     */
    private void uploadToAliCloud(String finalPath, String objectKey) {
        File file = new File(finalPath);
        if (file.exists()) {
            OSS oss = OssClientUtils.downPicFromOss();
            Log.i("KEY", objectKey);
            PutObjectRequest put = new PutObjectRequest(ConstantInfo.bucketName, objectKey, finalPath);
            ObjectMetadata metadata = new ObjectMetadata();
            if (finalPath.endsWith("xml")) {
                metadata.setContentType("text/xml");
            } else if (finalPath.endsWith("jpg")) {
                metadata.setContentType("image/jpeg");
            } else if (finalPath.endsWith("png")) {
                metadata.setContentType("image/png");
            }
            put.setMetadata(metadata);
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    mObjectKey = objectKey;
                    Log.i("update", result + "");
                    Log.d("PutObject", "UploadSuccess");
                    Log.d("ETag", result.getETag());
                    Log.d("RequestId", result.getRequestId());
                }

                // A failure only logs the client or service error; mObjectKey still holds the key
                // set by the key request.
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            });
        }
    }
}
