package com.baidu.message.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.message.im.sort.FirstShowSession;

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
            Intent center = new Intent(Application.get(), MessageCenterActivity.class).putExtra("user_type", "");
            MessageCenterActivity page = Robolectric.buildActivity(MessageCenterActivity.class, center).setup().get();
            assertTrue(HaokanStart.waitFor(() -> rowOf(page, "系统通知") > 0, 30_000));
            page.onItemClick(null, rowOf(page, "系统通知"));
            Intent open = shadowOf(page).getNextStartedActivity();
            assertEquals(NoticeListActivity.class.getName(), open.getComponent().getClassName());

            NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class, open).setup().get();
            View root = list.getWindow().getDecorView();
            assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(root, "欢迎来到好看") != null, 30_000));
        } finally {
            server.store().remove("notice_groups", "g7");
        }
    }

    /** The center's row (1 = first under its header) of the session with that name, or -1. */
    private static int rowOf(MessageCenterActivity center, String name) {
        for (int j = 0; j < center.displayedSessions.size(); j++) {
            FirstShowSession session = center.displayedSessions.get(j);
            if (name.equals(session.name)) {
                return j + 1;
            }
        }
        return -1;
    }
}
