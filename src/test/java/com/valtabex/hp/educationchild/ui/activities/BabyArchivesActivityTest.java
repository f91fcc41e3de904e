/*
 * Walks the baby archive form through its checks in order: relation first, then the birth or
 * conception date. A save is then accepted and stored for the logged-in user. The relation and
 * date are chosen with BabySteps dialogs, and the test waits for the screen to finish before it
 * reads the stored baby.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubbackend.Store;

import static com.valtabex.hp.educationchild.ui.activities.BabySteps.click;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BabyArchivesActivityTest {

    @Test
    public void archiveNeedsRelationAndDateThenIsStored() throws Exception {
        Store store = Backend.fresh();
        BabySteps.logIn(store);
        Intent intent = new Intent().putExtra("userId", 10001L);
        BabyArchivesActivity archives = Robolectric.buildActivity(BabyArchivesActivity.class, intent).setup().get();
        ((EditText) archives.findViewById(R.id.baby_name)).setText("小美");
        click(archives, R.id.baby_sex_girl);
        click(archives, R.id.baby_complete);
        // The name and sex are already set, so the relation is the first missing field reported.
        assertEquals("请选择家庭关系!", ShadowToast.getTextOfLatestToast());
        click(archives, R.id.baby_relative);
        // Choosing relation 1 later appears as "family_relations_1" on the stored baby.
        BabySteps.pickRelation(1);
        click(archives, R.id.baby_complete);
        assertEquals("请选择宝宝出生日期或您的受孕期！", ShadowToast.getTextOfLatestToast());
        click(archives, R.id.select_date);
        BabySteps.pickDate(2022, 8, 9);
        click(archives, R.id.baby_complete);
        // Finishing marks that the save was answered, so the stored row is read only afterwards.
        Backend.await(archives::isFinishing);

        JSONObject baby = store.find("babies", "nickname", "小美");
        // The girl button stores "sex_1", and the chosen date is stored with a midnight time.
        assertEquals("sex_1", baby.getString("sex"));
        assertEquals("family_relations_1", baby.getString("relation"));
        assertEquals("2022-08-09 00:00:00", baby.getString("birthday"));
    }
}
