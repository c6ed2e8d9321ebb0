/*
 * Builds a three-tab bottom bar config in BottomBarManager before the home starts, seeds the
 * server's vlog store with one topic, selects the tab at index 1 and waits for the topic's text to
 * appear. Both tests keep this order: config, then store, then home and tab. Each removes its
 * topic by id in finally so the next test starts without it.
 */
package com.baidu.haokan.app.feature.vlog;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.home.BottomBarManager;
import com.google.android.material.tabs.TabLayout;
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
 * The vlog tab (job H1): with a vlog tab in the bottom bar that an earlier start's splash config
 * gave, the tab opens VlogHomeAct, which shows the server's topics with their videos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VlogHomeActTest {

    @Test
    public void theTabShowsTopicsAndVideos() throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONArray tabs = new JSONArray();
        // Each row is tabId and label; titleOn and titleOff get the same label, and the vlog entry
        // sits at index 1, the tab that getTabAt(1) selects below.
        for (String[] t : new String[][]{{"index", "首页"}, {"vlog", "拍摄"}, {"my", "我的"}}) {
            tabs.put(new JSONObject().put("tabId", t[0]).put("titleOn", t[1]).put("titleOff", t[1]));
        }
        BottomBarManager.getInstance().updateConfig(tabs.toString()); // the splash config of an earlier start
        JSONArray videos = new JSONArray().put(new JSONObject().put("nid", "n1").put("title", "Trip One")
                .put("coverImage", server.baseUrl() + "c1.png"));
        // Topic t1 holds one video, n1, whose coverImage points at the server, so the cover load
        // also goes to the server.
        server.store().put("vlog", new JSONObject().put("id", "t1").put("title", "Travel").put("videos", videos));
        try {
            HomeActivity home = HaokanStart.home();
            ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(1).select();
            View root = home.getWindow().getDecorView();
            assertTrue("the topic", waitFor(() -> find(root, "Travel") != null, 20_000));
            assertTrue("its video", waitFor(() -> find(root, "Trip One") != null, 10_000));
        } finally {
            server.store().remove("vlog", "t1");
        }
    }

    /**
     * Same flow as the test above, but the topic has type 2 and its only video carries just nid,
     * title and coverImage; the test passes once that video's title is found.
     */
    @Test
    public void aTemplateGroupVideoWithoutVideoInfoIsShown() throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONArray tabs = new JSONArray();
        for (String[] t : new String[][]{{"index", "首页"}, {"vlog", "拍摄"}, {"my", "我的"}}) {
            tabs.put(new JSONObject().put("tabId", t[0]).put("titleOn", t[1]).put("titleOff", t[1]));
        }
        BottomBarManager.getInstance().updateConfig(tabs.toString()); // the splash config of an earlier start
        JSONArray videos = new JSONArray().put(new JSONObject().put("nid", "n3").put("title", "City Walk")
                .put("coverImage", server.baseUrl() + "c3.png"));
        // Only the video title is waited for here, not the topic title Templates.
        server.store().put("vlog", new JSONObject().put("id", "t3").put("type", 2).put("title", "Templates").put("videos", videos));
        try {
            HomeActivity home = HaokanStart.home();
            ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(1).select();
            View root = home.getWindow().getDecorView();
            assertTrue("the template", waitFor(() -> find(root, "City Walk") != null, 20_000));
        } finally {
            // Drops topic t3 even when the wait fails, so the store is left as it was before this
            // test.
            server.store().remove("vlog", "t3");
        }
    }
}
