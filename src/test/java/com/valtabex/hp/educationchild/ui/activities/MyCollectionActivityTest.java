/*
 * Checks the favourites screen against records put straight into the backend store after
 * ShopFixtures.login. The first test lists one favourite, opens its product and then filters it
 * away by type; the second seeds twelve and checks paging. Each test builds the activity only
 * after seeding, so the first load already sees the rows.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ShopFixtures;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @Test
    public void favouriteProductIsListedAndOpened() throws Exception {
        Store store = Backend.fresh();
        ShopFixtures.login(store);
        store.insert("favorites", new JSONObject().put("userId", "10001").put("resourceId", "1")
                .put("resourceTitle", "阅读卡").put("type", "favorite_type_0").put("otherInfo", "亲子共读"));
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = collection.findViewById(R.id.collection_recycle);
        // The rows appear only after the load request answers, so the test waits for exactly one
        // child instead of asserting at once.
        Backend.await(() -> list.getChildCount() == 1);
        assertEquals("阅读卡", ((TextView) list.getChildAt(0).findViewById(R.id.item_collect_title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.rl_item_collect).performClick();
        // Idling the main looper runs the work the click posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent goods = shadowOf(collection).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // resourceId was stored as the string "1", yet the product intent is expected to carry it
        // as the long 1.
        assertEquals(1L, goods.getLongExtra("productId", 0));

        collection.findViewById(R.id.linear_collection_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The type picker opens as a popup window, not inside the activity, so it is reached
        // through the application shadow's latest popup.
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.kind_list);
        // Picks the third entry of the type list; the one favourite is favorite_type_0, so this
        // choice is expected to leave no rows.
        types.getAdapter().getView(2, null, types).performClick();
        Backend.await(() -> list.getChildCount() == 0);
    }

    @Test
    public void aPullUpAppendsTheNextPage() throws Exception {
        Store store = Backend.fresh();
        ShopFixtures.login(store);
        for (int i = 1; i <= 12; i++) {
            store.insert("favorites", new JSONObject().put("userId", "10001").put("resourceId", String.valueOf(i))
                    .put("resourceTitle", "藏品" + i).put("type", "favorite_type_0"));
        }
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = collection.findViewById(R.id.collection_recycle);
        // Twelve favourites with a first page of ten: the adapter is expected to hold 10 before
        // the pull and 12 after it.
        Backend.await(() -> list.getAdapter().getItemCount() == 10);
        // A pull up at the list's end.
        SmartRefreshLayout smart = collection.findViewById(R.id.smartLayout);
        // A press at y 400 and a release at y 0 make a 400 pixel upward drag, which the layout is
        // expected to take as a pull for more.
        smart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        smart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Advancing the looper clock three seconds lets delayed work from the layout run, and
        // Backend.settle then lets the second page's request finish before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
