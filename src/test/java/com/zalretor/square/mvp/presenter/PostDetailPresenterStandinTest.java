/*
 * Calls PostDetailPresenter directly, with a Screen that stores whatever the presenter reports,
 * against a local ElvetorServer that is started once for the class. Each test makes one presenter
 * call and polls with waitFor until the Screen holds either a result or an error. It then checks
 * both the report and the server's store. Every error callback writes to one shared error slot, so
 * each wait condition also ends as soon as any call fails, instead of running out its timeout.
 */
package com.zalretor.square.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;


import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.MainApplication;
import com.zalretor.square.mvp.view.PostDetailView;
import com.zalretor.square.network.entity.CommentResp;
import com.zalretor.square.network.entity.LikeResp;
import com.zalretor.square.network.entity.post.ListBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.atomic.AtomicReference;

import standin.elvetor.ElvetorServer;

/**
 * The post detail screen's rules, in the started program, against the stand-in server (sending and
 * listing a comment is PostDetailActivityTest's job): an empty comment is never sent; a flower
 * raises the post's count and a second tap takes it back; a deleted comment leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PostDetailPresenterStandinTest {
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

    /** The screen, as far as these calls report to it. */
    private static class Screen implements PostDetailView {
        /**
         * Every failure lands in this slot, as a label string for callbacks without a cause and as
         * the Throwable otherwise, so a single assertNull covers all error callbacks at once.
         */
        final AtomicReference<Object> error = new AtomicReference<>();
        final AtomicReference<ListBean> post = new AtomicReference<>();
        final AtomicReference<CommentResp> comments = new AtomicReference<>();
        final AtomicReference<CommentResp.CommentBean> comment = new AtomicReference<>();
        final AtomicReference<LikeResp> like = new AtomicReference<>();
        /**
         * Holds the list position passed to onCommentDeleted; the delete test expects it to be the
         * 0 it passed in.
         */
        final AtomicReference<Integer> deleted = new AtomicReference<>();

        @Override public void onPostLoaded(ListBean p) { post.set(p); }
        @Override public void onPostLoadError() { error.set("post"); }
        @Override public void onCommentsLoaded(CommentResp r) { comments.set(r); }
        @Override public void onCommentsLoadError() { error.set("comments"); }
        @Override public void onCommentSuccess(CommentResp.CommentBean c) { comment.set(c); }
        @Override public void onCommentError(Throwable e) { error.set(e); }
        @Override public void onAudioCommentSuccess(CommentResp.CommentBean c) { comment.set(c); }
        @Override public void onAudioCommentError(Throwable e) { error.set(e); }
        @Override public void onLikeSuccess(LikeResp r) { like.set(r); }
        @Override public void onLikeError() { error.set("like"); }
        @Override public void onPostDeleted() { error.set("deleted post"); }
        @Override public void onPostDeleteError() { error.set("delete post"); }
        @Override public void onCommentDeleted(int position) { deleted.set(position); }
        @Override public void onCommentDeleteError(int position) { error.set("delete comment"); }
        @Override public String getSingleTabToast() { return ""; }
        @Override public void dismissLoadingDialog() { }
    }

    /** The first post of the seeded feed, as the screen gets it. */
    private static ListBean firstPost(Screen screen, PostDetailPresenter presenter) throws Exception {
        // The first stored post supplies the id; an empty square_posts collection falls back to id
        // 5001.
        JsonObject seeded = server.store().all("square_posts").isEmpty() ? null : server.store().all("square_posts").get(0);
        long postId = seeded == null ? 5001 : seeded.get("post_id").getAsLong();
        presenter.loadPost(postId);
        // The wait ends when either the post or an error arrives, so a failed load shows up in the
        // assertNull below rather than as a 10 000 ms timeout.
        waitFor(() -> screen.post.get() != null || screen.error.get() != null, 10_000);
        assertNull(screen.error.get());
        return screen.post.get();
    }

    @Test
    public void aDeletedCommentLeavesThePostsComments() throws Exception {
        Screen screen = new Screen();
        PostDetailPresenter presenter = new PostDetailPresenter(screen);
        ListBean post = firstPost(screen, presenter);
        presenter.sendTextComment(post, "说得真好", null);
        waitFor(() -> screen.comment.get() != null || screen.error.get() != null, 10_000);
        assertNull(screen.error.get());
        // A positive id shows that the server stored the comment, and the delete below needs that
        // id.
        assertTrue(screen.comment.get().getComment_id() > 0);

        // The comment's own delete takes it out of the post's comments.
        presenter.deleteComment(screen.comment.get().getComment_id(), 0);
        waitFor(() -> screen.deleted.get() != null || screen.error.get() != null, 10_000);
        assertEquals(Integer.valueOf(0), screen.deleted.get());
        // The server keeps each post's comments under square_comments: followed by the post id,
        // and after the delete that list must be empty.
        assertTrue(server.store().all("square_comments:" + post.getPost_id()).isEmpty());
    }

    @Test
    public void anEmptyCommentIsNeverSent() throws Exception {
        Screen screen = new Screen();
        PostDetailPresenter presenter = new PostDetailPresenter(screen);
        // The post is built from JSON holding only post_id 5002 and is never loaded from the
        // server.
        ListBean post = new Gson().fromJson("{\"post_id\":5002}", ListBean.class);
        presenter.sendTextComment(post, "   ", null);
        // Only 500 ms, because no report is expected; waitFor's result is ignored, and the checks
        // below require that neither slot was filled and nothing was stored.
        waitFor(() -> screen.comment.get() != null || screen.error.get() != null, 500);
        assertNull(screen.comment.get());
        assertNull(screen.error.get());
        assertTrue(server.store().all("square_comments:5002").isEmpty());
    }

    @Test
    public void aFlowerRaisesTheCountAndASecondTakesItBack() throws Exception {
        Screen screen = new Screen();
        PostDetailPresenter presenter = new PostDetailPresenter(screen);
        ListBean post = firstPost(screen, presenter);
        // Counts are compared against this starting value, so the test holds whatever number of
        // likes the seeded post already has; for example, 4 before gives 5 after the first tap and
        // 4 again after the second.
        int before = post.getNums_info().getDigg_num();

        presenter.likePost(post.getPost_id(), post);
        waitFor(() -> screen.like.get() != null || screen.error.get() != null, 10_000);
        assertNull(screen.error.get());
        assertEquals(1, screen.like.get().getLiked());
        assertEquals(before + 1, screen.like.get().getDigg_num());

        // The post must carry the new liked state so the second tap counts as taking the flower
        // back; clearing the slot keeps the next wait from returning the first response at once.
        post.setLiked(screen.like.get().getLiked());
        screen.like.set(null);
        presenter.likePost(post.getPost_id(), post);
        waitFor(() -> screen.like.get() != null || screen.error.get() != null, 10_000);
        assertEquals(0, screen.like.get().getLiked());
        assertEquals(before, screen.like.get().getDigg_num());
    }
}
