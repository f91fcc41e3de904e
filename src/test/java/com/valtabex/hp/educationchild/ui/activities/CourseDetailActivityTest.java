/*
 * Opens the course detail screen either from the study hall or from my courses, as a guest or as
 * user 10001, and checks the outline, the trial and locked sections, buying and sign-up. open
 * waits for the list and switches it to the outline tab, and section lays out that tab so rows can
 * be clicked. Login state lives in the ConstantInfo statics plus the store's token map, so a test
 * calls logIn before open.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course detail as the study hall (tryCourse) and my courses (myCourse) open it; the trial and buying rules. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    private Store store;
    /**
     * Set by open and read by text and section, so open must run first.
     */
    private CourseDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        // Blank userId and token make each test a guest unless it calls logIn.
        ConstantInfo.userId = "";
        ConstantInfo.userToken = "";
        ConstantInfo.AccessKeyId = "STS.1";
        ConstantInfo.SecretKeyId = "secret";
        ConstantInfo.bucketName = "eduapp";
    }

    private void logIn() {
        ConstantInfo.userId = "10001";
        ConstantInfo.userToken = "t1";
        // The token must be in the store's token map, or the stub would not resolve it to user
        // 10001.
        store.tokens.put("t1", "10001");
    }

    private void open(String id, String no, String whichPage, String haveBuy) throws Exception {
        Intent intent = new Intent().putExtra("courseId", id).putExtra("courseNo", no)
                .putExtra("WhichPage", whichPage).putExtra("HaveBuy", haveBuy);
        detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        // The same RecyclerView serves both tabs. This waits for its first content before
        // switching it to the outline.
        Backend.await(() -> ((RecyclerView) detail.findViewById(R.id.course_eva_recycle)).getAdapter().getItemCount() > 0);
        click(detail.findViewById(R.id.course_outline));
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Section row j of chapter i in the outline. */
    private View section(int i, int j) {
        RecyclerView outline = detail.findViewById(R.id.course_eva_recycle);
        // A height spec of 0 is UNSPECIFIED, so every chapter row is measured and laid out, and
        // getChildAt reaches any chapter, not just the visible ones.
        outline.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        outline.layout(0, 0, 1080, outline.getMeasuredHeight());
        return ((ViewGroup) outline.getChildAt(i).findViewById(R.id.course_list_recycle)).getChildAt(j);
    }

    @Test
    public void unboughtCourseOffersItsTrialThenTheProductThatUnlocksIt() throws Exception {
        logIn();
        // Course 22 opened from the study hall with HaveBuy set to "No" is the unowned case.
        open("22", "2002", "tryCourse", "No");
        assertEquals("经典诵读", text(R.id.course_name));
        assertEquals("未拥有", text(R.id.course_price));
        assertEquals("课程时长：45分钟", text(R.id.studying));
        assertEquals("适合年龄：4-12岁", text(R.id.course_evaluation));
        Backend.await(() -> ((NiceVideoPlayer) detail.findViewById(R.id.course_player)).getUrl() != null);
        assertTrue(((NiceVideoPlayer) detail.findViewById(R.id.course_player)).getUrl().endsWith("/2002-intro.mp4"));
        // Only the free first section shows the try-listen mark.
        assertEquals(View.VISIBLE, section(0, 0).findViewById(R.id.img_try_listen).getVisibility());

        click(section(0, 0));
        Intent trial = shadowOf(detail).getNextStartedActivity();
        assertEquals(CourseSectionActivity.class.getName(), trial.getComponent().getClassName());
        assertEquals("第一节 总叙", trial.getStringExtra("chapter"));
        assertEquals("331.mp4", trial.getStringExtra("videoFile"));
        // The audio extra holds the object path with a query string after it, so only the part
        // before the query is matched.
        assertTrue(trial.getStringExtra("audioFile").contains("course/audio/331.mp3?"));
        assertEquals("第一章 弟子规", trial.getStringExtra("sectionName"));

        Backend.settle();
        click(section(0, 1));
        // The locked second section opens a dialog naming the product that unlocks it and the
        // course.
        assertEquals("请前去获取 阅读卡,即可学习当前 经典诵读 课程", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        ShadowActivity.IntentForResult buy = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(GoodsDetailActivity.class.getName(), buy.intent.getComponent().getClassName());
        // Buying goes through GoodsDetailActivity with request code 120, product id 1 and product
        // number 1001.
        assertEquals(120, buy.requestCode);
        assertEquals(1L, buy.intent.getLongExtra("productId", 0));
        assertEquals(1001, buy.intent.getIntExtra("productNo", 0));

        // The card is paid in the shop, which then answers 121.
        store.insert("orders", new JSONObject().put("userId", "10001").put("orderStatus", "order_status_3")
                .put("createtime", "2024-05-01 10:00:00").put("orderGoodsRelation", new JSONArray().put(new JSONObject().put("productNo", 1001))));
        // The inserted paid order with product 1001 makes user 10001 an owner. Result 121 makes
        // the screen check again and show the course as owned.
        shadowOf(detail).receiveResult(buy.intent, 121, null);
        Backend.await(() -> text(R.id.course_price).equals("已拥有"));
        // Once owned, the bottom bar is hidden and the second section opens instead of the dialog.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_course_bottom).getVisibility());
        click(section(0, 1));
        assertEquals("第二节 入则孝", shadowOf(detail).getNextStartedActivity().getStringExtra("chapter"));
    }

    @Test
    public void ownerFromMyCoursesOpensEverySection() throws Exception {
        logIn();
        // From my courses with HaveBuy set to "Yes", the course is owned from the start, so no
        // section is marked as a trial.
        open("21", "2001", "myCourse", "Yes");
        assertEquals("已拥有", text(R.id.course_price));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_course_bottom).getVisibility());
        assertEquals(View.GONE, section(0, 0).findViewById(R.id.img_try_listen).getVisibility());
        click(section(0, 1));
        assertEquals("312.mp4", shadowOf(detail).getNextStartedActivity().getStringExtra("videoFile"));

        click(detail.findViewById(R.id.course_introduce));
        // The intro WebView is added after a short delay, so the looper is run 100 ms ahead before
        // it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        WebView intro = (WebView) ((ViewGroup) detail.findViewById(R.id.ll_add_view)).getChildAt(0);
        String html = shadowOf(intro).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("亲子共读的方法与习惯"));
        // The intro image path carries a query string like the audio file, so only its prefix is
        // matched.
        assertTrue(html.contains("course/2001-intro.png?"));
    }

    @Test
    public void guestMustLogInToOpenASectionOrSignUp() throws Exception {
        open("22", "2002", "tryCourse", "No");
        click(section(0, 0));
        assertEquals("登录以后才可以查看哦！", ShadowToast.getTextOfLatestToast());
        // A guest gets only a toast. No section screen is started.
        assertNull(shadowOf(detail).getNextStartedActivity());

        click(detail.findViewById(R.id.right_now_sign));
        assertEquals("您登录后才能报名哦！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        // Confirming the sign-up dialog sends a guest to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** The only product holding the course is off sale (the server answers 500): confirming sign-up says so. */
    @Test
    public void signUpForACourseInNoProductOnSaleSaysSo() throws Exception {
        logIn();
        // Marking product 1002 deleted leaves course 23 in no product on sale.
        store.find("products", "productNo", 1002).put("isDelete", "1");
        open("23", "2003", "tryCourse", "No");
        Backend.settle();
        // Toasts from opening the screen are cleared, so the assertion sees only the one from
        // sign-up.
        ShadowToast.reset();
        click(detail.findViewById(R.id.right_now_sign));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        assertEquals("暂无包含此课程的产品！", ShadowToast.getTextOfLatestToast());
        // Without a product, nothing is started for a result.
        assertNull(shadowOf(detail).getNextStartedActivityForResult());
    }
}
