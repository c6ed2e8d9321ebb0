package com.baidu.haokan.app.feature.video.detail.comment;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.haokan.HaokanServer;

/**
 * The detail page's comments (job H4): a feed card's comment icon opens the detail with its
 * comments; on a video without any, the "no comments" row opens the input (event 10007); a guest
 * signs in through the login panel the input opens, the comment is posted under the user's name and
 * shows in the list;
 * its reply button (event 10007 with the comment) posts a reply under it, which shows too; the
 * reply's delete button (after the confirmation) removes it on the server and from the list; a
 * reply with its box for also posting it as a comment (同时发表为评论) unticked shows once, under
 * its comment, its writer's name apart from its words; after it, 评论 in the bottom bar posts a comment of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoDetailCommentsTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCommentAndAReplyPostAndShowAndTheReplyCanBeDeleted() throws Exception {
        HaokanServer server = HaokanServer.get();
        putV3(server);
        server.store().put("user_info", new JSONObject().put("id", "me").put("displayname", "Viewer Wu"));
        List<ActivityController<LoginPopActivity>> pop = new ArrayList<>();
        try {
            AutoPlayHelper.setFeedAutoPlayType(0);
            HomeActivity home = HaokanStart.home();
            CommentInputDialogFragment[] input = {openInput(home)};
            input[0].editText2.setText("Great video");
            input[0].publishButton.performClick();
            if (!UserEntity.get().isLogin()) {
                Intent[] login = new Intent[1];
                assertTrue("a guest is asked to sign in first", waitFor(() -> (login[0] = shadowOf(home).getNextStartedActivity()) != null
                        && LoginPopActivity.class.getName().equals(login[0].getComponent().getClassName()), 10_000));
                pop.add(Robolectric.buildActivity(LoginPopActivity.class, login[0]).setup());
                shown(pop.get(0).get().getWindow().getDecorView(), R.id.login_main_btn_0_ll).performClick();
            }
            assertTrue("it is posted", waitFor(() -> stored(server, "Great video") != null, 20_000));
            assertTrue("the posted comment shows",
                    waitFor(() -> find(home.mVideoDetailFragment.getView(), "Great video") != null, 20_000));
            assertEquals("its writer is the signed-in user", "Viewer Wu", stored(server, "Great video").optString("uname"));
            assertTrue("under the user's name", find(row(find(home.mVideoDetailFragment.getView(), "Great video")), "Viewer Wu") != null);

            input[0].getDialog().onBackPressed(); // a posted input stays open over the page
            HaokanStart.tap(shown(home.mVideoDetailFragment.getView(), R.id.reply_btn)); // event 10007 with the comment
            assertTrue("its reply button opens the input", waitFor(() -> (input[0] = inputOf(home)) != null
                    && input[0].isDialogShowing() && input[0].editText2.getText().length() == 0, 10_000));
            input[0].editText2.setText("Me too");
            input[0].publishButton.performClick();
            JSONObject[] reply = new JSONObject[1];
            assertTrue("the reply is posted", waitFor(() -> (reply[0] = stored(server, "Me too")) != null, 20_000));
            assertEquals(stored(server, "Great video").optString("id"), reply[0].optString("parent_id"));
            assertEquals("Viewer Wu", reply[0].optString("uname"));
            assertTrue("the reply shows", waitFor(() -> find(home.mVideoDetailFragment.getView(), "Me too") != null, 20_000));

            input[0].getDialog().onBackPressed();
            HaokanStart.tap(shown(row(find(home.mVideoDetailFragment.getView(), "Me too")), R.id.delete_btn));
            Dialog[] dialog = new Dialog[1];
            assertTrue("it asks first", waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null
                    && find(dialog[0].getWindow().getDecorView(), "删除") != null, 10_000));
            HaokanStart.click(dialog[0].getWindow().getDecorView(), "删除");
            assertTrue("the reply is deleted", waitFor(() -> stored(server, "Me too") == null, 20_000));
            assertTrue("it leaves the list", waitFor(() -> find(home.mVideoDetailFragment.getView(), "Me too") == null, 20_000));

            // A reply whose box for also posting it as a comment (ticked by the input) the user
            // unticks shows once, under its comment.
            shown(home.mVideoDetailFragment.getView(), R.id.reply_btn).performClick();
            assertTrue(waitFor(() -> (input[0] = inputOf(home)) != null && input[0].isDialogShowing()
                    && input[0].originalCheckBox.isShown() && input[0].originalCheckBox.isChecked(), 10_000));
            HaokanStart.click(input[0].getView(), "同时发表为评论"); // the box, by its word
            input[0].editText2.setText("Only here");
            input[0].publishButton.performClick();
            assertTrue("it is posted", waitFor(() -> stored(server, "Only here") != null, 20_000));
            TextView under = (TextView) shown(row(find(home.mVideoDetailFragment.getView(), "Great video")), R.id.child_comment_1);
            assertTrue("it shows under its comment", waitFor(() -> under.isShown() && under.getText().toString().endsWith("Only here"), 20_000));
            assertNull("and not as a comment of its own", find(home.mVideoDetailFragment.getView(), "Only here"));
            int name = "Viewer Wu".length();
            TextPaint bold = new TextPaint(under.getPaint());
            bold.setTypeface(Typeface.DEFAULT_BOLD);
            float nameEnd = under.getLayout().getPrimaryHorizontal(name - 1) + bold.measureText("u");
            assertTrue("the name stands apart from the reply", under.getLayout().getPrimaryHorizontal(name) - nameEnd
                    >= under.getTextSize() / 4);

            // After the reply, closed by back, 评论 in the bottom bar opens the input for a comment of its own.
            input[0].getDialog().onBackPressed();
            HaokanStart.tap(shown(home.mVideoDetailFragment.getView().getRootView(), R.id.detail_bottom_comment));
            assertTrue(waitFor(() -> (input[0] = inputOf(home)) != null && input[0].isDialogShowing(), 10_000));
            assertTrue("not as a reply (no 同时发表为评论)", !input[0].originalCheckBox.isShown());
            input[0].editText2.setText("My own");
            input[0].publishButton.performClick();
            assertTrue("it is posted", waitFor(() -> stored(server, "My own") != null, 20_000));
            assertEquals("with no parent", "", stored(server, "My own").optString("parent_id"));
        } finally {
            cleanUp(server, pop);
        }
    }

    /**
     * A draft left in the input (back before sending) shows in the bottom bar as typed, its
     * angle brackets and ampersands included, after the red [草稿] tag.
     */
    @Test
    public void aDraftShowsInTheBottomBarAsTyped() throws Exception {
        HaokanServer server = HaokanServer.get();
        putV3(server);
        List<ActivityController<LoginPopActivity>> pop = new ArrayList<>();
        try {
            AutoPlayHelper.setFeedAutoPlayType(0);
            HomeActivity home = HaokanStart.home();
            CommentInputDialogFragment[] input = {openInput(home)};
            String draft = "x <b> y &amp; z";
            input[0].editText2.setText(draft);
            input[0].editText2.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            TextView tip = (TextView) home.mVideoDetailFragment.getView().getRootView().findViewById(R.id.detail_add_comment);
            assertTrue("the bar shows the draft as typed, not as markup: " + tip.getText(),
                    waitFor(() -> tip.getText().toString().equals("[草稿]\u00a0" + draft), 10_000));
        } finally {
            cleanUp(server, pop);
        }
    }

    /**
     * A reply posted under a comment stays after the list loads again: on the detail opened once
     * more it shows under its comment, newest first, with the comment's count of replies.
     */
    /** Ends the login panels, signs out and drops v3, the test's account and v3's comments. */
    static void cleanUp(HaokanServer server, List<ActivityController<LoginPopActivity>> pop) throws Exception {
        for (ActivityController<LoginPopActivity> panel : pop) {
            panel.pause().stop().destroy(); // as the system ends it: only one login panel may show at a time
        }
        if (UserEntity.get().isLogin()) {
            UserEntity.get().logout();
        }
        server.store().remove("feed", "v3");
        server.store().remove("user_info", "me");
        JSONArray all = server.store().all("comments");
        for (int i = all.length() - 1; i >= 0; i--) {
            if ("v3".equals(all.getJSONObject(i).optString("vid"))) {
                server.store().remove("comments", all.getJSONObject(i).optString("id"));
            }
        }
    }

    /** Puts v3 (Video C) in the recommended feed. */
    static void putV3(HaokanServer server) throws Exception {
        JSONObject content = new JSONObject().put("vid", "v3").put("title", "Video C").put("duration", "60")
                .put("url", "u_v3").put("cover_src", server.baseUrl() + "v3.jpg")
                .put("video_src", server.baseUrl() + "v3.mp4");
        server.store().put("feed", new JSONObject().put("id", "v3").put("channel", "recommend").put("content", content));
    }

    /** Opens v3's detail from its card's comment icon, then the input from the no-comments row. */
    static CommentInputDialogFragment openInput(HomeActivity home) {
        View root = home.getWindow().getDecorView();
        assertTrue("the feed shows the card", waitFor(() -> find(root, "Video C") != null, 30_000));
        shown(card(find(root, "Video C")), R.id.comment_layout).performClick();
        String first = home.getString(R.string.comment_empty_button_text);
        assertTrue("the detail shows its no-comments row", waitFor(() -> home.mVideoDetailFragment != null
                && find(home.mVideoDetailFragment.getView(), first) != null, 30_000));
        HaokanStart.click(home.mVideoDetailFragment.getView(), first);
        CommentInputDialogFragment[] input = new CommentInputDialogFragment[1];
        assertTrue("the input opens", waitFor(() -> (input[0] = inputOf(home)) != null, 10_000));
        return input[0];
    }

    static CommentInputDialogFragment inputOf(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentInputDialogFragment && f.getView() != null) {
                return (CommentInputDialogFragment) f;
            }
        }
        return null;
    }

    /** The server's comment on v3 that reads text, or null. */
    static JSONObject stored(HaokanServer server, String text) {
        JSONArray all = server.store().all("comments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.optJSONObject(i);
            if ("v3".equals(c.optString("vid")) && text.equals(c.optString("content"))) {
                return c;
            }
        }
        return null;
    }

    /** The comment row that holds view. */
    static View row(View view) {
        while (view.getId() != R.id.comment_item_root_view) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The feed card (the list's row) that holds view. */
    static View card(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
