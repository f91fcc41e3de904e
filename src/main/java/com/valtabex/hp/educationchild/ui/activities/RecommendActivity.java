/*
 * Runs the last sign-up screen. It collects a nickname, an optional referee number (typed into a
 * dialog or scanned from a QR code) and a home region, then registers the account, logs in and
 * loads the new user's data into the static ConstantInfo and BaseUrl fields before finishing. The
 * region comes from a one-shot AMap location fix or from an address picker popup. Both sources
 * write the shared mProvinceCode, mCityCode and mAreaCode fields that registerUser reads. The
 * network steps run as a chain: registerUser, getTokenInfo, getRegisterInfo and
 * getUserAuthorizationInfo, each started from the success callback of the one before, with a
 * progress dialog open across the chain.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.valtabex.hp.educationchild.MainActivity;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseDataService;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.OssBean;
import com.valtabex.hp.educationchild.model.UserInfoBean;
import com.valtabex.hp.educationchild.model.YwpAddressBean;
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.ui.widget.InputDialog;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.StringToDateUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ywp.addresspickerlib.AddressPickerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that ties together the location, the picker, the referee entry and the registration
 * request chain. The region code fields are shared between the location callback, the picker
 * callback and registerUser, so the last writer wins.
 */
public class RecommendActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.modify_nickName)
    EditText modifyNickName;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.hand_input_edt)
    EditText handInputEdt;
    @BindView(R.id.hand_input_referee)
    TextView handInputReferee;
    @BindView(R.id.recommend_people)
    TextView recommendPeople;
    @BindView(R.id.user_location)
    TextView userLocation;

    private String mPhone;
    private String mPassword;
    /**
     * Holds the referee number last scanned or read from handInputEdt. registerUser overwrites it
     * with the text box contents just before sending, so the box is the real source.
     */
    private String refereeNum = "";

    public CustomDialog dialog;
    public GsonBuilder gsonBuilder;
    public Gson gson;
    private OssBean ossBean;
    UserInfoBean userInfoBean;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener;
    public AMapLocationClientOption mLocationOption = null;
    @BindView(R.id.user_select_location)
    TextView userSelectLocation;
    private PopupWindow citySelectWindow;
    private YwpAddressBean mYwpAddressBean;
    /**
     * Holds the province list copied from the address asset; it stays empty if the asset can't be
     * read or parsed.
     */
    private List<YwpAddressBean.AddressItemBean> mRvData;
    private String mProvince;
    private String mCity;
    private String mCounty;
    /**
     * The area, city and province codes are kept with their first two characters removed, in the
     * same form from both the location lookup and the picker, so registerUser can send them
     * unchanged. They stay null until one of those two sources sets them.
     */
    private String mAreaCode;
    private String mCityCode;
    private String mProvinceCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        // The address data must be loaded before location starts, because the location callback
        // calls getCityAndProvinceCode, which walks mYwpAddressBean.
        initData();
        startLocation();

        dialog = new CustomDialog(this, R.style.CustomDialog);

        // The phone and password extras become the username and password of the new account. If an
        // extra is absent its field is null and is sent and stored as such.
        if (getIntent() != null) {
            mPhone = getIntent().getStringExtra("phone");
            mPassword = getIntent().getStringExtra("password");
        }

        generalTitle.setText("嗨！家人");

        modifyNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the default nickname label while the edit box has text. registerUser
                // checks this label's visibility to decide which nickname to send, so the two must
                // stay in step.
                if (s.length() > 0) {
                    nickName.setVisibility(View.GONE);
                } else {
                    nickName.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        handInputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads the bundled address.json asset into one string and parses it with Gson into
     * mYwpAddressBean. The province list is then copied into mRvData. On an IOException the text
     * read so far is still parsed.
     */
    private void initData() {
        mRvData = new ArrayList<>();
        StringBuilder jsonSB = new StringBuilder();
        BufferedReader mReader = null;
        try {
            mReader = new BufferedReader(new InputStreamReader(getAssets().open("address.json")));
            String line;
            // Lines are joined without separators. JSON doesn't need line breaks, so the parse
            // result is the same.
            while ((line = mReader.readLine()) != null) {
                jsonSB.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mReader != null) {
                try {
                    mReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i("GS", jsonSB.toString());
        Gson gson = new Gson();
        // Gson returns null for empty input, so an unreadable asset leaves mYwpAddressBean null
        // and mRvData empty.
        mYwpAddressBean = gson.fromJson(jsonSB.toString(), YwpAddressBean.class);
        if (mYwpAddressBean != null) {
            mRvData.clear();
            mRvData.addAll(mYwpAddressBean.getProvince());
        }
    }

    /**
     * Derives the city and province codes from a district code by walking two parent links in the
     * asset data. First it finds the district whose id matches areaCode1 and takes its parent as
     * mCityCode. Then it finds the city whose id matches that and takes its parent as
     * mProvinceCode. It needs mYwpAddressBean loaded. Neither loop stops at a match, so the last
     * matching entry wins. If nothing matches, the earlier code values are kept.
     */
    private void getCityAndProvinceCode(String areaCode1) {
        for (int j = 0; j < mYwpAddressBean.getDistrict().size(); j++) {
            // Ids and parent ids are compared without their first two characters; for example an
            // id "xx1234" becomes "1234" and matches an area code of "1234". Each id must
            // therefore be at least two characters long.
            String strSubstring1 = mYwpAddressBean.getDistrict().get(j).getI().substring(2, mYwpAddressBean.getDistrict().get(j).getI().length());
            if (strSubstring1.equals(areaCode1)) {
                mCityCode = mYwpAddressBean.getDistrict().get(j).getP().substring(2, mYwpAddressBean.getDistrict().get(j).getP().length());

                Log.i("青岛", mCityCode);
            }
        }

        // Runs after the district loop because it matches against the mCityCode just found. If
        // mCityCode is still null, equals(null) is false for every entry and the province code is
        // left as it was.
        for (int k = 0; k < mYwpAddressBean.getCity().size(); k++) {
            String strSubstring2 = mYwpAddressBean.getCity().get(k).getI().substring(2, mYwpAddressBean.getCity().get(k).getI().length());
            if (strSubstring2.equals(mCityCode)) {
                mProvinceCode = mYwpAddressBean.getCity().get(k).getP().substring(2, mYwpAddressBean.getCity().get(k).getP().length());

                Log.i("山东", mProvinceCode);
            }
        }
    }

    /**
     * Configures and starts a single high-accuracy AMap location request with address lookup. The
     * result arrives later in the listener, which fills the global coordinates, the location label
     * and the region codes. The client is stopped and destroyed in onDestroy.
     */
    private void startLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        amapLocation.getLatitude();//获取纬度
                        amapLocation.getLongitude();//获取经度
                        amapLocation.getAccuracy();//获取精度信息
                        // Latitude and longitude go into static ConstantInfo fields, so other
                        // screens can read this fix after this activity finishes.
                        ConstantInfo.lat = amapLocation.getLatitude();
                        ConstantInfo.lng = amapLocation.getLongitude();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(amapLocation.getTime());
                        df.format(date);//定位时间
                        amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                        amapLocation.getCountry();//国家信息
                        amapLocation.getProvince();//省信息
                        amapLocation.getCity();//城市信息
                        amapLocation.getDistrict();//城区信息

                        mProvince = amapLocation.getProvince();
                        mCity = amapLocation.getCity();
                        mCounty = amapLocation.getDistrict();

                        // Joins province, city and district with no separator, for example "A" +
                        // "B" + "C" gives "ABC". That text is both the global region text and the
                        // label shown.
                        ConstantInfo.PCAInfo = amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict();//返回省市区全部信息

                        // An empty result means the fix carried no address. In that case the
                        // picker label is shown so the user can choose a region by hand.
                        if (ConstantInfo.PCAInfo.equals("")) {
                            userSelectLocation.setVisibility(View.VISIBLE);
                            userLocation.setVisibility(View.GONE);
                        } else {
                            userSelectLocation.setVisibility(View.GONE);
                            userLocation.setVisibility(View.VISIBLE);
                            userLocation.setText(ConstantInfo.PCAInfo);
                        }

                        amapLocation.getStreet();//街道信息
                        amapLocation.getStreetNum();//街道门牌号信息
                        amapLocation.getCityCode();//城市编码
                        //获取区域编码
                        mAreaCode = amapLocation.getAdCode();
                        getCityAndProvinceCode(mAreaCode);

                        amapLocation.getAoiName();//获取当前定位点的AOI信息

                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        };
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);

        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        if (mLocationOption.isOnceLocationLatest()) {
            mLocationOption.setOnceLocationLatest(true);
        }
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);

        // Starting is asynchronous: the listener fires later, after init has returned.
        mLocationClient.startLocation();

        if (userLocation.getText().toString().equals("江苏省-南京市-钟楼区")) {
            userSelectLocation.setVisibility(View.VISIBLE);
            userLocation.setVisibility(View.GONE);
        }
    }

    private void getParentCityCode(String areaCode1) {

    }

    /**
     * Asks the server for the details of cityCode and, on a 200 reply, sets mProvinceCode from its
     * "pCode" field. Failures and other status codes leave the code unchanged.
     */
    private void getParentProvinceCode(String cityCode) {
        OkHttp3Utils.getmInstance(RecommendActivity.this).doGet(BaseUrl.getPCACode + cityCode + "/details", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    try {
                        mProvinceCode = content.getString("pCode");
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows a success toast only when the location permission request, identified by
        // MainActivity's request code, has its first result granted.
        if (requestCode == MainActivity.WRITE_COARSE_LOCATION_REQUEST_CODE
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showToast("授权成功");
        }
    }

    @OnClick({R.id.back, R.id.qr_code_scan, R.id.hand_input_referee, R.id.next_step, R.id.rl_select_city, R.id.user_location})
    public void onViewClicked(View view) {
        // Handles all clicks bound by ButterKnife: back, QR scan, manual referee entry, next step
        // and the city selector.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.qr_code_scan:
                // Opens ScanActivity for QR codes with camera 0. The result comes back through
                // onActivityResult, which puts the scanned text into handInputEdt.
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
                integrator.setCaptureActivity(ScanActivity.class);
                integrator.setPrompt("请扫描");
                integrator.setCameraId(0);
                integrator.setBarcodeImageEnabled(true);
                integrator.initiateScan();
                break;
            case R.id.hand_input_referee:
                handInputNumber();
                break;
            case R.id.next_step:
                String number = handInputEdt.getText().toString().trim();
                // Checks the referee number before registering. An empty box is allowed, and so is
                // any number starting with "137", such as "1375"; anything else, such as "2001",
                // only shows a toast.
                if (number.equals("")) {
                    registerUser();
                } else {
                    if (number.startsWith("137")) {
                        registerUser();
                    } else {
                        ToastUtil.showToast("您输入的学号不对，请重新输入！");
                    }
                }
                break;
            case R.id.rl_select_city:
                selectCityPopWindow();
                break;
            case R.id.user_location:
                break;
            case R.id.user_select_location:
                break;
        }
    }

    /*
    选择城市
     */
    private void selectCityPopWindow() {
        // Builds a full-width bottom popup around an AddressPickerView. It dims the window while
        // open and writes the chosen region into the labels and code fields on confirm.
        citySelectWindow = new PopupWindow();
        View convertView = LayoutInflater.from(this).inflate(R.layout.item_pop_city_select, null);
        AddressPickerView addressView = (AddressPickerView) convertView.findViewById(R.id.apvAddress);
        citySelectWindow.setContentView(convertView);

        addressView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String provinceCity, String provinceCode, String cityCode, String areaCode) {
                // After a manual choice the picker label replaces the located label. registerUser
                // reads whichever label is visible as the registration point.
                userLocation.setVisibility(View.GONE);
                userSelectLocation.setVisibility(View.VISIBLE);
                userSelectLocation.setText(provinceCity);

                // The picker's codes have their first two characters stripped, the same as the
                // asset ids in getCityAndProvinceCode, so both sources give matching code formats.
                mProvinceCode = provinceCode.substring(2, provinceCode.length());
                mCityCode = cityCode.substring(2, cityCode.length());
                mAreaCode = areaCode.substring(2, areaCode.length());

                Log.i("code", mProvinceCode + "-" + mCityCode + "-" + mAreaCode);

                citySelectWindow.dismiss();
            }
        });

        citySelectWindow.setWidth(MyApplication.screenWidth);
        citySelectWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        citySelectWindow.setBackgroundDrawable(new ColorDrawable(0000000000));
        //设置PopupWindow是否能响应触摸事件
        citySelectWindow.setTouchable(true);
        // 设置PopupWindow是否响应外部点击，为true，则点击PopupWindow外消失
        citySelectWindow.setOutsideTouchable(true);
        // 设置popWindow的显示和消失动画
        citySelectWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        // 设置背景颜色变暗
        backgroundAlpha(0.3f);
        // Being focusable and outside-touchable lets a tap outside or the back key dismiss the
        // popup, and that dismissal also triggers the alpha reset.
        citySelectWindow.setFocusable(true);
        //显示在Activity底部
        citySelectWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // 设置PopupWindow退出监听
        citySelectWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Resets the window alpha to fully opaque when the city popup is dismissed, undoing the
     * dimming from selectCityPopWindow.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    //改变窗口背景透明度

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Shows a one-line input dialog for the referee number. On confirm, the clicked view's tag
     * string is shown in recommendPeople and copied into handInputEdt, where next_step checks it
     * and registerUser sends it.
     */
    private void handInputNumber() {
        new InputDialog.Builder(RecommendActivity.this)
                .setTitle("温馨提示")
                .setHint("请输入推荐人学号")
                .setLines(1)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recommendPeople.setText("推荐人：   " + v.getTag().toString());
                        handInputEdt.setText(v.getTag().toString());
                    }
                }).setNegativeButton("取消", null)
                .show();
    }

    /**
     * Opens the progress dialog and posts the registration form. On a 201 reply it saves the
     * credentials and region codes, both in ConstantInfo and in shared preferences, and starts
     * login. On any other result it dismisses the dialog. Most profile fields are sent empty.
     */
    private void registerUser() {
        dialog.show();
        refereeNum = handInputEdt.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("appIdentity", "");
        map.put("appLevel", "");
        map.put("appRank", "");
        map.put("appRole", "");
        map.put("birth", "");
        map.put("birthOpen", "");
        map.put("email", "");
        map.put("familyRole", "");
        // The default label is visible only while the edit box is empty, so this sends the default
        // nickname unless the user typed one.
        if (nickName.getVisibility() == View.VISIBLE)
            map.put("nickname", nickName.getText().toString());
        else map.put("nickname", modifyNickName.getText().toString());
        map.put("password", mPassword);
        map.put("portrait", "");
        map.put("qrCode", "");
        map.put("recentlyPoint", "");
        map.put("referee", refereeNum);
        map.put("registerIp", "");

        map.put("country", "100000");
        // Both branches send the same three codes; only the registration point text differs, taken
        // from whichever location label is visible.
        if (userLocation.getVisibility() == View.VISIBLE) {
            map.put("registerPoint", userLocation.getText().toString());
            map.put("provinces", mProvinceCode);
            map.put("city", mCityCode);
            map.put("county", mAreaCode);
        } else {
            map.put("registerPoint", userSelectLocation.getText().toString());
            map.put("provinces", mProvinceCode);
            map.put("city", mCityCode);
            map.put("county", mAreaCode);
        }

        map.put("sex", "");
        map.put("userStatus", "account_status_0");
        map.put("username", mPhone);

        OkHttp3Utils.getmInstance(RecommendActivity.this).doPostCreateUser(BaseUrl.toRegisterAccount, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeader) {
                // 201 means the account was created. The dialog stays open because the login and
                // profile requests that follow keep using it.
                if (code == 201) {
                    int length = responseHeader.size();
                    for (int i = 0; i < length; i++) {
                        String key = responseHeader.name(i);
                        if (key.equals("Location")) {
                            responseHeader.get(key);
                        }
                    }

                    ConstantInfo.userIcon = "";
                    ConstantInfo.userPhone = mPhone;
                    ConstantInfo.userPassword = mPassword;
                    ConstantInfo.provinceCode = mProvinceCode;
                    ConstantInfo.cityCode = mCityCode;
                    ConstantInfo.areaCode = mAreaCode;
                    // commit writes synchronously, so the phone, password and region codes are on
                    // disk before the login request starts.
                    SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                    editor.putString("editPhone", mPhone);
                    editor.putString("userPassword", mPassword);
                    editor.putString("provinceCode", mProvinceCode);
                    editor.putString("cityCode", mCityCode);
                    editor.putString("countyCode", mAreaCode);
                    editor.commit();

                    ToastUtil.showToast("注册成功！");
                    // Continues the chain by logging in with the same phone and password just
                    // registered.
                    getTokenInfo(mPhone, mPassword);
                } else if (code == 500) {
                    try {
                        int type = content.getInt("code");
                        String msg = content.getString("message");
                        if (type == 710) {
                            ToastUtil.showToast(msg);
                        } else {
                            ToastUtil.showToast("注册失败！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast("注册失败！");
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Logs in with the username and password as query data. On a 200 reply it stores the user id,
     * token and random key globally, then loads the basic profile. A 500 reply shows the server
     * message.
     */
    private void getTokenInfo(String editPhone, String userPassword) {
        Map<String, Object> map1 = new HashMap<>();
        map1.put("username", editPhone);
        map1.put("password", userPassword);

        OkHttp3Utils.getmInstance(RecommendActivity.this).doGetNoToken(BaseUrl.certificationLogin, map1, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    try {
                        ConstantInfo.userId = content.getString("userId");
                        ConstantInfo.userToken = content.getString("token");
                        ConstantInfo.randomKey = content.getString("randomKey");
                        // The profile URL is built from the user id just received, so this call
                        // must come after the id is stored.
                        getRegisterInfo(BaseUrl.getUserMainInfo + ConstantInfo.userId + "/basic");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (code == 500) {
                    try {
                        content.getInt("code");
                        String msg = content.getString("message");
                        ToastUtil.showToast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                dialog.dismiss();
                ToastUtil.showToast("登录失败！");
            }
        });
    }

    /**
     * Loads the user's basic profile from infoUrl and copies its fields into ConstantInfo. It then
     * asks for storage credentials. A non-200 reply or a failure closes the dialog with an error
     * toast.
     */
    private void getRegisterInfo(String infoUrl) {
        OkHttp3Utils.getmInstance(RecommendActivity.this).doGet(infoUrl, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    userInfoBean = BaseDataService.getUserInfo(content);
                    ConstantInfo.userId = String.valueOf(userInfoBean.getId());
                    ConstantInfo.nickName = userInfoBean.getNickname();
                    ConstantInfo.babyForName = userInfoBean.getBabyForName();
                    ConstantInfo.userNo = String.valueOf(userInfoBean.getUserNo());
                    ConstantInfo.userSex = userInfoBean.getSex();
                    ConstantInfo.familyRole = userInfoBean.getFamilyRole();
                    ConstantInfo.userBirth = userInfoBean.getBirth();
                    ConstantInfo.registerTime = userInfoBean.getCreatetime();
                    ConstantInfo.registerArea = userInfoBean.getRegisterPoint();
                    ConstantInfo.userEmail = userInfoBean.getEmail();
                    ConstantInfo.slevel = userInfoBean.getSlevel() + "";
                    ConstantInfo.plevel = userInfoBean.getPlevel() + "";
                    ConstantInfo.appIdentity = userInfoBean.getAppIdentity() + "";
                    ConstantInfo.appIdentityName = userInfoBean.getAppIdentityName() + "";
                    // && binds tighter than ||, so this reads "1" OR ("0" AND returnflag 1). For
                    // example "0" with returnflag 1 gives "1", while "0" with returnflag 0 gives
                    // "0".
                    if ("1".equals(userInfoBean.getOriginalUser())
                            || "0".equals(userInfoBean.getOriginalUser())
                            && (userInfoBean.getReturnflag() == 1)) {
                        ConstantInfo.originalUser = "1";
                    } else {
                        ConstantInfo.originalUser = "0";
                    }

                    ConstantInfo.nextBuyCard = true;

                    ConstantInfo.whenSmallBaby = true;

                    // Passes the id re-read from the profile, which replaces the one stored at
                    // login.
                    getUserAuthorizationInfo(ConstantInfo.userId);
                } else {
                    dialog.dismiss();
                    ToastUtil.showToast("获取用户信息失败！");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                dialog.dismiss();
                ToastUtil.showToast("获取用户信息失败！");
            }
        });
    }

    /**
     * Fetches storage access credentials for the user and copies them into ConstantInfo and the
     * BaseUrl bucket URLs. This is the last step of the registration chain and it always ends the
     * activity on success.
     */
    private void getUserAuthorizationInfo(String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", Long.valueOf(userId));

        OkHttp3Utils.getmInstance(RecommendActivity.this).doGetNoToken(BaseUrl.getStsAccreditInfo, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // The dialog is closed first because this callback ends the chain on every success
                // path.
                dialog.dismiss();
                ossBean = BaseDataService.getOssInfo(content);
                if (code == 200) {
                    ConstantInfo.AccessKeyId = ossBean.getAccessKeyId();
                    ConstantInfo.SecretKeyId = ossBean.getAccessKeySecret();
                    ConstantInfo.SecurityToken = ossBean.getSecurityToken();
                    ConstantInfo.bucketName = ossBean.getBucketName();
                    BaseUrl.followUrl = ossBean.getExtentBucketUrl();
                    BaseUrl.dynamicUrl = ossBean.getMainBucketUrl();
                }
                // The expiration time is parsed even when the reply code isn't 200, as long as the
                // parsed bean has one.
                if (ossBean.getExpiration() != null) {
                    ConstantInfo.expirationTime = StringToDateUtils.beDate(ossBean.getExpiration());
                }
                // Only a user flagged as "newUser" is sent on to BabyAskActivity; in every other
                // case the screen just closes.
                if (ConstantInfo.newOldUser.equals("newUser")) {
                    Intent intent = new Intent(RecommendActivity.this, BabyAskActivity.class);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "扫码取消！", Toast.LENGTH_LONG).show();
            } else {
                refereeNum = result.getContents();
                handInputEdt.setText(refereeNum);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
