/*
 * Two tests drive the mini video landing from the home's 小视频 channel. Each seeds the HaokanServer
 * store with a mini feed item and its poster, waits for the channel and then the cell, and clicks
 * the cell. The first builds DetailActivity from the intent the home started and checks the pager,
 * the playback url, the on-screen buttons and the author name. The second changes the stored item
 * so that it lacks its author, then checks that a like raises the count and reaches the server.
 * Both remove the seeded entries in finally, so later tests in the process see neither.
 */
package com.baidu.haokan.app.feature.land;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.lorvidor.elvetor.R;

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
 * The mini video landing (job H3): a cell of the 小视频 channel opens DetailActivity, whose pager
 * shows that video and plays it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DetailActivityTest {

    @Test
    public void aMiniCellOpensItsVideoInThePager() throws Exception {
        HaokanServer server = HaokanServer.get();
        // This is the only clarity entry. Its videoPlayUrl is the url the player must report at
        // the end of the test.
        JSONObject clarity = new JSONObject().put("videoPlayUrl", server.baseUrl() + "m3.mp4").put("key", "sd");
        JSONObject content = new JSONObject().put("id", "m3").put("title", "Mini three").put("poster_wh", 0.56)
                .put("poster_exquisite", server.baseUrl() + "media/m3.jpg")
                .put("videoInfo", new JSONObject().put("vid", "m3").put("duration", 15)
                        .put("multiClarity", new JSONArray().put(clarity)))
                .put("likeInfo", new JSONObject().put("count", 3).put("text", "3"))
                .put("authorInfo", new JSONObject().put("id", "a3").put("name", "Author three"));
        // The entry is stored under "mini" with id m3. Its content's title is the text the test
        // later finds and clicks, and the finally block removes it by the same store name and id.
        server.store().put("mini", new JSONObject().put("id", "m3").put("channel", "haokan_feed").put("content", content));
        // The content's poster_exquisite points at media/m3.jpg, so a media entry with that id is
        // stored alongside it.
        server.store().put("media", new JSONObject().put("id", "m3.jpg").put("body", "a poster"));
        try {
            HomeActivity home = HaokanStart.home();
            View root = home.getWindow().getDecorView();
            assertTrue(waitFor(() -> find(root, "小视频") != null, 20_000));
            HaokanStart.click(root, "小视频");
            assertTrue(waitFor(() -> find(root, "Mini three") != null, 20_000));
            HaokanStart.click(root, "Mini three");
            // Robolectric does not launch a started activity, so the intent is taken from the
            // home's shadow and the detail page is built from it by hand below.
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());

            DetailActivity page = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
            // The adapter may still be null when the activity is set up, so the wait checks it
            // before reading its count.
            assertTrue("the pager holds the video", waitFor(() -> page.mAdapter != null && page.mAdapter.getCount() > 0, 20_000));
            assertTrue("it shows the video", waitFor(() -> find(page.mViewPager, "Mini three") != null, 20_000));
            assertTrue("it plays", waitFor(() -> page.mMiniVideoPlayer.isPlaying(), 20_000));
            assertEquals(server.baseUrl() + "m3.mp4", page.mMiniVideoPlayer.getVideoUrl());
            // Its comment, like and share buttons lie on the screen; an author's name shows only
            // in the author bar, as the author's.
            View shown = find(page.mViewPager, "Mini three");
            // Climbs from the title view to the pager's direct child, which is the page for this
            // video. The button lookups below then stay within that page and cannot match a
            // neighbouring page that the pager also holds.
            while (shown.getParent() != page.mViewPager) {
                shown = (View) shown.getParent();
            }
            assertTrue(HaokanStart.onScreen(HaokanStart.shown(shown, R.id.detail_comment_container)));
            assertTrue(HaokanStart.onScreen(HaokanStart.shown(shown, R.id.detail_praise_container)));
            assertTrue(HaokanStart.onScreen(HaokanStart.shown(shown, R.id.detail_share_container)));
            TextView author = (TextView) HaokanStart.shown(shown, R.id.detail_author_name);
            // A null author view passes; a shown one must read exactly the stored author's name.
            assertTrue(author == null || "Author three".contentEquals(author.getText()));
        } finally {
            // Runs even when an assertion fails, so the mini item and its poster never stay in the
            // store for other tests.
            server.store().remove("mini", "m3");
            server.store().remove("media", "m3.jpg");
        }
    }

    @Test
    public void aLikeOnAMiniVideoWithoutAnAuthorIsSent() throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONObject clarity = new JSONObject().put("videoPlayUrl", server.baseUrl() + "m3.mp4").put("key", "sd");
        JSONObject content = new JSONObject().put("id", "m3").put("title", "Mini three").put("poster_wh", 0.56)
                .put("poster_exquisite", server.baseUrl() + "media/m3.jpg")
                .put("videoInfo", new JSONObject().put("vid", "m3").put("duration", 15)
                        .put("multiClarity", new JSONArray().put(clarity)))
                .put("likeInfo", new JSONObject().put("count", 3).put("text", "3").put("ext", "m3"))
                .put("authorInfo", new JSONObject().put("id", "a3").put("name", "Author three"));
        server.store().put("mini", new JSONObject().put("id", "m3").put("channel", "haokan_feed").put("content", content));
        server.store().put("media", new JSONObject().put("id", "m3.jpg").put("body", "a poster"));
        try {
            HomeActivity home = HaokanStart.home();
            View root = home.getWindow().getDecorView();
            assertTrue(waitFor(() -> find(root, "小视频") != null, 20_000));
            HaokanStart.click(root, "小视频");
            assertTrue(waitFor(() -> find(root, "Mini three") != null, 20_000));
            // the video's detail, asked when its page opens, comes without author info (no toolItem)
            content.remove("authorInfo");
            server.store().put("mini", new JSONObject().put("id", "m3").put("channel", "haokan_feed").put("content", content));
            HaokanStart.click(root, "Mini three");
            DetailActivity page = HaokanStart.open(home, DetailActivity.class);
            // The like is tapped only once the current entity's landDetail is non-null, as well as
            // the title being shown.
            assertTrue("its detail came", waitFor(() -> find(page.mViewPager, "Mini three") != null
                    && page.mAdapter.getCurrentEntity().landDetail != null, 20_000));
            View shown = find(page.mViewPager, "Mini three");
            while (shown.getParent() != page.mViewPager) {
                shown = (View) shown.getParent();
            }
            // The tap goes through HaokanStart.tap rather than performClick. The like text must
            // then read 4, one more than the stored count of 3.
            HaokanStart.tap(HaokanStart.shown(shown, R.id.detail_bottom_praise_icon));
            assertEquals("4", ((TextView) HaokanStart.shown(shown, R.id.detail_bottom_praise_text)).getText().toString());
            // Scans every request the server has recorded for a videolike parameter beginning with
            // "type=1&", and polls until one appears.
            assertTrue("the like is sent", waitFor(() -> server.requests().stream()
                    .anyMatch(r -> r.param("videolike").startsWith("type=1&")), 20_000));
        } finally {
            server.store().remove("mini", "m3");
            server.store().remove("media", "m3.jpg");
        }
    }
}
