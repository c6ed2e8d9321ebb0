/*
 * Builds the order notice flow from the in-memory IM store instead of the server. A session class
 * is registered for account 700, and a text message from that account is saved whose content is a
 * JSON card with a title, a sender name and a schema link. A user is then signed in and home is
 * started. The center's row with session key order yields the list's intent, and the list must
 * show both the class name and the notice title. A tap on the title must start WebViewActivity
 * with the link's url_key decoded into the url extra.
 */
package com.baidu.message.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.SessionClass;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.internal.MemoryStore;
import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The order notices of the message center: a public account of the orders class has sent the
 * signed-in user a notice; the center shows the class's row, and a tap on it opens the order
 * notice list with it, where a tap on the notice opens the page its link names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NoticeOrderListActivityTest {

    /** The sign-in stand-in keeps its session for the JVM's next test: sign out. */
    @After
    public void signOut() {
        SapiAccountManager.getInstance().logout();
    }

    @Test
    public void theOrdersRowOpensTheOrderNotices() throws Exception {
        // Registered under 700, the same id the message below uses as contacter and sender; this
        // class's name is the header text checked later.
        MemoryStore.get().paClasses.put(700L, new SessionClass(5, "订单消息", ""));
        TextMsg notice = new TextMsg();
        notice.setCategory(0);
        notice.setChatType(26);
        notice.setContacter(700);
        notice.setFromUser(700);
        notice.setMsgTime(MemoryStore.nowSeconds());
        // Built from the server's base URL so the final assertion can compare the url extra with
        // this exact string.
        String order = HaokanServer.get().baseUrl() + "h5/order?id=9";
        notice.setMsgContent(new JSONObject().put("title", "您的订单已发货").put("name", "好看小店")
                .put("schema", "baidulazymelon://webview?url_key=" + Uri.encode(order)).toString());
        ChatMsgManager.saveMessage(Application.get(), notice);
        SapiAccount account = new SapiAccount();
        account.uid = "100";
        account.bduss = "bduss-100";
        account.displayname = "me";
        SapiAccountManager.getInstance().validate(account);
        HaokanStart.home();

        // The row is matched by session key, not by its shown name.
        Intent open = HaokanStart.fromMessageCenter(session -> "order".equals(session.sessionKey));
        assertEquals(NoticeOrderListActivity.class.getName(), open.getComponent().getClassName());

        NoticeOrderListActivity list = Robolectric.buildActivity(NoticeOrderListActivity.class, open).setup().get();
        View root = list.getWindow().getDecorView();
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(root, "订单消息") != null
                && HaokanStart.find(root, "您的订单已发货") != null, 30_000));
        HaokanStart.click(root, "您的订单已发货");
        // A one-slot array, since the lambda below cannot assign a local variable.
        Intent[] shown = {null};
        assertTrue("the notice opens its page", HaokanStart.waitFor(() -> {
            // Drains every recorded started intent and keeps only the last one; the loop ends when
            // getNextStartedActivity returns null.
            for (Intent i = shadowOf(list).getNextStartedActivity(); i != null; i = shadowOf(list).getNextStartedActivity()) {
                shown[0] = i;
            }
            return shown[0] != null;
        }, 10_000));
        assertEquals(WebViewActivity.class.getName(), shown[0].getComponent().getClassName());
        // The url extra must equal the unencoded link built above.
        assertEquals(order, shown[0].getStringExtra("url"));
    }
}
