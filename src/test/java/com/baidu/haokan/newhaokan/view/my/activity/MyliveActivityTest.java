/*
 * Seeds a my-tab menu entry whose scheme leads to the live center, along with the user's live
 * record. The test clicks the entry from the my tab and builds MyliveActivity from the recorded
 * intent. It waits for the record's row, then checks the level progress text and that a request on
 * the live/user path was made. Last, it clicks the row and checks that its scheme started
 * MyHaloActivity.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.newhaokan.view.personalcenter.activity.MyHaloActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * My live (job H7): the my tab's live entry opens the page with the anchor's level from the
 * server and its rows; a row opens its scheme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyliveActivityTest {

    @Test
    public void liveCenterShowsLevelAndRows() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("ucenter_menu", new JSONObject().put("id", "live").put("main_title", "我的直播")
                .put("scheme", "baidulazymelon://my/liveinfor"));
        // level_exp 40 and levelup_exp 100 feed the progress text checked below. The tabs array
        // gives the one row whose title the test finds and whose scheme it follows.
        server.store().put("my_live", new JSONObject().put("id", "me").put("verify_status", 2).put("charm_count", 120)
                .put("level_id", 3).put("level_exp", 40).put("levelup_exp", 100)
                .put("tabs", new JSONArray().put(new JSONObject().put("tplName", "liveTab_show").put("title", "Live income")
                        .put("desc", "See earnings").put("scheme", "baidulazymelon://my/halo"))));
        // As in the column test, the tab at index 2 is selected next to reach the my tab and its
        // menu.
        HomeActivity home = HaokanStart.home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        // The menu entry shows only after the tab has loaded, so the test polls for it.
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(tab, "我的直播") != null, 20_000));
        HaokanStart.click(tab, "我的直播");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyliveActivity.class.getName(), intent.getComponent().getClassName());

        MyliveActivity page = Robolectric.buildActivity(MyliveActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // The rows come in after setup, so the test waits for the row's title.
        assertTrue("the rows show", HaokanStart.waitFor(() -> HaokanStart.find(root, "Live income") != null, 20_000));
        // The progress reads as current over needed: 40 and 100 give 40/100.
        assertNotNull(HaokanStart.find(root, "40/100"));
        // Checks that the page made a request on the live/user path while it loaded.
        assertNotNull(HaokanStart.asked("live/user"));
        HaokanStart.click(root, "Live income");
        assertEquals(MyHaloActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
