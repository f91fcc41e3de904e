/*
 * Fetches the logged-in user's identity record and shows it with the name and certificate number
 * partly masked. init sets the title and builds the Gson instance. It then starts a thread that
 * calls getUserIdInfo, which issues a GET for the current ConstantInfo.userId. A 200 reply is
 * parsed into realIdInfoBean, and a runnable posted to the UI thread fills the text views from it.
 * A failed request shows a toast on the UI thread instead.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.RealIdInfoBean;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class LookUserIdentifyInfoActivity extends BaseActivity {
    @BindView(R.id.general_title)
    TextView generalTitle;
    private GsonBuilder gsonBuilder;
    /**
     * Created in init before the request thread starts, so it exists by the time the success
     * callback parses the reply.
     */
    private Gson gson;
    @BindView(R.id.user_type)
    TextView userType;
    @BindView(R.id.real_name)
    TextView realName;
    @BindView(R.id.certificate_type)
    TextView certificateType;
    @BindView(R.id.certification_number)
    TextView certificationNumber;
    @BindView(R.id.select_area)
    TextView selectArea;
    /**
     * Written in the network callback and then read inside the posted UI runnable.
     */
    private RealIdInfoBean realIdInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_look_id_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("身份信息");
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        // The request is started from a worker thread, so both callbacks hand their view updates
        // to runOnUiThread rather than touching views directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getUserIdInfo();
            }
        }).start();

    }

    private void getUserIdInfo() {
        // The URL is the base path, then the user id, then "/identity", so a userId of "42" ends
        // in "42/identity".
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getUserIdInfo + ConstantInfo.userId + "/identity", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // Any other code reported as success is ignored, and the screen keeps its layout
                // defaults.
                if (code == 200) {
                    realIdInfoBean = gson.fromJson(content.toString(), RealIdInfoBean.class);
                    if (realIdInfoBean != null) {
                        LookUserIdentifyInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                userType.setText(realIdInfoBean.getUserType());
                                // Keeps only the first character and appends two asterisks, so
                                // "Abc" shows as "A**". A name of length 0 or 1 shows as an empty
                                // string.
                                String showName = "";
                                if (realIdInfoBean.getRealname().toString().length() > 1){
                                    showName = realIdInfoBean.getRealname().toString().substring(0, 1) + "**";
                                }
                                realName.setText(showName);
                                String showNum = "";
                                // Shows the first four and last four characters around ten
                                // asterisks, so "1234567890" becomes "1234**********7890". Between
                                // 4 and 7 characters the two ends overlap, so "12345" becomes
                                // "1234**********2345". Fewer than 4 characters shows nothing.
                                if (realIdInfoBean.getCertificate().toString().length() >= 4) {
                                    showNum = realIdInfoBean.getCertificate().toString().substring(0, 4)
                                            + "**********" + realIdInfoBean.getCertificate().toString().substring(realIdInfoBean
                                            .getCertificate().toString().length() - 4, realIdInfoBean.getCertificate().toString().length());
                                }
                                certificationNumber.setText(showNum);
                                selectArea.setText(realIdInfoBean.getAddressTown());

                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LookUserIdentifyInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LookUserIdentifyInfoActivity.this, "获取身份信息失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
