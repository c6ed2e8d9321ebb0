package com.tormelix.yhtool.ugcsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.util.TokenManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UGCSuccessData;
import com.tormelix.yhtool.ugcsource.preview.UgcPreviewFragment;
import com.tormelix.yhtool.ugcsource.publish.UgcPublishFragment;
import com.tormelix.yhtool.ugcsource.selbar.UgcSelbarFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;

import standin.elvetor.ElvetorServer;
import uhuh.ugc.shark.UgcSuccessActivity;

/**
 * The UGC editor, opened as the record screen opens it with a recorded clip: its preview, the bar
 * page and the publish page hand the edit on, and a signed-in user's 发布 sends the video with its
 * cover and title to the server; then the success page opens with the server's answer and stays,
 * showing the cover, with its share row and 完成.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class UgcEditActivityTest {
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

    /**
     * The tests run in one process, whose statics stay (ClickUtils keeps its last tap's time),
     * while Robolectric starts each test's clock anew: the clock goes on from where the last test
     * left it, as a phone's does, or the next test's taps count as too fast until it catches up.
     */
    private static long clock;

    @Before
    public void clockGoesOn() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, clock - SystemClock.uptimeMillis())));
    }

    @After
    public void keepClock() {
        clock = SystemClock.uptimeMillis();
    }

    /** The editors a test opened: each is closed after its test, so its pages hear no later test's events. */
    private final List<ActivityController<UgcEditActivity>> editors = new ArrayList<>();

    @After
    public void closeEditors() {
        for (ActivityController<UgcEditActivity> editor : editors) {
            editor.pause().stop().destroy();
        }
    }

    /** A clip on the device, with the metadata the device's media framework reports for it. */
    private static File clip(String name, String durationMs) throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(video.toPath(), new byte[20_000]);
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        return video;
    }

    /** The editor, opened with the extras UGCRecordActivity sends with its recording. */
    private UgcEditActivity editor(File video, String fragmentId) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UgcEditActivity.class);
        intent.putExtra("ugc_subtitle_newyear_style", false);
        intent.putExtra("video_raw_info", "y");
        intent.putExtra("ugc_video_path", video.getAbsolutePath());
        intent.putExtra("category_id", 3);
        intent.putExtra("category", "美食");
        intent.putExtra("fragmentId", fragmentId);
        editors.add(Robolectric.buildActivity(UgcEditActivity.class, intent).setup());
        return editors.get(editors.size() - 1).get();
    }

    /** The page of this class once the editor shows it. */
    public static <T extends ISupportFragment> T shown(UgcEditActivity editor, Class<T> page) throws InterruptedException {
        return ElvetorStart.waitFor(() -> {
            T found = editor.a(page);
            return found != null && ((androidx.fragment.app.Fragment) found).isVisible() ? found : null;
        });
    }

    /** A tap, after the editor's guard against double taps (half a second) has passed. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /** A user's tap through the window, after the editor's guard against double taps has passed. */
    private static void tapInWindow(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ElvetorStart.tap(view);
    }

    @Test
    public void aBarLabelTappedTooSoonIsChosenOnTheNextTap() throws Exception {
        assertTrue(ElvetorStart.waitFor(() -> TokenManager.getInstance().getToken() != null, 20_000));
        ElvetorStart.signIn(server, "{\"uid\":10078,\"nick_name\":\"小林\",\"phone\":\"13800000078\"}");
        server.store().put("bar_joined:uid:10078:101", "1");
        server.store().put("bar_joined:uid:10078:102", "1");
        UgcEditActivity editor = editor(clip("ugc_labels.mp4", "5000"), "1");
        UgcPreviewFragment preview = shown(editor, UgcPreviewFragment.class);
        tapInWindow(preview.tvTitleNext);
        UgcSelbarFragment selbar = shown(editor, UgcSelbarFragment.class);
        assertNotNull("the preview hands on to the bar page", selbar);
        assertTrue(ElvetorStart.waitFor(() -> selbar.labelsGroup.getChildCount() >= 2, 20_000));
        View first = selbar.labelsGroup.getChildAt(0);
        View second = selbar.labelsGroup.getChildAt(1);
        tap(first);
        // The second label is tapped too soon after the first, so that tap is dropped; the user
        // taps it once more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        second.performClick();
        tap(second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        tap(selbar.nextButton);
        UgcPublishFragment publish = shown(editor, UgcPublishFragment.class);
        assertNotNull("the bar page hands on to the publish page", publish);
        assertEquals("the label tapped again is the chosen bar",
                ((TextView) second).getText().toString(), publish.selbarNameView.getText().toString());
    }

    @Test
    public void publishSendsTheEditedVideoWithItsCover() throws Exception {
        assertTrue(ElvetorStart.waitFor(() -> TokenManager.getInstance().getToken() != null, 20_000));
        ElvetorStart.signIn(server, "{\"uid\":10077,\"nick_name\":\"小周\",\"phone\":\"13800000077\"}");
        server.store().put("bar_joined:uid:10077:101", "1");
        File video = clip("ugc_edit.mp4", "5000");
        UgcEditActivity editor = editor(video, "1");

        UgcPreviewFragment preview = shown(editor, UgcPreviewFragment.class);
        assertNotNull("a recording opens the preview", preview);
        tapInWindow(preview.tvTitleNext);
        UgcSelbarFragment selbar = shown(editor, UgcSelbarFragment.class);
        assertNotNull("the preview hands on to the bar page", selbar);
        // A bar's row tapped chooses that bar, which the publish page names.
        ViewGroup list = editor.findViewById(R.id.lv_selbar_list);
        View row = ElvetorStart.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View bar = list.getChildAt(i).findViewById(R.id.rl_selbar_all);
                if (bar != null && ElvetorStart.find(bar, "风景摄影吧") != null) {
                    return bar;
                }
            }
            return null;
        });
        tapInWindow(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        tap(selbar.nextButton);
        UgcPublishFragment publish = shown(editor, UgcPublishFragment.class);
        assertNotNull("the bar page hands on to the publish page", publish);
        assertEquals("风景摄影吧", publish.selbarNameView.getText().toString());
        tapInWindow(publish.commentEdit);
        publish.commentEdit.setText("沙坡尾的渔船归港，晚霞铺满避风坞");
        tapInWindow(publish.publishButton);

        assertTrue("the video reaches the server",
                ElvetorStart.waitFor(() -> !server.store().all("uploads").isEmpty(), 30_000));
        List<JsonObject> uploads = server.store().all("uploads");
        assertEquals(1, uploads.size());
        assertEquals("video", uploads.get(0).get("type").getAsString());
        assertEquals(video.length(), uploads.get(0).get("size").getAsLong());
        assertTrue("the cover went with it", uploads.get(0).has("cover_url"));
        Intent success = ElvetorStart.started(editor, UgcSuccessActivity.class, 10_000);
        assertNotNull("the success page opens", success);
        JsonObject published = server.store().find("videos", "desc", "沙坡尾的渔船归港，晚霞铺满避风坞");
        assertNotNull("the server keeps the video with its title", published);
        assertEquals(uploads.get(0).get("cover_url").getAsString(), published.get("cover").getAsString());
        assertEquals("the page gets the server's answer", published.get("vid").getAsLong(),
                ((UGCSuccessData) success.getSerializableExtra("ugc_data")).getVid());
        UgcSuccessActivity page = Robolectric.buildActivity(UgcSuccessActivity.class, success).setup().get();
        assertFalse("and stays", page.isFinishing());
        ImageView cover = page.findViewById(R.id.ugc_success_cover_img);
        assertTrue("with the video's cover", ElvetorStart.waitFor(() -> cover.getDrawable() != null, 10_000));
        // Its share row and 完成 take taps: WeChat is not on this phone, so 微信 says so.
        View decor = page.getWindow().getDecorView();
        ElvetorStart.tap(ElvetorStart.find(decor, "微信"));
        assertEquals("请安装微信", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ElvetorStart.tap(ElvetorStart.find(decor, "完成"));
        assertTrue("完成 closes the page", page.isFinishing());
    }
}
