/*
 * Shows a paged news list for one plate type passed in the intent, loading 10 items per page.
 * Pull-to-refresh resets mPage to 1, clears mNewsList and fetches again on a new thread after 1
 * second. Load-more waits 2 seconds, raises mPage and fetches only while it does not exceed
 * totalPages. getDifferentTypeNews replaces each item's picture path with a signed URL, appends
 * the page to mNewsList and hands the whole list to the adapter on the UI thread. mPage also tells
 * the callbacks which indicator to stop, and it is rolled back after a failed load-more.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.NewsAndNoticeBean;
import com.valtabex.hp.educationchild.ui.adapters.BigNewsListAdapter;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.RecycleViewDivider;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新闻列表
 */
public class BigFamilyNewsListActivity extends BaseActivity {

    @BindView(R.id.title_news)
    TextView titleNews; // 标题
    @BindView(R.id.news_list_recycle)
    RecyclerView newsListRecycle; // 新闻列表
    private String plateTitle, plateType; // 板块标题与板块类型
    private Gson gson;
    private GsonBuilder gsonBuilder;
    private List<NewsAndNoticeBean.EmbeddedBean.NoticeConsultsBean> mNewsList;
    private NewsAndNoticeBean newsAndNoticeBean;
    /**
     * mPage is the 1-based page to request. totalPages starts at 1 and is overwritten from each
     * successful response's page info.
     */
    private int mPage = 1, totalPages = 1;
    private BigNewsListAdapter bigNewsListAdapter;
    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (getIntent() != null) {
            plateTitle = getIntent().getStringExtra("hotNews");
            plateType = getIntent().getStringExtra("plateType");
            titleNews.setText(plateTitle);
        }
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        mNewsList = new ArrayList<>();
        // 资讯列表
        LinearLayoutManager llmVideo = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        newsListRecycle.setLayoutManager(llmVideo);
        bigNewsListAdapter = new BigNewsListAdapter(this);
        newsListRecycle.setAdapter(bigNewsListAdapter);
        newsListRecycle.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.divide)));
        // 根据plateType获取不同类型的新闻
        getDifferentTypeNews(plateType);
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is emptied before the new first page arrives, so the response
                        // repopulates it from scratch.
                        mPage = 1;
                        mNewsList.clear();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getDifferentTypeNews(plateType);
                            }
                        }).start();
                    }
                }, 1000);
            }
        });
        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPage = mPage + 1;
                        // Example: with totalPages 3, a load-more from page 3 makes mPage 4, which
                        // exceeds 3, so no request is sent. mPage keeps climbing on later attempts
                        // until a refresh resets it to 1.
                        if (mPage <= totalPages) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    getDifferentTypeNews(plateType);
                                }
                            }).start();

                        } else {
                            // 延时2秒消失
                            if (smartLayout != null){
                                smartLayout.finishLoadmore();
                            }
                            ToastUtil.showToast("没有更多新闻了！");
                        }
                    }
                }, 2000);
            }
        });
    }

    private void getDifferentTypeNews(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("noticeType", type);
        map.put("noticeStatus", "1");
        map.put("page", mPage);
        map.put("size", 10);
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getNewsAndNotice, map, new OkHttp3Utils.NetCallbackGet() {

            @Override
            public void onSuccess(int code, JSONObject content) {
                // mPage 1 means the first load or a refresh, so the refresh indicator is stopped;
                // any higher page stops the load-more indicator.
                if (smartLayout != null){
                    if (mPage == 1){
                        smartLayout.finishRefresh();
                    } else {
                        smartLayout.finishLoadmore();
                    }
                }
                // 200 成功
                if (code == 200) {
                    newsAndNoticeBean = gson.fromJson(content.toString(), NewsAndNoticeBean.class);
                    if (newsAndNoticeBean != null) {
                        if (newsAndNoticeBean.get_embedded() != null) {
                            totalPages = newsAndNoticeBean.getPage().getTotalPages();
                            OSSClient mOssClient = OssClientUtils.downPicFromOss();
                            for (int i = 0; i < newsAndNoticeBean.get_embedded().getNoticeConsults().size(); i++) {
                                try {
                                    // Only non-null, non-empty paths are signed. The first
                                    // character is dropped to form the object key, so "/a/b.jpg"
                                    // becomes "a/b.jpg". The URL expires after 30 * 60 = 1800
                                    // seconds.
                                    if (newsAndNoticeBean.get_embedded().getNoticeConsults().get(i).getPushPic() != null && !String.valueOf(newsAndNoticeBean.get_embedded().getNoticeConsults().get(i).getPushPic()).equals("")) {
                                        String url = mOssClient.presignConstrainedObjectURL(ConstantInfo.bucketName,
                                                String.valueOf(newsAndNoticeBean.get_embedded().getNoticeConsults().get(i).getPushPic()).substring(1, String.valueOf(newsAndNoticeBean.get_embedded().getNoticeConsults().get(i).getPushPic()).length()), 30 * 60);
                                        newsAndNoticeBean.get_embedded().getNoticeConsults().get(i).setPushPic(url);
                                    }
                                } catch (ClientException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Items are appended in response order after signing, so each page
                            // follows the previous one in mNewsList.
                            for (int i = 0; i < newsAndNoticeBean.get_embedded().getNoticeConsults().size(); i++) {
                                mNewsList.add(newsAndNoticeBean.get_embedded().getNoticeConsults().get(i));
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The same mNewsList object is passed on every load, so the
                                    // adapter always receives the full accumulated list.
                                    bigNewsListAdapter.setData(mNewsList);
                                }
                            });

                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (smartLayout != null){
                    if (mPage == 1){
                        smartLayout.finishRefresh();
                    } else {
                        smartLayout.finishLoadmore();
                    }
                }
                // Stepping back lets the next load-more retry the page that failed; mPage never
                // drops below 1.
                if (mPage > 1) {
                    mPage = mPage - 1;
                }
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
