package com.baidu.haokan.app.hkvideoplayer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The feed's player (job H2): from the program's start, the index feed's first card plays its
 * video in the home's list player (auto play, on the host's MediaPlayer and TextureView).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HkVideoViewTest {

    @Test
    public void firstIndexCardPlaysInTheListPlayer() throws Exception {
        HaokanServer server = HaokanServer.get();
        for (String vid : new String[] {"v1", "v2"}) {
            JSONObject content = new JSONObject().put("vid", vid).put("title", "Video " + vid)
                    .put("duration", "95").put("video_src", server.baseUrl() + vid + ".mp4")
                    .put("url", server.baseUrl() + vid + ".mp4");
            server.store().put("feed", new JSONObject().put("id", vid).put("channel", "recommend")
                    .put("content", content));
        }
        HomeActivity home = HaokanStart.home();
        View root = home.getWindow().getDecorView();
        assertTrue("the card shows", HaokanStart.waitFor(() -> HaokanStart.find(root, "Video v1") != null, 50_000));

        assertTrue("the list player plays v1", HaokanStart.waitFor(
                () -> home.getHkVideoView() != null && home.getHkVideoView().isPlayingVid("v1"), 20_000));
        assertNotNull(home.getHkVideoView().getParent());
    }
}
