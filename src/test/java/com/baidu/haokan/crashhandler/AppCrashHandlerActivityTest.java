/*
 * Records five Java crashes, puts one card in the shared test server's feed store, then starts the
 * home screen and polls the started activities for the crash page. It builds that page from the
 * found intent, checks the last crash appears once in its text, and taps skip. The feed card is
 * removed in finally because the server's store outlives this test.
 */
package com.baidu.haokan.crashhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The crash page: five crashes within two minutes (the default limit) make the next start show it;
 * its skip button starts the app anew and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppCrashHandlerActivityTest {

    @Test
    public void aBurstOfCrashesShowsTheCrashPageAtTheNextStart() throws Exception {
        // Each crash is stamped with the current time, so all five fall inside the window.
        for (int i = 0; i < 5; i++) {
            CrashInfo crash = new CrashInfo();
            crash.timestamp = System.currentTimeMillis();
            crash.type = CrashInfo.TYPE_JAVA_CRASH;
            // The index marks each message; the last, ": 4", is the one checked on the page.
            crash.msg = "java.lang.IllegalStateException: " + i;
            CrashRecords.recordCrash(crash);
        }
        // The page shows once the start is over: after the feed's first card is drawn.
        HaokanServer server = HaokanServer.get();
        server.store().put("feed", new JSONObject().put("id", "c1").put("channel", "recommend")
                .put("content", new JSONObject().put("vid", "c1").put("title", "Video c1").put("duration", "95")));
        try {
            HaokanStart.home();
            // A one-element array, since the lambda cannot assign a local variable.
            Intent[] shown = {null};
            assertTrue("the start shows the crash page", HaokanStart.waitFor(() -> {
                // Drains every started intent on each poll, keeping the crash page's one; intents
                // for other activities are dropped.
                for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
                        i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                    if (AppCrashHandlerActivity.class.getName().equals(i.getComponent().getClassName())) {
                        shown[0] = i;
                    }
                }
                return shown[0] != null;
            }, 30_000));
            // Built from the found intent so the page receives its extras.
            AppCrashHandlerActivity page = Robolectric.buildActivity(AppCrashHandlerActivity.class, shown[0]).setup().get();
            assertTrue(page.mCrashInfo.contains("IllegalStateException: 4"));
            // Equal first and last indices mean a single occurrence, given the previous line
            // proves it is present.
            assertEquals("the crash that fills the window is reported once", page.mCrashInfo.indexOf("IllegalStateException: 4"),
                    page.mCrashInfo.lastIndexOf("IllegalStateException: 4"));
            page.findViewById(R.id.btn_app_crash_skip).performClick();
            assertTrue(page.isFinishing());
            // Reads the intents started by the page itself.
            Intent again = shadowOf(page).getNextStartedActivity();
            assertNotNull("skip starts the app anew", again);
            assertTrue(again.hasCategory(Intent.CATEGORY_LAUNCHER));
        } finally {
            server.store().remove("feed", "c1");
        }
    }
}
