/*
 * One test puts a my-tab menu entry for fans messages and a fan author a7 in the server's store.
 * It saves a new-fan notice through ChatMsgManager, signs in and opens the fans page from the
 * entry. It waits for the fan's name and the notice text, clicks the row's follow button and
 * expects the button to turn checked and the server to hold a follows record for a7. The finally
 * block removes that record and signs out.
 */
package com.baidu.haokan.newhaokan.view.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.internal.MemoryStore;
import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.widget.SubscribeButton;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * Fans messages (job H7): a signed-in user's fans message entry in the my tab lists the new-fan
 * notices; the row's follow button follows the fan back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageFansActivityTest {

    @Test
    public void fansNoticesListAndFollowBack() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("ucenter_menu", new JSONObject().put("id", "msg").put("main_title", "粉丝消息")
                .put("scheme", "baidulazymelon://my/message?tag=fans"));
        // The author a7 is the fan the notice names and the one the follow button follows back.
        server.store().put("authors", new JSONObject().put("id", "a7").put("name", "Fan Fay"));
        // The message is built with empty text; its content is the JSON set below.
        TextMsg notice = new TextMsg("");
        notice.setChatType(19);
        notice.setContacter(17592195132219L);
        // It is stamped with MemoryStore's current seconds, the same clock as the content's mtime.
        notice.setMsgTime(MemoryStore.nowSeconds());
        // fuk carries the fan's id a7, the key of the follows record checked at the end; the
        // nickname is the name the row must show.
        notice.setMsgContent(new JSONObject().put("fuk", "a7").put("mtime", MemoryStore.nowSeconds())
                .put("user_info", new JSONArray().put(new JSONObject().put("nickname", "Fan Fay")))
                .put("text", new JSONObject().put("level1", "关注了你")).toString());
        // The notice is saved before the home starts, so the message is already stored when the
        // fans page reads it.
        ChatMsgManager.saveMessage(RuntimeEnvironment.getApplication(), notice);
        try {
            HomeActivity home = HaokanStart.home();
            View tab = HaokanStart.signIn(home, t -> HaokanStart.find(t, "粉丝消息") != null);
            HaokanStart.click(tab, "粉丝消息");
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(MessageFansActivity.class.getName(), intent.getComponent().getClassName());

            MessageFansActivity page = Robolectric.buildActivity(MessageFansActivity.class, intent).setup().get();
            View root = page.getWindow().getDecorView();
            assertTrue("the fan shows", HaokanStart.waitFor(() -> HaokanStart.find(root, "Fan Fay") != null, 20_000));
            assertNotNull(HaokanStart.find(root, "关注了你"));
            SubscribeButton follow = (SubscribeButton) HaokanStart.shown(root, R.id.flow_button);
            follow.performClick();
            // The result is awaited, since the button is expected to turn checked only once the
            // follow has been applied.
            assertTrue("followed back", HaokanStart.waitFor(() -> follow.isChecked(), 20_000));
            assertNotNull(server.store().get("follows", "a7"));
        } finally {
            // Removing the follow lets a later run start with a7 not followed.
            server.store().remove("follows", "a7");
            if (UserEntity.get().isLogin()) {
                UserEntity.get().logout();
            }
        }
    }
}
