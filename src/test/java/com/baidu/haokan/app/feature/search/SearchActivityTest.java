/*
 * One test seeds a recommend feed item of template search_hot_words_guide holding the word otter,
 * and three search results whose titles contain it. It clicks the word on the home and builds
 * SearchActivity from the started intent. It then checks the request's title, that all three rows
 * are on screen, the single coloured span and its higher saturation, and that a tap opens
 * VideoDetailActivity for vid s1. Finally it checks that a word typed in the box brings its
 * results and is sent once.
 */
package com.baidu.haokan.app.feature.search;

import static com.baidu.haokan.HaokanStart.asked;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.onScreen;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.view.search.SearchBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The search page (job H5): a word of the index feed's hot-word card opens the search page on
 * that word's results, the videos whose titles hold it, several on a phone's screen, the word
 * in each in the accent, the rest of the title plainer; a tap on a result opens its video's detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchActivityTest {

    /**
     * The qualifiers fix a 360 by 640 dp screen, so the check that all results are on one screen
     * is made on a phone-sized window.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aHotWordOfTheFeedOpensTheSearchPageOnItsResults() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("feed", new JSONObject().put("id", "hw1").put("channel", "recommend")
                .put("tplName", "search_hot_words_guide").put("content", new JSONObject().put("title", "Hot searches")
                        .put("card", new JSONArray().put(new JSONObject().put("showname", "otter")))));
        String[] titles = {"Otter swims", "Otter dives", "Otter naps"};
        for (int i = 0; i < titles.length; i++) {
            // Ids and vids run s0, s1, s2 in title order, so Otter dives, the second, carries vid
            // s1 as asserted later.
            server.store().put("feed", new JSONObject().put("id", "s" + i).put("channel", "search").put("content",
                    new JSONObject().put("vid", "s" + i).put("title", titles[i]).put("duration", "60")
                            .put("video_src", server.baseUrl() + "s" + i + ".mp4")));
        }

        HomeActivity home = HaokanStart.home();
        View decor = home.getWindow().getDecorView();
        assertTrue("the card shows its word", waitFor(() -> find(decor, "otter") != null, 30_000));
        HaokanStart.click(decor, "otter");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());

        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue("the results", waitFor(() -> find(root, "Otter swims") != null, 20_000));
        // The title field of the request to search/v1/search must be the clicked word.
        assertEquals("otter", asked("search/v1/search").find("title"));
        for (String title : titles) {
            assertTrue("several results on one screen: " + title, onScreen(find(root, title)));
        }
        Spanned title = (Spanned) ((TextView) find(root, "Otter swims")).getText();
        ForegroundColorSpan[] hit = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        // Exactly one ForegroundColorSpan, since "Otter swims" holds the word only once.
        assertEquals("the hit is coloured", 1, hit.length);
        // The span must cover the title's capitalised "Otter", characters 0 to 5, for the
        // lower-case word otter.
        assertEquals("Otter", title.subSequence(title.getSpanStart(hit[0]), title.getSpanEnd(hit[0])).toString());
        float[] hitHsv = new float[3];
        float[] restHsv = new float[3];
        Color.colorToHSV(hit[0].getForegroundColor(), hitHsv);
        Color.colorToHSV(((TextView) find(root, "Otter swims")).getCurrentTextColor(), restHsv);
        // Compares saturation, index 1 of each HSV array: the hit's colour must be more saturated
        // than the plain text colour, whatever their hues.
        assertTrue("the hit takes the accent, the rest of the title a plainer colour", hitHsv[1] > restHsv[1]);

        // A tap on a result row through the window opens that video's detail page.
        HaokanStart.tap(find(root, "Otter dives"));
        // The page's shadow gives the intent that the tap started, or null if none was started.
        Intent video = shadowOf(page).getNextStartedActivity();
        assertNotNull("a tap on a result opens its page", video);
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("s1", video.getStringExtra("vid"));

        // A word typed in the box and the keyboard's search key show its results, and the box reads
        // the word once; a second search from the box sends it once.
        EditText box = ((SearchBar) page.mSearchbar).getEditText();
        box.setText("naps");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Needs the old result gone and the new one shown, so a list left over from the first
        // search cannot pass.
        assertTrue(waitFor(() -> find(root, "Otter swims") == null && find(root, "Otter naps") != null, 20_000));
        assertEquals("the box reads the word once", "naps", box.getText().toString());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // This wait never succeeds; it spends one second so the second search's request can be
        // sent before the requests are read.
        waitFor(() -> false, 1_000);
        // Only the last recorded search/v1/search request is checked, by reducing the filtered
        // stream to its final element.
        assertEquals("the second search sends the word once", "naps", server.requests().stream()
                .filter(r -> r.path.equals("search/v1/search")).reduce((a, b) -> b).get().find("title"));
        assertTrue(onScreen(find(root, "Otter naps")));
    }
}
