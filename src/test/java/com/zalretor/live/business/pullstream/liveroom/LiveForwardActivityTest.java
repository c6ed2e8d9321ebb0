/*
 * Sets up the feed's live-author lookup by adding a cloud_configs row and marking every seeded
 * room's anchor as live in author_lives. It then opens the main screen and waits until
 * FeedDataStore knows the current video author's live state and a resumed VideoInfoFragment
 * exists. A click on the author icon must start an intent whose data path is /live/liveActivity.
 * That intent is resolved through the package manager to LiveForwardActivity, and the activity
 * built from it must start LivePagerActivity for the same room and finish. The author_lives rows
 * are removed in finally.
 */
package com.zalretor.live.business.pullstream.liveroom;

import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.VideoInfoFragment;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/** Live: a live author's avatar in the home feed opens the room link, which LiveForwardActivity turns into the room's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveForwardActivityTest {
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
    public void liveAuthorsAvatarOpensTheirRoom() throws Exception {
        // The feed asks which authors are live when the server's cloud setting, fetched on the first
        // start, allows it; every anchor is on show.
        JsonObject cloud = new JsonObject();
        cloud.addProperty("config_level", "2");
        cloud.addProperty("feed_author_live_enable", "1");
        server.store().add("cloud_configs", cloud);
        // One row per seeded room copies the anchor's uid and the room id, so whichever seeded
        // anchor authors the current video is found to be on show.
        for (JsonObject room : server.store().all("rooms")) {
            JsonObject live = new JsonObject();
            live.add("author_id", room.getAsJsonObject("anchor").get("uid"));
            live.add("room_id", room.get("room_id"));
            live.addProperty("on_show", 1);
            server.store().add("author_lives", live);
        }
        try {
            FourFeedActivity main = ElvetorStart.mainScreen();
            // Null until the current video exists and its author's live info is known; only then
            // are the fragments searched.
            VideoInfoFragment info = waitFor(() -> {
                VideoData current = FeedDataStore.getInstance().getCurrentVideo();
                return current == null || FeedDataStore.getInstance().getLiveInfo(current.getAuthorId()) == null
                        ? null : shown(main.getSupportFragmentManager());
            });
            assertNotNull("a feed video shows its author, whose live state is known", info);
            info.getView().findViewById(R.id.author_icon).performClick();

            Intent link = waitFor(() -> {
                // Takes each started intent in turn, skipping those without the room link's path,
                // until one matches or none are left.
                for (Intent next = ElvetorStart.nextStarted(main, 0); next != null; next = ElvetorStart.nextStarted(main, 0)) {
                    if (next.getData() != null && "/live/liveActivity".equals(next.getData().getPath())) {
                        return next;
                    }
                }
                return null;
            });
            assertNotNull("the avatar opens the room link", link);
            // Resolving through the package manager shows that the app's manifest maps the link
            // itself to LiveForwardActivity.
            ResolveInfo target = main.getPackageManager().resolveActivity(link, 0);
            assertNotNull("the app handles " + link.getData(), target);
            assertEquals(LiveForwardActivity.class.getName(), target.activityInfo.name);
            // The room id travels as the key_room_id query parameter and must name a room in the
            // store.
            String roomId = link.getData().getQueryParameter("key_room_id");
            assertNotNull("a seeded room", server.store().find("rooms", "room_id", roomId));

            LiveForwardActivity forward = Robolectric.buildActivity(LiveForwardActivity.class, link).setup().get();
            Intent room = ElvetorStart.started(forward, LivePagerActivity.class, 30_000);
            assertNotNull("the room's page opens", room);
            // The room id is passed on as a long extra; the default 0 makes a missing extra fail
            // the comparison.
            assertEquals(Long.parseLong(roomId), room.getLongExtra("key_clickRoomId", 0));
            assertTrue("the forwarding page closes", forward.isFinishing());
        } finally {
            // Cleared even on failure, so other tests see no author as live.
            server.store().all("author_lives").clear();
        }
    }

    /**
     * Searches depth first through each fragment's child manager, because the video info fragment
     * can sit nested inside others; it returns the first one that is resumed and has a view.
     */
    private static VideoInfoFragment shown(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof VideoInfoFragment && fragment.getView() != null && fragment.isResumed()) {
                return (VideoInfoFragment) fragment;
            }
            VideoInfoFragment inner = shown(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
