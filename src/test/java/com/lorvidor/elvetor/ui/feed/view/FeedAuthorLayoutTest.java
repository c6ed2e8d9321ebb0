/*
 * Signs in an account that already has a phone, so the follow button of the resumed feed video is
 * expected to act without a bind page. The test waits for the server's follows list to hold a
 * record from uid 20001 to the current video's author, then checks that the button is hidden.
 * Clicking the avatar must start V8SingleReactActivity, whose intent carries the author's id as
 * the "uid" extra.
 */
package com.lorvidor.elvetor.ui.feed.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.V8SingleReactActivity;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.VideoInfoFragment;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/** A home feed video's author: its follow button follows the author on the server, its avatar opens the author's profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedAuthorLayoutTest {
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
    public void theFollowButtonAndTheAvatarReachTheVideosAuthor() throws Exception {
        // Unlike the bind test, this sign-in includes a phone, so the follow is expected to go
        // straight to the server.
        ElvetorStart.signIn(server, "{\"uid\":20001,\"nick_name\":\"小雨\",\"phone\":\"13800000000\"}");
        FourFeedActivity main = ElvetorStart.mainScreen();
        VideoInfoFragment info = ElvetorStart.waitFor(() -> shown(main.getSupportFragmentManager()));
        assertNotNull("a feed video shows its buttons", info);
        // Held as a reference so its visibility can be read after the follow without a second
        // lookup.
        View follow = info.getView().findViewById(R.id.author_follow_view);
        long author = FeedDataStore.getInstance().getCurrentVideo().getAuthorId();

        follow.performClick();
        // The follow is matched by both ids as strings, and the wait allows up to 20 seconds for
        // the request to reach the store.
        assertTrue("the server keeps the follow of the video's author", ElvetorStart.waitFor(() ->
                server.store().all("follows").stream().anyMatch(f -> "20001".equals(f.get("uid").getAsString())
                        && String.valueOf(author).equals(f.get("follow_uid").getAsString())), 20_000));
        assertEquals("the button is gone once followed", View.GONE, follow.getVisibility());

        info.getView().findViewById(R.id.author_icon).performClick();
        // The profile activity is not launched. The test only captures the intent within 10
        // seconds and checks its extra.
        Intent profile = ElvetorStart.started(main, V8SingleReactActivity.class, 10_000);
        assertNotNull("the avatar opens the author's profile", profile);
        // The "uid" extra is a string, so the long author id is converted before it is compared.
        assertEquals(String.valueOf(author), profile.getStringExtra("uid"));
    }

    /**
     * Depth-first search for the first VideoInfoFragment that has a view and is resumed,
     * descending through each fragment's child fragment manager. Returns null when no fragment
     * matches.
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
