/*
 * Shows a home screen of news sections: a banner carousel, a horizontal strip of hot items, a
 * vertical paged news list, and one-line announcement and notice headlines. initView first loads
 * each section from MyCacheUtils and asks the server only for sections that have no cache.
 * Pull-to-refresh re-requests all five sections, and load-more appends further pages to the news
 * list. Each request runs on its own thread through OkHttp3Utils, turns stored OSS object paths
 * into presigned URLs, writes the result back to the cache and posts view updates to the UI
 * thread. OSS credentials in ConstantInfo are fetched by saveOssInfoToLocation when a refresh
 * finds none stored.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseDataService;
import com.valtabex.hp.educationchild.base.BaseFragment;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.BannerBean;
import com.valtabex.hp.educationchild.model.NewsAndNoticeBean;
import com.valtabex.hp.educationchild.model.NewsContentDetailBean;
import com.valtabex.hp.educationchild.model.OssBean;
import com.valtabex.hp.educationchild.ui.activities.BigFamilyNewsListActivity;
import com.valtabex.hp.educationchild.ui.activities.NewsContentDetailActivity;
import com.valtabex.hp.educationchild.ui.adapters.FastNewsAdapter;
import com.valtabex.hp.educationchild.ui.adapters.HotNewsAdapter;
import com.valtabex.hp.educationchild.ui.adapters.OrganizationAdapter;
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.MyCacheUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.StringToDateUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BigFamilyFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Views bound by ButterKnife from fragment_big_family. The news callbacks check smartLayout
     * for null before ending its refresh or load-more.
     */
    @BindView(R.id.banner_big_family)
    XBanner bannerBigFamily;
    @BindView(R.id.news_announcement)
    TextView newsAnnouncement;
    @BindView(R.id.news_notice)
    TextView newsNotice;
    @BindView(R.id.hot_recycle)
    RecyclerView hotRecycle;
    @BindView(R.id.recycle_fast_news)
    RecyclerView recycleFastNews;
    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;

    /**
     * Presigned image URLs shown by the banner, in the same order as bannerList, so one banner
     * position indexes both lists.
     */
    private List<String> bannerUrlList;
    private FastNewsAdapter fastNewsAdapter;
    /**
     * The 1-based news page requested next by getDifferentTypeNews. Refresh resets it to 1 and
     * load-more increments it. A response also uses it to decide whether to end a refresh (page 1)
     * or a load-more (any later page).
     */
    private int mPage = 1;
    /**
     * Total pages reported by the last news response. It starts at 1 so the first request passes
     * the page check before any response has arrived.
     */
    private int totalPage = 1;
    private NewsAndNoticeBean newsAndNoticeBean;
    /**
     * Accumulated news items shown by fastNewsAdapter. Each page is appended to it and refresh
     * clears it. After initView it can be the very object read from the cache as mNewsCacheList.
     */
    private List<NewsAndNoticeBean.EmbeddedBean.NoticeConsultsBean> mNewsList;
    private GsonBuilder gsonBuilder;
    private Gson gson;
    private HotNewsAdapter hotNewsAdapter;
    private List<BannerBean.EmbeddedBean.BannersBean> bannerList;
    private NewsContentDetailBean newsContentDetailBean;
    private OrganizationAdapter organizationAdapter;
    private BannerBean bannerBean;
    /**
     * Last parsed responses for the hot, announcement and notice requests. onViewClicked rereads
     * the announcement and notice ones to open the item whose title is shown.
     */
    private NewsAndNoticeBean newsAndNoticeBeanOne;
    private NewsAndNoticeBean newsAndNoticeBeanTwo;
    private NewsAndNoticeBean newsAndNoticeBeanThree;
    /**
     * Credentials parsed by saveOssInfoToLocation; its expiration is logged after each fetch.
     */
    private OssBean ossBean;
    GlideUtil glideUtil;
    private CustomDialog dialog;
    /**
     * Cache keys for MyCacheUtils. Each key is paired with the same numeric slot in getData and
     * setData: story 3, news 4, announcement 5, notice 6, banner 7.
     */
    private String NewsTags = "yijiaNews2";
    private String StoryTags = "yijiaStory2";
    private String GongGaoTags = "yijiaGongGao2";
    private String NoticeTags = "yijiaNotice1";
    private String BannerTags = "yijiaBanner3";
    /**
     * Lists read back by initCacheData. A list left null makes initView request that section from
     * the server instead.
     */
    private List<NewsAndNoticeBean.EmbeddedBean.NoticeConsultsBean> mStoryCacheList;
    private List<NewsAndNoticeBean.EmbeddedBean.NoticeConsultsBean> mNewsCacheList;
    private List<NewsAndNoticeBean.EmbeddedBean.NoticeConsultsBean> mGongGaoCacheList;
    private List<NewsAndNoticeBean.EmbeddedBean.NoticeConsultsBean> mNoticeCacheList;
    private List<BannerBean.EmbeddedBean.BannersBean> mBannerCacheList;

    /**
     * Set before a first-page request so that its response writes the news list to the cache.
     * getDifferentTypeNews clears it after one write, so later load-more pages are never cached.
     */
    private boolean isRefNews = false;

    @Override
    public int initLayout() {
        return R.layout.fragment_big_family;
    }

    @Override
    public void initView(View view, Bundle savedInstanceStat) {
        dialog = new CustomDialog(getActivity(), R.style.CustomDialog);
        mNewsList = new ArrayList<>();
        glideUtil = new GlideUtil();
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        initCacheData();

        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // When ConstantInfo.AccessKeyId is empty, the refresh only fetches credentials.
                // saveOssInfoToLocation then resets the list and starts the same five requests
                // itself, so both branches end in the same reload.
                if (ConstantInfo.AccessKeyId.equals("")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            saveOssInfoToLocation();
                        }
                    }).start();
                } else {

                    // The page is reset, and the list cleared and pushed to the adapter, before
                    // any request starts. This makes old items vanish at once and keeps the new
                    // first page from being appended to them. isRefNews makes that first page
                    // replace the news cache.
                    mPage = 1;
                    mNewsList.clear();
                    fastNewsAdapter.setData(mNewsList);
                    isRefNews = true;
                    // Each section loads on its own thread, so the five responses may arrive in
                    // any order. Each one writes only its own fields, views and cache slot.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getDifferentTypeNews();
                        }
                    }).start();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getHotNews();
                        }
                    }).start();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getAnnouncementNews();

                        }
                    }).start();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getNoticeNews();
                        }
                    }).start();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getBannerResource("banner_location_3");
                        }
                    }).start();
                }
            }
        });
        // Waits 2000 ms on the layout's message queue, then increments mPage and fetches that page
        // on a new thread. The response appends to mNewsList and ends the load-more indicator.
        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPage++;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getDifferentTypeNews();
                            }
                        }).start();
                    }
                }, 2000);
            }
        });

    }

    /**
     * Reads the five sections from MyCacheUtils and sets up both RecyclerViews. Then, for each
     * section, it either shows the cached data or starts a server request on a new thread. A
     * getData call that throws is only logged, leaving that list null, which is treated the same
     * as no cache.
     */
    private void initCacheData() {
        try {
            mStoryCacheList = MyCacheUtils.getData(getActivity(), StoryTags, 3);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        try {
            mNewsCacheList = MyCacheUtils.getData(getActivity(), NewsTags, 4);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        try {
            mGongGaoCacheList = MyCacheUtils.getData(getActivity(), GongGaoTags, 5);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        try {
            mNoticeCacheList = MyCacheUtils.getData(getActivity(), NoticeTags, 6);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        try {
            mBannerCacheList = MyCacheUtils.getData(getActivity(), BannerTags, 7);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        // canScrollVertically returns false, so this list does not scroll vertically by itself.
        // Further pages come from smartLayout's load-more.
        LinearLayoutManager managerFast = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycleFastNews.setLayoutManager(managerFast);
        fastNewsAdapter = new FastNewsAdapter(getActivity());
        recycleFastNews.setAdapter(fastNewsAdapter);

        // The hot strip also refuses vertical scrolling, leaving only horizontal movement.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        hotRecycle.setLayoutManager(manager);
        hotNewsAdapter = new HotNewsAdapter(getActivity());
        hotRecycle.setAdapter(hotNewsAdapter);

        if (mStoryCacheList != null) {
            hotNewsAdapter.setData(mStoryCacheList);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getHotNews();
                }
            }).start();
        }
        // The cached list becomes the live list itself, so later pages appended to mNewsList are
        // added to this same object.
        if (mNewsCacheList != null) {
            mNewsList = mNewsCacheList;
            fastNewsAdapter.setData(mNewsList);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isRefNews = true;//设置该值可以在获取到新闻以后设置缓存
                    getDifferentTypeNews();
                }
            }).start();
        }
        // An empty cached list still counts as cached. The headline is left unchanged and no
        // request is made until a refresh.
        if (mGongGaoCacheList != null) {
            if (mGongGaoCacheList.size() > 0) {
                newsAnnouncement.setText(mGongGaoCacheList.get(0).getNoticeTitle());
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getAnnouncementNews();
                }
            }).start();
        }

        if (mNoticeCacheList != null) {
            if (mNoticeCacheList.size() > 0) {
                newsNotice.setText(mNoticeCacheList.get(0).getNoticeTitle());
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getNoticeNews();
                }
            }).start();
        }

        // Cached banners already hold signed URLs, so they are shown as they are, without signing
        // them again. MyCacheUtils gives no cache once those URLs have expired.
        if (mBannerCacheList != null) {
            // Both lists are filled in the same order, so the click handler and loadBanner can
            // each use the banner position as an index.
            bannerList = mBannerCacheList;
            bannerUrlList = new ArrayList<>();
            for (int i = 0; i < bannerList.size(); i++) {
                bannerUrlList.add(bannerList.get(i).getImgPath());
            }

            // A null second argument is passed. Each page's image is drawn by loadBanner, which
            // reads bannerUrlList by position.
            bannerBigFamily.setData(bannerUrlList, null);
            bannerBigFamily.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, int position) {
                    // A click fetches the linked item by its linkResource id, and getNewDetailData
                    // opens it once the details arrive.
                    getNewDetailData(String.valueOf(bannerList.get(position).getLinkResource()));
                }
            });
            bannerBigFamily.setmAdapter(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
//使用glide
                    glideUtil.attach((ImageView) view)
                            .injectImageWithNull(bannerUrlList.get(position));
                }
            });
        } else {
            // With no cached banners, a dialog covers the first load. A fixed 1500 ms timer
            // dismisses it whether or not the banner response has arrived.
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getBannerResource("banner_location_3");
                }
            }).start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 1500);
        }
    }

    /**
     * Requests one item's details by appending id to BaseUrl.lookNewsDetailData. On HTTP 200,
     * while an activity is still attached, it parses them on the UI thread and opens
     * NewsContentDetailActivity with the same extra keys onViewClicked uses. Failures are ignored,
     * so a banner tap with no response opens nothing.
     */
    private void getNewDetailData(String id) {
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.lookNewsDetailData + id, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200 && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            newsContentDetailBean = gson.fromJson(content.toString(), NewsContentDetailBean.class);
                            Intent intent = new Intent(mContext, NewsContentDetailActivity.class);
                            intent.putExtra("newsId", newsContentDetailBean.getId());
                            intent.putExtra("mTitle", newsContentDetailBean.getNoticeTitle());
                            // Summary, keyword and link are converted to strings by concatenation,
                            // so a null field is passed as the text "null".
                            intent.putExtra("mSummary", newsContentDetailBean.getSummary() + "");
                            intent.putExtra("mContentDetail", newsContentDetailBean.getExplainContent());
                            intent.putExtra("mCreateTime", newsContentDetailBean.getCreatetime());
                            intent.putExtra("mKeyWords", newsContentDetailBean.getKeyword() + "");
                            intent.putExtra("mLink", newsContentDetailBean.getLink() + "");
                            mContext.startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Fetches the banners for the given mode and signs each image path into an OSS URL valid for
     * 1800 seconds. It then caches the signed list in slot 7 and rebinds the carousel. Parsing
     * happens on the callback thread; signing, caching and binding run inside runOnUiThread.
     */
    private void getBannerResource(String modeFlag) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("mode", modeFlag);
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getBannerResource, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200 && getActivity() != null) {
                    bannerBean = gson.fromJson(content.toString(), BannerBean.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final OSSClient oss = OssClientUtils.downPicFromOss();
                            // The two lists are replaced only when the response has an _embedded
                            // part. Otherwise the banners already shown stay as they are.
                            if (bannerBean != null && bannerBean.get_embedded() != null) {
                                bannerList = new ArrayList<>();
                                bannerUrlList = new ArrayList<>();
                                for (int i = 0; i < bannerBean.get_embedded().getBanners().size(); i++) {
                                    try {
                                        if (bannerBean.get_embedded().getBanners().get(i).getImgPath() != null && !bannerBean.get_embedded().getBanners().get(i).getImgPath().equals("")) {
                                            // Dropping the first character of the stored path
                                            // forms the object key, for example "/banner/a.png"
                                            // becomes "banner/a.png". The 1800 is the URL lifetime
                                            // in seconds.
                                            String URL = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, bannerBean.get_embedded().getBanners().get(i).getImgPath().substring(1, bannerBean.get_embedded().getBanners().get(i).getImgPath().length()), 1800);
                                            bannerBean.get_embedded().getBanners().get(i).setImgPath(URL);
                                            // A banner joins bannerList only after its URL is
                                            // signed. A banner with an empty path or a failed
                                            // signing is left out of both lists, which keeps them
                                            // index-aligned.
                                            bannerList.add(bannerBean.get_embedded().getBanners().get(i));
                                            bannerUrlList.add(URL);
                                        }
                                    } catch (ClientException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                // 缓存起来
                                MyCacheUtils.setData(getActivity(), bannerList, 7, BannerTags);
                                // An exception from XBanner during binding is caught and logged
                                // here. The cache write above has already happened by then.
                                try {
                                    bannerBigFamily.setData(bannerUrlList, null);//设置要显示的数据
                                    bannerBigFamily.setOnItemClickListener(new XBanner.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(XBanner banner, int position) {
                                            getNewDetailData(String.valueOf(bannerList.get(position).getLinkResource()));
                                        }
                                    });
                                    bannerBigFamily.setmAdapter(new XBanner.XBannerAdapter() {
                                        @Override
                                        public void loadBanner(XBanner banner, Object model, View view, int position) {
//使用glide
                                            glideUtil.attach((ImageView) view)
                                                    .injectImageWithNull(bannerUrlList.get(position));
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    /**
     * Requests page mPage, 10 items, of noticeType 1. The response first ends the refresh or the
     * load-more. On HTTP 200 it updates totalPage, signs each pushPic, appends the items to
     * mNewsList and posts the list to fastNewsAdapter on the UI thread.
     */
    private void getDifferentTypeNews() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("noticeType", "1");
        map.put("noticeStatus", "1");
        map.put("page", mPage);
        map.put("size", 10);
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getNewsAndNotice, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (smartLayout != null) {
                    if (mPage == 1) {
                        smartLayout.finishRefresh();
                    } else {
                        smartLayout.finishLoadmore();
                    }
                }
                // getActivity() is checked because the response can come after the fragment has
                // left its activity. Without an activity nothing is parsed or shown.
                if (code == 200 && getActivity() != null) {
                    newsAndNoticeBean = gson.fromJson(content.toString(), NewsAndNoticeBean.class);
                    if (newsAndNoticeBean != null && newsAndNoticeBean.getPage() != null) {
                        // totalPage changes only when the response carries page info; otherwise
                        // the previous total is kept.
                        totalPage = newsAndNoticeBean.getPage().getTotalPages();
                    }
                    // A page beyond the reported total is not appended. For example, with
                    // totalPages 3, a fourth load-more sets mPage to 4 and only shows a toast.
                    if (mPage > totalPage) {
                        ToastUtil.showToast("没有更多资讯了！");
                    } else {
                        final OSSClient oss = OssClientUtils.downPicFromOss();
                        if (newsAndNoticeBean != null && newsAndNoticeBean.get_embedded() != null) {
                            for (int i = 0; i < newsAndNoticeBean.get_embedded().getNoticeConsults().size(); i++) {
                                try {
                                    // pushPic goes through String.valueOf before the empty check
                                    // and substring. The signed URL replaces it in place, so the
                                    // appended items and any cache written below hold signed URLs.
                                    if (newsAndNoticeBean.get_embedded().getNoticeConsults().get(i).getPushPic() != null && !String.valueOf(newsAndNoticeBean.get_embedded().getNoticeConsults().get(i).getPushPic()).equals("")) {
                                        String URL = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, String.valueOf(newsAndNoticeBean.get_embedded().getNoticeConsults().get(i).getPushPic()).substring(1, String.valueOf(newsAndNoticeBean.get_embedded().getNoticeConsults().get(i).getPushPic()).length()), 1800);
                                        newsAndNoticeBean.get_embedded().getNoticeConsults().get(i).setPushPic(URL);
                                    }
                                } catch (ClientException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            for (int i = 0; i < newsAndNoticeBean.get_embedded().getNoticeConsults().size(); i++) {
                                mNewsList.add(newsAndNoticeBean.get_embedded().getNoticeConsults().get(i));

                            }
                            // Only the first response after a refresh or initial load writes the
                            // cache. At that point mNewsList holds just that page, because it was
                            // emptied beforehand.
                            if (isRefNews) {
                                isRefNews = false;
                                //下拉刷新的时候就设置了缓存数据
                                MyCacheUtils.setData(getActivity(), mNewsList, 4, NewsTags);
                            }
                            // Only the adapter update goes through runOnUiThread. The parse,
                            // signing and cache write before it run on the callback's own thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fastNewsAdapter.setData(mNewsList);
                                }
                            });

                        }
                    }


                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure also ends the indicator chosen by mPage and shows the error message.
                // mPage is not rolled back, so the next load-more asks for the page after it.
                if (smartLayout != null) {
                    if (mPage == 1) {
                        smartLayout.finishRefresh();
                    } else {
                        smartLayout.finishLoadmore();
                    }
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Requests noticeType 5 items without paging and signs their pushPic paths. It caches the
     * whole list in StoryTags slot 3 and shows it in hotNewsAdapter. Failures are ignored, so the
     * previous strip stays.
     */
    private void getHotNews() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("noticeType", "5");
        map.put("noticeStatus", "1");
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getNewsAndNotice, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200 && getActivity() != null) {
                    newsAndNoticeBeanOne = gson.fromJson(content.toString(), NewsAndNoticeBean.class);
                    final OSSClient oss = OssClientUtils.downPicFromOss();
                    if (newsAndNoticeBeanOne != null && newsAndNoticeBeanOne.get_embedded() != null) {
                        for (int i = 0; i < newsAndNoticeBeanOne.get_embedded().getNoticeConsults().size(); i++) {
                            try {
                                if (newsAndNoticeBeanOne.get_embedded().getNoticeConsults().get(i).getPushPic() != null && !String.valueOf(newsAndNoticeBeanOne.get_embedded().getNoticeConsults().get(i).getPushPic()).equals("")) {
                                    String URL = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, String.valueOf(newsAndNoticeBeanOne.get_embedded().getNoticeConsults().get(i).getPushPic()).substring(1, String.valueOf(newsAndNoticeBeanOne.get_embedded().getNoticeConsults().get(i).getPushPic()).length()), 1800);
                                    newsAndNoticeBeanOne.get_embedded().getNoticeConsults().get(i).setPushPic(URL);
                                }
                            } catch (ClientException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //这个也有缓存
                        MyCacheUtils.setData(getActivity(), newsAndNoticeBeanOne.get_embedded().getNoticeConsults(), 3, StoryTags);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hotNewsAdapter.setData(newsAndNoticeBeanOne.get_embedded().getNoticeConsults());
                            }
                        });

                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Requests noticeType 3 items, shows the first title in newsAnnouncement and caches the full
     * list in GongGaoTags slot 5. The bean stays in newsAndNoticeBeanTwo so that onViewClicked can
     * open that first item.
     */
    private void getAnnouncementNews() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("noticeType", "3");
        map.put("noticeStatus", "1");
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getNewsAndNotice, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200 && getActivity() != null) {
                    newsAndNoticeBeanTwo = gson.fromJson(content.toString(), NewsAndNoticeBean.class);
                    if (newsAndNoticeBeanTwo != null && newsAndNoticeBeanTwo.get_embedded() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty response leaves the current headline text in place; the
                                // cache is still overwritten with the empty list.
                                if (newsAndNoticeBeanTwo.get_embedded().getNoticeConsults().size() > 0) {
                                    newsAnnouncement.setText(newsAndNoticeBeanTwo.get_embedded().getNoticeConsults().get(0).getNoticeTitle());
                                }
                            }
                        });
                        //这个也会保存
                        MyCacheUtils.setData(getActivity(), newsAndNoticeBeanTwo.get_embedded().getNoticeConsults(), 5, GongGaoTags);
                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Same flow as getAnnouncementNews for noticeType 4. It fills newsNotice and
     * newsAndNoticeBeanThree and caches the list in NoticeTags slot 6.
     */
    private void getNoticeNews() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("noticeType", "4");
        map.put("noticeStatus", "1");
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getNewsAndNotice, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200 && getActivity() != null) {
                    newsAndNoticeBeanThree = gson.fromJson(content.toString(), NewsAndNoticeBean.class);
                    if (newsAndNoticeBeanThree != null && newsAndNoticeBeanThree.get_embedded() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (newsAndNoticeBeanThree.get_embedded().getNoticeConsults().size() > 0) {
                                    newsNotice.setText(newsAndNoticeBeanThree.get_embedded().getNoticeConsults().get(0).getNoticeTitle());
                                }
                            }
                        });
                        //设置缓存
                        MyCacheUtils.setData(getActivity(), newsAndNoticeBeanThree.get_embedded().getNoticeConsults(), 6, NoticeTags);

                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Inflates three item_hot_news views with 24-pixel side margins. Each is tagged with its index
     * 0 to 2 and gets a click toast that shows that index.
     */
    private void dynamicAddView() {
        for (int i = 0; i < 3; i++) {
            View view = View.inflate(getActivity(), R.layout.item_hot_news, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            // The view keeps a reference to this params object, so margins set after
            // setLayoutParams still apply to it.
            params.setMargins(24, 0, 24, 0);
            view.setTag(i);
            // finalI copies the loop counter into a final local so the anonymous listener can
            // capture it.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast("点击了" + finalI);
                }
            });
        }
    }

    /**
     * Autoplay starts on every resume and stops in onStop, so the carousel does not advance while
     * the fragment is stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始广告条的自动轮播
        bannerBigFamily.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束广告条的自动轮播
        bannerBigFamily.stopAutoPlay();
    }


    /**
     * Required by RadioGroup.OnCheckedChangeListener; checked changes are not handled.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {


    }


    /**
     * A headline tap opens the first announcement or notice in NewsContentDetailActivity. It
     * prefers the latest server response and falls back to the cached list; with neither, the tap
     * does nothing. Each section header opens BigFamilyNewsListActivity with a title and a
     * plateType.
     */
    @OnClick({R.id.news_announcement, R.id.news_notice, R.id.rl_click_hot_news, R.id.rl_click_fast_news})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.news_announcement:
                if (newsAndNoticeBeanTwo != null && newsAndNoticeBeanTwo.get_embedded() != null && newsAndNoticeBeanTwo.get_embedded().getNoticeConsults().size() > 0) {
                    Intent intent = new Intent(mContext, NewsContentDetailActivity.class);
                    intent.putExtra("newsId", newsAndNoticeBeanTwo.get_embedded().getNoticeConsults().get(0).getId());
                    intent.putExtra("mTitle", newsAndNoticeBeanTwo.get_embedded().getNoticeConsults().get(0).getNoticeTitle());
                    intent.putExtra("mSummary", newsAndNoticeBeanTwo.get_embedded().getNoticeConsults().get(0).getSummary());
                    intent.putExtra("mContentDetail", newsAndNoticeBeanTwo.get_embedded().getNoticeConsults().get(0).getExplainContent());
                    intent.putExtra("mCreateTime", newsAndNoticeBeanTwo.get_embedded().getNoticeConsults().get(0).getCreatetime());
                    intent.putExtra("mKeyWords", newsAndNoticeBeanTwo.get_embedded().getNoticeConsults().get(0).getKeyword());
                    intent.putExtra("mLink", newsAndNoticeBeanTwo.get_embedded().getNoticeConsults().get(0).getLink());
                    mContext.startActivity(intent);
                } else if (mGongGaoCacheList != null && mGongGaoCacheList.size() > 0) {
                    Intent intent = new Intent(mContext, NewsContentDetailActivity.class);
                    intent.putExtra("newsId", mGongGaoCacheList.get(0).getId());
                    intent.putExtra("mTitle", mGongGaoCacheList.get(0).getNoticeTitle());
                    intent.putExtra("mSummary", mGongGaoCacheList.get(0).getSummary());
                    intent.putExtra("mContentDetail", mGongGaoCacheList.get(0).getExplainContent());
                    intent.putExtra("mCreateTime", mGongGaoCacheList.get(0).getCreatetime());
                    intent.putExtra("mKeyWords", mGongGaoCacheList.get(0).getKeyword());
                    intent.putExtra("mLink", mGongGaoCacheList.get(0).getLink());
                    mContext.startActivity(intent);
                }
                break;
            case R.id.news_notice:
                if (newsAndNoticeBeanThree != null && newsAndNoticeBeanThree.get_embedded() != null && newsAndNoticeBeanThree.get_embedded().getNoticeConsults().size() > 0) {
                    Intent intent = new Intent(mContext, NewsContentDetailActivity.class);
                    intent.putExtra("newsId", newsAndNoticeBeanThree.get_embedded().getNoticeConsults().get(0).getId());
                    intent.putExtra("mTitle", newsAndNoticeBeanThree.get_embedded().getNoticeConsults().get(0).getNoticeTitle());
                    intent.putExtra("mSummary", newsAndNoticeBeanThree.get_embedded().getNoticeConsults().get(0).getSummary());
                    intent.putExtra("mContentDetail", newsAndNoticeBeanThree.get_embedded().getNoticeConsults().get(0).getExplainContent());
                    intent.putExtra("mCreateTime", newsAndNoticeBeanThree.get_embedded().getNoticeConsults().get(0).getCreatetime());
                    intent.putExtra("mKeyWords", newsAndNoticeBeanThree.get_embedded().getNoticeConsults().get(0).getKeyword());
                    intent.putExtra("mLink", newsAndNoticeBeanThree.get_embedded().getNoticeConsults().get(0).getLink());
                    mContext.startActivity(intent);
                } else if (mNoticeCacheList != null && mNoticeCacheList.size() > 0) {
                    Intent intent = new Intent(mContext, NewsContentDetailActivity.class);
                    intent.putExtra("newsId", mNoticeCacheList.get(0).getId());
                    intent.putExtra("mTitle", mNoticeCacheList.get(0).getNoticeTitle());
                    intent.putExtra("mSummary", mNoticeCacheList.get(0).getSummary());
                    intent.putExtra("mContentDetail", mNoticeCacheList.get(0).getExplainContent());
                    intent.putExtra("mCreateTime", mNoticeCacheList.get(0).getCreatetime());
                    intent.putExtra("mKeyWords", mNoticeCacheList.get(0).getKeyword());
                    intent.putExtra("mLink", mNoticeCacheList.get(0).getLink());
                    mContext.startActivity(intent);
                }
                break;
            case R.id.rl_click_hot_news:
                Intent intent = new Intent(getActivity(), BigFamilyNewsListActivity.class);
                intent.putExtra("hotNews", "热点早知道");
                // plateType 5 matches the noticeType that getHotNews requests; the fast-news
                // header below passes 1, matching getDifferentTypeNews.
                intent.putExtra("plateType", "5");
                startActivity(intent);
                break;
            case R.id.rl_click_fast_news:
                Intent intent1 = new Intent(getActivity(), BigFamilyNewsListActivity.class);
                intent1.putExtra("hotNews", "易家快讯");
                intent1.putExtra("plateType", "1");
                startActivity(intent1);
                break;
        }
    }


    /**
     * Fetches OSS credentials without a token for user_id 0. On HTTP 200 it stores the key id,
     * secret, security token and bucket name in ConstantInfo, then logs the expiration and
     * restarts every section the way a refresh does. The reloads start whatever the status code; a
     * failure only ends the refresh indicator.
     */
    private void saveOssInfoToLocation() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", 0);
        OkHttp3Utils.getmInstance(getActivity()).doGetNoToken(BaseUrl.getStsAccreditInfo, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                ossBean = BaseDataService.getOssInfo(content);
                if (code == 200) {
                    // These are static fields. bucketName is the bucket every signing call in this
                    // fragment uses, and a non-empty AccessKeyId lets later refreshes skip this
                    // request.
                    ConstantInfo.AccessKeyId = ossBean.getAccessKeyId();//获取到了阿里云的accesskeyid
                    ConstantInfo.SecretKeyId = ossBean.getAccessKeySecret();//获取到了阿里云的accessKeySecret
                    ConstantInfo.SecurityToken = ossBean.getSecurityToken();//获取到了阿里云的SecurityToken
                    ConstantInfo.bucketName = ossBean.getBucketName();//获取到了阿里云的bucketName
                }
                Log.i("Time", "" + StringToDateUtils.beDate(ossBean.getExpiration()));
                // Same reset as the refresh branch: page 1, an emptied list, and isRefNews set so
                // that the first page is cached.
                mPage = 1;
                mNewsList.clear();
                fastNewsAdapter.setData(mNewsList);
                isRefNews = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getDifferentTypeNews();
                    }
                }).start();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getHotNews();
                    }
                }).start();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getAnnouncementNews();

                    }
                }).start();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getNoticeNews();
                    }
                }).start();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getBannerResource("banner_location_3");
                    }
                }).start();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Without credentials no section is reloaded, so only the spinner is stopped and
                // the screen keeps what it showed.
                if (smartLayout != null) {
                    smartLayout.finishRefresh();
                }
            }
        });
    }
}
