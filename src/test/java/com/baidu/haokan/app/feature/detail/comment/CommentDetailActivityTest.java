/*
 * Two tests seed HaokanServer with a 我的评论 menu entry, a video v6, a top-level comment c6 by me,
 * and replies to it, then open 我的评论 from the home's third tab. The first test finds the reply row
 * in MyCommentActivity's first pager page, clicks it, and checks that the CommentDetailActivity it
 * opens lists both replies under my comment. The second test opens the same page and likes reply
 * c7, then checks that the comment/v1/updown request names c7 as reply_id. Each test removes what
 * it stored in finally, so the shared store carries nothing into later tests.
 */
package com.baidu.haokan.app.feature.detail.comment;

import static com.baidu.haokan.HaokanStart.asked;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * A comment's replies (job H4): in my comments, a reply that someone wrote to my comment opens the
 * comment's page, which shows my comment on top and the replies under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommentDetailActivityTest {

    @Test
    public void aReplyToMineOpensMyCommentWithItsReplies() throws Exception {
        HaokanServer server = HaokanServer.get();
        // The menu entry's scheme is the link that the 我的评论 row opens, and main_title is the text
        // the test clicks.
        server.store().put("ucenter_menu", new JSONObject().put("id", "comment").put("main_title", "我的评论")
                .put("scheme", "baidulazymelon://my/comment"));
        server.store().put("feed", new JSONObject().put("id", "v6").put("channel", "other").put("content",
                new JSONObject().put("vid", "v6").put("title", "Hill at noon")));
        // An empty parent_id makes c6 a top-level comment; c7 and c8 name c6 as their parent,
        // which makes them its replies.
        server.store().put("comments", new JSONObject().put("id", "c6").put("vid", "v6").put("parent_id", "")
                .put("content", "Nice hill").put("uname", "me").put("is_author", true));
        server.store().put("comments", new JSONObject().put("id", "c7").put("vid", "v6").put("parent_id", "c6")
                .put("content", "I climbed it").put("uname", "Ann"));
        server.store().put("comments", new JSONObject().put("id", "c8").put("vid", "v6").put("parent_id", "c6")
                .put("content", "So did I").put("uname", "Tom"));
        try {
            HomeActivity home = HaokanStart.home();
            ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
            View tab = home.getWindow().getDecorView();
            assertTrue(waitFor(() -> find(tab, "我的评论") != null, 20_000));
            HaokanStart.click(tab, "我的评论");
            MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            View[] row = new View[1];
            assertTrue(waitFor(() -> (row[0] = find(replies(mine), "I climbed it //回复me:Nice hill")) != null, 20_000));
            ((View) row[0].getParent()).performClick();
            Intent open = shadowOf(mine).getNextStartedActivity();
            assertNotNull(open);
            assertEquals(CommentDetailActivity.class.getName(), open.getComponent().getClassName());

            CommentDetailActivity page = Robolectric.buildActivity(CommentDetailActivity.class, open).setup().get();
            View root = page.getWindow().getDecorView();
            // Both replies must show before my comment is checked, so the page has finished
            // loading when the top comment is looked for.
            assertTrue("the replies show", waitFor(() -> find(root, "So did I") != null && find(root, "I climbed it") != null, 20_000));
            assertNotNull("my comment on top", find(root, "Nice hill"));
        } finally {
            server.store().remove("ucenter_menu", "comment");
            server.store().remove("feed", "v6");
            for (String id : new String[] {"c6", "c7", "c8"}) {
                server.store().remove("comments", id);
            }
        }
    }

    @Test
    public void aLikeOnAReplyIsSentForThatReply() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("ucenter_menu", new JSONObject().put("id", "comment").put("main_title", "我的评论")
                .put("scheme", "baidulazymelon://my/comment"));
        server.store().put("feed", new JSONObject().put("id", "v6").put("channel", "other").put("content",
                new JSONObject().put("vid", "v6").put("title", "Hill at noon")));
        server.store().put("comments", new JSONObject().put("id", "c6").put("vid", "v6").put("parent_id", "")
                .put("content", "Nice hill").put("uname", "me").put("is_author", true).put("like_count", 3));
        server.store().put("comments", new JSONObject().put("id", "c7").put("vid", "v6").put("parent_id", "c6")
                .put("content", "I climbed it").put("uname", "Ann").put("like_count", 2));
        try {
            HomeActivity home = HaokanStart.home();
            ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
            View tab = home.getWindow().getDecorView();
            assertTrue(waitFor(() -> find(tab, "我的评论") != null, 20_000));
            HaokanStart.click(tab, "我的评论");
            // Here HaokanStart.open is used to reach the started page, where the first test built
            // it by hand from the next started intent.
            MyCommentActivity mine = HaokanStart.open(home, MyCommentActivity.class);
            View[] row = new View[1];
            assertTrue(waitFor(() -> (row[0] = find(replies(mine), "I climbed it //回复me:Nice hill")) != null, 20_000));
            ((View) row[0].getParent()).performClick();
            CommentDetailActivity page = HaokanStart.open(mine, CommentDetailActivity.class);
            View root = page.getWindow().getDecorView();
            assertTrue("the reply shows", waitFor(() -> find(root, "I climbed it") != null, 20_000));
            View reply = find(root, "I climbed it");
            // Climbing from the text up to the view whose parent is the ListView yields the whole
            // reply item, so the like button found below belongs to c7 and not to my comment on
            // top.
            while (!(reply.getParent() instanceof ListView)) {
                reply = (View) reply.getParent();
            }
            reply.findViewById(R.id.like_parent).performClick();
            assertTrue("a like is sent", waitFor(() -> asked("comment/v1/updown") != null, 20_000));
            // find reads the reply_id value of the recorded request; c7 shows that the like went
            // to the reply and not to c6.
            assertEquals("c7", asked("comment/v1/updown").find("reply_id"));
        } finally {
            server.store().remove("ucenter_menu", "comment");
            server.store().remove("feed", "v6");
            for (String id : new String[] {"c6", "c7"}) {
                server.store().remove("comments", id);
            }
        }
    }

    /** The view of the first tab's page: the replies others wrote to mine. */
    private static View replies(MyCommentActivity page) {
        // The tag android:switcher:<pager id>:0 is the name FragmentPagerAdapter gives its page-0
        // fragment, so this finds the first page without a reference to the adapter. It returns
        // null while that fragment is not added yet, or while it has no view yet.
        Fragment f = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_comment_pager + ":0");
        return f == null ? null : f.getView();
    }
}
