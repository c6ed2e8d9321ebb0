/*
 * Drives CommentModelImpl and AudioCommentModelImpl directly against an ElvetorServer that starts
 * once for the class, and turns their asynchronous listener callbacks into values a test can
 * assert. Each call puts its success value or its failure message into an AtomicReference. waitFor
 * then polls until one of them is set or the timeout runs out, so the callbacks and the test
 * thread share only those references. The server's store holds the comments and audio comments,
 * and the tests seed it or read it directly to check what the requests did.
 */
package com.zalretor.comment.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;


import com.google.gson.JsonObject;
import com.lorvidor.elvetor.MainApplication;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.core.base.param.CommentData;
import com.zalretor.comment.bean.FeedCommentAddReq;
import com.zalretor.comment.bean.FeedCommentQueryReq;
import com.zalretor.comment.bean.FeedCommentQueryRsp;
import com.zalretor.comment.bean.GetAudioListReq;
import com.zalretor.comment.bean.GetAudioListRsp;
import com.zalretor.comment.presenter.AudioCommentPresenterImpl;
import com.zalretor.comment.presenter.CommentPresenterImpl;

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
 * The video comment screens' calls, in the started program, against the stand-in server (no job
 * test opens a video's comments): a posted comment comes back with its id and then leads the
 * video's comments; an empty one is never sent; voice comments come a page at a time with their
 * total.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommentModelStandinTest {
    /**
     * One server serves every test in the class, so its store keeps what earlier tests added. Each
     * test therefore works under its own id (501, 502, 7) or compares counts.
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
    public void aPostedCommentLeadsTheVideosComments() throws Exception {
        CommentModelImpl model = new CommentModelImpl();
        // AtomicReference hands the result from the listener's thread to the test thread; error is
        // shared by all three calls below, so any failure ends the later waits early.
        AtomicReference<RealRsp<CommentData>> added = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        model.addComment(new FeedCommentAddReq(501L, "第一条"), new CommentPresenterImpl.ICommentAddRequestLisenter() {
            @Override
            public void onSuccess(RealRsp<CommentData> rsp) {
                added.set(rsp);
            }

            @Override
            public void onFailure(String msg) {
                error.set(msg);
            }
        });
        // The wait ends on either outcome or after 10 000 ms; if it times out, both stay null and
        // assertNotNull below fails rather than assertNull.
        waitFor(() -> added.get() != null || error.get() != null, 10_000);
        assertNull(error.get());
        assertNotNull(added.get());
        assertEquals("第一条", added.get().data.getContent());
        // A positive id shows that the server assigned one to the stored comment.
        assertTrue(added.get().data.getCommentId() > 0);

        AtomicReference<RealRsp<CommentData>> second = new AtomicReference<>();
        model.addComment(new FeedCommentAddReq(501L, "第二条"), new CommentPresenterImpl.ICommentAddRequestLisenter() {
            @Override
            public void onSuccess(RealRsp<CommentData> rsp) {
                second.set(rsp);
            }

            @Override
            public void onFailure(String msg) {
                error.set(msg);
            }
        });
        // The second post is awaited before loading, so that it is stored before the page is asked
        // for; a failure here surfaces through error at the next assertNull.
        waitFor(() -> second.get() != null || error.get() != null, 10_000);

        AtomicReference<FeedCommentQueryRsp> page = new AtomicReference<>();
        model.loadComment(new FeedCommentQueryReq(501L, 10, null, null, 10, 1), new CommentPresenterImpl.ICommentRequestLisenter() {
            @Override
            public void onSuccess(FeedCommentQueryRsp rsp) {
                page.set(rsp);
            }

            @Override
            public void onFailure(String msg) {
                error.set(msg);
            }
        });
        waitFor(() -> page.get() != null || error.get() != null, 10_000);
        assertNull(error.get());
        // The count of 2 holds only because no other test in this class posts under 501.
        assertEquals(2, page.get().getComment_count());
        // Newest first: the second post leads and the first one follows it.
        assertEquals("第二条", page.get().getComments().get(0).getContent());
        assertEquals("第一条", page.get().getComments().get(1).getContent());
    }

    @Test
    public void anEmptyCommentIsNeverSent() throws Exception {
        // The count is taken first because the store may already hold comments from other tests.
        int before = server.store().all("comments").size();
        AtomicReference<Object> called = new AtomicReference<>();
        new CommentModelImpl().addComment(new FeedCommentAddReq(502L, ""), new CommentPresenterImpl.ICommentAddRequestLisenter() {
            @Override
            public void onSuccess(RealRsp<CommentData> rsp) {
                called.set(rsp);
            }

            @Override
            public void onFailure(String msg) {
                called.set(msg);
            }
        });
        // A short 500 ms wait is expected to run out, since neither callback should fire for an
        // empty comment.
        waitFor(() -> called.get() != null, 500);
        assertNull(called.get());
        // An unchanged row count shows that no request reached the server.
        assertEquals(before, server.store().all("comments").size());
    }

    @Test
    public void voiceCommentsComeAPageAtATimeWithTheirTotal() throws Exception {
        // Seeds twelve rows for vid 7 with comment_id 901 to 912 and duration 1 to 12.
        for (int i = 1; i <= 12; i++) {
            JsonObject audio = new JsonObject();
            audio.addProperty("vid", 7L);
            audio.addProperty("comment_id", 900L + i);
            audio.addProperty("audio_url", "http://127.0.0.1/a" + i + ".mp3");
            audio.addProperty("duration", i);
            server.store().add("audio_comments", audio);
        }
        AtomicReference<GetAudioListRsp> page = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        new AudioCommentModelImpl().loadComment(new GetAudioListReq(7L, 10, 2), new AudioCommentPresenterImpl.ICommentRequestLisenter() {
            @Override
            public void onSuccess(GetAudioListRsp rsp) {
                page.set(rsp);
            }

            @Override
            public void onFailure(String msg) {
                error.set(msg);
            }
        });
        waitFor(() -> page.get() != null || error.get() != null, 10_000);
        assertNull(error.get());
        // The total counts all 12 seeded rows, not the two on the page; the page's first item,
        // 911, is 900 + 11, the eleventh row seeded.
        assertEquals(12, page.get().getTotal());
        assertEquals(2, page.get().getComments().size());
        assertEquals(911L, page.get().getComments().get(0).getComment_id());
    }
}
