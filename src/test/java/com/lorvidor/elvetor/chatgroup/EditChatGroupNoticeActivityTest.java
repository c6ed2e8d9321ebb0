/*
 * Tests the notice editor reached from a group's manage page, with the signed-in user as the
 * group's creator. The manage page comes from ChatManagerActivity.start with a group parsed from
 * JSON. Its intent is taken from the application's started activities, and the editor is built the
 * same way from the intent the notice row starts. A whitespace-only notice must leave the server's
 * store without a notice. A written one must reach the store, close the editor and show on the
 * manage page, which stays open throughout.
 */
package com.lorvidor.elvetor.chatgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;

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
 * A group's notice: on the group's manage page (as the room's "more" opens it) the creator's
 * notice row opens the editor; a blank notice is not sent, a written one is saved on the server and
 * shows on the manage page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EditChatGroupNoticeActivityTest {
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
    public void theCreatorsNoticeRowOpensTheEditorWhichSavesTheNotice() {
        Application app = RuntimeEnvironment.getApplication();
        // The saved uid 10001 matches the group's create_user_id "10001" below, which makes the
        // signed-in user the group's creator.
        AccountUtils.saveLogin(app, new Gson().fromJson("{\"uid\":10001,\"nick_name\":\"群主1\"}", LoginRsp.class));
        ChatGroup.GroupInfosBean group = new Gson().fromJson(
                "{\"group_id\":\"g1001\",\"group_name\":\"今晚聊聊音乐\",\"create_user_id\":\"10001\"}", ChatGroup.GroupInfosBean.class);
        // start only fires an intent at the application; getNextStartedActivity takes that intent
        // so Robolectric can build the page from it.
        ChatManagerActivity.start(app, group, 0L, 0, 0);
        ChatManagerActivity manage = Robolectric.buildActivity(ChatManagerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ElvetorStart.tap(manage.findViewById(R.id.ll_group_notice));
        Intent open = ElvetorStart.started(manage, EditChatGroupNoticeActivity.class, 10_000);
        assertNotNull("the creator's notice row opens the editor", open);
        EditChatGroupNoticeActivity editor = Robolectric.buildActivity(EditChatGroupNoticeActivity.class, open).setup().get();

        EditText content = editor.findViewById(R.id.et_notice_content);
        // Three spaces: text that is present but blank, as opposed to an empty field.
        content.setText("   ");
        editor.findViewById(R.id.bt_publish).performClick();
        // The condition never holds, so this call just spends its full 1 s timeout, giving any
        // send time to happen before the store is read.
        ElvetorStart.waitFor(() -> false, 1_000);
        // The store's "group_notice:g1001" entry must still be absent after the blank publish.
        assertNull("a blank notice is not sent", server.store().get("group_notice:g1001"));

        content.setText("周五晚上八点一起唱歌");
        editor.findViewById(R.id.bt_publish).performClick();
        assertTrue("the editor closes once the server took the notice", ElvetorStart.waitFor(editor::isFinishing, 20_000));
        assertTrue(ShadowToast.showedToast("设置群公告成功"));
        // The stored notice must equal the typed text exactly.
        assertEquals("周五晚上八点一起唱歌", server.store().get("group_notice:g1001"));
        TextView notice = manage.findViewById(R.id.tv_notice);
        // The manage page was built before the editor and is not rebuilt, so the saved notice has
        // to reach this same page.
        assertEquals("the manage page shows the new notice", "周五晚上八点一起唱歌", notice.getText().toString());
        assertEquals(View.VISIBLE, notice.getVisibility());
    }
}
