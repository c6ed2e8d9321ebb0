package com.zalretor.comment;

import static com.lorvidor.elvetor.ElvetorStart.mainScreen;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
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
 * A comment's replies: in a feed video's comment sheet, a comment's "more replies" row opens its
 * reply page, which lists the comment and all its replies from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SubCommentFragmentTest {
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
        // Each feed video has one comment with two replies on the server.
        for (JsonObject video : new ArrayList<>(server.store().all("videos"))) {
            long root = add(video, 0, "第一条评论");
            for (int i = 1; i <= 2; i++) {
                add(video, root, "回复" + i);
            }
        }
        info.getView().findViewById(R.id.comment).performClick();
        CommentFragment sheet = waitFor(() -> shown(main.getSupportFragmentManager(), CommentFragment.class));
        assertNotNull("the video's comment button opens its comment sheet", sheet);
        View more = waitFor(() -> sheet.getView().findViewById(R.id.ll_comment_more));
        assertNotNull("the comment shows its replies' row", more);
        more.performClick();
        SubCommentFragment replies = waitFor(() -> shown(sheet.getChildFragmentManager(), SubCommentFragment.class));
        assertNotNull("the row opens the reply page", replies);
        ViewGroup list = replies.getView().findViewById(R.id.rv_comment);
        assertNotNull("the reply page lists the comment's last reply",
                waitFor(() -> texts(list).stream().anyMatch(t -> t.startsWith("回复2")) ? list : null));
        List<String> shown = texts(list);
        assertNotNull("and its first (" + shown + ")", shown.stream().anyMatch(t -> t.startsWith("回复1")) ? shown : null);
    }

    private static long add(JsonObject video, long root, String content) {
        JsonObject comment = new JsonObject();
        long id = server.store().all("comments").size() + 1;
        comment.addProperty("comment_id", id);
        comment.addProperty("cid", video.get("vid").getAsLong());
        comment.addProperty("content", content);
        comment.addProperty("comment_type", 1);
        comment.addProperty("root_comment_id", root);
        comment.addProperty("reply_to", root);
        comment.addProperty("nick_name", "v8用户");
        comment.addProperty("add_time", System.currentTimeMillis() / 1000);
        server.store().add("comments", comment);
        return id;
    }

    /** The texts of the list's rows (R.id.content). */
    private static List<String> texts(ViewGroup list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.content);
            if (content != null) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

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
