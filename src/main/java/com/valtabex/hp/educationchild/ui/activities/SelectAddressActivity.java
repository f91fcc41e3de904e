/*
 * Lists the user's saved delivery addresses in a vertical RecyclerView. The list is fetched again
 * on every onResume, so changes made in AddressManagerActivity appear on return. The GET response
 * is parsed with Gson into AddressBean, and its embedded list is handed to SelectAddressAdapter.
 * The back button and the system back key both set result code 11 before finishing, so the caller
 * sees the same code either way.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.AddressBean;
import com.valtabex.hp.educationchild.ui.adapters.SelectAddressAdapter;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressActivity extends BaseActivity {


    @BindView(R.id.address_recycle)
    RecyclerView addressRecycle;
    private SelectAddressAdapter selectAddressAdapter;
    private Gson gson;
    private GsonBuilder builder;
    private AddressBean addressBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        addressRecycle.setLayoutManager(manager);
        selectAddressAdapter = new SelectAddressAdapter(this);
        addressRecycle.setAdapter(selectAddressAdapter);

        builder = new GsonBuilder();
        gson = builder.create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAddressList();
    }

    @OnClick({R.id.back, R.id.address_manager})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.address_manager:
                Intent intent = new Intent(this, AddressManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.back:
                setResult(11);
                finish();
                break;
            default:
                break;
        }
    }

    //获取已添加的收货地址列表
    private void getAddressList() {
        // The URL is the base path plus ConstantInfo.userId plus "/addresses?". The request
        // therefore depends on userId being set before this screen opens.
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getAddressListInfo + ConstantInfo.userId + "/addresses?", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // type starts empty, so when "_embedded" cannot be read as a string the check
                // below still passes and the whole body is parsed.
                String type = "";
                if (code == 200) {
                    try {
                        type = content.getString("_embedded");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A value of "100" in "_embedded" means no list. Parsing is skipped and the
                    // adapter keeps whatever data it already had.
                    if (!type.equals("100")) {
                        addressBean = gson.fromJson(content.toString(), AddressBean.class);
                        selectAddressAdapter.setData(addressBean.get_embedded());
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(11);
        super.onBackPressed();
    }
}
