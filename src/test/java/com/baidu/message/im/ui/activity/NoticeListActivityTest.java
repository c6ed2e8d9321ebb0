/*
 * Seeds the server's store with one notice group of style notice holding a single notice. The test
 * then opens home and the message center and takes the intent that the group's row starts. That
 * intent builds the notice list, whose window is polled until the notice title shows. The finally
 * block removes the seeded group whatever the outcome, so it does not stay in the store for later
 * tests.
 */
package com.baidu.message.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The notice lists of the message center (job H9): a notice group that the server sends is a row
 * of the center, and a tap on it opens the group's notice list with its notices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NoticeListActivityTest {

    @Test
    public void aNoticeGroupIsListedAndOpensItsNotices() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("notice_groups", new JSONObject().put("id", "g7").put("name", "系统通知")
                .put("style", "notice").put("list", new JSONArray().put(new JSONObject().put("id", "n1")
                        .put("title", "欢迎来到好看").put("content", "新手指南").put("send_time", "1700000000"))));
        try {
            HaokanStart.home();
            // Picks the center's row by its shown name; the returned intent is the one that row's
            // tap starts.
            Intent open = HaokanStart.fromMessageCenter(session -> "系统通知".equals(session.name));
            assertEquals(NoticeListActivity.class.getName(), open.getComponent().getClassName());

            NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class, open).setup().get();
            View root = list.getWindow().getDecorView();
            // The title is searched anywhere under the decor view and polled for up to 30 seconds,
            // since the list may fill only after setup returns.
            assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(root, "欢迎来到好看") != null, 30_000));
        } finally {
            server.store().remove("notice_groups", "g7");
        }
    }
}
