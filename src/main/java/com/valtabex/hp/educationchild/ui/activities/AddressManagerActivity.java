/*
 * Shows the current user's saved addresses in a vertical list and fetches them again from the
 * server each time the screen resumes. The response is either an empty marker, which reveals the
 * prompt layout, or is parsed with Gson into an AddressBean whose embedded entries go to the
 * adapter. The whichPage extra read at start goes to the adapter and to both exit paths, which set
 * result code 11 only for a "ConfirmOrder" caller.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.AddressBean;
import com.valtabex.hp.educationchild.ui.adapters.AddressManagerAdapter;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManagerActivity extends BaseActivity {

    @BindView(R.id.address_manager_recycle)
    RecyclerView addressManagerRecycle;
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.ll_address_prompt)
    LinearLayout llAddressPrompt;
    private AddressManagerAdapter managerAdapter;
    private Gson gson;
    private GsonBuilder builder;
    private AddressBean addressBean;
    /**
     * Caller tag from the "whichPage" extra; it stays null when the extra is absent, which makes
     * both "ConfirmOrder" checks false.
     */
    private String whichPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_manager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("地址管理");
        if (getIntent() != null) {
            whichPage = getIntent().getStringExtra("whichPage");
        }
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        addressManagerRecycle.setLayoutManager(manager);
        managerAdapter = new AddressManagerAdapter(this,whichPage);
        addressManagerRecycle.setAdapter(managerAdapter);

        builder = new GsonBuilder();
        gson=builder.create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in init means the list is fetched again whenever the activity
        // returns to the foreground, for example after the add-address screen closes.
        getAddressList();
    }

    //TODO 获取地址列表
    private void getAddressList() {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getAddressListInfo + ConstantInfo.userId +
                "/addresses?", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // Only HTTP 200 is handled; any other code leaves the list and prompt as they
                // were.
                if (code == HttpURLConnection.HTTP_OK) {
                    String type="";
                    try {
                        // If "_embedded" is missing or unreadable, the exception is only logged
                        // and type stays empty, so the else branch still parses the whole body.
                        type = content.getString("_embedded");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The string "100" in "_embedded" marks an empty list: the prompt is shown and
                    // the adapter keeps whatever data it had.
                    if(type.equals("100")){
                        llAddressPrompt.setVisibility(View.VISIBLE);
                    }else{
                        llAddressPrompt.setVisibility(View.GONE);
                        // The whole response, not just its embedded part, is mapped onto
                        // AddressBean.
                        addressBean = gson.fromJson(content.toString(),
                                AddressBean.class);
                        managerAdapter.setData(addressBean.get_embedded());
                    }
                }
            }

            // Network failures are ignored, so the previously shown list stays on screen.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.add_address, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_address:
                Intent intent = new Intent(this, AddNewAddressActivity.class);
                intent.putExtra("type", "type");
                startActivity(intent);
                break;
            case R.id.back:
                if ("ConfirmOrder".equals(whichPage)) {
                    setResult(11);
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back icon in onViewClicked; setResult has to come before
        // super.onBackPressed, which finishes the activity.
        if ("ConfirmOrder".equals(whichPage)) {
            setResult(11);
        }
        super.onBackPressed();
    }
}
