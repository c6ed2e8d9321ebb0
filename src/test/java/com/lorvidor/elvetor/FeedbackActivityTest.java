/*
 * Opens the main screen against a class-wide local server without signing in, taps the me tab and
 * its feedback row, and builds the feedback page from the intent that row starts. It checks the
 * page's layout through the screen boxes that box returns. It then types a text and sends it with
 * touch events on the decor view, running single looper tasks until the field empties. The text
 * must then be in the last script the page's web view evaluated, and the back must finish the
 * page.
 */
package com.lorvidor.elvetor;

import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.onScreen;
import static com.lorvidor.elvetor.ElvetorStart.tap;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.ui.main.FourFeedActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/**
 * Feedback: the me tab's 意见反馈 opens the feedback page, with its title bar and back above the page
 * and its field and send below; a text sent through the window goes to the page's script, and the
 * back closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedbackActivityTest {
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
    public void aFeedbackTextGoesToThePage() {
        FourFeedActivity main = ElvetorStart.mainScreen();
        tap(find(main.findViewById(R.id.bottom_tab), "我的"));
        // The fragment and its view must both exist before the feedback row is looked up; this
        // allows ten seconds.
        assertTrue("the me tab opens its page", waitFor(() -> main.getSupportFragmentManager()
                .findFragmentByTag("tag_user") != null && main.getSupportFragmentManager().findFragmentByTag("tag_user").getView() != null, 10_000));
        Fragment user = main.getSupportFragmentManager().findFragmentByTag("tag_user");
        tap(user.getView().findViewById(R.id.layout_navigation_feed_back));
        Intent open = ElvetorStart.started(main, FeedbackActivity.class, 10_000);
        assertNotNull("the feedback row opens the feedback page", open);

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        // The condition never holds, so this only runs the looper for half a second to let the new
        // page settle before it is measured.
        waitFor(() -> false, 500);
        View back = feedback.findViewById(R.id.title_bar).findViewById(R.id.back);
        EditText field = feedback.findViewById(R.id.chat_et_bottom_input);
        View send = feedback.findViewById(R.id.chat_comment_submit_buttons);
        // box gives left, top, right, bottom, so back's bottom must be above the field's top and
        // send's left at or past the field's right.
        assertTrue("the title bar's back is above the field and the send beside it", onScreen(back) && onScreen(field)
                && onScreen(send) && box(back)[3] < box(field)[1] && box(send)[0] >= box(field)[2]);
        tap(field);
        field.setText("视频加载有点慢");
        // The tap on send through the window; the page hears the text as the click runs (each
        // layout pass after it tells the page the keyboard's height).
        int[] at = box(send);
        long now = SystemClock.uptimeMillis();
        View window = feedback.getWindow().getDecorView();
        // The touch goes to the centre of send's on-screen box, with the up 50 ms after the down.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + send.getWidth() / 2f, at[1] + send.getHeight() / 2f, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + send.getWidth() / 2f, at[1] + send.getHeight() / 2f, 0));
        // Single tasks, at most 50, stop as soon as the field empties, so the send's script is
        // still the last one evaluated before later layout passes run theirs.
        for (int i = 0; i < 50 && field.length() > 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        WebView page = feedback.findViewById(R.id.comment_web);
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue("the page's script hears the feedback: " + js,
                js != null && js.contains("send_feedback") && js.contains("视频加载有点慢"));

        tap(back);
        // tap runs the looper after the touch, so finishing is checked at once.
        assertTrue("the back closes the page", feedback.isFinishing());
    }

    /** The view's left, top, right and bottom on the screen. */
    private static int[] box(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // A 100×40 view at (20, 300) gives {20, 300, 120, 340}.
        return new int[]{at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
    }
}
