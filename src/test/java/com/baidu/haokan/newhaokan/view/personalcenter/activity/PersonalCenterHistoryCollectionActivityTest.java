package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.scheme.SchemeActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanRequest;
import standin.haokan.HaokanServer;

/**
 * The watch history (job H7): a video watched (its page opened from a link, which tells the server
 * it is read) is kept by the server; the my tab's history entry opens the page, which asks the
 * server for the kept videos and shows them under their day's section, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PersonalCenterHistoryCollectionActivityTest {

    @Test
    public void historyEntryShowsTheKeptVideosByDay() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("ucenter_menu", new JSONObject().put("id", "history").put("main_title", "观看历史")
                .put("scheme", "baidulazymelon://my/history"));
        long now = System.currentTimeMillis() / 1000;
        server.store().put("feed", new JSONObject().put("id", "h1").put("channel", "other").put("content", new JSONObject()
                .put("vid", "h1").put("url", "u_h1").put("title", "Seen now").put("duration", "65").put("author", "Author h1")
                .put("video_src", server.baseUrl() + "h1.mp4")));
        kept(server, "h2", "Seen last month", now - 30 * 86400);
        HomeActivity home = HaokanStart.home();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://video/details?vid=h1"))
                .setClass(RuntimeEnvironment.getApplication(), SchemeActivity.class);
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        VideoDetailActivity watched = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(scheme).getNextStartedActivity()).setup().get();
        assertTrue("the video plays", HaokanStart.waitFor(() -> watched.getHkVideoView().isPlaying(), 20_000));
        assertTrue("the server keeps it", HaokanStart.waitFor(() -> server.store().get("history", "h1") != null, 20_000));
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(tab, "观看历史") != null, 20_000));
        HaokanStart.click(tab, "观看历史");
        Intent intent = shadowOf(home).getNextStartedActivity();

        PersonalCenterHistoryCollectionActivity page = Robolectric.buildActivity(
                PersonalCenterHistoryCollectionActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue("the kept videos show", HaokanStart.waitFor(() -> HaokanStart.find(root, "Seen last month") != null, 20_000));
        assertNotNull(HaokanStart.find(root, "Seen now"));
        assertNotNull(HaokanStart.find(root, "今天"));
        assertNotNull(HaokanStart.find(root, "更早"));
        HaokanRequest asked = HaokanStart.asked("video/v1/collect_record");
        assertEquals("1", asked.find("type"));
    }

    private static void kept(HaokanServer server, String vid, String title, long time) throws Exception {
        JSONObject content = new JSONObject().put("vid", vid).put("title", title).put("duration", "65")
                .put("author", "Author " + vid);
        server.store().put("history", new JSONObject().put("id", vid).put("time", time).put("content", content));
    }
}
