/*
 * Checks the secret chat web page. A login is saved locally, and the page is opened with the
 * partner's uid the way the private chat opens it. The test checks that the URL the WebView loads
 * carries both uids. It then calls the page's JavaScript bridge with an open action for
 * /private_chat/. The expected result is a started PrivateChatActivity with type 20, pay 1 and the
 * partner's t_uid inside its data JSON.
 */
package com.lorvidor.elvetor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.jsbridge.api.JsApi;

import org.json.JSONObject;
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
 * Secret chat: opened as the private chat page opens it (its secret-profile event), the web page
 * gets the user and the partner; the page's private_chat call opens the paid private chat (type 20).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SecretChatActivityTest {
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
    public void thePageGetsBothUsersAndItsPrivateChatCallOpensThePaidChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saved straight into local account storage rather than through the server. The page reads
        // the user's uid from here.
        AccountUtils.saveLogin(app, new Gson().fromJson("{\"uid\":10042,\"nick_name\":\"小林\"}", LoginRsp.class));
        SecretChatActivity.open(app, "20001");
        // open only starts an activity, so the intent is taken from the application and built by
        // hand.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(open);
        SecretChatActivity page = Robolectric.buildActivity(SecretChatActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.comment_web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // "uid=10042&" requires the uid to be followed by another parameter. The ending requires
        // t_uid to be the last one. The full URL is the failure message.
        assertTrue(loaded, loaded.contains("uid=10042&") && loaded.endsWith("&t_uid=20001"));

        // The bridge object the page registered under the name "uhBridge" is called directly, as
        // the page's script would.
        JsApi bridge = (JsApi) shadowOf(web).getJavascriptInterface("uhBridge");
        // The data field is itself a JSON string inside the JSON, hence the double escaping.
        // "onAnswer" is the callback name passed for the reply.
        bridge.call("{\"action\":\"open\",\"url\":\"/private_chat/\",\"data\":\"{\\\"t_uid\\\":\\\"20001\\\",\\\"pay\\\":1}\"}", "onAnswer");
        Intent chat = ElvetorStart.started(page, PrivateChatActivity.class, 10_000);
        assertNotNull("the page's private_chat call opens the private chat", chat);
        // 0 is the default for a missing extra, so a missing type fails here rather than passing.
        assertEquals(20, chat.getIntExtra("type", 0));
        assertEquals(1, chat.getIntExtra("pay", 0));
        assertEquals("20001", new JSONObject(chat.getStringExtra("data")).getString("t_uid"));
    }
}
