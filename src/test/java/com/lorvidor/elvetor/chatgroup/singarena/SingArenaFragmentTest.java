/*
 * Robolectric tests of the sing-arena part of a group chat room, each of which writes one arena
 * record for group g1004 into the server's "sing_arenas" store and then opens that room. The
 * record's session_status selects what the arena shows: a reigning winner, a result still being
 * counted, or a challenger's voice message that can be egged. The server and its store are shared
 * by all tests in the class, so the tests clear "sing_arenas" before and after their record. The
 * egg test checks the server's "chat_dislikes" record and the toast for a repeat throw, and the
 * layout test checks screen positions and a cover's opacity at a fixed screen size.
 */
package com.lorvidor.elvetor.chatgroup.singarena;

import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.PixelFormat;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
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
import org.robolectric.shadows.ShadowToast;

import standin.elvetor.ElvetorServer;

/**
 * A sing-arena group chat shows its arena as the server has it: here the reigning singer and what they
 * got; while a challenger sings, an egg thrown at them reaches the server, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SingArenaFragmentTest {
    /**
     * One server for the whole class; its store keeps records across tests until they are cleared.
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
    public void theArenaShowsTheServersReigningSinger() {
        server.store().add("sing_arenas", new Gson().fromJson("{\"group_id\":\"g1004\",\"session_status\":3,\"session_id\":7,"
                + "\"winner_user_info\":{\"uid\":10005,\"nick_name\":\"小美\",\"help_golds\":120,\"help_flowers\":8}}", JsonObject.class));
        Application app = RuntimeEnvironment.getApplication();
        // As the room list opens a room.
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(app, "g1004", EMConstant.GroupChatSource.chat_square, null, null, null))
                .setup().get();
        // The arena loads from the server after the activity is set up, so the test polls the
        // whole window for up to 30 s.
        assertTrue("the arena shows the reigning singer", waitFor(() ->
                find(room.getWindow().getDecorView(), "小美") != null, 30_000));
        // Checked without waiting, because the counts come in the same record as the name that was
        // just found.
        assertTrue("with what they got", find(room.getWindow().getDecorView(), "收到120金币 8鲜花") != null);
    }

    /** While the server still counts a challenge's result, the arena says so instead of gift counts. */
    @Test
    public void aResultStillCountedSaysSo() {
        // Removes any arena left by an earlier test, so only this record answers for g1004.
        server.store().all("sing_arenas").clear();
        // session_status -1 with fight_status 0 and a fight_user_info: 阿杰 is the challenger whose
        // result is still being counted.
        server.store().add("sing_arenas", new Gson().fromJson("{\"group_id\":\"g1004\",\"session_status\":-1,\"session_id\":10,"
                + "\"fight_status\":0,\"fight_surplus_seconds\":30,\"fight_user_info\":{\"uid\":20007,\"nick_name\":\"阿杰\","
                + "\"help_golds\":5,\"help_flowers\":2}}", JsonObject.class));
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class, ChatGroupActivity.newIntent(
                RuntimeEnvironment.getApplication(), "g1004", EMConstant.GroupChatSource.chat_square, null, null, null)).setup().get();
        assertTrue("the arena shows the challenger", waitFor(() -> find(room.getWindow().getDecorView(), "阿杰") != null, 30_000));
        assertTrue("and that the result is being counted",
                find(room.getWindow().getDecorView(), "打擂结果计算中，请稍等...") != null);
        // Cleared afterwards so the record does not reach the next test.
        server.store().all("sing_arenas").clear();
    }

    /** While a challenger sings, the signed-in user's egg reaches the server; a second throw is told it was thrown. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anEggAtTheSingingChallengerReachesTheServer() {
        ElvetorStart.signIn(server, "{\"uid\":10042,\"nick_name\":\"小林\"}");
        server.store().all("sing_arenas").clear();
        // session_status 2 with a msg_info: a voice message (content_type 3) with msg_id 4001 from
        // user 20007, whose audio points at the server's voice/4001.amr; the egg is filed against
        // this msg_id.
        server.store().add("sing_arenas", new Gson().fromJson("{\"group_id\":\"g1004\",\"session_status\":2,\"session_id\":8,"
                + "\"fight_total_seconds\":60,\"fight_surplus_seconds\":50,\"msg_info\":{\"msg_id\":\"4001\",\"content_type\":3,"
                + "\"send_time\":1,\"content\":{\"body\":\"" + server.baseUrl() + "voice/4001.amr\",\"extra\":{\"duration\":30,"
                + "\"fileUrl\":\"" + server.baseUrl() + "voice/4001.amr\"}},"
                + "\"from\":{\"id\":\"20007\",\"extra\":{\"name\":\"阿杰\",\"portrait\":\"\"}},\"to\":{\"id\":\"g1004\"}}}", JsonObject.class));
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class, ChatGroupActivity.newIntent(
                RuntimeEnvironment.getApplication(), "g1004", EMConstant.GroupChatSource.chat_square, null, null, null)).setup().get();
        assertTrue("the arena shows the singing challenger", waitFor(() -> find(room.getWindow().getDecorView(), "阿杰") != null, 30_000));
        // Taps the egg button shown for the singing challenger.
        ElvetorStart.tap(room.findViewById(com.lorvidor.elvetor.R.id.iv_egg));
        // The server keeps an egg as a "chat_dislikes" record keyed by msg_id, so the test polls
        // for the one for 4001.
        assertTrue("the egg reaches the server", waitFor(() -> server.store().find("chat_dislikes", "msg_id", "4001") != null, 30_000));
        JsonObject egg = server.store().find("chat_dislikes", "msg_id", "4001");
        // uid must be the signed-in thrower 10042 and to_uid the message sender 20007; the record
        // is put into the message so a failure shows it.
        assertTrue("from 小林 at 阿杰: " + egg, "10042".equals(egg.get("uid").getAsString()) && "20007".equals(egg.get("to_uid").getAsString()));
        // The condition never holds, so waitFor runs out its full 2 s before the second tap.
        waitFor(() -> false, 2_000); // the server's answer comes back
        ElvetorStart.tap(room.findViewById(com.lorvidor.elvetor.R.id.iv_egg));
        // The second tap must show this toast; ShadowToast records toasts, so the test polls for
        // its text for up to 10 s.
        assertTrue("a second throw is told it was thrown", waitFor(() -> ShadowToast.showedToast("您已经给这位友友扔过臭鸡蛋了"), 10_000));
        server.store().all("sing_arenas").clear();
    }

    /** The arena's title bar lays its texts beside its buttons, the singer's gold counts stand beside their words, and the voice bar's cover hides the hint under its reason. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theArenaBarsLayTheirViewsApart() {
        ElvetorStart.signIn(server, "{\"uid\":10042,\"nick_name\":\"小林\"}");
        server.store().all("sing_arenas").clear();
        // Same singing session as the egg test but with session_id 9 and msg_id 4002, reusing the
        // 4001 voice file; without a winner_user_info the throne shows as empty.
        server.store().add("sing_arenas", new Gson().fromJson("{\"group_id\":\"g1004\",\"session_status\":2,\"session_id\":9,"
                + "\"fight_total_seconds\":60,\"fight_surplus_seconds\":50,\"msg_info\":{\"msg_id\":\"4002\",\"content_type\":3,"
                + "\"send_time\":1,\"content\":{\"body\":\"" + server.baseUrl() + "voice/4001.amr\",\"extra\":{\"duration\":30,"
                + "\"fileUrl\":\"" + server.baseUrl() + "voice/4001.amr\"}},"
                + "\"from\":{\"id\":\"20007\",\"extra\":{\"name\":\"阿杰\",\"portrait\":\"\"}},\"to\":{\"id\":\"g1004\"}}}", JsonObject.class));
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class, ChatGroupActivity.newIntent(
                RuntimeEnvironment.getApplication(), "g1004", EMConstant.GroupChatSource.chat_square, null, null, null)).setup().get();
        assertTrue("the arena shows its empty throne", waitFor(() -> find(room.getWindow().getDecorView(), "虚位以待") != null, 30_000));
        View back = room.findViewById(com.lorvidor.elvetor.R.id.iv_back), title = room.findViewById(com.lorvidor.elvetor.R.id.iv_title);
        assertTrue("back and more have a size", back.getHeight() > 0 && room.findViewById(com.lorvidor.elvetor.R.id.iv_more).getHeight() > 0);
        int[] b = new int[2], t = new int[2];
        back.getLocationOnScreen(b);
        title.getLocationOnScreen(t);
        // The title's left edge must be at or right of back's right edge, so the two never
        // overlap.
        assertTrue("the title stands right of back", t[0] >= b[0] + back.getWidth());
        View gold = room.findViewById(com.lorvidor.elvetor.R.id.zhulei_golden), gap = room.findViewById(com.lorvidor.elvetor.R.id.tv_coin_gap);
        // Each label is looked for in the parent of its count view, so the count and its words
        // must sit in the same container.
        assertTrue("the singer's gold counts read beside their words", find((View) gold.getParent(), "本场收到") != null
                && find((View) gap.getParent(), "距夺擂还差") != null);
        View cover = room.findViewById(com.lorvidor.elvetor.R.id.vw_audio);
        // The cover must be visible and its background opaque, since a translucent one would let
        // the hint below show through.
        assertTrue("the ended session's cover hides the hint", cover.getVisibility() == View.VISIBLE
                && cover.getBackground() != null && cover.getBackground().getOpacity() == PixelFormat.OPAQUE);
        // Cleared so the record does not reach other tests.
        server.store().all("sing_arenas").clear();
    }
}
