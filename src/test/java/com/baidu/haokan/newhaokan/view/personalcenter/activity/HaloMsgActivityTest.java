/*
 * Seeds a my-tab menu entry whose scheme leads to halo messages, along with one reply message. The
 * test clicks the entry from the my tab and builds HaloMsgActivity from the recorded intent. It
 * waits for the reply text, then checks the author's name and that a request on halo/msgList was
 * made. Last, it clicks the replied comment's text and checks that the started HaloDetailActivity
 * carries the halo's id.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.newhaokan.view.halo.activity.HaloDetailActivity;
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
 * Halo messages (job H7): the my tab's halo message entry opens the list of replies to the
 * user's halo comments; the replied comment opens the halo's detail at that thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HaloMsgActivityTest {

    @Test
    public void haloMessagesListAndOpenTheirHalo() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("ucenter_menu", new JSONObject().put("id", "halomsg").put("main_title", "光圈消息")
                .put("scheme", "baidulazymelon://my/haloMsg"));
        // One reply message. halo_info names halo h9, and msg_info holds the reply text, See you
        // there, with the replied comment's text, Who comes?, under parent_comment_content.
        server.store().put("halo_msg", new JSONObject().put("id", "m1").put("type", 0).put("is_click", 1)
                .put("halo_info", new JSONObject().put("halo_id", "h9").put("halo_type", 1).put("title", "Picnic"))
                .put("author_info", new JSONObject().put("displayname", "Ann").put("third_id", "u1")
                        .put("medal_info", new JSONObject()))
                .put("msg_info", new JSONObject().put("action", "reply").put("comment_content", "See you there")
                        .put("comment_id", "c2").put("thread_id", "t1").put("parent_comment_id", "c1")
                        .put("parent_comment_content", "Who comes?").put("create_time_text", "2分钟前")));
        // As in the other my-tab tests, the tab at index 2 is selected next to reach the menu.
        HomeActivity home = HaokanStart.home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(tab, "光圈消息") != null, 20_000));
        HaokanStart.click(tab, "光圈消息");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(HaloMsgActivity.class.getName(), intent.getComponent().getClassName());

        HaloMsgActivity page = Robolectric.buildActivity(HaloMsgActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // The list is fetched after setup, so the test waits for the reply text.
        assertTrue("the message shows", HaokanStart.waitFor(() -> HaokanStart.find(root, "See you there") != null, 20_000));
        assertNotNull(HaokanStart.find(root, "Ann"));
        // Checks that the page made a request on the halo/msgList path.
        assertNotNull(HaokanStart.asked("halo/msgList"));
        // performClick acts only on this text view, so the replied comment's own text view has to
        // hold the listener that opens the detail.
        HaokanStart.find(root, "Who comes?").performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(HaloDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The halo_id extra must be the h9 that halo_info carried.
        assertEquals("h9", detail.getStringExtra("halo_id"));
    }
}
