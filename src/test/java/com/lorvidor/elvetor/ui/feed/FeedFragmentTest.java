package com.lorvidor.elvetor.ui.feed;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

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

/** The home tab's video feed: its rows come from the server's videos. */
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
    }
}
