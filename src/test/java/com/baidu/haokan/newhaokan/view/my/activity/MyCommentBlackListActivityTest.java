/*
 * Puts two blocked authors into the server's comment_blacklist store, signs in, and opens the
 * blacklist page through its settings row. The page is built from the recorded intent and polled
 * until its list shows. Then one row's unbind button is clicked. The test checks that the row
 * leaves the list, the server entry goes, the other author stays and a toast confirms. The finally
 * block removes both entries and signs out, so later tests start signed out with no blacklist
 * entries.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.haokan.HaokanServer;

/**
 * The comment blacklist (job H7): a signed-in user with blocked authors finds the row in the
 * settings; the page lists them, and a row's button takes its author off the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyCommentBlackListActivityTest {

    @Test
    public void blockedAuthorsListAndOneIsTakenOff() throws Exception {
        HaokanServer server = HaokanServer.get();
        // The ids a1 and a2 are the keys that the removal check and the finally block use to look
        // these entries up.
        server.store().put("comment_blacklist", new JSONObject().put("id", "a1").put("appid", "a1").put("name", "Noisy Nick").put("time", 200));
        server.store().put("comment_blacklist", new JSONObject().put("id", "a2").put("appid", "a2").put("name", "Rude Rob").put("time", 100));
        try {
            HomeActivity home = HaokanStart.home();
            // signIn's second argument is a predicate over tabs; this one accepts any tab.
            HaokanStart.signIn(home, tab -> true);
            SettingActivity settings = HaokanStart.settings(home);
            HaokanStart.shown(settings.getWindow().getDecorView(), R.id.comment_black_list).performClick();
            Intent intent = shadowOf(settings).getNextStartedActivity();
            assertEquals(MyCommentBlackListActivity.class.getName(), intent.getComponent().getClassName());

            MyCommentBlackListActivity page = Robolectric.buildActivity(MyCommentBlackListActivity.class, intent).setup().get();
            View root = page.getWindow().getDecorView();
            // The page fetches the list after setup, so the test waits until an author shows
            // before it touches a row.
            assertTrue("the list shows", HaokanStart.waitFor(() -> HaokanStart.find(root, "Rude Rob") != null, 20_000));
            View row = HaokanStart.find(root, "Noisy Nick");
            ((View) row.getParent().getParent()).findViewById(R.id.btn_unbind).performClick();
            assertTrue("it leaves the list", HaokanStart.waitFor(() -> HaokanStart.find(root, "Noisy Nick") == null, 20_000));
            // The server store has no entry under a1 any more once the unbind has gone through.
            assertNull(server.store().get("comment_blacklist", "a1"));
            // Only the clicked author leaves; the other author's row is still in the tree.
            assertNotNull(HaokanStart.find(root, "Rude Rob"));
            String done = page.getString(R.string.comment_unbind_black_list);
            assertTrue(HaokanStart.waitFor(() -> ShadowToast.showedCustomToast(done, R.id.toast_text), 10_000));
        } finally {
            // The cleanup runs even when an assertion failed. a2 is never unbound, and a1 is still
            // there if the unbind never happened, and the store is shared through
            // HaokanServer.get().
            server.store().remove("comment_blacklist", "a1");
            server.store().remove("comment_blacklist", "a2");
            // Logout is called only while a user is signed in, so a failure that happens before
            // signIn meets no logout with no user.
            if (UserEntity.get().isLogin()) {
                UserEntity.get().logout();
            }
        }
    }
}
