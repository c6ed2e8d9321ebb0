package com.baidu.haokan.app.feature.video.detail;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.widget.likebutton.LikeButtonTest;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.haokan.HaokanServer;

/**
 * The video detail page (job H3): from the index feed, a card's tap opens the detail page in the
 * home (event 10015), which plays the video, asks the server for the video's detail and shows its
 * related videos; back leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoDetailFragmentTest {

    @Test
    public void feedCardOpensDetailWithRelatedVideos() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("feed", LikeButtonTest.video(server, "v1", "Video A").put("channel", "recommend"));
        server.store().put("related", LikeButtonTest.video(server, "v2", "Related B").put("id", "rel1").put("of", "v1"));
        try {
            HomeActivity home = HaokanStart.detailOf("Video A");
            assertTrue("it plays the video", waitFor(() -> home.getHkVideoView().isPlayingVid("v1"), 20_000));
            assertTrue("it asks for the video's detail", waitFor(() -> server.requests().stream()
                    .anyMatch(r -> r.path.equals("video/v1/detail") && "v1".equals(r.find("vid"))), 20_000));
            assertTrue("the related list shows",
                    waitFor(() -> find(home.mVideoDetailFragment.getView(), "Related B") != null, 20_000));
            assertNull("a good detail shows no error", HaokanStart.shown(home.mVideoDetailFragment.getView(), R.id.errorview));
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // no panel was opened
            assertTrue("back leaves the page", waitFor(() -> !home.mVideoDetailFragment.isShowing(), 10_000));
        } finally {
            server.store().remove("feed", "v1");
            server.store().remove("related", "rel1");
        }
    }

    /**
     * Through the window on the detail page: 下载 among the operation items (a like button lay over
     * each) asks, off wifi, whether to go on, and 继续下载 fetches the video, which a second 下载
     * then finds fetched; the player's back (a picture now) leaves the page; 评论 in the bottom bar
     * opens the comment input.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen
    public void downloadOnTheDetailDownloadsAndItsBackLeaves() throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONObject video = LikeButtonTest.video(server, "v1", "Video A").put("channel", "recommend");
        video.getJSONObject("content").put("video_src", server.baseUrl() + "media/v1.mp4")
                .put("praise_hot_info", new JSONObject().put("info_operation", new JSONArray()
                        .put(new JSONObject().put("id", 3).put("title", "下载"))
                        .put(new JSONObject().put("id", 4).put("title", "赞"))));
        server.store().put("feed", video);
        server.store().put("media", new JSONObject().put("id", "v1.mp4").put("body", "a short video"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        HomeActivity home = HaokanStart.detailOf("Video A");
        View detail = home.mVideoDetailFragment.getView();
        assertTrue(waitFor(() -> find(detail, "下载") != null, 20_000));
        View item = find(detail, "下载");
        while (!(item.getParent() instanceof VideoDetailInfoOperationView)) {
            item = (View) item.getParent();
        }
        HaokanStart.tap(item);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("off wifi 下载 asks whether to go on", ask != null && ask.isShowing());
        HaokanStart.tap(find(ask.getWindow().getDecorView(), "继续下载"));
        assertTrue("the video is fetched", waitFor(() -> {
            DownLoadInfo info = DownloadManager2.getInstance().findCachedInfo("u_v1", true);
            return info != null && info.getDownLoadState() == 4;
        }, 30_000));
        // A second 下载 (the video's url u_v1 is not its vid) answers 已下载 at once.
        HaokanStart.tap(item);
        assertTrue("a fetched video is not asked for again", ShadowDialog.getLatestDialog() == ask);
        assertTrue(ShadowToast.showedCustomToast("已下载", R.id.toast_text));

        // 评论 in the bottom bar opens the comment input; back closes it.
        View comment = HaokanStart.shown(detail.getRootView(), R.id.detail_bottom_comment);
        float dp = comment.getResources().getDisplayMetrics().density;
        assertTrue("评论 is as large as a button", comment.getWidth() >= 36 * dp && comment.getHeight() >= 36 * dp);
        HaokanStart.tap(comment);
        Dialog input = home.mVideoDetailFragment.addCommentView.inputDialog.getDialog();
        assertTrue("评论 opens the input", input != null && input.isShowing());
        input.onBackPressed();
        HaokanStart.waitFor(() -> !input.isShowing(), 5_000);

        HaokanStart.tap(HaokanStart.shown(detail.getRootView(), R.id.video_back_btn_detail));
        assertTrue("back leaves the page", waitFor(() -> !home.mVideoDetailFragment.isShowing(), 10_000));
    }
}
