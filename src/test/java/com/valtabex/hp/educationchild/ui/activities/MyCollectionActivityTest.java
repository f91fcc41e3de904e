package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ShopFixtures;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Backend.await(() -> list.getChildCount() == 1);
        assertEquals("阅读卡", ((TextView) list.getChildAt(0).findViewById(R.id.item_collect_title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.rl_item_collect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent goods = shadowOf(collection).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1L, goods.getLongExtra("productId", 0));

        collection.findViewById(R.id.linear_collection_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.kind_list);
        types.getAdapter().getView(2, null, types).performClick();
        Backend.await(() -> list.getChildCount() == 0);
    }
}
