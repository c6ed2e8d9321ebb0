package com.zalretor.square.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalretor.android.foundation.Foundation;
import com.zalretor.android.foundation.speedy.SpeedyConfig;
import com.zalretor.android.foundation.speedy.okhttp.DecryptInterceptor;
import com.zalretor.android.foundation.speedy.okhttp.EncryptInterceptor;
import com.zalretor.android.foundation.speedy.okhttp.ObservableDecryptInterceptor;
import com.zalretor.android.foundation.speedy.okhttp.ResponseCodeInterceptor;
import com.zalretor.android.lib.AppManger;
import com.zalretor.square.mvp.view.PostDetailView;
import com.zalretor.square.network.entity.CommentResp;
import com.zalretor.square.network.entity.LikeResp;
import com.zalretor.square.network.entity.post.ListBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import standin.elvetor.ElvetorServer;

/**
 * The post detail screen's calls against the stand-in server: a text comment comes back and then
 * leads the post's comments; an empty one is never sent; a flower raises the post's count and a
 * second tap takes it back; a deleted comment leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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

    private static void activate() {
        Application app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a2squaretest001");
        AppManger.getInstance().initApp(app);
        Foundation.get().active(app);
        String configured = "https://api.example/";
        SpeedyConfig api = config(configured, new EncryptInterceptor(), new DecryptInterceptor());
        SpeedyConfig observable = config(configured, new EncryptInterceptor(), new ObservableDecryptInterceptor());
        SpeedyConfig plain = config(configured);
        Foundation.get().activeAllSpeedy(app, api, observable, plain, plain, plain);
    }

    private static SpeedyConfig config(String baseUrl, okhttp3.Interceptor... chain) {
        SpeedyConfig config = new SpeedyConfig();
        config.baseUrl = baseUrl;
        config.isHttps = false;
        config.interceptors = new ArrayList<>(Arrays.asList(chain));
        config.interceptors.add(new ResponseCodeInterceptor(10));
        return config;
    }

    private static void await(AtomicReference<?> result, AtomicReference<Object> error) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null && error.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen, as far as these calls report to it. */
    private static class Screen implements PostDetailView {
        final AtomicReference<Object> error = new AtomicReference<>();
        final AtomicReference<ListBean> post = new AtomicReference<>();
        final AtomicReference<CommentResp> comments = new AtomicReference<>();
        final AtomicReference<CommentResp.CommentBean> comment = new AtomicReference<>();
        final AtomicReference<LikeResp> like = new AtomicReference<>();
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
        JsonObject seeded = server.store().all("square_posts").isEmpty() ? null : server.store().all("square_posts").get(0);
        long postId = seeded == null ? 5001 : seeded.get("post_id").getAsLong();
        presenter.loadPost(postId);
        await(screen.post, screen.error);
        assertNull(screen.error.get());
        return screen.post.get();
    }

    @Test
    public void aTextCommentComesBackAndLeadsThePostsComments() throws Exception {
        activate();
        Screen screen = new Screen();
        PostDetailPresenter presenter = new PostDetailPresenter(screen);
        ListBean post = firstPost(screen, presenter);
        assertNotNull(post);

        presenter.sendTextComment(post, "说得真好", null);
        await(screen.comment, screen.error);
        assertNull(screen.error.get());
        assertEquals("说得真好", screen.comment.get().getText());
        assertTrue(screen.comment.get().getComment_id() > 0);

        presenter.loadComments(post.getPost_id());
        await(screen.comments, screen.error);
        assertNull(screen.error.get());
        assertEquals("说得真好", screen.comments.get().getList().get(0).getText());

        // The comment's own delete takes it out of the post's comments.
        presenter.deleteComment(screen.comment.get().getComment_id(), 0);
        await(screen.deleted, screen.error);
        assertEquals(Integer.valueOf(0), screen.deleted.get());
        assertTrue(server.store().all("square_comments:" + post.getPost_id()).isEmpty());
    }

    @Test
    public void anEmptyCommentIsNeverSent() throws Exception {
        activate();
        Screen screen = new Screen();
        PostDetailPresenter presenter = new PostDetailPresenter(screen);
        ListBean post = new Gson().fromJson("{\"post_id\":5002}", ListBean.class);
        presenter.sendTextComment(post, "   ", null);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.comment.get());
        assertNull(screen.error.get());
        assertTrue(server.store().all("square_comments:5002").isEmpty());
    }

    @Test
    public void aFlowerRaisesTheCountAndASecondTakesItBack() throws Exception {
        activate();
        Screen screen = new Screen();
        PostDetailPresenter presenter = new PostDetailPresenter(screen);
        ListBean post = firstPost(screen, presenter);
        int before = post.getNums_info().getDigg_num();

        presenter.likePost(post.getPost_id(), post);
        await(screen.like, screen.error);
        assertNull(screen.error.get());
        assertEquals(1, screen.like.get().getLiked());
        assertEquals(before + 1, screen.like.get().getDigg_num());

        post.setLiked(screen.like.get().getLiked());
        screen.like.set(null);
        presenter.likePost(post.getPost_id(), post);
        await(screen.like, screen.error);
        assertEquals(0, screen.like.get().getLiked());
        assertEquals(before, screen.like.get().getDigg_num());
    }
}
