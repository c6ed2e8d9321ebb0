/*
 * Checks that the hot topics page tells the user a topic has gone offline when the server has
 * dropped that topic's videos, running under Robolectric against a local ElvetorServer. The server
 * is started once for the class and stopped after it. The test opens the route and takes the
 * intent that ElvetorStart reports as started. It builds the activity from that intent and waits
 * until a topic from the server is on screen. It then removes that topic's videos from the
 * server's store before clicking it, so the click's request finds nothing and a toast is expected.
 */
package com.lorvidor.elvetor.bar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.elvetor.ElvetorServer;

/**
 * The hot topics page (its route, /act/topicSearch): a topic whose videos the server no longer has
 * tells the user it has gone offline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TopicSearchActivityTest {
    /**
     * Shared by every test in the class: created in startServer and stopped in stopServer.
     */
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
    public void aTopicWithoutVideosShowsItIsOffline() {
        ARouter.getInstance().build("/act/topicSearch").navigation();
        // Waits up to ten seconds for the routed start, and a null here means the route never
        // reached TopicSearchActivity. The intent is needed because Robolectric does not launch
        // the started activity by itself.
        Intent open = ElvetorStart.started(null, TopicSearchActivity.class, 10_000);
        assertNotNull("the route opens the hot topics", open);
        TopicSearchActivity topics = Robolectric.buildActivity(TopicSearchActivity.class, open).setup().get();
        View root = topics.getWindow().getDecorView();
        // Polls the decor view for up to twenty seconds, since the topic list arrives from the
        // server asynchronously.
        assertTrue("the hot topics come from the server",
                ElvetorStart.waitFor(() -> ElvetorStart.find(root, "风景") != null, 20_000));

        // The topic's videos go from the server after the list was shown.
        server.store().all("videos").removeIf(video -> "风景".equals(video.get("category").getAsString()));
        // The removal has to come after the list is shown and before this click, so only the
        // click's own request sees the topic empty.
        ElvetorStart.click(root, "风景");
        assertTrue("the offline topic is told", ElvetorStart.waitFor(() -> ShadowToast.showedToast("该话题吧已下线~"), 10_000));
    }
}
