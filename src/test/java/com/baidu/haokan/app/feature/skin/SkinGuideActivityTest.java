/*
 * Checks the dark-skin switch from the settings page. The test seeds a feed video and a common
 * config with the dark-mode switch set to 1, then waits until SkinManager reports dark mode as
 * supported. It opens the settings, clicks the dark-mode row and builds the started guide page by
 * hand. Clicking the page's dark and light containers flips SkinManager's night mode and checks
 * the matching box. The finally block removes the records and turns the skin back to light if it
 * stayed dark, because SkinManager is shared through getInstance.
 */
package com.baidu.haokan.app.feature.skin;

import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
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
 * The skins (job H5): with the dark mode switched on in the server's common config (which the home
 * asks for once its feed shows), the settings
 * page shows the dark mode row, whose page switches the program to the dark skin and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SkinGuideActivityTest {

    @Test
    public void theDarkModePageSwitchesTheSkin() throws Exception {
        HaokanServer server = HaokanServer.get();
        // The feed video lets the home's feed show, and only then does the home ask for the common
        // config.
        server.store().put("feed", new JSONObject().put("id", "s1").put("channel", "recommend").put("content",
                new JSONObject().put("vid", "s1").put("title", "Night sky").put("video_src", server.baseUrl() + "s1.mp4")));
        server.store().put("config", new JSONObject().put("id", "common")
                .put("dark_mode_conf", new JSONObject().put("switch", 1)));
        try {
            HomeActivity home = HaokanStart.home();
            // The long wait covers the feed loading first and the config request after it.
            assertTrue("the config turns the dark mode on", waitFor(() -> SkinManager.getInstance().isDarkModeSupported(), 50_000));
            SettingActivity settings = HaokanStart.settings(home);
            assertTrue("the row shows", settings.findViewById(R.id.dark_mode_settings).isShown());
            settings.findViewById(R.id.dark_mode_settings).performClick();
            Intent open = shadowOf(settings).getNextStartedActivity();
            assertEquals(SkinGuideActivity.class.getName(), open.getComponent().getClassName());

            SkinGuideActivity page = Robolectric.buildActivity(SkinGuideActivity.class, open).setup().get();
            // The page must open in the light skin, so that each click below makes a visible
            // change.
            assertFalse(SkinManager.getInstance().isNightMode());
            page.mDarkContainer.performClick();
            assertTrue("dark", SkinManager.getInstance().isNightMode());
            assertTrue(page.mDarkCb.isChecked());
            page.mLightContainer.performClick();
            assertFalse("light again", SkinManager.getInstance().isNightMode());
            assertTrue(page.mLightCb.isChecked());
        } finally {
            server.store().remove("config", "common");
            server.store().remove("feed", "s1");
            // If an assertion failed while dark, night mode would otherwise stay on for the tests
            // that run later.
            if (SkinManager.getInstance().isNightMode()) {
                SkinManager.getInstance().notifySkinChanged(false);
            }
        }
    }
}
