/*
 * One test, drawn with native graphics, puts a my-tab menu entry that opens the comment messages
 * and one comment message in the server's store. It signs in, clicks the entry, checks that the
 * click starts MessageCommentActivity and builds that page from the captured intent. It waits for
 * the comment and its author, then checks that the list's end text reaches a contrast of 4.5. The
 * finally block signs the user out.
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
import com.lorvidor.elvetor.ElvetorStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * Comment messages (job H7): a signed-in user's comment message entry in the my tab lists the
 * comments others left on the user's videos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageCommentActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the words, for the contrast
    public void commentMessagesList() throws Exception {
        HaokanServer server = HaokanServer.get();
        // main_title is the text the sign-in predicate waits for and the click targets; its
        // scheme, with tag=comment, is what leads to the comment page.
        server.store().put("ucenter_menu", new JSONObject().put("id", "msg").put("main_title", "评论消息")
                .put("scheme", "baidulazymelon://my/message?tag=comment"));
        server.store().put("msg_comment", new JSONObject().put("id", "1").put("msg_id", 1001).put("type", 1)
                .put("uname", "Viewer Vic").put("comment_content", "Lovely video").put("comment_id", "c5")
                .put("vid", "v9").put("thread_id", "t9").put("comment_time", 1700000000));
        // The finally block signs the user out even when an assertion fails, so later tests do not
        // start signed in.
        try {
            HomeActivity home = HaokanStart.home();
            View tab = HaokanStart.signIn(home, t -> HaokanStart.find(t, "评论消息") != null);
            HaokanStart.click(tab, "评论消息");
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(MessageCommentActivity.class.getName(), intent.getComponent().getClassName());

            MessageCommentActivity page = Robolectric.buildActivity(MessageCommentActivity.class, intent).setup().get();
            View root = page.getWindow().getDecorView();
            assertTrue("the comment shows", HaokanStart.waitFor(() -> HaokanStart.find(root, "Lovely video") != null, 20_000));
            assertNotNull(HaokanStart.find(root, "Viewer Vic"));
            // The list's end reads on the page: its words are color_666666, #666666.
            View end = HaokanStart.find(root, "没有更多了");
            // A ratio of 4.5 to 1 is the WCAG AA minimum contrast for normal text.
            assertTrue("the list's end reads", end != null && ElvetorStart.contrast(end) >= 4.5);
        } finally {
            // Logout runs only if sign-in got that far.
            if (UserEntity.get().isLogin()) {
                UserEntity.get().logout();
            }
        }
    }
}
