/*
 * Shows the current user's diary entries in a paged list with pull-to-refresh and load-more, lets
 * the user pick entries in an edit mode and delete them, and opens WriteLogActivity to add new
 * ones. getUserAllLogs fetches one page of 10 for ConstantInfo.userId at mPage. On success,
 * downPictureFromAli turns each entry's image key into a presigned OSS URL and its video key into
 * a full URL, appends the page to mLogList and hands the whole list to the adapter. mLogList,
 * checkList, mPage and totalPages are shared by the listeners: refresh resets the page and clears
 * both lists before fetching, load-more advances the page only while it stays within totalPages,
 * and a failed fetch steps the page back. A delete success or a 201 result from the writing screen
 * triggers autoRefresh, which runs the same refresh path.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.LogListBean;
import com.valtabex.hp.educationchild.ui.adapters.LogListAdapter;
import com.valtabex.hp.educationchild.utils.CButtonUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 日志列表
 */

public class LogListActivity extends BaseActivity {
    @BindView(R.id.write_log)
    ImageView writeLog;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.log_recycle)
    RecyclerView logRecycle;
    @BindView(R.id.all_select_log)
    CheckBox allSelectLog;
    @BindView(R.id.editor_log)
    TextView editorLog;
    /**
     * Holds entries from every page loaded since the last refresh; adapter positions index into
     * this list, and its size is compared with checkList to drive the all-select box.
     */
    private List<LogListBean.EmbeddedBean.DiariesBean> mLogList;
    private LogListAdapter logListAdapter;
    /**
     * Toggled by editor_log and passed to the adapter so that the row checkboxes show only while
     * it is true.
     */
    private boolean isEditFlag = false;//控制编辑状态
    private Gson gson;
    private GsonBuilder gsonBuilder;
    /**
     * The last parsed response; downPictureFromAli reads its entries, so it must be set before
     * that method runs.
     */
    private LogListBean logListBean;
    /**
     * The page number sent with the request, starting at 1: load-more raises it, refresh resets it
     * and a failed request lowers it again.
     */
    private int mPage = 1;
    /**
     * Set from each successful response; it starts at 1, so load-more stops after page 1 until a
     * response reports more pages.
     */
    private int totalPages = 1;
    /**
     * Ids of the selected entries, which become the comma-joined id list for the delete request.
     */
    private List<String> checkList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_log_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mLogList = new ArrayList<LogListBean.EmbeddedBean.DiariesBean>();
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        checkList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //重写linearlayoutmanager的canScrollVertically()方法，使不可滑动
                return false;
            }
        };
        logRecycle.setLayoutManager(linearLayoutManager);
        logRecycle.setHasFixedSize(true);
        logListAdapter = new LogListAdapter(LogListActivity.this);
        logRecycle.setAdapter(logListAdapter);
        // Releases the shared player when the row being recycled holds the one that is playing, so
        // playback does not carry over into a row reused for another entry.
        logRecycle.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                LogListAdapter.ViewHolder viewHolder = (LogListAdapter.ViewHolder) holder;
                NiceVideoPlayer niceVideoPlayer = viewHolder.itemLogPlayer;
                if (niceVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }
        });
        // Initial load of page 1; its callback ends the refresh spinner because mPage is 1.
        getUserAllLogs();
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resets paging and clears both lists so the reloaded page 1 replaces the
                        // old entries instead of being appended, and so no ids from before the
                        // reload stay selected.
                        mPage = 1;
                        mLogList.clear();
                        checkList.clear();
                        getUserAllLogs();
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
                        // While in edit mode with something selected, paging is blocked and the
                        // spinner is stopped, so the selection applies only to the entries already
                        // shown.
                        if (rlBottom.getVisibility() == View.VISIBLE && checkList.size() > 0) {
                            ToastUtil.showToast("请先将您选中的日志删除，再刷新下一页！");
                            if (smartLayout != null) {
                                smartLayout.finishLoadmore();
                            }
                        } else {
                            mPage++;
                            // With totalPages 3 and mPage 3, the increment gives 4 > 3, so the
                            // spinner stops and no request is sent.
                            if (mPage > totalPages) {
                                if (smartLayout != null) {
                                    smartLayout.finishLoadmore();
                                }
                                ToastUtil.showToast("没有更多日志了！");
                            } else {
                                getUserAllLogs();
                            }
                        }
                    }
                }, 2000);
            }
        });

        // Toggles the tapped entry's id in checkList, then syncs the all-select box: with 10
        // entries loaded, selecting the tenth checks it and deselecting any one unchecks it.
        logListAdapter.setOnItemClickListener(new LogListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                //哪些日志是被选中得加入集合
                if (checkList.contains(mLogList.get(pos).getId())) {
                    //如果点击的id在集合中存在则移除
                    for (int i = 0; i < checkList.size(); i++) {
                        if (checkList.get(i) == mLogList.get(pos).getId()) {
                            checkList.remove(i);
                        }
                    }
                } else {
                    //不存在则加入
                    checkList.add(mLogList.get(pos).getId());
                }
                //如果所选item的数量和列表上item的数量一样则全选按钮自动选中
                if (checkList.size() == mLogList.size()) {
                    allSelectLog.setChecked(true);
                } else {
                    allSelectLog.setChecked(false);
                }
            }
        });

        logRecycle.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    linearManager.findLastVisibleItemPosition();
                    linearManager.findFirstVisibleItemPosition();
                }
            }
        });
    }

    /**
     * 获取用户日志列表
     */
    private void getUserAllLogs() {
        // Query parameters: the user id, the 1-based page and a fixed page size of 10.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", ConstantInfo.userId);
        map.put("page", mPage);
        map.put("size", 10);
        OkHttp3Utils.getmInstance(LogListActivity.this).doGet(BaseUrl.getUserAllDiaries, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // The request may come from init, refresh or load-more, and mPage tells which
                // spinner to stop: page 1 means a refresh, anything higher means a load-more.
                if (smartLayout != null) {
                    if (mPage == 1) {
                        smartLayout.finishRefresh();
                    } else {
                        smartLayout.finishLoadmore();
                    }
                }
                if (code == 200) {
                    logListBean = gson.fromJson(content.toString(), LogListBean.class);
                    // With no _embedded part, the adapter gets the current list unchanged and
                    // totalPages keeps its old value.
                    if (logListBean == null || logListBean.get_embedded() == null) {
                        logListAdapter.setData(mLogList, "no");
                    } else {
                        //获取总页数
                        totalPages = logListBean.getPage().getTotalPages();
                        //下载日志图片进行展示
                        downPictureFromAli();
                    }
                } else if (code == 500) {
                    try {
                        content.getInt("code");
                        String msg = content.getString("message");
                        ToastUtil.showToast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
                // Undoes the load-more increment so the next load-more asks for the same page
                // again, e.g. a failed page 3 leaves mPage at 2; page 1 stays 1.
                if (mPage > 1) {
                    mPage--;
                }
                logListAdapter.setData(mLogList, "no");
                ToastUtil.showToast("网络异常，请稍后重试！");
            }
        });
    }

    /**
     * 为日志图片生成阿里云授权地址，并拼接视频地址，以便于展示
     */
    private void downPictureFromAli() {

        // Rewrites each entry's media fields in place before they reach the list; String.valueOf
        // turns a null field into "null", so both checks skip null and empty values.
        OSSClient ossClient = OssClientUtils.downPicFromOss();
        for (int i = 0; i < logListBean.get_embedded().getDiaries().size(); i++) {
            try {
                if (!String.valueOf(logListBean.get_embedded().getDiaries().get(i).getImages()).equals("null") && !String.valueOf(logListBean.get_embedded().getDiaries().get(i).getImages()).equals("")) {
                    // 授权下载
                    String get = ossClient.presignConstrainedObjectURL(ConstantInfo.bucketName, String.valueOf(logListBean.get_embedded().getDiaries().get(i).getImages()), 60 * 30);
                    logListBean.get_embedded().getDiaries().get(i).setImages(get);
                }

                if (!String.valueOf(logListBean.get_embedded().getDiaries().get(i).getVideos()).equals("null") && !String.valueOf(logListBean.get_embedded().getDiaries().get(i).getVideos()).equals("")) {
                    // 拼接视频地址
                    String s = "http://media-store.vod.example/media-store/" + String.valueOf(logListBean.get_embedded().getDiaries().get(i).getVideos());
                    logListBean.get_embedded().getDiaries().get(i).setVideos(s);
                }
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Appended only after the rewriting, so the adapter never sees raw keys; on page 2 these
        // follow the page 1 entries already in the list.
        for (int i = 0; i < logListBean.get_embedded().getDiaries().size(); i++) {
            mLogList.add(logListBean.get_embedded().getDiaries().get(i));
        }
        //全选按钮的状态
        if (allSelectLog.isChecked()) {
            allSelectLog.setChecked(false);
        }
        logListAdapter.setData(mLogList, "no");
    }


    @OnClick({R.id.editor_log, R.id.log_back, R.id.log_delete, R.id.write_log, R.id.all_select_log, 2131231150})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.editor_log:
                // A tap that CButtonUtils reports as a fast double click is ignored, so the edit
                // state is not flipped twice.
                if (CButtonUtils.isFastDoubleClick(R.id.editor_log)) {
                    return;
                } else {
                    if (!isEditFlag) {
                        //进入编辑状态
                        //隐藏写日志按钮
                        writeLog.setVisibility(View.GONE);
                        editorLog.setText("完成");
                        //显示底部删除按钮
                        rlBottom.setVisibility(View.VISIBLE);
                        isEditFlag = true;
                    } else {
                        // Leaving edit mode clears the selection, so ids picked earlier are not
                        // deleted after returning to edit mode.
                        writeLog.setVisibility(View.VISIBLE);
                        editorLog.setText("编辑");
                        rlBottom.setVisibility(View.GONE);
                        //清空所有选中
                        checkList.clear();
                        isEditFlag = false;
                    }
                    // Tells the adapter whether to show the row checkboxes.
                    logListAdapter.setCheckShowOrNot(isEditFlag);
                }
                break;
            case R.id.log_back:
                finish();
                break;
            case R.id.write_log:
                //点击跳转至写日志页面，添加日志
                Intent intent = new Intent(LogListActivity.this, WriteLogActivity.class);
                // Request code 202 and logType "create" mark a new entry; onActivityResult
                // refreshes when this request returns result code 201.
                intent.putExtra("logType", "create");
                startActivityForResult(intent, 202);
                break;
            case R.id.log_delete:
                //删除操作
                StringBuilder mBuilder = new StringBuilder();
                String deleteIds;
                if (checkList.size() > 0) {
                    for (int i = 0; i < checkList.size(); i++) {
                        mBuilder.append(checkList.get(i)).append(",");
                    }
                    // Drops the trailing comma, e.g. ids a and b give "a,b," and then "a,b".
                    deleteIds = mBuilder.toString().substring(0, mBuilder.toString().length() - 1);
                    deleteUserDiary(deleteIds);
                } else {
                    ToastUtil.showToast("请先选择您要删除的日志！");
                }
                break;
            case R.id.all_select_log:
                //全选按钮，选中全部
                checkList.clear();
                if (!allSelectLog.isChecked()) {
                    logListAdapter.setIsAllSelect("no");
                } else {
                    logListAdapter.setIsAllSelect("yes");
                    for (int i = 0; i < mLogList.size(); i++) {
                        checkList.add(mLogList.get(i).getId());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除日志
     */
    private void deleteUserDiary(String deleteIds) {
        Map<String, Object> map = new HashMap<>();
        // The comma-joined ids are appended directly to the delete path, and the parameter map
        // stays empty.
        OkHttp3Utils.getmInstance(LogListActivity.this).doDelete(BaseUrl.deleteDiary + deleteIds, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                // Only a 204 reply counts as success; it clears the all-select box and reloads
                // from page 1 through the refresh listener. Other codes and failures show nothing.
                if (code == 204) {
                    ToastUtil.showToast("删除日志成功");
                    if (allSelectLog.isChecked()) {
                        allSelectLog.setChecked(false);
                    }
                    smartLayout.autoRefresh();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when WriteLogActivity, started with request code 202, returns result code
        // 201.
        if (requestCode == 202 && resultCode == 201) {
            smartLayout.autoRefresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止播放
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The player handles back first; when it reports the press as handled, the activity stays
        // open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;

        } else {
            super.onBackPressed();
        }
    }


}
