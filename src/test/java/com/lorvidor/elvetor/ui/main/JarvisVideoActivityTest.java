/*
 * Adds a video post to the local server's square data, opens the 广场 tab on the main screen and
 * waits for the resumed SquareFragment and its video cover. Clicking the cover must start
 * JarvisVideoActivity. The test builds that activity from the captured intent and then waits for
 * three things in turn: a resumed VideoInfoFragment, a FeedDataStore row whose first video has vid
 * 60001, and a playing VideoFragment whose video_data argument has that vid.
 */
package com.lorvidor.elvetor.ui.main;

import static com.lorvidor.elvetor.ElvetorStart.click;
import static com.lorvidor.elvetor.ElvetorStart.mainScreen;
import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonParser;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.VideoFragment;
import com.lorvidor.elvetor.ui.feed.VideoFragmentTest;
import com.lorvidor.elvetor.ui.feed.VideoInfoFragment;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.square.ui.SquareFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/** A square video post: its cover opens the video player page, whose feed gets that video and plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class JarvisVideoActivityTest {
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
    public void aSquareVideoPostOpensThePlayerOnItsVideo() throws Exception {
        FourFeedActivity main = mainScreen();
        // The server's square has a video post.
        server.store().add("square_posts", JsonParser.parseString("{\"post_id\":5101,\"s_post_id\":\"5101\",\"post_type\":3,"
                + "\"timestamp\":1,\"source\":1,\"nums_info\":{\"reply_num\":0,\"digg_num\":0,\"share_num\":0},"
                + "\"user\":{\"uid\":20004,\"nick_name\":\"阿花\",\"user_icon\":\"\"},\"content\":{\"text\":\"胡同里的早餐\","
                + "\"video\":{\"vid\":60001,\"title\":\"胡同里的早餐\",\"play_url\":\"http://127.0.0.1/video/60001.mp4\","
                + "\"cover\":\"\",\"width\":720,\"height\":1280,\"duration\":15}}}").getAsJsonObject());
        click(main.findViewById(R.id.bottom_tab), "广场");
        // The generic lookup is given SquareFragment here and VideoInfoFragment later, so one
        // search serves both screens.
        SquareFragment square = waitFor(() -> shown(main.getSupportFragmentManager(), SquareFragment.class));
        assertNotNull("the plaza opens on the square page", square);
        // The cover view may not exist until the square's list is filled, so the lookup is
        // repeated until it returns a view.
        View cover = waitFor(() -> square.getView().findViewById(R.id.iv_square_video_cover));
        assertNotNull("the square shows the video post's cover", cover);
        cover.performClick();
        // Robolectric only records the start, so the intent is captured here, with up to 20
        // seconds allowed, and the player is built from it below.
        Intent open = started(main, JarvisVideoActivity.class, 20_000);
        assertNotNull("the cover opens the video player", open);

        JarvisVideoActivity player = Robolectric.buildActivity(JarvisVideoActivity.class, open).setup().get();
        assertNotNull("the player shows a video", waitFor(() -> shown(player.getSupportFragmentManager(), VideoInfoFragment.class)));
        // Scans every row of the shared FeedDataStore rather than only the current one, and
        // accepts a row whose first video is the post's. An empty row is skipped before get(0) is
        // called on it.
        assertTrue("the player's feed gets the post's video", waitFor(() -> {
            FeedDataStore feed = FeedDataStore.getInstance();
            for (int row = 0; row < feed.getRowCount(); row++) {
                if (!feed.getVideos(row).isEmpty() && feed.getVideos(row).get(0).getVid() == 60001) {
                    return true;
                }
            }
            return false;
        }, 20_000));
        // Reuses the lookup from VideoFragmentTest to find the playing fragment. Its "video_data"
        // argument is read back as a parcelled VideoData so the vid can be compared.
        VideoFragment video = waitFor(() -> VideoFragmentTest.playing(player.getSupportFragmentManager()));
        assertNotNull("the player plays a video", video);
        assertEquals("it plays the post's video", 60001, ((VideoData) video.getArguments().getParcelable("video_data")).getVid());
    }

    /**
     * Depth-first search for the first fragment of the given type that has a view and is resumed.
     * Unlike the feed tests' version, it only descends into fragments that are added, because
     * getChildFragmentManager throws for a fragment that is not attached. Returns null when no
     * fragment matches.
     */
    private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.isResumed()) {
                return type.cast(fragment);
            }
            if (fragment.isAdded()) {
                T inner = shown(fragment.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
