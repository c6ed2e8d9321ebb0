/*
 * Checks the collection row and panel on the video detail page. Each test seeds feed records whose
 * content carries the same unify_collection, opens a details link through SchemeActivity and
 * builds VideoDetailActivity from the started intent. The first test plays part one, taps part
 * two's item and opens the panel from the row's bar. It then presses back twice and expects the
 * page to finish. The second test checks that the row's recycler ends with a load-more footer.
 */
package com.baidu.haokan.app.feature.video.collection;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.scheme.SchemeActivity;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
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
 * A video's collection (job H3, collections): the detail of a video in a collection shows the
 * collection's row with its videos; a tap on the row's second part plays it; the row's bar opens
 * the collection panel; back closes the panel, then leaves the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoCollectionViewTest {

    @Test
    public void theCollectionsBarOpensItsPanel() throws Exception {
        HaokanServer server = HaokanServer.get();
        // Only part two's list entry carries a url and source, since a tap on it has to play v13;
        // part one is the page's own video.
        JSONArray list = new JSONArray().put(new JSONObject().put("vid", "v12").put("title", "Part one"))
                .put(new JSONObject().put("vid", "v13").put("url", "u13").put("title", "Part two")
                        .put("video_src", server.baseUrl() + "v13.mp4"));
        JSONObject collection = new JSONObject().put("collection_id", "c1").put("title", "Harbour series").put("list", list);
        server.store().put("feed", new JSONObject().put("id", "v12").put("channel", "other").put("content",
                new JSONObject().put("vid", "v12").put("url", "u12").put("title", "Part one").put("duration", "80")
                        .put("video_src", server.baseUrl() + "v12.mp4").put("unify_collection", collection)));
        // v13 gets its own feed record carrying the same collection, so the player can fetch it
        // when part two is tapped.
        server.store().put("feed", new JSONObject().put("id", "v13").put("channel", "other").put("content",
                new JSONObject().put("vid", "v13").put("url", "u13").put("title", "Part two").put("duration", "80")
                        .put("video_src", server.baseUrl() + "v13.mp4").put("unify_collection", collection)));
        try {
            HaokanStart.home();
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://video/details?vid=v12"))
                    .setClass(RuntimeEnvironment.getApplication(), SchemeActivity.class);
            SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
            VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class,
                    shadowOf(scheme).getNextStartedActivity()).setup().get();
            View root = page.getWindow().getDecorView();
            // Both are needed: the title alone could show before the recycler holds its items.
            assertTrue("the collection's row", waitFor(() -> find(root, "Harbour series") != null
                    && find(shown(root, R.id.collections_videos_recycler), "Part two") != null, 30_000));
            HkVideoView player = root.findViewById(R.id.videoplayer);
            assertTrue("the first part plays", waitFor(() -> player.isPlayingVid("v12"), 20_000));
            View part = find(shown(root, R.id.collections_videos_recycler), "Part two");
            // Climbs to the recycler's direct child, the item view that takes the click,
            // re-reading the recycler at each step.
            while (part.getParent() != shown(root, R.id.collections_videos_recycler)) {
                part = (View) part.getParent();
            }
            part.performClick();
            // The same player view switching to v13 shows the tap plays in place rather than
            // opening another page.
            assertTrue("a tap on the second part plays it", waitFor(() -> player.isPlayingVid("v13"), 20_000));
            // The bar is waited for because it may be shown only after the switch to part two.
            assertTrue(waitFor(() -> shown(root, R.id.top_bar) != null, 20_000));
            shown(root, R.id.top_bar).performClick();
            assertTrue("the panel lists the collection", waitFor(() ->
                    find(shown(root, R.id.video_collection_view), "Part two") != null, 20_000));

            page.onBackPressed(); // closes the panel
            page.onBackPressed(); // leaves the page
            // isFinishing() is true once the second back has called finish().
            assertTrue("back leaves the page", page.isFinishing());
        } finally {
            server.store().remove("feed", "v12");
            server.store().remove("feed", "v13");
        }
    }

    @Test
    public void theCollectionsRowEndsWithItsLoadMoreFooter() throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONArray list = new JSONArray().put(new JSONObject().put("vid", "v12").put("title", "Part one"))
                .put(new JSONObject().put("vid", "v13").put("url", "u13").put("title", "Part two"));
        // The collection lists v13, but only v12 gets a feed record, since this test only looks at
        // the row.
        JSONObject collection = new JSONObject().put("collection_id", "c1").put("title", "Harbour series").put("list", list);
        server.store().put("feed", new JSONObject().put("id", "v12").put("channel", "other").put("content",
                new JSONObject().put("vid", "v12").put("url", "u12").put("title", "Part one").put("duration", "80")
                        .put("video_src", server.baseUrl() + "v12.mp4").put("unify_collection", collection)));
        try {
            HaokanStart.home();
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://video/details?vid=v12"))
                    .setClass(RuntimeEnvironment.getApplication(), SchemeActivity.class);
            SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
            View root = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(scheme).getNextStartedActivity())
                    .setup().get().getWindow().getDecorView();
            assertTrue("the collection's row", waitFor(() -> find(shown(root, R.id.collections_videos_recycler), "Part two") != null, 30_000));
            // The footer is searched for inside the recycler, so a load-more view elsewhere on the
            // page does not count.
            assertTrue("its load-more footer follows the last part",
                    waitFor(() -> shown(shown(root, R.id.collections_videos_recycler), R.id.loadmore_layout) != null, 10_000));
        } finally {
            server.store().remove("feed", "v12");
        }
    }
}
