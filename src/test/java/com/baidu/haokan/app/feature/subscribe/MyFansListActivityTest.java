/*
 * Checks the my tab's fans list while signed in. The test seeds one fan, and an author record with
 * the same id, f1, then signs in until the fans count shows and clicks it. It builds the started
 * list page by hand and waits for the fan's name. It then climbs from the name to the row that
 * holds a shown follow button, clicks it, and waits for a follow record under f1. The finally
 * block signs out and removes the records.
 */
package com.baidu.haokan.app.feature.subscribe;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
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

import standin.haokan.HaokanServer;

/**
 * My fans (job H5): signed in, the my tab's fans count opens the fans list, which shows the
 * server's fans; a fan's follow button follows the fan back on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyFansListActivityTest {

    @Test
    public void theFansCountListsFansAndFollowsBack() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("fans", new JSONObject().put("id", "f1").put("name", "Fan Fred"));
        // The same id, f1, is used for the fan, the author and the follow record checked below.
        server.store().put("authors", new JSONObject().put("id", "f1").put("name", "Fan Fred").put("fansCnt", 0));
        try {
            HomeActivity home = HaokanStart.home();
            // The check given to signIn holds once the tab shows the fans count, which is the view
            // clicked next.
            View tab = HaokanStart.signIn(home, t -> shown(t, R.id.tv_fans) != null);
            shown(tab, R.id.tv_fans).performClick();
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(MyFansListActivity.class.getName(), open.getComponent().getClassName());
            MyFansListActivity page = Robolectric.buildActivity(MyFansListActivity.class, open).setup().get();
            View root = page.getWindow().getDecorView();
            assertTrue("the fans", waitFor(() -> find(root, "Fan Fred") != null, 20_000));

            View row = find(root, "Fan Fred");
            // Climbs from the name up its parents until an ancestor holds a shown follow button,
            // which is the fan's row; the loop needs such an ancestor to exist.
            while (shown(row, R.id.subscribe2_follow_navbar_follow_btn) == null) {
                row = (View) row.getParent();
            }
            shown(row, R.id.subscribe2_follow_navbar_follow_btn).performClick();
            assertTrue("followed back", waitFor(() -> server.store().get("follows", "f1") != null, 20_000));
        } finally {
            // Signing out in finally keeps later tests signed out even when an assertion fails.
            if (UserEntity.get().isLogin()) {
                UserEntity.get().logout();
            }
            server.store().remove("follows", "f1");
            server.store().remove("fans", "f1");
            server.store().remove("authors", "f1");
        }
    }
}
