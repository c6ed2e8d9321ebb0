/*
 * Robolectric test that the home screen's 关注 tab builds its pages from the common config, and that
 * its Hot page shows the hot feed. The test server's store gets two feed videos in different
 * channels, plus a common config whose trends_config lists two tabs with ids subscribe and hot.
 * The test then waits in turn for four things: the dynamic channel manager to keep the hot tab,
 * the bottom bar to show 关注, the Hot page tab after 关注 is clicked, and the hot video after Hot is
 * clicked.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import static com.baidu.haokan.HaokanStart.click;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.feature.dynamic.DynamicChannelManager;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The dynamic tab's hot page (job H6): the common config's "trends_config" names the 关注 tab's
 * pages (DynamicHomeAct); its hot page (HotHomeAct) asks the server for the hot feed and shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HotHomeActTest {

    @Test
    public void dynamicTabsHotPageShowsItsVideos() throws Exception {
        HaokanServer server = HaokanServer.get();
        // Each row holds a vid, a channel and a title, and each becomes one feed record below.
        String[][] videos = {{"v1", "recommend", "Video 1"}, {"h1", "hot_dynamic", "Hot video"}};
        for (String[] v : videos) {
            JSONObject content = new JSONObject().put("vid", v[0]).put("title", v[2]).put("duration", "95")
                    .put("video_src", server.baseUrl() + v[0] + ".mp4");
            server.store().put("feed", new JSONObject().put("id", v[0]).put("channel", v[1]).put("content", content));
        }
        JSONArray tabs = new JSONArray().put(new JSONObject().put("tab_id", "subscribe").put("tab_name", "关注"))
                .put(new JSONObject().put("tab_id", "hot").put("tab_name", "Hot"));
        server.store().put("config", new JSONObject().put("id", "common")
                .put("trends_config", new JSONObject().put("tab", tabs)));

        View root = HaokanStart.home().getWindow().getDecorView();
        // The config's tab ids must reach the channel manager before the bottom bar and the
        // dynamic tab are checked; this wait allows the longest time of the test.
        assertTrue("the tabs are kept", waitFor(() -> DynamicChannelManager.getInstance().getTabData().contains("hot"), 50_000));
        View bar = root.findViewById(R.id.home_tab_layout);
        assertTrue("the bottom bar shows", waitFor(() -> find(bar, "关注") != null, 20_000));
        click(bar, "关注");
        assertTrue("the dynamic tab shows its pages", waitFor(() -> find(root, "Hot") != null, 30_000));
        click(root, "Hot");
        assertTrue("the hot page shows its video", waitFor(() -> find(root, "Hot video") != null, 30_000));
    }
}
