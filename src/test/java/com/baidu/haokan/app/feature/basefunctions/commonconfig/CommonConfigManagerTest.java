/*
 * Two tests store a common config on HaokanServer, start the home, and wait for one of its entries
 * to reach its handler. In the first, dislike_tags must show up in DislikeLoader's list. In the
 * second, a feed_conf carrying only fresh_text must set CommonConfig's freshText while the active
 * time stays at 600000 ms. Each test stores one recommend-feed video first, since the config is
 * fetched only after the first card shows.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.feature.dislike.DisLikeEntity;
import com.baidu.haokan.app.feature.dislike.DislikeLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The start's common config (job H1): the Application registers the config handlers, and once the
 * home's feed shows its first card the home asks the server for the config, whose entries reach
 * their handlers (here the dislike reasons that the feed's dislike menu offers).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommonConfigManagerTest {

    @Test
    public void homeFetchesTheCommonConfigAndItsHandlersApplyIt() throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONObject content = new JSONObject().put("vid", "v1").put("title", "Video 1").put("duration", "95")
                .put("video_src", server.baseUrl() + "v1.mp4");
        server.store().put("feed", new JSONObject().put("id", "v1").put("channel", "recommend").put("content", content));
        JSONArray tags = new JSONArray().put(new JSONObject().put("name", "Seen it").put("type", "seen"));
        server.store().put("config", new JSONObject().put("id", "common").put("dislike_tags", tags));

        HaokanStart.home();
        assertTrue("the config's dislike reason is offered", HaokanStart.waitFor(() -> {
            // The loop looks for the name anywhere in the list rather than at a fixed index, so
            // other reasons in the list do not affect the check.
            for (DisLikeEntity entity : DislikeLoader.loadDislikes(null)) {
                if ("Seen it".equals(entity.name)) {
                    return true;
                }
            }
            return false;
        }, 50_000));
    }

    @Test
    public void aFeedConfigWithoutActiveTimeKeepsTenMinutes() throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONObject content = new JSONObject().put("vid", "v1").put("title", "Video 1").put("duration", "95")
                .put("video_src", server.baseUrl() + "v1.mp4");
        server.store().put("feed", new JSONObject().put("id", "v1").put("channel", "recommend").put("content", content));
        // feed_conf has no active-time entry, so applying it must leave the active time as it was.
        JSONObject feedConf = new JSONObject().put("fresh_text", "Pull for new videos");
        server.store().put("config", new JSONObject().put("id", "common").put("feed_conf", feedConf));

        HaokanStart.home();
        assertTrue("the feed config is applied", HaokanStart.waitFor(
                () -> "Pull for new videos".equals(CommonConfig.getInstance().freshText), 50_000));
        // 600_000 ms is 10 minutes (10 × 60 × 1000). It is read only after freshText shows that
        // the config was applied, so an unchanged value means the missing field was left alone.
        assertEquals("the active time stays 10 minutes", 600_000L, CommonConfig.getInstance().getActiveTime());
    }
}
