package com.lorvidor.elvetor.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.uhplayer.IjkVideoView;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/**
 * The home tab's video feed: its rows come from the server's videos, the playing video's campaign
 * entrance shows, a swipe up plays the next row (from the file preloaded while the first played) and
 * hides the entrance (another category), a row shown again holds the videos related to its first
 * video and shows the entrance again, and the entrance opens its campaign.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedFragmentTest {
    private static ElvetorServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ElvetorServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void homeTabListsTheServersVideos() {
        // A video related to the feed's first video (70001, where a new device's feed starts).
        JsonObject related = new JsonObject();
        related.addProperty("to_vid", 70001L);
        related.addProperty("vid", 79001L);
        related.addProperty("desc", "海边的另一个清晨");
        related.addProperty("category_id", 1);
        related.addProperty("play_url", "http://127.0.0.1/video/79001.mp4");
        server.store().add("related_videos", related);
        // The campaign of the first video's category (1), open from an hour ago to an hour on.
        server.store().add("markets", market(1, "https://h5.app.example/sea/"));
        FourFeedActivity main = ElvetorStart.mainScreen();
        RecyclerView feed = main.findViewById(R.id.feed_recycler_pager);
        assertTrue("the home feed shows rows",
                ElvetorStart.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0, 30_000));

        Set<Long> served = new HashSet<>();
        for (JsonObject video : server.store().all("videos")) {
            served.add(video.get("vid").getAsLong());
        }
        List<VideoData> firstRow = FeedDataStore.getInstance().getVideos(0);
        assertTrue(firstRow.size() > 0);
        for (VideoData video : firstRow) {
            assertTrue("video " + video.getVid() + " comes from the server", served.contains(video.getVid()));
        }

        assertTrue("the first row plays", ElvetorStart.waitFor(() ->
                VideoFragmentTest.playing(main.getSupportFragmentManager()) != null, 30_000));
        assertTrue("the feed asks for the playing video's campaign and shows its entrance", ElvetorStart.waitFor(() ->
                ElvetorStart.onScreen(main.findViewById(R.id.aty_layout)), 20_000));
        swipe(feed, 1);
        List<VideoData> secondRow = FeedDataStore.getInstance().getVideos(1);
        assertNotNull(secondRow);
        assertTrue("a swipe up plays the next row's video", ElvetorStart.waitFor(() -> {
            VideoFragment playing = VideoFragmentTest.playing(main.getSupportFragmentManager());
            return playing != null && secondRow.stream().anyMatch(v -> v.getVid()
                    == ((VideoData) playing.getArguments().getParcelable("video_data")).getVid());
        }, 30_000));
        assertTrue("the entrance hides for a video of another category", ElvetorStart.waitFor(() ->
                !main.findViewById(R.id.aty_layout).isShown(), 10_000));
        // The second row's video was preloaded while the first played: it plays from the cache.
        IjkVideoView player = VideoFragmentTest.playing(main.getSupportFragmentManager()).getView().findViewById(R.id.video_view);
        assertTrue("the second row's video plays from its preloaded file", ElvetorStart.waitFor(() ->
                player.getUri() != null && "file".equals(player.getUri().getScheme()), 10_000));

        // The first row asked for its first video's related videos when it was shown; shown again
        // (back from four rows on), it holds them.
        LinearLayoutManager rows = (LinearLayoutManager) feed.getLayoutManager();
        for (int row = 2; row <= 4; row++) {
            swipe(feed, 1);
            int expected = row;
            assertTrue("row " + row + " shows", ElvetorStart.waitFor(() -> rows.findFirstCompletelyVisibleItemPosition() == expected, 10_000));
        }
        for (int row = 3; row >= 0; row--) {
            swipe(feed, -1);
            int expected = row;
            assertTrue("row " + row + " shows", ElvetorStart.waitFor(() -> rows.findFirstCompletelyVisibleItemPosition() == expected, 10_000));
        }
        assertTrue("the first row holds the video related to its first video", FeedDataStore.getInstance().getVideos(0)
                .stream().anyMatch(v -> v.getVid() == 79001L && VcUtils.isRelated(v)));

        assertTrue("back on the first row's video, the entrance shows again", ElvetorStart.waitFor(() ->
                ElvetorStart.onScreen(main.findViewById(R.id.aty_layout)), 20_000));
        ElvetorStart.tap(main.findViewById(R.id.aty_layout));
        Intent campaign = ElvetorStart.started(main, CampaignActivity.class, 10_000);
        assertNotNull("the entrance opens its campaign", campaign);
        assertEquals("https://h5.app.example/sea/", campaign.getStringExtra("url"));
    }

    /** A campaign of the category, open from an hour ago to an hour on, as api/market/get/ answers it. */
    static JsonObject market(int category, String url) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        JsonObject market = new JsonObject();
        market.addProperty("category_id", category);
        market.addProperty("id", 100 + category);
        market.addProperty("ptype", 1);
        market.addProperty("market_url", url);
        market.addProperty("market_start_time", format.format(new Date(now - 3_600_000)));
        market.addProperty("market_end_time", format.format(new Date(now + 3_600_000)));
        market.addProperty("system_datetime", format.format(new Date(now)));
        return market;
    }

    /** A swipe over the feed: up to the next row ({@code direction} 1) or down to the previous (-1). */
    private static void swipe(RecyclerView feed, int direction) {
        float x = feed.getWidth() / 2f;
        float start = feed.getHeight() * (direction > 0 ? 0.8f : 0.2f);
        long down = SystemClock.uptimeMillis();
        feed.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, start, 0));
        for (int i = 1; i <= 10; i++) {
            feed.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, start - direction * i * feed.getHeight() * 0.06f, 0));
        }
        feed.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, start - direction * feed.getHeight() * 0.6f, 0));
    }
}
