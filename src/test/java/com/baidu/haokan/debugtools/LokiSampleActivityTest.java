/*
 * Drives the debug screen's crash-sample row to the sample page, then checks both of its crash
 * paths. One button throws straight out of performClick. The other button only records a service
 * start, and that intent is then replayed into a service built by hand. Robolectric records
 * started activities and services instead of running them, so each hop reads the recorded intent
 * and builds the next component from it.
 */
package com.baidu.haokan.debugtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The crash samples (job H10), as the debug screen opens them: the Java crash button crashes the
 * page; its service button starts the sample service with the Java-crash action, which crashes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LokiSampleActivityTest {

    @Test
    public void theJavaCrashButtonsCrashThePageAndTheService() {
        HaokanStart.home();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class,
                new Intent(Application.get(), DebugActivity.class)).setup().get();
        debug.findViewById(R.id.rl_loki_utils).performClick();
        // getNextStartedActivity pops the intent that the row's click recorded, and the page is
        // built from that intent rather than from a fresh one.
        Intent intent = shadowOf(debug).getNextStartedActivity();
        LokiSampleActivity page = Robolectric.buildActivity(LokiSampleActivity.class, intent).setup().get();

        // performClick runs the listener on the test thread, so the listener's exception surfaces
        // here; the message check below tells the sample's own exception apart from any other
        // RuntimeException.
        RuntimeException crash = assertThrows(RuntimeException.class,
                () -> page.findViewById(R.id.btn_java_crash).performClick());
        assertEquals("make java crash", crash.getMessage());

        page.findViewById(R.id.btn_java_crash_service).performClick();
        Intent start = shadowOf(page).getNextStartedService();
        assertEquals(LokiSampleService.class.getName(), start.getComponent().getClassName());
        assertEquals(LokiSampleService.ACTION_JAVA_CRASH, start.getStringExtra(LokiSampleService.ACTION));
        // The recorded intent is passed to onStartCommand with flags 0 and start id 1, so the
        // service sees the action extra checked just above.
        RuntimeException inService = assertThrows(RuntimeException.class,
                () -> Robolectric.buildService(LokiSampleService.class, start).create().startCommand(0, 1));
        assertEquals("make java crash in service", inService.getMessage());
    }
}
