/*
 * Exercises adding a born baby: filling the form, choosing a birthday, uploading a picture and
 * saving. It also checks the inputs the form refuses. Each test logs in through BabySteps on a
 * fresh store, and open starts the screen in its "addTypeBorn" mode. The picture step counts the
 * store's objects first, so that the upload can be detected as exactly one new object.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubbackend.Store;

import static com.valtabex.hp.educationchild.ui.activities.BabySteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddBabyActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        BabySteps.logIn(store);
    }

    private static AddBabyActivity open() {
        Intent intent = new Intent().putExtra("type", "addTypeBorn").putExtra("babyNumber", "123");
        return Robolectric.buildActivity(AddBabyActivity.class, intent).setup().get();
    }

    @Test
    public void bornBabyWithPictureIsStoredAndItsPictureUploaded() throws Exception {
        AddBabyActivity add = open();
        ((EditText) add.findViewById(R.id.baby_nickName)).setText("小刚");
        ((EditText) add.findViewById(R.id.baby_height)).setText("50");
        ((EditText) add.findViewById(R.id.baby_weight)).setText("3.5");
        click(add, R.id.baby_birthday);
        // The birthday is set through the date dialog that the tap above opened.
        BabySteps.pickDate(2024, 5, 6);

        // The permissions are granted before the icon is tapped, so that tapping starts the
        // picture intent instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The object count before the upload, so that the wait below ends once exactly one object
        // has been added.
        int seeded = store.objects.size();
        click(add, R.id.rl_set_icon);
        File picture = new File(add.getCacheDir(), "baby.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40×40 JPEG is written, because the screen reads the returned file instead of
            // a mere address.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the picker intent the screen started, with the file's URI as if the user had
        // chosen it.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The save must wait for the upload, otherwise the stored portrait would not yet name an
        // uploaded object.
        Backend.await(() -> store.objects.size() == seeded + 1);
        click(add, R.id.complete_create);
        Backend.await(add::isFinishing);

        assertEquals(202, shadowOf(add).getResultCode());
        JSONObject baby = store.find("babies", "nickname", "小刚");
        assertEquals("sex_0", baby.getString("sex"));
        // The baby's portrait field holds the key of the uploaded object in the store.
        assertNotNull(store.objects.get(baby.getString("portrait")));
    }

    @Test
    public void missingDateEmptyOrEmojiNameAndOddWeightAreRefused() throws Exception {
        AddBabyActivity add = open();
        // Checks come in order: the date first, so an empty form yields only the date toast.
        click(add, R.id.complete_create);
        assertEquals("请填写宝宝出生日期！", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.baby_birthday)).setText("2024-05-06");
        EditText name = add.findViewById(R.id.baby_nickName);
        name.setText("\uD83D\uDE00");
        // The emoji is filtered out as it is typed, leaving the name empty, so the next save fails
        // on the name.
        assertEquals("", name.getText().toString());
        click(add, R.id.complete_create);
        assertEquals("请填写宝宝昵称！", ShadowToast.getTextOfLatestToast());
        EditText weight = add.findViewById(R.id.baby_weight);
        weight.setText("1000");
        // The weight check runs in posted work, so the looper must drain before the cleared field
        // and the toast can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", weight.getText().toString());
        assertEquals("请认真输入您的体重！", ShadowToast.getTextOfLatestToast());
        // The unchanged count of 2 shows that none of the refused attempts stored a baby.
        assertEquals(2, store.rows("babies").size());
    }
}
