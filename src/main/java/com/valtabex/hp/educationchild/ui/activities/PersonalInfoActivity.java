/*
 * Shows the signed-in user's profile from static fields in ConstantInfo, lets the user edit it,
 * and sends the changes to the server. On start it fills the views, then fetches the extended
 * profile, the real-name status and the male and female family-role dictionaries over HTTP. The
 * dictionaries map displayed role names to identify codes: relativeType holds that code, and the
 * confirm button checks it against the dictionary for the chosen sex before saving. Edits come
 * from child activities that share one request code, from input dialogs, a date picker and a
 * bottom popup list. Extended-info edits go into ConstantInfo and are sent with a POST or a PATCH
 * depending on isCreateOrModify. A new avatar is picked with Matisse, an object key is fetched,
 * the file is uploaded to OSS, and the key is sent as portrait only after the upload callback sets
 * isUpdate.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.valtabex.hp.educationchild.base.BaseDataService;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.ExpandInfoBean;
import com.valtabex.hp.educationchild.model.FamilyRelationBean;
import com.valtabex.hp.educationchild.model.RealNameBean;
import com.valtabex.hp.educationchild.ui.widget.CustomDialogTwo;
import com.valtabex.hp.educationchild.ui.widget.InputDialog;
import com.valtabex.hp.educationchild.ui.widget.InputDialogNumber;
import com.valtabex.hp.educationchild.utils.CButtonUtils;
import com.valtabex.hp.educationchild.utils.GifSizeFilter;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 个人信息
 **/

public class PersonalInfoActivity extends BaseActivity {
    @BindView(R.id.personal_school_number)
    TextView personalSchoolNumber;
    @BindView(R.id.personal_user_name)
    TextView personalUserName;
    @BindView(R.id.user_icon)
    CircleImageView userIcon;
    @BindView(R.id.personal_nick_name)
    TextView personalNickName;
    @BindView(R.id.personal_sex)
    TextView personalSex;
    @BindView(R.id.personal_role)
    TextView personalRole;
    @BindView(R.id.personal_email)
    TextView personalEmail;
    @BindView(R.id.personal_birthday)
    TextView personalBirthday;
    @BindView(R.id.personal_age)
    TextView personalAge;
    @BindView(R.id.personal_register_time)
    TextView personalRegisterTime;
    @BindView(R.id.personal_register_area)
    TextView personalRegisterArea;
    /**
     * Progress dialog shown before each save request; both the success and the failure callback
     * dismiss it.
     */
    private CustomDialogTwo dialogTwo;
    private GlideUtil glideUtil;
    /**
     * Today's date, captured once in init. mMonth is 1-based and seeds the date picker, and mYear
     * is the reference year for every age shown.
     */
    private int mYear, mMonth, mDay;
    /**
     * One request code shared by the nickname/sex, constellation and identity-certification
     * screens; onActivityResult tells their results apart only by result code.
     */
    private final int NICK_SEX_REQUEST_CODE = 15;
    /**
     * Backing list that RelativeAdapter reads on every call; it is rebuilt from the dictionaries
     * just before each popup is shown.
     */
    private List<String> relativeData;
    private PopupWindow relativeWindow;
    /**
     * Identify code of the current family role, not its display name. It is sent as familyRole and
     * must appear in the dictionary for the chosen sex, otherwise the save is refused. It stays
     * empty until a dictionary callback or a popup pick sets it.
     */
    private String relativeType = "";
    private GsonBuilder gsonBuilder;
    private Gson gson;
    /**
     * Each dictionary stays null until its request succeeds, and every use checks for null first.
     */
    private FamilyRelationBean relationMaleBean;
    private FamilyRelationBean relationFemaleBean;
    private RealNameBean realNameBean;
    @BindView(R.id.check_public)
    CheckBox checkPublic;
    @BindView(R.id.personal_constellation)
    TextView personalConstellation;
    @BindView(R.id.ll_expand_info)
    LinearLayout llExpandInfo;
    @BindView(R.id.img_expand_select)
    ImageView imgExpandSelect;
    @BindView(R.id.img_save_expand)
    TextView imgSaveExpand;
    @BindView(R.id.personal_height)
    TextView personalHeight;
    @BindView(R.id.personal_weight)
    TextView personalWeight;
    @BindView(R.id.personal_income)
    TextView personalIncome;
    @BindView(R.id.personal_hobby)
    TextView personalHobby;
    @BindView(R.id.personal_job)
    TextView personalJob;
    private ExpandInfoBean expandInfoBean;
    /**
     * Id of the existing extended-info record. getUserExpandInfo fills it, and the PATCH body
     * sends it back; it stays 0 if no record was fetched.
     */
    private long userExpandInfoId;
    /**
     * Content URI of the picked image. It is shown at once but copied into ConstantInfo.userIcon
     * only after a successful basic-info save with a finished upload.
     */
    private String pictureUrl = "";
    @BindView(R.id.identity_certification)
    TextView identityCertification;
    @BindView(R.id.rl_identity_certification)
    RelativeLayout rlIdentityCertification;
    /**
     * Set to true only by the OSS success callback and set back to false when a new image is
     * picked, so a save made before the upload finishes leaves out the portrait.
     */
    private boolean isUpdate = false;
    /**
     * Object key returned by the server with its quotes removed. It serves both as the OSS upload
     * key and as the portrait value in the save.
     */
    private String mObjectKey = "";
    /**
     * True when the server reports no extended record ("_embedded" equal to "100"). The save
     * button then validates all six fields and POSTs; otherwise it PATCHes the existing record.
     */
    private boolean isCreateOrModify = false;
    /**
     * Recomputed from false on every confirm click by scanning the dictionary that matches the
     * displayed sex.
     */
    private boolean isSexAndRelationRight = false;
    @BindView(R.id.scroll_view_personal)
    ScrollView scrollViewPersonal;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    /**
     * Fills every view from ConstantInfo, using placeholder text for missing values, then starts
     * four lookups whose callbacks may finish in any order.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void init(Bundle savedInstanceState) {
        dialogTwo = new CustomDialogTwo(PersonalInfoActivity.this, R.style.CustomDialog);
        glideUtil = new GlideUtil();
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to get the 1-based month the picker
        // expects.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DATE);
        relativeData = new ArrayList<>();
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        // Birthday visibility is stored as "1" or "0"; modifyPersonalInfo writes the checkbox
        // state back in the same form.
        if ("1".equals(ConstantInfo.birthOpen)) {
            checkPublic.setChecked(true);
        } else {
            checkPublic.setChecked(false);
        }
        personalSchoolNumber.setText(ConstantInfo.userNo);
        personalUserName.setText(ConstantInfo.userPhone);
        // Skips the image load when no icon URL is stored, so the layout's default image stays.
        if (ConstantInfo.userIcon != null && !ConstantInfo.userIcon.equals("")) {
            glideUtil.attach(userIcon).injectImageWithNull(ConstantInfo.userIcon);
        }
        // Null and empty values both show "未设置". The confirm handler treats that exact text as
        // "not filled in", so the placeholder must stay identical in both places.
        if (ConstantInfo.nickName == null) {
            personalNickName.setText("未设置");
        } else if (ConstantInfo.nickName.equals("")) {
            personalNickName.setText("未设置");
        } else {
            personalNickName.setText(ConstantInfo.nickName);
        }
        if (ConstantInfo.userSex == null) {
            personalSex.setText("未设置");
        } else if (ConstantInfo.userSex.equals("")) {
            personalSex.setText("未设置");
        } else {
            personalSex.setText(ConstantInfo.userSex);
        }
        if (ConstantInfo.familyRole == null) {
            personalRole.setText("未设置");
        } else if (ConstantInfo.familyRole.equals("")) {
            personalRole.setText("未设置");
        } else {
            personalRole.setText(ConstantInfo.familyRole);
        }
        if (ConstantInfo.userBirth == null) {
            personalBirthday.setText("未设置");
            personalAge.setText("未设置");
        } else if (ConstantInfo.userBirth.equals("")) {
            personalBirthday.setText("未设置");
            personalAge.setText("未设置");
        } else {
            // Expects a value longer than 10 characters that starts with a yyyy-MM-dd date. The
            // first 10 characters are shown, and characters 0–4 are parsed as the year: birth year
            // 1990 with mYear 2020 shows age 30. A value of 10 characters or fewer leaves both
            // views unchanged.
            if (ConstantInfo.userBirth.length() > 10) {
                personalBirthday.setText(ConstantInfo.userBirth.substring(0, 10));
                int mY = Integer.valueOf(ConstantInfo.userBirth.substring(0, 4));
                personalAge.setText(String.valueOf(mYear - mY));
            }
        }
        if (ConstantInfo.userEmail == null) {
            personalEmail.setText("未设置");
        } else if (ConstantInfo.userEmail.equals("")) {
            personalEmail.setText("未设置");
        } else {
            personalEmail.setText(ConstantInfo.userEmail);
        }
        //设置注册时间和注册区域
        personalRegisterTime.setText(ConstantInfo.registerTime);
        personalRegisterArea.setText(ConstantInfo.registerArea);

        // Each lookup runs on its own thread. Both dictionary callbacks may write relativeType, so
        // whichever dictionary contains the shown role name supplies its code.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getUserExpandInfo();
            }
        }).start();
        // Called directly rather than from a new thread; its result also decides which screen the
        // certification row opens.
        judgeUserRealNameInfo();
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

    /**
     * Fetches the "family_male" dictionary and keeps it. If the role name shown on screen is in
     * it, that entry's identify code goes into relativeType. This turns a role loaded from
     * ConstantInfo as a name into the code that the save sends.
     */
    private void getMaleRelationData() {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getFamilyRelation + "family_male", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    relationMaleBean = gson.fromJson(content.toString(), FamilyRelationBean.class);
                    if (relationMaleBean != null) {
                        if (relationMaleBean.get_embedded() != null) {
                            for (int i = 0; i < relationMaleBean.get_embedded().getDictList().size(); i++) {
                                if (personalRole.getText().toString().equals(relationMaleBean.get_embedded().getDictList().get(i).getName())) {
                                    relativeType = relationMaleBean.get_embedded().getDictList().get(i).getIdentify();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Same as the male lookup but for "family_female". A name found here sets relativeType to the
     * female entry's code.
     */
    private void getFemaleRelationData() {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getFamilyRelation + "family_female", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    relationFemaleBean = gson.fromJson(content.toString(), FamilyRelationBean.class);
                    if (relationFemaleBean != null) {
                        if (relationFemaleBean.get_embedded() != null) {
                            for (int i = 0; i < relationFemaleBean.get_embedded().getDictList().size(); i++) {
                                if (personalRole.getText().toString().equals(relationFemaleBean.get_embedded().getDictList().get(i).getName())) {
                                    relativeType = relationFemaleBean.get_embedded().getDictList().get(i).getIdentify();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Reads the real-name status. An "_embedded" value of "100" counts as uncertified ("0"); any
     * other response is parsed by BaseDataService, and its isCertificate value becomes
     * ConstantInfo.isCertification. Only "1" shows the certified label and copies the real name
     * into ConstantInfo. It is run again when the certification screen returns result 61.
     */
    private void judgeUserRealNameInfo() {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getUserRealNameInfo + ConstantInfo.userId + "/identity", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    //已经实名认证，没有实名认证
                    String type = "";
                    try {
                        // getString returns any present value as text. If the key is missing, type
                        // stays "" and the response is treated as a full record.
                        type = content.getString("_embedded");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (type.equals("100")) {
                        ConstantInfo.isCertification = "0";
                    } else {
                        realNameBean = BaseDataService.getRealNameInfo(content);
                        ConstantInfo.isCertification = realNameBean.getIsCertificate();
                    }
                    if ("1".equals(ConstantInfo.isCertification)) {
                        identityCertification.setText("已实名认证");
                        ConstantInfo.userRealName = realNameBean.getRealname();
                    } else {
                        identityCertification.setText("未实名认证");
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Loads the extended profile. "_embedded" equal to "100" marks that no record exists, which
     * switches the save to create mode. Otherwise the parsed bean fills the views and
     * ConstantInfo, and the save handlers later read ConstantInfo, not the views. createExpandInfo
     * calls it again after a record is created.
     */
    private void getUserExpandInfo() {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.userExpandInfo + ConstantInfo.userId + "/expand", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    Log.i("content", content.toString());
                    String type = "";
                    try {
                        type = content.getString("_embedded");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (type.equals("100")) {
                        // Create mode; the form keeps its layout text and ConstantInfo keeps
                        // whatever values it already held.
                        isCreateOrModify = true;
                    } else {
                        isCreateOrModify = false;
                        //解析content
                        expandInfoBean = BaseDataService.getUserExpand(content);
                        if (expandInfoBean != null) {
                            // The views are updated inside runOnUiThread because this method runs
                            // from a worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    userExpandInfoId = expandInfoBean.getId();
                                    personalConstellation.setText(expandInfoBean.getConstellation());
                                    // Units and the currency sign are only for display;
                                    // ConstantInfo receives the bare numbers as strings because
                                    // the save methods parse them with Double.valueOf.
                                    personalHeight.setText(expandInfoBean.getHeight()+"CM");
                                    personalWeight.setText(expandInfoBean.getWeight()+"KG");
                                    personalIncome.setText("￥"+expandInfoBean.getIncome());
                                    personalHobby.setText(expandInfoBean.getHobby());
                                    personalJob.setText(expandInfoBean.getOccupation());
                                    ConstantInfo.userConstellation=expandInfoBean.getConstellation();
                                    ConstantInfo.userHeight=expandInfoBean.getHeight()+"";
                                    ConstantInfo.userWeight=expandInfoBean.getWeight()+"";
                                    ConstantInfo.userIncome=expandInfoBean.getIncome()+"";
                                    ConstantInfo.userHobby=expandInfoBean.getHobby();
                                    ConstantInfo.userJob=expandInfoBean.getOccupation();
                                }
                            });

                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * One click handler for every bound row and button, chosen by view id.
     */
    @OnClick({R.id.back, R.id.personal_sex, R.id.personal_role, R.id.personal_nick_name, R.id.personal_birthday,
            R.id.personal_email, R.id.confirm_modify, R.id.rl_set_head, R.id.rl_expand_info, R.id.img_save_expand,
            R.id.personal_constellation, R.id.personal_height, R.id.personal_weight, R.id.personal_income,
            R.id.personal_hobby, R.id.personal_job, R.id.rl_identity_certification})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Certified users open the read-only details screen. Everyone else opens the
            // certification screen for a result, and result 61 triggers a fresh status lookup.
            case R.id.rl_identity_certification:
                //判断是否实名认证，有，跳转到实名认证详情页面，没有，跳转到实名认证页面
                if ("1".equals(ConstantInfo.isCertification)) {
                    intent = new Intent(PersonalInfoActivity.this, LookUserIdentifyInfoActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(PersonalInfoActivity.this, UserIdentityCertificationActivity.class);
                    startActivityForResult(intent, NICK_SEX_REQUEST_CODE);
                }

                break;
            case R.id.img_save_expand:
                //保存个人信息拓展
                if (isCreateOrModify) {
                    if (ConstantInfo.userConstellation.equals("")){
                        ToastUtil.showToast("请输入您的星座！");
                    }else if (ConstantInfo.userHeight.equals("")){
                        ToastUtil.showToast("请输入您的身高");
                    }else if (ConstantInfo.userWeight.equals("")){
                        ToastUtil.showToast("请输入您的体重");
                    }else if (ConstantInfo.userIncome.equals("")){
                        ToastUtil.showToast("请输入您的收入");
                    }else if (ConstantInfo.userHobby.equals("")){
                        ToastUtil.showToast("请输入您的兴趣爱好");
                    }else if (ConstantInfo.userJob.equals("")){
                        ToastUtil.showToast("请输入您的工作");
                    }else {
                        createExpandInfo();
                    }
                } else {
                    modifyUserExpandInfo();
                }

                break;
            case R.id.rl_expand_info:
                // Toggles the extended-info panel, its save button and the arrow icon together.
                if (llExpandInfo.getVisibility() == View.VISIBLE) {
                    llExpandInfo.setVisibility(View.GONE);
                    imgSaveExpand.setVisibility(View.GONE);
                    imgExpandSelect.setImageResource(R.mipmap.next_one);
                } else {
                    llExpandInfo.setVisibility(View.VISIBLE);
                    imgSaveExpand.setVisibility(View.VISIBLE);
                    imgExpandSelect.setImageResource(R.mipmap.next_down);
                    //滚动到页面底部
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(200);
                                scrollViewPersonal.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollViewPersonal.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
                break;
            case R.id.confirm_modify:
                //保存个人信息
                if (personalNickName.getText().toString().equals("未设置")) {
                    ToastUtil.showToast("请设置您的昵称！");
                } else if (personalSex.getText().toString().equals("未设置")) {
                    ToastUtil.showToast("请设置您的性别！");
                } else if (personalRole.getText().toString().equals("未设置")) {
                    ToastUtil.showToast("请设置您的家庭角色！");
                } else if (personalBirthday.getText().toString().equals("未设置")) {
                    ToastUtil.showToast("请设置您的生日");
                } else {
                    //判断性别和角色是否相符合
                    isSexAndRelationRight = false;
                    if (personalSex.getText().toString().equals("男")) {
                        for (int i = 0; relationMaleBean != null && relationMaleBean.get_embedded() != null && i < relationMaleBean.get_embedded().getDictList().size(); i++) {
                            if (relativeType.equals(relationMaleBean.get_embedded().getDictList().get(i).getIdentify())) {
                                isSexAndRelationRight = true;
                            }
                        }
                        if (isSexAndRelationRight) {
                            modifyPersonalInfo();
                        } else {
                            ToastUtil.showToast("您的性别和家庭角色不配匹，请重新选择！");
                        }
                    } else {
                        for (int i = 0; relationFemaleBean != null && relationFemaleBean.get_embedded() != null && i < relationFemaleBean.get_embedded().getDictList().size(); i++) {
                            if (relativeType.equals(relationFemaleBean.get_embedded().getDictList().get(i).getIdentify())) {
                                isSexAndRelationRight = true;
                            }
                        }
                        if (isSexAndRelationRight) {
                            modifyPersonalInfo();
                        } else {
                            ToastUtil.showToast("您的性别和家庭角色不配匹，请重新选择！");
                        }
                    }

                }
                break;
            case R.id.rl_set_head:
                //头像点击事件
                //获取照片
                ChoiceHeadPortrait();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.personal_nick_name:
                //修改昵称
                intent = new Intent(this, ModifySexAndNickNameActivity.class);
                intent.putExtra("modify", "nickName");
                startActivityForResult(intent, NICK_SEX_REQUEST_CODE);
                break;
            case R.id.personal_sex:
                //修改性别
                intent = new Intent(this, ModifySexAndNickNameActivity.class);
                intent.putExtra("modify", "sex");
                intent.putExtra("currentSex", personalSex.getText().toString().trim());
                startActivityForResult(intent, NICK_SEX_REQUEST_CODE);
                break;
            case R.id.personal_role:
                //避免用户重复点击
                if (!CButtonUtils.isFastDoubleClick(R.id.personal_role)) {
                    //选择家庭角色
                    relativeData.clear();
                    if (personalSex.getText().toString().equals("男")) {
                        if (relationMaleBean != null) {
                            if (relationMaleBean.get_embedded() != null) {
                                for (int i = 0; i < relationMaleBean.get_embedded().getDictList().size(); i++) {
                                    relativeData.add(relationMaleBean.get_embedded().getDictList().get(i).getName());
                                }
                            }

                        }
                    } else if (personalSex.getText().toString().equals("女")) {
                        if (relationFemaleBean != null) {
                            if (relationFemaleBean.get_embedded() != null) {
                                for (int i = 0; i < relationFemaleBean.get_embedded().getDictList().size(); i++) {
                                    relativeData.add(relationFemaleBean.get_embedded().getDictList().get(i).getName());
                                }
                            }

                        }

                    } else {
                        if (relationMaleBean != null) {
                            if (relationMaleBean.get_embedded() != null) {
                                for (int i = 0; i < relationMaleBean.get_embedded().getDictList().size(); i++) {
                                    relativeData.add(relationMaleBean.get_embedded().getDictList().get(i).getName());
                                }
                            }

                        }
                        if (relationFemaleBean != null) {
                            if (relationFemaleBean.get_embedded() != null) {
                                for (int i = 0; i < relationFemaleBean.get_embedded().getDictList().size(); i++) {
                                    relativeData.add(relationFemaleBean.get_embedded().getDictList().get(i).getName());
                                }
                            }
                        }

                    }
                    relativePopupWindow();
                }

                break;
            case R.id.personal_birthday:
                //避免用户重复点击
                if (!CButtonUtils.isFastDoubleClick(R.id.personal_birthday)) {
                    selectDate();
                }
                break;
            case R.id.personal_email:
                //避免用户重复点击
                if (!CButtonUtils.isFastDoubleClick(R.id.personal_email)) {
                    inputPersonalEmail();
                }
                break;
            case R.id.personal_constellation:
                //跳转到修改星座的页面
                intent = new Intent(this, SelectConstellationActivity.class);
                startActivityForResult(intent, NICK_SEX_REQUEST_CODE);
                break;
            case R.id.personal_height:
                //输入身高(CM)
                handInputPersonalInfo("请输入您的身高(CM)", "h");
                break;
            case R.id.personal_weight:
                //输入体重（KG）
                handInputPersonalInfo("请输入您的体重(KG)","w");
                break;
            case R.id.personal_income:
                //输入收入（RMB）
                handInputPersonalInfo("请输入您的个人收入(RMB)","i");
                break;
            case R.id.personal_hobby:
                //输入兴趣爱好
                handInputPersonalInfo("请输入您的兴趣爱好", "l");
                break;
            case R.id.personal_job:
                //输入工作
                handInputPersonalInfo("请输入您的工作","j");
                break;
            default:
                break;
        }
    }

    /**
     * 输入个人拓展信息
     *
     * @param msg  输入框提示
     * @param flag h:身高，w:体重，i:收入，l:兴趣爱好，j:工作
     */
    private void handInputPersonalInfo(String msg, final String flag) {
        // "h", "w" and "i" use the numeric dialog; "l", "j" and any other flag use the text
        // dialog. For an unknown flag, confirming does nothing. A confirmed value only updates the
        // view and ConstantInfo; it reaches the server later through the expanded-info save
        // button.
        if ("h".equals(flag) || "w".equals(flag) || "i".equals(flag)) {
            new InputDialogNumber.Builder(PersonalInfoActivity.this)
                    //设置标题
                    .setTitle("温馨提示")
                    //设置提示
                    .setHint(msg)
                    //最大行数
                    .setLines(1)
                    //设置确定
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onClick(View v) {
                            if ("h".equals(flag)){
                                // The dialog passes the entered text as the tag of the clicked
                                // view; the view gets a unit suffix, and ConstantInfo keeps the
                                // raw number.
                                personalHeight.setText(v.getTag().toString()+"CM");
                                ConstantInfo.userHeight=v.getTag().toString();
                            }else if ("w".equals(flag)){
                                personalWeight.setText(v.getTag().toString()+"KG");
                                ConstantInfo.userWeight=v.getTag().toString();
                            }else if ("i".equals(flag)){
                                personalIncome.setText("￥"+v.getTag().toString());
                                ConstantInfo.userIncome=v.getTag().toString();
                            }
                        }
                    })
                    //设置取消
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            new InputDialog.Builder(PersonalInfoActivity.this)
                    //设置标题
                    .setTitle("温馨提示")
                    //设置提示
                    .setHint(msg)
                    .setLines(1)
                    //设置确定
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onClick(View v) {
                            // Hobby and job are stored as typed, with no suffix and no validation.
                            if ("l".equals(flag)){
                                personalHobby.setText(v.getTag().toString());
                                ConstantInfo.userHobby=v.getTag().toString();
                            }else if ("j".equals(flag)){
                                personalJob.setText(v.getTag().toString());
                                ConstantInfo.userJob=v.getTag().toString();
                            }

                        }
                    })
                    //设置取消
                    .setNegativeButton("取消", null)
                    .show();
        }

    }

    private void inputPersonalEmail() {
        // The email view changes only when isEmail accepts the input; the address is sent only
        // with the basic-info save.
        new InputDialog.Builder(PersonalInfoActivity.this)
                //设置标题
                .setTitle("温馨提示")
                //设置提示
                .setHint("请输入您的邮箱")
                .setLines(1)
                //设置确定
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEmail(v.getTag().toString())) {
                            personalEmail.setText(v.getTag().toString());
                        } else {
                            ToastUtil.showToast("邮箱格式输入错误，请重新输入！");
                        }
                    }
                })
                //设置取消
                .setNegativeButton("取消", null)
                .show();
    }

    public static boolean isEmail(String strEmail) {
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        if (TextUtils.isEmpty(strPattern)) {
            return false;
        } else {
            return strEmail.matches(strPattern);
        }
    }

    /**
     * Builds the basic-info body from the displayed texts: birth as shown, birthOpen from the
     * checkbox, familyRole from relativeType, and sex "男" as "sex_0" with anything else as
     * "sex_1". A 204 response counts as success and finishes the activity. A 500 response shows
     * the server's message. Any other code only dismisses the dialog.
     */
    private void modifyPersonalInfo() {
        dialogTwo.show();
        Map<String, Object> map = new HashMap<>();
        map.put("birth", personalBirthday.getText().toString());
        if (checkPublic.isChecked()) {
            map.put("birthOpen", "1");
        } else {
            map.put("birthOpen", "0");
        }
        map.put("email", personalEmail.getText().toString());
        map.put("familyRole", relativeType);
        map.put("nickname", personalNickName.getText().toString());
        if (personalSex.getText().toString().equals("男")) {
            map.put("sex", "sex_0");
        } else {
            map.put("sex", "sex_1");
        }
        // userStatus is always sent with the same fixed value.
        map.put("userStatus", "account_status_0");
        // The portrait is sent only after its upload has succeeded.
        if (isUpdate && !"".equals(mObjectKey)) {
            map.put("portrait", mObjectKey);
        }
        Log.i("mObject", mObjectKey);
        OkHttp3Utils.getmInstance(this).doPost(BaseUrl.modifyUserMainInfo + ConstantInfo.userId + "/basic", map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                dialogTwo.dismiss();
                if (code == 204) {
                    ToastUtil.showToast("修改个人信息成功！");
                    // Flag read elsewhere to decide whether the user info should be loaded again.
                    ConstantInfo.whenSplashUserInfo = true;
                    // The new avatar URI replaces the cached icon only if this save carried a
                    // finished upload.
                    if (isUpdate && !"".equals(pictureUrl)) {
                        ConstantInfo.userIcon = pictureUrl;
                    }
                    if (!isUpdate) {
                    }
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
     * POSTs a new extended record from ConstantInfo; Double.valueOf requires height, weight and
     * income to be numeric strings. A 201 response collapses the panel and fetches the record
     * again, which stores its id and turns off create mode so the next save PATCHes.
     */
    public void createExpandInfo() {
        dialogTwo.show();
        Map<String, Object> map = new HashMap<>();
        map.put("constellation", ConstantInfo.userConstellation);
        map.put("height", Double.valueOf(ConstantInfo.userHeight));
        map.put("weight", Double.valueOf(ConstantInfo.userWeight));
        map.put("income", Double.valueOf(ConstantInfo.userIncome));
        map.put("hobby", ConstantInfo.userHobby);
        map.put("occupation", ConstantInfo.userJob);
        map.put("userId",ConstantInfo.userId);
        OkHttp3Utils.getmInstance(this).doPost(BaseUrl.userExpandInfo+ConstantInfo.userId+"/expand", map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                dialogTwo.dismiss();
                if (code == 201) {
                    ToastUtil.showToast("创建用户延展信息成功！");
                    llExpandInfo.setVisibility(View.GONE);
                    imgSaveExpand.setVisibility(View.GONE);
                    imgExpandSelect.setImageResource(R.mipmap.next_one);
                    // The new fetch is what turns off create mode; without it, the next save would
                    // post a second record.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getUserExpandInfo();
                        }
                    }).start();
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
     * PATCHes the existing record with its id. The three numeric fields are checked first because
     * Double.valueOf throws on an empty string. As with create, only a 201 response collapses the
     * panel.
     */
    public void modifyUserExpandInfo() {
        if (TextUtils.isEmpty(ConstantInfo.userHeight)) {
            ToastUtil.showToast("请输入您的身高");
            return;
        } else if (TextUtils.isEmpty(ConstantInfo.userWeight)) {
            ToastUtil.showToast("请输入您的体重");
            return;
        } else if (TextUtils.isEmpty(ConstantInfo.userIncome)) {
            ToastUtil.showToast("请输入您的收入");
            return;
        }
        dialogTwo.show();
        Map<String, Object> map = new HashMap<>();
        map.put("constellation", ConstantInfo.userConstellation);
        map.put("height", Double.valueOf(ConstantInfo.userHeight));
        map.put("weight", Double.valueOf(ConstantInfo.userWeight));
        map.put("income", Double.valueOf(ConstantInfo.userIncome));
        map.put("hobby", ConstantInfo.userHobby);
        map.put("occupation", ConstantInfo.userJob);
        // userExpandInfoId comes from getUserExpandInfo, so this path depends on that fetch having
        // succeeded.
        map.put("id",userExpandInfoId);
        map.put("userId",ConstantInfo.userId);
        OkHttp3Utils.getmInstance(this).doBodyPatch(BaseUrl.userExpandInfo+ConstantInfo.userId+"/expand", map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                dialogTwo.dismiss();
                if (code == 201) {
                    ToastUtil.showToast("修改用户延展信息成功！");
                    llExpandInfo.setVisibility(View.GONE);
                    imgSaveExpand.setVisibility(View.GONE);
                    imgExpandSelect.setImageResource(R.mipmap.next_one);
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

    //-----------------------------选择家庭角色--------------------------------------------------------------------------
    private void relativePopupWindow() {
        // Builds a new popup on every call: full screen width, half the screen height, anchored to
        // the bottom of personal_main. The window behind is dimmed to 0.3, and the dismiss
        // listener restores it.
        relativeWindow = new PopupWindow(this);
        View convertView = LayoutInflater.from(this).inflate(R.layout.relative_pop_layout, null);
        ListView kindList = convertView.findViewById(R.id.relative_list);
        RelativeAdapter adapter = new RelativeAdapter();
        kindList.setAdapter(adapter);
        relativeWindow.setContentView(convertView);
        relativeWindow.setWidth(MyApplication.screenWidth);
        //设置窗口显示为1/2屏幕
        relativeWindow.setHeight(MyApplication.screenHeight / 2);
        relativeWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        relativeWindow.setTouchable(true);
        // Outside touches plus focusability let a tap outside close the popup, which runs the
        // dismiss listener and removes the dimming.
        relativeWindow.setOutsideTouchable(true);
        relativeWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        //弹出时背景变暗
        backgroundAlpha(0.3f);
        //设置焦点
        relativeWindow.setFocusable(true);
        //设置居下
        relativeWindow.showAtLocation((View) findViewById(R.id.personal_main), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        //在这里添加popupwindow被盖住恢复透明度
        relativeWindow.setOnDismissListener(new poponDismissListener());
    }

    //设置背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; 1 is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Adapter that reads relativeData directly, so its row count always follows the list's current
     * contents.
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
            ViewHolder viewHolder;
            // Inflates a row and its holder only when no recycled view is given; recycled rows
            // reuse the holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_relative, null);
                viewHolder = new ViewHolder();
                viewHolder.relativeText = convertView.findViewById(R.id.relative_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.relativeText.setText(relativeData.get(position));
            // The listener is set on every bind, so a recycled row always acts on its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen name is looked up in both dictionaries; each match sets the sex
                    // text and relativeType. The female list is checked second, so a name present
                    // in both ends up female.
                    personalRole.setText(relativeData.get(position));
                    if (relationMaleBean != null) {
                        if (relationMaleBean.get_embedded() != null) {
                            for (int i = 0; i < relationMaleBean.get_embedded().getDictList().size(); i++) {
                                if (personalRole.getText().toString().equals(relationMaleBean.get_embedded().getDictList().get(i).getName())) {
                                    personalSex.setText("男");
                                    relativeType = relationMaleBean.get_embedded().getDictList().get(i).getIdentify();
                                }
                            }
                        }
                    }
                    if (relationFemaleBean != null) {
                        if (relationFemaleBean.get_embedded() != null) {
                            for (int i = 0; i < relationFemaleBean.get_embedded().getDictList().size(); i++) {
                                if (personalRole.getText().toString().equals(relationFemaleBean.get_embedded().getDictList().get(i).getName())) {
                                    personalSex.setText("女");
                                    relativeType = relationFemaleBean.get_embedded().getDictList().get(i).getIdentify();
                                }
                            }
                        }
                    }
                    // Dismissing runs poponDismissListener, which undoes the dimming.
                    relativeWindow.dismiss();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView relativeText;
        }
    }

    //弹窗关闭时恢复屏幕的背景透明度
    class poponDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Restores full window opacity whenever the role popup closes, however it was closed.
         */
        @Override
        public void onDismiss() { //在dismiss中恢复透明度
            backgroundAlpha(1f);
        }
    }

    //---------------------------------------------------------------------------------------------

    //----------------------------选择生日-------------------------
    private void selectDate() {
        // Opens a bottom date picker limited to the years 1900–2250 and starting on today.
        // Validation compares years only: a future year or a difference under 18 shows a toast and
        // opens the picker again. With mYear 2020, 2003 gives 17 and is rejected, while 2002 gives
        // 18 and is accepted, showing age 18.
        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        picker.setGravity(Gravity.BOTTOM);
        picker.setWidth(picker.getScreenWidthPixels());
        picker.setRangeStart(1900, 1, 1);
        picker.setRangeEnd(2250, 12, 31);
        picker.setSelectedItem(mYear, mMonth, mDay);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                //请认真填写您的生日
                if (mYear < Integer.valueOf(year)) {
                    ToastUtil.showToast("请认真填写您的生日！");
                    selectDate();
                } else if (mYear - Integer.valueOf(year) < 18) {
                    ToastUtil.showToast("请认真填写您的生日！");
                    selectDate();
                } else {
                    // Year, month and day are joined as the picker returns them, and this text is
                    // sent later as birth.
                    personalBirthday.setText(year + "-" + month + "-" + day);
                    personalAge.setText(String.valueOf(mYear - Integer.valueOf(year)));
                }
            }
        });
        picker.show();
    }

    //----------------------------------------------------------------------------------------------
    @SuppressLint("CheckResult")
    private void ChoiceHeadPortrait() {
        //获取读写权限
        final RxPermissions rxPermissions = new RxPermissions(this);
        // Asks for storage and camera together; request() emits one combined boolean that is true
        // only if both are granted. Matisse then opens with camera capture and a single selectable
        // item, and its result arrives under REQUEST_CODE_CHOOSE.
        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA").subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    Matisse.from(PersonalInfoActivity.this)
                            .choose(MimeType.ofAll(), false)
                            .countable(true)
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.valtabex.hp.educationchild.fileprovider"))
                            .maxSelectable(1)
                            .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_CHOOSE);
                } else {
                    Toast.makeText(PersonalInfoActivity.this, R.string.permission_request_denied, Toast.LENGTH_SHORT).show();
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
     * Request code for the Matisse picker, kept separate from the shared code 15.
     */
    private final static int REQUEST_CODE_CHOOSE = 23;

    /**
     * Handles the picker result and the results of the child screens that share code 15, which are
     * told apart by result code.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            //uri路径显示，path文件路径
            String url = null;
            String path = null;
            // Keeps the last selected item; with maxSelectable(1) there is just one. Its file path
            // is used for the upload, and its URI for display and pictureUrl.
            for (int i = 0; i < Matisse.obtainResult(data).size(); i++) {
                url = Matisse.obtainResult(data).get(i).toString();
                path = Matisse.obtainPathResult(data).get(i).toString();
            }
            final String finalUrl = url;
            final String finalPath = path;
            pictureUrl = url;
            Log.i("piv", path);
            //获取OssObjectKey并上传头像
            isUpdate = false;
            toCreateObjectKey(finalPath);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    glideUtil.attach(userIcon).injectImageWithNull(finalUrl);
                }
            });


        } else if (requestCode == NICK_SEX_REQUEST_CODE) {
            switch (resultCode) {
                // 16 means the nickname was changed, 17 the sex, 21 the constellation, and 61 the
                // certification.
                case 16:
                    //修改昵称成功
                    personalNickName.setText(data.getStringExtra("nick"));
                    break;
                case 17:
                    //修改性别成功
                    personalSex.setText(data.getStringExtra("sex"));
                    //更改家庭角色列表
                    relativeData.clear();
                    if ("男".equals(data.getStringExtra("sex"))) {
                        relativeData.add("宝宝爸");
                        relativeData.add("宝宝爷爷");
                        relativeData.add("宝宝姥爷");
                    } else {
                        relativeData.add("宝宝妈");
                        relativeData.add("宝宝奶奶");
                        relativeData.add("宝宝姥姥");
                    }
                    break;
                case 21:
                    //修改星座成功
                    personalConstellation.setText(data.getStringExtra("Constellation"));
                    // Written to ConstantInfo because the extended-info save reads the
                    // constellation from there, not from the view.
                    ConstantInfo.userConstellation = data.getStringExtra("Constellation");
                    break;
                case 61:
                    //实名认证操作，重新获取信息
                    judgeUserRealNameInfo();
                    break;
                default:
                    break;
            }
        }
    }

    //获取OssObjectKey
    private void toCreateObjectKey(final String finalPath) {
        // Asks the server for an object key with file_type 1 and the user id. The response body is
        // the key as a quoted JSON string, so the quotes are removed. The upload starts before
        // mObjectKey is set, and both happen before the upload finishes.
        Map<String, Object> map = new HashMap<>();
        map.put("file_type", 1);
        map.put("user_id", ConstantInfo.userId);
        OkHttp3Utils.getmInstance(this).doGetBodyString(BaseUrl.getOssObjectKey, map, new OkHttp3Utils.NetCallbackGetString() {
            @Override
            public void onSuccess(int code, String content) {
                if (code == 200) {
                    uploadToAliCloud(finalPath, content.replace("\"", ""));
                    mObjectKey = content.replace("\"", "");
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

        });
    }

    //将本地文件上传到阿里云OSS
    private void uploadToAliCloud(String finalPath, String objectKey) {
        // Uploads only if the file exists. The content type comes from the path suffix (xml, jpg,
        // png); other suffixes get no content type. Success sets isUpdate so the next save
        // includes the portrait. Failure only logs, which leaves isUpdate false.
        File file = new File(finalPath);
        if (file.exists()) {
            OSS oss = OssClientUtils.downPicFromOss();
            // 构造上传请求
            Log.i("KEY", objectKey);
            // ConstantInfo.bucketName gives the target bucket, and the object key doubles as the
            // portrait value the save sends.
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
                    isUpdate = true;
                    Log.i("update", result + "");
                    Log.d("PutObject", "UploadSuccess");
                    Log.d("ETag", result.getETag());
                    Log.d("RequestId", result.getRequestId());
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            });

        }

    }

    //---------------将本地图片转换成流------------------------------
    public static byte[] readStream(String imagePath) throws Exception {
        // Reads the whole file into memory in 1024-byte chunks and returns the bytes; read
        // failures are passed on to the caller.
        FileInputStream fs = new FileInputStream(imagePath);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = fs.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        fs.close();
        return outStream.toByteArray();
    }
    //-------------------------------------------------------------------
}
