/*
 * Shows the signed-in user's family members in a vertical list and lets the user add or pick one.
 * Each onResume calls getFamilyList. It fetches the members and parses them into
 * familyManagerBean. Then downSpecifiedPicture swaps relative portrait keys for time-limited OSS
 * links, and only after that is the data handed to the adapter. When the screen is opened with
 * WhichPage set to CreatePlan or ModifyPlan, tapping a row returns that member's portrait and id
 * to the caller and closes the screen; from any other source a tap does nothing.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.FamilyManagerBean;
import com.valtabex.hp.educationchild.ui.adapters.FamilyManagerAdapter;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyManagerActivity extends BaseActivity {

    @BindView(R.id.family_recycle)
    RecyclerView familyRecycle;
    @BindView(R.id.ll_family_prompt)
    LinearLayout llFamilyPrompt;
    /**
     * Owns the rows; it is filled only through setData at the end of downSpecifiedPicture.
     */
    private FamilyManagerAdapter familyManagerAdapter;
    private Gson gson;
    private GsonBuilder builder;
    /**
     * Last parsed response, shared by the network callback, the portrait signing loop and the row
     * click listener; null until the first load that reaches the parse step.
     */
    private FamilyManagerBean familyManagerBean;
    // 来源界面:CreatePlan/ModifyPlan时选中成员后返回结果
    private String mWhichPage = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_manager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Stays null when the intent lacks the extra; the checks below put the constant first,
            // so a null value just fails to match.
            mWhichPage = getIntent().getStringExtra("WhichPage");
        }
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        familyRecycle.setLayoutManager(manager);
        familyManagerAdapter = new FamilyManagerAdapter(this);
        familyRecycle.setAdapter(familyManagerAdapter);
        //添加事件监听者
        familyManagerAdapter.setOnItemClickListener(new FamilyManagerAdapter.OnRecyclerViewItemClickListener() {
            //第几个item被选中了
            @Override
            public void onItemClick(View view, int position) {
                // In picking mode the row position indexes userFamilyViewList directly, so tapping
                // position 2 returns the third member's portrait and uid, with the uid turned into
                // text by + "" (uid 42 becomes "42").
                if ("CreatePlan".equals(mWhichPage) || "ModifyPlan".equals(mWhichPage)) {
                    Intent intent = new Intent();
                    // If the data has no _embedded block, the result intent carries no extras, yet
                    // result code 105 is still sent and the screen still closes.
                    if (familyManagerBean.get_embedded() != null) {
                        intent.putExtra("familyIcon", familyManagerBean.get_embedded().getUserFamilyViewList().get(position).getPortrait());
                        intent.putExtra("familyId", familyManagerBean.get_embedded().getUserFamilyViewList().get(position).getUid() + "");
                    }
                    setResult(105, intent);
                    finish();
                }

            }
        });
        builder = new GsonBuilder();
        gson = builder.create();

    }

    @Override
    protected void onResume() {
        // Reloading here, rather than only in init, refreshes the list when the user comes back
        // from AddFamilyActivity.
        super.onResume();
        // 获取家庭成员列表
        getFamilyList();
    }

    @OnClick({R.id.back, R.id.add_family})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_family:
                Intent intent = new Intent(FamilyManagerActivity.this, AddFamilyActivity.class);
                startActivity(intent);
                break;
        }
    }

    // 获取家庭列表
    public void getFamilyList() {
        // Requests the list for the current ConstantInfo.userId; any status other than 200, and
        // any failure, leave the screen as it was.
        OkHttp3Utils.getmInstance(FamilyManagerActivity.this).doGet(BaseUrl.getFamilyList + ConstantInfo.userId + "/families",
                new OkHttp3Utils.NetCallbackGet() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject json) {
                        if (statusCode == 200) {
                            String type = "";
                            try {
                                // If the key is missing, the exception is printed, type stays
                                // empty and the code falls through to normal parsing.
                                type = json.getString("_embedded");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The literal string "100" in _embedded means there is no list to
                            // parse, so only the empty-state prompt is shown.
                            if (type.equals("100")) {
                                llFamilyPrompt.setVisibility(View.VISIBLE);
                            } else {
                                familyManagerBean = gson.fromJson(json.toString(), FamilyManagerBean.class);
                                // With a null _embedded, the prompt keeps its current visibility
                                // and the adapter is not updated.
                                if (familyManagerBean.get_embedded() != null) {
                                    llFamilyPrompt.setVisibility(View.GONE);
                                    // 根据userFamilyViewList中的PORTRAIT来判断是否需要拼接
                                    downSpecifiedPicture();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int erron, String strMsg) {

                    }
                });
    }

    // 将下载的图片添加到适配器中去
    // 根据userFamilyViewList中的PORTRAIT来判断是否需要拼接
    private void downSpecifiedPicture() {
        // 获取OSS客户端,为非http开头的头像生成签名地址
        OSSClient ossClient = OssClientUtils.downPicFromOss();
        // Walks every member and rewrites portraits in place inside familyManagerBean, so both the
        // adapter and the pick result see the final link.
        for (int i = 0; i < familyManagerBean.get_embedded().getUserFamilyViewList().size(); i++) {
            // Each member has its own try, so a signing error on one portrait is printed and the
            // loop moves on to the next.
            try {
                // Null or empty portraits are left alone.
                if ((familyManagerBean.get_embedded().getUserFamilyViewList().get(i).getPortrait() != null) && !familyManagerBean.get_embedded().getUserFamilyViewList().get(i).getPortrait().equals("")) {
                    // Values starting with "http" are already full links and are kept as they are.
                    if (!familyManagerBean.get_embedded().getUserFamilyViewList().get(i).getPortrait().startsWith("http")) {
                        // Anything else is treated as an object key in ConstantInfo.bucketName and
                        // replaced by a presigned link valid for 30 * 60 = 1800 seconds; the next
                        // onResume reload signs the keys again from a fresh response.
                        String url = ossClient.presignConstrainedObjectURL(ConstantInfo.bucketName,
                                familyManagerBean.get_embedded().getUserFamilyViewList().get(i).getPortrait(), 30 * 60);
                        Log.i("URL", url);
                        familyManagerBean.get_embedded().getUserFamilyViewList().get(i).setPortrait(url);
                    }
                }
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs once, after the loop, so the adapter only ever receives the rewritten links.
        familyManagerAdapter.setData(familyManagerBean.get_embedded());
    }

}
