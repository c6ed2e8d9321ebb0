/*
 * Checks that a home-feed video's text comment and a reply to it reach the server and show in the
 * sheet and reply page under the writer's name. The test signs in, opens the comment sheet from
 * the video's buttons, and waits for the first page. It sends a comment and finds it in the
 * server's store and the list, then likes it. It replies, dismisses the sheet, and reopens it. In
 * the reopened sheet it checks the comment row, the reply preview, and the reply page. The shown
 * helper searches fragments recursively; rowStarting matches comment rows by their text prefix.
 */
package com.zalretor.comment;

import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.mainScreen;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.feed.VideoInfoFragment;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/**
 * A video's comments: a home-feed video's comment button opens its comment sheet; a signed-in
 * user's text comment goes to the server under that video and shows in the list, and its like
 * animates; the user's reply to it goes to the server, and the sheet opened again and its reply
 * page show both by the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommentFragmentTest {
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
    public void aVideosCommentIsSentAndListed() throws Exception {
        ElvetorStart.signIn(server, "{\"uid\":10042,\"nick_name\":\"小林\",\"phone\":\"13800000042\"}").addProperty("nick_name", "小林");
        FourFeedActivity main = mainScreen();
        // shown returns a fragment only once it has a view and is resumed, so waitFor retries
        // until the video's buttons are up.
        VideoInfoFragment info = waitFor(() -> shown(main.getSupportFragmentManager(), VideoInfoFragment.class));
        assertNotNull("a feed video shows its buttons", info);
        info.getView().findViewById(R.id.comment).performClick();
        CommentFragment sheet = waitFor(() -> shown(main.getSupportFragmentManager(), CommentFragment.class));
        assertNotNull("the video's comment button opens its comment sheet", sheet);
        // The sheet's vid_key argument holds the video. Its vid must equal the stored comment's
        // cid.
        VideoData video = sheet.getArguments().getParcelable("vid_key");
        // The sheet's first page replaces its list: send only once it has come.
        RecyclerView list = sheet.getView().findViewById(R.id.rv_comment);
        // Either the empty-state text 空空如也 or any row counts as loaded. An empty prefix matches
        // every row that has a content view.
        assertNotNull("the sheet shows the server's first page", waitFor(() -> {
            View empty = find(sheet.getView(), "空空如也");
            return empty != null ? empty : rowStarting(list, "");
        }));

        ((EditText) sheet.getView().findViewById(R.id.comment_submit_edit)).setText("这个视频拍得真好");
        sheet.getView().findViewById(R.id.comment_submit_button).performClick();
        // Collects stored comments with this exact content. The lambda returns null while none
        // exist, so waitFor keeps polling.
        List<JsonObject> stored = waitFor(() -> {
            List<JsonObject> found = server.store().all("comments").stream()
                    .filter(c -> "这个视频拍得真好".equals(c.get("content").getAsString())).collect(Collectors.toList());
            return found.isEmpty() ? null : found;
        });
        assertNotNull("the comment reaches the server", stored);
        assertEquals(video.getVid(), stored.get(0).get("cid").getAsLong());
        View sent = waitFor(() -> rowStarting(list, "这个视频拍得真好"));
        // The message reports adapter rows, attached children and list height, to tell a missing
        // row apart from one that is not laid out.
        assertNotNull("the comment shows in the list (" + list.getAdapter().getItemCount() + " rows, "
                + list.getChildCount() + " shown, height " + list.getHeight() + ")", sent);

        // rowStarting returns the content view. This climbs to the list's direct child so the
        // row's own like button and status are found.
        View row = sent;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.ll_like_root).performClick();
        View like = row.findViewById(R.id.v_comment_like_status);
        // The like must both start an animation on the status view and leave it selected.
        assertNotNull("a comment's like animates", like.getAnimation());
        assertTrue("and shows as liked", like.isSelected());

        // 小林 replies to the comment; the sheet opened again and its reply page show both by 小林.
        sent.performClick();
        ((EditText) sheet.getView().findViewById(R.id.comment_submit_edit)).setText("谢谢大家");
        // Because the comment was tapped first, this send is expected to become a reply. The check
        // looks for a stored comment whose root_comment_id is the first comment's id.
        sheet.getView().findViewById(R.id.comment_submit_button).performClick();
        long root = stored.get(0).get("comment_id").getAsLong();
        assertNotNull("the reply reaches the server", waitFor(() -> server.store().all("comments").stream()
                .filter(c -> c.get("root_comment_id").getAsLong() == root).findFirst().orElse(null)));
        // Dismissing and reopening makes the second sheet load the comment from the server instead
        // of from local state.
        sheet.dismissAllowingStateLoss();
        info.getView().findViewById(R.id.comment).performClick();
        // The old sheet may still be found while it is being removed. Returning null until a
        // different instance shows forces a wait for the new one.
        CommentFragment again = waitFor(() -> {
            CommentFragment open = shown(main.getSupportFragmentManager(), CommentFragment.class);
            return open != sheet ? open : null;
        });
        assertNotNull("the comment button opens the sheet again", again);
        RecyclerView reopened = again.getView().findViewById(R.id.rv_comment);
        View listed = waitFor(() -> rowStarting(reopened, "这个视频拍得真好"));
        assertNotNull("the sheet lists the comment from the server", listed);
        // Climbs from the content view to the row so the title and reply-preview views inside that
        // row are read.
        while (listed.getParent() != reopened) {
            listed = (View) listed.getParent();
        }
        assertEquals("by its writer", "小林", ((TextView) listed.findViewById(R.id.title)).getText().toString());
        assertEquals("with the reply by its writer", "小林",
                ((TextView) listed.findViewById(R.id.tv_comment_more_first_name)).getText().toString());
        // Tapping the reply preview opens the reply page as a child of the reopened sheet.
        listed.findViewById(R.id.tv_comment_more_first).performClick();
        SubCommentFragment replies = waitFor(() -> shown(again.getChildFragmentManager(), SubCommentFragment.class));
        assertNotNull("the reply opens the reply page", replies);
        View reply = waitFor(() -> rowStarting(replies.getView().findViewById(R.id.rv_comment), "谢谢大家"));
        assertNotNull("the reply page lists the reply", reply);
        // Climbs until the parent is any RecyclerView, since the reply page's row nesting may
        // differ from the sheet's.
        while (!(reply.getParent() instanceof RecyclerView)) {
            reply = (View) reply.getParent();
        }
        assertEquals("by its writer", "小林", ((TextView) reply.findViewById(R.id.title)).getText().toString());
        assertEquals("under the comment by its writer", "小林",
                ((TextView) replies.getView().findViewById(R.id.titles)).getText().toString());
    }

    /** A comment row's text: the comment, then its time. */
    private static View rowStarting(ViewGroup list, String text) {
        // Only attached children are scanned, not every adapter item, so rows scrolled off or not
        // yet laid out are missed. Returns the content TextView, not the row.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.content);
            if (content != null && content.getText().toString().startsWith(text)) {
                return content;
            }
        }
        return null;
    }

    /**
     * A depth-first search over fragments in list order. A fragment matches only with a view and
     * in the resumed state. The children of every added fragment are searched before the next
     * sibling, and the first match wins.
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
