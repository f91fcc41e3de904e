/*
 * Signs a user in with a phone number and password, then fills the shared static state in
 * ConstantInfo and BaseUrl through a chain of network calls. toLogin stores the id, token and
 * randomKey in memory and in shared preferences, and then starts getUserInfo. On success,
 * getUserInfo copies the profile and starts getUserAuthorizationInfo. That last call loads the OSS
 * storage credentials, resolves the avatar URL and decides how the screen closes. Each step starts
 * only from the previous step's success callback, so later steps can read userInfoBean,
 * ConstantInfo.mUserId and bucketName set earlier. The input fields share one TextWatcher that
 * moves focus, and one click handler covers login, showing the password, registering and password
 * recovery.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.MainActivity;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseDataService;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.FollowListBean;
import com.valtabex.hp.educationchild.model.OssBean;
import com.valtabex.hp.educationchild.model.UserAllBooksBean;
import com.valtabex.hp.educationchild.model.UserInfoBean;
import com.valtabex.hp.educationchild.utils.CheckInternetUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.StringToDateUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.input_phone)
    EditText inputPhone;
    @BindView(R.id.input_password)
    EditText inputPassword;
    @BindView(R.id.login_look_password)
    ImageView loginLookPassword;
    /**
     * Read from the "whichPage" extra in init. Only the value "modifyPass" changes the last step
     * of the login chain, which then opens MainActivity instead of finishing with result 121.
     */
    private String mWhichPage;

    /**
     * True while the password is shown as plain text. It flips on each tap of the eye icon and
     * picks the icon and transformation for the next tap.
     */
    private boolean eyeOpen = false;
    private SharedPreferences sharedPreferences;
    private Gson gson;
    private GsonBuilder gsonBuilder;
    private OssBean ossBean;
    /**
     * Set by getUserInfo and read again in getUserAuthorizationInfo for the portrait, so the
     * profile call must succeed before the credentials call runs.
     */
    private UserInfoBean userInfoBean;
    private FollowListBean followListBean;
    private UserAllBooksBean allBooksBean;

    /**
     * On API 21 and above this lays the content out under a transparent status bar before
     * returning the layout id.
     */
    @Override
    protected int getLayoutId() {
        //设置沉浸式
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // This Gson instance parses the bodies in getReadPlans and getUserTextBookData.
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        if (getIntent() != null) {
            mWhichPage = getIntent().getStringExtra("whichPage");
        }

        // Both fields share the same watcher, so its callback cannot tell which field changed and
        // checks focus instead.
        inputPhone.addTextChangedListener(tw);
        inputPassword.addTextChangedListener(tw);
    }


    TextWatcher tw = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The check fires when the text is exactly 11 characters. Typing the 11th digit of the
            // phone number moves focus to the password field, and an 11-character password drops
            // focus entirely. A 12th character does not fire again, but deleting back to 11 does.
            if (editable.toString().length() == 11) {
                if (inputPhone.isFocused()) {
                    inputPhone.clearFocus();
                    inputPassword.requestFocus();
                } else if (inputPassword.isFocused()) {
                    inputPassword.clearFocus();
                }
            }
        }
    };


    @OnClick({R.id.login_btn, R.id.login_look_password, R.id.register_btn, R.id.text_forget_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                // Only completely empty fields are rejected. A value made only of spaces still
                // goes to toLogin.
                if (inputPhone.getText().toString().equals("") || inputPassword.getText().toString().equals("")) {
                    ToastUtil.showToast("用户名或密码不能为空！");
                } else {
                    // No request is sent without a network connection. The user only sees the
                    // toast.
                    if (CheckInternetUtil.isEnable()) {
                        toLogin(inputPhone.getText().toString(), inputPassword.getText().toString());
                    } else {
                        ToastUtil.showToast("请检查您的网络是否可用！");
                    }
                }
                break;
            case R.id.login_look_password:
                if (eyeOpen) {
                    inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance()); //改回原本隐藏密码的原始格式
                    // Changing the transformation method can move the cursor, so the selection is
                    // put back at the end of the text in both branches.
                    inputPassword.setSelection(inputPassword.getText().toString().length());
                    loginLookPassword.setImageResource(R.mipmap.new_login_look);
                    eyeOpen = false;
                } else {
                    inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //显示密码
                    inputPassword.setSelection(inputPassword.getText().toString().length());
                    loginLookPassword.setImageResource(R.mipmap.login_eye_open);
                    eyeOpen = true;
                }
                break;
            case R.id.register_btn:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // The global newOldUser is set before the register screen opens. Calling finish
                // removes this screen from the back stack, while the forgot-password path keeps it
                // open underneath.
                ConstantInfo.newOldUser = "newUser";
                startActivity(intent);
                finish();
                break;
            case R.id.text_forget_pass:
                Intent intent1 = new Intent(LoginActivity.this, ForgetPassActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Sends the credentials as the "username" and "password" map entries through doGetNoToken,
     * since no token exists yet. A 200 response stores the session and starts getUserInfo. A 500
     * response shows the server's own message.
     */
    private void toLogin(final String phoneNum, final String password) {
        Map<String, String> map = new HashMap<>();
        map.put("username", phoneNum);
        map.put("password", password);
        OkHttp3Utils.getmInstance(LoginActivity.this).doGetNoToken(BaseUrl.certificationLogin, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    try {
                        // getString throws JSONException if a key is missing. The remaining
                        // assignments, the preference write and getUserInfo are then skipped, but
                        // the fields assigned before the missing key keep their new values.
                        ConstantInfo.mUserId = content.getString("userId");
                        ConstantInfo.userPhone = phoneNum;
                        ConstantInfo.userPassword = password;
                        ConstantInfo.userToken = content.getString("token");
                        ConstantInfo.randomKey = content.getString("randomKey");

                        // The phone number, password, token and randomKey are saved with commit,
                        // which writes synchronously before the next step starts.
                        SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                        editor.putString("editPhone", phoneNum);
                        editor.putString("userPassword", password);
                        editor.putString("userToken", content.getString("token"));
                        editor.putString("randomKey", content.getString("randomKey"));
                        editor.commit();
                        getUserInfo(ConstantInfo.mUserId);
                        ToastUtil.showToast("登陆成功");
                        ConstantInfo.whenSplashUserInfo = true;
                        ConstantInfo.whenSplash = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (code == 500) {
                    try {
                        // A 500 body carries its own numeric code and message. Code 613 is
                        // replaced with a fixed prompt to activate the account elsewhere, and any
                        // other code shows the server message as it is.
                        int type = content.getInt("code");
                        String msg = content.getString("message");
                        if (type == 613) {
                            ToastUtil.showToast("请到传承易家小程序参与老用户认证激活账号!");
                        } else {
                            ToastUtil.showToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    /**
     * Requests the basic profile at getUserMainInfo + userId + "/basic"; for example, id "42"
     * gives ".../42/basic". Only a 200 response copies the fields and continues the chain.
     */
    private void getUserInfo(String userId) {
        OkHttp3Utils.getmInstance(LoginActivity.this).doGet(BaseUrl.getUserMainInfo + userId + "/basic", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    userInfoBean = BaseDataService.getUserInfo(content);
                    ConstantInfo.userNo = String.valueOf(userInfoBean.getUserNo());
                    // A null nickname leaves ConstantInfo.nickName unchanged. An empty nickname
                    // falls back to the WeChat name, and any other value is used as it is.
                    if (userInfoBean.getNickname() != null) {
                        if (userInfoBean.getNickname().equals("")) {
                            ConstantInfo.nickName = userInfoBean.getWechatName();
                        } else {
                            ConstantInfo.nickName = userInfoBean.getNickname();
                        }
                    }
                    ConstantInfo.babyForName = userInfoBean.getBabyForName();
                    ConstantInfo.userSex = userInfoBean.getSex();

                    ConstantInfo.familyRole = userInfoBean.getFamilyRole();
                    ConstantInfo.userBirth = userInfoBean.getBirth();
                    ConstantInfo.registerTime = userInfoBean.getCreatetime();
                    ConstantInfo.registerArea = userInfoBean.getRegisterPoint();
                    ConstantInfo.userEmail = userInfoBean.getEmail();
                    // Appending "" turns the value into a String. A null reference would become
                    // the text "null".
                    ConstantInfo.slevel = userInfoBean.getSlevel() + "";
                    ConstantInfo.plevel = userInfoBean.getPlevel() + "";

                    ConstantInfo.appIdentity = userInfoBean.getAppIdentity() + "";
                    ConstantInfo.appIdentityName = userInfoBean.getAppIdentityName() + "";

                    // A user counts as original ("1") when the flag is "1", or when it is "0" and
                    // returnflag is 1. For example, "0" with returnflag 1 gives "1", "0" with 0
                    // gives "0", and a null flag gives "0".
                    if ("1".equals(userInfoBean.getOriginalUser()) || ("0".equals(userInfoBean.getOriginalUser()) && userInfoBean.getReturnflag() == 1)) {
                        ConstantInfo.originalUser = "1";
                    } else {
                        ConstantInfo.originalUser = "0";
                    }

                    ConstantInfo.provinceCode = userInfoBean.getProvinces();
                    ConstantInfo.cityCode = userInfoBean.getCity();
                    ConstantInfo.areaCode = userInfoBean.getCounty();

                    ConstantInfo.whenSmallBaby = true;
                    ConstantInfo.nextBuyCard = true;

                    ConstantInfo.updateOssRefresh = true;
                    // Passes the same id on, so the credentials call always follows a successful
                    // profile load.
                    getUserAuthorizationInfo(userId);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    /**
     * Fetches temporary OSS credentials for the user. The id is sent as a Long, so Long.valueOf
     * throws NumberFormatException if the id is not numeric.
     */
    private void getUserAuthorizationInfo(String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", Long.valueOf(userId));
        OkHttp3Utils.getmInstance(LoginActivity.this).doGetNoToken(BaseUrl.getStsAccreditInfo, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // The body is parsed before the status is checked. Credentials and bucket URLs are
                // copied only on 200, but the expiration, avatar and closing logic below run for
                // any code.
                ossBean = BaseDataService.getOssInfo(content);
                if (code == 200) {
                    ConstantInfo.AccessKeyId = ossBean.getAccessKeyId();
                    ConstantInfo.SecretKeyId = ossBean.getAccessKeySecret();
                    ConstantInfo.SecurityToken = ossBean.getSecurityToken();
                    ConstantInfo.bucketName = ossBean.getBucketName();

                    BaseUrl.followUrl = ossBean.getExtentBucketUrl();
                    BaseUrl.dynamicUrl = ossBean.getMainBucketUrl();
                }
                if (ossBean.getExpiration() != null) {
                    ConstantInfo.expirationTime = StringToDateUtils.beDate(ossBean.getExpiration());
                }
                Log.i("OSSClient", ConstantInfo.AccessKeyId + "---");
                //设置最后显示头像
                if (userInfoBean.getPortrait() != null && !userInfoBean.getPortrait().equals("")) {
                    if (userInfoBean.getPortrait().startsWith("http")) {
                        ConstantInfo.userIcon = userInfoBean.getPortrait();
                    } else {
                        OSSClient oss = OssClientUtils.downPicFromOss();
                        try {
                            String imgUrl = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, userInfoBean.getPortrait(), 1800);
                            ConstantInfo.userIcon = imgUrl;
                        } catch (ClientException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.i("DDD", ossBean.getAccessKeyId() + ConstantInfo.userIcon);
                Log.i("MMM", ConstantInfo.userIcon);

                // In the "modifyPass" branch, 206 stays as the result and this screen stays open
                // behind MainActivity. In every other case a later setResult(121) replaces it
                // before finish.
                setResult(206);
                if (mWhichPage != null && mWhichPage.equals("modifyPass")) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    // Both branches finish with 121 and copy mUserId into userId. Only the branch
                    // for users who are not original also clears ifLoginNoResume.
                    if (ConstantInfo.originalUser.equals("1")) {
                        setResult(121);
                        ConstantInfo.userId = ConstantInfo.mUserId;
                        finish();

                    } else {
                        setResult(121);
                        ConstantInfo.ifLoginNoResume = false;
                        ConstantInfo.userId = ConstantInfo.mUserId;
                        finish();
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    /**
     * Asks for the first page of 10 read plans. If the body has an _embedded part, login ends with
     * 121. Otherwise BabyAskActivity opens with request code 120, and its answer arrives in
     * onActivityResult.
     */
    private void getReadPlans() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("size", 10);
        OkHttp3Utils.getmInstance(LoginActivity.this).doGet(BaseUrl.getFollowReadPlans + ConstantInfo.mUserId + "?", map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    followListBean = gson.fromJson(content.toString(), FollowListBean.class);
                    if (followListBean != null&&followListBean.get_embedded()!=null) {
                        ConstantInfo.userId = ConstantInfo.mUserId;
                        setResult(121);
                        finish();
                    } else {
                        Intent intent1 = new Intent(LoginActivity.this, BabyAskActivity.class);
                        startActivityForResult(intent1, 120);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    /**
     * If the book list has an _embedded part, this moves on to getReadPlans. A 500 response whose
     * body code is 781 ends login with 121, and other responses leave the screen open.
     */
    private void getUserTextBookData() {
        OkHttp3Utils.getmInstance(LoginActivity.this).doGet(BaseUrl.getUserAllBooks + ConstantInfo.mUserId + "/read-book", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    allBooksBean = gson.fromJson(content.toString(), UserAllBooksBean.class);
                    if (allBooksBean.get_embedded() != null) {
                        getReadPlans();
                    }
                } else {
                    try {
                        if (code == 500 && content.getInt("code") == 781) {
                            setResult(121);
                            ConstantInfo.userId = ConstantInfo.mUserId;
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    /**
     * Only request 120 returning 121 completes the login here. Any other result leaves this screen
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == 121) {
            ConstantInfo.userId = ConstantInfo.mUserId;
            setResult(121);
            finish();
        }
    }
}
