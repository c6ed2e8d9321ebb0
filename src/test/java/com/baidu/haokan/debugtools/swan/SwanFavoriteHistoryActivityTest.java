/*
 * Clicks three mini-app rows on the debug screen, then pops recorded started activities until it
 * reaches the one for SwanFavoriteHistoryActivity. It builds that page from the intent and checks
 * that both launched mini-app keys show on screen, along with the favorites tab label "收藏". The
 * two launches come first so that they are in the history the page lists.
 */
package com.baidu.haokan.debugtools.swan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.debugtools.DebugActivity;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The mini-app page of the debug tools (job H10): the mini app that the debug screen's demo row
 * and runtime rows launch are both listed, on screen, in the page's history tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class SwanFavoriteHistoryActivityTest {

    @Test
    public void theLaunchedMiniAppsAreAllListedInTheHistoryTab() {
        HaokanStart.home();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class,
                new Intent(Application.get(), DebugActivity.class)).setup().get();
        debug.findViewById(R.id.rl_swan_demo).performClick();
        debug.findViewById(R.id.rl_runtime).performClick();
        // The demo and runtime rows are clicked before this one, so their launches happen before
        // the page opens.
        debug.findViewById(R.id.rl_swan_msg).performClick();
        Intent intent = shadowOf(debug).getNextStartedActivity();
        // The earlier clicks may record other activity starts first, so intents are popped until
        // the page's own; if none matches, the loop stops on null and the next line fails.
        while (intent != null && !SwanFavoriteHistoryActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(debug).getNextStartedActivity();
        }
        assertEquals(SwanFavoriteHistoryActivity.class.getName(), intent.getComponent().getClassName());

        SwanFavoriteHistoryActivity page = Robolectric.buildActivity(SwanFavoriteHistoryActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // Only the first key is polled; once it is found the list has loaded, and both keys are
        // then checked for being on screen.
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(root, "<SWAN_DEMO_APP_KEY>") != null, 20_000));
        assertTrue("both launched mini apps show", HaokanStart.onScreen(HaokanStart.find(root, "<SWAN_DEMO_APP_KEY>"))
                && HaokanStart.onScreen(HaokanStart.find(root, "<SWAN_ENTRANCE_APP_KEY>")));
        // The favorites tab label shows that the page's tabs are built, not only the history list.
        assertNotNull(HaokanStart.find(root, "收藏"));
    }
}
