/*
 * Checks that a downloaded video plays full screen from its local file. The test seeds a
 * personal-centre menu entry and a media file, then queues a download through DownloadManager2 and
 * waits until the cached info reports state 4. It opens the menu's downloads page from the home
 * tab, taps the video's row and builds FullScreenActivity from the started intent. Finally it
 * checks that the player plays the local path.
 */
package com.baidu.haokan.app.feature.video;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.newhaokan.view.personalcenter.activity.PersonalCenterDownloadActivity;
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
 * The full-screen player (job H3): a downloaded video's row in my downloads opens the full-screen
 * page, which plays the downloaded file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FullScreenActivityTest {

    @Test
    public void aDownloadedVideoPlaysFullScreen() throws Exception {
        HaokanServer server = HaokanServer.get();
        // The menu entry gives the personal-centre tab a 我的下载 row whose scheme opens the downloads
        // page.
        server.store().put("ucenter_menu", new JSONObject().put("id", "download").put("main_title", "我的下载")
                .put("scheme", "baidulazymelon://my/download"));
        // The server returns this body for media/d2.mp4, the download source set below.
        server.store().put("media", new JSONObject().put("id", "d2.mp4").put("body", "a short video"));
        try {
            HomeActivity home = HaokanStart.home();
            VideoEntity video = new VideoEntity();
            // url "d2" is the key that findCachedInfo looks the task up by.
            video.url = "d2";
            video.title = "Seen on the plane";
            video.video_src = server.baseUrl() + "media/d2.mp4";
            DownloadManager2.getInstance().addVideoTask(video);
            DownLoadInfo[] info = new DownLoadInfo[1];
            // The assignment inside the lambda keeps the info for the final path check; the wait
            // ends only when the info exists and its state is 4.
            assertTrue("the file is fetched", waitFor(() -> (info[0] = DownloadManager2.getInstance()
                    .findCachedInfo("d2", true)) != null && info[0].getDownLoadState() == 4, 40_000));
            ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
            View tab = home.getWindow().getDecorView();
            assertTrue(waitFor(() -> find(tab, "我的下载") != null, 20_000));
            HaokanStart.click(tab, "我的下载");
            PersonalCenterDownloadActivity downloads = Robolectric.buildActivity(PersonalCenterDownloadActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            View root = downloads.getWindow().getDecorView();
            assertTrue(waitFor(() -> find(root, "Seen on the plane") != null, 30_000));

            HaokanStart.click(root, "Seen on the plane");
            Intent open = shadowOf(downloads).getNextStartedActivity();
            assertEquals(FullScreenActivity.class.getName(), open.getComponent().getClassName());
            FullScreenActivity page = Robolectric.buildActivity(FullScreenActivity.class, open).setup().get();
            assertTrue("it plays", waitFor(() -> page.mLocalVideoPlayer != null && page.mLocalVideoPlayer.isPlaying(), 20_000));
            // Equality with the cached local path, rather than the server URL given as video_src,
            // shows that the downloaded file is what plays.
            assertEquals(info[0].getLocalPath(), page.mLocalVideoPlayer.getVideoEntity().video_src);
        } finally {
            server.store().remove("ucenter_menu", "download");
            server.store().remove("media", "d2.mp4");
        }
    }
}
