/*
 * Seeds HaokanServer with one recommend-feed video and a common config whose ym_config profile tag
 * lists one channel titled Kids, then starts the home and waits until YoungModeManager holds that
 * profile. It then walks through settings, the young-mode guide and the password page twice to
 * switch young mode on. Next it waits for the home to finish and builds the HomeActivity intent it
 * started. That intent must carry switch_young_mode as true, and the rebuilt home must show the
 * Kids channel. The finally block turns young mode off so the singleton does not leak into later
 * tests.
 */
package com.baidu.haokan.app.activity;

import static com.baidu.haokan.HaokanStart.open;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.feature.youngmode.YoungModeGuideActivity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.feature.youngmode.YoungModePasswordActivity;
import com.baidu.haokan.app.feature.youngmode.widget.InputPwdView;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * Young mode switched on (job H1): the home is rebuilt, and the new one shows the channels of the
 * common config's young-mode profile ("ym_config").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class YoungModeHomeTest {

    @Test
    public void switchingYoungModeOnRebuildsTheHomeWithItsChannels() throws Exception {
        try {
            HaokanServer server = HaokanServer.get();
            JSONObject content = new JSONObject().put("vid", "v1").put("title", "Video 1").put("duration", "95")
                    .put("video_src", server.baseUrl() + "v1.mp4");
            server.store().put("feed", new JSONObject().put("id", "v1").put("channel", "recommend").put("content", content));
            // profile_tag holds the channel list as a JSON string rather than an array, so kids is
            // serialized with toString before it is put.
            JSONArray kids = new JSONArray().put(new JSONObject().put("title", "Kids").put("name", "kids_young").put("pos", 0));
            server.store().put("config", new JSONObject().put("id", "common")
                    .put("ym_config", new JSONObject().put("profile_tag", kids.toString())));

            HomeActivity home = HaokanStart.home();
            // The profile has to be kept before young mode is switched on, because the rebuilt
            // home is expected to show its channels.
            assertTrue("the profile is kept", waitFor(() -> YoungModeManager.getInstance().getConfig() != null
                    && YoungModeManager.getInstance().getConfig().profileTag.contains("Kids"), 50_000));
            Activity page = HaokanStart.settings(home);
            page.findViewById(R.id.young_module_settings).performClick();
            page = open(page, YoungModeGuideActivity.class);
            page.findViewById(R.id.tv_switch_btn).performClick();
            for (int i = 0; i < 2; i++) { // the password, then again to confirm
                page = open(page, YoungModePasswordActivity.class);
                ((InputPwdView) page.findViewById(R.id.pwd_input_box)).append("1234");
                page.findViewById(R.id.iv_go).performClick();
                // The condition never holds, so waitFor spends its whole 200 ms, giving the
                // entered password time to be handled before the next page is opened.
                waitFor(() -> false, 200);
            }
            assertTrue("young mode is on", YoungModeManager.getInstance().isYoungMode());

            assertTrue("the home is rebuilt", waitFor(home::isFinishing, 10_000));
            Intent next;
            do {
                // Each call takes one started intent off the queue; the loop passes over the
                // settings and young-mode pages and stops at the home.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (next != null && !HomeActivity.class.getName().equals(next.getComponent().getClassName()));
            assertTrue(next.getBooleanExtra("switch_young_mode", false));
            HomeActivity young = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            View root = young.getWindow().getDecorView();
            assertTrue("the young home shows its channels", waitFor(() -> HaokanStart.find(root, "Kids") != null, 30_000));
        } finally {
            if (YoungModeManager.getInstance().isYoungMode()) {
                YoungModeManager.getInstance().switchMode("");
            }
        }
    }
}
