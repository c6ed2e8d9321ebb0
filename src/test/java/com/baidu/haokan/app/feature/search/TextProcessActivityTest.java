/*
 * Checks that the program accepts the system's process-text action and that the selected text
 * reaches the search results. Each test seeds two videos in the search channel, one whose title
 * matches the selection and one that does not, and removes them in finally. The first test
 * resolves the action through the package manager to find its handler. The second launches the
 * handler directly with text that holds an ampersand. Both then build the started results activity
 * by hand and wait for the matching title.
 */
package com.baidu.haokan.app.feature.search;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;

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
 * Searching selected text (job H5): the system's "process text" action on a selected word opens
 * the program's text page, which closes and shows the search results for that word.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TextProcessActivityTest {

    @Test
    public void aSelectedWordShowsItsResults() throws Exception {
        HaokanServer server = HaokanServer.get();
        // Each pair holds an id and a title; the id also names the video's file under the server's
        // base address.
        for (String[] v : new String[][]{{"p1", "Puppy runs"}, {"p2", "Kitten plays"}}) {
            server.store().put("feed", new JSONObject().put("id", v[0]).put("channel", "search").put("content",
                    new JSONObject().put("vid", v[0]).put("title", v[1]).put("duration", "60")
                            .put("video_src", server.baseUrl() + v[0] + ".mp4")));
        }
        try {
            HaokanStart.home();
            Intent selected = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                    .putExtra(Intent.EXTRA_PROCESS_TEXT, "puppy");
            // resolveActivity reads the manifest's intent filters, so null here means no activity
            // declares the action for text/plain.
            ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(selected, 0);
            assertNotNull("the program takes selected text", handler);
            assertEquals(TextProcessActivity.class.getName(), handler.activityInfo.name);

            // setClassName makes the intent explicit for the resolved handler, the way the system
            // hands the selection to the chosen activity.
            TextProcessActivity text = Robolectric.buildActivity(TextProcessActivity.class,
                    selected.setClassName(handler.activityInfo.packageName, handler.activityInfo.name)).setup().get();
            // The text page finishes itself during setup and leaves only the results page it
            // started.
            assertTrue("the text page closes", text.isFinishing());
            Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());

            View root = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get()
                    .getWindow().getDecorView();
            assertTrue("results", waitFor(() -> find(root, "Puppy runs") != null, 40_000));
            // The title "Kitten plays" lacks the word, so its absence shows the results follow the
            // selected text.
            assertNull(find(root, "Kitten plays"));
        } finally {
            server.store().remove("feed", "p1");
            server.store().remove("feed", "p2");
        }
    }

    @Test
    public void aSelectionWithAnAmpersandSearchesTheWholeText() throws Exception {
        HaokanServer server = HaokanServer.get();
        // "Cats nap" holds "cats" but not the rest of the selection, so it tells a whole-text
        // search apart from one on the first word alone.
        for (String[] v : new String[][]{{"c1", "Cats & dogs play"}, {"c2", "Cats nap"}}) {
            server.store().put("feed", new JSONObject().put("id", v[0]).put("channel", "search").put("content",
                    new JSONObject().put("vid", v[0]).put("title", v[1]).put("duration", "60")
                            .put("video_src", server.baseUrl() + v[0] + ".mp4")));
        }
        try {
            HaokanStart.home();
            Intent selected = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                    .putExtra(Intent.EXTRA_PROCESS_TEXT, "cats & dogs")
                    .setClass(RuntimeEnvironment.getApplication(), TextProcessActivity.class);
            Robolectric.buildActivity(TextProcessActivity.class, selected).setup();
            Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            View root = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get()
                    .getWindow().getDecorView();
            // A search on "cats" alone would also list "Cats nap", so this title showing while
            // that one is absent means the whole selection was searched.
            assertTrue("results", waitFor(() -> find(root, "Cats & dogs play") != null, 40_000));
            assertNull("only the whole text's results", find(root, "Cats nap"));
        } finally {
            server.store().remove("feed", "c1");
            server.store().remove("feed", "c2");
        }
    }
}
