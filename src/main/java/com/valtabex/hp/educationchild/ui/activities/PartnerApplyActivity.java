/*
 * Shows the partner application page: the visitor's place among participants, and an apply button
 * that appears once the content is scrolled. init asks the server for the current partner count.
 * When ConstantInfo.plevel is the text "null", it also fetches the partner level list to store the
 * level-1 deposit in ConstantInfo. Applying opens PartnerAgreementActivity with request 201, and a
 * 102 result from it is passed to this page's caller as the page closes.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.PartnerLevelListBean;
import com.valtabex.hp.educationchild.ui.widget.ObservableScrollView;
import com.valtabex.hp.educationchild.ui.widget.ScrollViewListener;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerApplyActivity extends BaseActivity {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.scroll_view_partner)
    ObservableScrollView scrollViewPartner;
    @BindView(R.id.apply_for_partner)
    Button applyForPartner;
    @BindView(R.id.partner_position)
    TextView partnerPosition;
    @BindView(R.id.ll_partner_server)
    LinearLayout llPartnerServer;
    private SpannableString str;
    private PartnerLevelListBean levelListBean;
    private GsonBuilder gsonBuilder;
    private Gson gson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_apply;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("合伙人申请");
        selectCurrentPartnerNum();
        // Created before the level-list request below is started, because that request's callback
        // parses with this gson.
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        scrollViewPartner.setScrollViewListener(new ScrollViewListener() {//设置滑动监听
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //第一个参数就是当前控件，第二个是滑动后的x坐标，第三个是y坐标，4，5是滑动前的x，y坐标
                if ((scrollY - oldScrollY) > 0) {//上滑，显示
                    // A positive difference means the scroll position grew. The button is only
                    // made visible here, and nothing in this class hides it again.
                    applyForPartner.setVisibility(View.VISIBLE);
                }
            }
        });
        // Compares against the literal text "null", not a null reference, so plevel itself must be
        // non-null.
        if (ConstantInfo.plevel.equals("null")) {//"null":不是合伙人
            //合伙人申请
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getPartnerList();
                }
            }).start();
        }
    }


    /**
     * 查询合伙人等级
     */
    private void getPartnerList() {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getPartnerLevel, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    // The whole response body is mapped by Gson onto PartnerLevelListBean.
                    levelListBean = gson.fromJson(content.toString(), PartnerLevelListBean.class);
                    if (levelListBean.get_embedded() != null) {
                        for (int i = 0; i < levelListBean.get_embedded().getPartnerConfigs().size(); i++) {
                            // Every level-1 entry overwrites the shared values, so with duplicates
                            // the last one wins; with none, ConstantInfo keeps its earlier values.
                            if (levelListBean.get_embedded().getPartnerConfigs().get(i).getLevel() == 1) {
                                ConstantInfo.applyPartnerLevel = levelListBean.get_embedded().getPartnerConfigs().get(i).getLevel();
                                // The deposit price is stored as text.
                                ConstantInfo.applyPartnerMoney = String.valueOf(levelListBean.get_embedded().getPartnerConfigs().get(i).getDepositPrice());
                                Log.i("PartnerLM,", ConstantInfo.applyPartnerLevel + "---" + ConstantInfo.applyPartnerMoney);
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
     * 查询当前合伙人数量
     */
    private void selectCurrentPartnerNum() {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.currentPartnerNum, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    try {
                        // A missing or non-integer data field throws here, so the position text is
                        // never set.
                        int data = content.getInt("data");
                        data += 1;
                        // The server count is raised by one so the visitor is shown as the next
                        // participant: 41 becomes 42.
                        str = new SpannableString("您是第   " + data + "   位参与者");
                        // The text has three characters and three spaces before the number, so the
                        // digits start at index 6. For 42 this gives endSum 2 + 6 = 8, and the
                        // span covers indices 6 and 7, which are exactly the digits, drawn at
                        // twice the normal size.
                        int endSum = String.valueOf(data).length() + 6;
                        str.setSpan(new RelativeSizeSpan(2.0f), 6, endSum, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        partnerPosition.setText(str);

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
     * 点击事件
     */
    @OnClick({R.id.back, R.id.common_problem_one, R.id.common_problem_two, R.id.common_problem_three,
            R.id.common_problem_four, R.id.common_problem_five, R.id.common_problem_six,
            R.id.apply_for_partner})
    public void onViewClicked(View view) {
        Intent intent;
        // Only back and the apply button have cases here.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.apply_for_partner:
                // Applying is offered only to users whose plevel is the text "null".
                if (ConstantInfo.plevel.equals("null")) {
                    intent = new Intent(this, PartnerAgreementActivity.class);
                    startActivityForResult(intent, 201);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 102 result from the agreement page is forwarded to this page's own caller.
        if (requestCode == 201 && resultCode == 102){
            setResult(102);
            finish();
        } else if (requestCode == 202 && resultCode == 103){
            finish();
        }
    }
}
