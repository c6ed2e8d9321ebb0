/*
 * Robolectric test of the path from the my tab's follow count to the discover page, and of
 * following an author from there. Two authors with different tags are seeded in the test server's
 * store. After signing in, the test builds each next activity from the intent the previous one
 * started. The discover page must show the Travel category while listing only Chef Chen, and a
 * click on his button must add a follow record. The finally block signs out and removes the follow
 * and both authors, so the shared store is left as it was found.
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
 * Finding authors (job H5): the follow list's find button opens the discover page, which shows
 * the server's author categories and the first one's authors; an author's button follows the
 * author on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SubscribeDiscoverActivityTest {

    @Test
    public void theFindButtonShowsCategoriesAndFollows() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("authors", new JSONObject().put("id", "a6").put("name", "Chef Chen").put("tag", "Cooking"));
        server.store().put("authors", new JSONObject().put("id", "a7").put("name", "Pilot Pam").put("tag", "Travel"));
        try {
            HomeActivity home = HaokanStart.home();
            View tab = HaokanStart.signIn(home, t -> shown(t, R.id.tv_follow) != null);
            shown(tab, R.id.tv_follow).performClick();
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(SubscribeMyListActivity.class.getName(), open.getComponent().getClassName());
            SubscribeMyListActivity list = Robolectric.buildActivity(SubscribeMyListActivity.class, open).setup().get();
            list.findViewById(R.id.subscribe2_list_find_author).performClick();
            Intent find = shadowOf(list).getNextStartedActivity();
            assertEquals(SubscribeDiscoverActivity.class.getName(), find.getComponent().getClassName());
            View root = Robolectric.buildActivity(SubscribeDiscoverActivity.class, find).setup().get()
                    .getWindow().getDecorView();
            assertTrue("the categories", waitFor(() -> find(root, "Travel") != null, 20_000));
            assertTrue("the first one's authors", waitFor(() -> find(root, "Chef Chen") != null, 20_000));
            // Pilot Pam's category is shown but not selected, so her name must not be found.
            assertEquals(null, find(root, "Pilot Pam"));

            // Climbs from the name's view through its parents until one contains the follow
            // layout, which is the author's row; this relies on such a row existing above the
            // name.
            View row = find(root, "Chef Chen");
            while (shown(row, R.id.subscribe_layout) == null) {
                row = (View) row.getParent();
            }
            shown(row, R.id.subscribe_layout).performClick();
            // Passes once the store holds a follow record under the author's id a6.
            assertTrue("followed", waitFor(() -> server.store().get("follows", "a6") != null, 20_000));
        } finally {
            if (UserEntity.get().isLogin()) {
                UserEntity.get().logout();
            }
            server.store().remove("follows", "a6");
            server.store().remove("authors", "a6");
            server.store().remove("authors", "a7");
        }
    }
}
