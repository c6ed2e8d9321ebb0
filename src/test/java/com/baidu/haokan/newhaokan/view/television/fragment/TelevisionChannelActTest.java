package com.baidu.haokan.newhaokan.view.television.fragment;

import static com.baidu.haokan.HaokanStart.asked;
import static com.baidu.haokan.HaokanStart.click;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
 * The television channel (job H6): a tap on 电视 in the index tab's channel bar opens its page,
 * which asks the server for the television feed and shows its videos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TelevisionChannelActTest {

    @Test
    public void channelBarOpensTheTelevisionFeed() throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONObject content = new JSONObject().put("vid", "tv1").put("title", "TV show 1").put("duration", "95")
                .put("video_src", server.baseUrl() + "tv1.mp4");
        server.store().put("feed", new JSONObject().put("id", "tv1").put("channel", "television").put("content", content));

        HomeActivity home = HaokanStart.home();
        View root = home.getWindow().getDecorView();
        assertTrue("the channel bar shows", waitFor(() -> find(root, "电视") != null, 20_000));
        assertNull(find(root, "TV show 1"));
        click(root, "电视");
        assertTrue("the television page shows its video", waitFor(() -> find(root, "TV show 1") != null, 30_000));
        assertEquals("television", asked("telecast/index").find("tag"));
    }
}
