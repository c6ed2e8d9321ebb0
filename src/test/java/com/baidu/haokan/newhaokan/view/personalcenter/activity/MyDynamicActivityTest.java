/*
 * Each test seeds the server's shared store with a menu entry and one posted record. It then opens
 * the home screen, selects the third tab, taps the entry and builds the dynamics page from the
 * intent the tap started. Robolectric never launches a started activity itself, so each hop reads
 * the next recorded intent and builds that activity by hand. The first test follows a tap on the
 * post through to the video page; the second only checks how a title with a mention target
 * renders.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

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
 * My dynamics (job H7): the my tab's dynamics entry lists what the user posted; tapping a
 * post's author row opens its video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyDynamicActivityTest {

    /**
     * Covers two hops: the menu entry must start MyDynamicActivity, and a tap on the post's author
     * text must start the video page with the post's vid as the "vid" extra.
     */
    @Test
    public void dynamicsListAndOpen() throws Exception {
        HaokanServer server = HaokanServer.get();
        // The entry's main_title is the text the tab is searched and tapped by; the scheme is what
        // the tap follows.
        server.store().put("ucenter_menu", new JSONObject().put("id", "dyn").put("main_title", "我的动态")
                .put("scheme", "baidulazymelon://my/dynamic"));
        // The vid v42 set here is the value the video intent's extra must carry at the end, and
        // source_name is the text the tap lands on.
        server.store().put("dynamic", new JSONObject().put("id", "d1").put("tplName", "subscribe")
                .put("content", new JSONObject().put("vid", "v42").put("title", "Harbour at dawn")
                        .put("source_name", "Sailor Wu").put("duration", "75")));
        HomeActivity home = HaokanStart.home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        // The menu only appears after the tab is selected, so its title is polled for, up to 20
        // 000 ms, before it is tapped.
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(tab, "我的动态") != null, 20_000));
        HaokanStart.click(tab, "我的动态");
        // getNextStartedActivity returns the oldest intent the home screen started and removes it
        // from the queue.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyDynamicActivity.class.getName(), intent.getComponent().getClassName());

        // setup() takes the page through create, start and resume, so it is live when its list is
        // polled.
        MyDynamicActivity page = Robolectric.buildActivity(MyDynamicActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue("the post shows", HaokanStart.waitFor(() -> HaokanStart.find(root, "Sailor Wu") != null, 20_000));
        HaokanStart.click(root, "Sailor Wu");
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // The extra is compared as a string; a missing extra would return null and fail here.
        assertEquals("v42", video.getStringExtra("vid"));
    }

    /**
     * The title ends in a mention whose text contains a closing parenthesis, and a target entry
     * names that same text; the test passes only if the whole title, mention included, is found as
     * shown text.
     */
    @Test
    public void aPostThatMentionsANameWithAParenthesisShows() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("ucenter_menu", new JSONObject().put("id", "dyn").put("main_title", "我的动态")
                .put("scheme", "baidulazymelon://my/dynamic"));
        server.store().put("dynamic", new JSONObject().put("id", "d1").put("tplName", "subscribe")
                .put("content", new JSONObject().put("vid", "v42").put("title", "Harbour at dawn with @Wu :)")
                        .put("target", new JSONArray().put(new JSONObject().put("key", "@Wu :)").put("uk", "u7")))
                        .put("source_name", "Sailor Wu").put("duration", "75")));
        HomeActivity home = HaokanStart.home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(tab, "我的动态") != null, 20_000));
        HaokanStart.click(tab, "我的动态");
        Intent intent = shadowOf(home).getNextStartedActivity();

        MyDynamicActivity page = Robolectric.buildActivity(MyDynamicActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // The post's author is not checked here; the page counts as loaded once the full title
        // text is found.
        assertTrue("the post's title shows", HaokanStart.waitFor(
                () -> HaokanStart.find(root, "Harbour at dawn with @Wu :)") != null, 20_000));
    }
}
