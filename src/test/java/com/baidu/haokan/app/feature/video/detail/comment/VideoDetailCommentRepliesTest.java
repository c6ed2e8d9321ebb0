/*
 * Checks that a reply posted on the detail page survives a reload of its comments. The server is
 * seeded with video v3, a profile and comment c1 with two replies. The detail is opened from the
 * card's comment area, and a third reply is posted under c1, with a guest signing in through the
 * login panel first. The page is then left with back and opened again, and the reloaded row must
 * show the new reply in its first child slot and a count of three. The row, card, input lookup,
 * stored and cleanUp helpers come from VideoDetailCommentsTest, and cleanUp runs in finally.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputDialogFragment;
import com.baidu.haokan.external.login.LoginPopActivity;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.widget.likebutton.LikeButtonTest;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The detail page's comments, reloaded (job H4): a reply posted under a comment still shows under
 * it, with their count, when the detail opens again. Apart from VideoDetailCommentsTest, whose
 * helpers it uses, so that it starts the program in a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoDetailCommentRepliesTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReplyShowsUnderItsCommentWhenTheDetailOpensAgain() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("feed", LikeButtonTest.video(server, "v3", "Video C").put("channel", "recommend"));
        server.store().put("user_info", new JSONObject().put("id", "me").put("displayname", "Viewer Wu"));
        // Each row is id, parent_id and text: c1 has an empty parent_id, so it is a comment of its
        // own, while c2 and c3 hang under it, giving c1 two replies before the test adds a third.
        for (String[] c : new String[][]{{"c1", "", "Nice one"}, {"c2", "c1", "First reply"}, {"c3", "c1", "Second reply"}}) {
            server.store().put("comments", new JSONObject().put("id", c[0]).put("vid", "v3").put("thread_id", "v3")
                    .put("parent_id", c[1]).put("content", c[2]).put("uname", "Lee").put("user_name", "Lee"));
        }
        // Holds the login panel if one is built, so cleanUp can end it even when a later step
        // fails.
        List<ActivityController<LoginPopActivity>> pop = new ArrayList<>();
        try {
            AutoPlayHelper.setFeedAutoPlayType(0);
            HomeActivity home = HaokanStart.home();
            View root = home.getWindow().getDecorView();
            assertTrue(waitFor(() -> find(root, "Video C") != null, 30_000));
            // Tapping the card's comment area, not the card itself, is what opens the detail page
            // with its comment list.
            shown(VideoDetailCommentsTest.card(find(root, "Video C")), R.id.comment_layout).performClick();
            assertTrue(waitFor(() -> home.mVideoDetailFragment != null
                    && find(home.mVideoDetailFragment.getView(), "Nice one") != null, 30_000));
            HaokanStart.tap(shown(VideoDetailCommentsTest.row(find(home.mVideoDetailFragment.getView(), "Nice one")), R.id.reply_btn));
            // A one-element array lets the lambda passed to waitFor store the fragment it finds,
            // since a lambda can only read effectively final locals.
            CommentInputDialogFragment[] input = new CommentInputDialogFragment[1];
            assertTrue(waitFor(() -> (input[0] = VideoDetailCommentsTest.inputOf(home)) != null && input[0].isDialogShowing(), 10_000));
            input[0].editText2.setText("Third reply");
            input[0].publishButton.performClick();
            // For a guest, publishing starts LoginPopActivity instead of posting; the panel is
            // built from the recorded intent and its first login button is tapped so the reply
            // goes through. A signed-in run skips this.
            if (!UserEntity.get().isLogin()) {
                Intent[] login = new Intent[1];
                assertTrue(waitFor(() -> (login[0] = shadowOf(home).getNextStartedActivity()) != null, 10_000));
                pop.add(Robolectric.buildActivity(LoginPopActivity.class, login[0]).setup());
                shown(pop.get(0).get().getWindow().getDecorView(), R.id.login_main_btn_0_ll).performClick();
            }
            assertTrue("the reply is posted", waitFor(() -> VideoDetailCommentsTest.stored(server, "Third reply") != null, 20_000));
            // The input stays open after posting, so it is closed first; otherwise the next back
            // would reach it rather than the detail page.
            input[0].getDialog().onBackPressed();
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue("back leaves the page", waitFor(() -> !home.mVideoDetailFragment.isShowing(), 10_000));

            // The card is looked up again under the same home root, because the feed stays behind
            // the detail page while it shows.
            shown(VideoDetailCommentsTest.card(find(root, "Video C")), R.id.comment_layout).performClick();
            waitFor(() -> false, 5_000);
            System.out.println("DBG showing=" + home.mVideoDetailFragment.isShowing() + " view=" + home.mVideoDetailFragment.getView() + " nice=" + (home.mVideoDetailFragment.getView() == null ? null : find(home.mVideoDetailFragment.getView(), "Nice one")) + " texts=" + com.baidu.haokan.HaokanStart.class);
            assertTrue("the detail opens again", waitFor(() -> home.mVideoDetailFragment.isShowing()
                    && find(home.mVideoDetailFragment.getView(), "Nice one") != null, 30_000));
            View row = VideoDetailCommentsTest.row(find(home.mVideoDetailFragment.getView(), "Nice one"));
            // The first child slot holds the newest reply, so the text posted here must end it
            // rather than c2 or c3.
            TextView first = (TextView) shown(row, R.id.child_comment_1);
            assertTrue("the reply shows under its comment", first != null && first.getText().toString().endsWith("Third reply"));
            // The count is the two seeded replies plus the one posted here: to_all_comment
            // formatted with 3.
            assertTrue("with the count", find(row, home.getString(R.string.to_all_comment, 3)) != null);
        } finally {
            VideoDetailCommentsTest.cleanUp(server, pop);
        }
    }
}
