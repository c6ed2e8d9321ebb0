/*
 * Runs the main screen against a local ElvetorServer in a phone-sized configuration and drives a
 * feed video's info fragment through its share panel, like button and voice comment list. It
 * checks the clipboard, the server's stored records and the drawn colours. Each test seeds the
 * server's store first, then opens the main screen and finds the resumed VideoInfoFragment with
 * shown(). The second test replaces the contents of the videos list with a single video and
 * empties that list again at the end.
 */
package com.lorvidor.elvetor.ui.feed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.PopupWindow;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.android.chocliz.crazyaudio.CrazyAudioListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.elvetor.ElvetorServer;

/**
 * A home feed video's share button opens the share panel, whose share row copies the video's link and counts the share;
 * its like button, tapped through the window on a phone's screen beside the video's three voice comments, counts a like
 * on the server, and the button shows its picture again once the like's animation ends. The voice comments' count
 * starts inside the screen's edge and their durations read on their bubbles. Saving a video whose file is gone from
 * the server ends with the failure message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoInfoFragmentTest {
    /**
     * Started once for the class; both tests seed its store before opening the main screen.
     */
    private static ElvetorServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ElvetorServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void shareButtonOpensThePanelAndCopiesTheServersShareLink() throws Exception {
        // Three voice comments on the feed's first video (70001, where a new device's feed starts).
        for (int i = 1; i <= 3; i++) {
            // Concatenation gives comment ids 90601 to 90603 and uids 10001 to 10003, each six
            // seconds long and tied to vid 70001.
            server.store().add("audio_comments", JsonParser.parseString("{\"comment_id\":9060" + i + ",\"cid\":70001,\"vid\":70001,"
                    + "\"uid\":1000" + i + ",\"nick_name\":\"木木\",\"duration\":6,\"md5\":\"5f0c\",\"audio_url\":\"\"}").getAsJsonObject());
        }
        // The clip downloader's service (its library's manifest declares it on a phone) answers the
        // player's binding with its own binder.
        Intent downloader = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        // Robolectric answers a later bindService call for an intent equal to this one with this
        // component and with the binder that the built service returns from onBind.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(downloader,
                downloader.getComponent(), Robolectric.buildService(FileDownloadService.SeparateProcessService.class, downloader)
                        .create().get().onBind(downloader));
        FourFeedActivity main = ElvetorStart.mainScreen();
        // Waits until shown() finds a resumed info fragment with a view; a null result fails the
        // next assertion.
        VideoInfoFragment info = ElvetorStart.waitFor(() -> shown(main.getSupportFragmentManager()));
        assertNotNull("a feed video shows its buttons", info);

        info.getView().findViewById(R.id.share).performClick();
        // Only the most recent popup that is also showing counts; returning null keeps the wait
        // going.
        PopupWindow panel = ElvetorStart.waitFor(() -> {
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return latest != null && latest.isShowing() ? latest : null;
        });
        assertNotNull("the share panel opens", panel);

        ElvetorStart.click(panel.getContentView(), "分享");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue("a link is copied", ElvetorStart.waitFor(clipboard::hasPrimaryClip, 20_000));
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The pattern pins the host, the share path and a five-digit vid starting with 700,
        // followed by an ampersand and further parameters.
        assertTrue("the link to the server's share page of a feed video: " + link,
                link.matches("http://127\\.0\\.0\\.1/share/video\\?vid=700\\d\\d&.*"));
        String vid = link.substring(link.indexOf("vid=") + 4, link.indexOf('&'));
        // The share counts as recorded once the stored video with that vid has a share_num field
        // at all; its value is not checked.
        assertTrue("the server counts the share", ElvetorStart.waitFor(() ->
                server.store().find("videos", "vid", vid).has("share_num"), 10_000));

        CrazyAudioListView voices = info.getParentFragment().getView().findViewById(R.id.audio_list);
        assertTrue("the video lists its three voice comments", ElvetorStart.waitFor(() -> voices.getItemCount() == 4, 20_000));
        int[] at = new int[2];
        voices.findViewById(R.id.tv_audio_count).getLocationOnScreen(at);
        // An x of zero or less would mean the count starts at or past the left edge of the screen.
        assertTrue("the count starts inside the screen's edge", at[0] > 0);
        android.widget.TextView time = voices.findViewById(R.id.choc_audio_bubble_time);
        // The bubble's colour is sampled at its bitmap's top-left pixel, and 4.5 is the contrast
        // ratio that the WCAG guidelines ask of normal text.
        int bubble = ((BitmapDrawable) voices.findViewById(R.id.choc_audio_bubble_bg).getBackground()).getBitmap().getPixel(0, 0);
        assertTrue("a duration reads on its bubble", ColorUtils.calculateContrast(time.getCurrentTextColor(), bubble) >= 4.5);
        ElvetorStart.tap(info.getView().findViewById(R.id.like));
        // No vid is named here: any stored video whose favorite_num equals 1 passes.
        assertTrue("the server counts the like", ElvetorStart.waitFor(() -> server.store().all("videos").stream()
                .anyMatch(video -> video.get("favorite_num").getAsInt() == 1), 10_000));
        android.widget.TextView like = info.getView().findViewById(R.id.like);
        // Index 1 of getCompoundDrawables is the drawable above the text; an alpha of 255 means it
        // is drawn fully opaque.
        assertTrue("once its animation ends the liked button shows its picture again", ElvetorStart.waitFor(() ->
                like.getCompoundDrawables()[1] != null && like.getCompoundDrawables()[1].getAlpha() == 255, 10_000));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a sandbox of its own: the program starts once per sandbox
    public void savingAVideoWhoseFileIsGoneEndsWithTheFailureMessage() throws Exception {
        // A phone whose storage is mounted and may be written to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The feed holds one video, whose file the server no longer has.
        List<JsonObject> videos = server.store().all("videos");
        videos.clear();
        JsonObject video = JsonParser.parseString("{\"vid\":70101,\"s_vid\":\"70101\",\"desc\":\"古城的雨\",\"author_id\":10009,"
                + "\"nick_name\":\"\",\"icon\":\"\",\"cover\":\"\",\"width\":720,\"height\":1280,\"duration\":15,"
                + "\"category_id\":1,\"category\":\"风景\",\"comment_num\":0,\"favorite_num\":0,\"status\":1}").getAsJsonObject();
        // Built from the running server's own base URL, so the video's file is asked for at the
        // gone/70101.mp4 path of that server.
        video.addProperty("play_url", server.baseUrl() + "gone/70101.mp4");
        videos.add(video);
        try {
            FourFeedActivity main = ElvetorStart.mainScreen();
            VideoInfoFragment info = ElvetorStart.waitFor(() -> shown(main.getSupportFragmentManager()));
            assertNotNull("the video shows its buttons", info);
            info.getView().findViewById(R.id.share).performClick();
            PopupWindow panel = ElvetorStart.waitFor(() -> {
                PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return latest != null && latest.isShowing() ? latest : null;
            });
            assertNotNull("the share panel opens", panel);

            ElvetorStart.click(panel.getContentView(), "保存到相册");
            // Waits up to 30 s for the latest toast to read 视频保存失败，请重试; an earlier toast with
            // other text does not count.
            assertTrue("the save ends with its failure message", ElvetorStart.waitFor(() ->
                    "视频保存失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        } finally {
            // Runs whether or not an assertion failed, leaving the videos list empty after this
            // test.
            videos.clear();
        }
    }

    /**
     * Depth-first over the manager's fragments and each one's child manager; returns the first
     * VideoInfoFragment that has a view and is resumed, or null if none is found.
     */
    private static VideoInfoFragment shown(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof VideoInfoFragment && fragment.getView() != null && fragment.isResumed()) {
                return (VideoInfoFragment) fragment;
            }
            VideoInfoFragment inner = shown(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
