/*
 * Robolectric test that signs a user in, opens a group chat room, opens its song panel with the
 * lyric button and checks the panel against what the ElvetorServer serves. A broker process and
 * the server are started once for the class and stopped after its last test. The test then types a
 * word into the panel's search box and checks that the search container shows the matching song
 * and not the unmatched hot one.
 */
package com.lorvidor.elvetor.chatgroup.lyric.music;

import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.startBroker;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatGroupActivity;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.util.EMConstant;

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
 * The group chat's song panel: the room's lyric button opens it on the server's hot songs, and a
 * word typed in its search box lists the songs whose name or singer holds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MusicPanelFragmentTest {
    /**
     * Started in startServers and shared by every test in the class.
     */
    private static ElvetorServer server;
    /**
     * Process handle for the broker started by ElvetorStart.startBroker; stopServers destroys it.
     */
    private static Process broker;

    @BeforeClass
    public static void startServers() throws Exception {
        broker = startBroker();
        server = new ElvetorServer();
        server.start();
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        // Clears the elvetor.mqtt system property so it does not outlast this class in the same
        // JVM.
        System.clearProperty("elvetor.mqtt");
        // Kills the broker process started in startServers.
        broker.destroy();
    }

    @Test
    public void theLyricButtonListsTheServersSongsAndTheSearchFindsOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The login is stored before the activity is built, so the room opens for the signed-in
        // uid 10042.
        AccountUtils.saveLogin(app, new Gson().fromJson("{\"uid\":10042,\"nick_name\":\"小林\"}", LoginRsp.class));
        // As the room list opens a room.
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(app, "g1001", EMConstant.GroupChatSource.chat_square, null, null, null))
                .setup().get();
        // waitFor polls the lambda until it gives a view, because the room builds its function
        // panel after setup returns.
        View lyric = waitFor(() -> room.findViewById(R.id.iv_goto_lyric));
        assertNotNull("the room shows its function panel", lyric);

        // The panel fragment is added asynchronously, so the next line polls for its tab layout.
        lyric.performClick();
        View panel = waitFor(() -> room.findViewById(R.id.tablayout_music));
        assertNotNull("the lyric button opens the song panel", panel);
        // The view pager is looked up once; the find inside the next waitFor searches it again on
        // each poll.
        View pages = room.findViewById(R.id.view_pager);
        assertNotNull("the hot page lists the server's songs", waitFor(() -> find(pages, "晴天")));

        ((EditText) room.findViewById(R.id.bar_search_et_key_words)).setText("月亮");
        // Results are searched in their own container, not in the pager, so a hit proves the
        // search listed the song.
        View results = room.findViewById(R.id.fl_lyric_search_container);
        assertNotNull("the search lists the matching song", waitFor(() -> find(results, "月亮代表我的心")));
        // "晴天" from the hot page must be absent, so the results are filtered by "月亮" rather than
        // copied from the hot list.
        assertNull(find(results, "晴天"));
    }
}
