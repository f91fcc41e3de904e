/*
 * Lists the user's babies and lets the user add one or, when opened for a plan, pick one. init
 * reads the WhichPage extra, sets up the adapter and loads the list. getMyBabyListInfo parses the
 * response into babyInfoBean, and downSpecifiedPicture swaps each portrait key for a signed OSS
 * link before handing the data to the adapter. In CreatePlan or ModifyPlan mode, tapping a born
 * baby returns its icon and id with result code 104. Adding a baby goes through AddBabyActivity,
 * and a 202 result reloads the list.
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
import com.valtabex.hp.educationchild.model.BabyInfoBean;
import com.valtabex.hp.educationchild.ui.adapters.BabyManagerAdapter;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝宝管理页面
 */

public class BabyManagerActivity extends BaseActivity {
    @BindView(R.id.baby_manager_recycle)
    RecyclerView babyManagerRecycle;
    @BindView(R.id.ll_user_prompt)
    LinearLayout llUserPrompt;

    private BabyManagerAdapter babyManagerAdapter;

    /**
     * Request code for AddBabyActivity; onActivityResult reloads the list only for this code
     * paired with result 202.
     */
    public static final int REQUEST_ADD_BABY_CODE = 201;
    /**
     * Starts empty and may become null if the intent lacks the extra; the click handler calls
     * equals on the literals, so a null value simply matches neither mode.
     */
    private String mWhichPage = "";
    private GsonBuilder gsonBuilder;
    private Gson gson;
    /**
     * Parsed list response, set in getMyBabyListInfo and then edited in place by
     * downSpecifiedPicture, so its portraits end up holding signed links rather than OSS keys.
     */
    private BabyInfoBean babyInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_manager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        if (getIntent() != null) {
            mWhichPage = getIntent().getStringExtra("WhichPage");
        }

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        babyManagerRecycle.setLayoutManager(manager);
        babyManagerAdapter = new BabyManagerAdapter(this);
        babyManagerRecycle.setAdapter(babyManagerAdapter);

        babyManagerAdapter.setOnItemClickListener(new BabyManagerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Outside the two plan modes a tap does nothing; in them the tapped baby is sent
                // back to the caller.
                if ("CreatePlan".equals(mWhichPage) || "ModifyPlan".equals(mWhichPage)) {
                    Intent intent = new Intent();
                    if (babyInfoBean.get_embedded()!=null){
                        // A baby with a null birthday cannot be picked; only the toast is shown
                        // and the screen stays open.
                        if (babyInfoBean.get_embedded().getBabies().get(position).getBirthday()!=null){
                            intent.putExtra("icon",babyInfoBean.get_embedded().getBabies().get(position).getPortrait());
                            // The id is turned into a String by concatenation, so the receiver
                            // must read babyId as a string extra.
                            intent.putExtra("babyId",babyInfoBean.get_embedded().getBabies().get(position).getId()+"");
                            // Result code 104 carries icon and babyId back to whichever activity
                            // started this one for a result.
                            setResult(104, intent);
                            finish();
                        }else {
                            ToastUtil.showToast("等咱的宝宝出生了再开始跟读吧！");
                        }
                    }
                }
            }
        });

        // 初始化Gson
        gsonBuilder = new GsonBuilder();
        // gson must exist before getMyBabyListInfo runs, because the response callback uses it to
        // parse.
        gson = gsonBuilder.create();
        //获取宝宝列表信息
        getMyBabyListInfo();
    }

    @Override
    protected void onResume() {
        // Adds nothing to the default; the list is loaded only from init and from
        // onActivityResult.
        super.onResume();
    }

    /**
     * 获取自己的宝宝列表信息
     */
    private void getMyBabyListInfo() {

        // The user id from ConstantInfo.userId sits between the base URL and /babies?, and no
        // query parameters follow.
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getBabyListInfo + ConstantInfo.userId + "/babies?", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {

                // Only code 200 is handled; other codes, and onFailure below, leave the screen as
                // it was.
                if (code == 200) {
                    String type = "";
                    try {
                        // If _embedded is missing, getString throws, the error is printed and type
                        // stays empty, so the code takes the parse branch.
                        type = content.getString("_embedded");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // When _embedded reads as the string 100, only the prompt is shown and the
                    // list data is not touched.
                    if (type.equals("100")) {
                        llUserPrompt.setVisibility(View.VISIBLE);
                    } else {
                        llUserPrompt.setVisibility(View.GONE);
                        babyInfoBean = gson.fromJson(content.toString(), BabyInfoBean.class);
                        // Portraits are rewritten and the adapter updated only when the parsed
                        // bean has an embedded section.
                        if (babyInfoBean.get_embedded()!=null){
                            //获取宝宝头像链接
                            downSpecifiedPicture();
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
     * 将宝宝头像替换为带签名的Oss链接
     */
    private void downSpecifiedPicture() {
        // One client signs every portrait in the loop below.
        OSSClient oss = OssClientUtils.downPicFromOss();

        for (int i = 0; i < babyInfoBean.get_embedded().getBabies().size(); i++) {
            // Each baby has its own try, so a failed signing leaves that portrait unchanged and
            // the loop goes on with the next one.
            try {
                // Null and empty portraits are skipped and keep their value.
                if (babyInfoBean.get_embedded().getBabies().get(i).getPortrait() != null) {
                    if (!babyInfoBean.get_embedded().getBabies().get(i).getPortrait().equals("")){
                        // 通过指定的Oss参数获取一个Oss链接
                        String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, babyInfoBean.get_embedded().getBabies().get(i).getPortrait(), 30 * 60);
                        Log.i("URL", url);
                        // Overwrites the key in the bean itself; each reload parses a fresh bean
                        // from the response, so a key is never signed twice.
                        babyInfoBean.get_embedded().getBabies().get(i).setPortrait(url);
                    }
                }

            } catch (ClientException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The adapter gets the whole embedded section plus the page mode, and only after every
        // portrait has been processed.
        babyManagerAdapter.setData(babyInfoBean.get_embedded(), mWhichPage);

    }

    @OnClick({R.id.back, R.id.add_baby})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_baby:
                // Both dialog buttons open AddBabyActivity with the same request code and the
                // fixed babyNumber 123; only the type extra differs, addTypeBorn or addTypeNoBorn.
                new CommonDialog.Builder(this)
                        .setCanceledOnTouchOutside(true)
                        .setTitle("友情提示")
                        .setMessage("请选择您的宝宝已出生还是怀孕中！")
                        .setPositiveButton("已出生", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(BabyManagerActivity.this, AddBabyActivity.class);
                                intent.putExtra("type", "addTypeBorn");
                                intent.putExtra("babyNumber", "123");
                                startActivityForResult(intent, REQUEST_ADD_BABY_CODE);

                            }
                        })
                        .setNegativeButton("怀孕中", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(BabyManagerActivity.this, AddBabyActivity.class);
                                intent.putExtra("type", "addTypeNoBorn");
                                intent.putExtra("babyNumber", "123");
                                startActivityForResult(intent, REQUEST_ADD_BABY_CODE);
                            }
                        })
                        .show();

                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves the list unchanged.
        if (requestCode == REQUEST_ADD_BABY_CODE && resultCode == 202) {
            getMyBabyListInfo();
        }
    }
}
