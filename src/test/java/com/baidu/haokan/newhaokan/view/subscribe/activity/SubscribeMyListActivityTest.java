/*
 * Robolectric test of the followed-authors list reached from the my tab's follow count, and of
 * unfollowing from that list. One author and one follow record, both with id a5, are put in the
 * test server's store. After signing in, the list activity is built from the intent the home
 * started and must show the author's name. Clicking the row's follow button must make the follow
 * record disappear from the store. The finally block signs out and removes both records.
 */
package com.baidu.haokan.newhaokan.view.subscribe.activity;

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
 * My follows (job H5): signed in, the my tab's follow count opens the list of followed authors
 * from the server; an author's button there unfollows the author on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SubscribeMyListActivityTest {

    @Test
    public void theFollowCountListsFollowsAndUnfollows() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("authors", new JSONObject().put("id", "a5").put("name", "Garden Gnome").put("fansCnt", 1));
        server.store().put("follows", new JSONObject().put("id", "a5"));
        try {
            HomeActivity home = HaokanStart.home();
            View tab = HaokanStart.signIn(home, t -> shown(t, R.id.tv_follow) != null);
            shown(tab, R.id.tv_follow).performClick();
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(SubscribeMyListActivity.class.getName(), open.getComponent().getClassName());
            SubscribeMyListActivity page = Robolectric.buildActivity(SubscribeMyListActivity.class, open).setup().get();
            View root = page.getWindow().getDecorView();
            assertTrue("the follows", waitFor(() -> find(root, "Garden Gnome") != null, 20_000));

            // The name view itself holds no button, so the loop walks up through the parents to
            // the row that holds it.
            View row = find(root, "Garden Gnome");
            while (shown(row, R.id.subscribe2_follow_navbar_follow_btn) == null) {
                row = (View) row.getParent();
            }
            shown(row, R.id.subscribe2_follow_navbar_follow_btn).performClick();
            // Unlike following, success here is the record being gone, so the wait is for get to
            // return null.
            assertTrue("unfollowed", waitFor(() -> server.store().get("follows", "a5") == null, 20_000));
        } finally {
            if (UserEntity.get().isLogin()) {
                UserEntity.get().logout();
            }
            // Removed even though the unfollow deletes it, so the record is also cleared when the
            // test fails before that step.
            server.store().remove("follows", "a5");
            server.store().remove("authors", "a5");
        }
    }
}
