/*
 * Lets the user pick one or more babies and returns matching lists of baby ids and portraits to
 * the caller. Preselected ids and icons come from the launching intent, and the id list is also
 * passed to BabySelectAdapter. Tapping a row toggles that baby in both lists. init starts
 * getMyBabyListInfo, which parses a BabyInfoBean and passes it to downSpecifiedPicture.
 * downSpecifiedPicture swaps each stored portrait for a signed OSS URL before it fills the
 * adapter. Adding a baby goes through AddBabyActivity for a result, and a 202 result reloads the
 * list.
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
import com.valtabex.hp.educationchild.ui.adapters.BabySelectAdapter;
import com.valtabex.hp.educationchild.ui.adapters.StorageGoodsAdapter;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBabyActivity extends BaseActivity {

    @BindView(R.id.baby_select_recycle)
    RecyclerView babySelectRecycle;
    /**
     * Request code used when opening AddBabyActivity. onActivityResult reloads the list only when
     * this code returns together with result 202.
     */
    public static final int REQUEST_ADD_BABY_CODE = 201;
    @BindView(R.id.ll_user_prompt)
    LinearLayout llUserPrompt;
    /**
     * Selected baby ids stored as strings, taken from the "IdsList" extra. The code adds and
     * removes entries here and in babyIconsList at the same index, so position i refers to the
     * same baby in both lists.
     */
    private ArrayList<String> babyIdsList;
    private BabySelectAdapter selectAdapter;
    private Gson gson;
    private GsonBuilder gsonBuilder;
    private BabyInfoBean babyInfoBean;
    /**
     * Portraits that match babyIdsList by index, taken from the "IconsList" extra and extended
     * with the tapped baby's portrait.
     */
    private ArrayList<String> babyIconsList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_baby;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (getIntent() != null) {
            babyIdsList = getIntent().getStringArrayListExtra("IdsList");
            babyIconsList = getIntent().getStringArrayListExtra("IconsList");
        }
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        babySelectRecycle.setLayoutManager(manager);
        selectAdapter = new BabySelectAdapter(this, babyIdsList);
        babySelectRecycle.setAdapter(selectAdapter);
        selectAdapter.setOnItemClickListener(new StorageGoodsAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // A baby without a birthday is treated as not yet born, so it cannot be selected
                // and a prompt is shown instead.
                if (babyInfoBean.get_embedded().getBabies().get(pos).getBirthday() != null) {
                    // Ids are compared as strings, so the numeric getId() is converted with
                    // String.valueOf. Example: with ["5"] and [p5], tapping baby 7 gives ["5","7"]
                    // and [p5,p7], and tapping 5 again leaves ["7"] and [p7].
                    if (babyIdsList.contains(String.valueOf(babyInfoBean.get_embedded().getBabies().get(pos).getId()))) {
                        for (int i = 0; i < babyIdsList.size(); i++) {
                            if (babyIdsList.get(i).equals(String.valueOf(babyInfoBean.get_embedded().getBabies().get(pos).getId()))) {
                                babyIdsList.remove(i);
                                babyIconsList.remove(i);
                            }
                        }
                    } else {
                        babyIdsList.add(String.valueOf(babyInfoBean.get_embedded().getBabies().get(pos).getId()));
                        babyIconsList.add(babyInfoBean.get_embedded().getBabies().get(pos).getPortrait());
                    }
                } else {
                    ToastUtil.showToast("等宝宝出生了再来跟读吧！");
                }
            }
        });
        // Initial load of the baby list. The same call runs again from onActivityResult after a
        // baby is added.
        getMyBabyListInfo();
    }

    @OnClick({R.id.back, R.id.save_selected_baby, R.id.to_add_baby})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save_selected_baby:
                Intent intent = new Intent();
                // An empty selection blocks saving and shows a prompt. Otherwise both lists are
                // returned under "babyIds" and "babyIcons" with result code 104.
                if (babyIdsList.size() == 0) {
                    ToastUtil.showToast("请至少选择一位宝宝");
                } else {
                    //宝宝id列表
                    intent.putStringArrayListExtra("babyIds", babyIdsList);
                    intent.putStringArrayListExtra("babyIcons", babyIconsList);
                    setResult(104, intent);
                    finish();
                }
                break;
            case R.id.to_add_baby:
                // The dialog asks whether the baby is born or expected. The positive button passes
                // type "addTypeBorn" and the negative button passes "addTypeNoBorn", and both
                // launch AddBabyActivity under REQUEST_ADD_BABY_CODE.
                new CommonDialog.Builder(this).setCanceledOnTouchOutside(true).setTitle("友情提示").setMessage("请选择您的宝宝已出生还是怀孕中！").setPositiveButton("已出生", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SelectBabyActivity.this, AddBabyActivity.class);
                        intent.putExtra("type", "addTypeBorn");
                        intent.putExtra("babyNumber", "123");
                        startActivityForResult(intent, REQUEST_ADD_BABY_CODE);
                    }
                }).setNegativeButton("怀孕中", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SelectBabyActivity.this, AddBabyActivity.class);
                        intent.putExtra("type", "addTypeNoBorn");
                        intent.putExtra("babyNumber", "123");
                        startActivityForResult(intent, REQUEST_ADD_BABY_CODE);
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    private void getMyBabyListInfo() {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getBabyListInfo + ConstantInfo.userId + "/babies?", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // An empty default means a failed read of "_embedded" still leads to the parsing
                // branch below.
                String type = "";
                if (code == 200) {
                    try {
                        type = content.getString("_embedded");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // "100" means the user has no babies, so the prompt layout is shown and
                    // nothing is parsed. Otherwise the prompt is hidden and the body is parsed.
                    // Portraits are signed only when the embedded section exists.
                    if (type.equals("100")) {
                        llUserPrompt.setVisibility(View.VISIBLE);
                    } else {
                        llUserPrompt.setVisibility(View.GONE);
                        babyInfoBean = gson.fromJson(content.toString(), BabyInfoBean.class);
                        if (babyInfoBean.get_embedded() != null) {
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

    private void downSpecifiedPicture() {
        // Client used only for signing portrait URLs in the loop below.
        OSSClient oss = OssClientUtils.downPicFromOss();
        for (int i = 0; i < babyInfoBean.get_embedded().getBabies().size(); i++) {
            try {
                // Only non-null, non-empty portraits are signed. Each one is replaced in place by
                // a URL valid for 30 * 60 = 1800 seconds. A failure for one baby is logged, leaves
                // that portrait unchanged, and the loop continues.
                if (babyInfoBean.get_embedded().getBabies().get(i).getPortrait() != null && !babyInfoBean.get_embedded().getBabies().get(i).getPortrait().equals("")) {
                    String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, babyInfoBean.get_embedded().getBabies().get(i).getPortrait(), 30 * 60L);
                    Log.i("URL", url);
                    babyInfoBean.get_embedded().getBabies().get(i).setPortrait(url);
                }
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter is filled only after every portrait has been processed, so its rows receive
        // the signed URLs.
        selectAdapter.setData(babyInfoBean.get_embedded().getBabies());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 202 is the result code this screen treats as "a baby was added" and answers by fetching
        // the list again.
        if (requestCode == REQUEST_ADD_BABY_CODE && resultCode == 202) {
            //重新拉取列表
            getMyBabyListInfo();
        }
    }
}
