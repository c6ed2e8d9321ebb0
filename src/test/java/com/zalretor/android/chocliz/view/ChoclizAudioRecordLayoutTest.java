package com.zalretor.android.chocliz.view;

import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.ui.feed.VideoFragment;
import com.lorvidor.elvetor.ui.feed.VideoFragmentTest;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.android.foundation.ticket.TicketManager;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/** The home feed's playing video: the signed-in user holds its record button for 2.5 s and lets go; the clip reaches the server as a voice comment on that video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChoclizAudioRecordLayoutTest {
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
        server.store().add("accounts", account);
        server.store().put("session:" + TicketManager.get().fetchToken().getToken(), "20001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FourFeedActivity main = ElvetorStart.mainScreen();
        VideoFragment video = waitFor(() -> VideoFragmentTest.playing(main.getSupportFragmentManager()));
        assertNotNull("the home feed plays a video", video);
        View record = video.getView().findViewById(R.id.chocliz_audio_record_layout).findViewById(R.id.audio_record);
        long vid = ((VideoData) video.getArguments().getParcelable("video_data")).getVid();

        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue("the server keeps the voice comment on the shown video, 2 s long, with its clip", waitFor(() ->
                server.store().all("audio_comments").stream().anyMatch(c -> c.get("vid").getAsLong() == vid
                        && c.get("duration").getAsInt() == 2 && c.get("audio_url").getAsString().startsWith("file:")), 20_000));
    }
}
