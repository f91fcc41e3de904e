/*
 * Shows one course section with audio, video and rich-text panels, using details passed in the
 * launching Intent. init reads the extras and picks the visible panels by which of videoFile,
 * audioFile and outline are null. It then loads the course's chapter list over HTTP on a worker
 * thread, signs the audio paths through the OSS client and passes the matching chapter's lessons
 * to the adapter. Audio plays through a bound MusicService: the play/pause checkbox drives the
 * service, a rotating cover animator and a 200 ms progress loop. The back paths and onDestroy tear
 * these down.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.CourseSectionDetailBean;
import com.valtabex.hp.educationchild.model.CourseSectionList;
import com.valtabex.hp.educationchild.ui.adapters.SectionAdapter;
import com.valtabex.hp.educationchild.ui.service.MusicService;
import com.valtabex.hp.educationchild.ui.widget.MutilRadioGroup;
import com.valtabex.hp.educationchild.utils.CustomController;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.HtmlGetLabelUtils;
import com.valtabex.hp.educationchild.utils.JudgeUrlCanUseUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.PhoneBroadcastReceiver;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener of the audio/video/text tab group, so tab changes arrive in
 * onCheckedChanged further down.
 */
public class CourseSectionActivity extends CompatHomeKeyActivity implements MutilRadioGroup.OnCheckedChangeListener {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.course_player)
    NiceVideoPlayer coursePlayer;
    @BindView(R.id.course_play_num)
    TextView coursePlayNum;
    @BindView(R.id.section_recycle)
    RecyclerView sectionRecycle;
    @BindView(R.id.mrg_section)
    MutilRadioGroup mrgSection;
    @BindView(R.id.player_standard)
    JCVideoPlayerStandard playerStandard;
    @BindView(R.id.course_play_type)
    ImageView coursePlayType;
    @BindView(R.id.tv_play_type)
    TextView tvPlayType;

    @BindView(R.id.rb_audio)
    RadioButton rbAudio;
    @BindView(R.id.rb_video)
    RadioButton rbVideo;
    @BindView(R.id.rb_pic_text)
    RadioButton rbPicText;
    @BindView(R.id.Music_Title)
    TextView MusicTitle;
    @BindView(R.id.MusicSeekBar)
    SeekBar MusicSeekBar;
    @BindView(R.id.MusicTime)
    TextView MusicTime;
    @BindView(R.id.MusicTotal)
    TextView MusicTotal;
    @BindView(R.id.img_round)
    CircleImageView imgRound;
    @BindView(R.id.play_pause_cb)
    CheckBox playPauseCb;
    @BindView(R.id.teacher_main_pic)
    CircleImageView teacherMainPic;
    @BindView(R.id.teacher_main_name)
    TextView teacherMainName;
    @BindView(R.id.teacher_main_desc)
    TextView teacherMainDesc;
    @BindView(R.id.ll_audio_show)
    LinearLayout llAudioShow;
    @BindView(R.id.rl_teacher_introduce)
    RelativeLayout rlTeacherIntroduce;
    @BindView(R.id.ll_add_intro)
    LinearLayout llAddIntro;
    @BindView(R.id.new_course_audio_speed)
    ImageView newCourseAudioSpeed;
    @BindView(R.id.speedOptions)
    Spinner speedOptions;
    @BindView(R.id.ll_picture_text)
    LinearLayout llPictureText;

    @BindView(R.id.ll_audio)
    LinearLayout llAudio;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;

    /**
     * Filled from Intent extras in init. A missing extra leaves the field null, and those nulls
     * decide which panels and tabs are shown.
     */
    private String chapter, videoFile, audioFile, picUrl, outLine, teacherName, teacherPic, teacherDes, sectionName;
    private String mCourseNo;
    private SectionAdapter adapter;
    /**
     * Holds only chapters whose del flag is "0". It is filled in downSpecifiedPicture and is
     * appended to without being cleared.
     */
    private List<CourseSectionList.EmbeddedBean.MallCourseChapterViewListBean> mCourseList;
    private CourseSectionList sectionListBean;
    private GlideUtil glideUtil;
    /**
     * Taken from the "mPos" extra, defaulting to 0, and handed to the SectionAdapter constructor.
     */
    private int mPosition;
    private Gson gson;
    private GsonBuilder gsonBuilder;
    private PhoneBroadcastReceiver broadcastReceiver;
    /**
     * Formats millisecond positions as minutes and seconds. For example, 125000 ms gives "02:05".
     * There is no hour field, so 3700000 ms (61 min 40 s) shows as "01:40".
     */
    private SimpleDateFormat time = new SimpleDateFormat("mm:ss");
    /**
     * Whether the rotation has been started once, and whether the progress loop has been posted.
     */
    private boolean rotationStarted = false, progressLoopPosted = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_section;
    }

    /**
     * Used in the course-details request URL. It is overwritten with the "sectionDetailId" extra,
     * which is null when that extra is absent.
     */
    private String courseSectionId = "";

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("章节详情");
        mCourseList = new ArrayList<>();
        // Durations are formatted as instants after the epoch, so a UTC zone keeps the local
        // offset from shifting the minutes and seconds shown.
        time.setTimeZone(TimeZone.getTimeZone("UTC"));

        glideUtil = new GlideUtil();
        if (getIntent() != null) {
            courseSectionId = getIntent().getStringExtra("sectionDetailId");
            chapter = getIntent().getStringExtra("chapter");
            videoFile = getIntent().getStringExtra("videoFile");
            audioFile = getIntent().getStringExtra("audioFile");
            outLine = getIntent().getStringExtra("outline");
            teacherName = getIntent().getStringExtra("teacherName");
            picUrl = getIntent().getStringExtra("picUrl");
            teacherPic = getIntent().getStringExtra("teacherPic");
            teacherDes = getIntent().getStringExtra("teacherDes");
            sectionName = getIntent().getStringExtra("sectionName");
            mCourseNo = getIntent().getStringExtra("courseNo");
            mPosition = getIntent().getIntExtra("mPos", 0);
            Log.i("Video + audio", videoFile + "==" + audioFile);

            generalTitle.setText(chapter);
            MusicTitle.setText(chapter);
            glideUtil.attach(imgRound).injectImageWithNull(picUrl);
            if (teacherPic == null) {
                teacherMainPic.setImageResource(R.mipmap.logo_placeholder);
            } else {
                glideUtil.attach(teacherMainPic).injectImageWithNull(teacherPic);
            }
            if (teacherDes == null) {
                teacherMainDesc.setText("暂无讲师介绍");
            } else {
                teacherMainDesc.setText(teacherDes);
            }
            coursePlayNum.setText(sectionName + "     " + chapter);
            // This compares with the text "null", not a null reference. A missing extra takes the
            // else branch, where concatenation renders it as "null".
            if ("null".equals(teacherName)) {
                teacherMainName.setText("主讲：佚名");
            } else {
                teacherMainName.setText("主讲：" + teacherName);
            }
            // Four cases on which media paths exist. Audio-only hides the video panel and may bind
            // the audio service at once. Video-only, or both paths present, sets up the video
            // player. Neither hides both media panels.
            if (videoFile == null && audioFile != null) {
                llVideo.setVisibility(View.GONE);
                playerStandard.setVisibility(View.GONE);
                llAudioShow.setVisibility(View.VISIBLE);
                // The tab group listener is registered only later in init, so this check does not
                // reach onCheckedChanged. That is why the bind happens right here instead.
                rbAudio.setChecked(true);
                if (JudgeUrlCanUseUtils.isVali(String.valueOf(audioFile))) {
                    // isFirstBind is cleared before binding, so a later pick of the audio tab does
                    // not bind a second time or register a second receiver.
                    isFirstBind = false;
                    bindServiceConnection();
                    registerPhoneReceiver();
                    myListener();
                }
            } else if (videoFile != null && audioFile == null) {
                llAudio.setVisibility(View.GONE);
                // initVideo posts its work back to the UI thread, so this thread only makes that
                // hop.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initVideo(videoFile,picUrl);
                    }
                }).start();
            } else if (videoFile == null && audioFile == null) {
                llVideo.setVisibility(View.GONE);
                playerStandard.setVisibility(View.GONE);
                llAudio.setVisibility(View.GONE);
            } else if (videoFile != null && audioFile != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initVideo(videoFile,picUrl);
                    }
                }).start();
            }
            // The tab group is hidden when exactly one of video, audio and outline is present. In
            // every other case it is shown, including when all three are null, because that case
            // falls to the else branch.
            if (videoFile != null && audioFile == null && outLine == null) {
                mrgSection.setVisibility(View.GONE);
            } else if (videoFile == null && audioFile != null && outLine == null) {
                mrgSection.setVisibility(View.GONE);
            } else if (videoFile == null && audioFile == null && outLine != null) {
                mrgSection.setVisibility(View.GONE);
            } else {
                mrgSection.setVisibility(View.VISIBLE);
            }
        }

        // canScrollVertically returns false, so the lesson list never scrolls on its own.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        sectionRecycle.setLayoutManager(manager);
        adapter = new SectionAdapter(this, mPosition);
        sectionRecycle.setAdapter(adapter);

        mrgSection.setOnCheckedChangeListener(this);
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();


        // Only user drags seek the player. The progress loop's own setProgress calls arrive with
        // fromUser false, so they cause no seek. Progress is in milliseconds because the max is
        // set to the duration.
        MusicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser && musicService != null && musicService.mediaPlayer != null) {
                            musicService.mediaPlayer.seekTo(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );

        //渲染
        if (outLine != null) {
            // The outline's image paths are replaced by signed URLs before the HTML goes to the
            // WebView.
            setWebViewInit(dealWithRichText(outLine));
        } else {
            llPictureText.setVisibility(View.GONE);
        }

        // An empty userId selects the endpoint that sends no userId parameter. Otherwise the
        // userId is sent as a query parameter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ConstantInfo.userId.equals("")) {
                    getNoLoginCourseSectionData(mCourseNo);
                } else {
                    getCourseSectionData(mCourseNo);
                }

            }
        }).start();
    }

    /**
     * Unlike the logged-in variant, this one parses the body on any success callback without
     * checking the status code.
     */
    private void getNoLoginCourseSectionData(String course_no) {
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getNoLoginCourse + course_no + "/course-chapters?", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // A response without _embedded leaves mCourseList empty and the adapter without
                // data.
                sectionListBean = gson.fromJson(content.toString(), CourseSectionList.class);
                if (sectionListBean.get_embedded() != null) {
                    downSpecifiedPicture();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void getCourseSectionData(String course_no) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", ConstantInfo.userId);
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getCourseSectionList + course_no + "/course-chapters?", map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // Only status 200 is parsed. Other codes are dropped without notice.
                if (code == 200) {
                    sectionListBean = gson.fromJson(content.toString(), CourseSectionList.class);
                    if (sectionListBean.get_embedded() != null) {
                        downSpecifiedPicture();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Runs on the UI thread because it ends by feeding the adapter. Each lesson's audio path is
     * replaced by a URL presigned for 1800 seconds.
     */
    private void downSpecifiedPicture() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OSSClient oss = OssClientUtils.downPicFromOss();
                for (int i = 0; i < sectionListBean.get_embedded().getMallCourseChapterViewList().size(); i++) {
                    for (int j = 0; j < sectionListBean.get_embedded().getMallCourseChapterViewList().get(i).getList().size(); j++) {
                        String audio = sectionListBean.get_embedded().getMallCourseChapterViewList().get(i).getList().get(j).getAudioFile();
                        String audioUrl = null;
                        // Empty paths, paths without ".mp3" and signing failures all leave
                        // audioUrl null.
                        if (audio != null && !"".equals(audio)) {
                            if (audio.contains(".mp3")) {
                                try {
                                    // A leading slash is removed before signing, so "/a/b.mp3" is
                                    // signed as key "a/b.mp3".
                                    if (audio.startsWith("/")) {
                                        audioUrl = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, audio.substring(1, audio.length()), 1800);
                                    } else {
                                        audioUrl = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, audio, 1800);
                                    }
                                } catch (ClientException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The lesson's audioFile is written back even when audioUrl is null. After
                        // this pass, every lesson holds either a signed URL or null.
                        sectionListBean.get_embedded().getMallCourseChapterViewList().get(i).getList().get(j).setAudioFile(audioUrl);
                    }
                }

                for (int i = 0; i < sectionListBean.get_embedded().getMallCourseChapterViewList().size(); i++) {
                    // Chapters whose del flag is anything other than "0" are left out of
                    // mCourseList.
                    if ("0".equals(sectionListBean.get_embedded().getMallCourseChapterViewList().get(i).getDel())) {
                        mCourseList.add(sectionListBean.get_embedded().getMallCourseChapterViewList().get(i));
                    }
                }
                // Each chapter whose name equals sectionName calls setData. If names repeat, the
                // last match is the one that stays.
                for (int i = 0; i < mCourseList.size(); i++) {
                    if (mCourseList.get(i).getChapter().equals(sectionName)) {
                        adapter.setData(mCourseList.get(i).getList());
                    }
                }
            }
        });
    }


    /**
     * @param summary 要处理的图文混编字符
     * @return 图片地址替换为签名地址后的字符
     */
    private String dealWithRichText(String summary) {
        Log.i("summary+", summary);
        List<String> dealBeforeList = new ArrayList<>();
        List<String> dealAfterList = new ArrayList<>();
        // Gets the image paths found in the HTML, and each path is signed in turn.
        dealBeforeList = HtmlGetLabelUtils.getHtmlImgLabel(summary);
        OSSClient oss = OssClientUtils.downPicFromOss();
        for (int i = 0; i < dealBeforeList.size(); i++) {
            //需要换成阿里云的Url
            try {
                // The first character of every path is dropped before signing. For example,
                // "/img/a.png" becomes key "img/a.png".
                String newUrl = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, dealBeforeList.get(i).substring(1, dealBeforeList.get(i).length()), 1800);
                dealAfterList.add(i, newUrl);
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Replacement is all-or-nothing. If any path failed to sign, the lists differ in size and
        // the summary comes back unchanged.
        if (dealBeforeList.size() == dealAfterList.size()) {
            for (int i = 0; i < dealBeforeList.size(); i++) {
                if (summary.contains(dealBeforeList.get(i))) {
                    // String.replace swaps every occurrence of that path, not just the first.
                    summary = summary.replace(dealBeforeList.get(i), dealAfterList.get(i));
                }
            }
        }
        Log.i("summary", summary);
        return summary;
    }

    private CourseSectionDetailBean courseSectionDetailBean;

    /**
     * 请求当前课程的详情
     */
    private void getCourseSectionDetail() {
        // On status 200 it parses the detail, signs its audio into audioUrl and sets up the
        // standard player with the detail's video path and an empty thumbnail. A 500 response
        // whose body code is 736 falls back to initVideoOne.
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getCourseSectionDetail + courseSectionId + "/course-details", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    courseSectionDetailBean = gson.fromJson(content.toString(), CourseSectionDetailBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downSpecifiedPicture(courseSectionDetailBean.getAudioFile());

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    initVideo(courseSectionDetailBean.getVideoFile(),"");
                                }
                            }).start();

                        }
                    });
                } else {
                    try {
                        // getInt throws JSONException when the body has no "code" field. The catch
                        // below absorbs that, and nothing is shown.
                        if (code == 500 && content.getInt("code") == 736) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    initVideoOne();
                                }
                            }).start();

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
     * Holds the signed URL from downSpecifiedPicture(String). It stays null when the path is empty
     * or signing fails.
     */
    private String audioUrl;

    /**
     * 生成音频的签名地址
     *
     * @param audio 音频文件路径
     */
    private void downSpecifiedPicture(String audio) {
        OSSClient oss = OssClientUtils.downPicFromOss();
        if (audio != null && !audio.equals("")) {
            try {
                audioUrl = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, audio, 1800);
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public WebView webSectionIntroduce;

    /**
     * Runs one second later through a Handler built on the calling (main) thread. The WebView is
     * created in code and appended to llAddIntro. The field keeps a reference so that onDestroy
     * can destroy it.
     */
    private void setWebViewInit(final String introduce) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                webSectionIntroduce = new WebView(CourseSectionActivity.this);
                webSectionIntroduce.getSettings().setJavaScriptEnabled(true);
                webSectionIntroduce.getSettings().setSupportZoom(true);
                webSectionIntroduce.getSettings().setBuiltInZoomControls(true);
                webSectionIntroduce.getSettings().setDisplayZoomControls(false);
                webSectionIntroduce.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                webSectionIntroduce.getSettings().setDefaultTextEncodingName("UTF-8");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21 and above, the page may load http content even when some of it is
                    // https.
                    webSectionIntroduce.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                // A null base URL means relative links in the outline have no origin to resolve
                // against. Only the signed absolute image URLs load.
                webSectionIntroduce.loadDataWithBaseURL(null, introduce, "text/html", "UTF-8", null);
                llAddIntro.addView(webSectionIntroduce);
            }
        }, 1000);
    }

    /**
     * The video URL is the fixed host prefix with videoPath appended, so videoPath is expected to
     * be a relative path. Setup runs on the UI thread because it touches views.
     */
    private void initVideo(final String videoPath, final String pic) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String videoUrl = "http://YOUR_VOD_ID.vod.126.net/YOUR_VOD_ID/" + videoPath;
                playerStandard.setUp(videoUrl, 0, "");
                glideUtil.attach(playerStandard.thumbImageView).injectImageWithNull(pic);
            }
        });
    }

    /**
     * 渲染默认的课程视频信息
     */
    private void initVideoOne() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                coursePlayer.setPlayerType(111);
                String videoUrl = "http://media.example/yijia.mp4";
                coursePlayer.setUp(videoUrl, null);
                CustomController controller = new CustomController(CourseSectionActivity.this);
                controller.setTitle("易家在线辅导课程");
                // Glide shows the bundled drawable until the cover loads, then cross-fades to it.
                Glide.with(CourseSectionActivity.this)
                        .load("http://media.example/qizong.png")
                        .placeholder(R.drawable.baby)
                        .crossFade()
                        .into(controller.imageView());
                coursePlayer.setController(controller);
            }
        });
    }

    /**
     * 音频对象
     */
    private MusicService musicService;

    /**
     * 服务连接器 用于启动绑定服务service
     */
    private ServiceConnection conn = new ServiceConnection() {
        /**
         * 通过绑定服务传递过来的 IBinder对象，我们可以直接获取到 Service对象，
         * 从而操作Service
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder hands over the service built for audioFile. musicService stays null from
            // bindService until this callback runs, and after it when the audio cannot be
            // prepared, so code must not assume it exists.
            musicService = ((MusicService.MyBinder) service).getService(audioFile);
            // A service without a prepared player is discarded. Returning here leaves the speed
            // spinner without an adapter and the total time blank, while isBind stays true so the
            // teardown paths still unbind.
            if (musicService.mediaPlayer == null) {
                musicService = null;
                ToastUtil.showToast("音频加载失败！");
                return;
            }
            Log.i("musicService", String.valueOf(musicService));
            MusicTotal.setText(time.format(musicService.mediaPlayer.getDuration()));
            setSpeedOptions();
            // When playback completes, the checkbox is unchecked first. Its listener runs only if
            // the state actually changes, and it pauses the service and the animator. After that,
            // the service's playOrPause runs.
            musicService.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playPauseCb.setChecked(false);
                    musicService.playOrPause();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };
    /**
     * 用于更新进度
     */
    public Handler handler = new Handler();
    /**
     * Reschedules itself every 200 ms, so once posted it runs until
     * handler.removeCallbacks(runnable). The back paths and onDestroy remove it. Max is
     * refreshed on every tick, so a duration that becomes known late still sizes the bar.
     */
    public Runnable runnable = new Runnable() {
        // This loop is posted only from the checkbox listener, after it has found musicService
        // non-null.
        @Override
        public void run() {
            //显示当前音频播放时间
            MusicTime.setText(time.format(musicService.mediaPlayer.getCurrentPosition()));
            //更新seekbar进度
            MusicSeekBar.setProgress(musicService.mediaPlayer.getCurrentPosition());
            //设置进度条的长度为总时间长
            MusicSeekBar.setMax(musicService.mediaPlayer.getDuration());
            MusicTotal.setText(time.format(musicService.mediaPlayer.getDuration()));
            //每隔200毫秒自动执行这段代码 实现进度条和正在运行的音频窗口同步
            handler.postDelayed(runnable, 200);
        }
    };
    /**
     * Created in myListener and null until then, which is why the video tab checks it before
     * pausing.
     */
    private ObjectAnimator animator = null;
    private boolean isFirstBind = true;

    /**
     * Set by bindServiceConnection and cleared by the back paths and onDestroy, so unbindService
     * is called at most once per bind.
     */
    private boolean isBind = false;

    /**
     * The service is started and then bound. Because it was started, unbinding alone does not stop
     * it. The two back paths also call stopService, while onDestroy only unbinds.
     */
    private void bindServiceConnection() {
        Intent bindintent = new Intent(this, MusicService.class);
        startService(bindintent);
        //绑定音频服务 Context.BIND_AUTO_CREATE为服务绑定标志
        bindService(bindintent, conn, Context.BIND_AUTO_CREATE);
        isBind = true;
    }

    private void myListener() {
        // Builds a 10-second linear rotation of the cover that repeats forever. It starts only
        // when the user first presses play.
        animator = ObjectAnimator.ofFloat(imgRound, "rotation", 0, 360);
        animator.setDuration(10 * 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);

        // Both callers check isVali before calling, so in practice the checkbox is made clickable.
        if (!JudgeUrlCanUseUtils.isVali(String.valueOf(audioFile))) {
            playPauseCb.setClickable(false);
        } else {
            playPauseCb.setClickable(true);
        }
        playPauseCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean isPlay) {
                // Before the service connects, a check is reverted at once. The revert re-enters
                // this listener with isPlay false, and that call returns here as well.
                if (musicService == null) {
                    if (isPlay) {
                        compoundButton.setChecked(false);
                    }
                    return;
                }
                if (musicService.mediaPlayer != null) {
                    MusicSeekBar.setProgress(musicService.mediaPlayer.getCurrentPosition());
                    MusicSeekBar.setMax(musicService.mediaPlayer.getDuration());
                }
                if (isPlay) {
                    musicService.onlyPlay();
                    // ObjectAnimator.pause does nothing on an animator that was never started. So
                    // the first play calls start, and every later play calls resume.
                    if (!rotationStarted) {
                        animator.start();
                        rotationStarted = true;
                    } else {
                        animator.resume();
                    }

                } else {
                    musicService.onlyPause();
                    animator.pause();
                }
                if (!progressLoopPosted) {
                    // progressLoopPosted makes sure the update loop is posted only once. A second post would
                    // start a second 200 ms chain and double the refresh rate.
                    handler.post(runnable);
                    progressLoopPosted = true;
                }


            }

        });
    }

    private String[] getSpeedStrings() {
        return new String[]{"1.0", "1.2", "1.4", "1.6", "1.8", "2.0"};
    }

    /**
     * Called only after the service connects with a player. setAdapter makes the spinner select
     * position 0 ("1.0") on layout, which fires onItemSelected.
     */
    private void setSpeedOptions() {
        String[] speeds = getSpeedStrings();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, speeds);
        speedOptions.setAdapter(arrayAdapter);
        speedOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (musicService.mediaPlayer != null) {
                    String strSpeed = speedOptions.getItemAtPosition(i).toString();
                    float selectedSpeed = Float.parseFloat(strSpeed);
                    // Speed is applied only on API 23 and above, and only while the checkbox is
                    // checked. A choice made while paused is not stored and is not applied when
                    // play resumes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (playPauseCb.isChecked()) {
                            musicService.mediaPlayer.setPlaybackParams(musicService.mediaPlayer.getPlaybackParams().setSpeed(selectedSpeed));
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @OnClick({R.id.back, R.id.rl_new_course_audio_speed, R.id.rl_course_play_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Stops the progress loop, then unbinds and stops the service, then finishes. The same
            // order is used in onBackPressed.
            case R.id.back:
                handler.removeCallbacks(runnable);
                if (isBind) {
                    unbindService(conn);
                    Intent stopintent = new Intent(this, MusicService.class);
                    stopService(stopintent);
                    isBind = false;
                }
                finish();
                break;
            case R.id.rl_course_play_type:
                // Toggles playType between 0 (normal) and 1 (single-lesson loop). It reaches the
                // service only when connected, and onServiceConnected does not resend it, so a
                // choice made before connection stays local.
                if (playType == 0) {
                    playType = 1;
                    if (musicService != null) {
                        musicService.playType(playType);
                    }
                    coursePlayType.setImageResource(R.mipmap.new_course_single_play_icon);
                    tvPlayType.setText("单曲循环");
                } else if (playType == 1) {
                    playType = 0;
                    if (musicService != null) {
                        musicService.playType(playType);
                    }
                    coursePlayType.setImageResource(R.mipmap.new_course_normal_play_icon);
                    tvPlayType.setText("正常播放");
                }
                break;
            case R.id.rl_new_course_audio_speed:
                popSpeedPlay(newCourseAudioSpeed);
                break;
        }
    }

    /**
     * Speed code: 0 is 1.0, 1 is 1.5, 2 is 1.8, 3 is 0.85 and 4 is 0.5, matching the popup
     * handlers below.
     */
    private int mSpeedType = 0;
    private PopupWindow speedWindow;
    /**
     * Reused to receive the anchor view's on-screen top-left corner.
     */
    int[] location = new int[2];

    /**
     * Builds a new popup on every call, pre-checks the option matching mSpeedType, and dims the
     * window while the popup is open.
     */
    private void popSpeedPlay(View v) {
        v.getLocationOnScreen(location);
        speedWindow = new PopupWindow(this);
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_speed_play_one, null);
        RadioButton tvSlowOne = (RadioButton) convertView.findViewById(R.id.tv_slow_one);
        final RadioButton tvSlowTwo = (RadioButton) convertView.findViewById(R.id.tv_slow_two);
        final RadioButton tvNormal = (RadioButton) convertView.findViewById(R.id.tv_normal);
        final RadioButton tvFastOne = (RadioButton) convertView.findViewById(R.id.tv_fast_one);
        final RadioButton tvFastTwo = (RadioButton) convertView.findViewById(R.id.tv_fast_two);
        speedWindow.setContentView(convertView);
        if (mSpeedType == 0) {
            tvNormal.setChecked(true);
        } else if (mSpeedType == 1) {
            tvFastOne.setChecked(true);
        } else if (mSpeedType == 2) {
            tvFastTwo.setChecked(true);
        } else if (mSpeedType == 3) {
            tvSlowOne.setChecked(true);
        } else if (mSpeedType == 4) {
            tvSlowTwo.setChecked(true);
        }
        tvSlowOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpeedType = 3;
                newCourseAudioSpeed.setImageResource(R.mipmap.new_course_audio_slow_one);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The checkbox can only stay checked after musicService was found non-null,
                    // and that is what the direct dereference here relies on.
                    if (playPauseCb.isChecked()) {
                        musicService.mediaPlayer.setPlaybackParams(musicService.mediaPlayer.getPlaybackParams().setSpeed(Float.parseFloat("0.85")));
                    }
                }
                speedWindow.dismiss();
            }
        });
        tvSlowTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpeedType = 4;
                newCourseAudioSpeed.setImageResource(R.mipmap.new_course_audio_slow_two);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (playPauseCb.isChecked()) {
                        musicService.mediaPlayer.setPlaybackParams(musicService.mediaPlayer.getPlaybackParams().setSpeed(Float.parseFloat("0.5")));
                    }
                }
                speedWindow.dismiss();
            }
        });
        tvNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpeedType = 0;
                newCourseAudioSpeed.setImageResource(R.mipmap.new_course_audio_normal_speed);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (playPauseCb.isChecked()) {
                        musicService.mediaPlayer.setPlaybackParams(musicService.mediaPlayer.getPlaybackParams().setSpeed(Float.parseFloat("1.0")));
                    }
                }
                speedWindow.dismiss();
            }
        });
        tvFastOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpeedType = 1;
                newCourseAudioSpeed.setImageResource(R.mipmap.new_course_audio_fast_one);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (playPauseCb.isChecked()) {
                        musicService.mediaPlayer.setPlaybackParams(musicService.mediaPlayer.getPlaybackParams().setSpeed(Float.parseFloat("1.5")));
                    }
                }
                speedWindow.dismiss();
            }
        });
        tvFastTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpeedType = 2;
                newCourseAudioSpeed.setImageResource(R.mipmap.new_course_audio_fast_two);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (playPauseCb.isChecked()) {
                        musicService.mediaPlayer.setPlaybackParams(musicService.mediaPlayer.getPlaybackParams().setSpeed(Float.parseFloat("1.8")));
                    }
                }
                speedWindow.dismiss();
            }
        });
        //设置宽度
        speedWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置高度内容自适应
        speedWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //PopupWindow背景
        speedWindow.setBackgroundDrawable(new ColorDrawable(0000000000));
        //PopupWindow可触摸
        speedWindow.setTouchable(true);
        //PopupWindow以外区域是否可以点击（如果设置true,那么点击外部区域,popuwindow就会dismiss）
        speedWindow.setOutsideTouchable(true);
        //设置背景半透明
        backgroundAlpha(0.3f);
        speedWindow.setFocusable(true); //设置PopupWindow可获得焦点
        //弹窗高度
        convertView.measure(0, 0);
        int popupHeight = convertView.getMeasuredHeight();
        int popupWidth = convertView.getMeasuredWidth();
        // If the anchor's top is at or below mid-screen, the popup opens above it, centred on the
        // anchor's left edge. Example: screenHeight 1920 gives a midpoint of 960. An anchor at
        // (500, 1200) with a 300x400 popup shows it at x 350, y 800. Otherwise it drops down under
        // the anchor.
        if (location[1] > (MyApplication.screenHeight / 2) || location[1] == (MyApplication.screenHeight / 2)) {
            speedWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - (popupWidth / 2), location[1] - popupHeight);
        } else {
            speedWindow.showAsDropDown(v, 0, 0);
        }
        //设置PopupWindow的消失监听，dismiss时设置背景不透明
        speedWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Restores the window alpha that popSpeedPlay lowered to 0.3.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            CourseSectionActivity.this.backgroundAlpha(1f);
        }
    }

    /**
     * Changes the alpha of the activity's whole window, from 0.0 (transparent) to 1.0 (opaque).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * On API 23 and above, it sets the speed in both branches. When the player was not playing, it
     * is paused right afterwards, so it ends up paused either way.
     */
    private void changeplayerSpeed(float speed) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (musicService.mediaPlayer.isPlaying()) {
                musicService.mediaPlayer.setPlaybackParams(musicService.mediaPlayer.getPlaybackParams().setSpeed(speed));
            } else {
                musicService.mediaPlayer.setPlaybackParams(musicService.mediaPlayer.getPlaybackParams().setSpeed(speed));
                musicService.mediaPlayer.pause();
            }
        }
    }

    /**
     * 注册电话监听广播
     */
    private void registerPhoneReceiver() {
        // The null check registers the receiver only once. onDestroy unregisters it.
        if (broadcastReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            broadcastReceiver = new PhoneBroadcastReceiver(new PhoneBroadcastReceiver.OnPhoneListener() {
                @Override
                public void onPhoneResume() {
                    // A call pauses the player directly, without touching the checkbox or the
                    // animator. That way onPhoneIdle can tell from the still-checked box whether
                    // to resume.
                    if (musicService != null) {
                        musicService.mediaPlayer.pause();
                    }
                }

                @Override
                public void onPhoneIdle() {
                    if (musicService != null && playPauseCb.isChecked()) {
                        musicService.mediaPlayer.start();
                    }
                }
            });
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * 节课播放状态   0：正常播放；1：单节课循环
     */
    private int playType = 0;

    /**
     * 音频/视频/图文切换监听
     *
     * @param group     选择组
     * @param checkedId 选中项id
     */
    @Override
    public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_audio:
                // On a first visit to the audio tab, it binds the service and registers the phone
                // receiver, but only for a usable audio URL. If the URL fails the check,
                // isFirstBind stays true and a later visit checks again.
                if (isFirstBind) {
                    if (JudgeUrlCanUseUtils.isVali(String.valueOf(audioFile))) {
                        isFirstBind = false;
                        bindServiceConnection();
                        registerPhoneReceiver();
                        myListener();
                    }

                }
                // Releases any standard-player video, so video and audio never play at the same
                // time.
                JCVideoPlayer.releaseAllVideos();
                playerStandard.setVisibility(View.GONE);
                llAudioShow.setVisibility(View.VISIBLE);
                rlTeacherIntroduce.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_video:
                playerStandard.setVisibility(View.VISIBLE);
                llAudioShow.setVisibility(View.GONE);
                rlTeacherIntroduce.setVisibility(View.VISIBLE);
                // Pauses the audio directly, because the unchecking below reaches the listener
                // only when the box was checked.
                if (musicService != null) {
                    musicService.onlyPause();
                }
                playPauseCb.setChecked(false);
                if (animator != null) {
                    animator.pause();
                }

                break;
            case R.id.rb_pic_text:
                JCVideoPlayer.releaseAllVideos();
                playerStandard.setVisibility(View.GONE);
                llAudioShow.setVisibility(View.GONE);
                rlTeacherIntroduce.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles back itself, the activity stays and nothing is torn down.
        if (!JCVideoPlayer.backPress()) {
            handler.removeCallbacks(runnable);
            if (isBind) {
                unbindService(conn);
                Intent stopintent = new Intent(this, MusicService.class);
                stopService(stopintent);
                isBind = false;
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the standard player each time the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the NiceVideoPlayer instance once the activity is no longer visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the progress loop before unbinding, so no tick runs against a released service.
        // Here the service is only unbound and not stopped.
        handler.removeCallbacks(runnable);
        if (isBind) {
            unbindService(conn);
            isBind = false;
        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        // The WebView exists only if the delayed setup in setWebViewInit has already run.
        if (webSectionIntroduce != null) {
            webSectionIntroduce.destroy();
        }
    }

}
