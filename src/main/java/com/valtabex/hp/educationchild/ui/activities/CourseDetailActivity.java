/*
 * Shows one course's details and lets the user sign up, book or call service for it. Setup starts
 * the detail fetch on a worker thread; its success callback, on the UI thread, fills the header
 * views, replaces picture paths with time-limited signed OSS URLs, loads the rich-text summary
 * into a WebView and then starts the chapter fetch. That chapter fetch uses the guest or logged-in
 * endpoint, and its result is signed, filtered and handed to CourseLineAdapter. For logged-in
 * users a second worker looks up the product that contains this course, and the buy fields it
 * fills are shared with the adapter and the sign-up dialogs. Returning from the product page with
 * result 121 re-checks ownership and refreshes the owned label and bottom bar.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.MainActivity;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.CourseBelongToProductBean;
import com.valtabex.hp.educationchild.model.CourseDetailBean;
import com.valtabex.hp.educationchild.model.CourseSectionList;
import com.valtabex.hp.educationchild.ui.adapters.CourseLineAdapter;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.utils.CustomController;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.HtmlGetLabelUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.RecycleViewDivider;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * getLayoutId and init are the base-class hooks used for setup, and implementing
 * OnCheckedChangeListener lets onCheckedChanged switch between the introduction tab and the
 * outline tab.
 */
public class CourseDetailActivity extends CompatHomeKeyActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.course_player)
    NiceVideoPlayer coursePlayer;
    @BindView(R.id.right_now_sign)
    TextView rightNowSign;
    @BindView(R.id.course_detail_pic)
    ImageView courseDetailPic;
    @BindView(R.id.course_price)
    TextView coursePrice;
    @BindView(R.id.course_name)
    TextView courseName;
    @BindView(R.id.course_nature)
    ImageView courseNature;
    @BindView(R.id.studying)
    TextView studying;
    @BindView(R.id.ll_add_view)
    LinearLayout llAddView;
    @BindView(R.id.apply_num)
    TextView applyNum;
    @BindView(R.id.course_evaluation)
    TextView courseEvaluation;
    @BindView(R.id.course_introduce)
    RadioButton courseIntroduce;
    @BindView(R.id.course_outline)
    RadioButton courseOutline;
    @BindView(R.id.group_course)
    RadioGroup groupCourse;
    @BindView(R.id.scroll_course_desc)
    NestedScrollView scrollCourseDesc;
    @BindView(R.id.course_eva_recycle)
    RecyclerView courseEvaRecycle;
    @BindView(R.id.ll_prompt_course)
    NestedScrollView llPromptCourse;
    @BindView(R.id.ve_course_introduce)
    View veCourseIntroduce;
    @BindView(R.id.ve_course_line)
    View veCourseLine;
    @BindView(R.id.ll_course_bottom)
    LinearLayout llCourseBottom;

    /**
     * Appended to the course-detail URL, both on first load and when ownership is re-checked.
     */
    private String courseId;
    /**
     * Sent as detailNo when looking up the product that contains this course.
     */
    private String courseNo;
    /**
     * Null until the first detail response arrives. After that, each successful detail response
     * replaces it. The sign-up click does nothing while it is still null.
     */
    private CourseDetailBean courseDetailBean;
    private Gson gson;
    /** 用户是否已拥有该课程 */
    private String mHaveBuy;
    private GsonBuilder gsonBuilder;
    private CourseSectionList sectionListBean;
    /**
     * Holds only chapters whose del flag is "0", added in downSpecifiedPicture. Whether it is
     * empty decides whether the product callback re-pushes data to the adapter.
     */
    private List<CourseSectionList.EmbeddedBean.MallCourseChapterViewListBean> mCourseList;
    private CourseLineAdapter adapter;
    private List<String> mList;
    private String mWhichPage;
    private CourseBelongToProductBean courseBelongToProductBean;
    /** 是否购买产品状态 */
    private String buyStatus = "";
    private String buyProductId = "";
    private String buyProductNo = "";
    private String buyProductName = "";

    /**
     * Set to true when the chapter response has no _embedded block, so the outline tab shows the
     * prompt view instead of the list.
     */
    private boolean outLine = false;
    /**
     * Built in code inside setWebViewInit rather than bound from the layout, so it stays null
     * until a summary is loaded.
     */
    public WebView webCourseIntroduce;
    /**
     * True when the course has no summary, so the introduction tab shows the prompt view.
     */
    private boolean courseIntroduceFlag = false;
    /**
     * Created by the no-argument initVideo, which must run before the three-argument initVideo
     * uses it.
     */
    CustomController controller;
    private GlideUtil glideUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Runs first so the controller exists before any detail callback can set up the video.
        initVideo();
        mList = new ArrayList<>();
        mCourseList = new ArrayList<>();
        glideUtil = new GlideUtil();

        mList.add("学而时习之,不亦乐乎");
        mList.add("有朋自远方来,不亦乐乎");
        mList.add("其为人也孝悌,而好犯上者");
        mList.add("百行孝为先");

        //获取上个页面传递过来的值
        if (getIntent() != null) {
            // courseId, courseNo, WhichPage and HaveBuy come from the launching intent. A missing
            // extra leaves the field null.
            courseId = getIntent().getStringExtra("courseId");
            courseNo = getIntent().getStringExtra("courseNo");
            mWhichPage = getIntent().getStringExtra("WhichPage");
            mHaveBuy = getIntent().getStringExtra("HaveBuy");
        }

        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        //获取课程详情数据，展示页面数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                getCourseDetail();
            }
        }).start();

        //课程大纲数据展示
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter is created after the detail thread has started. The callbacks that use it
        // run inside runOnUiThread blocks, which queue behind this method on the main thread.
        courseEvaRecycle.setLayoutManager(manager);
        adapter = new CourseLineAdapter(this, mWhichPage);
        courseEvaRecycle.setAdapter(adapter);
        courseEvaRecycle.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.divide)));

        // Checking the introduction button before attaching the listener makes it the default tab
        // without calling onCheckedChanged.
        courseIntroduce.setChecked(true);
        groupCourse.setOnCheckedChangeListener(this);

        // An empty ConstantInfo.userId means a guest, who gets no product lookup. Any exception in
        // the lookup is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //已登录时获取包含该课程的产品
                if (!"".equals(ConstantInfo.userId)) {
                    try {
                        getContainsCourseProduct();
                    } catch (Exception e) {
                        Log.i("error", e.getMessage());
                    }
                }
            }
        }).start();
    }

    /**
     * 根据用户id和课程编号获取包含该课程的产品
     */
    private void getContainsCourseProduct() {
        Map<String, Object> map = new HashMap<>();
        map.put("detailNo", courseNo);
        map.put("userId", ConstantInfo.userId);
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.promptUserBuyNext, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    courseBelongToProductBean = gson.fromJson(content.toString(), CourseBelongToProductBean.class);
                    buyStatus = courseBelongToProductBean.getBuyStatus();
                    buyProductId = courseBelongToProductBean.getProduct().getId();
                    buyProductNo = courseBelongToProductBean.getProduct().getProductNo();
                    buyProductName = courseBelongToProductBean.getProduct().getProductName();
                    //大纲先到时，把购买信息补给大纲
                    if (!mCourseList.isEmpty()) {
                        adapter.setData(mCourseList, courseDetailBean.getTeacherName() + "", courseDetailBean.getPicPath(), courseDetailBean.getTeacherPic(), courseDetailBean.getTeacherIntroduction(), courseDetailBean.getCourseNo(), mHaveBuy, buyStatus, buyProductId, buyProductNo, buyProductName, courseName.getText().toString());
                    }
                } else if (code == 500) {
                    ToastUtil.showToast("暂无包含此课程的产品！");
                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /** 获取课程详情 */
    private void getCourseDetail() {
        OkHttp3Utils.getmInstance(this).doGetNoToken(BaseUrl.getCourseDetailData + courseId, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    courseDetailBean = gson.fromJson(content.toString(), CourseDetailBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On first load the owned label comes only from the intent flag. After
                            // a purchase it is recomputed in haveBuyCardGetCourse.
                            if ("Yes".equals(mHaveBuy)) {
                                coursePrice.setText("已拥有");
                            } else {
                                coursePrice.setText("未拥有");
                            }

                            courseName.setText("" + courseDetailBean.getName());
                            // Prefixing with "" turns the value into a string: null becomes
                            // "null", matches neither branch and leaves the image unchanged.
                            if ("选修".equals("" + courseDetailBean.getType())) {
                                courseNature.setImageResource(R.mipmap.course_type_select);
                            } else if ("必修".equals("" + courseDetailBean.getType())) {
                                courseNature.setImageResource(R.mipmap.course_type_must);
                            }
                            applyNum.setText("" + courseDetailBean.getCourseNature());

                            // The audio length is shown only when video length is missing or zero,
                            // and a non-zero video length overwrites it. For example, audio 12
                            // with video 0 shows 12 minutes, while audio 12 with video 30 shows
                            // 30. Because the value is parsed as a double, "0.0" also counts as
                            // zero.
                            if (courseDetailBean.getAudioDuration() != null) {
                                if (courseDetailBean.getVideoDuration() == null
                                        || (Double.parseDouble(courseDetailBean.getVideoDuration() + "") == 0)) {
                                    studying.setText("课程时长：" + courseDetailBean.getAudioDuration() + "分钟");
                                }
                            }
                            if (courseDetailBean.getVideoDuration() != null) {
                                if (Double.parseDouble(courseDetailBean.getVideoDuration() + "") != 0) {
                                    studying.setText("课程时长：" + courseDetailBean.getVideoDuration() + "分钟");
                                }
                            }
                            courseEvaluation.setText("适合年龄：" + courseDetailBean.getStartAge() + "-" + courseDetailBean.getEndAge() + "岁");

                            // For recorded courses the bottom sign-up bar is hidden once owned.
                            // Offline courses keep the bar and use it for booking.
                            if ("录播".equals(courseDetailBean.getCourseNature())) {
                                //已拥有该录播课则隐藏底部报名栏，否则展示
                                if ("Yes".equals(mHaveBuy)) {
                                    llCourseBottom.setVisibility(View.GONE);
                                } else {
                                    llCourseBottom.setVisibility(View.VISIBLE);
                                }
                            } else if ("线下".equals(courseDetailBean.getCourseNature())) {
                                //判空，判断前端是否显示该线下课的课纲
                                if (mCourseList.size() == 0) {
                                    courseOutline.setVisibility(View.GONE);
                                    veCourseIntroduce.setVisibility(View.GONE);
                                } else {
                                    courseOutline.setVisibility(View.VISIBLE);
                                    veCourseIntroduce.setVisibility(View.VISIBLE);
                                }

                                // The click handler branches on this exact button text to offer a
                                // service call instead of the product dialog.
                                if ("Yes".equals(mHaveBuy)) {
                                    rightNowSign.setText("立即预约");
                                }
                            }
                            if (courseDetailBean != null) {
                                // A leading "/" is stripped because the OSS object key has none,
                                // so "/img/a.png" is signed as "img/a.png". The URL is valid for
                                // 30 * 60 = 1800 seconds. If signing fails, the original path is
                                // kept. The signed URL is written back into the bean so the
                                // adapter later receives it.
                                OSSClient oss = OssClientUtils.downPicFromOss();
                                //课程图片(也是录播课视频播放前图片)
                                if (courseDetailBean.getPicPath() != null && !courseDetailBean.getPicPath().equals("")) {
                                    try {
                                        String url;
                                        if (courseDetailBean.getPicPath().startsWith("/")) {
                                            url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, courseDetailBean.getPicPath().substring(1, courseDetailBean.getPicPath().length()), 30 * 60);
                                        } else {
                                            url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, courseDetailBean.getPicPath(), 30 * 60);
                                        }
                                        Log.i("URL", url);
                                        courseDetailBean.setPicPath(url);
                                    } catch (ClientException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                //老师头像
                                if (courseDetailBean.getTeacherPic() != null && !"".equals(courseDetailBean.getTeacherPic())) {
                                    try {
                                        String url;
                                        if (courseDetailBean.getTeacherPic().startsWith("/")) {
                                            url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, courseDetailBean.getTeacherPic().substring(1, courseDetailBean.getTeacherPic().length()), 30 * 60);
                                        } else {
                                            url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, courseDetailBean.getTeacherPic(), 30 * 60);
                                        }
                                        Log.i("URL", url);
                                        courseDetailBean.setTeacherPic(url);
                                    } catch (ClientException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                //无视频时展示课程图片
                                if (courseDetailBean.getIntroductionMedia() == null) {
                                    coursePlayer.setVisibility(View.GONE);
                                    courseDetailPic.setVisibility(View.VISIBLE);
                                    glideUtil.attach(courseDetailPic).injectImageWithNull(courseDetailBean.getPicPath());
                                } else {
                                    //视频播放信息设置
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initVideo(courseDetailBean.getName(), courseDetailBean.getPicPath(), courseDetailBean.getIntroductionMedia());
                                        }
                                    }).start();
                                }
                                //课程简介
                                if (courseDetailBean.getSummary() == null) {
                                    llPromptCourse.setVisibility(View.VISIBLE);
                                    courseIntroduceFlag = true;
                                } else {
                                    llPromptCourse.setVisibility(View.GONE);
                                    courseIntroduceFlag = false;
                                    setWebViewInit(dealWithRichText(courseDetailBean.getSummary() + ""));
                                }

                                //列表数据获取
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ConstantInfo.userId.equals("")) {
                                            getNoLoginCourseSectionData(courseDetailBean.getCourseNo());
                                        } else {
                                            getCourseSectionData(courseDetailBean.getCourseNo());
                                        }
                                    }
                                }).start();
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
     * 课程简介富文本解析
     */
    private String dealWithRichText(String summary) {
        Log.i("summary+", summary);
        //对图片地址进行阿里云签名
        List<String> listBefore = new ArrayList<>();
        List<String> imgStrings = HtmlGetLabelUtils.getHtmlImgLabel(summary);
        OSSClient oss = OssClientUtils.downPicFromOss();
        for (int i = 0; i < imgStrings.size(); i++) {
            try {
                String url = oss.presignConstrainedObjectURL(
                        ConstantInfo.bucketName,
                        imgStrings.get(i).substring(1, imgStrings.get(i).length()),
                        30 * 60);
                listBefore.add(i, url);
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //全部签名成功时才替换原图片地址
        if (imgStrings.size() == listBefore.size()) {
            for (int i = 0; i < imgStrings.size(); i++) {
                if (summary.contains(imgStrings.get(i))) {
                    summary = summary.replace(imgStrings.get(i), listBefore.get(i));
                }
            }
        }
        Log.i("summary", summary);
        return summary;
    }


    /** 获取课程章节列表，游客调用 */
    private void getNoLoginCourseSectionData(String course_no) {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getNoLoginCourse + course_no + "/course-chapters?", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                sectionListBean = gson.fromJson(content.toString(), CourseSectionList.class);
                if (sectionListBean.get_embedded() != null) {
                    downSpecifiedPicture();
                    outLine = false;
                } else {
                    outLine = true;
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    /** 获取课程章节列表 */
    private void getCourseSectionData(String course_no) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", ConstantInfo.userId);
        // Only a code-200 response is parsed. On any other code, outLine keeps its previous value
        // and no list is built.
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getCourseSectionList + course_no + "/course-chapters?", map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    sectionListBean = gson.fromJson(content.toString(), CourseSectionList.class);
                    if (sectionListBean.get_embedded() != null) {
                        downSpecifiedPicture();
                        outLine = false;
                    } else {
                        outLine = true;
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /** 为章节音频生成签名地址，并刷新课程大纲列表 */
    private void downSpecifiedPicture() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OSSClient oss = OssClientUtils.downPicFromOss();
                for (int i = 0; i < sectionListBean.get_embedded().getMallCourseChapterViewList().size(); i++) {
                    for (int j = 0; j < sectionListBean.get_embedded().getMallCourseChapterViewList().get(i).getList().size(); j++) {
                        String url2 = null;
                        String audio = sectionListBean.get_embedded().getMallCourseChapterViewList().get(i).getList().get(j).getAudioFile();
                        if (audio != null && !"".equals(audio) && audio.contains(".mp3")) {
                            try {
                                if (audio.startsWith("/")) {
                                    url2 = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, audio.substring(1, audio.length()), 30 * 60);
                                } else {
                                    url2 = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, audio, 30 * 60);
                                }
                            } catch (ClientException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        sectionListBean.get_embedded().getMallCourseChapterViewList().get(i).getList().get(j).setAudioFile(url2);
                    }
                }
                for (int i = 0; i < sectionListBean.get_embedded().getMallCourseChapterViewList().size(); i++) {
                    if ("0".equals(sectionListBean.get_embedded().getMallCourseChapterViewList().get(i).getDel())) {
                        mCourseList.add(sectionListBean.get_embedded().getMallCourseChapterViewList().get(i));
                    }
                }
                adapter.setData(mCourseList, courseDetailBean.getTeacherName() + "", courseDetailBean.getPicPath(), courseDetailBean.getTeacherPic(), courseDetailBean.getTeacherIntroduction(), courseDetailBean.getCourseNo(), mHaveBuy, buyStatus, buyProductId, buyProductNo, buyProductName, courseName.getText().toString());
                //线下课有课纲时显示课纲
                if ("线下".equals(courseDetailBean.getCourseNature()) && mCourseList.size() > 0) {
                    courseOutline.setVisibility(View.VISIBLE);
                    veCourseIntroduce.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 展示课程信息
     */
    private void setWebViewInit(final String richText) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    webCourseIntroduce = new WebView(CourseDetailActivity.this);
                    webCourseIntroduce.setWebViewClient(new WebViewClient());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                webCourseIntroduce.getSettings().setJavaScriptEnabled(true);

                webCourseIntroduce.getSettings().setSupportZoom(true);

                webCourseIntroduce.getSettings().setBuiltInZoomControls(true);

                //隐藏WebView的缩放控件
                webCourseIntroduce.getSettings().setDisplayZoomControls(false);

                webCourseIntroduce.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                webCourseIntroduce.getSettings().setDefaultTextEncodingName("UTF-8");

                // On API 21 and above, mixed content is always allowed, so plain-HTTP resources
                // inside the summary are not blocked.
                if (Build.VERSION.SDK_INT >= 21) {
                    webCourseIntroduce.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }

                // A summary that reads as the literal string "null" is not loaded, but the empty
                // WebView is still added.
                if (!"null".equals(richText)) {
                    webCourseIntroduce.loadDataWithBaseURL(null, richText, "text/html", "UTF-8", null);
                }
                llAddView.addView(webCourseIntroduce);
            }
        }, 100);
    }

    /**
     * The play URL is built from a fixed prefix plus the media name. The cover is loaded into the
     * controller's image only when a picture path exists. The player is made visible because a
     * course with no media hides it instead.
     */
    private void initVideo(final String title, final String picPath, String introductionMedia) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = "http://YOUR_VOD_APP_ID.vod.126.net/YOUR_VOD_APP_ID/" + introductionMedia;
                coursePlayer.setUp(url, null);
                controller.setTitle(title);
                if (picPath != null) {
                    Glide.with(CourseDetailActivity.this).load(picPath)
                            .placeholder(R.mipmap.guoxue)
                            .crossFade()
                            .into(controller.imageView());
                    coursePlayer.setController(controller);
                }
                coursePlayer.setController(controller);
                coursePlayer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Selects the IJK player type and builds the controller with a default cover image and
     * placeholder, ready for the three-argument initVideo.
     */
    private void initVideo() {
        // IjkPlayer or MediaPlayer
        coursePlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK);

        controller = new CustomController(this);
        controller.setImage(0);
        Glide.with(CourseDetailActivity.this).load("http://www.vendor.example/zhanwei.png")
                .placeholder(R.mipmap.guoxue)
                .crossFade()
                .into(controller.imageView());
    }

    /**
     * Guests get a login prompt. A logged-in user who taps before the detail has loaded gets
     * nothing. Recorded courses always offer the product page. Offline courses offer a service
     * call when the button already shows the booking text, and the product page otherwise.
     */
    @OnClick({R.id.back, R.id.right_now_sign, R.id.service_people, R.id.back_Color})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_now_sign:
                if (!"".equals(ConstantInfo.userId)) {
                    if (courseDetailBean == null) {
                        break;
                    }
                    if ("录播".equals(courseDetailBean.getCourseNature())) {
//                    课程属性为录播时，弹出dialog提醒用户先购买产品，点击确定进入产品详情页
                        new CommonDialog.Builder(CourseDetailActivity.this)
                                .setCanceledOnTouchOutside(false)
                                .setTitle("温馨提示")
                                .setMessage("请前去获取 " + buyProductName + ",即可学习当前 " + courseName.getText().toString() + " 课程")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if ("".equals(buyProductId) || "".equals(buyProductNo)) {
                                            ToastUtil.showToast("暂无包含此课程的产品！");
                                            return;
                                        }
                                        Intent intent = new Intent(CourseDetailActivity.this, GoodsDetailActivity.class);
                                        // The product id and number must be numeric strings,
                                        // because Long.valueOf and Integer.parseInt throw
                                        // NumberFormatException otherwise. Request code 120 is the
                                        // one onActivityResult matches.
                                        intent.putExtra("productId", Long.valueOf(buyProductId));
                                        intent.putExtra("DetailUrl", "spokeManApply");
                                        intent.putExtra("productNo", Integer.parseInt(buyProductNo));
                                        startActivityForResult(intent, 120);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    } else if ("线下".equals(courseDetailBean.getCourseNature())) {
                        if ("立即预约".equals(rightNowSign.getText().toString())) {
                            new CommonDialog.Builder(CourseDetailActivity.this)
                                    .setCanceledOnTouchOutside(false)
                                    .setTitle("温馨提示")
                                    .setMessage("请与客服约定时间！\n电话：400-000-0000")
                                    .setPositiveButton("联系客服", new View.OnClickListener() {
                                        @Override
                                        @SuppressLint("MissingPermission")
                                        public void onClick(View v) {
                                            requestPermission("4000000000");
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        } else {
                            new CommonDialog.Builder(CourseDetailActivity.this)
                                    .setCanceledOnTouchOutside(false)
                                    .setTitle("温馨提示")
                                    .setMessage("请前去获取 " + buyProductName + ",即可学习当前 " + courseName.getText().toString() + " 课程")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("".equals(buyProductId) || "".equals(buyProductNo)) {
                                                ToastUtil.showToast("暂无包含此课程的产品！");
                                                return;
                                            }
                                            Intent intent = new Intent(CourseDetailActivity.this, GoodsDetailActivity.class);
                                            intent.putExtra("productId", Long.valueOf(buyProductId));
                                            intent.putExtra("DetailUrl", "spokeManApply");
                                            intent.putExtra("productNo", Integer.parseInt(buyProductNo));
                                            startActivityForResult(intent, 120);
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        }
                    }
                } else {
                    new CommonDialog.Builder(CourseDetailActivity.this)
                            .setCanceledOnTouchOutside(false)
                            .setTitle("友情提示")
                            .setMessage("您登录后才能报名哦！")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(CourseDetailActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                break;
            // Asks for confirmation first. The call itself then goes through requestPermission.
            case R.id.service_people:
                new CommonDialog.Builder(CourseDetailActivity.this)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示")
                        .setMessage("400-000-0000\n确定要打电话给启明客服吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            @SuppressLint("MissingPermission")
                            public void onClick(View v) {
                                requestPermission("4000000000");
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * 动态获取拨打电话权限为所有系统
     */
    private void requestPermission(String mobile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0手机以上
            int callPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (callPhonePermission != PackageManager.PERMISSION_GRANTED) { //未授予拨打电话权限，进行申请
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0x00000064);
            } else {
                startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mobile)));
            }
        } else {
            startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mobile)));//6.0手机以下
        }
    }

    private void promptUserToLookProduct() {
        new CommonDialog.Builder(CourseDetailActivity.this)
                .setCanceledOnTouchOutside(false)
                .setTitle("温馨提示")
                .setMessage("先去看看我们启明的产品吧！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConstantInfo.whichPage = "GoodsOrder";
                        Intent intent = new Intent(CourseDetailActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.course_introduce:
//                课程简介
                if (courseIntroduceFlag) {
                    llPromptCourse.setVisibility(View.VISIBLE);
                } else {
                    llPromptCourse.setVisibility(View.GONE);
                }
                veCourseIntroduce.setVisibility(View.VISIBLE);
                veCourseLine.setVisibility(View.GONE);
                scrollCourseDesc.setVisibility(View.VISIBLE);
                courseEvaRecycle.setVisibility(View.GONE);
                break;
            case R.id.course_outline:
//                课程大纲
                if (outLine) {
                    llPromptCourse.setVisibility(View.VISIBLE);
                    courseEvaRecycle.setVisibility(View.GONE);
                } else {
                    llPromptCourse.setVisibility(View.GONE);
                    courseEvaRecycle.setVisibility(View.VISIBLE);
                }
                veCourseIntroduce.setVisibility(View.GONE);
                veCourseLine.setVisibility(View.VISIBLE);
                scrollCourseDesc.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /** 从产品详情页返回后刷新课程拥有状态 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == 121) {
            getHaveBuyCourseNumber();
            Log.i("666", "666");
        }
    }

    /** 获取用户已拥有的课程 */
    private void getHaveBuyCourseNumber() {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getCourseNum + ConstantInfo.userId + "/purchased", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    try {
                        int type = content.getInt("code");
                        if (type == 200) {
                            String dataStr = content.getString("data");
                            Log.i("dataStr", dataStr);
                            String[] mHaveBuyList = dataStr.split(",");
                            haveBuyCardGetCourse(mHaveBuyList);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getHaveBuyCourseNumber();
                                }
                            }, 2000);
                        }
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
     * 判断用户是否拥有该课程
     */
    private void haveBuyCardGetCourse(final String[] mHaveBuyList) {
        //课程详情接口
        OkHttp3Utils.getmInstance(this).doGetNoToken(BaseUrl.getCourseDetailData + courseId, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    courseDetailBean = gson.fromJson(content.toString(), CourseDetailBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The label resets to not owned first. The loop sets "No" on each miss
                            // and stops at the first match with "Yes". An empty data string still
                            // splits into one empty entry, so the loop runs once and leaves "No".
                            coursePrice.setText("未拥有");
                            for (int i = 0; i < mHaveBuyList.length; i++) {
                                if (mHaveBuyList[i].equals(courseDetailBean.getCourseNo())) {
                                    coursePrice.setText("已拥有");
                                    mHaveBuy = "Yes";
                                    break;
                                }
                                mHaveBuy = "No";
                            }
                            if ("录播".equals(courseDetailBean.getCourseNature())) {
                                //已拥有该录播课则隐藏底部报名栏，否则展示
                                if ("Yes".equals(mHaveBuy)) {
                                    llCourseBottom.setVisibility(View.GONE);
                                } else {
                                    llCourseBottom.setVisibility(View.VISIBLE);
                                }
                            } else if ("线下".equals(courseDetailBean.getCourseNature())) {
                                //判空，判断前端是否显示该线下课的课纲
                                if (mCourseList.size() == 0) {
                                    courseOutline.setVisibility(View.GONE);
                                    veCourseIntroduce.setVisibility(View.GONE);
                                } else {
                                    courseOutline.setVisibility(View.VISIBLE);
                                    veCourseIntroduce.setVisibility(View.VISIBLE);
                                }

                                if ("Yes".equals(mHaveBuy)) {
                                    rightNowSign.setText("立即预约");
                                }
                            }
                            // Only the ownership flag is passed to the adapter here; the chapter
                            // list itself is left unchanged.
                            adapter.setBuyStatus(mHaveBuy);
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
     * 给富文本里的图片添加样式
     */
    private String getNewContent(String htmlText) {
        Document doc = Jsoup.parse(htmlText);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }

    /**
     * Releases the player held by the shared NiceVideoPlayerManager, so playback stops once the
     * page is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        // The WebView exists only if a summary was loaded, hence the null check before destroying
        // it.
        super.onDestroy();
        if (webCourseIntroduce != null) {
            webCourseIntroduce.destroy();
        }
    }

}
