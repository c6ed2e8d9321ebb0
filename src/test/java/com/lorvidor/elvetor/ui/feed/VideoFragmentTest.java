package com.lorvidor.elvetor.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/** The home feed's first video is shown on launch: it starts playing, and it is the first the splash preloaded. */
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
        FourFeedActivity main = ElvetorStart.mainScreen();
        assertTrue("the first home video starts playing", ElvetorStart.waitFor(() ->
                playing(main.getSupportFragmentManager()) != null, 30_000));
        VideoData first = playing(main.getSupportFragmentManager()).getArguments().getParcelable("video_data");
        assertEquals("the feed starts on the splash's preloaded videos", 70001, first.getVid());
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
