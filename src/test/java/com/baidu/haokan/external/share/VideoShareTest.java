package com.baidu.haokan.external.share;

import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.PopupWindow;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.widget.likebutton.LikeButtonTest;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.haokan.HaokanServer;

/**
 * A video shares (job H9): the detail page's share button opens the share panel with the video's
 * share link; a share to WeChat goes to the WeChat SDK, which finds no WeChat on this device; copy
 * link puts the share link on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoShareTest {

    @Test
    public void theDetailPageSharesItsVideo() throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONObject video = LikeButtonTest.video(server, "v1", "Video A").put("channel", "recommend");
        video.getJSONObject("content").put("yummy_share", new JSONObject().put("url", server.baseUrl() + "s/v1")
                .put("title", "Video A"));
        server.store().put("feed", video);
        try {
            HomeActivity home = HaokanStart.detailOf("Video A");
            assertTrue("the detail page shows its share button",
                    waitFor(() -> shown(home.mVideoDetailFragment.getView(), R.id.detail_bottom_share) != null, 20_000));
            shown(home.mVideoDetailFragment.getView(), R.id.detail_bottom_share).performClick();

            PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull("the share panel opens", panel);
            panel.getContentView().findViewById(R.id.weixin_container).performClick();
            String notInstalled = home.getString(R.string.not_installed_weixin);
            assertTrue("no WeChat on this device: the share says so", waitFor(
                    () -> ShadowToast.showedCustomToast(notInstalled, R.id.toast_text), 30_000));

            shown(home.mVideoDetailFragment.getView(), R.id.detail_bottom_share).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.copy_container).performClick();
            ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
            assertTrue("copy link copies the share link", waitFor(() -> clipboard.hasPrimaryClip()
                    && (server.baseUrl() + "s/v1").contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()), 10_000));
        } finally {
            server.store().remove("feed", "v1");
        }
    }
}
