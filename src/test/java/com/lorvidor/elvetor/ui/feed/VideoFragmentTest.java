package com.lorvidor.elvetor.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonParser;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.work.WebSourceWorker;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.cloud.Cloud;
import com.zalretor.live.work.LiveConfigWorker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import standin.elvetor.ElvetorServer;

/**
 * The home feed's first video is shown on launch: it starts playing, and it is the first the splash
 * preloaded; as it plays again and again, the live config loads and then the web sources, and no
 * campaign entrance shows (its category has none); a tap on it pauses it and another plays it
 * again; then the main screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoFragmentTest {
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
    public void theFirstHomeVideoPlaysOnLaunch() {
        // Videos of three seconds, so that the first one plays through; the live module's settings,
        // and the cloud's switch for the web sources' load.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_000, 0));
        server.store().add("live_config", JsonParser.parseString("{\"key\":\"live_announcement\",\"value\":\"今晚八点开播\"}").getAsJsonObject());
        server.store().add("cloud_configs", JsonParser.parseString("{\"config_level\":\"2\",\"web_source_switch\":\"1\"}").getAsJsonObject());
        // A campaign of another category than the first video's (1).
        server.store().add("markets", FeedFragmentTest.market(2, "https://h5.app.example/cafe/"));
        ActivityController<FourFeedActivity> screen = ElvetorStart.mainScreenController();
        FourFeedActivity main = screen.get();
        assertTrue("the first home video starts playing", ElvetorStart.waitFor(() ->
                playing(main.getSupportFragmentManager()) != null, 30_000));
        VideoFragment video = playing(main.getSupportFragmentManager());
        VideoData first = video.getArguments().getParcelable("video_data");
        assertEquals("the feed starts on the splash's preloaded videos", 70001, first.getVid());
        View info = video.getView().findViewById(R.id.video_info);
        assertEquals("with no navigation bar on the screen the info column keeps its margin above the tabs",
                Math.round(96 * main.getResources().getDisplayMetrics().density),
                ((ViewGroup.MarginLayoutParams) info.getLayoutParams()).bottomMargin);

        assertTrue("as it plays again and again, the live config loads, then the web sources",
                ElvetorStart.waitFor(() -> LiveConfigWorker.configLoaded && WebSourceWorker.sourceLoaded, 30_000));
        assertEquals("今晚八点开播", Cloud.get().getString("live_announcement", ""));
        assertFalse("no campaign entrance shows for a video whose category has none",
                ElvetorStart.onScreen(main.findViewById(R.id.aty_layout)));

        tapMiddle(main, video.getView());
        assertTrue("a tap on the video pauses it", ElvetorStart.waitFor(() -> !video.isPlaying(), 10_000));
        tapMiddle(main, video.getView());
        assertTrue("another tap plays it again", ElvetorStart.waitFor(video::isPlaying, 10_000));

        screen.pause().stop().destroy();
        assertTrue("the main screen closes", main.isDestroyed());
    }

    /** A tap on the screen at the middle of the view, as the window hands it down, then the double-tap wait. */
    private static void tapMiddle(FourFeedActivity main, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    /** The playing feed video among the manager's fragments and theirs, or null. */
    public static VideoFragment playing(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof VideoFragment && ((VideoFragment) f).getVideoState() == EMConstant.VideoState.Playing) {
                return (VideoFragment) f;
            }
            VideoFragment inner = f.isAdded() ? playing(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
