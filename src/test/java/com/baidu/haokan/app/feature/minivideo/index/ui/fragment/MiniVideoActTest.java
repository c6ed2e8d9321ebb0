package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.land.DetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The mini video channel (job H7): the index tab's 小视频 channel asks the mini feed for its videos
 * and shows them as cells; a cell opens the mini video player (DetailActivity) on its video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MiniVideoActTest {

    @Test
    public void miniVideoChannelShowsItsVideosAndOpensThePlayer() throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONObject clarity = new JSONObject().put("videoPlayUrl", server.baseUrl() + "m1.mp4").put("key", "sd");
        JSONObject content = new JSONObject().put("id", "m1").put("title", "Mini one").put("poster_wh", 0.56)
                .put("videoInfo", new JSONObject().put("vid", "m1").put("duration", 15)
                        .put("multiClarity", new JSONArray().put(clarity)))
                .put("likeInfo", new JSONObject().put("count", 3).put("text", "3"))
                .put("authorInfo", new JSONObject().put("id", "a1").put("name", "Author one"));
        server.store().put("mini", new JSONObject().put("id", "m1").put("channel", "haokan_feed").put("content", content));
        HomeActivity home = HaokanStart.home();
        View root = home.getWindow().getDecorView();
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(root, "小视频") != null, 20_000));
        HaokanStart.click(root, "小视频");
        assertTrue("the mini videos show", HaokanStart.waitFor(() -> HaokanStart.find(root, "Mini one") != null, 20_000));
        View title = HaokanStart.find(root, "Mini one");
        assertTrue("its title lies within its cell", HaokanStart.waitFor(() -> title.getHeight() > 0
                && title.getBottom() <= ((View) title.getParent()).getHeight(), 10_000));

        HaokanStart.click(root, "Mini one");
        Intent player = shadowOf(home).getNextStartedActivity();
        assertNotNull("a cell opens the player", player);
        assertEquals(DetailActivity.class.getName(), player.getComponent().getClassName());
    }
}
