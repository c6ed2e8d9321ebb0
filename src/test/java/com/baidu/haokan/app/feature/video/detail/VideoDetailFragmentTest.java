package com.baidu.haokan.app.feature.video.detail;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.widget.likebutton.LikeButtonTest;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The video detail page (job H3): from the index feed, a card's tap opens the detail page in the
 * home (event 10015), which plays the video, asks the server for the video's detail and shows its
 * related videos; back leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoDetailFragmentTest {

    @Test
    public void feedCardOpensDetailWithRelatedVideos() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("feed", LikeButtonTest.video(server, "v1", "Video A").put("channel", "recommend"));
        server.store().put("related", LikeButtonTest.video(server, "v2", "Related B").put("id", "rel1").put("of", "v1"));
        try {
            HomeActivity home = HaokanStart.detailOf("Video A");
            assertTrue("it plays the video", waitFor(() -> home.getHkVideoView().isPlayingVid("v1"), 20_000));
            assertTrue("it asks for the video's detail", waitFor(() -> server.requests().stream()
                    .anyMatch(r -> r.path.equals("video/v1/detail") && "v1".equals(r.find("vid"))), 20_000));
            assertTrue("the related list shows",
                    waitFor(() -> find(home.mVideoDetailFragment.getView(), "Related B") != null, 20_000));
            assertNull("a good detail shows no error", HaokanStart.shown(home.mVideoDetailFragment.getView(), R.id.errorview));
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // no panel was opened
            assertTrue("back leaves the page", waitFor(() -> !home.mVideoDetailFragment.isShowing(), 10_000));
        } finally {
            server.store().remove("feed", "v1");
            server.store().remove("related", "rel1");
        }
    }
}
