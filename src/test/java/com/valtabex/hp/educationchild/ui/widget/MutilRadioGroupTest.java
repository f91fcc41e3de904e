/*
 * Checks that MutilRadioGroup keeps a single button checked when each RadioButton sits inside its
 * own LinearLayout rather than directly in the group. It also checks that the listener reports
 * each newly checked id in click order. The test clicks both buttons and drains the main looper
 * after each click, so posted work has run before the assertions.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.content.Context;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MutilRadioGroupTest {

    /**
     * Wraps the button in a row, so the group reaches it only through a nested layout.
     */
    private static RadioButton nestedButton(Context context, MutilRadioGroup group, int id) {
        LinearLayout row = new LinearLayout(context);
        RadioButton button = new RadioButton(context);
        button.setId(id);
        row.addView(button);
        group.addView(row);
        return button;
    }

    @Test
    public void onlyOneButtonStaysCheckedAcrossNestedLayouts() {
        Context context = RuntimeEnvironment.getApplication();
        MutilRadioGroup group = new MutilRadioGroup(context, null);
        RadioButton first = nestedButton(context, group, 11);
        RadioButton second = nestedButton(context, group, 22);
        final List<Integer> ids = new ArrayList<>();
        group.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MutilRadioGroup g, int checkedId) {
                ids.add(checkedId);
            }
        });

        first.performClick();
        // Runs work the click queued on the main looper, so check state and listener calls settle
        // before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(first.isChecked());
        assertTrue(second.isChecked());
        // Exactly one callback per click, in click order.
        assertEquals(Arrays.asList(11, 22), ids);
    }
}
