package com.lorvidor.elvetor.chatgroup.singarena;

import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.chatgroup.ChatGroupActivity;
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

/** A sing-arena group chat shows its arena as the server has it: here the reigning singer and what they got. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SingArenaFragmentTest {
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
    public void theArenaShowsTheServersReigningSinger() {
        server.store().add("sing_arenas", new Gson().fromJson("{\"group_id\":\"g1004\",\"session_status\":3,\"session_id\":7,"
                + "\"winner_user_info\":{\"uid\":10005,\"nick_name\":\"小美\",\"help_golds\":120,\"help_flowers\":8}}", JsonObject.class));
        Application app = RuntimeEnvironment.getApplication();
        // As the room list opens a room.
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(app, "g1004", EMConstant.GroupChatSource.chat_square, null, null, null))
                .setup().get();
        assertTrue("the arena shows the reigning singer", waitFor(() ->
                find(room.getWindow().getDecorView(), "小美") != null, 30_000));
        assertTrue("with what they got", find(room.getWindow().getDecorView(), "收到120金币 8鲜花") != null);
    }
}
