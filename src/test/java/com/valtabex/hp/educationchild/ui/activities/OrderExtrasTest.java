/*
 * Opens three order screens directly: the address picker returns the chosen address to its caller,
 * the logistics screen shows a fixed timeline, and the return-of-goods screen asks the system for
 * a picture. setUp signs in on a fresh store for every test, though only the address test waits on
 * loaded data.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ShopFixtures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order screens nothing opens yet: pick an address, logistics, return of goods. */
@RunWith(RobolectricTestRunner.class)
public class OrderExtrasTest {

    @Before
    public void setUp() throws Exception {
        ShopFixtures.login(Backend.fresh());
    }

    @Test
    public void pickedAddressGoesBack() throws Exception {
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        RecyclerView list = select.findViewById(R.id.address_recycle);
        Backend.await(() -> list.getChildCount() == 1);
        // The back area inside the row, not the row itself, is tapped to pick the address.
        list.getChildAt(0).findViewById(R.id.item_relative_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(select.isFinishing());
        // Result code 2 and the name extra are what the caller is expected to read.
        assertEquals(2, shadowOf(select).getResultCode());
        assertEquals("王芳", shadowOf(select).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void logisticsShowItsTimeline() {
        LookLogisticsActivity logistics = Robolectric.buildActivity(LookLogisticsActivity.class).setup().get();
        assertEquals("物流详情", ((TextView) logistics.findViewById(R.id.general_title)).getText().toString());
        // Eight timeline entries are expected with no request made or awaited.
        assertEquals(8, ((RecyclerView) logistics.findViewById(R.id.logistics_recycle)).getAdapter().getItemCount());
    }

    @Test
    public void returnOfGoodsAsksForAPicture() {
        // Storage permission is granted beforehand, so the tap is not turned into a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReturnMoneyGoodsActivity back = Robolectric.buildActivity(ReturnMoneyGoodsActivity.class).setup().get();
        back.findViewById(R.id.update_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ACTION_GET_CONTENT shows that the screen hands picking the picture to the system's
        // content chooser.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(back).getNextStartedActivity().getAction());
    }
}
