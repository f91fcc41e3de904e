/*
 * Robolectric tests that host BigFamilyFragment and EasyFamilyFragment in a plain
 * FragmentActivity, replacing the content with commitNow so each fragment's view exists as soon as
 * show returns. BigFamilyFragment loads its news sections, notice, announcement and banner from
 * the stub backend. The tests wait for those, then check that a row opens
 * NewsContentDetailActivity. A later fragment shows the cached sections before any request,
 * pull-down refresh picks up changed store data, and a cache file older than 30 minutes forces a
 * fresh load. Further tests show that leaving before the answers arrive does not crash and that
 * the easy tab loads a bundled page.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;
import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.ui.activities.NewsContentDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BigFamilyFragmentTest {

    private Store store;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        // OSS credentials as the app's start leaves them
        ConstantInfo.AccessKeyId = "STS.1";
        ConstantInfo.SecretKeyId = "secret";
        ConstantInfo.SecurityToken = "token";
        ConstantInfo.bucketName = "eduapp";
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * replace removes the previous fragment and commitNow runs synchronously, so getView is
     * already set when the fragment is returned.
     */
    private <T extends Fragment> T show(T fragment) {
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static int rows(Fragment fragment, int id) {
        return ((RecyclerView) fragment.getView().findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * XBanner's first child holds the pages; getChildAt returns null while that holder has no page
     * yet, which the waits poll for.
     */
    private static android.view.View bannerPage(Fragment fragment) {
        XBanner banner = fragment.getView().findViewById(R.id.banner_big_family);
        return ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void newsOfEachTypeLoadAndARowOpensItsDetail() throws Exception {
        BigFamilyFragment news = show(new BigFamilyFragment());
        // The first load is done when ten fast-news rows, two hot rows and the notice title are
        // all shown.
        Backend.await(() -> rows(news, R.id.recycle_fast_news) == 10 && rows(news, R.id.hot_recycle) == 2
                && text(news, R.id.news_notice).equals("寒假跟读活动通知"));
        assertEquals("平台服务升级公告", text(news, R.id.news_announcement));
        RecyclerView fast = news.getView().findViewById(R.id.recycle_fast_news);
        assertEquals("亲子阅读角布置指南", ((TextView) fast.getChildAt(0).findViewById(R.id.item_fast_title)).getText().toString());

        // The first fast-news row in the store has id 210, which the detail intent must carry as
        // "newsId".
        fast.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsContentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(210L, detail.getLongExtra("newsId", 0));
    }

    @Test
    public void cachedSectionsShowFirstThenPullDownRefreshes() throws Exception {
        BigFamilyFragment first = show(new BigFamilyFragment());
        Backend.await(() -> rows(first, R.id.recycle_fast_news) == 10 && text(first, R.id.news_announcement).equals("平台服务升级公告")
                && bannerPage(first) != null);
        // Advancing the looper clock by two seconds runs work the first fragment delayed before a
        // second fragment is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The store's title changes only after the first load, so the next fragment showing the
        // old title proves it read the cache.
        store.find("notices", "id", "401").put("noticeTitle", "新的公告");

        BigFamilyFragment cached = show(new BigFamilyFragment());
        assertEquals("平台服务升级公告", text(cached, R.id.news_announcement));
        assertEquals(10, rows(cached, R.id.recycle_fast_news));
        Backend.await(() -> bannerPage(cached) != null);
        bannerPage(cached).performClick();
        Backend.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("元宵节亲子活动精选", shadowOf(host).getNextStartedActivity().getStringExtra("mTitle"));

        ((SmartRefreshLayout) cached.getView().findViewById(R.id.smartLayout)).autoRefresh();
        Backend.await(() -> text(cached, R.id.news_announcement).equals("新的公告") && rows(cached, R.id.recycle_fast_news) == 10);

        // a cache older than the 30 minutes that its signed picture addresses last is loaded afresh
        Backend.settle();
        store.find("notices", "id", "401").put("noticeTitle", "再新的公告");
        for (File file : host.getCacheDir().listFiles()) {
            // Each cache file is dated 31 minutes back, one minute past the 30-minute limit, so
            // the next fragment must load afresh.
            file.setLastModified(System.currentTimeMillis() - 31 * 60 * 1000L);
        }
        BigFamilyFragment later = show(new BigFamilyFragment());
        Backend.await(() -> text(later, R.id.news_announcement).equals("再新的公告"));
    }

    @Test
    public void leavingBeforeTheSectionsAnswerDoesNotCrash() throws Exception {
        // The easy tab replaces the news fragment at once, so the news answers arrive after it has
        // left; the test passes if settling them does not crash and the easy tab is still shown.
        show(new BigFamilyFragment());
        EasyFamilyFragment easy = show(new EasyFamilyFragment());
        Backend.settle();
        assertEquals(easy, host.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void easyFamilyTabShowsTheLocalPage() {
        EasyFamilyFragment easy = show(new EasyFamilyFragment());
        // The web view is added at run time as the first child of ll_load_web.
        WebView web = (WebView) ((ViewGroup) easy.getView().findViewById(R.id.ll_load_web)).getChildAt(0);
        assertEquals("file:///android_asset/web/index.html", shadowOf(web).getLastLoadedUrl());
    }
}
