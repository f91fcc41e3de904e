/*
 * Covers the news list filtered by plate type and the news detail screen. The list takes its title
 * and plate from intent extras and loads rows from the store; tapping a row starts the detail with
 * that row's title and id. The detail gets all of its content through extras, reports a view to
 * the store, adds a WebView to its container after a short delay and shares through a popup. setUp
 * starts each test on a fresh store with user 10001.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsActivitiesTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        ConstantInfo.userId = "10001";
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hotNewsListShowsOnlyThatTypeAndOpensTheDetail() throws Exception {
        // plateType "5" selects which notices are listed; the store is expected to hold exactly
        // two of that type.
        Intent intent = new Intent().putExtra("hotNews", "热点早知道").putExtra("plateType", "5");
        BigFamilyNewsListActivity list = Robolectric.buildActivity(BigFamilyNewsListActivity.class, intent).setup().get();
        assertEquals("热点早知道", ((TextView) list.findViewById(R.id.title_news)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.news_list_recycle);
        Backend.await(() -> rows.getChildCount() == 2);
        assertEquals("春日踏青读本推荐", ((TextView) rows.getChildAt(0).findViewById(R.id.big_news_content)).getText().toString());
        assertEquals("2019-02-13", ((TextView) rows.getChildAt(0).findViewById(R.id.create_time)).getText().toString());

        // The second row is tapped, so its title and id, not the first row's, must reach the
        // detail.
        click(rows.getChildAt(1));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsContentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("元宵节亲子活动精选", detail.getStringExtra("mTitle"));
        // newsId travels as a long, so it is read with getLongExtra.
        assertEquals(301L, detail.getLongExtra("newsId", 0));
    }

    @Test
    public void detailShowsTheItemCountsAViewAndShares() throws Exception {
        Intent intent = new Intent().putExtra("newsId", 301L).putExtra("mTitle", "元宵节亲子活动精选")
                .putExtra("mSummary", "全家一起做花灯。").putExtra("mContentDetail", "<p>全家一起做花灯。</p>")
                .putExtra("mCreateTime", "2019-02-12T09:30:00").putExtra("mKeyWords", "节日 活动")
                .putExtra("mLink", "https://news.example/301");
        NewsContentDetailActivity detail = Robolectric.buildActivity(NewsContentDetailActivity.class, intent).setup().get();
        // The "T" separator in the create time is expected to become a space.
        assertEquals("2019-02-12 09:30:00", ((TextView) detail.findViewById(R.id.release_date)).getText().toString());
        // mKeyWords holds two words split by a space, giving two labels.
        assertEquals(2, ((LabelsView) detail.findViewById(R.id.labels)).getChildCount());
        // The test reads the stored notice row and waits for its lookCount to reach 21, which
        // shows the detail sent its view to the backend.
        JSONObject item = store.find("notices", "id", "301");
        Backend.await(() -> item.optInt("lookCount") == 21);
        // The WebView is added to ll_add_web only after the clock moves on, so the looper is
        // advanced 100 milliseconds first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(((LinearLayout) detail.findViewById(R.id.ll_add_web)).getChildAt(0) instanceof WebView);

        click(detail.findViewById(R.id.news_detail_share));
        // Sharing opens a popup, and its wx entry is tapped to produce the chooser.
        click(shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wx));
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.baidu.com/"));
    }
}
