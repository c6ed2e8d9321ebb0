/*
 * Stores a splash config with an image URL on HaokanServer and starts the home. It then checks
 * that the home asked for config/v1/splash, that its bottom tabs appear, and that its countdown
 * view is cleared afterward. The finally block removes the stored entry, so later tests start
 * without a splash image.
 */
package com.baidu.haokan.app.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * A first launch whose splash config names an image (job H1): the home shows it under a countdown
 * and applies its data (its bottom tabs) when the countdown ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeSplashImageTest {

    @Test
    public void homeAppliesItsDataAfterTheSplashImage() throws Exception {
        HaokanServer server = HaokanServer.get();
        try {
            server.store().put("splash", new JSONObject().put("id", "config").put("image_url", server.baseUrl() + "splash.png"));
            HomeActivity home = HaokanStart.home();
            assertNotNull(HaokanStart.asked("config/v1/splash"));
            TabLayout tabs = home.findViewById(R.id.home_tab_layout);
            assertTrue("the home applies its data", HaokanStart.waitFor(() -> tabs.getTabCount() > 0, 30_000));
            // The countdown view going back to null is taken as the end of the splash image; this
            // 5-second limit starts only once the tabs already show.
            assertTrue(HaokanStart.waitFor(() -> home.topViewCountDownView == null, 5_000));
        } finally {
            server.store().remove("splash", "config");
        }
    }
}
