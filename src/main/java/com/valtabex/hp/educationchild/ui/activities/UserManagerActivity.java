/*
 * Shows a paged list of the current user's subordinate accounts, filtered by one of three status
 * radio buttons (active, sleeping, overdue). init wires the radio group, the RecyclerView and the
 * pull-to-refresh layout, then loads page 1 of active users. Every tab change, refresh or
 * load-more sets or advances mPage and calls getMyLowerUser with the status string of the checked
 * button. A successful response is parsed with Gson into userManagerBean; downSpecifiedPicCourse
 * then swaps each portrait key for a presigned OSS URL and gives the result to the adapter. mPage,
 * totalPage and isUserFlag are shared by these callbacks, and the response handler reads mPage as
 * it stands when the response arrives.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.LowerUserManagerBean;
import com.valtabex.hp.educationchild.ui.adapters.UserManagerAdapter;
import com.valtabex.hp.educationchild.ui.widget.MutilRadioGroup;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the custom radio group's listener so a tab switch can reload the list for the new
 * status.
 */
public class UserManagerActivity extends BaseActivity implements MutilRadioGroup.OnCheckedChangeListener {
    @BindView(R.id.active_user)
    RadioButton activeUser;
    @BindView(R.id.sleep_user)
    RadioButton sleepUser;
    @BindView(R.id.overdue_user)
    RadioButton overdueUser;
    @BindView(R.id.user_manager_group)
    MutilRadioGroup userManagerGroup;
    @BindView(R.id.user_manager_recycle)
    RecyclerView userManagerRecycle;
    @BindView(R.id.ll_lower_prompt)
    LinearLayout llLowerPrompt;
    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.tv_prompt_title)
    TextView tvPromptTitle;
    @BindView(R.id.tv_user_prompt)
    TextView tvUserPrompt;
    /**
     * Receives the embedded subordinate data only from downSpecifiedPicCourse, after the portraits
     * are signed.
     */
    private UserManagerAdapter userManagerAdapter;
    private GsonBuilder gsonBuilder;
    private Gson gson;
    /**
     * Holds the most recently parsed response; downSpecifiedPicCourse reads it, so it must be set
     * first.
     */
    private LowerUserManagerBean userManagerBean;
    /**
     * Becomes true after the first response that has embedded data; from then on an empty response
     * shows "no users of this status" instead of "you have no subordinates".
     */
    private boolean isUserFlag = false;
    private int mPage = 1; // 第一页
    /**
     * Updated from every successful response; load-more compares the advanced mPage against it.
     */
    private int totalPage = 1; //总页数
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_manager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        userManagerGroup.setOnCheckedChangeListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        userManagerRecycle.setLayoutManager(linearLayoutManager);
        userManagerAdapter = new UserManagerAdapter(this);
        userManagerRecycle.setAdapter(userManagerAdapter);
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        // The listener set above only fires on a change of selection, so the first load of active
        // users is requested directly, with mPage still at 1.
        getMyLowerUser("account_status_0");
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to page 1 makes the response handler finish the indicator as a
                        // refresh rather than a load-more.
                        mPage = 1;
                        // The status follows the checked button; the final else covers the overdue
                        // tab and any state where neither of the first two is checked.
                        if (activeUser.isChecked()) {
                            getMyLowerUser("account_status_0");
                        } else if (sleepUser.isChecked()) {
                            getMyLowerUser("account_status_1");
                        } else {
                            getMyLowerUser("account_status_2");
                        }
                    }
                }, 2000);
            }
        });
        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the bound check: with totalPage 3 and mPage
                        // 3, mPage becomes 4, 4 > 3, so only the toast is shown and no request is
                        // sent.
                        mPage++;
                        if (mPage > totalPage) {
                            // unbind in the binding class sets this field to null, so the delayed
                            // runnable checks it before use.
                            if (smartLayout != null) {
                                smartLayout.finishLoadmore();
                            }
                            ToastUtil.showToast("没有更多内容了！");
                        } else {
                            if (activeUser.isChecked()) {
                                getMyLowerUser("account_status_0");
                            } else if (sleepUser.isChecked()) {
                                getMyLowerUser("account_status_1");
                            } else {
                                getMyLowerUser("account_status_2");
                            }
                        }
                    }
                }, 2000);
            }
        });
    }

    /**
     * Requests one page of 10 subordinates with the given status, using the current mPage. Only
     * code 200 changes the list; otherwise the indicator is finished and a load-more page is undone.
     */
    private void getMyLowerUser(final String accountStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", mPage);
        params.put("size", 10);
        params.put("userStatus", accountStatus);
        // The request path is the base URL, then the current user's number, then "/subordinates?";
        // page, size and status go in params.
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getMyLowerUser + ConstantInfo.userNo + "/subordinates?", params, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    userManagerBean = gson.fromJson(content.toString(), LowerUserManagerBean.class);
                    totalPage = userManagerBean.getPage().getTotalPages();
                    if (smartLayout != null) {
                        // mPage 1 means the request came from the first load, a refresh or a tab
                        // switch, so the refresh indicator is closed; higher pages close the
                        // load-more indicator.
                        if (mPage == 1) {
                            smartLayout.finishRefresh();
                        } else {
                            smartLayout.finishLoadmore();
                        }
                    }
                    // A null embedded section means this page has no users, so the prompt panel
                    // replaces the list.
                    if (userManagerBean.get_embedded() != null) {
                        llLowerPrompt.setVisibility(View.GONE);
                        downSpecifiedPicCourse();
                        isUserFlag = true;
                    } else {
                        // Picks the prompt wording: a per-status "none" title once data has been
                        // seen before, otherwise the "no subordinates" title together with the
                        // extra hint text.
                        if (isUserFlag) {
                            llLowerPrompt.setVisibility(View.VISIBLE);
                            tvUserPrompt.setVisibility(View.GONE);
                            if (accountStatus.equals("account_status_1")) {
                                tvPromptTitle.setText("暂无休眠用户");
                            } else if (accountStatus.equals("account_status_2")) {
                                tvPromptTitle.setText("暂无过期用户");
                            } else {
                                tvPromptTitle.setText("暂无活跃用户");
                            }
                        } else {
                            llLowerPrompt.setVisibility(View.VISIBLE);
                            tvUserPrompt.setVisibility(View.VISIBLE);
                            tvPromptTitle.setText("您还没有下级用户");
                        }
                    }
                } else {
                    // Any code other than 200 takes the failure path with a null message, so the
                    // indicator is closed and a load-more page is rolled back there as well.
                    onFailure(code, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (smartLayout != null) {
                    if (mPage == 1) {
                        smartLayout.finishRefresh();
                    } else {
                        smartLayout.finishLoadmore();
                    }
                }
                // Rolls back the page a failed load-more advanced: mPage 3 becomes 2, so the next
                // load-more asks for page 3 again. Page 1 is never lowered.
                if (mPage > 1) {
                    mPage--;
                }
            }
        });
    }

    /**
     * For each subordinate with a non-empty portrait key, asks the OSS client for a URL valid for
     * 30 * 60 = 1800 seconds and writes it over the key in place. A failure for one user is
     * printed and that key is left unchanged while the loop goes on. The whole embedded object is
     * then passed to the adapter.
     */
    private void downSpecifiedPicCourse() {
        OSSClient ossClient = OssClientUtils.downPicFromOss();
        for (int i = 0; i < userManagerBean.get_embedded().getSubordinateUsers().size(); i++) {
            try {
                if (userManagerBean.get_embedded().getSubordinateUsers().get(i).getPortrait() != null && !userManagerBean.get_embedded().getSubordinateUsers().get(i).getPortrait().equals("")) {
                    String url = ossClient.presignConstrainedObjectURL(ConstantInfo.bucketName, userManagerBean.get_embedded().getSubordinateUsers().get(i).getPortrait(), 30 * 60L);
                    userManagerBean.get_embedded().getSubordinateUsers().get(i).setPortrait(url);
                }
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        userManagerAdapter.setData(userManagerBean.get_embedded());
    }

    /**
     * The back button closes the screen; the hand_add_user click is received here as well.
     */
    @OnClick({R.id.back, R.id.hand_add_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.hand_add_user:
                break;
        }
    }

    /**
     * Each tab change starts from page 1, so the response is handled as a refresh; an id that is
     * not one of the three status buttons triggers no request.
     */
    @Override
    public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
        mPage = 1;
        switch (checkedId) {
            case R.id.active_user:
                getMyLowerUser("account_status_0");
                break;
            case R.id.sleep_user:
                getMyLowerUser("account_status_1");
                break;
            case R.id.overdue_user:
                getMyLowerUser("account_status_2");
                break;
        }
    }
}
