package com.baidu.haokan.app.feature.search.discover;

import static com.baidu.haokan.HaokanStart.asked;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.tap;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.entity.SearchHistoryEntity;
import com.baidu.haokan.app.feature.search.SearchResultActivity;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The search (job H5): the home's search header shows the server's hot word; tapping it opens the
 * search page with that word, which lists the server's suggestions for it; tapping one opens the
 * results, the videos whose titles hold it. A word typed on that page and its 搜索 button show the
 * word's results too, and 搜索 with an empty box does what the keyboard's search key does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchDiscoverActivityTest {

    @Test
    public void hotWordLeadsToSuggestionsAndResults() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("hotwords", new JSONObject().put("id", "w1").put("displayname", "kitten"));
        video(server, "v1", "Kitten plays");
        video(server, "v2", "Puppy runs");
        video(server, "v3", "Two kittens sleep");

        HomeActivity home = HaokanStart.home();
        View decor = home.getWindow().getDecorView();
        assertTrue("the header shows the hot word", waitFor(() -> find(decor, "kitten") != null, 20_000));
        HaokanStart.click(decor, "kitten");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchDiscoverActivity.class.getName(), open.getComponent().getClassName());

        SearchDiscoverActivity search = Robolectric.buildActivity(SearchDiscoverActivity.class, open).setup().get();
        ListView sug = search.findViewById(R.id.lv_search_discover_sug);
        // The page asks for its ready suggestions and for the word's at once, and the later answer
        // fills the list: the word typed again once both are in lists the word's.
        assertTrue(waitFor(() -> asked("search/v1/presug") != null && asked("search/v1/sug") != null, 20_000));
        waitFor(() -> false, 1_000);
        search.mSearchBar.getEditText().setText("kitten");
        assertTrue("suggestions", waitFor(() -> position(sug, "Two kittens sleep") >= 0, 20_000));
        assertEquals("kitten", asked("search/v1/sug").find("word"));
        assertTrue(position(sug, "Puppy runs") < 0);

        int row = position(sug, "Two kittens sleep");
        sug.performItemClick(sug.getAdapter().getView(row, null, sug), row, row);
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue("results", waitFor(() -> find(root, "Two kittens sleep") != null, 20_000));
        assertEquals("Two kittens sleep", asked("search/v1/search").find("title"));
        assertNull(find(root, "Kitten plays"));
        assertNull(find(root, "Puppy runs"));

        // A word typed on the discover page and its 搜索 button show that word's results.
        View go = find(search.getWindow().getDecorView(), search.getString(android.R.string.search_go));
        search.mSearchBar.getEditText().setText("puppy");
        tap(go);
        Intent typed = shadowOf(search).getNextStartedActivity();
        assertNotNull("搜索 opens the results", typed);
        assertEquals("puppy", typed.getStringExtra("keyword"));
        View typedRoot = Robolectric.buildActivity(SearchResultActivity.class, typed).setup().get().getWindow().getDecorView();
        assertTrue("typed word's results", waitFor(() -> find(typedRoot, "Puppy runs") != null, 20_000));
        assertNull(find(typedRoot, "Kitten plays"));

        // 搜索 with an empty box does what the keyboard's search key does.
        search.mSearchBar.getEditText().setText("");
        search.mSearchBar.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent byKey = shadowOf(search).getNextStartedActivity();
        search.mSearchBar.getEditText().setText("");
        tap(go);
        Intent byButton = shadowOf(search).getNextStartedActivity();
        assertNotNull(byButton);
        assertTrue(byKey.filterEquals(byButton));
        assertEquals(byKey.getExtras().toString(), byButton.getExtras().toString());
    }

    /**
     * 搜索历史: words searched on the page are listed when it opens again, once back
     * closes the suggestions, and a tap on one searches it. The words read on their tag's ground.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the words, for the contrast
    public void historyListsSearchedWordsAndTapSearchesOne() throws Exception {
        HaokanServer.get().store().put("hotwords", new JSONObject().put("id", "w1").put("displayname", "kitten"));
        HomeActivity home = HaokanStart.home();
        View decor = home.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(decor, "kitten") != null, 20_000));
        for (String word : new String[] {"red panda", "小猫咪"}) {
            HaokanStart.click(decor, "kitten");
            SearchDiscoverActivity search = HaokanStart.open(home, SearchDiscoverActivity.class);
            search.mSearchBar.getEditText().setText(word);
            tap(find(search.getWindow().getDecorView(), search.getString(android.R.string.search_go)));
            search.finish();
        }
        HaokanStart.click(decor, "kitten");
        SearchDiscoverActivity page = HaokanStart.open(home, SearchDiscoverActivity.class);
        waitFor(() -> false, 1_000);
        page.onBackPressed(); // closes the suggestions
        View root = page.getWindow().getDecorView();
        assertTrue("the history lists the words", waitFor(() -> find(root, "red panda") != null && find(root, "小猫咪") != null, 10_000));
        // color_tx2 (#88817A) words on the tag's ground: about 2:1 on the purple one.
        assertTrue("a history word reads on its tag", ElvetorStart.contrast(find(root, "red panda")) >= 3.5);
        tap(find(root, "red panda"));
        Intent results = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("red panda", results.getStringExtra("keyword"));
    }

    private static int position(ListView list, String query) {
        if (list.getAdapter() == null || list.getVisibility() != View.VISIBLE) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (query.equals(((SearchHistoryEntity) list.getAdapter().getItem(i)).getSearchQuery())) {
                return i;
            }
        }
        return -1;
    }

    private static void video(HaokanServer server, String vid, String title) throws JSONException {
        JSONObject content = new JSONObject().put("vid", vid).put("title", title).put("duration", "60")
                .put("video_src", server.baseUrl() + vid + ".mp4");
        server.store().put("feed", new JSONObject().put("id", vid).put("channel", "search").put("content", content));
    }
}
