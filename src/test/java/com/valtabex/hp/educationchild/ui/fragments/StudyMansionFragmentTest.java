/*
 * Drives StudyMansionFragment in a bare host against a fresh Store, with whichPage set to
 * next_step and credential fields set in ConstantInfo. open attaches the fragment and waits for
 * three textbook items. row lays a list out at a fixed width so that its children exist to read
 * and click. showCourses switches to the course tab and waits for rows whose price label is bound.
 * Tests follow clicks to the started activity's intent and extras, refresh the course list with
 * autoRefresh or a simulated pull, and cover the guest path to login and a refresh that fails
 * once.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.ui.activities.CourseDetailActivity;
import com.valtabex.hp.educationchild.ui.activities.GoodsDetailActivity;
import com.valtabex.hp.educationchild.ui.activities.LoginActivity;
import com.valtabex.hp.educationchild.ui.activities.ShopCarActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study hall as MainActivity shows it (whichPage "next_step": the products tab first). */
@RunWith(RobolectricTestRunner.class)
public class StudyMansionFragmentTest {

    private Store store;
    /**
     * host and root are set by open, and every helper below reads them, so open must run first in
     * each test.
     */
    private FragmentActivity host;
    private View root;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        ConstantInfo.whichPage = "next_step";
        // Guest by default. The first test sets a user id and token before calling open.
        ConstantInfo.userId = "";
        ConstantInfo.userToken = "";
        ConstantInfo.AccessKeyId = "STS.1";
        ConstantInfo.SecretKeyId = "secret";
        ConstantInfo.bucketName = "eduapp";
    }

    private void open() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyMansionFragment fragment = new StudyMansionFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        // Waits on the adapter count. Children appear only once row lays the list out.
        Backend.await(() -> list(R.id.textbook_recycle).getAdapter().getItemCount() == 3);
    }

    private RecyclerView list(int id) {
        return root.findViewById(id);
    }

    /** Lays the list out at full height and gives row i. */
    private View row(int id, int i) {
        RecyclerView list = list(id);
        // Measures at exactly 1080 wide with a height spec of 0, which is UNSPECIFIED mode. The
        // list therefore measures tall enough for every row, and index i exists after layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper so that work posted by the click has run, including any startActivity
     * call.
     */
    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes and removes the oldest started intent, so each call sees the next activity in order.
     */
    private Intent next() {
        return shadowOf(host).getNextStartedActivity();
    }

    private void showCourses(int rows) throws Exception {
        click(root.findViewById(R.id.radio_course));
        // Also waits for the price label to be bound, not only for the adapter to hold its rows.
        Backend.await(() -> list(R.id.course_recycle).getAdapter().getItemCount() == rows
                && text(row(R.id.course_recycle, 0), R.id.course_price).length() > 0);
    }

    @Test
    public void productsBannerCoursesAndCartLeadOn() throws Exception {
        ConstantInfo.userId = "10001";
        ConstantInfo.userToken = "t1";
        // Maps token t1 to user 10001 in the stub store, so requests that carry it count as that
        // user.
        store.tokens.put("t1", "10001");
        open();
        assertEquals("阅读卡", text(row(R.id.textbook_recycle, 0), R.id.textbook_title));
        assertEquals("￥99.0", text(row(R.id.textbook_recycle, 0), R.id.textbook_price));
        click(row(R.id.textbook_recycle, 2));
        Intent product = next();
        assertEquals(GoodsDetailActivity.class.getName(), product.getComponent().getClassName());
        // Row 2 is the third product, and its intent carries product id 3 and product number 1003.
        assertEquals(3L, product.getLongExtra("productId", 0));
        assertEquals(1003, product.getIntExtra("productNo", 0));

        View banner = root.findViewById(R.id.banner_course_textbook);
        // Banner pages appear after its data loads. Each try measures the banner at 1080x300 and
        // checks whether its first child, the page container, holds any pages yet.
        Backend.await(() -> {
            banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            banner.layout(0, 0, 1080, 300);
            return ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildCount() > 0;
        });
        // Clicks the first banner page, which must lead to product 1 with DetailUrl "product".
        click(((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0));
        Intent bannerTarget = next();
        assertEquals(1L, bannerTarget.getLongExtra("productId", 0));
        assertEquals("product", bannerTarget.getStringExtra("DetailUrl"));

        showCourses(4);
        assertEquals("亲子共读入门", text(row(R.id.course_recycle, 0), R.id.course_title));
        // The logged-in user's first two courses carry different ownership labels.
        assertEquals("已拥有", text(row(R.id.course_recycle, 0), R.id.course_price));
        assertEquals("未拥有", text(row(R.id.course_recycle, 1), R.id.course_price));
        click(row(R.id.course_recycle, 0));
        Intent course = next();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("21", course.getStringExtra("courseId"));
        assertEquals("2001", course.getStringExtra("courseNo"));
        // HaveBuy is "Yes" because the clicked row shows the owned label, and WhichPage is
        // tryCourse.
        assertEquals("Yes", course.getStringExtra("HaveBuy"));
        assertEquals("tryCourse", course.getStringExtra("WhichPage"));

        click(root.findViewById(R.id.shop_car));
        assertEquals(ShopCarActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void guestOwnsNothingRefreshesAndIsSentToLogInForTheCart() throws Exception {
        open();
        showCourses(4);
        // A guest sees the not-owned label on all four courses.
        for (int i = 0; i < 4; i++) assertEquals("未拥有", text(row(R.id.course_recycle, i), R.id.course_price));
        // A fifth course inserted after the first load must appear only after a refresh.
        store.insert("courses", new JSONObject().put("courseNo", "2005").put("name", "新课").put("del", "0").put("price", 10.0));
        ((SmartRefreshLayout) root.findViewById(R.id.smartLayout)).autoRefresh();
        // Two seconds of main-looper time let the refresh run and its request go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Backend.await(() -> list(R.id.course_recycle).getAdapter().getItemCount() == 5);
        assertEquals("新课", text(row(R.id.course_recycle, 4), R.id.course_title));

        click(root.findViewById(R.id.shop_car));
        // A guest tapping the cart gets a dialog asking to log in first.
        assertEquals("您要先去登录才能查看信息！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        // Half a second of looper time passes before the login intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // No token is stored at any point along the guest's cart path.
        assertTrue(store.tokens.isEmpty());
    }

    @Test
    public void aFailedRefreshEndsAndTheNextPullLoads() throws Exception {
        open();
        showCourses(4);
        store.insert("courses", new JSONObject().put("courseNo", "2005").put("name", "新课").put("del", "0").put("price", 10.0));
        // While the courses route is cut off, a pull must end in the network-failure toast. The
        // cutoff lasts only for this try block.
        try (AutoCloseable cut = Backend.cutOff("noauth/courses")) {
            pullDown();
            Backend.await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        // A second pull after the block must load all five courses, so the layout accepts a new
        // refresh after a failed one.
        pullDown();
        Backend.await(() -> list(R.id.course_recycle).getAdapter().getItemCount() == 5);
    }

    private void pullDown() {
        SmartRefreshLayout smart = root.findViewById(R.id.smartLayout);
        // A down event at y 0 and an up event at y 400, with no move in between.
        smart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        smart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }
}
