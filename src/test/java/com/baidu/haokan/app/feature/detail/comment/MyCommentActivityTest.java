/*
 * Seeds the test server's store with a 我的评论 menu entry, one video, a comment on it and a reply to
 * that comment. It then drives the app from the home's tab at index 2 to the comment page and
 * checks what each of the page's two pager pages lists. Under Robolectric the entry's click only
 * records an intent, so the test builds MyCommentActivity itself from that intent. The page helper
 * finds each pager page's fragment by its tag. The finally block removes every seeded row, so none
 * stays in the store after the test, pass or fail.
 */
package com.baidu.haokan.app.feature.detail.comment;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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
 * My comments (job H4, the comment list pages): the my tab's comment entry opens the page, whose
 * first tab lists the replies others wrote to the user's comments and whose second lists the
 * user's own comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyCommentActivityTest {

    @Test
    public void theCommentEntryListsRepliesAndOwnComments() throws Exception {
        HaokanServer server = HaokanServer.get();
        // The entry's scheme points at the comment page; the intent its click starts is later
        // checked to name MyCommentActivity.
        server.store().put("ucenter_menu", new JSONObject().put("id", "comment").put("main_title", "我的评论")
                .put("scheme", "baidulazymelon://my/comment"));
        server.store().put("feed", new JSONObject().put("id", "v5").put("channel", "other").put("content",
                new JSONObject().put("vid", "v5").put("title", "Lake at noon")));
        // An empty parent_id makes c1 a top-level comment, written by "me" with is_author set; the
        // second tab is expected to list it.
        server.store().put("comments", new JSONObject().put("id", "c1").put("vid", "v5").put("parent_id", "")
                .put("content", "Nice lake").put("uname", "me").put("is_author", true));
        // c2 names c1 as its parent, so Bob's text is a reply to the user's comment: the first tab
        // must show it and the second must not.
        server.store().put("comments", new JSONObject().put("id", "c2").put("vid", "v5").put("parent_id", "c1")
                .put("content", "Thanks, I swam there").put("uname", "Bob"));
        try {
            HomeActivity home = HaokanStart.home();
            ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
            View tab = home.getWindow().getDecorView();
            assertTrue(waitFor(() -> find(tab, "我的评论") != null, 20_000));
            HaokanStart.click(tab, "我的评论");
            // Robolectric records a started activity instead of launching it; the recorded intent
            // is checked here and then used to build the page.
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(MyCommentActivity.class.getName(), open.getComponent().getClassName());

            MyCommentActivity page = Robolectric.buildActivity(MyCommentActivity.class, open).setup().get();
            // page(page, 0) is looked up again on each check, since the fragment may be attached
            // only after setup.
            assertTrue("the reply to mine, by its writer", waitFor(() -> find(page(page, 0), "Bob") != null, 20_000));
            // Clicking the sent tab must move the pager to item 1, as the next assertion checks.
            page.findViewById(R.id.my_comment_tab_sent).performClick();
            assertEquals(1, ((ViewPager) page.findViewById(R.id.my_comment_pager)).getCurrentItem());
            assertTrue("my own comment", waitFor(() -> find(page(page, 1), "Nice lake") != null, 20_000));
            // Bob's reply must not appear among the user's own comments.
            assertEquals(null, find(page(page, 1), "Bob"));
        } finally {
            server.store().remove("ucenter_menu", "comment");
            server.store().remove("feed", "v5");
            server.store().remove("comments", "c1");
            server.store().remove("comments", "c2");
        }
    }

    /** The view of the page's fragment at that position of its pager. */
    private static View page(MyCommentActivity page, int position) {
        // "android:switcher:" + pager id + ":" + position is the tag FragmentPagerAdapter gives
        // the fragments it adds when the item id equals the position; a page not yet created gives
        // null.
        Fragment f = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_comment_pager + ":" + position);
        return f == null ? null : f.getView();
    }
}
