package com.baidu.haokan.app.feature.index;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The channel list (job H6): the home asks for the realtime config, whose "tab" entry is the
 * server's channel list; from the next start the index's channel bar shows those channels in place
 * of the defaults.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IndexChannelManagerTest {

    /**
     * The server's channel list: recommend and the given ones, and a video of recommend (the home
     * asks for the config once the feed's first card shows).
     */
    public static void channels(JSONObject... more) throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONObject content = new JSONObject().put("vid", "v1").put("title", "Video 1").put("duration", "95")
                .put("video_src", server.baseUrl() + "v1.mp4");
        server.store().put("feed", new JSONObject().put("id", "v1").put("channel", "recommend").put("content", content));
        JSONArray list = new JSONArray().put(channel("推荐", "recommend"));
        for (JSONObject one : more) {
            list.put(one);
        }
        server.store().put("config", new JSONObject().put("id", "common")
                .put("tab", new JSONObject().put("profile_tag", list)));
    }

    public static JSONObject channel(String title, String name) throws Exception {
        return new JSONObject().put("title", title).put("name", name);
    }

    /** The program started twice: the first start gets the server's channel list, the next shows it. */
    public static View secondStart() {
        HaokanStart.home();
        IndexChannelManager channels = IndexChannelManager.getInstance(Application.get());
        assertTrue("the list is taken", waitFor(() -> channels.getChannels().size() > 1
                && channels.getChannels().get(1).getChannelId().equals(HaokanServer.get().store().get("config", "common")
                .optJSONObject("tab").optJSONArray("profile_tag").optJSONObject(1).optString("name")), 50_000));
        return HaokanStart.home().getWindow().getDecorView();
    }

    @Test
    public void theServersChannelsShowAtTheNextStart() throws Exception {
        channels(channel("Otters", "otters"));
        View root = secondStart();
        assertTrue("the server's channel shows", waitFor(() -> find(root, "Otters") != null, 40_000));
        assertTrue("the defaults are gone", find(root, "音乐") == null);
    }
}
