/*
 * Drives the app against the test server to check that the picks channel's page shows a
 * sub-channel's feed. The page is reached either from the index channel bar or from a page of the
 * 关注 tab. Each test files a video under the sub-channel and lists the channels, with the
 * sub-channel's parent set to the picks channel's id. It then starts the app and taps, waiting up
 * to a limit in milliseconds for text to appear.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import static com.baidu.haokan.HaokanStart.click;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static com.baidu.haokan.app.feature.index.IndexChannelManagerTest.channel;
import static com.baidu.haokan.app.feature.index.IndexChannelManagerTest.channels;
import static com.baidu.haokan.app.feature.index.IndexChannelManagerTest.secondStart;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.haokan.Application;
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
 * The picks channel (job H6): the server's channel list has 精选 with a sub-channel; its page
 * (IndexSelectAct) shows the sub-channel's tab, whose page (IndexSelectChannelAct) asks the server
 * for that channel's feed and shows its videos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IndexSelectActTest {

    @Test
    public void picksChannelShowsItsSubChannelsFeed() throws Exception {
        // The video is filed under otter_picks, the sub-channel's id, so its title showing is the
        // sign that the sub-channel's feed was fetched.
        IndexChannelActTest.video(HaokanServer.get(), "p1", "otter_picks", "Otter video");
        // The second entry's parent names the first entry's id, which makes Otter picks a
        // sub-channel of 精选.
        channels(channel("精选", "jingxuan"), channel("Otter picks", "otter_picks").put("parent", "jingxuan"));
        View root = secondStart();
        assertTrue("the channel bar shows", waitFor(() -> find(root, "精选") != null, 40_000));
        click(root, "精选");
        assertTrue("the sub-channel's video shows", waitFor(() -> find(root, "Otter video") != null, 40_000));
    }

    /** The 关注 tab's pages (the common config's "trends_config") may hold the picks page as well. */
    @Test
    public void dynamicTabsPicksPageShowsItsSubChannelsFeed() throws Exception {
        IndexChannelActTest.video(HaokanServer.get(), "d1", "otter_picks", "Otter video");
        // Here the picks channel's id is haokan_jingxuan, the same value the second tab's tab_id
        // uses below, which is what ties that dynamic tab to the picks page.
        channels(channel("精选", "haokan_jingxuan"), channel("Otter picks", "otter_picks").put("parent", "haokan_jingxuan"));
        JSONArray tabs = new JSONArray().put(new JSONObject().put("tab_id", "subscribe").put("tab_name", "关注"))
                .put(new JSONObject().put("tab_id", "haokan_jingxuan").put("tab_name", "Picks"));
        // Put on the common config under trends_config.tab, so the 关注 tab has two pages, subscribe
        // and Picks.
        HaokanServer.get().store().get("config", "common").put("trends_config", new JSONObject().put("tab", tabs));
        View root = secondStart();
        // Waiting for Picks in the dynamic channel manager's tab data shows the config was read
        // before any tap.
        assertTrue("the tabs are kept", waitFor(() -> DynamicChannelManager.getInstance().getTabData().contains("Picks"), 50_000));
        View bar = root.findViewById(R.id.home_tab_layout);
        // The search is limited to the home tab bar so the tap lands on its 关注 tab.
        click(bar, "关注");
        assertTrue("the dynamic tab shows its pages", waitFor(() -> find(root, "Picks") != null, 30_000));
        click(root, "Picks");
        assertTrue("the picks page shows its sub-channel's video", waitFor(() -> find(root, "Otter video") != null, 40_000));
    }
}
