/*
 * Opens the cuid page from the debug screen and checks that the shown text equals
 * CuidHelper.getCuid. It then presses reset and checks that the new value differs, is shown, and
 * is written under the "device_cuid_new" preference key. The finally block writes the old value
 * back to both CuidHelper.cuid and that preference. The reset changes both, and later tests in the
 * same JVM would otherwise see the new cuid.
 */
package com.baidu.haokan.debugtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

import common.device.CuidHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The cuid tool (job H10), as the debug screen opens it: it shows the device's cuid; its reset
 * button makes a new one, which the program then uses and the page shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ResetCuidActivityTest {

    @Test
    public void theResetButtonMakesANewCuid() {
        HaokanStart.home();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class,
                new Intent(Application.get(), DebugActivity.class)).setup().get();
        debug.findViewById(R.id.rl_debug_reset_cuid).performClick();
        Intent intent = shadowOf(debug).getNextStartedActivity();
        ResetCuidActivity page = Robolectric.buildActivity(ResetCuidActivity.class, intent).setup().get();
        TextView shown = page.findViewById(R.id.cuid_info);
        // Read after the page is set up, so it is the value the page had to display.
        String before = CuidHelper.getCuid(page);
        assertEquals(before, shown.getText().toString());
        try {
            page.findViewById(R.id.reset_btn).performClick();
            String after = CuidHelper.getCuid(page);
            assertNotEquals(before, after);
            assertEquals(after, shown.getText().toString());
            // The preference copy is checked as well as the in-memory one, because the restore
            // below has to undo both.
            assertEquals(after, PreferenceUtils2.getString("device_cuid_new", ""));
        } finally {
            CuidHelper.cuid = before;
            PreferenceUtils2.putString("device_cuid_new", before);
        }
    }
}
