/*
 * Puts a video through the real download manager against a file served by HaokanServer and waits
 * for it to finish. It then opens the download page from the third tab's entry and checks that the
 * video is listed under today's section. The menu entry and the media file are removed in finally,
 * so later tests that share the store do not see them.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.google.android.material.tabs.TabLayout;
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
 * My downloads (job H7): a video given to the download manager (as a video's download button
 * does) is fetched from the server, then listed by the my tab's download entry, under today's
 * section.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PersonalCenterDownloadActivityTest {

    @Test
    public void downloadEntryListsTheDownloadedVideo() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("ucenter_menu", new JSONObject().put("id", "download").put("main_title", "我的下载")
                .put("scheme", "baidulazymelon://my/download"));
        // The media id matches the end of the video_src path set below.
        server.store().put("media", new JSONObject().put("id", "d1.mp4").put("body", "a short video"));
        try {
            HomeActivity home = HaokanStart.home();
            // url is the key findCachedInfo is later searched by, and video_src is the address the
            // file comes from.
            VideoEntity video = new VideoEntity();
            video.url = "d1";
            video.title = "Kept for the train";
            video.video_src = server.baseUrl() + "media/d1.mp4";
            DownloadManager2.getInstance().addVideoTask(video);
            // Polls for up to 40 000 ms until a cached record exists under key d1 and its state
            // reads 4; the tab is opened only after that.
            assertTrue("the file is fetched", HaokanStart.waitFor(() -> {
                DownLoadInfo info = DownloadManager2.getInstance().findCachedInfo("d1", true);
                return info != null && info.getDownLoadState() == 4;
            }, 40_000));
            ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
            View tab = home.getWindow().getDecorView();
            assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(tab, "我的下载") != null, 20_000));
            HaokanStart.click(tab, "我的下载");
            Intent intent = shadowOf(home).getNextStartedActivity();
            // The entry's scheme must resolve to the download page itself.
            assertEquals(PersonalCenterDownloadActivity.class.getName(), intent.getComponent().getClassName());

            PersonalCenterDownloadActivity page = Robolectric.buildActivity(PersonalCenterDownloadActivity.class, intent)
                    .setup().get();
            View root = page.getWindow().getDecorView();
            // The title polled here is the one set on the entity before the download started.
            assertTrue("the download shows", HaokanStart.waitFor(() -> HaokanStart.find(root, "Kept for the train") != null, 30_000));
            // The download finished during this test, so its section header must be 今天.
            assertNotNull(HaokanStart.find(root, "今天"));
        } finally {
            // Only the menu entry and the media file are removed; the download manager's own
            // record is left as it is.
            server.store().remove("ucenter_menu", "download");
            server.store().remove("media", "d1.mp4");
        }
    }
}
