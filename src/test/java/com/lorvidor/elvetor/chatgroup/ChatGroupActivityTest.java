package com.lorvidor.elvetor.chatgroup;

import static com.lorvidor.elvetor.ElvetorStart.startBroker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.chatgroup.fragment.ChatListCellFragment;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.GifMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.GiftMsg;
import com.lorvidor.elvetor.util.EMConstant;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.android.controller.ActivityController;

import standin.elvetor.ElvetorServer;

/**
 * Group chat: a room opened as the room list opens it shows what waited for the user on the server
 * (a reply to their message, a gift sent while away, the flowers on the shown messages, and in a
 * room without a gift the flowers given to them that they have not seen), and each sender's charm on
 * the avatar, whose tap opens the member's card with their name and whose 私聊 opens a private chat
 * with them and whose 举报 opens the report page, the reason picked kept by the server; it takes a typed text, sends it over MQTT (through the broker that the sign-in call
 * hands out) and shows it as sent, readable on the user's own bubble; another member of the room hears it; a picture from the emoji
 * panel (the server's tabs) goes out too, the panel leaving the text field below the room's header; a message's function pop offers 送礼物 and 回复, which
 * turns the input bar to reply and shows the reply card under the message, until its close; the voice bar's smile opens
 * the emoji panel whole on the screen, with a close that shuts it; the input bar's gift button opens the room's gift box, a page of
 * the server's gifts; a message's 送礼物 opens the room's gift panel, each gift's name and price with its unit readable on it, the chosen
 * gift's cell apart from the others; the gift sent lists in the room and plays, and another member hears it as the room's gift
 * message; the panel's 小花 on a message reaches the server and the message's flower count grows; the title bar's back leaves the room.
 * At rest the list shows neither the load-more footer nor bars between its rows; a pull at its top loads the earlier messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatGroupActivityTest {
    private static ElvetorServer server;
    private static Process broker;
    private static String brokerUrl;

    @BeforeClass
    public static void startServers() throws Exception {
        broker = startBroker();
        brokerUrl = System.getProperty("elvetor.mqtt");
        server = new ElvetorServer();
        server.start();
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        System.clearProperty("elvetor.mqtt");
        broker.destroy();
    }

    @Test
    public void aTextGoesOutOverMqttAndShowsAsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ElvetorStart.signIn(server, "{\"uid\":10042,\"nick_name\":\"小林\"}");
        // What waits for 小林 in the room: a member's earlier message with a flower on it, a reply
        // to 小林's message, and a gift sent while 小林 was away.
        JsonObject earlier = message("g1001_m1", "20007", "大家好，我是阿杰");
        server.store().add("chat_messages:g1001", earlier);
        String clip = server.baseUrl() + "voice/g1001_m4.amr";
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(clip),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(7_000, 0));
        JsonObject newer = message("g1001_m5", "20007", "新玩法");
        newer.getAsJsonObject("content").add("extra", object("{\"msg_type\":77}"));
        server.store().add("chat_messages:g1001", newer);
        server.store().add("chat_messages:g1001", object("{\"msg_id\":\"g1001_m4\",\"content_type\":3,\"send_time\":" + System.currentTimeMillis()
                + ",\"content\":{\"body\":\"" + clip + "\",\"extra\":{\"duration\":7}},\"from\":{\"id\":\"20007\"},\"to\":{\"id\":\"g1001\"}}"));
        server.store().add("chat_likes", object("{\"group_id\":\"g1001\",\"to_uid\":\"20007\",\"msg_id\":\"g1001_m1\","
                + "\"user\":{\"uid\":20008,\"user_id\":\"20008\",\"nick_name\":\"小美\"},\"read\":true}"));
        JsonObject reply = new JsonObject();
        reply.addProperty("group_id", "g1001");
        reply.addProperty("to_uid", "10042");
        reply.addProperty("reply_message_from", base64(message("g1001_m3", "20007", "欢迎欢迎")));
        reply.addProperty("reply_message_to", base64(message("g1001_m2", "10042", "我来啦")));
        server.store().add("chat_replies", reply);
        server.store().add("offline_gifts", object("{\"group_id\":\"g1001\",\"to_uid\":\"10042\",\"gift_id\":3,"
                + "\"from_user\":{\"uid\":20007,\"s_uid\":\"20007\",\"nick_name\":\"阿杰\"},"
                + "\"to_user\":{\"uid\":10042,\"s_uid\":\"10042\",\"nick_name\":\"小林\"},"
                + "\"gift\":{\"gfid\":3,\"gname\":\"棒棒糖\",\"gcnt\":1}}"));
        server.store().add("charm", object("{\"uid\":\"20007\",\"charm_value\":520,\"charm_level\":2}"));
        // The emoji panel's tab and one of its pictures, as the server keeps them.
        server.store().add("emoji_tabs", object("{\"id\":1,\"tab_name\":\"动图\",\"tab_icon\":\"\",\"row_num\":4,\"type\":2}"));
        server.store().add("emojis", object("{\"id\":501,\"tab_id\":1,\"emoji_name\":\"点赞\",\"thumbnail_url\":\"\","
                + "\"origin_url\":\"\",\"origin_width\":120,\"origin_height\":120}"));

        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        MqttClient member = member("member10043", heard);

        // As the room list opens a room.
        ActivityController<ChatGroupActivity> opened = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(app, "g1001", EMConstant.GroupChatSource.chat_square, null, null, null))
                .setup();
        ChatGroupActivity room = opened.get();
        ChatListCellFragment list = waitFor(() -> find(room.getSupportFragmentManager()));
        waitFor(() -> com.zalretor.mqtt2.MQTTManager2.getInstance().isOnline() ? Boolean.TRUE : null);
        View page = room.getWindow().getDecorView();
        assertNotNull("the room shows the reply to 小林", waitFor(() -> onScreen(ElvetorStart.find(page, "你收到了1条回复消息"))));
        assertTrue("the gift sent while away is handed over", server.store().all("offline_gifts").isEmpty());
        assertNotNull("and plays", waitFor(() -> onScreen(containing(page, "棒棒糖"))));
        ChatGroupMsg shown = waitFor(() -> {
            for (ChatGroupMsg msg : list.dumpMessageList()) {
                if ("g1001_m1".equals(msg.getMsg_id()) && msg.getMsgDetail() != null) {
                    return msg;
                }
            }
            return null;
        });
        assertEquals("the earlier message shows its flower", 1, shown.getMsgDetail().getLikeNum());
        assertEquals("from its sender", "20007", shown.getFromId());
        View earlierRow = waitFor(() -> earlierRow(list));
        assertEquals("with its flower count", "1", ((TextView) earlierRow.findViewById(R.id.tv_xgroup_like_count)).getText().toString());
        assertNotNull("the sender's charm from the server shows on the avatar", waitFor(() -> {
            View charm = ElvetorStart.find(earlierRow.findViewById(R.id.avatar), "520");
            return charm != null && charm.getGlobalVisibleRect(new android.graphics.Rect()) ? charm : null;
        }));
        // The sender's avatar opens the member card, with the member's name from the server.
        server.store().add("accounts", object("{\"uid\":\"20007\",\"nick_name\":\"阿杰\",\"sex\":1}"));
        earlierRow.findViewById(R.id.avatar).performClick();
        DialogFragment card = waitFor(() -> memberCard(room));
        // The card's 私聊 opens a private chat with the member.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("the card takes most of the screen's width, for its name and buttons",
                2 * card.getDialog().getWindow().getDecorView().getWidth() > room.getResources().getDisplayMetrics().widthPixels);
        View privately = ElvetorStart.find(card.getDialog().getWindow().getDecorView(), "私聊");
        ElvetorStart.tap(privately);
        android.content.Intent chat = ElvetorStart.nextStarted(room, 10_000);
        assertNotNull("私聊 opens the private chat", chat);
        assertTrue("with the member", chat.getStringExtra("data").contains("\"t_uid\":\"20007\""));
        // The card's 举报 opens the report page with the server's reasons; the one picked is kept.
        earlierRow(list).findViewById(R.id.avatar).performClick();
        ElvetorStart.tap(ElvetorStart.find(waitFor(() -> memberCard(room)).getDialog().getWindow().getDecorView(), "举报"));
        Intent reportPage = ElvetorStart.started(room, UserReportActivity.class, 20_000);
        assertNotNull("举报 opens the report page", reportPage);
        UserReportActivity report = Robolectric.buildActivity(UserReportActivity.class, reportPage).setup().get();
        ElvetorStart.tap(waitFor(() -> ElvetorStart.find(report.findViewById(R.id.report_type_list), "人身攻击")));
        ElvetorStart.tap(report.findViewById(R.id.report_submit_text));
        JsonObject kept = waitFor(() -> server.store().all("reports").isEmpty() ? null : server.store().all("reports").get(0));
        assertEquals("the member's report with the reason picked", "20007:5", kept.get("vid").getAsString() + ":" + kept.get("report_id").getAsString());

        assertTrue("while the reply card shows, the input bar holds to reply",
                ElvetorStart.onScreen(room.findViewById(R.id.tv_record))
                        && ((TextView) room.findViewById(R.id.tv_record)).getText().toString().startsWith("按住回复"));
        // The user closes the reply card, turns the input bar to the keyboard, types and sends.
        ElvetorStart.tap(room.findViewById(R.id.iv_recent_reply_close));
        // Back in voice input, the room's voice bar stands over the input's own row: no control of the
        // row shows under it, each one shown is the one a finger reaches.
        assertEquals("the voice bar covers no control", "", room.findViewById(R.id.input_detail).isShown()
                ? covered(room.findViewById(R.id.vw_chat), room.findViewById(R.id.input_detail)) : "no voice bar");
        // Held, the record button sends a voice message: on its bubble the time reads left of the
        // icon, clear of it and of its animation; on 阿杰's earlier voice, right of them.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ElvetorStart.hold(room.findViewById(R.id.vw_chat).findViewById(R.id.audio_record), () -> { });
        com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg voice = waitFor(() -> {
            for (ChatGroupMsg msg : list.dumpMessageList()) {
                if (msg instanceof com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg && msg.getStatus() == 102) {
                    return (com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg) msg;
                }
            }
            return null;
        });
        View own = waitFor(() -> ElvetorStart.find(list.getView(), voice.getVoiceExtra().getDuration() + "''"));
        assertEquals("own voice", "", apart(own, true));
        assertEquals("nothing empty above its bubble", 0, ((View) own.getParent().getParent()).getTop());
        // Playing, its 分享 keeps a gap from 小林's avatar.
        ElvetorStart.tap(own);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View ownRow = own;
        while (!(ownRow.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            ownRow = (View) ownRow.getParent();
        }
        int[] share = new int[2];
        int[] face = new int[2];
        View shareButton = ownRow.findViewById(R.id.iv_xgroup_do_share);
        shareButton.getLocationOnScreen(share);
        ownRow.findViewById(R.id.avatar).getLocationOnScreen(face);
        assertTrue("分享 shows apart from the avatar", shareButton.isShown() && share[0] + shareButton.getWidth() < face[0]);
        recycler(list.getView()).scrollToPosition(0);
        View theirs = waitFor(() -> ElvetorStart.find(list.getView(), "7''"));
        assertEquals("阿杰's voice", "", apart(theirs, false));
        // A message of a type this version does not know shows in the generic row: nothing empty under its bubble.
        View unknown = (View) waitFor(() -> ElvetorStart.find(list.getView(), "新玩法")).getParent().getParent();
        assertEquals("nothing empty under the unknown message's bubble", unknown.getBottom(), ((View) unknown.getParent()).getHeight());
        // A tap plays 阿杰's 7 s clip: its bubble counts down the seconds left, its 送礼物, 回复 and
        // 分享 stand beside it (the bubble stays in view), and at the end it shows its length again.
        ElvetorStart.tap(theirs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("after 2 s", "5''", ((TextView) theirs).getText().toString());
        View bubble = (View) theirs.getParent().getParent();
        android.graphics.Rect at = new android.graphics.Rect();
        android.graphics.Rect beside = new android.graphics.Rect();
        bubble.getGlobalVisibleRect(at);
        for (int id : new int[]{R.id.iv_xgroup_do_like, R.id.iv_xgroup_do_replay, R.id.iv_xgroup_do_share}) {
            View button = ((View) bubble.getParent()).findViewById(id);
            button.getGlobalVisibleRect(beside);
            assertTrue("beside the bubble " + at + " in view: " + beside, ElvetorStart.onScreen(bubble) && ElvetorStart.onScreen(button)
                    && beside.left >= at.right && beside.top < at.bottom && beside.bottom > at.top);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("at the end", "7''", ((TextView) theirs).getText().toString());
        ElvetorStart.tap(room.findViewById(R.id.btn_voice_change_input));
        EditText input = room.findViewById(R.id.et_chat);
        ElvetorStart.tap(input);
        input.setText("晚上好");
        ElvetorStart.tap(room.findViewById(R.id.tv_send));

        ChatGroupMsg sent = waitFor(() -> {
            for (ChatGroupMsg msg : list.dumpMessageList()) {
                if (msg.getStatus() == 102 && msg.getContent() != null && "晚上好".equals(msg.getContent().getBody())) {
                    return msg;
                }
            }
            return null;
        });
        assertEquals("g1001", sent.getToId());
        TextView mine = (TextView) waitFor(() -> {
            android.view.View row = com.lorvidor.elvetor.ElvetorStart.find(list.getView(), "晚上好");
            return row != null && row.getHeight() > 0 ? row : null;
        });
        assertTrue("the room shows the sent text, readable on its bubble (contrast " + contrast(mine) + ")", contrast(mine) >= 4.5);
        View line = (View) mine.getParent().getParent();
        assertEquals("nothing empty under its bubble", line.getBottom(), ((View) line.getParent()).getHeight());
        String payload = heard.poll(10, TimeUnit.SECONDS);
        while (payload != null && !payload.contains("晚上好")) {
            payload = heard.poll(10, TimeUnit.SECONDS);
        }
        assertNotNull("another member hears the text", payload);
        assertTrue(payload.contains("g1001"));

        // The input bar's gift button opens the room's gift box: the server's page of its gifts.
        ElvetorStart.tap(room.findViewById(R.id.btn_gift));
        Intent giftBox = ElvetorStart.started(room, CampaignActivity.class, 10_000);
        assertNotNull("the gift button opens the gift box", giftBox);
        CampaignActivity box = Robolectric.buildActivity(CampaignActivity.class, giftBox).setup().get();
        String url = shadowOf((WebView) box.findViewById(R.id.comment_web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl()) && url.contains("groupId=g1001&userId=10042"));
        String shownBox;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            shownBox = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertFalse(server.store().all("gifts").isEmpty());
        for (JsonObject gift : server.store().all("gifts")) {
            assertTrue("the page lists " + gift, shownBox.contains(gift.get("name").getAsString()));
        }

        // The add button opens its panel of actions; its 相册 opens the picture picker.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ElvetorStart.tap(room.findViewById(R.id.vw_chat).findViewById(R.id.btn_multimedia));
        View album = waitFor(() -> ElvetorStart.find(room.findViewById(R.id.vw_chat), "相册"));
        assertNotNull("the add panel shows the album", album);
        android.widget.ImageView albumIcon = ((View) album.getParent()).findViewById(R.id.iv_icon);
        android.graphics.RectF drawn = new android.graphics.RectF(albumIcon.getDrawable().getBounds());
        albumIcon.getImageMatrix().mapRect(drawn);
        assertTrue("its icon is drawn at a readable size: " + drawn, drawn.height() >= 32 * app.getResources().getDisplayMetrics().density);
        ElvetorStart.tap(album);
        assertNotNull("相册 opens the picture picker", waitFor(() -> {
            Intent next = shadowOf(room).getNextStartedActivity();
            return next != null && Intent.ACTION_GET_CONTENT.equals(next.getAction()) ? next : null;
        }));
        // Its 拍摄 hands the camera the photo's file (the phone's media store gives the file an address).
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        ElvetorStart.tap(room.findViewById(R.id.vw_chat).findViewById(R.id.btn_multimedia));
        ElvetorStart.tap(waitFor(() -> ElvetorStart.find(room.findViewById(R.id.vw_chat), "拍摄")));
        assertNotNull("拍摄 opens the camera", waitFor(() -> {
            Intent next = shadowOf(room).getNextStartedActivity();
            return next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction()) ? next : null;
        }));

        // The emoji button opens the server's pictures; a tap on one sends it to the room.
        ElvetorStart.tap(room.findViewById(R.id.vw_chat).findViewById(R.id.btn_face));
        View emoji = waitFor(() -> shown(room.findViewById(R.id.ly_kvml), R.id.iv_gif));
        int[] field = new int[2];
        room.findViewById(R.id.et_chat).getLocationInWindow(field);
        View header = room.findViewById(R.id.rl_func_header);
        int[] above = new int[2];
        header.getLocationInWindow(above);
        assertTrue("with the emoji panel open the text field stays below the room's header",
                field[1] >= above[1] + header.getHeight());
        ElvetorStart.tap(emoji);
        assertNotNull("the picked emoji goes out to the room", waitFor(() -> {
            for (ChatGroupMsg msg : list.dumpMessageList()) {
                if (msg instanceof GifMsg && msg.getStatus() == 102 && ((GifMsg) msg).getMessageImageInfo().getRes_id() == 501) {
                    return msg;
                }
            }
            return null;
        }));

        // A message's function button offers 送礼物 and 回复; 回复 turns the input bar to reply to it.
        // The user scrolls back to 阿杰's message.
        androidx.recyclerview.widget.RecyclerView messages = waitFor(() -> recycler(list.getView()));
        messages.scrollToPosition(0);
        View function = waitFor(() -> {
            View row = earlierRow(list);
            return row == null ? null : onScreen(row.findViewById(R.id.iv_function));
        });
        ElvetorStart.tap(function);
        android.widget.PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertNotNull("the function pop shows 送礼物", onScreen(ElvetorStart.find(pop.getContentView(), "送礼物")));
        ElvetorStart.tap(ElvetorStart.find(pop.getContentView(), "回复"));
        assertTrue("回复 turns the input bar to reply to 阿杰's message", waitFor(() ->
                ((TextView) room.findViewById(R.id.tv_record)).getText().toString().startsWith("按住回复") ? Boolean.TRUE : null));
        int[] replyCard = new int[2];
        room.findViewById(R.id.rl_reply_con).getLocationOnScreen(replyCard);
        int[] message = new int[2];
        function.getLocationOnScreen(message);
        assertTrue("the reply card lies under the message it quotes", replyCard[1] > message[1] + function.getHeight());
        ElvetorStart.tap(room.findViewById(R.id.iv_reply_close));
        assertFalse("its close hides the reply card", room.findViewById(R.id.rl_reply_con).isShown());
        // Back in voice input, the bar's smile opens the emoji panel: whole on the screen, clear of
        // the bar's white ground, with its close drawn; the close shuts it.
        ElvetorStart.tap(room.findViewById(R.id.iv_smile));
        View panel = room.findViewById(R.id.ly_kvml);
        assertNotNull("the smile opens the emoji panel", waitFor(() -> shown(panel, R.id.iv_gif)));
        assertTrue("the panel lies within the screen", ElvetorStart.onScreen(panel));
        assertFalse("no white ground over the panel", room.findViewById(R.id.input_bottom_bg).isShown());
        android.widget.ImageView close = room.findViewById(R.id.iv_emoji_close);
        assertNotNull("the panel's close has a picture", close.getDrawable());
        ElvetorStart.tap(close);
        assertFalse("its close shuts the panel", panel.isShown());
        // The message's 送礼物 opens the room's gift panel with the server's gifts: each name reads
        // on the panel's dark ground, the price under it with the room's unit.
        server.store().add("gifts", object("{\"gift_id\":7,\"name\":\"玫瑰\",\"price\":66,\"gtype\":1,\"special_type\":0,\"gift_image_url\":\"\"}"));
        messages.scrollToPosition(0);
        ElvetorStart.tap(waitFor(() -> earlierRow(list) == null ? null : onScreen(earlierRow(list).findViewById(R.id.iv_function))));
        ElvetorStart.tap(ElvetorStart.find(shadowOf(app).getLatestPopupWindow().getContentView(), "送礼物"));
        TextView rose = (TextView) waitFor(() -> onScreen(ElvetorStart.find(shadowOf(app).getLatestPopupWindow().getContentView(), "玫瑰")));
        assertTrue("the gift's name reads on the panel (contrast " + contrast(rose) + ")", contrast(rose) >= 4.5);
        View gift = (View) rose.getParent();
        TextView unit = gift.findViewById(R.id.tv_gift_price_unit);
        assertEquals("its price with its unit", "66金币", ((TextView) gift.findViewById(R.id.tv_gift_price)).getText() + "" + unit.getText());
        assertTrue("readable (contrast " + contrast(unit) + ")", unit.isShown() && contrast(unit) >= 4.5);
        // 小林 chooses the 玫瑰, whose cell looks apart from the others, and gives it to 阿杰: the room
        // lists the gift and plays it, and another member hears it as the room's gift message.
        ElvetorStart.clickable(gift).performClick();
        View lollipop = (View) ElvetorStart.find(gift.getRootView(), "棒棒糖").getParent();
        assertTrue("the chosen gift's cell looks apart from the others", ElvetorStart.drawnColour(gift, gift.getWidth() / 2, 2)
                != ElvetorStart.drawnColour(lollipop, lollipop.getWidth() / 2, 2));
        server.store().find("accounts", "uid", "10042").addProperty("nick_name", "小林");
        server.store().all("wallet").get(0).addProperty("gold", 100);
        heard.clear();
        ElvetorStart.tap(gift.getRootView().findViewById(R.id.btn_send_gift));
        assertNotNull("the room lists the gift", waitFor(() -> {
            for (ChatGroupMsg msg : list.dumpMessageList()) {
                if (msg instanceof GiftMsg && "10042".equals(msg.getFromId()) && "玫瑰".equals(((GiftMsg) msg).getGiftInfo().getGift().getGname())) {
                    return msg;
                }
            }
            return null;
        }));
        assertNotNull("and plays it", waitFor(() -> onScreen(containing(room.findViewById(R.id.gift_combo), "送出了礼物 玫瑰"))));
        String push = heard.poll(10, TimeUnit.SECONDS);
        while (push != null && !push.contains("玫瑰")) {
            push = heard.poll(10, TimeUnit.SECONDS);
        }
        assertNotNull("another member hears the gift", push);
        JsonObject pushed = JsonParser.parseString(push).getAsJsonObject().getAsJsonArray("plain_data").get(0).getAsJsonObject();
        ChatGroupMsg heardGift = com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatMsgManager.getInstance().parseMsg(pushed.toString());
        assertTrue("as the room's gift message", heardGift instanceof GiftMsg && "g1001".equals(heardGift.getToId())
                && "阿杰".equals(((GiftMsg) heardGift).getGiftInfo().getToUser().getNickName()));
        // The panel's 小花 on 阿杰's message: the flower reaches the server and the row counts it.
        messages.scrollToPosition(0);
        ElvetorStart.tap(waitFor(() -> earlierRow(list) == null ? null : onScreen(earlierRow(list).findViewById(R.id.iv_function))));
        ElvetorStart.tap(ElvetorStart.find(shadowOf(app).getLatestPopupWindow().getContentView(), "送礼物"));
        View flower = (View) waitFor(() -> onScreen(ElvetorStart.find(shadowOf(app).getLatestPopupWindow().getContentView(), "小花"))).getParent();
        ElvetorStart.clickable(flower).performClick();
        ElvetorStart.tap(flower.getRootView().findViewById(R.id.btn_send_gift));
        assertNotNull("the flower reaches the server", waitFor(() -> server.store().all("chat_likes").stream().filter(like ->
                "g1001_m1".equals(like.get("msg_id").getAsString()) && "20007".equals(like.get("to_uid").getAsString())
                        && "10042".equals(like.getAsJsonObject("user").get("user_id").getAsString())).findFirst().orElse(null)));
        assertNotNull("the row counts both flowers", waitFor(() -> earlierRow(list) != null
                && "2".equals(((TextView) earlierRow(list).findViewById(R.id.tv_xgroup_like_count)).getText().toString()) ? Boolean.TRUE : null));
        member.disconnect();

        // In another room, with no gift waiting, the flowers that 小林 has not seen show.
        for (String giver : new String[]{"20007", "20008"}) {
            server.store().add("chat_likes", object("{\"group_id\":\"g1002\",\"to_uid\":\"10042\",\"msg_id\":\"g1002_m1\","
                    + "\"user\":{\"uid\":" + giver + ",\"user_id\":\"" + giver + "\",\"nick_name\":\"群友" + giver + "\"}}"));
        }
        ElvetorStart.tap(room.findViewById(R.id.iv_back));
        assertTrue("the title bar's back leaves the room", room.isFinishing());
        opened.pause().stop().destroy();
        ChatGroupActivity other = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(app, "g1002", EMConstant.GroupChatSource.chat_square, null, null, null))
                .setup().get();
        assertNotNull("the unseen flowers show", waitFor(() -> onScreen(ElvetorStart.find(other.getWindow().getDecorView(), "2位群友给你送了2朵花"))));
    }

    /** The room's top flower giver wears a crown on the avatar by their message (rank 1's own when the server's crown does not load). */
    @Test
    public void theTopFlowerGiverWearsTheCrown() throws Exception {
        ElvetorStart.signIn(server, "{\"uid\":10042,\"nick_name\":\"小林\"}");
        // The server makes its rooms on the first call for one.
        ((java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "api/chatgroup/get_chat_group/").openConnection()).getResponseCode();
        JsonObject group = server.store().find("chat_groups", "group_id", "g1003");
        group.add("flower_rank_top3", JsonParser.parseString("[{\"uid\":\"20009\",\"crown\":\"" + server.baseUrl() + "crown/1.png\"}]"));
        JsonObject said = object("{\"msg_id\":\"g1003_r1\",\"content_type\":1,\"send_time\":" + System.currentTimeMillis()
                + ",\"content\":{\"body\":\"谢谢大家的花\"},\"from\":{\"id\":\"20009\"},\"to\":{\"id\":\"g1003\"}}");
        server.store().add("chat_messages:g1003", said);
        try {
            ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class, ChatGroupActivity.newIntent(
                    RuntimeEnvironment.getApplication(), "g1003", EMConstant.GroupChatSource.chat_square, null, null, null)).setup().get();
            View row = waitFor(() -> onScreen(ElvetorStart.find(room.getWindow().getDecorView(), "谢谢大家的花")));
            while (row.findViewById(R.id.avatar) == null) {
                row = (View) row.getParent();
            }
            android.widget.ImageView crown = row.findViewById(R.id.avatar).findViewById(R.id.iv_rank);
            assertNotNull("the crown shows", waitFor(() -> crown.getVisibility() == View.VISIBLE && crown.getDrawable() != null ? crown : null));
        } finally {
            group.remove("flower_rank_top3");
            server.store().all("chat_messages:g1003").remove(said);
        }
    }

    /** A message with a flower on it shows its flower count under its bubble. */
    @Test
    public void aMessagesFlowerCountShowsUnderItsBubble() throws Exception {
        ElvetorStart.signIn(server, "{\"uid\":10042,\"nick_name\":\"小林\"}");
        JsonObject said = object("{\"msg_id\":\"g1003_f1\",\"content_type\":1,\"send_time\":" + System.currentTimeMillis()
                + ",\"content\":{\"body\":\"送我一朵花吧\"},\"from\":{\"id\":\"20009\"},\"to\":{\"id\":\"g1003\"}}");
        JsonObject like = object("{\"group_id\":\"g1003\",\"to_uid\":\"20009\",\"msg_id\":\"g1003_f1\","
                + "\"user\":{\"uid\":20008,\"user_id\":\"20008\",\"nick_name\":\"小美\"},\"read\":true}");
        server.store().add("chat_messages:g1003", said);
        server.store().add("chat_likes", like);
        try {
            ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class, ChatGroupActivity.newIntent(
                    RuntimeEnvironment.getApplication(), "g1003", EMConstant.GroupChatSource.chat_square, null, null, null)).setup().get();
            // The row as the list shows it now: a list refresh binds the message to a new row.
            assertNotNull("the count shows", waitFor(() -> {
                View row = onScreen(ElvetorStart.find(room.getWindow().getDecorView(), "送我一朵花吧"));
                while (row != null && row.findViewById(R.id.avatar) == null) {
                    row = (View) row.getParent();
                }
                TextView count = row == null ? null : row.findViewById(R.id.tv_xgroup_like_count);
                return count != null && "1".equals(count.getText().toString())
                        && count.isShown() && count.getGlobalVisibleRect(new android.graphics.Rect()) ? count : null;
            }));
        } finally {
            server.store().all("chat_messages:g1003").remove(said);
            server.store().all("chat_likes").remove(like);
        }
    }

    /**
     * At rest a room's list shows its latest page of messages with neither the load-more footer nor
     * a bar between the rows; the user's pull down at its top loads the earlier ones.
     */
    @Test
    public void aPullLoadsEarlierMessagesAndTheListIsPlainAtRest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ElvetorStart.signIn(server, "{\"uid\":10042,\"nick_name\":\"小林\"}");
        long sent = System.currentTimeMillis() - 60_000;
        for (int i = 1; i <= 30; i++) {
            server.store().add("chat_messages:g1003", object("{\"msg_id\":\"g1003_m" + i + "\",\"content_type\":1,\"send_time\":" + (sent + i * 1000)
                    + ",\"content\":{\"body\":\"第" + i + "条\"},\"from\":{\"id\":\"20007\"},\"to\":{\"id\":\"g1003\"}}"));
        }
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(app, "g1003", EMConstant.GroupChatSource.chat_square, null, null, null)).setup().get();
        ChatListCellFragment list = waitFor(() -> find(room.getSupportFragmentManager()));
        View page = room.getWindow().getDecorView();
        View row = waitFor(() -> onScreen(ElvetorStart.find(page, "第30条")));
        assertNull("no load-more footer at rest", ElvetorStart.find(page, "上拉加载更多"));
        // Between the last row and the one next to it the list's own ground shows, as in the rows.
        androidx.recyclerview.widget.RecyclerView messages = recycler(list.getView());
        while (row.getParent() != messages) {
            row = (View) row.getParent();
        }
        android.graphics.Rect last = new android.graphics.Rect();
        android.graphics.Rect next = new android.graphics.Rect();
        row.getGlobalVisibleRect(last);
        messages.getChildAt(messages.indexOfChild(row) + (messages.indexOfChild(row) > 0 ? -1 : 1)).getGlobalVisibleRect(next);
        int gap = last.top > next.top ? (next.bottom + last.top) / 2 : (last.bottom + next.top) / 2;
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(page.getWidth(), page.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        page.draw(new android.graphics.Canvas(shot));
        for (int x = last.left; x < last.right; x++) {
            assertEquals("no bar between the rows at x " + x, Integer.toHexString(shot.getPixel(last.right - 2, last.bottom - 2)),
                    Integer.toHexString(shot.getPixel(x, gap)));
        }
        assertNull("the earlier messages wait on the server", ElvetorStart.find(page, "第1条"));
        for (int pull = 0; pull < 10 && onScreen(ElvetorStart.find(page, "第1条")) == null; pull++) {
            pullDown(messages);
        }
        assertNotNull("pulls at the top load the earlier messages", onScreen(ElvetorStart.find(page, "第1条")));
    }

    /**
     * A playing voice row's 分享 opens the share sheet across the screen's foot, 266 dp tall as its
     * caller asks: its four entries each with a word on one line, and 取消 inside it.
     */
    @Test
    public void aVoiceSharesFromASheetAcrossTheScreensFoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ElvetorStart.signIn(server, "{\"uid\":10042,\"nick_name\":\"小林\"}");
        String clip = server.baseUrl() + "voice/g1002_v1.amr";
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(clip),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(9_000, 0));
        JsonObject voice = object("{\"msg_id\":\"g1002_v1\",\"content_type\":3,\"send_time\":" + System.currentTimeMillis()
                + ",\"content\":{\"body\":\"" + clip + "\",\"extra\":{\"duration\":9}},\"from\":{\"id\":\"20007\"},\"to\":{\"id\":\"g1002\"}}");
        server.store().add("chat_messages:g1002", voice);
        try {
            ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                    ChatGroupActivity.newIntent(app, "g1002", EMConstant.GroupChatSource.chat_square, null, null, null)).setup().get();
            View theirs = waitFor(() -> onScreen(ElvetorStart.find(room.getWindow().getDecorView(), "9''")));
            ElvetorStart.tap(theirs);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The playing row is bound anew: its share is looked up once it is laid out.
            ElvetorStart.tap(waitFor(() -> shown(room.getWindow().getDecorView(), R.id.iv_xgroup_do_share)));
            DialogFragment sheet = waitFor(() -> {
                for (Fragment f : room.getSupportFragmentManager().getFragments()) {
                    if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                            && ((DialogFragment) f).getDialog().findViewById(R.id.ll_share_qq) != null) {
                        return (DialogFragment) f;
                    }
                }
                return null;
            });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            View window = sheet.getDialog().getWindow().getDecorView();
            android.util.DisplayMetrics screen = room.getResources().getDisplayMetrics();
            assertEquals("at the screen's foot", android.view.Gravity.BOTTOM, sheet.getDialog().getWindow().getAttributes().gravity);
            assertEquals("across the screen", screen.widthPixels + " x " + Math.round(266 * screen.density),
                    window.getWidth() + " x " + window.getHeight());
            for (int id : new int[]{R.id.ll_share_wechat, R.id.ll_share_friend, R.id.ll_share_qq, R.id.ll_share_qr}) {
                TextView word = (TextView) ((ViewGroup) window.findViewById(id)).getChildAt(0);
                assertTrue("each entry has a word on one line: " + word.getText(), word.length() > 0 && word.getLineCount() == 1);
            }
            View cancel = window.findViewById(R.id.ll_share_cancel);
            int[] at = new int[2];
            cancel.getLocationInWindow(at);
            assertTrue("取消 lies inside the sheet", cancel.isShown() && at[1] + cancel.getHeight() <= window.getHeight());
        } finally {
            server.store().all("chat_messages:g1002").remove(voice);
        }
    }

    /**
     * The user's own text in a room shows its function button beside the bubble, on the side away
     * from the avatar, as the others' rows have it.
     */
    @Test
    public void anOwnTextsFunctionButtonStandsBesideItsBubble() throws Exception {
        ElvetorStart.signIn(server, "{\"uid\":10044,\"nick_name\":\"小何\"}");
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(RuntimeEnvironment.getApplication(), "g1002", EMConstant.GroupChatSource.chat_square, null, null, null))
                .setup().get();
        ChatListCellFragment list = waitFor(() -> find(room.getSupportFragmentManager()));
        waitFor(() -> com.zalretor.mqtt2.MQTTManager2.getInstance().isOnline() ? Boolean.TRUE : null);
        ElvetorStart.tap(room.findViewById(R.id.btn_voice_change_input));
        EditText input = room.findViewById(R.id.et_chat);
        ElvetorStart.tap(input);
        input.setText("早上好");
        ElvetorStart.tap(room.findViewById(R.id.tv_send));
        View text = waitFor(() -> onScreen(ElvetorStart.find(list.getView(), "早上好")));
        View row = text;
        while (row.findViewById(R.id.avatar) == null) {
            row = (View) row.getParent();
        }
        android.graphics.Rect bubble = new android.graphics.Rect();
        android.graphics.Rect function = new android.graphics.Rect();
        ((View) text.getParent()).getGlobalVisibleRect(bubble);
        View button = row.findViewById(R.id.iv_function);
        assertTrue("the function button shows", button.isShown() && button.getGlobalVisibleRect(function));
        assertTrue("left of the bubble " + bubble + ", away from the avatar: " + function,
                function.right <= bubble.left && function.top < bubble.bottom && function.bottom > bubble.top);
    }

    /**
     * A room quiet for minutes keeps its link: the app's pings, each answered by the server's pong,
     * keep the program's watchdog (a minute without a message) from rebuilding it.
     */
    @Test
    public void aQuietRoomKeepsItsLink() throws Exception {
        ElvetorStart.signIn(server, "{\"uid\":10046,\"nick_name\":\"小郑\"}");
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        MqttClient member = member("member10047", heard);
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(RuntimeEnvironment.getApplication(), "g1002", EMConstant.GroupChatSource.chat_square, null, null, null))
                .setup().get();
        ChatListCellFragment list = waitFor(() -> find(room.getSupportFragmentManager()));
        waitFor(() -> heard.stream().anyMatch(heardNow -> heardNow.contains("\"pong\"")) ? Boolean.TRUE : null);
        // A member says something in the room, then it is quiet for four minutes on the program's
        // clock, a pong heard in each half minute.
        JsonObject said = message("g1002_q1", "20007", "有人吗");
        said.getAsJsonObject("to").addProperty("id", "g1002");
        JsonObject push = object("{\"ts\":0,\"msg_id\":\"push_g1002_q1\",\"ack\":0,\"tag\":\"chatroom\",\"data_type\":\"V8:Msg\"}");
        push.add("plain_data", new com.google.gson.JsonArray());
        push.getAsJsonArray("plain_data").add(said);
        member.publish("elvetor/chatroom", push.toString().getBytes(StandardCharsets.UTF_8), 0, false);
        assertNotNull("the member's text shows", waitFor(() -> ElvetorStart.find(list.getView(), "有人吗")));
        for (int half = 0; half < 8; half++) {
            heard.clear();
            String pong = heard.poll(10, TimeUnit.SECONDS);
            while (pong != null && !pong.contains("\"pong\"")) {
                pong = heard.poll(10, TimeUnit.SECONDS);
            }
            assertNotNull("the server answers the app's ping", pong);
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        }
        Thread.sleep(500);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MQTT")) {
            assertFalse("the quiet room's link is not rebuilt", item.msg.contains("no ping, restart"));
        }
        member.disconnect();
    }

    /**
     * A text sent while the room's link is being rebuilt (the broker dropped it: another client took
     * the app's client id) waits for the link and arrives. (The send's fast-click guard keeps its
     * last tap's time on the test clock across this class's tests, so this one runs last, by its
     * name, and taps half a minute in.)
     */
    @Test
    public void aTextSentAsTheLinkIsRebuiltArrives() throws Exception {
        ElvetorStart.signIn(server, "{\"uid\":10048,\"nick_name\":\"小钱\"}");
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        MqttClient member = member("member10049", heard);
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(RuntimeEnvironment.getApplication(), "g1002", EMConstant.GroupChatSource.chat_square, null, null, null))
                .setup().get();
        ChatListCellFragment list = waitFor(() -> find(room.getSupportFragmentManager()));
        waitFor(() -> heard.stream().anyMatch(heardNow -> heardNow.contains("\"pong\"")) ? Boolean.TRUE : null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        MqttClient taker = new MqttClient(brokerUrl, "elvetor_" + com.zalretor.android.lib.AppManger.getInstance().getM().getUdid_(),
                new MemoryPersistence());
        taker.connect();
        taker.disconnect();
        taker.close();
        Thread.sleep(500);
        heard.clear();
        ElvetorStart.tap(room.findViewById(R.id.btn_voice_change_input));
        EditText input = room.findViewById(R.id.et_chat);
        ElvetorStart.tap(input);
        input.setText("还在吗");
        ElvetorStart.tap(room.findViewById(R.id.tv_send));
        ChatGroupMsg sent = waitFor(() -> {
            for (ChatGroupMsg msg : list.dumpMessageList()) {
                if (msg.getStatus() != 100 && msg.getContent() != null && "还在吗".equals(msg.getContent().getBody())) {
                    return msg;
                }
            }
            return null;
        });
        assertEquals("the text sent during the reconnect goes out", 102, sent.getStatus());
        String payload = heard.poll(10, TimeUnit.SECONDS);
        while (payload != null && !payload.contains("还在吗")) {
            payload = heard.poll(10, TimeUnit.SECONDS);
        }
        assertNotNull("another member hears it", payload);
        member.disconnect();
    }

    /** The input's add panel shows each action's label centred under its icon. */
    @Test
    public void theAddPanelsLabelsStandUnderTheirIcons() throws Exception {
        ElvetorStart.signIn(server, "{\"uid\":10045,\"nick_name\":\"小许\"}");
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(RuntimeEnvironment.getApplication(), "g1002", EMConstant.GroupChatSource.chat_square, null, null, null))
                .setup().get();
        waitFor(() -> find(room.getSupportFragmentManager()));
        // The add button sits in the keyboard's row.
        ElvetorStart.tap(room.findViewById(R.id.btn_voice_change_input));
        ElvetorStart.tap(room.findViewById(R.id.vw_chat).findViewById(R.id.btn_multimedia));
        TextView album = (TextView) waitFor(() -> onScreen(ElvetorStart.find(room.findViewById(R.id.vw_chat), "相册")));
        android.widget.ImageView icon = ((View) album.getParent()).findViewById(R.id.iv_icon);
        android.graphics.RectF drawn = new android.graphics.RectF(icon.getDrawable().getBounds());
        icon.getImageMatrix().mapRect(drawn);
        int[] iconAt = new int[2];
        int[] labelAt = new int[2];
        icon.getLocationOnScreen(iconAt);
        album.getLocationOnScreen(labelAt);
        float iconMiddle = iconAt[0] + icon.getPaddingLeft() + drawn.centerX();
        float labelMiddle = labelAt[0] + album.getTotalPaddingLeft() + (album.getLayout().getLineLeft(0) + album.getLayout().getLineRight(0)) / 2;
        assertEquals("the label's middle under its icon's", iconMiddle, labelMiddle, 3 * album.getResources().getDisplayMetrics().density);
    }

    /** The room's admin taps a member's avatar; the card's 踢出房间 asks, its 移出 has the server remove the member. */
    @Test
    public void theAdminKicksAMember() throws Exception {
        ElvetorStart.signIn(server, "{\"uid\":10002,\"nick_name\":\"群主2\"}");
        JsonObject theirs = object("{\"msg_id\":\"g1002_k1\",\"content_type\":1,\"send_time\":" + System.currentTimeMillis()
                + ",\"content\":{\"body\":\"我来捣乱\"},\"from\":{\"id\":\"20009\"},\"to\":{\"id\":\"g1002\"}}");
        server.store().add("chat_messages:g1002", theirs);
        try {
            ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                    ChatGroupActivity.newIntent(RuntimeEnvironment.getApplication(), "g1002", EMConstant.GroupChatSource.chat_square, null, null, null))
                    .setup().get();
            View row = waitFor(() -> onScreen(ElvetorStart.find(room.getWindow().getDecorView(), "我来捣乱")));
            while (row.findViewById(R.id.avatar) == null) {
                row = (View) row.getParent();
            }
            // The tap throttle keeps the last tap's time across tests, while the clock starts anew in each.
            java.lang.reflect.Field last = com.zalretor.record.util.ClickThrottle.class.getDeclaredField("lastAccepted");
            last.setAccessible(true);
            last.setLong(null, 0);
            row.findViewById(R.id.avatar).performClick();
            View kick = waitFor(() -> {
                for (Fragment f : room.getSupportFragmentManager().getFragments()) {
                    View button = f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                            ? ((DialogFragment) f).getDialog().findViewById(R.id.btn_kick) : null;
                    if (button != null && button.isShown()) {
                        return button;
                    }
                }
                return null;
            });
            ElvetorStart.tap(kick);
            ElvetorStart.tap(waitFor(() -> {
                Fragment asked = room.getSupportFragmentManager().findFragmentByTag("KICK_DIALOG");
                return asked instanceof DialogFragment && ((DialogFragment) asked).getDialog() != null
                        ? onScreen(ElvetorStart.find(((DialogFragment) asked).getDialog().getWindow().getDecorView(), "移出")) : null;
            }));
            assertNotNull("the server removes the member", waitFor(() -> server.store().find("group_kicks", "uid", "20009")));
            assertNotNull("the admin is told", waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("已把该用户踢出群") ? "" : null));
        } finally {
            server.store().all("chat_messages:g1002").remove(theirs);
        }
    }

    /**
     * Red packets pushed into a room over MQTT show as cards with their note and picture; a tap opens
     * the open dialog, whose open takes the user's share from the server (the packet's list page
     * follows) or, with every share gone, says so.
     */
    @Test
    public void aRoomsRedPacketOpensWithItsShareFromTheServer() throws Exception {
        ElvetorStart.signIn(server, "{\"uid\":10046,\"nick_name\":\"小周\"}");
        server.store().add("red_packets", object("{\"red_envelope_id\":7001,\"group_id\":\"g1002\",\"uid\":\"20007\",\"money_type\":1,\"amount\":888,\"count\":1}"));
        server.store().add("red_packets", object("{\"red_envelope_id\":7002,\"group_id\":\"g1002\",\"uid\":\"20007\",\"money_type\":1,\"amount\":500,\"count\":1,"
                + "\"opened\":[{\"uid\":\"20008\",\"amount\":500}]}"));
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(RuntimeEnvironment.getApplication(), "g1002", EMConstant.GroupChatSource.chat_square, null, null, null))
                .setup().get();
        ChatListCellFragment list = waitFor(() -> find(room.getSupportFragmentManager()));
        waitFor(() -> com.zalretor.mqtt2.MQTTManager2.getInstance().isOnline() ? Boolean.TRUE : null);
        MqttClient sender = new MqttClient(brokerUrl, "member20007", new MemoryPersistence());
        sender.connect();
        for (String[] packet : new String[][]{{"7001", "恭喜发财"}, {"7002", "手快有"}}) {
            String message = "{\"msg_id\":\"g1002_rp" + packet[0] + "\",\"content_type\":1,\"send_time\":" + System.currentTimeMillis()
                    + ",\"content\":{\"body\":\"\",\"extra\":{\"msg_type\":1,\"red_envelope_id\":" + packet[0] + ",\"uid\":\"20007\",\"money_type\":1,"
                    + "\"note_content\":\"" + packet[1] + "\"}},\"from\":{\"id\":\"20007\",\"extra\":{\"name\":\"阿杰\",\"portrait\":\"\"}},\"to\":{\"id\":\"g1002\"}}";
            sender.publish("elvetor/chatroom", ("{\"ts\":" + System.nanoTime() + ",\"msg_id\":\"push_" + packet[0] + "\",\"ack\":0,\"tag\":\"chatroom\","
                    + "\"data_type\":\"V8:Msg\",\"plain_data\":[" + message + "]}").getBytes(StandardCharsets.UTF_8), 1, false);
        }
        sender.disconnect();
        View note = waitFor(() -> onScreen(ElvetorStart.find(list.getView(), "恭喜发财")));
        View card = card(note);
        assertNotNull("the note lies on the packet's card", card);
        android.widget.ImageView picture = card.findViewById(R.id.iv_packet_img);
        assertTrue("the packet shows its picture", onScreen(picture) != null && picture.getDrawable() != null);
        ElvetorStart.tap(card);
        View open = waitFor(() -> dialogView(room, R.id.ll_packet_bg));
        ElvetorStart.tap(open);
        Intent page = ElvetorStart.started(room, CampaignActivity.class, 20_000);
        assertNotNull("the share taken, the packet's list page opens", page);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("red_id=7001"));
        JsonObject share = server.store().find("red_packets", "red_envelope_id", "7001").getAsJsonArray("opened").get(0).getAsJsonObject();
        assertEquals("the server gave 小周 the packet's amount", "10046:888", share.get("uid").getAsString() + ":" + share.get("amount").getAsString());
        assertNotNull("the card turns opened", waitFor(() -> onScreen(ElvetorStart.find(list.getView(), "已领取"))));
        View gone = card(waitFor(() -> onScreen(ElvetorStart.find(list.getView(), "手快有"))));
        Thread.sleep(600); // the rows take no second tap within 500 ms of the last
        ElvetorStart.tap(gone);
        ElvetorStart.tap(waitFor(() -> dialogView(room, R.id.ll_packet_bg)));
        assertNotNull("a packet whose shares are gone says so", waitFor(() -> {
            View miss = dialogView(room, R.id.tv_miss_text);
            return miss != null && "手慢了，红包派完了".contentEquals(((TextView) miss).getText()) ? miss : null;
        }));
        ElvetorStart.tap(dialogView(room, R.id.tv_red_packet_list));
        Intent others = ElvetorStart.started(room, CampaignActivity.class, 10_000);
        assertTrue("its 查看领取详情 opens the packet's list", others != null && others.getStringExtra("url").contains("red_id=7002"));
    }

    /**
     * A room's red packet banner goes at the end the server gave it, though the user left the room
     * for another app and came back in between.
     */
    @Test
    public void aRoomsRedPacketBannerGoesAtItsEndAfterTheUserCameBack() throws Exception {
        ElvetorStart.signIn(server, "{\"uid\":10052,\"nick_name\":\"小吴\"}");
        JsonObject banner = object("{\"group_id\":\"g1003\",\"display_end_timestamp\":" + (System.currentTimeMillis() / 1000 + 30)
                + ",\"item\":{\"red_envelope_id\":7003,\"got_number\":88,\"money_type\":1,\"user_info\":{\"nick_name\":\"阿杰\",\"user_icon\":\"\"}}}");
        server.store().add("red_packet_banners", banner);
        try {
            ActivityController<ChatGroupActivity> controller = Robolectric.buildActivity(ChatGroupActivity.class, ChatGroupActivity.newIntent(
                    RuntimeEnvironment.getApplication(), "g1003", EMConstant.GroupChatSource.chat_square, null, null, null)).setup();
            View shown = waitFor(() -> {
                View found = controller.get().findViewById(R.id.rl_red_packet_banner);
                return found != null && found.isShown() ? found : null;
            });
            controller.pause().stop();
            controller.restart().start().resume();
            assertNotNull("the banner goes at its end", waitFor(() -> shown.isShown() ? null : shown));
        } finally {
            server.store().all("red_packet_banners").remove(banner);
        }
    }

    /** The red packet card (its tap) that holds the view, or null. */
    @Test
    public void theWelcomeLineNamesTheUsersCityBeforeTheName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject account = ElvetorStart.signIn(server, "{\"uid\":10050,\"nick_name\":\"小丁\"}");
        account.addProperty("nick_name", "小丁");
        account.addProperty("city", "丽江");
        // Before the main screen has fetched the user's city, the line names the user once.
        ChatGroupActivity before = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(app, "g1001", EMConstant.GroupChatSource.chat_square, null, null, null)).setup().get();
        TextView line = (TextView) waitFor(() -> containing(before.getWindow().getDecorView(), "进入群聊"));
        assertEquals("欢迎  小丁 进入群聊", line.getText().toString());
        before.finish();
        // The main screen stores the city of get_user_info; the room then welcomes 丽江's 小丁.
        ElvetorStart.mainScreen();
        waitFor(() -> "丽江".equals(com.lorvidor.elvetor.commonlib.AccountUtils.getCity(app)) ? Boolean.TRUE : null);
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(app, "g1001", EMConstant.GroupChatSource.chat_square, null, null, null)).setup().get();
        assertNotNull(waitFor(() -> ElvetorStart.find(room.getWindow().getDecorView(), "欢迎 丽江的 小丁 进入群聊")));
    }

    @Test
    public void aLaterRoomsVoiceBarKeepsItsWordAndANameStandsApartFromItsCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ElvetorStart.signIn(server, "{\"uid\":10051,\"nick_name\":\"小宋\"}");
        JsonObject fromAfar = message("g1001_m9", "20011", "杏皮水来咯");
        fromAfar.getAsJsonObject("from").add("extra", object("{\"name\":\"沙州市场卖杏皮水的阿梅阿梅\",\"location\":\"敦煌\"}"));
        server.store().add("chat_messages:g1001", fromAfar);
        // The first room entered shows the new user's hint; the room entered after it still reads
        // 按住说话 on its voice bar.
        Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(app, "g1001", EMConstant.GroupChatSource.chat_square, null, null, null)).setup().get().finish();
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(app, "g1001", EMConstant.GroupChatSource.chat_square, null, null, null)).setup().get();
        assertNotNull(waitFor(() -> onScreen(ElvetorStart.find(room.findViewById(R.id.input_detail), "按住说话"))));
        // The sender's long name keeps to one line, cut short, and the city reads after it.
        TextView city = (TextView) waitFor(() -> onScreen(ElvetorStart.find(room.getWindow().getDecorView(), "敦煌")));
        TextView name = ((View) city.getParent()).findViewById(R.id.tv_xgroup_name);
        assertEquals(1, name.getLineCount());
        assertTrue("the name is cut short", name.getLayout().getEllipsisCount(0) > 0);
        assertTrue("a gap between name and city", city.getLeft() > name.getRight());
    }

    private static View card(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getId() == R.id.rl_red_packet) {
                return v;
            }
        }
        return null;
    }

    /** The shown view with the id in one of the room's dialogs. */
    private static View dialogView(ChatGroupActivity room, int id) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            View found = f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing() ? ((DialogFragment) f).getDialog().findViewById(id) : null;
            if (found != null && onScreen(found) != null) {
                return found;
            }
        }
        return null;
    }

    /** A user's drag down across the view through its window, then a second for what it loads. */
    private static void pullDown(View view) throws InterruptedException {
        android.graphics.Rect at = new android.graphics.Rect();
        view.getGlobalVisibleRect(at);
        float x = at.centerX();
        long down = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, at.top + 50, 0));
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + step * 16, android.view.MotionEvent.ACTION_MOVE, x, at.top + 50 + step * at.height() / 15f, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 200, android.view.MotionEvent.ACTION_UP, x, at.top + 50 + at.height() * 10 / 15f, 0));
        ElvetorStart.waitFor(() -> false, 1_000);
    }

    /** The member card that shows 阿杰. */
    private static DialogFragment memberCard(ChatGroupActivity room) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            TextView name = f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    ? ((DialogFragment) f).getDialog().findViewById(R.id.tv_name) : null;
            if (name != null && "阿杰".contentEquals(name.getText())) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** The row of 阿杰's earlier message. */
    private static View earlierRow(ChatListCellFragment list) {
        View text = ElvetorStart.find(list.getView(), "大家好，我是阿杰");
        while (text != null && text.getParent() != list.getView() && text.findViewById(R.id.avatar) == null) {
            text = (View) text.getParent();
        }
        return text;
    }

    /** The contrast ratio of the text's colour on the nearest ground under it (laid over the room's white). */
    private static double contrast(TextView text) {
        View view = text;
        while (!(view.getBackground() instanceof ColorDrawable || view.getBackground() instanceof BitmapDrawable)) {
            view = (View) view.getParent();
        }
        int ground = ColorUtils.compositeColors(view.getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) view.getBackground()).getColor()
                : ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(0, 0), Color.WHITE);
        return ColorUtils.calculateContrast(ColorUtils.compositeColors(text.getCurrentTextColor(), ground), ground);
    }

    /** The shown controls under view whose centre a shown control of the bar covers. */
    private static String covered(View view, View bar) {
        String found = "";
        android.graphics.Rect at = new android.graphics.Rect();
        android.graphics.Rect over = new android.graphics.Rect();
        if (view.isShown() && view.hasOnClickListeners() && view.getGlobalVisibleRect(at)) {
            for (int i = 0; i < ((ViewGroup) bar).getChildCount(); i++) {
                View control = ((ViewGroup) bar).getChildAt(i);
                if (control.isShown() && control.getGlobalVisibleRect(over) && over.contains(at.centerX(), at.centerY())) {
                    found += view.getResources().getResourceEntryName(view.getId()) + " under " + control + "; ";
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += covered(((ViewGroup) view).getChildAt(i), bar);
        }
        return found;
    }

    /** What overlaps on the voice bubble whose time is shown by time ("" when its time reads beside its icon and animation, on the side given). */
    private static String apart(View time, boolean timeLeft) {
        android.graphics.Rect t = new android.graphics.Rect();
        android.graphics.Rect other = new android.graphics.Rect();
        time.getGlobalVisibleRect(t);
        String overlaps = "";
        for (int id : new int[]{R.id.iv_voice_icon, R.id.lav_voice}) {
            ((View) time.getParent()).findViewById(id).getGlobalVisibleRect(other);
            if (timeLeft ? t.right > other.left : t.left < other.right) {
                overlaps += "time " + t + " over " + time.getResources().getResourceEntryName(id) + " " + other + "; ";
            }
        }
        return overlaps;
    }

    /** The first list under view. */
    private static androidx.recyclerview.widget.RecyclerView recycler(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view with the id under view that is shown within the screen. */
    private static View shown(View view, int id) {
        if (view.getId() == id && ElvetorStart.onScreen(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view, when it is shown with a size within the screen. */
    private static View onScreen(View view) {
        return view != null && ElvetorStart.onScreen(view) ? view : null;
    }

    private static JsonObject object(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** A text message of the room as the server keeps it. */
    private static JsonObject message(String id, String from, String text) {
        return object("{\"msg_id\":\"" + id + "\",\"content_type\":1,\"send_time\":" + System.currentTimeMillis()
                + ",\"content\":{\"body\":\"" + text + "\"},\"from\":{\"id\":\"" + from + "\"},\"to\":{\"id\":\"g1001\"}}");
    }

    /** A message as a reply carries it (its JSON in Base64, as the app's save_reply sends it). */
    private static String base64(JsonObject message) {
        return java.util.Base64.getEncoder().encodeToString(message.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A shown text view under view whose text holds text. */
    private static View containing(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = containing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ChatListCellFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ChatListCellFragment && fragment.getView() != null) {
                return (ChatListCellFragment) fragment;
            }
            if (fragment.isAdded()) {
                ChatListCellFragment inner = find(fragment.getChildFragmentManager());
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper and waits (real time, the server and broker answer on their threads),
     * and a minute on the program's clock as well, which the app's retries keep to.
     */
    private static <T> T waitFor(Supplier<T> check) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        for (int tick = 0; tick < 240 || System.currentTimeMillis() < end; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            T value = check.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** A member's client on the room's broker; what it hears goes to heard. */
    private static MqttClient member(String id, BlockingQueue<String> heard) throws Exception {
        MqttClient member = new MqttClient(brokerUrl, id, new MemoryPersistence());
        member.connect();
        member.subscribe("#", (topic, message) -> heard.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
        return member;
    }
}
