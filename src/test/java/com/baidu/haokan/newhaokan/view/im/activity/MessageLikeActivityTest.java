/*
 * The first test stores a my-tab entry for like messages and one like, signs in, opens the like
 * page from the entry and waits for the liker's name and the subtitle, signing out in finally. The
 * second calls MessageCenter.onResponse directly with a like-page answer that has no list. It
 * expects the answer's data to turn into an empty NewsPage.
 */
package com.baidu.haokan.newhaokan.view.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.setting.newscache.NewsPage;
import com.baidu.haokan.newhaokan.logic.message2.MessageCenter;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * Like messages (job H7): a signed-in user's like message entry in the my tab lists who liked
 * the user's videos or comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageLikeActivityTest {

    @Test
    public void likeMessagesList() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("ucenter_menu", new JSONObject().put("id", "msg").put("main_title", "点赞消息")
                .put("scheme", "baidulazymelon://my/message?tag=like"));
        // The row's text comes from type 0 and the subtitle; the test then looks for the liker's
        // name and that subtitle.
        server.store().put("msg_like", new JSONObject().put("id", "1").put("msg_id", 1001).put("type", 0)
                .put("uname", "Fan Fay").put("subtitle", "赞了你的视频").put("vid", "v9").put("like_time", 1700000000));
        try {
            HomeActivity home = HaokanStart.home();
            View tab = HaokanStart.signIn(home, t -> HaokanStart.find(t, "点赞消息") != null);
            HaokanStart.click(tab, "点赞消息");
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(MessageLikeActivity.class.getName(), intent.getComponent().getClassName());

            MessageLikeActivity page = Robolectric.buildActivity(MessageLikeActivity.class, intent).setup().get();
            View root = page.getWindow().getDecorView();
            assertTrue("the like shows", HaokanStart.waitFor(() -> HaokanStart.find(root, "Fan Fay") != null, 20_000));
            assertNotNull(HaokanStart.find(root, "赞了你的视频"));
        } finally {
            if (UserEntity.get().isLogin()) {
                UserEntity.get().logout();
            }
        }
    }

    @Test
    public void aLikePageAnswerWithoutAListParsesToAnEmptyPage() throws Exception {
        // This drives the message center's response handling directly, with no page or server.
        RequestInfo answer = new RequestInfo();
        answer.action = 1452; // the like page's request
        // The inner data holds only has_more and no list, the case under test.
        answer.data = new JSONObject().put("status", 0).put("data", new JSONObject().put("has_more", 0));
        // onResponse is expected to replace answer.data in place with the parsed page.
        MessageCenter.getInstance().onResponse(answer, "msgcenter/like");
        assertTrue(answer.data instanceof NewsPage);
        // A missing list must parse to an empty one.
        assertTrue(((NewsPage) answer.data).list.isEmpty());
    }
}
