/*
 * Runs the mini video detail page end to end against HaokanServer, seeding what the app will fetch
 * by putting records in the server's store. The first test seeds six mini videos, their posters,
 * an apk file and a detail ad. It opens the player from the home's mini video channel, pages
 * through to the ad and follows the ad's button through download, install and open. The second
 * test makes the shadow media player stall and watches the player's loading layer. Both use
 * HaokanStart to open the home, click by text and poll with bounded waitFor calls, so a missing
 * state fails an assertion instead of hanging.
 */
package com.baidu.haokan.ad.detail;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.baidu.fc.sdk.ProgressDownloadButton;
import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.ad.entity.AdEntity;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.hkvideoplayer.layer2.LoadingLayer;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Base64;

import standin.haokan.HaokanServer;

/**
 * The mini video detail's ad (job H8): the mini video player (DetailActivity, from a cell of the
 * 小视频 channel) asks the ad server for its detail ad; the ad comes into the pager after the
 * videos of its first slot, and its page shows the ad's title, brand and download button, whose
 * tap starts the ad's download (a real apk: test resource ad/tea.apk, which aapt packed from
 * a manifest of com.example.tea); once fetched the button
 * reads 立即安装, and a tap on it hands the apk to the system's installer. A swipe to the next
 * page plays that page's video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdMiniVideoDetailViewTest {

    @Test
    public void thePlayerShowsItsAdAfterTheFirstVideos() throws Exception {
        HaokanServer server = HaokanServer.get();
        String base = server.baseUrl();
        // Six videos give the pager videos on both sides of the ad's slot; with the ad added the
        // adapter holds seven items.
        for (int i = 1; i <= 6; i++) {
            // Each video offers a single sd clarity whose play URL is m<i>.mp4 on the server, the
            // URL that getVideoUrl is compared against below.
            JSONObject clarity = new JSONObject().put("videoPlayUrl", base + "m" + i + ".mp4").put("key", "sd");
            server.store().put("mini", new JSONObject().put("id", "m" + i).put("channel", "haokan_feed")
                    .put("content", new JSONObject().put("id", "m" + i).put("title", "Mini " + i).put("poster_wh", 0.56)
                            .put("poster_exquisite", base + "media/m" + i + ".jpg")
                            .put("videoInfo", new JSONObject().put("vid", "m" + i).put("duration", 15)
                                    .put("multiClarity", new JSONArray().put(clarity)))
                            .put("likeInfo", new JSONObject().put("count", 3).put("text", "3"))
                            .put("authorInfo", new JSONObject().put("id", "a1").put("name", "Author one"))));
            // Each poster is a media record whose id matches the file name in the video's
            // poster_exquisite URL, media/m<i>.jpg.
            server.store().put("media", new JSONObject().put("id", "m" + i + ".jpg").put("body", "a poster"));
        }
        // The apk is read whole from the test resources; its byte count and Base64 text go into a
        // files record whose id matches the file name in the ad's download URL.
        byte[] apk = AdMiniVideoDetailViewTest.class.getResourceAsStream("/ad/tea.apk").readAllBytes();
        server.store().put("files", new JSONObject().put("id", "tea.apk").put("size", apk.length)
                .put("base64", Base64.getEncoder().encodeToString(apk)));
        // The operate block makes this a download ad. Its url is the apk above, and its
        // package_name is the package the test installs later, so the package-added broadcast
        // concerns this ad.
        server.store().put("detail_ad", new JSONObject().put("id", "ad1").put("ad", new JSONObject()
                .put("content", new JSONObject().put("id", "ad1")
                        .put("video", new JSONObject().put("url", base + "ad1.mp4").put("cover", base + "ad1.jpg").put("duration", 15))
                        .put("ad_common", new JSONObject().put("title", "Fresh Tea Shop").put("brand_name", "Tea Co"))
                        .put("operate", new JSONObject().put("type", "download").put("desc", "立即下载")
                                .put("url", base + "files/tea.apk").put("package_name", "com.example.tea")))));
        HomeActivity home = HaokanStart.home();
        View root = home.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(root, "小视频") != null, 20_000));
        HaokanStart.click(root, "小视频");
        assertTrue(waitFor(() -> find(root, "Mini 1") != null, 20_000));
        HaokanStart.click(root, "Mini 1");
        // The click only records an intent for DetailActivity; Robolectric does not launch it, so
        // the test builds the activity from that intent next.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());

        DetailActivity page = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        // Seven items means the six videos plus the ad; the null check covers the time before the
        // adapter exists.
        assertTrue("the ad comes into the pager", waitFor(() -> page.mAdapter != null && page.mAdapter.getCount() == 7, 20_000));
        // Index 3 puts the ad after the first three videos, m1 to m3, which fill positions 0 to 2.
        assertTrue(page.mAdapter.mDatas.get(3) instanceof AdEntity);
        assertTrue("the first video plays", waitFor(() -> page.mMiniVideoPlayer.isPlaying()
                && (base + "m1.mp4").equals(page.mMiniVideoPlayer.getVideoUrl()), 20_000));
        // Passing false skips the smooth scroll, so the page changes at once without animation
        // frames.
        page.mViewPager.setCurrentItem(1, false); // a swipe to the next page
        assertTrue("a swipe plays the next video", waitFor(() -> page.mMiniVideoPlayer.isPlaying()
                && (base + "m2.mp4").equals(page.mMiniVideoPlayer.getVideoUrl()), 20_000));
        for (int i = 2; i <= 3; i++) { // page on as a user swipes, one video at a time
            page.mViewPager.setCurrentItem(i, false);
        }
        // The ad's views are searched under the pager, since the ad is drawn inside one of its
        // pages.
        assertTrue("its page shows the ad", waitFor(() -> find(page.mViewPager, "Fresh Tea Shop") != null, 20_000));
        assertNotNull(find(page.mViewPager, "Tea Co"));
        // This same button object is clicked twice and its mText read in between, so each later
        // state is checked on this view.
        View button = HaokanStart.shown(page.mViewPager, R.id.ad_download_progress_btn);
        assertTrue("its download button shows", HaokanStart.onScreen(button));
        button.performClick(); // on a mobile network, the user goes on past the warning
        // The continue label is read from the app's resources, so the click matches whatever text
        // the dialog shows.
        HaokanStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.ad_button_continue));
        // The download is proven by the server having received a request for files/tea.apk, not by
        // any state on screen.
        assertTrue("a tap starts its download", waitFor(() -> server.requests().stream()
                .anyMatch(r -> r.path.equals("files/tea.apk")), 20_000));
        String install = page.getString(R.string.ad_button_install);
        // mText is the label the ProgressDownloadButton shows; it must become the install string,
        // which the class comment gives as 立即安装.
        assertTrue("fetched, it reads 立即安装", waitFor(() -> install.equals(((ProgressDownloadButton) button).mText), 20_000));
        // Draining the queued intents leaves only what the next tap starts for the following
        // getNextStartedActivity call.
        while (shadowOf(page).getNextStartedActivity() != null) {
            // the installer that the download's end opened
        }
        button.performClick();
        Intent installer = shadowOf(page).getNextStartedActivity();
        assertNotNull("立即安装 starts the installer", installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // This is the standard MIME type for Android package files, the type the system installer
        // handles.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The data must be a content URI ending in .apk, so the fetched file is handed over
        // through a content provider.
        assertTrue("the fetched apk's uri: " + installer.getData(), installer.getData().toString().matches("content://.*\\.apk"));
        PackageInfo tea = new PackageInfo(); // the installer puts the app on the device
        tea.packageName = "com.example.tea";
        tea.applicationInfo = new ApplicationInfo();
        tea.applicationInfo.packageName = "com.example.tea";
        // Registering the package with the shadow package manager makes it look installed to later
        // queries, and the broadcast tells the app's receivers that it arrived, as the system does
        // after an install.
        shadowOf(page.getPackageManager()).installPackage(tea);
        page.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.tea")));
        String openText = page.getString(R.string.ad_button_open);
        // 立即打开 is the open string; the button must switch to it once the package reads as
        // installed.
        assertTrue("installed, it reads 立即打开", waitFor(() -> openText.equals(((ProgressDownloadButton) button).mText), 20_000));
    }

    /** The mini player's loading indicator shows while its video stalls (1 s in, for 3 s) and goes when it plays on. */
    @Test
    public void theMiniPlayerShowsItsLoadingIndicatorWhileItsVideoStalls() throws Exception {
        HaokanServer server = HaokanServer.get();
        // The shadow media info gives a 15 s duration and no preparation delay, and the scheduled
        // underrun stalls playback from 1 s until 4 s.
        ShadowMediaPlayer.MediaInfo stalling = new ShadowMediaPlayer.MediaInfo(15_000, 0);
        stalling.scheduleBufferUnderrunAtOffset(1_000, 3_000);
        // The provider returns this same info for every data source, so the video stalls whatever
        // URL the player opens.
        ShadowMediaPlayer.setMediaInfoProvider(source -> stalling);
        JSONObject clarity = new JSONObject().put("videoPlayUrl", server.baseUrl() + "m1.mp4").put("key", "sd");
        // Only one mini video is seeded, with no poster, so the player opens on m1.
        server.store().put("mini", new JSONObject().put("id", "m1").put("channel", "haokan_feed")
                .put("content", new JSONObject().put("id", "m1").put("title", "Mini 1").put("poster_wh", 0.56)
                        .put("videoInfo", new JSONObject().put("vid", "m1").put("duration", 15)
                                .put("multiClarity", new JSONArray().put(clarity)))
                        .put("likeInfo", new JSONObject().put("count", 3).put("text", "3"))
                        .put("authorInfo", new JSONObject().put("id", "a1").put("name", "Author one"))));
        HomeActivity home = HaokanStart.home();
        View root = home.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(root, "小视频") != null, 20_000));
        HaokanStart.click(root, "小视频");
        assertTrue(waitFor(() -> find(root, "Mini 1") != null, 20_000));
        HaokanStart.click(root, "Mini 1");
        DetailActivity page = HaokanStart.open(home, DetailActivity.class);
        // The indicator is the progress bar of the player's first LoadingLayer; get() throws and
        // fails the test if the player has no such layer.
        View indicator = page.mMiniVideoPlayer.mLayers.stream().filter(layer -> layer instanceof LoadingLayer)
                .map(layer -> (View) ((LoadingLayer) layer).mLoadingProgressBar).findFirst().get();
        // isShown is true only when the bar and all its ancestors are visible, so a hidden layer
        // counts as not shown.
        assertTrue("it shows while the video stalls", waitFor(indicator::isShown, 20_000));
        // Both must hold at once: the bar is gone and the player is playing again, which happens
        // after the underrun ends.
        assertTrue("and goes when it plays on", waitFor(() -> !indicator.isShown() && page.mMiniVideoPlayer.isPlaying(), 20_000));
    }
}
