/*
 * Writes an 8×8 PNG to a temp file as the shortcut icon, stores one feed video and a common config
 * with a single launcher_shortcut on HaokanServer, and starts the home. Once ShortcutManager lists
 * exactly one dynamic shortcut, labelled Settings, its intent is fed to ShortCutMenuActivity. That
 * activity must start SettingActivity and finish itself.
 */
package com.baidu.haokan.app.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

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
 * The launcher's shortcut menu (job H1): the common config's launcher shortcuts are published when
 * the home fetches it, and a shortcut's intent opens ShortCutMenuActivity, which opens the
 * shortcut's link and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShortCutMenuActivityTest {

    @Test
    public void configShortcutOpensItsPage() throws Exception {
        HaokanServer server = HaokanServer.get();
        // The icon is given as a file URI to this local PNG, so fetching it needs no server route.
        File icon = File.createTempFile("shortcut", ".png");
        icon.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", icon);
        JSONObject content = new JSONObject().put("vid", "v1").put("title", "Video 1").put("duration", "95")
                .put("video_src", server.baseUrl() + "v1.mp4");
        // A feed card is stored because the home asks for the common config only after its feed
        // shows the first card.
        server.store().put("feed", new JSONObject().put("id", "v1").put("channel", "recommend").put("content", content));
        JSONArray shortcuts = new JSONArray().put(new JSONObject().put("title", "Settings")
                .put("icon_url", icon.toURI().toString()).put("icon_report", "r1")
                .put("target_url", "baidulazymelon://my/settings?tab=my"));
        // target_url is the link the menu activity opens once the shortcut is used, here the
        // settings page.
        server.store().put("config", new JSONObject().put("id", "common").put("launcher_shortcut", shortcuts));

        HaokanStart.home();
        ShortcutManager manager = Application.get().getSystemService(ShortcutManager.class);
        assertTrue("the shortcut is published", HaokanStart.waitFor(() -> manager.getDynamicShortcuts().size() == 1, 50_000));
        ShortcutInfo shortcut = manager.getDynamicShortcuts().get(0);
        assertEquals("Settings", shortcut.getShortLabel().toString());

        // Building the activity with the shortcut's intent runs its create and resume, during
        // which it starts the link's page and finishes. That is why both are checked right after
        // setup.
        ShortCutMenuActivity menu = Robolectric.buildActivity(ShortCutMenuActivity.class, shortcut.getIntent()).setup().get();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }
}
