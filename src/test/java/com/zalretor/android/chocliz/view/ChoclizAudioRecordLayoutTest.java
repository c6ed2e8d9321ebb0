/*
 * Checks voice comments on the home feed's playing video. It seeds one existing comment on the
 * server and an account whose server-side nick differs from the local login's. It also wires the
 * clip downloader's service so the player can bind to it. The test waits for the video's count and
 * list to show the seeded comment. It then holds the record bar, checks the recording pop's
 * position, and releases. Last, it expects the server to store the new clip, the count to rise,
 * and the list to show the new item under the server-side nick.
 */
package com.zalretor.android.chocliz.view;

import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.ui.feed.VideoFragment;
import com.lorvidor.elvetor.ui.feed.VideoFragmentTest;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.android.chocliz.crazyaudio.CrazyAudioListView;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.foundation.ticket.TicketManager;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/**
 * The home feed's playing video lists its voice comments; the signed-in user holds its record button
 * (its tip shown) for 2.5 s, while the recording pop shows over the video, and lets go; the clip
 * reaches the server as a voice comment on that video, and the video counts and lists it as the
 * user's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChoclizAudioRecordLayoutTest {
    /**
     * Shared by all tests in the class; started once before them and stopped after them.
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
    public void holdingTheHomeVideosRecordButtonSendsAVoiceComment() throws Exception {
        AccountUtils.saveLogin(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"uid\":20001,\"nick_name\":\"小雨\",\"phone\":\"13800000000\"}", LoginRsp.class));
        JsonObject account = new JsonObject();
        account.addProperty("uid", "20001");
        // The server's nick 雨点 differs from the local login's 小雨. The final check expects 雨点, so
        // the new list item must carry the server's name.
        account.addProperty("nick_name", "雨点");
        server.store().add("accounts", account);
        server.store().put("session:" + TicketManager.get().fetchToken().getToken(), "20001");
        // A voice comment another user left on the feed's first video.
        server.store().add("audio_comments", new Gson().fromJson("{\"comment_id\":90501,\"cid\":70001,\"vid\":70001,"
                + "\"uid\":10004,\"nick_name\":\"木木\",\"duration\":6,\"md5\":\"5f0c\",\"audio_url\":\"\",\"add_time\":1700000000}",
                JsonObject.class));
        // Grants the microphone permission so the hold on the record bar can start recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The clip downloader's service (its library's manifest declares it on a phone) answers the
        // player's binding with its own binder.
        Intent downloader = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        // The service is created once and its onBind result is registered for this intent. Any
        // bindService with that intent then receives that binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(downloader,
                downloader.getComponent(), Robolectric.buildService(FileDownloadService.SeparateProcessService.class, downloader)
                        .create().get().onBind(downloader));
        FourFeedActivity main = ElvetorStart.mainScreen();
        // Retries until a playing video fragment can be found in the main screen's fragment
        // manager.
        VideoFragment video = waitFor(() -> VideoFragmentTest.playing(main.getSupportFragmentManager()));
        assertNotNull("the home feed plays a video", video);
        TextView count = video.getView().findViewById(R.id.tv_audio_count);
        // The text must read exactly "1条语音评论", matching the one seeded comment. The label must be
        // visible and comment 90501 must be in the list; the check polls up to 20 000 ms.
        assertTrue("the video lists its voice comment", waitFor(() -> "1条语音评论".contentEquals(count.getText())
                && count.getVisibility() == View.VISIBLE && listed(video, 90501), 20_000));
        View record = video.getView().findViewById(R.id.chocliz_audio_record_layout).findViewById(R.id.audio_record);
        TextView tip = record.findViewById(R.id.text);
        // The tip must be laid out with a positive height. getGlobalVisibleRect must also return
        // true, meaning some part of it is visible in the window.
        assertTrue("the record bar shows its tip on the video", "按住评论".contentEquals(tip.getText())
                && tip.getHeight() > 0 && tip.getGlobalVisibleRect(new Rect()));
        // The vid is read from the fragment's video_data argument, so the server check matches
        // whichever video is actually shown.
        long vid = ((VideoData) video.getArguments().getParcelable("video_data")).getVid();

        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The pop is looked up only after three seconds of holding. Its parent's bottom must lie
        // above the record bar's top.
        View pop = video.getView().findViewById(R.id.feed_audio_record_mic);
        assertTrue("the recording pop shows over the video, above its bar", pop != null && pop.isShown()
                && ((View) pop.getParent()).getBottom() < record.getTop());
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Passes once a stored comment has this vid, duration 2, and an audio_url beginning with
        // "file:".
        assertTrue("the server keeps the voice comment on the shown video, 2 s long, with its clip", waitFor(() ->
                server.store().all("audio_comments").stream().anyMatch(c -> c.get("vid").getAsLong() == vid
                        && c.get("duration").getAsInt() == 2 && c.get("audio_url").getAsString().startsWith("file:")), 20_000));
        // The count must become "2条语音评论" while comment 90501 stays listed. The list must also
        // report at least 3 items.
        assertTrue("the new voice comment is counted and listed beside the first", waitFor(() ->
                "2条语音评论".contentEquals(count.getText()) && listed(video, 90501)
                        && ((CrazyAudioListView) video.getView().findViewById(R.id.audio_list)).getItemCount() >= 3, 20_000));
        CrazyAudioListView list = video.getView().findViewById(R.id.audio_list);
        // Scans every position for an item other than 90501 with uid 20001 and nick 雨点. Null items
        // are skipped.
        assertTrue("the new comment is listed as the signed-in user's", waitFor(() ->
                java.util.stream.IntStream.range(0, list.getItemCount())
                        .mapToObj(list::getItemByPosition).anyMatch(c -> c != null && c.comment_id != 90501
                                && c.uid == 20001 && "雨点".equals(c.nick_name)), 20_000));
    }

    /** Whether the video's voice list holds the comment. */
    private static boolean listed(VideoFragment video, long commentId) {
        // Scans the audio list by position and skips null items. It returns false for an empty
        // list or when no item has the id.
        CrazyAudioListView list = video.getView().findViewById(R.id.audio_list);
        for (int i = 0; i < list.getItemCount(); i++) {
            Chocliz item = list.getItemByPosition(i);
            if (item != null && item.comment_id == commentId) {
                return true;
            }
        }
        return false;
    }
}
