package com.baidu.haokan.debugtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ToggleButton;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.preference.Preference;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The debug tools (job H10), as the settings page opens them: the log switch turned there is
 * kept and shows so when the screen opens again; its crash log row opens the crash log page, and its
 * back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DebugActivityTest {

    @Test
    public void theLogSwitchIsKeptAndTheCrashLogRowOpensItsPage() {
        HaokanStart.home();
        Intent intent = new Intent(Application.get(), DebugActivity.class);
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        ToggleButton log = debug.findViewById(R.id.tb_log_model);
        boolean before = Preference.getLogSwitch();
        assertEquals(before, log.isChecked());
        try {
            log.performClick();
            assertEquals(!before, Preference.getLogSwitch());
            DebugActivity again = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
            assertEquals(!before, ((ToggleButton) again.findViewById(R.id.tb_log_model)).isChecked());
        } finally {
            Preference.setLogSwitch(before);
        }

        debug.findViewById(R.id.rl_crash_log).performClick();
        assertEquals(CrashInfoActivity.class.getName(),
                shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
        debug.findViewById(R.id.hk_titlebar_left_image).performClick();
        assertTrue(debug.isFinishing());
    }
}
