/*
 * Runs ShareDelegate.a from a SwanAppActivity through to the main-process delegate in two failing
 * cases and checks which branch of the i.a_2 callback is called. The test records bEg as "shared"
 * and bEh as "not shared". Each test builds the delegate activity itself from the intent that
 * Robolectric recorded, since that intent is not launched on its own. The first case also waits
 * for the not-installed toast before the callback.
 */
package com.baidu.haokan.swan.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.searchbox.process.ipc.agent.activity.MainProcessDelegateActivity;
import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.t.b.i;
import com.lorvidor.elvetor.R;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A mini app's share (job H10): the host's share runs in the share delegation of the main
 * process; a share to WeChat, which this device lacks, says so, and the mini app hears that it
 * did not go through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShareActivityTest {

    @Test
    public void aShareToAMissingAppTellsTheMiniAppItFailed() throws Exception {
        HaokanStart.home();
        SwanAppActivity swan = Robolectric.buildActivity(SwanAppActivity.class).setup().get();
        AtomicReference<String> heard = new AtomicReference<>();
        // The share JSON carries title, linkUrl and mediaType weixin_friend; that target is
        // missing on the test device, so the toast is expected.
        new ShareDelegate().a(swan, new JSONObject().put("title", "小程序").put("linkUrl", "https://example.com/m/1")
                .put("mediaType", "weixin_friend"), new i.a_2() {
                    @Override
                    public void bEg() {
                        heard.set("shared");
                    }

                    @Override
                    public void bEh() {
                        heard.set("not shared");
                    }
                });
        Intent intent = shadowOf(swan).getNextStartedActivity();
        assertEquals(MainProcessDelegateActivity.class.getName(), intent.getComponent().getClassName());
        MainProcessDelegateActivity agent = Robolectric.buildActivity(MainProcessDelegateActivity.class, intent).setup().get();

        // The expected text comes from the app's resources through the agent, so the comparison
        // follows whatever R.string.not_installed_weixin holds.
        String notInstalled = agent.getString(R.string.not_installed_weixin);
        // ShadowToast.showedCustomToast matches a custom toast whose view with id toast_text shows
        // that text; the wait allows 30 seconds.
        assertTrue(HaokanStart.waitFor(() -> ShadowToast.showedCustomToast(notInstalled, R.id.toast_text), 30_000));
        assertTrue(HaokanStart.waitFor(() -> heard.get() != null, 10_000));
        assertEquals("not shared", heard.get());
        assertTrue(agent.isFinishing());
    }

    @Test
    public void aShareWhoseCommandHasNoKeyTellsTheMiniAppItFailed() throws Exception {
        HaokanStart.home();
        SwanAppActivity swan = Robolectric.buildActivity(SwanAppActivity.class).setup().get();
        AtomicReference<String> heard = new AtomicReference<>();
        // Here there is no mediaType, and command holds only info.content with no key, which the
        // delegate answers with bEh.
        new ShareDelegate().a(swan, new JSONObject().put("title", "小程序").put("linkUrl", "https://example.com/m/1")
                .put("command", new JSONObject().put("info", new JSONObject().put("content", "口令"))), new i.a_2() {
                    @Override
                    public void bEg() {
                        heard.set("shared");
                    }

                    @Override
                    public void bEh() {
                        heard.set("not shared");
                    }
                });
        Intent intent = shadowOf(swan).getNextStartedActivity();
        // Unlike the first test, this test does not check the intent's target; it uses the intent
        // straight away to build the delegate.
        MainProcessDelegateActivity agent = Robolectric.buildActivity(MainProcessDelegateActivity.class, intent).setup().get();

        assertTrue(HaokanStart.waitFor(() -> heard.get() != null, 10_000));
        assertEquals("not shared", heard.get());
        assertTrue(agent.isFinishing());
    }
}
