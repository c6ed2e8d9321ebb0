/*
 * Checks a comment sheet's layout and its reply page. The test seeds each stored video with a
 * comment holding two replies and a second comment with none, via add. It opens the sheet and
 * requires both comments to be on screen together, then likes the second. It opens the first
 * comment's reply page and expects both replies listed. It closes the page with its close view,
 * then reopens it and taps above it, which must close the whole sheet.
 */
package com.zalretor.comment;

import static com.lorvidor.elvetor.ElvetorStart.mainScreen;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.feed.VideoInfoFragment;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/**
 * A comment's replies: a feed video's comment sheet shows its comments together on the screen, each
 * with its like; a comment's "more replies" row opens its reply page, which lists the comment and all its replies
 * from the server; the page's 关闭 closes it, and a tap above the page closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class SubCommentFragmentTest {
    /**
     * Shared by the class's tests; started once before them and stopped after them.
     */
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
    public void aCommentsRepliesAreListed() throws Exception {
        FourFeedActivity main = mainScreen();
        VideoInfoFragment info = waitFor(() -> shown(main.getSupportFragmentManager(), VideoInfoFragment.class));
        assertNotNull("a feed video shows its buttons", info);
        // Each feed video has one comment with two replies on the server, and one without.
        for (JsonObject video : new ArrayList<>(server.store().all("videos"))) {
            // The first comment's id becomes the root of the two replies. The second comment is
            // added afterwards with root 0.
            long root = add(video, 0, "第一条评论");
            for (int i = 1; i <= 2; i++) {
                add(video, root, "回复" + i);
            }
            add(video, 0, "第二条评论");
        }
        info.getView().findViewById(R.id.comment).performClick();
        CommentFragment sheet = waitFor(() -> shown(main.getSupportFragmentManager(), CommentFragment.class));
        assertNotNull("the video's comment button opens its comment sheet", sheet);
        ViewGroup comments = sheet.getView().findViewById(R.id.rv_comment);
        // row returns the whole list child, so its like and more-replies views can be reached
        // directly.
        View first = waitFor(() -> row(comments, "第一条评论"));
        View second = waitFor(() -> row(comments, "第二条评论"));
        assertTrue("the sheet shows both comments together", ElvetorStart.onScreen(first) && ElvetorStart.onScreen(second));
        ElvetorStart.tap(second.findViewById(R.id.ll_like_root));
        // The tapped like must leave its status view selected.
        assertTrue("a comment's like, tapped, shows as liked", second.findViewById(R.id.v_comment_like_status).isSelected());
        View more = first.findViewById(R.id.ll_comment_more);
        assertNotNull("the comment shows its replies' row", more);
        ElvetorStart.tap(more);
        SubCommentFragment replies = waitFor(() -> shown(sheet.getChildFragmentManager(), SubCommentFragment.class));
        assertNotNull("the row opens the reply page", replies);
        ViewGroup list = replies.getView().findViewById(R.id.rv_comment);
        // Polls until a row starting with 回复2 is listed. The ternary turns "no match" into null so
        // waitFor keeps retrying.
        assertNotNull("the reply page lists the comment's last reply",
                waitFor(() -> texts(list).stream().anyMatch(t -> t.startsWith("回复2")) ? list : null));
        List<String> shown = texts(list);
        // Checks 回复1 in the same snapshot. The snapshot is put into the failure message so missing
        // rows can be seen.
        assertNotNull("and its first (" + shown + ")", shown.stream().anyMatch(t -> t.startsWith("回复1")) ? shown : null);

        ElvetorStart.tap(replies.getView().findViewById(R.id.v_close));
        // The page counts as closed once shown no longer finds a resumed reply page in the sheet's
        // child fragments, polled up to 5 000 ms.
        assertTrue("关闭 closes the reply page", waitFor(() -> shown(sheet.getChildFragmentManager(), SubCommentFragment.class) == null, 5_000));
        ElvetorStart.tap(more);
        SubCommentFragment again = waitFor(() -> shown(sheet.getChildFragmentManager(), SubCommentFragment.class));
        ElvetorStart.tap(again.getView().findViewById(R.id.topviews));
        // A tap on the area above the reopened page must remove the sheet itself, not just the
        // page.
        assertTrue("a tap above the page closes the sheet", waitFor(() -> !sheet.isAdded(), 5_000));
    }

    /** The row of the list that shows the comment's text. */
    private static View row(ViewGroup list, String text) {
        // Unlike CommentFragmentTest's rowStarting, this returns the list's direct child rather
        // than the content view.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.content);
            if (content != null && content.getText().toString().startsWith(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static long add(JsonObject video, long root, String content) {
        JsonObject comment = new JsonObject();
        // Ids follow the count of stored comments: with n stored, the next gets n+1. From an empty
        // store, one video yields roots 1 and 4 and replies 2 and 3.
        long id = server.store().all("comments").size() + 1;
        comment.addProperty("comment_id", id);
        comment.addProperty("cid", video.get("vid").getAsLong());
        comment.addProperty("content", content);
        comment.addProperty("comment_type", 1);
        comment.addProperty("root_comment_id", root);
        // A reply points both root_comment_id and reply_to at its top-level comment. A top-level
        // comment has 0 in both.
        comment.addProperty("reply_to", root);
        comment.addProperty("nick_name", "v8用户");
        // add_time is in whole seconds since the epoch.
        comment.addProperty("add_time", System.currentTimeMillis() / 1000);
        server.store().add("comments", comment);
        return id;
    }

    /** The texts of the list's rows (R.id.content). */
    private static List<String> texts(ViewGroup list) {
        // Collects the text of each attached child that has a content view. Children without one
        // are skipped, so the result may be shorter than the child count.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.content);
            if (content != null) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Depth-first over fragments and the children of added fragments. The first one with a view in
     * the resumed state wins; null when none matches.
     */
    private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.isResumed()) {
                return type.cast(fragment);
            }
            if (fragment.isAdded()) {
                T inner = shown(fragment.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
