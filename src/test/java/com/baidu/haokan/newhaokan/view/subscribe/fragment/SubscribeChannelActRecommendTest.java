package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import static com.baidu.haokan.HaokanStart.click;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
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
 * empty and shows recommended authors instead; a row's follow button follows that author.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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
            row.findViewById(R.id.subscribe_rec_follow).performClick();
            assertTrue("followed", waitFor(() -> server.store().get("follows", "a1") != null, 20_000));
        } finally {
            server.store().remove("follows", "a1");
        }
    }
}
