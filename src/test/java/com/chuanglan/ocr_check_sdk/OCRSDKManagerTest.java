/*
 * Drives the OCR SDK end to end under Robolectric. capture initialises OCRSDKManager with a
 * listener that copies its three arguments into got. shoot walks the capture activity through
 * opening the camera and taking a picture. Backend.await then pumps the main looper until the
 * listener has run. The SDK's hosts are pointed at the stub backend before the capture activity is
 * built.
 */
package com.chuanglan.ocr_check_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.chuanglan.ocr_check_sdk.view.ICOCRCheckActivity;
import com.chuanglan.ocr_check_sdk.weight.CustomCameraPreview;
import com.valtabex.hp.educationchild.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import stubbackend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class OCRSDKManagerTest {

    /**
     * The listener fills this with code, message and result path; it stays null until the SDK
     * answers, which capture waits on.
     */
    private final Object[] got = new Object[3];

    @Before
    public void setUp() throws Exception {
        // Reseeds the backend so each test starts from the same data.
        Backend.fresh();
    }

    /** On the capture screen the host started (the SDK pointed at the stub backend): the camera opens, a picture is taken. */
    public static void shoot(Activity host) throws Exception {
        // The SDK takes a server root, so the app's base path prefix is removed from the base URL.
        String server = System.getProperty("eduapp.baseUrl").replace(StubBackend.PREFIX, "");
        System.setProperty("ocrsdk.apiHost", server);
        System.setProperty("ocrsdk.timeUrl", server);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ICOCRCheckActivity.class.getName(), intent.getComponent().getClassName());
        ICOCRCheckActivity camera = Robolectric.buildActivity(ICOCRCheckActivity.class, intent).setup().get();
        CustomCameraPreview preview = camera.findViewById(R.id.camera_surface);
        // Invoked by hand so the preview opens the camera before the take button is clicked.
        preview.surfaceCreated(preview.getHolder());
        camera.findViewById(R.id.camera_take).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The capture activity finishing marks the end of the shot, and await keeps the main
        // looper running until then.
        Backend.await(camera::isFinishing);
    }

    private void capture(String appKey) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OCRSDKManager.getInstance().init(host, "YOUR_OCR_APP_ID", appKey, ICOCRCheckActivity.TYPE_ID_CARD_FRONT,
                (code, message, result) -> {
                    got[0] = code;
                    got[1] = message;
                    got[2] = result;
                });
        shoot(host);
        Backend.await(() -> got[0] != null);
    }

    @Test
    public void recognisedCardReachesTheListener() throws Exception {
        capture("YOUR_OCR_APP_KEY");
        assertEquals(1000, got[0]);
        JSONObject data = new JSONObject((String) got[1]).getJSONObject("data");
        assertEquals("王小明", data.getString("name"));
        assertEquals("370202199001011234", data.getString("idNum"));
        // The third argument is a path to the saved picture, which must exist as a file.
        assertTrue(new File((String) got[2]).isFile());
    }

    @Test
    public void wrongKeyIsRefused() throws Exception {
        capture("wrong-key");
        assertEquals(1002, got[0]);
    }
}
