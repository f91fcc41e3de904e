package com.valtabex.hp.educationchild.ui.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.Plans;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ui.activities.ModifyReadPlanActivity;
import com.valtabex.hp.educationchild.ui.activities.ReadPlanDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanFragmentTest {

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.read_plan_name)).getText().toString();
    }

    @Test
    public void listsThePlansPinsOneAndOpensThem() throws Exception {
        Store store = Backend.fresh();
        Plans.login(store, "10001");
        JSONObject first = Plans.plan(store, "10001", "计划一", 3, "");
        Plans.plan(store, "10001", "计划二", 1, "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PlanFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.frag_plan_recycle);
        Backend.await(() -> list.getChildCount() == 2);
        assertEquals("计划二", title(list, 0));

        click(list.getChildAt(1).findViewById(R.id.ll_set_top_plan));
        Backend.await(() -> "计划一".equals(title(list, 0)));
        assertEquals("1", store.find("readPlans", "id", first.getString("id")).getString("isTop"));

        click(list.getChildAt(0).findViewById(R.id.modify_read_plan));
        Intent modify = shadowOf(host).getNextStartedActivity();
        assertEquals(ModifyReadPlanActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals(first.getString("id"), modify.getStringExtra("readId"));
        click(list.getChildAt(0));
        assertEquals(ReadPlanDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
