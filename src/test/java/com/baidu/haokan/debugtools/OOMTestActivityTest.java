/*
 * Opens the OOM page through the debug screen's row and checks that one button tap leaves exactly
 * two arrays in the page's list. The second array has 50 * 1024 * 1024 = 52,428,800 elements.
 */
package com.baidu.haokan.debugtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.lorvidor.elvetor.R;
import com.kwai.koom.javaoom.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The OOM test page (job H10), as the debug screen opens it: it starts the heap monitor, and each
 * tap of its button keeps two more large arrays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OOMTestActivityTest {

    @Test
    public void aTapKeepsTwoLargeArrays() {
        HaokanStart.home();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class,
                new Intent(Application.get(), DebugActivity.class)).setup().get();
        debug.findViewById(R.id.rl_oom_test).performClick();
        Intent intent = shadowOf(debug).getNextStartedActivity();
        OOMTestActivity page = Robolectric.buildActivity(OOMTestActivity.class, intent).setup().get();
        assertNotNull("the heap monitor runs", a_2.cqi());

        page.findViewById(R.id.bt_oom).performClick();
        // Exactly two after one tap: any other count would mean the tap adds a different number of
        // arrays.
        assertEquals(2, page.list.size());
        assertEquals(50 * 1024 * 1024, page.list.get(1).length);
        // Clearing the page's list drops its references to the large arrays, so they can be
        // collected before later tests share the same heap.
        page.list.clear();
    }
}
