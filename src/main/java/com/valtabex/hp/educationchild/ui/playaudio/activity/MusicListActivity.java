/*
 * Runs the follow-reading audio player screen. It reads a track list and plan details from the
 * launching intent, binds the playback service and starts playing after a short delay. Progress
 * shows in a spinning cover, digit-image clocks and a circular seek bar. A fixed trial title
 * selects trial mode: its list comes from a textbook model, and its week buttons lead to plan or
 * purchase prompts. Otherwise tracks can be reordered by drag and weeks switched. Track changes
 * arrive through the ACTION_UPDATEUI broadcast and feed per-track play counts, which the exit
 * option sends to the server or stores offline.
 */
package com.valtabex.hp.educationchild.ui.playaudio.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.valtabex.hp.educationchild.base.BaseDataService;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.AllActivitiesHolder;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.MediaPlayBean;
import com.valtabex.hp.educationchild.model.TextbookModel;
import com.valtabex.hp.educationchild.model.UserAllBooksBean;
import com.valtabex.hp.educationchild.model.UserInfoBean;
import com.valtabex.hp.educationchild.ui.activities.GoodsDetailActivity;
import com.valtabex.hp.educationchild.ui.activities.ReadPlanActivity;
import com.valtabex.hp.educationchild.ui.playaudio.adapter.MusicAdapter;
import com.valtabex.hp.educationchild.ui.playaudio.base.BaseMusicActivity;
import com.valtabex.hp.educationchild.ui.playaudio.bean.Music;
import com.valtabex.hp.educationchild.ui.playaudio.service.FxService;
import com.valtabex.hp.educationchild.ui.playaudio.service.PlayService;
import com.valtabex.hp.educationchild.ui.playaudio.util.BaseCustomSeekBar;
import com.valtabex.hp.educationchild.ui.playaudio.util.CustomCircleSeekBar;
import com.valtabex.hp.educationchild.ui.playaudio.util.MusicUtil;
import com.valtabex.hp.educationchild.ui.playaudio.view.MyAnimatorUpdateListener;
import com.valtabex.hp.educationchild.ui.playaudio.view.RoundImageView;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.ui.widget.MusicButton;
import com.valtabex.hp.educationchild.ui.widget.OnRecyclerItemClickListener;
import com.valtabex.hp.educationchild.utils.CButtonUtils;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.NetworkUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.PhoneBroadcastReceiver;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.valtabex.hp.educationchild.utils.ToastUtilOne;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicListActivity extends BaseMusicActivity {

    /**
     * Intents with this action reach UpdateUIBroadcastReceiver, registered in init. The receiver
     * switches on their "flag" extra to sync the play button, the track shown and the read
     * statistics.
     */
    public static final String ACTION_UPDATEUI = "action.updateUI";
    private static final int MIN_CLICK_DELAY_TIME = 1200;
    private static long lastClickTime = 0L;

    @BindView(R.id.title_music_list)
    TextView titleMusicList;
    @BindView(R.id.iv_play)
    ImageView ivPlay;

    @BindView(R.id.playType)
    ImageView playType;
    @BindView(R.id.SeekBar_Custom)
    CustomCircleSeekBar seekBarCustom;

    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.iv_picture)
    MusicButton ivPicture;

    @BindView(R.id.rl_music_week)
    RelativeLayout rlMusicWeek;

    @BindView(R.id.music_list_recycle)
    RecyclerView musicListRecycle;
    @BindView(R.id.current_week_date)
    TextView currentWeekDate;
    @BindView(R.id.pop_page)
    ImageView popPage;

    @BindView(R.id.fast_two_times)
    TextView fastTwoTimes;
    @BindView(R.id.normal_times)
    TextView normalTimes;
    @BindView(R.id.slow_one_times)
    TextView slowOneTimes;
    @BindView(R.id.slow_two_times)
    TextView slowTwoTimes;
    @BindView(R.id.ll_hidden)
    RelativeLayout llHidden;

    @BindView(R.id.follow_read_week)
    TextView followReadWeek;
    @BindView(R.id.tv_play_title)
    TextView tvPlayTitle;
    @BindView(R.id.fast_one_times)
    TextView fastOneTimes;
    @BindView(R.id.tv_pop_anim)
    TextView tvPopAnim;
    @BindView(R.id.pop_anim_btn)
    ImageView popAnimBtn;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.ivRound)
    RoundImageView ivRound;
    @BindView(R.id.speedOptions)
    Spinner speedOptions;

    @BindView(R.id.tv_play_type)
    TextView tvPlayType;
    @BindView(R.id.play_progress)
    SeekBar playProgress;

    private static final int REQUEST_CODE = 1;
    /**
     * Play mode code passed to PlayService.playState: 0 is order play, 1 is single-item cycle and
     * 2 is list cycle. It starts at 2, so popPlayType checks the list-cycle button until the user
     * picks another mode.
     */
    private int mPlayType = 2;

    private PopupWindow pagePopWindow;

    private UpdateUIBroadcastReceiver broadcastReceiver;

    private ObjectAnimator anim;
    private MyAnimatorUpdateListener listener;

    private PhoneBroadcastReceiver phoneBroadcastReceiver;
    private CustomDialog dialog;

    private GsonBuilder gsonBuilder;
    private Gson gson;
    /**
     * Textbook list used in trial mode; the adapter shows its entries while playback uses
     * MusicUtil.sMusicList.
     */
    private TextbookModel textbookModel;
    /**
     * Plan id from the "readId" extra. It is also saved to shared preferences as a string under
     * "planId" and forms part of the stopRead request path.
     */
    private long planId;
    private String planStartDate;
    private String musicListTitle;
    /**
     * Duration in milliseconds of the current track, set by setDefaultSong and on each track
     * change. The seek bar callbacks multiply a 0..1 fraction by it to get a seek position.
     */
    private int mTotaltime;
    public static final int WINDOW_REQUEST_CODE = 200;
    private UserInfoBean userInfoBean;
    /**
     * Week data in plan mode. It stays null in trial mode, and the long-click listener then
     * refuses to start a drag.
     */
    private MediaPlayBean playBean;
    private GlideUtil glideUtil;
    private int totalWeeks;
    /**
     * curWeek moves with the week buttons, while recordWeek keeps the week the screen opened with;
     * getReadAudio reloads recordWeek on exit.
     */
    private int curWeek;
    private int recordWeek;
    /**
     * True while the activity is not resumed, and also set by the play controls. onPublish moves
     * the seek bar only while it is false, and setDefaultSong switches to the pause icon while it
     * is true.
     */
    private boolean isPause = true;
    /**
     * Guards initRoundView so the disc rotation is started only once.
     */
    private boolean isFirst = true;
    private UserAllBooksBean allBooksBean;
    /**
     * Polls the service every 2 seconds after a drag reorder. It is cancelled and nulled on track
     * change, network loss and exit, so a later drag creates a fresh Timer.
     */
    private Timer mTimer;
    private PopupWindow cardWindow;
    private SharedPreferences sharedPreferences;
    private List<String> audioList;
    /**
     * Speed choice shown as checked in popSpeedPlay: 0 is speed 1.0, 1 is 1.5, 2 is 1.95, 3 is
     * 0.75 and 4 is 0.4. It resets to 0 whenever a new track starts.
     */
    private int mSpeedType = 0;
    private PopupWindow speedWindow;
    private PopupWindow playTypeWindow;
    private PopupWindow promptWindow;
    /**
     * Per-track {id, count} maps, rebuilt by repeatElementCount from readIdList.
     */
    private List<Map> idAndCountList;
    private List<TextView> textViews = new ArrayList<>();
    private ItemTouchHelper mItemTouchHelper;
    private MusicAdapter mMusicAdapter;
    private int mPosition;

    /**
     * Daemon timer for trial mode. Every path that leaves trial mode cancels, purges and nulls it,
     * and the null checks before those calls keep a second cancel from running.
     */
    private Timer timer = new Timer(true);
    /**
     * Each time the trial timer fires, this posts message 1 to handler, which runs it on the main
     * thread.
     */
    private TimerTask task = new TimerTask() {
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    };
    /**
     * Set true whenever a track is loaded or a play control is used. Speed changes reach the
     * service only while it is true.
     */
    private boolean isCanSpeed;
    /**
     * Index into MusicUtil.sMusicList of the track playing or about to play. It is seeded from
     * ConstantInfo.currentPlayPosition, reset to 0 on week change, and updated from the service
     * broadcast and after a drag reorder.
     */
    private int currentPosition = 0;

    /**
     * Main-thread handler. Its message 0 is sent 200 ms after delayedPlay is called and shows the
     * one-time drag hint.
     */
    @SuppressLint("HandlerLeak")
    private Handler popwindowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    promptUserAction();
                    break;
            }
        }
    };

    /**
     * Shows the drag-to-reorder hint at most once. The "FirstOpenAudio" flag is written as true
     * before the popup is built, so later calls read true and skip the popup. The window dims the
     * activity to 0.3 alpha, and the dismiss listener restores it.
     */
    private void promptUserAction() {
        promptWindow = new PopupWindow(this);
        boolean isFirstOpen = MyApplication.getSharedreferences().getBoolean("FirstOpenAudio", false);
        if (!isFirstOpen) {
            SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
            editor.putBoolean("FirstOpenAudio", true);
            // commit writes synchronously, so the flag is stored before the popup appears.
            editor.commit();
            promptWindow = new PopupWindow(this);
            View convertView = LayoutInflater.from(this).inflate(R.layout.prompt_layout_pop, null);
            TextView promptTitle = convertView.findViewById(R.id.prompt_title);
            TextView knowBtn = convertView.findViewById(R.id.know_btn);

            knowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    promptWindow.dismiss();
                }
            });
            promptTitle.setText("长按音频可拖动调整播放顺序哦！");
            promptWindow.setContentView(convertView);
            // Width comes from the display metrics that init stores in MyApplication.
            promptWindow.setWidth(MyApplication.screenWidth);
            promptWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            promptWindow.setBackgroundDrawable(null);
            promptWindow.setTouchable(true);
            promptWindow.setOutsideTouchable(true);
            promptWindow.setAnimationStyle(R.style.style_down_to_up_animation);
            backgroundAlpha(0.3f);
            promptWindow.setFocusable(true);
            promptWindow.showAtLocation((View) findViewById(R.id.rl_card_main), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            promptWindow.setOnDismissListener(new poponDismissListener());
        }
    }


    /**
     * Receives the play position in milliseconds as the message code from the poll timer started
     * after a drag. It redraws the digit clock and moves the seek bar to that position.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerOne = new Handler() {
        public void handleMessage(Message msg) {
            Log.i("什么情况", "不走？" + msg.what);
            super.handleMessage(msg);
            dynamicCreateTime(generateTime(msg.what));
            seekBarCustom.setProgress(msg.what);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_list;
    }

    /**
     * Records appended for every finished track in UpdateUIBroadcastReceiver, duplicates included.
     * readListData holds {id, duration} and readIdList holds only the ids; repeatElementCount
     * combines the two.
     */
    private List<Map> readListData = new ArrayList<>();
    private List<String> readIdList = new ArrayList<>();

    /**
     * {id, localUrl} entries for tracks that prepareVideo cached to local files.
     */
    private List<Map<String, String>> mLocalMap;

    /**
     * Reads the launch extras and starts playback. The adapter and drag helper are created first
     * because the intent branches fill the adapter. Both receivers registered here are
     * unregistered in onDestroy.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        Log.i("onCreate", "--->create");

        mLocalMap = new ArrayList<>();
        sharedPreferences = MyApplication.getSharedreferences();
        // Resume point: the previously playing index and, from preferences, the last read time in
        // milliseconds, which is 0 if it was never saved.
        currentPosition = ConstantInfo.currentPlayPosition;
        ConstantInfo.currentReadTime = sharedPreferences.getLong("currentTimes", 0);
        Log.i("curtimeOne", "" + ConstantInfo.currentReadTime);
        // Caches the screen size in MyApplication; promptUserAction uses the width for its popup.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        MyApplication.screenWidth = displayMetrics.widthPixels;
        MyApplication.screenHeight = displayMetrics.heightPixels;
        dialog = new CustomDialog(MusicListActivity.this, R.style.CustomDialog);
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        glideUtil = new GlideUtil();
        mMusicAdapter = new MusicAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        musicListRecycle.setLayoutManager(manager);
        musicListRecycle.setItemAnimator(new DefaultItemAnimator());
        musicListRecycle.setAdapter(mMusicAdapter);
        initRecycle();

        if (getIntent() != null) {
            // Missing extras fall back to week 0 and plan id 0. getFollowReadAudio and
            // getReadAudio treat week 0 as week 1.
            curWeek = getIntent().getIntExtra("curWeek", 0);
            recordWeek = curWeek;
            this.planId = getIntent().getLongExtra("readId", 0);

            SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
            editor.putString("planId", String.valueOf(planId));
            editor.commit();

            this.totalWeeks = getIntent().getIntExtra("totalWeek", 0);
            this.planStartDate = getIntent().getStringExtra("planStartDate");
            musicListTitle = getIntent().getStringExtra("musicTitle");
            // The extra must hold an ArrayList of Music. setDefaultSong, delayedPlay and the
            // receiver all index this static list with currentPosition.
            MusicUtil.sMusicList = (ArrayList<Music>) getIntent().getSerializableExtra("musicList");
            String mType = getIntent().getStringExtra("type");
            if ("detail".equals(mType)) {
                ConstantInfo.updateFirstProgressFromDetail = true;
            }

            // Trial mode is chosen by an exact match on the title string, and every later trial
            // check compares against the same literal.
            if ("跟读试听么么哒66".equals(musicListTitle)) {
                titleMusicList.setText("跟读试听");
                textbookModel = (TextbookModel) getIntent().getSerializableExtra("mData");
                if (textbookModel.get_embedded() != null) {
                    // Only logged-in users whose ConstantInfo.originalUser is not "1" get a
                    // follow-up. When ConstantInfo.isOrNotUseFollow is false, the trial timer
                    // fires first after 5 s and then every 600000 ms (10 minutes). When it is
                    // true, a create-plan dialog appears after 2 s.
                    if ((musicListTitle.equals("跟读试听么么哒66") && !ConstantInfo.userId.equals("") && !ConstantInfo.originalUser.equals("1"))) {
                        if (!ConstantInfo.isOrNotUseFollow) {
                            timer.schedule(task, 5000, 600000);
                            Log.i("start", "begin");
                        } else {
                            Handler handle = new Handler();
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    promptUserCreatePlan();
                                }
                            }, 2000);
                        }
                    }
                }

                // Trial playback needs a non-empty list from the intent. Play, cover images and
                // durations all come from sMusicList, not from the textbook entries.
                if (MusicUtil.sMusicList.size() > 0) {
                    ToastUtilOne.showToast("正在准备播放，请稍后...");
                    allowBindService();
                    mMusicAdapter.setDataTry(textbookModel.get_embedded().getTextBooks(), "tryListen");
                    setDefaultSong();
                    delayedPlay();
                    // Week n spans from the start date plus (n-1)*7 days to plus n*7-1 days. For
                    // example, week 3 covers start+14 to start+20.
                    currentWeekDate.setText(getPreOrNextSevenDate(planStartDate, (curWeek - 1) * 7) + "~" + getPreOrNextSevenDate(planStartDate, curWeek * 7 - 1));
                    followReadWeek.setText("第" + curWeek + "周");
                }
            } else {
                // Plan mode reports the session start to the server on a background thread, then
                // fills the adapter from the mData bean.
                beginFollowRead(planId, curWeek);
                titleMusicList.setText(musicListTitle);
                playBean = (MediaPlayBean) getIntent().getSerializableExtra("mData");
                if (MusicUtil.sMusicList != null) {
                    if (MusicUtil.sMusicList.size() > 0) {
                        // The service is bound only when the intent list has tracks. delayedPlay
                        // checks mPlayService and retries once if it is still null.
                        allowBindService();
                    }
                }
                if (playBean != null) {
                    Log.i("mData_One", playBean.getData().get(0).getPicPath());
                    // currentPosition must be a valid index into the bean's data. The id at that
                    // index becomes the playing id, which clearView uses to find the track again
                    // after a reorder.
                    ConstantInfo.currentPlayId = playBean.getData().get(currentPosition).getId();
                    mMusicAdapter.setData(playBean.getData(), "realData");
                }
                ToastUtilOne.showToast("正在准备播放，请稍后...");

                setDefaultSong();
                delayedPlay();
                followReadWeek.setText("第" + curWeek + "周");
                // Keeps the first 10 characters, the length of a yyyy-MM-dd date, for
                // getPreOrNextSevenDate.
                if (planStartDate != null) {
                    planStartDate = planStartDate.substring(0, 10);
                }

                // Publishes the open plan's name and id in ConstantInfo; the exit option and
                // network loss set them back to empty strings.
                ConstantInfo.currentReadName = musicListTitle;
                ConstantInfo.currentReadId = String.valueOf(planId);
            }
        }

        // The receiver updates this activity's views, so it is registered here and unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATEUI);// 设置action
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        registerReceiver(broadcastReceiver, filter);
        initListener();   // 播放界面监听事件
        new Thread(new Runnable() {
            @Override
            public void run() {
                if ("跟读试听么么哒66".equals(musicListTitle)) {
                }
            }
        }).start();

        // Checks for importable books only when originalUser is "1" and judgeHaveNoImport is still
        // false. The result sets ConstantInfo.judgeHaveNoImport, which picks the import or create
        // label in popThreeSelect.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!ConstantInfo.originalUser.equals("1") || ConstantInfo.judgeHaveNoImport) {
                } else {
                    getUserTextBookData();
                }
            }
        }).start();

        initRoundView();
        registerPhoneReceiver();
        // The spinner's first selection callback finds no bound service and does nothing, so
        // setting it up here leaves the speed unchanged.
        setSpeedOptions();
    }

    /**
     * Caches every track of the current week to local files, but only when preferences hold no
     * "data" string yet. On a worker thread it downloads each track in order. It then saves the
     * id-to-path list as JSON under "data" and the week under "cacheWeek". A track whose download
     * throws is logged and the loop moves on.
     */
    private void downloadFollowAudio() {
        String datas = sharedPreferences.getString("data", "");
        if (datas.equals("")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < playBean.getData().size(); i++) {
                        try {
                            prepareVideo(playBean.getData().get(i).getAudioPath(), playBean.getData().get(i).getId());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // mLocalMap holds only the tracks whose length was known and whose download
                    // loop finished.
                    String data = gson.toJson(mLocalMap);
                    SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                    editor.putString("data", data);
                    editor.putInt("cacheWeek", curWeek);
                    editor.commit();
                    Log.i("sb", "本周音频已全部缓存成功！");
                }
            }).start();
        }
    }

    /**
     * Downloads one remote file to external storage under VideoCache, named by the last URL path
     * segment, and records {id, localUrl} in mLocalMap. The connect timeout is 3 s. If the server
     * sends no content length (-1), nothing is written and no entry is added. Otherwise the file
     * is sized to the full length and filled from offset 0 in 10 KB chunks. Mode "rws" writes
     * content and metadata to the device on each write.
     */
    private void prepareVideo(String remoteUrl, String id) throws IOException {
        Map<String, String> map = new HashMap<>();
        String name;
        URL url = new URL(remoteUrl);
        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
        httpConnection.setConnectTimeout(3000);
        // Asks for the range from byte 0 to the end, so a server that honours ranges still returns
        // the whole file.
        httpConnection.setRequestProperty("RANGE", "bytes=0-");
        InputStream is = httpConnection.getInputStream();
        int videoTotalSize = httpConnection.getContentLength();
        if (videoTotalSize == -1) {
            return;
        } else {
            // For example, a URL ending in /a/b/c.mp3 gives the name c.mp3, so two tracks with the
            // same last segment share one file.
            name = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
            String localUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoCache/" + File.separator + name;
            Log.i("localUrl", localUrl);
            File cacheFile = new File(localUrl);
            if (!cacheFile.exists()) {
                cacheFile.getParentFile().mkdirs();
                cacheFile.createNewFile();
            }

            RandomAccessFile raf = new RandomAccessFile(cacheFile, "rws");
            // Sizes the file to the reported length, so a file left from an earlier download is
            // truncated or extended to match.
            raf.setLength(videoTotalSize);
            raf.seek(0);
            byte[] buf = new byte[1024 * 10];
            int len = -1;
            int videoCacheSize = 0;

            while (true) {
                len = is.read(buf);
                if (len == -1) {
                    break;
                }
                // A failed write is logged and reading continues. The bytes of that chunk are left
                // as they were in the file.
                try {
                    raf.write(buf, 0, len);
                    videoCacheSize += len;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            is.close();
            raf.close();

            map.put("id", id);
            map.put("localUrl", localUrl);
            mLocalMap.add(map);
        }
    }

    /**
     * Wires drag-to-reorder for the list. isLongPressDragEnabled returns false, so a drag starts
     * only from the long-click listener, and only in plan mode where playBean is set.
     */
    private void initRecycle() {
        musicListRecycle.addOnItemTouchListener(new OnRecyclerItemClickListener(musicListRecycle) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                if (playBean == null) {
                    return;
                }
                // mItemTouchHelper is assigned further down in this method. A long click can only
                // arrive after the method has finished.
                mItemTouchHelper.startDrag(vh);
                //获取系统震动服务//震动70毫秒
                Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vib.vibrate(70);
                if (vh.getLayoutPosition() != 0 && vh.getLayoutPosition() != 1) {
                }
            }
        });
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The linear list allows only vertical drags, while the grid branch allows all
                // four directions. Swiping is disabled in both cases.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            // Moves the dragged item by adjacent swaps so the items in between shift by one.
            // Example: a move from 1 to 4 swaps (1,2), (2,3) and (3,4). The item lands at 4, and
            // the old items 2..4 move up to 1..3. Returning true tells the helper the move was
            // applied.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                //得到当拖拽的viewHolder的Position
                int fromPosition = source.getAdapterPosition();
                //拿到当前拖拽到的item的viewHolder
                int toPosition = target.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(playBean.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(playBean.getData(), i, i - 1);
                    }
                }
                mMusicAdapter.notifyItemMoved(fromPosition, toPosition);
                Log.i("MOVE", playBean.getData().toString());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            // Runs when the drag ends. It finds the new index of ConstantInfo.currentPlayId and
            // passes it to the service through dynamicUpdate. It then rebuilds MusicUtil's list in
            // the new order and refreshes the adapter, so the highlight follows the playing track.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                for (int i = 0; i < playBean.getData().size(); i++) {
                    if (playBean.getData().get(i).getId().equals(ConstantInfo.currentPlayId)) {
                        currentPosition = i;
                        getPlayService().dynamicUpdate(currentPosition);
                    }
                }

                MusicUtil.initMusicListTwo(playBean.getData());
                mMusicAdapter.setData(playBean.getData(), "realData");
                mMusicAdapter.setCheckPosition(currentPosition);

                // Starts a 2 s poll that sends the service's current time in milliseconds to
                // handlerOne as the message code. A new Timer is created when the previous one was
                // cancelled and nulled, because a cancelled java.util.Timer accepts no new tasks.
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handlerOne.sendEmptyMessage(mPlayService.getCurrentTime());
                            }
                        }).start();
                    }
                }, 0, 2000);
            }
        });
        mItemTouchHelper.attachToRecyclerView(musicListRecycle);
    }


    /**
     * Tells the server that a follow-read of the given week starts, with isRead set to 1, from a
     * background thread. On code 200 it sets the two read-progress refresh flags and shows a
     * toast. Failures are ignored.
     */
    private void beginFollowRead(final long planId, final int curWeek) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("curWeek", curWeek);
                map.put("planId", planId);
                map.put("isRead", 1);
                OkHttp3Utils.getmInstance(MusicListActivity.this).doGet(BaseUrl.beginFollow + ConstantInfo.userId + "/plan-books-week?", map, new OkHttp3Utils.NetCallbackGet() {
                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        if (code == 200) {
                            ConstantInfo.updateReadProgressfirst = true;
                            ConstantInfo.updateReadProgressdetail = true;
                            ToastUtil.showToast("开始跟读！");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        }).start();
    }


    /**
     * Sends the per-track counts in ConstantInfo.idCountDurationList as a JSON PATCH to the plan's
     * stopRead path. Only on code 200 are the counts and totalPlayTime reset and the activity
     * finished on the UI thread. On failure nothing happens and the screen stays open.
     */
    private void endFollowRead() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttp3Utils.getmInstance(MusicListActivity.this).doBodyMapPatch(BaseUrl.userEndFollow + planId + "/stopRead", gson.toJson(ConstantInfo.idCountDurationList), new OkHttp3Utils.NetCallback() {
                    @Override
                    public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                        if (code == 200) {
                            ConstantInfo.idCountDurationList.clear();  //清空集合
                            ConstantInfo.totalPlayTime = 0;   //总时间归零
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast("结束跟读！");
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        }).start();
    }


    /**
     * Dialog offering to create a plan. Confirming pauses playback, stops the trial timer and
     * clears notification 5. It then opens ReadPlanActivity with readType "all", finishes every
     * activity except the first, and finishes this one. Cancel only closes the dialog.
     */
    private void promptUserCreatePlan() {
        new CommonDialog.Builder(MusicListActivity.this).setCanceledOnTouchOutside(false)
                .setTitle("温馨提示").setMessage("快去创建跟读计划吧").setPositiveButton("创建", new View.OnClickListener() {
            @Override
            @SuppressLint("MissingPermission")
            public void onClick(View v) {
                if (mPlayService != null) {
                    if (mPlayService.isPlaying()) {
                        mPlayService.pause();
                    }
                }

                if (musicListTitle.equals("跟读试听么么哒66") && timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                ConstantInfo.isPlaying = false;
                if (PlayService.notificationManager != null) {
                    PlayService.notificationManager.cancel(5);
                }
                Intent intent = new Intent(MusicListActivity.this, ReadPlanActivity.class);
                intent.putExtra("readType", "all");
                startActivity(intent);
                AllActivitiesHolder.finishExceptFirstAllAct();
                finish();
            }
        }).setNegativeButton("取消", null).show();
    }

    private void initListener() {
        // Tapping a row never changes the track on this screen; it only shows a hint about
        // dragging to reorder.
        mMusicAdapter.setOnItemClickListener(new MusicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ToastUtil.showToast("跟读不支持点播，可长按拖动音频，调整播放顺序！");
            }
        });

        /**
         * 拖动进度时的回调
         */
        seekBarCustom.setOnProgressChangeListener(new BaseCustomSeekBar.ProgressChangeListener() {
            // Both callbacks receive a fraction from 0 to 1 and seek to fraction × mTotaltime ms.
            // Example: 0.25 of a 200000 ms track seeks to 50000 and shows 00:50. mPlayService must
            // already be bound.
            @Override
            public void progressChanging(float precent) {
                Log.i("Pro", precent + "");
                int currenPt = (int) (precent * mTotaltime);
                mPlayService.seek(currenPt);
                tvStartTime.setText(generateTime(currenPt));
            }

            @Override
            public void progressChangeDown(float precent) {
                Log.i("pdo", precent + "");
                int currenPt = (int) (precent * mTotaltime);
                mPlayService.seek(currenPt);
                tvStartTime.setText(generateTime(currenPt));
            }
        });


        seekBarCustom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds because setDefaultSong sets the max to the track
                // duration. This callback updates ConstantInfo.currentReadTime, which is added to
                // totalPlayTime on a week change and saved on exit. It then hands the 0..1
                // fraction to the custom bar and redraws the digit clock.
                int currentTime = seekBar.getProgress();

                tvStartTime.setText(generateTime(currentTime));
                ConstantInfo.currentReadTime = currentTime;
                Log.i("pn", ConstantInfo.currentReadTime + "");
                seekBarCustom.setProgress((float) currentTime / mTotaltime);
                dynamicCreateTime(generateTime(currentTime));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking on release uses the same millisecond progress value.
                int currentTime = seekBar.getProgress();
                mPlayService.seek(currentTime);
                tvStartTime.setText(generateTime(currentTime));
                Log.i("pm", currentTime + "");
            }
        });

    }

    /**
     * Asks the server for the user's read books. On 200, judgeHaveNoImport becomes true when the
     * _embedded part is present and false when it is absent. A 500 whose body code is 781 also
     * sets it to false. Any other result leaves the flag unchanged.
     */
    private void getUserTextBookData() {
        OkHttp3Utils.getmInstance(MusicListActivity.this).doGet(BaseUrl.getUserAllBooks + ConstantInfo.userId + "/read-book", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    allBooksBean = gson.fromJson(content.toString(), UserAllBooksBean.class);
                    if (allBooksBean.get_embedded() == null) {
                        ConstantInfo.judgeHaveNoImport = false;
                    } else {
                        ConstantInfo.judgeHaveNoImport = true;
                    }
                } else {
                    try {
                        if (code == 500 && content.getInt("code") == 781) {
                            ConstantInfo.judgeHaveNoImport = false;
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
     * Fetches the first page of 10 textbooks without a token. On 200 it builds the trial list on
     * the UI thread and arms the trial timer with a 10 s first delay for eligible users. It then
     * starts playback if the list has tracks.
     */
    private void getTryListenerAudio() {
        Map map = new HashMap();
        map.put("page", 1);
        map.put("size", 10);
        OkHttp3Utils.getmInstance(MusicListActivity.this).doGetNoToken(BaseUrl.getTextbookInfo, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    textbookModel = gson.fromJson(content.toString(), TextbookModel.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (textbookModel.get_embedded() != null) {
                                MusicUtil.initMusicListOne(textbookModel.get_embedded().getTextBooks());
                                if (musicListTitle.equals("跟读试听么么哒66") && !ConstantInfo.userId.equals("") && !ConstantInfo.isOrNotUseFollow) {
                                    timer.schedule(task, 10000, 600000);
                                    Log.i("start", "begin");
                                }
                            }
                            if (MusicUtil.sMusicList.size() > 0) {
                                ToastUtilOne.showToast("正在准备播放，请稍后...");
                                allowBindService();
                                mMusicAdapter.setDataTry(textbookModel.get_embedded().getTextBooks(), "tryListen");
                                setDefaultSong();
                                delayedPlay();
                                currentWeekDate.setText(getPreOrNextSevenDate(planStartDate, (curWeek - 1) * 7) + "~" + getPreOrNextSevenDate(planStartDate, curWeek * 7 - 1));
                                followReadWeek.setText("第" + curWeek + "周");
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
     * Loads one week's tracks for the plan, bumping week 0 to 1 before the request. With flag
     * "start", the bean's paths are presigned and the first track is shown. Any other flag, such
     * as the week buttons' "pre" and "next", rebuilds MusicUtil's list on a worker thread, then
     * binds, shows and plays from currentPosition on the UI thread.
     */
    private void getFollowReadAudio(final String flag) {
        Map map = new HashMap();
        if (curWeek == 0) {
            curWeek++;
        }
        map.put("curWeek", curWeek);
        map.put("planId", planId);

        OkHttp3Utils.getmInstance(MusicListActivity.this).doGet(BaseUrl.followReadPlayData + ConstantInfo.userId + "/plan-books-week?", map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    playBean = gson.fromJson(content.toString(), MediaPlayBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (flag.equals("start")) {
                                ToastUtilOne.showToast("正在准备播放，请稍后...");
                                setDefaultSong();
                                getPicFromAliCloud();
                                currentWeekDate.setText(getPreOrNextSevenDate(planStartDate, (curWeek - 1) * 7) + "~" + getPreOrNextSevenDate(planStartDate, curWeek * 7 - 1));
                                followReadWeek.setText("第" + curWeek + "周");

                            } else {

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // initMusicList runs off the UI thread. The list is read
                                        // only after it returns, inside the nested runOnUiThread.
                                        MusicUtil.initMusicList(playBean.getData(), "network");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (MusicUtil.sMusicList.size() > 0) {
                                                    ToastUtilOne.showToast("正在准备播放，请稍后...");
                                                    allowBindService();
                                                    mMusicAdapter.setData(playBean.getData(), "realData");
                                                    setDefaultSong();
                                                    delayedPlay();
                                                    currentWeekDate.setText(getPreOrNextSevenDate(planStartDate, (curWeek - 1) * 7) + "~" + getPreOrNextSevenDate(planStartDate, curWeek * 7 - 1));
                                                    followReadWeek.setText("第" + curWeek + "周");
                                                }
                                            }
                                        });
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
     * Replaces each item's audio path and three picture paths with OSS URLs signed for 30 × 60 =
     * 1800 s (30 minutes). The first character of each stored path is dropped to form the object
     * key. Items with a null or empty audio path keep their paths. An exception on one item is
     * logged and the loop continues. The work runs on the calling thread.
     */
    private void getPicFromAliCloud() {
        OSSClient oss = OssClientUtils.downPicFromOss();
        for (int i = 0; i < playBean.getData().size(); i++) {
            try {
                if (playBean.getData().get(i).getAudioPath() != null && !playBean.getData().get(i).getAudioPath().equals("")) {
                    String AudioUrl = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, playBean.getData().get(i).getAudioPath().substring(1, playBean.getData().get(i).getAudioPath().length()), 30 * 60);
                    String picUrl = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, playBean.getData().get(i).getPicPath().substring(1, playBean.getData().get(i).getPicPath().length()), 30 * 60);
                    String picPlayUrl = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, playBean.getData().get(i).getPicPlayPath().substring(1, playBean.getData().get(i).getPicPlayPath().length()), 30 * 60);
                    String picStopUrl = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, playBean.getData().get(i).getPicStopPath().substring(1, playBean.getData().get(i).getPicStopPath().length()), 30 * 60);
                    playBean.getData().get(i).setAudioPath(AudioUrl);
                    playBean.getData().get(i).setPicPath(picUrl);
                    playBean.getData().get(i).setPicPlayPath(picPlayUrl);
                    playBean.getData().get(i).setPicStopPath(picStopUrl);
                }
                Log.i("PIC", playBean.getData().get(0).getPicPath());
                Log.i("PICPlay", playBean.getData().get(0).getPicPlayPath());
                Log.i("PICStop", playBean.getData().get(0).getPicStopPath());
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The adapter receives the bean only after every item has been processed.
        mMusicAdapter.setData(playBean.getData(), "realData");
    }

    /**
     * Starts playback 1000 ms later if the service is bound. If not, one retry runs 200 ms after
     * that on the activity's handler, and if the service is still unbound nothing plays. Playing
     * also starts and binds FxService, starts the cover animation and sets playProgress's max to
     * the track duration. Separately, the one-time drag hint is requested after 200 ms, before
     * play starts.
     */
    private void delayedPlay() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPlayService != null) {
                    Log.i("Service", "star");
                    ConstantInfo.isPlaying = true;
                    getPlayService().play(currentPosition, true);
                    Log.i("position", currentPosition + "");
                    startService(new Intent(MyApplication.getContext(), FxService.class));
                    BindFxService();
                    ivPicture.playMusic();
                    playProgress.setMax(MusicUtil.sMusicList.get(currentPosition).getDuration());
                }
                if (mPlayService == null) {
                    ToastUtil.showToast("正在准备播放请稍后...");
                    MusicListActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayService != null) {
                                Log.i("Service", "star");
                                ConstantInfo.isPlaying = true;
                                getPlayService().play(currentPosition, true);
                                startService(new Intent(MyApplication.getContext(), FxService.class));
                                BindFxService();
                                ivPicture.playMusic();
                                playProgress.setMax(MusicUtil.sMusicList.get(currentPosition).getDuration());
                            }
                        }
                    }, 200);
                }
            }
        }, 1000);
        popwindowHandler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Shows the track at currentPosition without playing it: cover images, highlighted row,
     * duration labels and digit clocks. It also sets mTotaltime and the seek bar max. Any
     * exception, such as an empty list or an index out of range, is logged, and the remaining
     * steps are skipped.
     */
    private void setDefaultSong() {
        try {
            if (isPause) {
                ivPlay.setImageResource(R.mipmap.music_list_pause_icon);
            }
            if (MusicUtil.sMusicList != null) {

            }
            glideUtil.attach(ivPicture).injectImageAsBitmap(MusicUtil.sMusicList.get(currentPosition).getImage());
            glideUtil.attach(ivRound).injectImageAsBitmap(MusicUtil.sMusicList.get(currentPosition).getImage());
            Log.i("position", currentPosition + "");
            mMusicAdapter.setCheckPosition(currentPosition);
            Log.i("deleteUrl", MusicUtil.sMusicList.get(currentPosition).getUri());
            mTotaltime = MusicUtil.sMusicList.get(currentPosition).getDuration();
            seekBarCustom.setMax(MusicUtil.sMusicList.get(currentPosition).getDuration());
            tvStartTime.setText("00:00");
            tvEndTime.setText(generateTime(mTotaltime));
            isCanSpeed = true;
            dynamicCreateTime("00:00");
            dynamicCreateTotalTime(generateTime(mTotaltime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a time string as one ImageView per character, mapping the digits 0–9 and ':' to image
     * resources. Any other character gets a view with no image. The -2 dp left margin pulls the
     * glyphs together. Example: "02:05" clears the row and adds five views.
     */
    private void dynamicCreateTime(String mChangeTime) {
        llStartTime.removeAllViews();
        for (int i = 0; i < mChangeTime.length(); i++) {
            Log.i("kk", mChangeTime.charAt(i) + "");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            int padding = MyApplication.getPxFromDp(-2);
            lp.setMargins(padding, 0, 0, 0);
            ImageView viewImg = new ImageView(MusicListActivity.this);
            viewImg.setLayoutParams(lp);
            if (String.valueOf(mChangeTime.charAt(i)).equals("0")) {
                viewImg.setImageResource(R.mipmap.music_0);
            } else if (String.valueOf(mChangeTime.charAt(i)).equals("1")) {
                viewImg.setImageResource(R.mipmap.music_1);
            } else if (String.valueOf(mChangeTime.charAt(i)).equals("2")) {
                viewImg.setImageResource(R.mipmap.music_2);
            } else if (String.valueOf(mChangeTime.charAt(i)).equals("3")) {
                viewImg.setImageResource(R.mipmap.music_3);
            } else if (String.valueOf(mChangeTime.charAt(i)).equals("4")) {
                viewImg.setImageResource(R.mipmap.music_4);
            } else if (String.valueOf(mChangeTime.charAt(i)).equals("5")) {
                viewImg.setImageResource(R.mipmap.music_5);
            } else if (String.valueOf(mChangeTime.charAt(i)).equals("6")) {
                viewImg.setImageResource(R.mipmap.music_6);
            } else if (String.valueOf(mChangeTime.charAt(i)).equals("7")) {
                viewImg.setImageResource(R.mipmap.music_7);
            } else if (String.valueOf(mChangeTime.charAt(i)).equals("8")) {
                viewImg.setImageResource(R.mipmap.music_8);
            } else if (String.valueOf(mChangeTime.charAt(i)).equals("9")) {
                viewImg.setImageResource(R.mipmap.music_9);
            } else if (String.valueOf(mChangeTime.charAt(i)).equals(":")) {
                viewImg.setImageResource(R.mipmap.music_point);
            }
            viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            llStartTime.addView(viewImg);
        }

    }

    /**
     * Draws in the same way as dynamicCreateTime, but into the end-time row.
     */
    private void dynamicCreateTotalTime(String mTotalTime) {
        llEndTime.removeAllViews();
        for (int i = 0; i < mTotalTime.length(); i++) {
            Log.i("kk", mTotalTime.charAt(i) + "");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            int padding = MyApplication.getPxFromDp(-2);
            lp.setMargins(padding, 0, 0, 0);
            ImageView viewImg = new ImageView(MusicListActivity.this);
            viewImg.setLayoutParams(lp);
            if (String.valueOf(mTotalTime.charAt(i)).equals("0")) {
                viewImg.setImageResource(R.mipmap.music_0);
            } else if (String.valueOf(mTotalTime.charAt(i)).equals("1")) {
                viewImg.setImageResource(R.mipmap.music_1);
            } else if (String.valueOf(mTotalTime.charAt(i)).equals("2")) {
                viewImg.setImageResource(R.mipmap.music_2);
            } else if (String.valueOf(mTotalTime.charAt(i)).equals("3")) {
                viewImg.setImageResource(R.mipmap.music_3);
            } else if (String.valueOf(mTotalTime.charAt(i)).equals("4")) {
                viewImg.setImageResource(R.mipmap.music_4);
            } else if (String.valueOf(mTotalTime.charAt(i)).equals("5")) {
                viewImg.setImageResource(R.mipmap.music_5);
            } else if (String.valueOf(mTotalTime.charAt(i)).equals("6")) {
                viewImg.setImageResource(R.mipmap.music_6);
            } else if (String.valueOf(mTotalTime.charAt(i)).equals("7")) {
                viewImg.setImageResource(R.mipmap.music_7);
            } else if (String.valueOf(mTotalTime.charAt(i)).equals("8")) {
                viewImg.setImageResource(R.mipmap.music_8);
            } else if (String.valueOf(mTotalTime.charAt(i)).equals("9")) {
                viewImg.setImageResource(R.mipmap.music_9);
            } else if (String.valueOf(mTotalTime.charAt(i)).equals(":")) {
                viewImg.setImageResource(R.mipmap.music_point);
            }
            viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            llEndTime.addView(viewImg);
        }

    }

    /**
     * Spinner labels in slow-to-fast order. setSpeedOptions maps each label, not its index, to a
     * speed.
     */
    private String[] getSpeedStrings() {
        String[] arrays = new String[]{"慢2倍", "慢1倍", "正常", "快1倍", "快2倍"};
        return arrays;
    }

    private void setSpeedOptions() {
        String[] strings = getSpeedStrings();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, strings);
        speedOptions.setAdapter(arrayAdapter);
        // Maps the chosen label to speed 0.4, 0.75, 1.0, 1.5 or 2.0 and a matching background.
        // Spinner also reports its initial selection, which is ignored while no service is bound.
        // The speed is sent only when isCanSpeed is true.
        speedOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mPlayService != null) {
                    String speedType = speedOptions.getItemAtPosition(position).toString();
                    float selectedSpeed = 0;
                    if (speedType.equals("慢2倍")) {
                        selectedSpeed = Float.parseFloat("0.4");
                        speedOptions.setBackgroundResource(R.mipmap.music_list_slow_two);
                    } else if (speedType.equals("慢1倍")) {
                        selectedSpeed = Float.parseFloat("0.75");
                        speedOptions.setBackgroundResource(R.mipmap.music_list_slow_one);
                    } else if (speedType.equals("正常")) {
                        selectedSpeed = Float.parseFloat("1.0");
                        speedOptions.setBackgroundResource(R.mipmap.music_list_normal);
                    } else if (speedType.equals("快1倍")) {
                        selectedSpeed = Float.parseFloat("1.5");
                        speedOptions.setBackgroundResource(R.mipmap.music_list_fast_one);
                    } else if (speedType.equals("快2倍")) {
                        selectedSpeed = Float.parseFloat("2.0");
                        speedOptions.setBackgroundResource(R.mipmap.music_list_fast_two);
                    }
                    if (isCanSpeed) {
                        mPlayService.changeplayerSpeed(selectedSpeed);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Registers only once, guarded by the null check, for phone state and outgoing calls. A call
     * pauses playback if it is playing, and going idle resumes it if it is not playing. The
     * service must be bound when these broadcasts arrive.
     */
    private void registerPhoneReceiver() {
        if (phoneBroadcastReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PHONE_STATE");
            intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
            phoneBroadcastReceiver = new PhoneBroadcastReceiver(new PhoneBroadcastReceiver.OnPhoneListener() {
                @Override
                public void onPhoneResume() {
                    if (mPlayService.isPlaying()) {
                        mPlayService.pause();
                    }
                }

                @Override
                public void onPhoneIdle() {
                    if (!mPlayService.isPlaying()) {
                        mPlayService.resume();
                    }
                }
            });
            registerReceiver(phoneBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Sets the default cover on both views and builds an endless 15 s linear rotation of the round
     * view that restarts at 0 degrees each turn. isFirst makes the start happen only once.
     */
    @SuppressLint("WrongConstant")
    private void initRoundView() {
        ivPicture.setImageDrawable(getResources().getDrawable(R.drawable.qizong));
        ivRound.setImageDrawable(getResources().getDrawable(R.drawable.qizong));

        LinearInterpolator lin = new LinearInterpolator();
        anim = ObjectAnimator.ofFloat(ivRound, "rotation", 0.0F, 360.0F);
        anim.setDuration(15000);
        anim.setInterpolator(lin);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        listener = new MyAnimatorUpdateListener(anim);
        anim.addUpdateListener(listener);
        if (isFirst) {
            anim.start();
            isFirst = false;
        }
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarColor() {
        return true;
    }

    /**
     * progress is a percentage. For a 200000 ms track, 25 moves the bar to 200000 × 25 / 100 =
     * 50000. Multiplying before dividing keeps precision that dividing first would lose. The
     * update is skipped while the activity is paused or hidden.
     */
    @Override
    public void onPublish(int progress) {
        if (!isPause) {
            seekBarCustom.setProgress(MusicUtil.sMusicList.get(mPlayService.getPlayingPosition()).getDuration() * progress / 100);
        }
    }

    @Override
    public void onChange(int position) {
        // The title follows the service's position, which must be a valid index into sMusicList.
        Music music = MusicUtil.sMusicList.get(position);
        tvPlayTitle.setText(music.getTitle());
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.i("onStart", "--->start");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("onStop", "--->stop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        Log.i("onResume", "--->resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isPause also tracks visibility, so onPublish stops moving the bar while the screen is
        // hidden. Leaving the screen also sets ConstantInfo.isIntentMusic.
        isPause = true;
        ConstantInfo.isIntentMusic = true;
        Log.i("onPause", "--->pause");
    }

    /**
     * Loads the user's identity name. A name containing "传承者" or "VIP" gets a create-plan toast
     * and the menu popup. Any other name gets the buy popup, but only when cardWindow already
     * exists and is not showing.
     */
    private void getUserInfo(String userId) {
        OkHttp3Utils.getmInstance(MusicListActivity.this).doGet(BaseUrl.getUserMainInfo + userId + "/basic", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    userInfoBean = BaseDataService.getUserInfo(content);
                    // Appending "" turns a null identity into the string "null".
                    ConstantInfo.appIdentityName = userInfoBean.getAppIdentityName() + "";
                    if (ConstantInfo.appIdentityName.contains("传承者") || ConstantInfo.appIdentityName.contains("VIP")) {
                        if (ConstantInfo.appIdentityName.equals("null")) {
                            if (cardWindow != null) {
                                if (!cardWindow.isShowing()) {
                                    popMakeUserToBuy();
                                }
                            }
                        } else {
                            if (ConstantInfo.appIdentityName.contains("传承者") || ConstantInfo.appIdentityName.contains("VIP")) {
                                ToastUtil.showToast("快去创建跟读计划吧！");
                                popThreeSelect();
                            }
                        }
                    } else {
                        if (cardWindow != null) {
                            if (!cardWindow.isShowing()) {
                                popMakeUserToBuy();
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

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.back, R.id.iv_play, R.id.iv_pre, R.id.iv_next,
            R.id.slow_two_times, R.id.normal_times, R.id.fast_one_times, R.id.slow_one_times,
            R.id.fast_two_times, R.id.follow_read_pre, R.id.follow_read_next, R.id.pop_page, R.id.img_hidden,
            R.id.ll_play_type, R.id.ll_pop_anim})
    public void onViewClicked(View view) {
        // Most buttons here are debounced per view id by CButtonUtils.isFastDoubleClick.
        switch (view.getId()) {
            case R.id.back:
                // Back hides the task instead of finishing it, so playback continues; only the
                // trial timer is stopped.
                if (!CButtonUtils.isFastDoubleClick(R.id.back)) {
                    try {
                        if (musicListTitle.equals("跟读试听么么哒66") && timer != null) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                        }
                        ConstantInfo.isClickBack = true;
                        moveTaskToBack(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Toggles llHidden between VISIBLE and GONE.
            case R.id.img_hidden:
                //llHidden显示时
                if (llHidden.getVisibility() == View.VISIBLE) {
                    llHidden.setVisibility(View.GONE);
                }
                //llHidden没有显示时
                else {
                    llHidden.setVisibility(View.VISIBLE);
                }
                break;

            // Each speed button below sets the speed icon and, when isCanSpeed is true, sends its
            // fixed speed to the service.
            case R.id.slow_one_times:
                popAnimBtn.setImageResource(R.mipmap.music_list_fast_one);
                if (isCanSpeed) {
                    mPlayService.changeplayerSpeed(Float.parseFloat("1.5"));
                }
                break;
            case R.id.slow_two_times:
                popAnimBtn.setImageResource(R.mipmap.music_list_fast_two);
                if (isCanSpeed) {
                    mPlayService.changeplayerSpeed(Float.parseFloat("2.0"));
                }
                break;
            case R.id.fast_one_times:
                popAnimBtn.setImageResource(R.mipmap.music_list_slow_one);
                if (isCanSpeed) {
                    mPlayService.changeplayerSpeed(Float.parseFloat("0.75"));
                }
                break;
            case R.id.fast_two_times:
                popAnimBtn.setImageResource(R.mipmap.music_list_slow_two);
                if (isCanSpeed) {
                    mPlayService.changeplayerSpeed(Float.parseFloat("0.4"));
                }
                break;
            case R.id.ll_pop_anim:
                if (!CButtonUtils.isFastDoubleClick(R.id.ll_pop_anim)) {
                    popSpeedPlay();
                }
                break;
            case R.id.ll_play_type:
                if (!CButtonUtils.isFastDoubleClick(R.id.ll_play_type)) {
                    popPlayType();
                }
                break;
            case R.id.normal_times:
                popAnimBtn.setImageResource(R.mipmap.music_list_normal);
                if (isCanSpeed) {
                    mPlayService.changeplayerSpeed(Float.parseFloat("1.0"));
                }
                break;
            case R.id.pop_page:
                if (!CButtonUtils.isFastDoubleClick(R.id.pop_page)) {
                    popThreeSelect();
                }
                break;
            case R.id.iv_pre:
                // Previous and next first resume a paused player so that the new track plays, then
                // reset the cover animation with stopMusic. Both require a non-empty list and a
                // bound service.
                if (!CButtonUtils.isFastDoubleClick(R.id.iv_pre)) {
                    if (MusicUtil.sMusicList.size() != 0) {
                        if (!mPlayService.isPlaying()) {
                            mPlayService.resume();
                            isPause = false;
                        }
                        mPlayService.pre();
                        isCanSpeed = true;
                        ivPlay.setImageResource(R.mipmap.music_list_pause_icon);
                        ivPicture.stopMusic();
                        Log.i("stop", "982");
                    }
                }
                break;

            case R.id.iv_play:
                if (!CButtonUtils.isFastDoubleClick(R.id.iv_play)) {
                    // Toggles between pause and resume only with a non-empty list and a bound
                    // service. The icon, the cover animation and isPause follow the new state.
                    if (MusicUtil.sMusicList != null) {
                        if (MusicUtil.sMusicList.size() != 0) {
                            if (mPlayService != null) {
                                if (mPlayService.isPlaying()) {  //如果正在播放
                                    mPlayService.pause();
                                    isPause = true;
                                    ivPlay.setImageResource(R.mipmap.music_list_play_icon);
                                    isCanSpeed = true;
                                    ivPicture.pauseMusic();
                                    Log.i("pause", "995");
                                } else {
                                    mPlayService.resume();
                                    isPause = false;
                                    ivPlay.setImageResource(R.mipmap.music_list_pause_icon);
                                    isCanSpeed = true;
                                    ivPicture.playMusic();
                                }
                            }
                        }
                    }
                }
                break;

            case R.id.iv_next:
                if (!CButtonUtils.isFastDoubleClick(R.id.iv_next)) {
                    if (MusicUtil.sMusicList.size() != 0) {
                        if (!mPlayService.isPlaying()) {
                            mPlayService.resume();
                            isPause = false;
                        }
                        getPlayService().next();
                        isCanSpeed = true;
                        ivPlay.setImageResource(R.mipmap.music_list_pause_icon);
                        ivPicture.stopMusic();
                        Log.i("stop", "1020");

                    }
                }
                break;

            case R.id.follow_read_pre:
                // In trial mode the week buttons never change the week. Logged-out users get
                // nothing, and users whose originalUser is "1" get an import dialog. Others get
                // the create-plan dialog, or the buy popup when isOrNotUseFollow is false and
                // cardWindow exists and is hidden.
                if (!CButtonUtils.isFastDoubleClick(R.id.follow_read_pre)) {
                    if (musicListTitle.equals("跟读试听么么哒66")) {
                        if (!ConstantInfo.userId.equals("")) {
                            if (ConstantInfo.originalUser.equals("1")) {
                                new CommonDialog.Builder(MusicListActivity.this).setCanceledOnTouchOutside(false)
                                        .setTitle("温馨提示").setMessage("您为元老级用户，可享受导入历史跟读计划特权。")
                                        .setPositiveButton("导入", new View.OnClickListener() {
                                            @Override
                                            @SuppressLint("MissingPermission")
                                            public void onClick(View v) {
                                                if (mPlayService != null) {
                                                    if (mPlayService.isPlaying()) {
                                                        mPlayService.pause();
                                                    }
                                                }

                                                if (musicListTitle.equals("跟读试听么么哒66") && timer != null) {
                                                    timer.cancel();
                                                    timer.purge();
                                                    timer = null;
                                                }
                                                ConstantInfo.isPlaying = false;
                                                if (PlayService.notificationManager != null) {
                                                    PlayService.notificationManager.cancel(5);
                                                }
                                                Intent intent = new Intent(MusicListActivity.this, ReadPlanActivity.class);
                                                intent.putExtra("readType", "all");
                                                startActivity(intent);
                                                AllActivitiesHolder.finishExceptFirstAllAct();
                                                finish();
                                            }
                                        }).setNegativeButton("取消", null).show();
                            } else {
                                if (!ConstantInfo.isOrNotUseFollow) {
                                    if (cardWindow != null) {
                                        if (!cardWindow.isShowing()) {
                                            popMakeUserToBuy();
                                        }
                                    }
                                } else {
                                    //去创建
                                    promptUserCreatePlan();
                                }
                            }
                        }
                    } else if (curWeek > 1) {
                        // Plan mode goes back one week when above week 1. The current read time is
                        // added to totalPlayTime, playback pauses, the position resets to 0 and
                        // the new week is fetched. The date range updates at once from the new
                        // week: week 2 shows start+7 to start+13.
                        curWeek--;
                        ConstantInfo.totalPlayTime += ConstantInfo.currentReadTime;
                        mPlayService.pause();
                        ToastUtilOne.showToast("正在准备播放，请稍后...");
                        currentPosition = 0;
                        getFollowReadAudio("pre");
                        currentWeekDate.setText(getPreOrNextSevenDate(planStartDate, (curWeek - 1) * 7) + "~" + getPreOrNextSevenDate(planStartDate, curWeek * 7 - 1));
                        ivPicture.stopMusic();
                        Log.i("stop", "942");
                    } else {
                        ToastUtil.showToast("当前已是第一周！");
                    }
                }
                break;

            case R.id.follow_read_next:
                if (!CButtonUtils.isFastDoubleClick(R.id.follow_read_next)) {
                    if (musicListTitle.equals("跟读试听么么哒66")) {
                        if (!ConstantInfo.userId.equals("")) {
                            if (ConstantInfo.originalUser.equals("1")) {
                                new CommonDialog.Builder(MusicListActivity.this).setCanceledOnTouchOutside(false)
                                        .setTitle("温馨提示").setMessage("您为元老级用户，可享受导入历史跟读计划特权。")
                                        .setPositiveButton("导入", new View.OnClickListener() {
                                            @Override
                                            @SuppressLint("MissingPermission")
                                            public void onClick(View v) {
                                                if (mPlayService != null) {
                                                    if (mPlayService.isPlaying()) {
                                                        mPlayService.pause();
                                                    }
                                                }

                                                if (musicListTitle.equals("跟读试听么么哒66") && timer != null) {
                                                    timer.cancel();
                                                    timer.purge();
                                                    timer = null;
                                                }
                                                ConstantInfo.isPlaying = false;
                                                if (PlayService.notificationManager != null) {
                                                    PlayService.notificationManager.cancel(5);
                                                }
                                                Intent intent = new Intent(MusicListActivity.this, ReadPlanActivity.class);
                                                intent.putExtra("readType", "all");
                                                startActivity(intent);
                                                AllActivitiesHolder.finishExceptFirstAllAct();
                                                finish();
                                            }
                                        }).setNegativeButton("取消", null).show();
                            } else {
                                if (!ConstantInfo.isOrNotUseFollow) {
                                    if (cardWindow != null) {
                                        if (!cardWindow.isShowing()) {
                                            popMakeUserToBuy();
                                        }
                                    }
                                } else {
                                    //去创建
                                    promptUserCreatePlan();
                                }
                            }
                        }
                    } else {
                        // Moving forward is bounded by totalWeeks from the intent. At the last
                        // week only a toast shows, but the cover is still reset below.
                        if (curWeek < totalWeeks) {
                            curWeek++;
                            ConstantInfo.totalPlayTime += ConstantInfo.currentReadTime;
                            Log.i("test", ConstantInfo.currentReadTime + "--");
                            mPlayService.pause();
                            ToastUtilOne.showToast("正在准备播放，请稍后...");
                            currentPosition = 0;
                            getFollowReadAudio("next");
                            currentWeekDate.setText(getPreOrNextSevenDate(planStartDate, (curWeek - 1) * 7) + "~" + getPreOrNextSevenDate(planStartDate, curWeek * 7 - 1));
                        } else {
                            ToastUtil.showToast("当前已是最后一周！");
                        }
                        ivPicture.stopMusic();
                        Log.i("stop", "969");
                    }
                }
                break;

        }
    }

    /**
     * Popup for the play mode. The checked button reflects mPlayType. Each choice updates the
     * icon, label and mode, sends the mode to the service and closes the popup.
     */
    private void popPlayType() {
        playTypeWindow = new PopupWindow(this);
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_play_model, null);

        RadioButton singleSong = convertView.findViewById(R.id.single_song_play);
        RadioButton listCycle = convertView.findViewById(R.id.list_cycle_play);
        RadioButton orderPlay = convertView.findViewById(R.id.order_play);

        playTypeWindow.setContentView(convertView);
        if (mPlayType == 1) {
            singleSong.setChecked(true);
        } else if (mPlayType == 2) {
            listCycle.setChecked(true);
        } else if (mPlayType == 0) {
            orderPlay.setChecked(true);
        }

        singleSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playType.setImageResource(R.mipmap.music_list_single_cycle);
                tvPlayType.setText("单本循环");
                mPlayType = 1;
                mPlayService.playState(mPlayType);
                playTypeWindow.dismiss();
                ToastUtil.showToast("您已切换到单本循环模式！");
            }
        });

        listCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playType.setImageResource(R.mipmap.music_list_random_play);
                tvPlayType.setText("列表循环");
                mPlayType = 2;
                mPlayService.playState(mPlayType);
                playTypeWindow.dismiss();
                ToastUtil.showToast("您已切换到列表循环模式！");
            }
        });

        orderPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playType.setImageResource(R.mipmap.music_list_order_play);
                tvPlayType.setText("顺序播放");
                mPlayType = 0;
                mPlayService.playState(mPlayType);
                playTypeWindow.dismiss();
                ToastUtil.showToast("您已切换到顺序播放模式！");
            }
        });

        // A transparent background together with outside touch makes a tap outside close the
        // popup, and focusable lets the popup receive the back key.
        playTypeWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        playTypeWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        playTypeWindow.setBackgroundDrawable(new ColorDrawable(0));
        playTypeWindow.setTouchable(true);
        playTypeWindow.setOutsideTouchable(true);
        backgroundAlpha(0.3f);
        playTypeWindow.setFocusable(true);
        playTypeWindow.showAsDropDown(findViewById(R.id.playType), 0, 0);
        playTypeWindow.setOnDismissListener(new poponDismissListener());

    }

    /**
     * Popup for the play speed. Besides setting the speed, each choice resumes playback and shows
     * the pause icon when isCanSpeed is true. mSpeedType decides which button is checked the next
     * time the popup opens.
     */
    private void popSpeedPlay() {
        speedWindow = new PopupWindow(this);
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_speed_play, null);
        RadioButton tvSlowOne = convertView.findViewById(R.id.tv_slow_one);
        RadioButton tvSlowTwo = convertView.findViewById(R.id.tv_slow_two);
        RadioButton tvNormal = convertView.findViewById(R.id.tv_normal);
        RadioButton tvFastOne = convertView.findViewById(R.id.tv_fast_one);
        RadioButton tvFastTwo = convertView.findViewById(R.id.tv_fast_two);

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
                popAnimBtn.setImageResource(R.mipmap.music_list_slow_one);
                tvPopAnim.setText("慢速跟读");
                if (isCanSpeed) {
                    if (!mPlayService.isPlaying()) {
                        ivPlay.setImageResource(R.mipmap.music_list_pause_icon);
                    }
                    mPlayService.resume();
                    isPause = false;
                    mPlayService.changeplayerSpeed(Float.parseFloat("0.75"));
                }
                speedWindow.dismiss();


            }
        });

        tvSlowTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpeedType = 4;
                popAnimBtn.setImageResource(R.mipmap.music_list_slow_two);
                if (isCanSpeed) {
                    if (!mPlayService.isPlaying()) {
                        ivPlay.setImageResource(R.mipmap.music_list_pause_icon);
                    }
                    mPlayService.resume();
                    isPause = false;
                    mPlayService.changeplayerSpeed(Float.parseFloat("0.4"));
                }
                speedWindow.dismiss();
            }
        });

        tvNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpeedType = 0;
                popAnimBtn.setImageResource(R.mipmap.music_list_normal);
                tvPopAnim.setText("正常跟读");
                if (isCanSpeed) {
                    if (!mPlayService.isPlaying()) {
                        ivPlay.setImageResource(R.mipmap.music_list_pause_icon);
                    }
                    mPlayService.resume();
                    isPause = false;
                    mPlayService.changeplayerSpeed(Float.parseFloat("1.0"));
                }
                speedWindow.dismiss();
            }
        });

        tvFastOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpeedType = 1;
                popAnimBtn.setImageResource(R.mipmap.music_list_fast_one);
                tvPopAnim.setText("快速跟读");
                if (isCanSpeed) {
                    if (!mPlayService.isPlaying()) {
                        ivPlay.setImageResource(R.mipmap.music_list_pause_icon);
                    }
                    mPlayService.resume();
                    isPause = false;
                    mPlayService.changeplayerSpeed(Float.parseFloat("1.5"));
                }
                speedWindow.dismiss();
            }
        });

        tvFastTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpeedType = 2;
                popAnimBtn.setImageResource(R.mipmap.music_list_fast_two);
                tvPopAnim.setText("超速跟读");
                if (isCanSpeed) {
                    if (!mPlayService.isPlaying()) {
                        ivPlay.setImageResource(R.mipmap.music_list_pause_icon);
                    }
                    mPlayService.resume();
                    isPause = false;
                    mPlayService.changeplayerSpeed(Float.parseFloat("1.95"));
                }
                speedWindow.dismiss();
            }
        });

        speedWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        speedWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        speedWindow.setBackgroundDrawable(new ColorDrawable(0));
        speedWindow.setTouchable(true);
        speedWindow.setOutsideTouchable(true);
        backgroundAlpha(0.3f);
        speedWindow.setFocusable(true);
        speedWindow.showAsDropDown(findViewById(R.id.ll_pop_anim), 0, 0);
        speedWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Converts dp to px with rounding. At density 2.0, 10 dp gives 20.5 + 0.5 = 21.0, which
     * truncates to 21. At density 1.5, 3 dp gives 4.5 + 0.5 = 5.
     */
    private int dip2px(int dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Centered purchase popup 270 dp wide. Buying pauses playback, stops the trial timer, opens
     * GoodsDetailActivity for the product held in ConstantInfo, clears notification 5 and
     * finishes. Cancel only closes the popup.
     */
    private void popMakeUserToBuy() {
        cardWindow = new PopupWindow(this);
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_buy_card_one, null);

        ImageView btnBuyCard = convertView.findViewById(R.id.btn_buy_card);
        ImageView btnCancel = convertView.findViewById(R.id.pop_cancel);
        cardWindow.setContentView(convertView);
        btnBuyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayService.isPlaying()) {
                    mPlayService.pause();
                }

                if (musicListTitle.equals("跟读试听么么哒66") && timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }

                Intent intent = new Intent(MusicListActivity.this, GoodsDetailActivity.class);
                // The product id string must parse as a long; otherwise Long.parseLong throws
                // here.
                intent.putExtra("productId", Long.parseLong(ConstantInfo.priductBaoDianId));
                intent.putExtra("productNo", ConstantInfo.priductBaoDianNo);
                intent.putExtra("DetailUrl", "MusicList");
                startActivity(intent);

                ConstantInfo.isPlaying = false;
                if (PlayService.notificationManager != null) {
                    PlayService.notificationManager.cancel(5);
                }
                cardWindow.dismiss();
                finish();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardWindow.dismiss();
            }
        });

        cardWindow.setWidth(MyApplication.getPxFromDp(270));
        cardWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        cardWindow.setBackgroundDrawable(new ColorDrawable(0));
        cardWindow.setTouchable(true);
        cardWindow.setOutsideTouchable(true);
        cardWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        backgroundAlpha(0.3f);
        cardWindow.setFocusable(true);
        cardWindow.showAtLocation((View) findViewById(R.id.rl_card_main), Gravity.CENTER, 0, 0);
        cardWindow.setOnDismissListener(new poponDismissListener());

    }


    /**
     * Menu under the page button with an exit entry and a create or import entry. When
     * originalUser is "1", the second entry reads "导入" until judgeHaveNoImport is true; everyone
     * else sees "创建". A tap branches on the label text.
     */
    private void popThreeSelect() {
        pagePopWindow = new PopupWindow();
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_item_select, null);
        TextView popExit = convertView.findViewById(R.id.pop_exit);
        TextView popCreate = convertView.findViewById(R.id.pop_create);
        pagePopWindow.setContentView(convertView);
        if (ConstantInfo.originalUser.equals("1")) {
            if (ConstantInfo.judgeHaveNoImport) {
                popCreate.setText("创建");
            } else {
                popCreate.setText("导入");
            }
        } else {
            popCreate.setText("创建");
        }
        popCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Import pauses playback, stops the trial timer, clears notification 5 and opens
                // ReadPlanActivity with readType "all". It then closes every activity except the
                // first, and this one.
                if (popCreate.getText().toString().equals("导入")) {
                    if (mPlayService != null) {
                        if (mPlayService.isPlaying()) {
                            mPlayService.pause();
                        }
                    }
                    if (musicListTitle.equals("跟读试听么么哒66") && timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                    ConstantInfo.isPlaying = false;
                    if (PlayService.notificationManager != null) {
                        PlayService.notificationManager.cancel(5);
                    }
                    pagePopWindow.dismiss();
                    Intent intent = new Intent(MusicListActivity.this, ReadPlanActivity.class);
                    intent.putExtra("readType", "all");
                    startActivity(intent);
                    AllActivitiesHolder.finishExceptFirstAllAct();
                    finish();
                } else {
                    // When isOrNotUseFollow is false, the buy popup is tried and the menu closes.
                    // Otherwise the same plan-screen path as import runs.
                    if (!ConstantInfo.isOrNotUseFollow) {
                        if (cardWindow != null) {
                            if (!cardWindow.isShowing()) {
                                popMakeUserToBuy();
                            }
                        }
                        pagePopWindow.dismiss();
                    } else {
                        if (mPlayService != null) {
                            if (mPlayService.isPlaying()) {
                                mPlayService.pause();
                            }
                        }

                        if (musicListTitle.equals("跟读试听么么哒66") && timer != null) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                        }
                        ConstantInfo.isPlaying = false;
                        if (PlayService.notificationManager != null) {
                            PlayService.notificationManager.cancel(5);
                        }
                        pagePopWindow.dismiss();
                        Intent intent = new Intent(MusicListActivity.this, ReadPlanActivity.class);
                        intent.putExtra("readType", "all");
                        startActivity(intent);
                        AllActivitiesHolder.finishExceptFirstAllAct();
                        finish();
                    }
                }
            }
        });

        // Exit saves the position, read time and playing id to preferences for resuming, then
        // stops playback, both timers and the notification. Plan mode reloads the opening week's
        // list and reports the counts: online through endFollowRead, which finishes only on
        // success. Offline, it stores the total time and the counts JSON under "readAllTime" and
        // "Json", then finishes. With no counts, or in trial mode, it finishes directly.
        popExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantInfo.updateReadProgressdetail = true;
                SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                editor.putInt("currentPosition", currentPosition);
                editor.putLong("currentTimes", ConstantInfo.currentReadTime);
                editor.putString("currentPlayId", ConstantInfo.currentPlayId);
                ConstantInfo.judgeClickExitFollow = true;
                Log.i("allTime", (ConstantInfo.currentReadTime + ConstantInfo.totalPlayTime) + "");
                editor.commit();

                if (mPlayService != null) {
                    if (mPlayService.isPlaying()) {
                        mPlayService.pause();
                    }
                }

                if ("跟读试听么么哒66".equals(musicListTitle)) {
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                }

                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                    mTimer = null;
                }

                if (PlayService.notificationManager != null) {
                    PlayService.notificationManager.cancel(5);
                }
                ConstantInfo.isPlaying = false;
                if (!"跟读试听么么哒66".equals(musicListTitle)) {
                    getReadAudio();
                }

                pagePopWindow.dismiss();
                ConstantInfo.currentReadName = "";
                ConstantInfo.currentReadId = "";
                if (!"跟读试听么么哒66".equals(musicListTitle)) {
                    if (ConstantInfo.idCountDurationList.size() > 0) {
                        if (NetworkUtils.isNetworkAvailable(MusicListActivity.this)) {
                            endFollowRead();
                        } else {
                            SharedPreferences.Editor editor1 = MyApplication.getSharedreferences().edit();
                            editor1.putLong("readAllTime", ConstantInfo.totalPlayTime);
                            editor1.putString("Json", new Gson().toJson(ConstantInfo.idCountDurationList));
                            editor1.commit();
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        pagePopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pagePopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pagePopWindow.setBackgroundDrawable(new ColorDrawable(0));
        pagePopWindow.setTouchable(true);
        pagePopWindow.setOutsideTouchable(true);
        backgroundAlpha(0.3f);
        pagePopWindow.setFocusable(true);
        pagePopWindow.showAsDropDown(findViewById(R.id.pop_page), 0, 0);
        pagePopWindow.setOnDismissListener(new poponDismissListener());

    }


    /**
     * Fetches recordWeek's tracks, treating week 0 as week 1. It clears whenClickRead and rebuilds
     * MusicUtil's list on a worker thread, without touching any view.
     */
    private void getReadAudio() {
        Map map = new HashMap();
        if (recordWeek == 0) {
            recordWeek++;
        }
        map.put("curWeek", recordWeek);
        map.put("planId", planId);

        OkHttp3Utils.getmInstance(MusicListActivity.this).doGet(BaseUrl.followReadPlayData + ConstantInfo.userId + "/plan-books-week?", map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    playBean = gson.fromJson(content.toString(), MediaPlayBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ConstantInfo.whenClickRead = false;
                                    MusicUtil.initMusicList(playBean.getData(), "network");
                                }
                            }).start();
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
     * Handles the service broadcasts by their "flag" extra, which every such intent must carry.
     * "flagNot" syncs the icon and cover to judgeState, and "flagCom" switches to a new track and
     * records the finished one. "flagComStop" shows the stopped state, and "Network" tears
     * everything down and finishes.
     */
    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                isCanSpeed = true;
                if (intent.getStringExtra("flag").equals("flagNot")) {
                    if (intent.getExtras().getString("judgeState").equals("pause")) {
                        ivPlay.setImageResource(R.mipmap.music_list_play_icon);
                        ivPicture.pauseMusic();
                        Log.i("pause", "1747");
                    } else {
                        ivPlay.setImageResource(R.mipmap.music_list_pause_icon);
                        ivPicture.playMusic();
                    }
                } else if (intent.getStringExtra("flag").equals("flagCom")) {
                    // A new track ends the poll timer started after a drag.
                    if (mTimer != null) {
                        Log.i("close", "关闭");
                        mTimer.cancel();
                        mTimer.purge();
                        mTimer = null;
                    }
                    currentPosition = intent.getExtras().getInt("position");
                    ConstantInfo.currentPlayId = intent.getExtras().getString("currentPlayId");
                    mMusicAdapter.setCheckPosition(intent.getExtras().getInt("position"));

                    tvStartTime.setText("00:00");
                    mTotaltime = intent.getExtras().getInt("mTotalTime");
                    tvEndTime.setText(generateTime(mTotaltime));
                    // The finished track's played time is added to the total. Its id and duration
                    // are appended, duplicates included, so repeatElementCount can count repeats.
                    // lastPosition must be a valid index into sMusicList.
                    ConstantInfo.totalPlayTime += intent.getExtras().getInt("lastAudioTime");
                    int lastPosition = intent.getExtras().getInt("lastPosition");
                    readIdList.add(MusicUtil.sMusicList.get(lastPosition).getId());
                    Map map = new HashMap();
                    map.put("id", MusicUtil.sMusicList.get(lastPosition).getId());
                    map.put("duration", MusicUtil.sMusicList.get(lastPosition).getDuration());
                    readListData.add(map);
                    Gson gson = new Gson();

                    Log.i("gsonTest", gson.toJson(readListData));

                    repeatElementCount();
                    dynamicCreateTotalTime(generateTime(mTotaltime));
                    seekBarCustom.setMax(MusicUtil.sMusicList.get(intent.getExtras().getInt("position")).getDuration());
                    // Each new track starts at speed 1.0, and the speed icon, label and mSpeedType
                    // are reset to match.
                    if (isCanSpeed) {
                        mPlayService.changeplayerSpeed(Float.parseFloat("1.0"));
                    }
                    ivPlay.setImageResource(R.mipmap.music_list_pause_icon);
                    popAnimBtn.setImageResource(R.mipmap.music_list_normal);
                    tvPopAnim.setText("正常跟读");
                    mSpeedType = 0;
                    glideUtil.attach(ivRound).injectImageAsBitmap(MusicUtil.sMusicList.get(intent.getExtras().getInt("position")).getImage());
                    glideUtil.attach(ivPicture).injectImageAsBitmap(MusicUtil.sMusicList.get(intent.getExtras().getInt("position")).getImage());
                    ivPicture.stopMusic();
                    Log.i("stop", "1769");
                    ivPicture.playMusic();
                } else if (intent.getStringExtra("flag").equals("flagComStop")) {
                    ivPlay.setImageResource(R.mipmap.music_list_play_icon);
                    ivPicture.pauseMusic();
                    Log.i("pause", "1776");
                } else if (intent.getStringExtra("flag").equals("Network")) {
                    ToastUtil.showToast("网络已断开，请检查您的网络，重新进入播放器！");
                    // Saves position 0 so that a later open starts from the first track.
                    SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                    editor.putInt("currentPosition", 0);
                    editor.commit();
                    if (mPlayService != null) {
                        if (mPlayService.isPlaying()) {
                            mPlayService.pause();
                        }
                    }
                    if (musicListTitle.equals("跟读试听么么哒66") && timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer.purge();
                        mTimer = null;
                    }
                    if (PlayService.notificationManager != null) {
                        PlayService.notificationManager.cancel(5);
                    }
                    ConstantInfo.isPlaying = false;
                    ConstantInfo.currentReadName = "";
                    ConstantInfo.currentReadId = "";
                    finish();
                }
            }
        }
    }

    /**
     * Dims the whole activity window. Every popup sets 0.3, and poponDismissListener restores 1.0.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Shared by every popup in this activity, so closing any of them undims the window.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    }

    /**
     * Returns the yyyy-MM-dd date that lies preOrNextDay days after startDate; negative offsets go
     * back. Parsing with a ParsePosition reads only the leading date, so trailing text is ignored,
     * but startDate must begin with a valid yyyy-MM-dd date.
     */
    private String getPreOrNextSevenDate(String startDate, int preOrNextDay) {
        String out;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        if (sdf != null) {
            date = sdf.parse(startDate, new ParsePosition(0));
        }
        Calendar calendar = Calendar.getInstance();//一个抽象类，你可以使用静态方法getInstance来得到它的实例。
        calendar.setTime(date);
        // Calendar.add rolls over into the next month or year. For example, adding 13 days to the
        // 25th lands in the following month.
        calendar.add(calendar.DATE, preOrNextDay);
        date = calendar.getTime();
        out = sdf.format(date);
        Log.i("Out", out);
        return out;
    }

    /**
     * Rebuilds ConstantInfo.idCountDurationList from the whole session's readIdList. Example: ids
     * [a, b, a] give counts a=2 and b=1. They become {detailId:a, duration, count:2} and
     * {detailId:b, duration, count:1}, with the duration taken from the first matching
     * readListData entry. The order follows HashMap iteration and is not fixed. An id with no
     * match still adds an empty map.
     */
    public void repeatElementCount() {
        idAndCountList = new ArrayList<>();
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (String string : readIdList) {
            if (map.containsKey(string))
                map.put(string, map.get(string) + 1);
            else
                map.put(string, new Integer(1));
        }

        for (Iterator<String> iter = map.keySet().iterator(); iter.hasNext(); ) {
            Map map1 = new HashMap();
            String key = iter.next();
            System.out.println(key + "有" + String.valueOf(map.get(key)) + "个");
            map1.put("id", key);
            map1.put("count", map.get(key));
            idAndCountList.add(map1);
        }
        ConstantInfo.idCountDurationList = new ArrayList<>();
        for (int i = 0; i < idAndCountList.size(); i++) {
            Map map4 = new HashMap();
            Map map2 = idAndCountList.get(i);
            for (int j = 0; j < readListData.size(); j++) {
                Map map3 = readListData.get(j);
                if (map2.get("id") == map3.get("id")) {
                    map4.put("detailId", map2.get("id"));
                    map4.put("duration", map3.get("duration"));
                    map4.put("count", map2.get("count"));
                    break;
                }
            }
            ConstantInfo.idCountDurationList.add(map4);
        }
        Log.i("jsonTest", gson.toJson(ConstantInfo.idCountDurationList));
    }

    /**
     * Formats the value with "hh:mm:ss" as a time of day, with 12-hour hours in the default time
     * zone, not as an elapsed span.
     */
    public static String getTimeFromMillisecond(Long milliseconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss");
        Date date = new Date(milliseconds);
        String timeStr = simpleDateFormat.format(date);
        return timeStr;
    }

    /**
     * The time is given in milliseconds and formatted as total minutes and seconds.
     */
    public String generateTime(long time) {

        // Minutes are not wrapped at 60: 125000 ms gives "02:05", and 3725000 ms gives "62:05".
        String timeStr = String.format(Locale.US, "%02d:%02d", time / 60000, (time / 1000) % 60);

        return timeStr;

    }

    /**
     * Any key first stops the trial timer. Back moves the task to the background instead of
     * closing it, so playback keeps going, and returns true to consume the event. Other keys go to
     * the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        if (musicListTitle.equals("跟读试听么么哒66") && timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ConstantInfo.isClickBack = true;
            moveTaskToBack(true);
        } else {
            b = super.onKeyDown(keyCode, event);
        }

        return b;
    }

    /**
     * Stops both timers and unregisters the two receivers registered in init.
     */
    @Override
    protected void onDestroy() {
        System.out.println("onDestroy");
        Log.i("Tag", "OnDes");
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(phoneBroadcastReceiver);
    }
}
