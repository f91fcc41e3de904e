/*
 * Collects identity-verification data for the current user and posts it to the server. Every click
 * goes through onViewClicked. The user type and the certificate details come from other screens
 * opened with startActivityForResult, and onActivityResult stores them in fields. The region comes
 * from a bottom popup address picker. On submit, those fields and the typed detail address are put
 * in a map and posted to a URL built from ConstantInfo.userId. A 201 reply sets result 61 and
 * closes the screen, and the shared dialog is shown while the request runs.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.ywp.addresspickerlib.AddressPickerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIdentityCertificationActivity extends BaseActivity {

    @BindView(R.id.certificate_type)
    TextView certificateType;
    @BindView(R.id.certification_number)
    EditText certificationNumber;
    @BindView(R.id.certification_pic)
    TextView certificationPic;
    @BindView(R.id.face_picture)
    TextView facePicture;
    @BindView(R.id.certification_complete)
    TextView certificationComplete;
    @BindView(R.id.certification_icon)
    CircleImageView certificationIcon;
    @BindView(R.id.top_certification_name)
    TextView topCertificationName;
    @BindView(R.id.top_certification_id_num)
    TextView topCertificationIdNum;
    @BindView(R.id.rl_certification_info)
    RelativeLayout rlCertificationInfo;
    @BindView(R.id.real_name)
    EditText realName;
    @BindView(R.id.user_type)
    TextView userType;
    @BindView(R.id.license_picture)
    TextView licensePicture;
    @BindView(R.id.company_name)
    EditText companyName;
    @BindView(R.id.license_number)
    EditText licenseNumber;
    @BindView(R.id.ll_company_certification)
    LinearLayout llCompanyCertification;
    @BindView(R.id.select_area)
    TextView selectArea;
    @BindView(R.id.detail_address)
    EditText detailAddress;

    /**
     * Replaced with a new PopupWindow on every selectCityPopWindow call; the dismiss listener set
     * on it restores the window alpha.
     */
    private PopupWindow citySelectWindow;

    /**
     * 选择区域
     */
    private String mProvinceCode;
    /**
     * Region codes filled by the picker after their first two characters are dropped; they stay
     * null until a region is picked and are posted as they are.
     */
    private String mCityCode;
    private String mAreaCode;
    private String mAddress;

    /**
     * Keys returned by the certificate screen (result 31) and posted as certificateFront and
     * certificateBack; empty until that screen returns.
     */
    private String mObjectKeyPositive = "";
    private String mObjectKeyBack = "";
    /**
     * Card number and name from the certificate screen; the submit check blocks only while both
     * are still empty.
     */
    private String mMyCardNum = "";
    private String mMyCardName = "";
    //证件正反面
    private String mPositiveUrl = "";
    private String mNegativeUrl = "";

    private CustomDialog dialog;
    /**
     * Starts as "customer_type_0" in init and is switched to "customer_type_1" when the returned
     * user type is not "个人"; it is posted as userType.
     */
    private String customerType;
    /**
     * Read from the detail address field only when the submit button is pressed.
     */
    private String mDetailAddress = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_identity;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The dialog is shown by certificationIdInfo and dismissed in both network callbacks.
        dialog = new CustomDialog(this, R.style.CustomDialog);
        customerType = "customer_type_0";
    }


    @OnClick({R.id.back, R.id.user_type, R.id.certificate_type, R.id.certification_pic, R.id.face_picture, R.id.commit_apply, R.id.select_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.certification_pic:
                // Current card values go to the certificate screen so it reopens filled in;
                // request code 13 is matched with result code 31 in onActivityResult.
                Intent intent = new Intent(this, AddCertificateActivity.class);
                intent.putExtra("CardNum", mMyCardNum);
                intent.putExtra("CardName", mMyCardName);
                intent.putExtra("CardPositive", mPositiveUrl);
                intent.putExtra("CardNegative", mNegativeUrl);
                startActivityForResult(intent, 13);
                break;
            case R.id.select_area:
                selectCityPopWindow();
                break;
            case R.id.face_picture:
                break;
            case R.id.user_type:
                // Request code 12 pairs with result code 21 in onActivityResult, which returns the
                // chosen type under "userType".
                Intent intent1 = new Intent(this, ModifySexAndNickNameActivity.class);
                intent1.putExtra("modify", "userType");
                intent1.putExtra("currentRole", userType.getText().toString().trim());
                startActivityForResult(intent1, 12);
                break;
            case R.id.commit_apply:
               String realname = realName.getText().toString();
               mDetailAddress = detailAddress.getText().toString();
                // "请选择" is the placeholder text, so it still showing means no user type has been
                // chosen.
                if (userType.getText().toString().equals("请选择")) {
                    ToastUtil.showToast("请选择用户类别");
                } else if (mMyCardNum.equals("") && mMyCardName.equals("")) {
                    ToastUtil.showToast("请完善你的证件信息！");
                }
                else {
                    //实名认证
                    certificationIdInfo(mMyCardName, mMyCardNum);
                }
                break;
            default:
        }
    }


    /**
     * 选择省、市、区/县
     */
    private void selectCityPopWindow() {
        citySelectWindow = new PopupWindow();
        View convertView = LayoutInflater.from(this).inflate(R.layout.item_pop_city_select, null);
        final AddressPickerView addressView = (AddressPickerView) convertView.findViewById(R.id.apvAddress);
        citySelectWindow.setContentView(convertView);
        //设置确定按钮监听
        addressView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String province, String city, String area) {
                mAddress = address;
                selectArea.setText(address);
                selectArea.setTextColor(getResources().getColor(R.color.textColor));
                // substring(2) drops the first two characters of each code, so "ab110" becomes
                // "110"; a value shorter than two characters would throw
                // StringIndexOutOfBoundsException.
                mProvinceCode = province.substring(2, province.length());
                mCityCode = city.substring(2, city.length());
                mAreaCode = area.substring(2, area.length());
                Log.i("code", mProvinceCode + "-" + mCityCode + "-" + mAreaCode);
                // Dismissing triggers poponDismissListener, which undoes the dimming applied
                // below.
                citySelectWindow.dismiss();
            }
        });
        citySelectWindow.setWidth(MyApplication.screenWidth);
        citySelectWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        citySelectWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        citySelectWindow.setTouchable(true);
        citySelectWindow.setOutsideTouchable(true);
        citySelectWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        // Dims the activity window to 30% while the popup is open; it goes back to 1f only through
        // the dismiss listener added after showing.
        backgroundAlpha(0.3f);
        citySelectWindow.setFocusable(true);
        // Anchored to the ll_cer view and placed at the bottom-left with no offset, full screen
        // width, so it slides up from the bottom edge.
        citySelectWindow.showAtLocation((View) findViewById(R.id.ll_cer), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        citySelectWindow.setOnDismissListener(new poponDismissListener());
    }


    /**
     * Sets the alpha of the whole activity window: 1f is fully opaque and 0.3f is the dimmed state
     * used while the region popup is open.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //添加监听
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }


    /**
     * 实名认证
     */
    private void certificationIdInfo(String mRealName, String mCertificationNum) {
        // Both callbacks dismiss this dialog, so it closes whatever the outcome.
        dialog.show();
        Map map = new HashMap<>();
        map.put("certificate", mCertificationNum);
        map.put("certificateBack", mObjectKeyBack);
        map.put("certificateFront", mObjectKeyPositive);
        // The certificate type is always sent as "type_of_id_0"; the certificateType view is not
        // read.
        map.put("certificateType", "type_of_id_0");
        map.put("realname", mRealName);
        map.put("userId", ConstantInfo.userId);
        map.put("userType", customerType);
        map.put("addressStreet", mDetailAddress);
        map.put("addressProvinces", mProvinceCode);
        map.put("addressCity", mCityCode);
        map.put("addressCounty", mAreaCode);
        map.put("addressTown", mAddress);
        // The user id appears in both the URL path and the "userId" body field.
        OkHttp3Utils.getmInstance(this).doPost(BaseUrl.certificationIdInfo + ConstantInfo.userId + "/identity", map, new OkHttp3Utils.NetCallback() {

            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                dialog.dismiss();
                // Only 201 counts as success; result 61 tells the calling screen that verification
                // finished.
                if (code == 201) {
                    ToastUtil.showToast("实名认证成功！");
                    setResult(61);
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
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is handled only with its matching result code, so a cancelled or
        // different result leaves the fields unchanged.
        if (requestCode == 12 && resultCode == 21) {
            //请选择类型
            String type = data.getStringExtra("userType");
            // "个人" selects the personal type and hides the company section; any other returned
            // value shows it and selects customer_type_1.
            if (type.equals("个人")) {
                llCompanyCertification.setVisibility(View.GONE);
                customerType = "customer_type_0";
            } else {
                llCompanyCertification.setVisibility(View.VISIBLE);
                customerType = "customer_type_1";
            }
            userType.setText(type);
        } else if (requestCode == 13 && resultCode == 31) {
            //证件图片
            mObjectKeyPositive = data.getStringExtra("positivePic");
            mObjectKeyBack = data.getStringExtra("backPic");
            mMyCardNum = data.getStringExtra("cardNum");
            mMyCardName = data.getStringExtra("cardUserName");
            //证件正反面
            mPositiveUrl = data.getStringExtra("mPositiveUri");
            mNegativeUrl = data.getStringExtra("mNegativeUri");
            // The returned name and number are copied into the visible fields, and the picture row
            // then reads "已完善".
            realName.setText(mMyCardName);
            certificationNumber.setText(mMyCardNum);
            certificationPic.setText("已完善");
        }

    }


}
