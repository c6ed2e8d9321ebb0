/*
 * Two tests of the history/collection page, both reaching each activity by reading the next
 * started intent and building it by hand. The first creates history two ways: h1 by playing it
 * from a link, which the server must record itself, and h2 by writing a record dated thirty days
 * back. The page must show both, under the 今天 and 更早 headers, and ask with type 1. The second
 * fills a full first page of favourites plus one older favourite and scrolls until the next page
 * brings it. It then removes the collection on that video's page and checks that the row leaves
 * the still-open list.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.scheme.SchemeActivity;
import com.google.android.material.tabs.TabLayout;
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

import standin.haokan.HaokanRequest;
import standin.haokan.HaokanServer;

/**
 * The watch history (job H7): a video watched (its page opened from a link, which tells the server
 * it is read) is kept by the server; the my tab's history entry opens the page, which asks the
 * server for the kept videos and shows them under their day's section, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PersonalCenterHistoryCollectionActivityTest {

    @Test
    public void historyEntryShowsTheKeptVideosByDay() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("ucenter_menu", new JSONObject().put("id", "history").put("main_title", "观看历史")
                .put("scheme", "baidulazymelon://my/history"));
        long now = System.currentTimeMillis() / 1000;
        // h1 is only in the feed, with a playable video_src, so the page opened from the link can
        // play it; no history record is seeded for it.
        server.store().put("feed", new JSONObject().put("id", "h1").put("channel", "other").put("content", new JSONObject()
                .put("vid", "h1").put("url", "u_h1").put("title", "Seen now").put("duration", "65").put("author", "Author h1")
                .put("video_src", server.baseUrl() + "h1.mp4")));
        // 30 * 86400 = 2 592 000 seconds, thirty days before now, so h2 must fall under the 更早
        // header.
        kept(server, "h2", "Seen last month", now - 30 * 86400);
        HomeActivity home = HaokanStart.home();
        // The link is addressed to SchemeActivity explicitly, since Robolectric does not resolve
        // intents to activities.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://video/details?vid=h1"))
                .setClass(RuntimeEnvironment.getApplication(), SchemeActivity.class);
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        // The scheme page's next started intent opens the video page, built here with setup so
        // that h1 loads and plays.
        VideoDetailActivity watched = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(scheme).getNextStartedActivity()).setup().get();
        // The history record is awaited only after playback starts, the state in which the server
        // is expected to have been told.
        assertTrue("the video plays", HaokanStart.waitFor(() -> watched.getHkVideoView().isPlaying(), 20_000));
        assertTrue("the server keeps it", HaokanStart.waitFor(() -> server.store().get("history", "h1") != null, 20_000));
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(tab, "观看历史") != null, 20_000));
        HaokanStart.click(tab, "观看历史");
        Intent intent = shadowOf(home).getNextStartedActivity();

        PersonalCenterHistoryCollectionActivity page = Robolectric.buildActivity(
                PersonalCenterHistoryCollectionActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // h2 exists only on the server, so its title shows the list was fetched; h1 is checked
        // once that has happened.
        assertTrue("the kept videos show", HaokanStart.waitFor(() -> HaokanStart.find(root, "Seen last month") != null, 20_000));
        assertNotNull(HaokanStart.find(root, "Seen now"));
        assertNotNull(HaokanStart.find(root, "今天"));
        assertNotNull(HaokanStart.find(root, "更早"));
        HaokanRequest asked = HaokanStart.asked("video/v1/collect_record");
        // Type 1 selects the history side; the collection test expects 2 from the same path.
        assertEquals("1", asked.find("type"));
    }

    /**
     * The uncollected video is on the second page, so the list row and the video page must both be
     * reached through paging before the removal is checked.
     */
    @Test
    public void aVideoOfTheNextPageUncollectedOnItsPageLeavesTheCollectionList() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("ucenter_menu", new JSONObject().put("id", "collection").put("main_title", "我的收藏")
                .put("scheme", "baidulazymelon://my/collection"));
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 20; i++) { // a full first page, all of today
            // Times now - i make c0 the newest and c19 the oldest, one second apart.
            server.store().put("favorites", new JSONObject().put("id", "c" + i).put("time", now - i).put("content",
                    new JSONObject().put("vid", "c" + i).put("title", "Collected " + i).put("duration", "65")));
        }
        // One content object serves both the favourites record and the feed entry, so the list row
        // and the video page describe the same video, marked collected in both.
        JSONObject old = new JSONObject().put("vid", "c20").put("url", "u_c20").put("title", "Collected long ago")
                .put("duration", "65").put("is_collection", true).put("video_src", server.baseUrl() + "c20.mp4")
                .put("yummy_share", new JSONObject().put("url", server.baseUrl() + "share/c20"))
                .put("praise_hot_info", new JSONObject().put("info_operation",
                        new JSONArray().put(new JSONObject().put("id", 7).put("title", "Collect"))));
        // Dated thirty days back, c20 is older than all twenty others, so a newest-first list puts
        // it after the first page.
        server.store().put("favorites", new JSONObject().put("id", "c20").put("time", now - 30 * 86400).put("content", old));
        // The feed copy lets the video page load c20 by its vid after the row is tapped.
        server.store().put("feed", new JSONObject().put("id", "c20").put("channel", "other").put("content", old));
        try {
            HomeActivity home = HaokanStart.home();
            ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
            View tab = home.getWindow().getDecorView();
            assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(tab, "我的收藏") != null, 20_000));
            HaokanStart.click(tab, "我的收藏");
            PersonalCenterHistoryCollectionActivity page = Robolectric.buildActivity(
                    PersonalCenterHistoryCollectionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            View root = page.getWindow().getDecorView();
            assertTrue("the first page shows", HaokanStart.waitFor(() -> HaokanStart.find(root, "Collected 0") != null, 20_000));
            RecyclerView list = root.findViewById(R.id.recycler_view);
            // Each poll reads the item count again, so once the next page appends, the scroll
            // target moves to the new end; the 30 000 ms bound covers that load.
            assertTrue("the next page shows at the end", HaokanStart.waitFor(() -> {
                list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
                return HaokanStart.find(root, "Collected long ago") != null;
            }, 30_000));
            // The tap on the row starts the video page from the list page, which stays open.
            HaokanStart.click(root, "Collected long ago");

            // open returns the VideoDetailActivity started from the list page, already set up.
            View detail = HaokanStart.open(page, VideoDetailActivity.class).getWindow().getDecorView();
            String collected = RuntimeEnvironment.getApplication().getString(R.string.more_already_collection_text);
            assertTrue("the video's page shows it collected", HaokanStart.waitFor(() -> HaokanStart.find(detail, collected) != null, 30_000));
            // Tapping the collected label uncollects the video; the switch to the
            // more_collection_text label below is the proof.
            HaokanStart.click(detail, collected);
            assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(detail,
                    RuntimeEnvironment.getApplication().getString(R.string.more_collection_text)) != null, 20_000));
            // A condition that never holds makes waitFor run its full 500 ms.
            HaokanStart.waitFor(() -> false, 500); // the list lays out again
            // The list page was never rebuilt, so the row has to leave it while the page stays
            // open.
            assertNull("the list no longer has it", HaokanStart.find(root, "Collected long ago"));
        } finally {
            // i <= 20 also removes c20 along with the twenty first-page favourites.
            for (int i = 0; i <= 20; i++) {
                server.store().remove("favorites", "c" + i);
            }
            server.store().remove("feed", "c20");
        }
    }

    /**
     * Writes a history record straight into the store without any playback; time is in seconds,
     * like now.
     */
    private static void kept(HaokanServer server, String vid, String title, long time) throws Exception {
        JSONObject content = new JSONObject().put("vid", vid).put("title", title).put("duration", "65")
                .put("author", "Author " + vid);
        server.store().put("history", new JSONObject().put("id", vid).put("time", time).put("content", content));
    }
}
