/*
 * Form screen that adds a new delivery address or edits an existing one. `init` installs emoji
 * input filters on the name and detail fields. When launched with type `"editType"`, `init` also
 * fills the form from intent extras, including the address id and region codes. The area row opens
 * a popup `AddressPickerView` whose confirm callback stores the region codes and the displayed
 * area text. Saving validates every field and the phone pattern, then either patches the existing
 * address or posts a new one. The choice depends on the title text that `init` set.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.ui.widget.CustomDialogTwo;
import com.valtabex.hp.educationchild.utils.FilterEmojUtils;
import com.valtabex.hp.educationchild.utils.KeyboardUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.ywp.addresspickerlib.AddressPickerView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewAddressActivity extends BaseActivity {


    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.detail_address)
    EditText detailAddress;
    @BindView(R.id.check_set_default)
    CheckBox checkSetDefault;
    @BindView(R.id.select_area)
    TextView selectArea;
    private String mProvince;
    private String mCity;
    private String mArea;
    private PopupWindow citySelectWindow;
    @BindView(R.id.address_title)
    TextView addressTitle;
    /**
     * Filled only in edit mode, from the `"userAddressId"` extra, and used in the patch path.
     */
    private long addressId;
    /**
     * Region codes sent with both requests. In add mode they stay null until the picker confirms a
     * selection.
     */
    private String mProvinceCode;
    private String mCityCode;
    private String mAreaCode;
    private CustomDialogTwo dialogTwo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // `setFilters` replaces the field's filter array, so the emoji filter is the only input
        // filter on these two fields.
        editName.setFilters(new InputFilter[]{FilterEmojUtils.toFliter() });//控制表情符号的输入
        detailAddress.setFilters(new InputFilter[]{FilterEmojUtils.toFliter()});

        dialogTwo=new CustomDialogTwo(this,R.style.CustomDialog);

        // Edit mode is selected by the `"type"` extra. Any other value leaves the form empty with
        // the default title.
        if (getIntent()!=null&&getIntent().getStringExtra("type").equals("editType")){//编辑地址
            addressTitle.setText("修改地址");
            editName.setText(getIntent().getStringExtra("name"));
            editPhone.setText(getIntent().getStringExtra("phone"));
            selectArea.setText(getIntent().getStringExtra("address"));
            detailAddress.setText(getIntent().getStringExtra("detailAddress"));
            // The default flag arrives as a string: `"1"` checks the box, and any other value
            // unchecks it.
            if (getIntent().getStringExtra("isDefault").equals("1")){
                checkSetDefault.setChecked(true);
            }else {
                checkSetDefault.setChecked(false);
            }
            // Falls back to 0 when the extra is absent.
            addressId=getIntent().getLongExtra("userAddressId",0);
            mProvinceCode=getIntent().getStringExtra("province");
            mCityCode=getIntent().getStringExtra("city");
            mAreaCode=getIntent().getStringExtra("area");
        }
    }

    @OnClick({R.id.back, R.id.select_area, R.id.save_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_area:
                KeyboardUtils.toggleSoftInput(editPhone);
                selectCityPopWindow();
                break;
            case R.id.save_address:
                String userName=editName.getText().toString();
                String userPhone=editPhone.getText().toString();
                String userArea=selectArea.getText().toString();
                String userDetailAddress=detailAddress.getText().toString();
                // Uses the same `"1"`/`"0"` strings that `init` reads back in edit mode.
                String isDefault="";
                if (checkSetDefault.isChecked()){
                    isDefault="1";
                }else {
                    isDefault="0";
                }
                // The checks run in form order, so only the first missing field is reported.
                if (TextUtils.isEmpty(userName)){
                    ToastUtil.showToast("请输入收货人姓名！");
                    return;
                }
                if (TextUtils.isEmpty(userPhone)){
                    ToastUtil.showToast("请输入收货人联系方式！");
                    return;
                }
                // The area row still shows its placeholder text when no region has been picked.
                if (userArea.equals("请选择")){
                    ToastUtil.showToast("请输入收货人所在地区！");
                    return;
                }
                if (TextUtils.isEmpty(userDetailAddress)){
                    ToastUtil.showToast("请输入收货人详细地址！");
                    return;
                }
                if (isMobile(userPhone)){
                    // The mode is chosen by comparing the title with the text `init` sets in edit
                    // mode, so the two strings must stay identical.
                    if (addressTitle.getText().toString().equals("修改地址")){
                        modifyAddress(userName,userPhone,userDetailAddress,isDefault);
                    }else {
                        saveAddress(userName,userPhone,userDetailAddress,isDefault);
                    }

                }else {
                    ToastUtil.showToast("请输入合法的手机号！");
                    return;
                }

                break;
        }
    }
    /**
     * Accepts exactly 11 characters: a 1, a digit from 3 to 9, then nine
     * digits. For example, "13812345678" passes, "12812345678" fails on the second digit, and a
     * 10-digit number fails on length.
     */
    public static boolean isMobile(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        p = Pattern.compile("^[1][3-9][0-9]{9}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }
    private void selectCityPopWindow() {
        // A new popup and picker are inflated on every tap of the area row.
        citySelectWindow=new PopupWindow();

        View convertView=LayoutInflater.from(this).inflate(R.layout.item_pop_city_select,null);
        final AddressPickerView addressView=(AddressPickerView)convertView.findViewById(R.id.apvAddress);
        citySelectWindow.setContentView(convertView);
        addressView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String provinceCode, String cityCode, String districtCode) {
                selectArea.setText(address);
                selectArea.setTextColor(getResources().getColor(R.color.textColor));
                // Each code loses its first two characters. For example, `"AB1234"` becomes
                // `"1234"`. A code shorter than two characters would throw
                // `StringIndexOutOfBoundsException`.
                mProvinceCode=provinceCode.substring(2,provinceCode.length());
                mCityCode=cityCode.substring(2,cityCode.length());
                mAreaCode=districtCode.substring(2,districtCode.length());
                Log.i("code",mProvinceCode+"-"+mCityCode+"-"+mAreaCode);
                citySelectWindow.dismiss();
            }
        });

        citySelectWindow.setWidth(MyApplication.screenWidth);
        citySelectWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable is set on the popup window.
        citySelectWindow.setBackgroundDrawable(new ColorDrawable(0));
        citySelectWindow.setTouchable(true);
        citySelectWindow.setOutsideTouchable(true);
        citySelectWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        // Dims the activity to 30% alpha while the picker is open. The dismiss listener restores
        // it to 1.
        backgroundAlpha(0.3f);
        // Focusable so the popup takes touches and key events instead of the activity underneath.
        citySelectWindow.setFocusable(true);
        // Anchored to the `pop_main` view and placed at the bottom-left with no offset.
        citySelectWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.BOTTOM | Gravity.LEFT, 0, 0);

        // Every dismissal, whether from an outside touch, the back key or the confirm callback,
        // goes through this listener and restores the alpha.
        citySelectWindow.setOnDismissListener(new poponDismissListener());
    }


    class poponDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Changing the alpha attribute of the activity's own window fades the whole screen behind the
     * popup.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void modifyAddress(String userName, String userPhone, String userDetailAddress,String isDefault) {
        // The progress dialog is dismissed on every callback path, both success and failure.
        dialogTwo.show();
        Map<String,Object>map=new HashMap();
        map.put("receiver",userName);
        map.put("phone",userPhone);
        map.put("addressProvinces",mProvinceCode);
        map.put("addressCity",mCityCode);
        map.put("addressCounty",mAreaCode);
        // `location` carries the human-readable area text shown in the row, alongside the numeric
        // region codes.
        map.put("location",selectArea.getText().toString());
        map.put("addressStreet",userDetailAddress);
        map.put("userId", ConstantInfo.userId);
        map.put("isDefault",isDefault);
        // Timestamps are sent as empty strings in both the modify and add requests.
        map.put("createtime","");
        map.put("updatetime","");
        // A patch to a path containing the address id. Only 204 counts as success, and a 500 shows
        // the server's message.
        OkHttp3Utils.getmInstance(this).doBodyPatch(BaseUrl.modifyAddress+addressId+"/addresses",map,new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content,Headers responseHeaders) {
                dialogTwo.dismiss();
                if(code==204){
                    ToastUtil.showToast("修改地址成功！");
                    finish();
                }else if (code==500){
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
     * Unlike `modifyAddress`, this method shows no progress dialog.
     */
    private void saveAddress(String userName, String userPhone, String detailAddress,String isDefault) {
        Map<String,Object>map=new HashMap();
        map.put("receiver",userName);
        map.put("phone",userPhone);
        map.put("addressProvinces",mProvinceCode);
        map.put("addressCity",mCityCode);
        map.put("addressCounty",mAreaCode);
        map.put("location",selectArea.getText().toString());
        map.put("addressStreet",detailAddress);
        map.put("userId", ConstantInfo.userId);
        map.put("isDefault",isDefault);
        map.put("createtime","");
        map.put("updatetime","");
        // The path is built from the user id. Any response other than 201, or a failure, shows the
        // same failure toast.
        OkHttp3Utils.getmInstance(this).doPost(BaseUrl.addNewAddress+ConstantInfo.userId+"/addresses",map,new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content,Headers responseHeaders) {
                if (code== 201){
                    ToastUtil.showToast("新增地址成功！");
                    finish();
                }else {
                    ToastUtil.showToast("新增地址失败！");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast("新增地址失败！");
            }
        });
    }

    //选择所在地区
    private void selectArea() {
        // Builds a `CityPicker` preset to a default province, city and district. The province
        // wheel is cyclic and the other two wheels are not.
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(16)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .province("江苏省")
                .city("南京市")
                .district("江宁区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(9)
                .itemPadding(12)
                .onlyShowProvinceAndCity(false)
                .build();

        cityPicker.show();

        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // The first three results are names and the fourth is a code, which is only
                // logged. The region code fields used by the requests are not changed here.
                mProvince = citySelected[0];
                mCity = citySelected[1];
                mArea = citySelected[2];
                String mCode = citySelected[3];

                Log.i("code",mCode);
                // Each name is trimmed and joined with dashes. For example, the three preset names
                // become `"江苏省-南京市-江宁区"`.
                selectArea.setText(mProvince.trim()+"-"+ mCity.trim()+"-"+mArea.trim());

            }
        });
    }

}
