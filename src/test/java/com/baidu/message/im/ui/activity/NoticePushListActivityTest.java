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
 * The push list of the message center (job H9): a push group that the server sends is a row of
 * the center, and a tap on it opens the group's push list, which asks the server for its pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NoticePushListActivityTest {

    @Test
    public void aPushGroupIsListedAndOpensItsPushes() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("notice_groups", new JSONObject().put("id", "p7").put("name", "好看推送")
                .put("style", "push").put("list", new JSONArray().put(new JSONObject().put("id", "n1")
                        .put("title", "今晚八点直播").put("content", "新手指南").put("send_time", "1700000000"))));
        try {
            HaokanStart.home();
            Intent open = HaokanStart.fromMessageCenter(session -> "好看推送".equals(session.name));
            assertEquals(NoticePushListActivity.class.getName(), open.getComponent().getClassName());

            NoticePushListActivity list = Robolectric.buildActivity(NoticePushListActivity.class, open).setup().get();
            View root = list.getWindow().getDecorView();
            assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(root, "今晚八点直播") != null, 30_000));
        } finally {
            server.store().remove("notice_groups", "p7");
        }
    }
}
