/*
 * Plays a reading plan's week in MusicListActivity against a fresh Store holding one plan. The
 * real PlayService and FxService are bound through the application shadow. week fetches a week's
 * book list over HTTP and registers each audio file's length with ShadowMediaPlayer, reading it
 * from the file's WAV header. open loads week 1 into MusicUtil and starts the activity with the
 * plan extras. Time moves through pass, which idles the main looper in 100 ms steps, and through
 * until, which also sleeps real time while frames stay paused. Tests check the playing position,
 * the notification text, and what the exit reports to the store, or to SharedPreferences when
 * offline.
 */
package com.valtabex.hp.educationchild.ui.playaudio.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.Plans;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.MediaPlayBean;
import com.valtabex.hp.educationchild.ui.playaudio.service.FxService;
import com.valtabex.hp.educationchild.ui.playaudio.service.PlayService;
import com.valtabex.hp.educationchild.ui.playaudio.util.MusicUtil;
import com.valtabex.hp.educationchild.utils.CButtonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicListActivityTest {

    private Store store;
    private String planId;
    /**
     * Kept from setUp for assertions on playback. The activity binds to this same instance.
     */
    private PlayService playService;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        Plans.login(store, "10001");
        // The plan id is kept as a string for URLs and store lookups, and parsed to a long for the
        // readId extra.
        planId = Plans.plan(store, "10001", "晨读计划", 0, "").getString("id");
        ConstantInfo.originalUser = "0";
        // Resets the static play state the activity reads, so each test starts at position 0 with
        // no counted time or durations.
        ConstantInfo.currentPlayPosition = 0;
        ConstantInfo.totalPlayTime = 0;
        ConstantInfo.idCountDurationList = new ArrayList<>();
        CButtonUtils.isFastDoubleClick(0);
        // The host's part: frames only as the clock moves (the covers turn without end, see until), the bound
        // services, and MediaPlayer told about the files it is given.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        playService = Robolectric.setupService(PlayService.class);
        FxService fxService = Robolectric.setupService(FxService.class);
        // Binding with an Intent for PlayService yields this service's binder, so the activity
        // drives the instance the assertions read.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PlayService.class),
                new ComponentName(app, PlayService.class), playService.onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, FxService.class),
                new ComponentName(app, FxService.class), fxService.onBind(null));
    }

    /** The plan week as the plan screens load it before they open the player; each listed file described by its header. */
    private MediaPlayBean week(int week) throws Exception {
        // Requests the week list for user 10001 and this plan, in the same URL form the plan
        // screens use.
        String list = get(BaseUrl.followReadPlayData + "10001/plan-books-week?curWeek=" + week + "&planId=" + planId);
        MediaPlayBean bean = new Gson().fromJson(list, MediaPlayBean.class);
        for (MediaPlayBean.DataBean book : bean.getData()) {
            String url = BaseUrl.followUrl + book.getAudioPath();
            // WAV header fields are little-endian. Offset 28 holds the byte rate and offset 40 the
            // data size, so data size times 1000 divided by byte rate gives milliseconds. For
            // example, 48000 bytes at 16000 bytes per second gives 3000 ms. The 1000L keeps the
            // product in long range.
            ByteBuffer wav = ByteBuffer.wrap(bytes(url)).order(ByteOrder.LITTLE_ENDIAN);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                    new ShadowMediaPlayer.MediaInfo((int) (wav.getInt(40) * 1000L / wav.getInt(28)), 0));
        }
        return bean;
    }

    private MusicListActivity open(String type) throws Exception {
        MediaPlayBean bean = week(1);
        // The static play list must be filled before the intent is built, because the intent
        // carries MusicUtil.sMusicList.
        MusicUtil.initMusicList(bean.getData(), "network");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicListActivity.class)
                .putExtra("curWeek", 1).putExtra("readId", Long.parseLong(planId)).putExtra("totalWeek", 5)
                .putExtra("planStartDate", store.find("readPlans", "id", planId).getString("startDate")).putExtra("musicTitle", "晨读计划")
                .putExtra("musicList", MusicUtil.sMusicList).putExtra("mData", bean).putExtra("type", type);
        MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();
        // Gives the bind, the first prepare and the start of playback time to happen.
        pass(1500);
        return activity;
    }

    /** Lets the time go by in steps, so that what is posted on the way runs in its turn. */
    private static void pass(long ms) {
        // One step runs even when ms is below 100. For example, pass(1500) is 15 steps of 100 ms.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Like Backend.await, but the clock moves on with the real time: with frames paused, answers posted after a view
     *  change wait for the next frame. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms looper time plus a 20 ms sleep, about 10 s of real time,
        // before the final assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An extra 100 ms lets work the click posted with a short delay run too.
        pass(100);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first book plays to its end, the second follows; exit reports what was read. */
    private static void readFirstBookThenExit(MusicListActivity player) {
        // 3.1 s is just past the 3000 ms read time the tests expect for the first book, so the
        // player has moved on to the second book before the exit.
        pass(3100);
        click(player, R.id.pop_page);
        // Exit is a button in the popup that pop_page opens.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String notified(MusicListActivity player, String key) {
        NotificationManager notifications = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
        // The player's notification is posted with id 5, and its extras hold the shown text.
        return shadowOf(notifications).getNotification(5).extras.getCharSequence(key).toString();
    }

    @Test
    public void followPagePlaysTheWeekAndTheServerGetsTheReading() throws Exception {
        MusicListActivity player = open("first");
        assertTrue(playService.isPlaying());
        assertEquals("弟子规", text(player, R.id.tv_play_title));
        assertEquals("蒙类 | 大书：第1周 | 口袋书：1 | 弟子规 第1周", notified(player, Notification.EXTRA_TEXT));
        until(() -> "开始跟读！".equals(ShadowToast.getTextOfLatestToast()));

        readFirstBookThenExit(player);
        // Position 1 is the second book, which played after the first one ended.
        assertEquals(1, playService.getPlayingPosition());
        until(player::isFinishing);
        // Audio 2011 is the first book. Its record must be tied to the plan, counted once, and
        // last 3 seconds.
        JSONObject record = store.find("readRecords", "audioId", "2011");
        assertEquals(planId, record.getString("planId"));
        assertEquals(1, record.getInt("count"));
        assertEquals(3, record.getInt("duration"));
    }

    @Test
    public void detailPageNextBookAndNextWeek() throws Exception {
        MusicListActivity player = open("detail");
        // Opening with type "detail" sets this static flag.
        assertTrue(ConstantInfo.updateFirstProgressFromDetail);
        click(player, R.id.iv_next);
        assertEquals("三字经", text(player, R.id.tv_play_title));
        assertEquals(1, playService.getPlayingPosition());

        // Registers week 2's file lengths before the player asks for them. The returned bean is
        // not needed.
        week(2);
        click(player, R.id.follow_read_next);
        // Week 2 has loaded once the first list item's id is 2012 and the week label reads week 2.
        until(() -> "2012".equals(MusicUtil.sMusicList.get(0).getId()) && "第2周".equals(text(player, R.id.follow_read_week)));
        pass(1500);
        assertEquals("第2周", text(player, R.id.follow_read_week));
        // Week 2 spans 7 to 13 days after the plan start, which here is today.
        assertEquals(LocalDate.now().plusDays(7) + "~" + LocalDate.now().plusDays(13), text(player, R.id.current_week_date));
        assertTrue(playService.isPlaying());
        assertEquals(0, playService.getPlayingPosition());
        assertEquals("蒙类 | 大书：第2周 | 口袋书：2 | 弟子规 第2周", notified(player, Notification.EXTRA_TEXT));
    }

    @Test
    public void offlineExitKeepsTheReadingForTheNextStart() throws Exception {
        MusicListActivity player = open("first");
        ConnectivityManager connectivity = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline case.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        readFirstBookThenExit(player);

        assertTrue(player.isFinishing());
        SharedPreferences prefs = MyApplication.getSharedreferences();
        // When offline, the 3000 ms read time, the record JSON with detailId 2011, and the plan id
        // go to SharedPreferences. No readRecords row is written.
        assertEquals(3000, prefs.getLong("readAllTime", 0));
        assertTrue(prefs.getString("Json", "").contains("\"detailId\":\"2011\""));
        assertEquals(planId, prefs.getString("planId", ""));
        assertTrue(store.rows("readRecords").isEmpty());
    }

    private static String get(String url) throws Exception {
        return new String(bytes(url), "UTF-8");
    }

    private static byte[] bytes(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each request carries ConstantInfo.userToken as a bearer token.
        connection.setRequestProperty("Authorization", "Bearer " + ConstantInfo.userToken);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
