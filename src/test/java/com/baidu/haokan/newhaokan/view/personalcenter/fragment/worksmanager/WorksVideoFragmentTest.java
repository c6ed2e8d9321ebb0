/*
 * Robolectric test that signs in on the home screen, opens the works manager from the my tab and
 * checks that it lists a seeded published video. Two records go into the test server's store
 * before the home starts: a menu entry whose scheme leads to the works manager, and a work with
 * publish status and a ugc_video type. The test captures the started intent from the home's shadow
 * and builds the works manager activity from it, since Robolectric does not launch started
 * activities by itself. The finally block signs out, so later tests start as a guest.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment.worksmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.newhaokan.view.personalcenter.activity.WorksVideoManagerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * My works (job H7): a signed-in user's works entry in the my tab opens the works manager, whose
 * first tab lists the user's published videos from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WorksVideoFragmentTest {

    @Test
    public void worksManagerListsTheUsersVideos() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("ucenter_menu", new JSONObject().put("id", "works").put("main_title", "作品管理")
                .put("scheme", "baidulazymelon://my/worksmanager"));
        server.store().put("works", new JSONObject().put("id", "w1").put("vid", "w1").put("title", "My garden tour")
                .put("cover_src", server.baseUrl() + "w1.jpg").put("duration", "02:10").put("publishTimeText", "昨天")
                .put("ucenter_production_status", "publish").put("ucenter_production_type", "ugc_video"));
        try {
            HomeActivity home = HaokanStart.home();
            // The predicate handed to signIn looks for the works entry, which is the text clicked
            // next.
            View tab = HaokanStart.signIn(home, t -> HaokanStart.find(t, "作品管理") != null);
            HaokanStart.click(tab, "作品管理");
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(WorksVideoManagerActivity.class.getName(), intent.getComponent().getClassName());

            WorksVideoManagerActivity page = Robolectric.buildActivity(WorksVideoManagerActivity.class, intent).setup().get();
            View root = page.getWindow().getDecorView();
            assertTrue("the works show", HaokanStart.waitFor(() -> HaokanStart.find(root, "My garden tour") != null, 20_000));
            // Checked only after the title has shown, so the manage request must already have been
            // made by then.
            assertNotNull(HaokanStart.asked("video/v1/manage"));
        } finally {
            if (UserEntity.get().isLogin()) {
                UserEntity.get().logout();
            }
        }
    }
}
