package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import static com.baidu.haokan.HaokanStart.click;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The 关注 page for a user who follows nobody (job H7): SubscribeChannelAct finds the followed list
 * empty and shows recommended authors instead; a tap through the window on a row's follow button
 * follows that author. On a phone's screen the page's top lies under the home's top bar, so the page
 * holds no search box of its own there (the search header belongs in the top bar).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class SubscribeChannelActRecommendTest {

    @Test
    public void noFollowsShowsRecommendedAuthorsToFollow() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("authors", new JSONObject().put("id", "a1").put("name", "Chef Li"));
        try {
            View root = HaokanStart.home().getWindow().getDecorView();
            View bar = root.findViewById(R.id.home_tab_layout);
            assertTrue("the bottom bar shows", waitFor(() -> find(bar, "关注") != null, 20_000));
            click(bar, "关注");
            assertTrue("the recommended author shows", waitFor(() -> find(root, "Chef Li") != null, 30_000));
            View row = find(root, "Chef Li");
            while (row.findViewById(R.id.subscribe_rec_follow) == null) {
                row = (View) row.getParent();
            }
            assertNull("no search box under the top bar", HaokanStart.shown(root.findViewById(R.id.dynamic_home_veiwpager), R.id.feed_search_root));
            HaokanStart.tap(row.findViewById(R.id.subscribe_rec_follow));
            assertTrue("followed", waitFor(() -> server.store().get("follows", "a1") != null, 20_000));
        } finally {
            server.store().remove("follows", "a1");
        }
    }
}
