/*
 * Checks that the third tab's collection entry opens the history/collection page on its collection
 * side. The store gets one favourite and one history record with the same timestamp, so only the
 * request type can tell them apart. The intent must carry request_type 2, the page's
 * collect_record request must send type 2, and only the favourite may show.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The favourites (job H7): the my tab's collection entry opens the shared history/collection page
 * on its collection side, which asks for type 2 and shows the collected videos, not the watched ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PersonalCenterCollectionTest {

    @Test
    public void collectionEntryShowsTheCollectedVideos() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("ucenter_menu", new JSONObject().put("id", "collection").put("main_title", "我的收藏")
                .put("scheme", "baidulazymelon://my/collection"));
        long now = System.currentTimeMillis() / 1000;
        // Both records use the current second, so they would share a day section; only the title
        // tells which list was served.
        server.store().put("favorites", record("f1", "Collected", now));
        server.store().put("history", record("h1", "Only watched", now));
        HomeActivity home = HaokanStart.home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(tab, "我的收藏") != null, 20_000));
        HaokanStart.click(tab, "我的收藏");
        Intent intent = shadowOf(home).getNextStartedActivity();
        // With a default of 0, a missing extra fails instead of passing.
        assertEquals(2, intent.getIntExtra("request_type", 0));

        PersonalCenterHistoryCollectionActivity page = Robolectric.buildActivity(
                PersonalCenterHistoryCollectionActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue("the collected video shows", HaokanStart.waitFor(() -> HaokanStart.find(root, "Collected") != null, 20_000));
        // Checked only after the favourite has appeared, so the list has loaded when the absence
        // is tested.
        assertNull(HaokanStart.find(root, "Only watched"));
        // The request parameter is read back as text, hence "2" rather than 2.
        assertEquals("2", HaokanStart.asked("video/v1/collect_record").find("type"));
    }

    /**
     * The record's id equals the vid, and time is in seconds, the same unit as now.
     */
    private static JSONObject record(String vid, String title, long time) throws Exception {
        JSONObject content = new JSONObject().put("vid", vid).put("title", title).put("duration", "65");
        return new JSONObject().put("id", vid).put("time", time).put("content", content);
    }
}
