/*
 * Runs the private chat end to end under Robolectric, with a local ElvetorServer and a separate
 * MQTT broker process shared by both tests. The first test signs in, seeds the author's greeting
 * hint and a cloud setting, and runs the service that fetches settings. It then opens the chat
 * through its route and follows the router activity to PrivateChatNativeActivity. On that page it
 * sends text, receives an MQTT reply, records a voice clip, sends an album picture through a test
 * ContentProvider, and opens the report page. The second test marks the user banned and checks
 * that a send is refused and stores nothing. Because both tests share one process, the clock field
 * carries uptime between tests.
 */
package com.lorvidor.elvetor.chat;

import static com.lorvidor.elvetor.ElvetorStart.clickable;
import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.mainScreen;
import static com.lorvidor.elvetor.ElvetorStart.nextStarted;
import static com.lorvidor.elvetor.ElvetorStart.startBroker;
import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.chat.private_chat.ManageReportActivity;
import com.lorvidor.elvetor.chat.private_chat.PrivateChatNativeActivity;
import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.chatgroup.fragment.ChatListCellFragment;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.ImageMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.deamon.DeamonService;
import com.lorvidor.elvetor.util.pick.PickAct;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSystemClock;

import standin.elvetor.ElvetorServer;

/**
 * Private chat: the chat route, opened with what a square post's author sends it (type 6, the
 * author's uid), shows the author's name and the server's greeting hints; a typed text passes the
 * content check, goes to the server and shows in the list as sent to the author, on the signed-in
 * user's own side (as their voice clip does); the author's
 * answer comes over MQTT (through the broker that the sign-in call hands out) and shows too; a
 * picture picked from the album is uploaded and sent; so is a voice clip recorded by holding the
 * record button in voice mode. The title's more menu opens the report page
 * with the server's reasons. A user whom the chat's history names banned is told so on sending, and
 * the text stays on the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrivateChatActivityTest {
    private static ElvetorServer server;
    /**
     * An OS process, not a thread, so stopServers destroys it explicitly.
     */
    private static Process broker;

    @BeforeClass
    public static void startServers() throws Exception {
        broker = startBroker();
        server = new ElvetorServer();
        server.start();
    }

    /**
     * Both tests run in one process, whose statics stay (ClickUtils keeps its last send's time),
     * while Robolectric starts each test's clock anew: the clock goes on from where the last test
     * left it, as a phone's does, or the second test's sends count as too fast until it catches up.
     */
    private static long clock;

    @Before
    public void clockGoesOn() {
        // Moves the fresh Robolectric clock up to where the last test ended. For example, if the
        // last test ended at uptime 50_000 and this one starts at 100, the clock advances by
        // 49_900. If the clock is already ahead, Math.max makes the step 0, since a clock cannot
        // run backwards. For the first test clock is 0, so nothing moves.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, clock - SystemClock.uptimeMillis())));
    }

    @After
    public void keepClock() {
        // Saved after every test so the next test's @Before can resume from it.
        clock = SystemClock.uptimeMillis();
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        // The broker's address is read from this property when the peer client connects. Clearing
        // it keeps it from reaching later test classes in the same JVM.
        System.clearProperty("elvetor.mqtt");
        broker.destroy();
    }

    @Test
    public void aTextGoesToTheAuthorAndTheAnswerComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in as uid 10042, the id the MQTT reply below is addressed to.
        ElvetorStart.signIn(server, "{\"uid\":10042,\"nick_name\":\"小林\",\"phone\":\"13800000042\"}");
        JsonObject author = new JsonObject();
        author.addProperty("t_uid", "20001");
        author.addProperty("nick_name", "小雨");
        author.addProperty("user_icon", "");
        author.addProperty("is_alive", 1);
        JsonObject hint = new JsonObject();
        // Keyed by the same t_uid as the author passed to the route, so the chat for that author
        // shows this hint.
        hint.addProperty("t_uid", "20001");
        hint.addProperty("text", "你也喜欢爬山吗");
        server.store().add("hello_hints", hint);
        JsonObject cloud = new JsonObject();
        cloud.addProperty("config_level", 1);
        // Turns on multimedia, which later makes the add button visible. The test asserts that
        // before tapping it.
        cloud.addProperty("multi_media_enabled", "1");
        server.store().add("cloud_configs", cloud);
        mainScreen();
        // The system runs the service that the main screen starts; it fetches the server's settings.
        Intent[] service = new Intent[1];
        // Drains started services until the DeamonService intent turns up, discarding any others
        // the main screen started. The array lets the lambda hand the intent out.
        waitFor(() -> (service[0] = shadowOf(app).getNextStartedService()) != null
                && DeamonService.class.getName().equals(service[0].getComponent().getClassName()), 30_000);
        // Robolectric records started services but does not run them, so the service is created
        // and given one start command here.
        Robolectric.buildService(DeamonService.class, service[0]).create().startCommand(0, 1);
        // Waits until the service's settings fetch has set the multimedia flag. Otherwise the add
        // button may still be hidden later.
        waitFor(AppConfig2::isMultiMediaEnabled, 20_000);
        // Type 6 with the author's JSON as data is the form a square post sends. The intent is
        // built against the application context.
        ARouter.getInstance().build("/act/privateChat").withInt("type", 6).withString("data", author.toString()).navigation(app);
        Intent route = waitFor(() -> org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        assertNotNull("the chat route opens", route);
        PrivateChatActivity router = Robolectric.buildActivity(PrivateChatActivity.class, route).setup().get();
        // PrivateChatActivity only forwards, and the page that actually shows the chat is the next
        // activity it starts.
        Intent open = nextStarted(router, 10_000);
        assertEquals(PrivateChatNativeActivity.class.getName(), open.getComponent().getClassName());

        PrivateChatNativeActivity chat = Robolectric.buildActivity(PrivateChatNativeActivity.class, open).setup().get();
        assertNotNull("the title shows the author from the server",
                waitFor(() -> find(chat.findViewById(R.id.vw_title), "小雨")));
        // The list fragment is attached asynchronously, so this polls until one exists with its
        // view created.
        ChatListCellFragment list = waitFor(() -> {
            for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ChatListCellFragment && fragment.getView() != null) {
                    return (ChatListCellFragment) fragment;
                }
            }
            return null;
        });
        assertNotNull(list);
        assertNotNull("the greeting hints for the author show",
                waitFor(() -> find(chat.findViewById(R.id.ll_hello_hint), "你也喜欢爬山吗")));
        assertTrue("no load-more footer over the list at rest", find(list.getView(), "上拉加载更多") == null);

        ((EditText) chat.findViewById(R.id.vw_chat).findViewById(R.id.et_chat)).setText("你好呀");
        chat.findViewById(R.id.vw_chat).findViewById(R.id.tv_send).performClick();
        // Looks for the sent text with status 102, the status these tests treat as sent. A copy
        // with any other status is still pending and does not match.
        ChatGroupMsg sent = waitFor(() -> {
            for (ChatGroupMsg msg : list.dumpMessageList()) {
                if (msg.getStatus() == 102 && msg.getContent() != null && "你好呀".equals(msg.getContent().getBody())) {
                    return msg;
                }
            }
            return null;
        });
        assertNotNull("the text shows as sent", sent);
        // The recipient must be the t_uid passed in the route's data.
        assertEquals("20001", sent.getToId());

        // The author's answer comes over MQTT and shows in the list.
        assertNotNull("the chat signs in to the broker",
                waitFor(() -> com.zalretor.mqtt2.MQTTManager2.getInstance().isOnline() ? Boolean.TRUE : null));
        // A second client on the same broker plays the author. Its client id has to differ from
        // the app's so the broker keeps both connected.
        MqttClient peer = new MqttClient(System.getProperty("elvetor.mqtt"), "author20001", new MemoryPersistence());
        peer.connect();
        // The payload claims to be from 20001 and addressed to 10042, the signed-in uid. send_time
        // is now, so the message sorts after the sent text.
        peer.publish("elvetor/chatroom", new MqttMessage(("{\"msg_id\":\"u1\",\"tag\":\"chat\",\"data_type\":\"V8:Msg\","
                + "\"meta\":{\"uid\":20001},\"plain_data\":[{\"msg_id\":\"p20001_r1\",\"content_type\":1,"
                + "\"send_time\":" + System.currentTimeMillis() + ",\"content\":{\"body\":\"你好，我是小雨\"},"
                + "\"from\":{\"id\":\"20001\"},\"to\":{\"id\":\"10042\"}}]}").getBytes(StandardCharsets.UTF_8)));
        peer.disconnect();
        assertNotNull("the author's answer shows", waitFor(() -> {
            for (ChatGroupMsg msg : list.dumpMessageList()) {
                if (msg.getContent() != null && "你好，我是小雨".equals(msg.getContent().getBody())) {
                    return msg;
                }
            }
            return null;
        }));
        View page = chat.findViewById(R.id.rl_main);
        // The message carries the list's and title's heights so a failure shows whether the list
        // had room to lay out.
        assertNotNull("the page shows the sent text (its list " + page.getHeight() + " px high under a title "
                + chat.findViewById(R.id.vw_title).getHeight() + " px high)", waitFor(() -> find(page, "你好呀")));
        assertNotNull("and the answer", waitFor(() -> find(chat.findViewById(R.id.rl_main), "你好，我是小雨")));
        // The sent text must lie right of the screen's middle; see ownSide.
        assertTrue("the sent text on the user's own side", ownSide(find(page, "你好呀")));

        // The user switches to voice, holds the record button for three seconds and lets go: the
        // clip is uploaded and sent as a voice message.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View bar = chat.findViewById(R.id.vw_chat);
        ElvetorStart.tap(bar.findViewById(R.id.btn_voice_or_text));
        View record = bar.findViewById(R.id.audio_record);
        assertTrue("the voice switch shows the record button", waitFor(() -> ElvetorStart.onScreen(record), 5_000));
        // The upload count is taken now so the assertion below can demand exactly one new upload
        // for the clip.
        int before = server.store().all("uploads").size();
        // The indicator is checked while the button is still held, because it is hidden again on
        // release.
        ElvetorStart.hold(record, () -> assertTrue("holding it records", chat.findViewById(R.id.base_audio_record_indicator_layout).isShown()));
        ChatGroupMsg voice = waitFor(() -> {
            for (ChatGroupMsg msg : list.dumpMessageList()) {
                if (msg instanceof VoiceMsg && msg.getStatus() == 102) {
                    return msg;
                }
            }
            return null;
        });
        assertNotNull("the voice message shows as sent", voice);
        assertEquals("20001", voice.getToId());
        assertEquals("the clip runs from the long press to the release", 2, ((VoiceMsg) voice).getVoiceExtra().getDuration());
        assertEquals("the server keeps the clip", before + 1, server.store().all("uploads").size());
        // The list labels the 2-second clip with this text, and it too must be on the user's side.
        assertTrue("the voice on the user's own side", waitFor(() -> ownSide(find(page, "2''")), 5_000));

        // A picture from the album (the gallery answers its content uri) is uploaded and sent.
        File picture = File.createTempFile("album", ".png");
        // A 120 by 90 PNG is written to a temp file. Its width and byte size are compared with the
        // sent message and the server's upload below.
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Set before the provider is registered, because every query returns whatever path holds
        // at that moment.
        Gallery.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        View add = chat.findViewById(R.id.vw_chat).findViewById(R.id.btn_multimedia);
        assertEquals("the server's settings show the add button", View.VISIBLE, add.getVisibility());
        ElvetorStart.tap(add);
        View albumButton = waitFor(() -> find(chat.findViewById(R.id.vw_chat), "相册"));
        assertNotNull("the add panel shows the album", albumButton);
        ElvetorStart.tap(albumButton);
        Intent pick = started(chat, PickAct.class, 10_000);
        assertNotNull("the album button opens the picker", pick);
        PickAct picker = Robolectric.buildActivity(PickAct.class, pick).setup().get();
        // PickAct starts the system picker with ACTION_PICK. receiveResult then hands back a uri
        // as if the user had chosen an image.
        Intent album = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        ChatGroupMsg image = waitFor(() -> {
            for (ChatGroupMsg msg : list.dumpMessageList()) {
                if (msg instanceof ImageMsg && msg.getStatus() == 102) {
                    return msg;
                }
            }
            return null;
        });
        assertNotNull("the picture shows as sent", image);
        assertEquals("20001", image.getToId());
        // Takes the first upload of type "chat", the picture's, apart from the voice clip's
        // earlier upload.
        JsonObject upload = server.store().all("uploads").stream().filter(u -> "chat".equals(u.get("type").getAsString())).findFirst().orElse(null);
        assertNotNull("the server keeps the picture", upload);
        assertEquals(picture.length(), upload.get("size").getAsLong());
        MessageResourceInfo sentPicture = ((ImageMsg) image).getMessageResourceInfo();
        assertEquals("the message carries the server's picture", upload.get("url").getAsString(), sentPicture.getOrigin_url());
        // 120 is the width of the image written above, so the width was read from the picked file.
        assertEquals(120, sentPicture.getWidth());

        ElvetorStart.tap(chat.findViewById(R.id.vw_title).findViewById(R.id.iv_more));
        Intent more = started(chat, ManageReportActivity.class, 10_000);
        assertNotNull("the more menu opens", more);
        ManageReportActivity manage = Robolectric.buildActivity(ManageReportActivity.class, more).setup().get();
        manage.findViewById(R.id.rl_report).performClick();
        Intent report = started(manage, UserReportActivity.class, 20_000);
        assertNotNull("its report row opens the report page", report);
        // The extra list must hold as many reasons as the server's report_categories, so every
        // reason reaches the report page.
        assertEquals("with the server's reasons", server.store().all("report_categories").size(),
                report.getParcelableArrayListExtra("category").size());
    }

    /** Whether the view lies in the right half of the screen, the side of the user's own messages. */
    private static boolean ownSide(View view) {
        // Stays {0, 0} when view is null, and the null check below then makes the result false.
        int[] at = new int[2];
        if (view != null) {
            view.getLocationOnScreen(at);
        }
        // With a 1080 px screen, a view at x=600 gives 1200 > 1080, so it is the user's side. A
        // view at x=40 gives 80, so it is not. A view that is hidden or detached counts as not on
        // the user's side.
        return view != null && view.isShown() && 2 * at[0] > view.getResources().getDisplayMetrics().widthPixels;
    }

    /** The gallery's images: each uri answers the picked file's path (its DATA column). */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric instantiates the provider itself. The test sets the file path
         * here before registering it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection and selection, and always answers one row with the DATA
            // column holding path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Any uri is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update are never needed by the picker, so they do nothing and
            // report no rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aBannedUserIsToldAndSendsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A different uid from the first test, so its messages and ban are kept apart.
        ElvetorStart.signIn(server, "{\"uid\":10043,\"nick_name\":\"小周\",\"phone\":\"13800000043\"}");
        JsonObject banned = new JsonObject();
        banned.addProperty("uid", "10043");
        server.store().add("banned_users", banned);
        // The finally block lifts the ban and ends the session even if an assertion fails, so
        // later tests are not left signed in as a banned user.
        try {
            JsonObject author = new JsonObject();
            author.addProperty("t_uid", "20002");
            author.addProperty("nick_name", "阿杰");
            author.addProperty("user_icon", "");
            author.addProperty("is_alive", 1);
            // The author JSON has the same fields as in the first test, with a different t_uid.
            ARouter.getInstance().build("/act/privateChat").withInt("type", 6).withString("data", author.toString()).navigation(app);
            Intent route = waitFor(() -> org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
            PrivateChatActivity router = Robolectric.buildActivity(PrivateChatActivity.class, route).setup().get();
            PrivateChatNativeActivity chat = Robolectric.buildActivity(PrivateChatNativeActivity.class, nextStarted(router, 10_000)).setup().get();
            assertNotNull("the chat shows the author from the server", waitFor(() -> find(chat.findViewById(R.id.vw_title), "阿杰")));
            ChatListCellFragment list = waitFor(() -> {
                for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof ChatListCellFragment && fragment.getView() != null) {
                        return (ChatListCellFragment) fragment;
                    }
                }
                return null;
            });
            assertNotNull(list);

            // Sends again on every poll, because the chat only knows about the ban once its
            // history has loaded from the server. A send before that is not refused. The loop ends
            // when a ConfirmDialog with the ban text is showing.
            ConfirmDialog told = waitFor(() -> {
                ((EditText) chat.findViewById(R.id.vw_chat).findViewById(R.id.et_chat)).setText("在吗");
                chat.findViewById(R.id.vw_chat).findViewById(R.id.tv_send).performClick();
                for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof ConfirmDialog && fragment.getView() != null && find(fragment.getView(), "您目前被禁言") != null) {
                        return (ConfirmDialog) fragment;
                    }
                }
                return null;
            });
            assertNotNull("the banned user is told once the chat's history says so", told);
            // The server stores this chat under a key made of both uids. Its size is taken once
            // the ban is known, so it already includes any message sent before the history loaded.
            int kept = server.store().all("private_messages:10043:20002").size();
            ((EditText) chat.findViewById(R.id.vw_chat).findViewById(R.id.et_chat)).setText("还在吗");
            chat.findViewById(R.id.vw_chat).findViewById(R.id.tv_send).performClick();
            // A condition that is never true just lets two seconds of requests and looper work go
            // by.
            waitFor(() -> false, 2_000);
            assertEquals("a text sent while banned does not go to the server", kept,
                    server.store().all("private_messages:10043:20002").size());
        } finally {
            server.store().all("banned_users").clear();
            // Puts null under this token's session key so the server no longer holds the sign-in.
            server.store().put("session:" + com.zalretor.android.foundation.ticket.TicketManager.get().fetchToken().getToken(), null);
        }
    }
}
