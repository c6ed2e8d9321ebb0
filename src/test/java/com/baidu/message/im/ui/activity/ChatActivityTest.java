package com.baidu.message.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.internal.MemoryStore;
import com.baidu.haokan.Application;
import com.baidu.message.im.IMModel;
import com.baidu.message.im.sort.FirstShowSession;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.lorvidor.elvetor.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The chat job: the message center lists a one-to-one session, a tap opens its chat with the
 * session's messages, and a typed text is sent and shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatActivityTest {

    @Test
    public void messageCenterOpensAChatThatShowsAndSendsMessages() throws InterruptedException {
        ChatActivity chat = openChatWith42();
        ListView list = chat.findViewById(R.id.bd_im_listView);
        assertTrue("the chat shows the received message", waitForText(list, "你好"));

        EditText input = send(chat, "在吗");
        assertTrue("the sent message shows", waitForText(list, "在吗"));
        ChatMsg sent = stored("在吗");
        assertNotNull("the IM service has the message", sent);
        assertEquals(0, sent.getStatus());
        assertEquals("", input.getText().toString());
    }

    /**
     * A text sent while the IM service is signed out fails: its row shows the resend mark, and a
     * tap on the mark, once signed in again, sends it.
     */
    @Test
    public void aFailedSendIsMarkedAndATapResendsIt() throws InterruptedException {
        ChatActivity chat = openChatWith42();
        ListView list = chat.findViewById(R.id.bd_im_listView);
        BIMManager.logout(null);
        send(chat, "在吗");
        assertTrue("the failed message shows", waitForText(list, "在吗"));
        assertEquals(2, stored("在吗").getStatus());
        View mark = list.findViewById(R.id.im_chat_item_status);
        assertNotNull(mark);
        assertEquals(View.VISIBLE, mark.getVisibility());

        IMModel.getInstance().login();
        mark.performClick();
        for (int i = 0; i < 50 && stored("在吗").getStatus() != 0; i++) {
            idle();
        }
        assertEquals(0, stored("在吗").getStatus());
        waitForText(list, "在吗");
        assertEquals(View.GONE, list.findViewById(R.id.im_chat_item_status).getVisibility());
    }

    /**
     * A chat opens with the latest 20 messages; a pull down at the top of the list loads the
     * older ones.
     */
    @Test
    public void aPullAtTheTopLoadsOlderMessages() throws InterruptedException {
        ChatActivity chat = openChatWith42(24);
        ListView list = chat.findViewById(R.id.bd_im_listView);
        assertTrue(waitForText(list, "你好"));
        assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());

        list.setSelection(0);
        waitForText(list, "旧消息 5");
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 200, 0));
        for (int y = 260; y <= 800; y += 60) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 500, 800, 0));
        for (int i = 0; i < 50 && list.getAdapter().getCount() - list.getFooterViewsCount() < 25; i++) {
            idle();
        }
        assertEquals(25, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    /**
     * The program's way into a chat: signed in (the sign-in stand-in, then the IM service as the
     * program signs in), user 42 has written "你好"; the message center, as its scheme opens it, lists
     * the session, and a tap on it opens the chat with the intent that the center sends.
     */
    private static ChatActivity openChatWith42() throws InterruptedException {
        return openChatWith42(0);
    }

    /** As openChatWith42(), with that many older messages from user 42 ("旧消息 1"...) before "你好". */
    private static ChatActivity openChatWith42(int older) throws InterruptedException {
        HaokanServer.get().pointAppAt();
        android.app.Application app = RuntimeEnvironment.getApplication();
        MemoryStore.get().clear();
        SapiAccount account = new SapiAccount();
        account.uid = "100";
        account.bduss = "bduss-100";
        account.displayname = "me";
        SapiAccountManager.getInstance().validate(account);
        IMModel.getInstance().init(app);
        IMModel.getInstance().login();
        for (int i = 1; i <= older; i++) {
            TextMsg old = new TextMsg("旧消息 " + i);
            old.setCategory(0);
            old.setChatType(0);
            old.setContacter(42);
            old.setFromUser(42);
            old.setMsgTime(MemoryStore.nowSeconds() - 3600 + i);
            ChatMsgManager.saveMessage(app, old);
        }
        TextMsg hello = new TextMsg("你好");
        hello.setCategory(0);
        hello.setChatType(0);
        hello.setContacter(42);
        hello.setFromUser(42);
        hello.setMsgTime(MemoryStore.nowSeconds());
        ChatMsgManager.saveMessage(app, hello);

        Intent center = new Intent(app, MessageCenterActivity.class).putExtra("user_type", "");
        MessageCenterActivity centerActivity = Robolectric.buildActivity(MessageCenterActivity.class, center)
                .setup().get();
        int row = -1;
        for (int i = 0; i < 50 && row < 0; i++) {
            idle();
            List<FirstShowSession> sessions = centerActivity.displayedSessions;
            for (int j = 0; j < sessions.size(); j++) {
                if (sessions.get(j).chatSession != null && sessions.get(j).chatSession.getContacterId() == 42) {
                    row = j + 1;
                }
            }
        }
        assertTrue("the center lists the session with user 42", row > 0);
        centerActivity.onItemClick(null, row);
        Intent open = shadowOf(centerActivity).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, open).setup().get();
    }

    private static EditText send(ChatActivity chat, String text) {
        EditText input = chat.findViewById(R.id.bd_im_chat_input_txt);
        input.setText(text);
        chat.findViewById(R.id.bd_im_chat_input_right_btn).performClick();
        return input;
    }

    private static ChatMsg stored(String text) {
        ChatMsg found = null;
        for (ChatMsg m : MemoryStore.get().find(m -> m.getContacter() == 42 && m instanceof TextMsg
                && text.equals(((TextMsg) m).getText()))) {
            found = m;
        }
        return found;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(50);
    }

    private static boolean waitForText(ViewGroup root, String text) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            if (hasText(root, text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
