/*
 * Checks the publish screen against the local server in three tests. clip writes a zero-filled
 * file and registers Robolectric media metadata for its path. publishScreen opens
 * UGCPublishActivity with the extras the editor's publish step sends, and tap sends a down then an
 * up touch. A 5000 ms clip sent with 发布 must reach the server's uploads once, with cover, size and
 * non-empty data, then finish with a toast. A 1999 ms clip must be refused with a toast and no new
 * upload, and a screen without a video path must toast and finish at once.
 */
package com.lorvidor.elvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.util.TokenManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import standin.elvetor.ElvetorServer;

/**
 * UGC publish: the video the user made opens the publish screen (with the extras the editor's
 * publish step sends); a tap on 发布 sends the video with its cover to the server, which keeps
 * them, and the screen says so and closes. A clip outside 2-300 s is refused before any upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UGCPublishActivityTest {
    /**
     * Shared by the three tests, so uploads from one stay in the store; the short-clip test
     * therefore counts before and after instead of expecting none.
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

    /** A clip on the device, with the metadata the device's media framework reports for it. */
    private static File clip(String name, String durationMs) throws Exception {
        // The content is 20 000 zero bytes; what the screen reads as duration, width and height
        // comes from the metadata registered below for this path, so each test uses its own file
        // name.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(video.toPath(), new byte[20_000]);
        // The duration is a string in milliseconds: "5000" is 5 s, inside 2–300 s, and "1999"
        // falls 1 ms short of 2 s.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        return video;
    }

    /** The publish screen, opened as the editor's publish step opens it. */
    private static UGCPublishActivity publishScreen(File video) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UGCPublishActivity.class);
        intent.putExtra("ugc_video_path", video.getAbsolutePath());
        // category_id 3 and category 美食; the title must then read 发布到【美食】.
        intent.putExtra("category_id", 3);
        intent.putExtra("category", "美食");
        return Robolectric.buildActivity(UGCPublishActivity.class, intent).setup().get();
    }

    /**
     * A full press, DOWN then UP 50 ms later at (1,1), so the view's touch handling runs rather
     * than a direct click call.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void publishSendsTheVideoWithItsCoverAndCloses() throws Exception {
        // The app asks for its request token at its start (the channel's first call).
        assertTrue(ElvetorStart.waitFor(() -> TokenManager.getInstance().getToken() != null, 20_000));
        // 5000 ms, within the accepted range, so this clip should be uploaded.
        File video = clip("ugc_clip.mp4", "5000");
        UGCPublishActivity publish = publishScreen(video);
        assertEquals("发布到【美食】",
                ((TextView) publish.findViewById(R.id.ugc_publish_category_title)).getText().toString());

        tap(publish.findViewById(R.id.ugc_publish_send));
        // Up to 30 s, since the upload goes over real threads to the local server.
        assertTrue("the screen closes after the upload", ElvetorStart.waitFor(publish::isFinishing, 30_000));

        List<JsonObject> uploads = server.store().all("uploads");
        // Exactly one: this is the only test of the three whose clip is accepted.
        assertEquals(1, uploads.size());
        JsonObject upload = uploads.get(0);
        assertEquals("video", upload.get("type").getAsString());
        assertEquals(video.length(), upload.get("size").getAsLong());
        // The stored url is a file URI on the server's side; a file of the clip's size there shows
        // the whole video arrived.
        assertEquals(video.length(), Files.size(Paths.get(new java.net.URI(upload.get("url").getAsString()))));
        assertTrue("the cover went with it", upload.has("cover_url"));
        // Only non-emptiness is checked; the data's content is not read.
        assertFalse("the video's details went with it (encrypted)", upload.get("data").getAsString().isEmpty());
        assertTrue("上传成功", ShadowToast.showedToast("上传成功"));
    }

    @Test
    public void aClipShorterThanTwoSecondsIsNotUploaded() throws Exception {
        File video = clip("ugc_short.mp4", "1999");
        UGCPublishActivity publish = publishScreen(video);
        // Counted first, since a test that ran earlier may already have uploaded.
        int before = server.store().all("uploads").size();

        tap(publish.findViewById(R.id.ugc_publish_send));
        // 2 s is enough: the refusal comes before any call to the server.
        assertTrue("视频时长不符合要求", ElvetorStart.waitFor(() -> ShadowToast.showedToast("视频时长不符合要求"), 2_000));
        // The screen stays open after the refusal.
        assertFalse(publish.isFinishing());
        assertEquals(before, server.store().all("uploads").size());
    }

    @Test
    public void aPublishScreenWithoutAVideoSaysSoAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCPublishActivity.class);
        // No ugc_video_path extra at all; setup alone must toast and finish, without a tap.
        intent.putExtra("category_id", 3);
        UGCPublishActivity publish = Robolectric.buildActivity(UGCPublishActivity.class, intent).setup().get();
        assertTrue("视频地址错误", ShadowToast.showedToast("视频地址错误"));
        assertTrue(publish.isFinishing());
    }
}
