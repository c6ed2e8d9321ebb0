package com.lorvidor.elvetor;

import static com.lorvidor.elvetor.ElvetorStart.click;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** Feedback: the me tab's 意见反馈 opens the feedback page; a text sent goes to the page's script. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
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
        click(main.findViewById(R.id.bottom_tab), "我的");
        assertTrue("the me tab opens its page", waitFor(() -> main.getSupportFragmentManager()
                .findFragmentByTag("tag_user") != null && main.getSupportFragmentManager().findFragmentByTag("tag_user").getView() != null, 10_000));
        Fragment user = main.getSupportFragmentManager().findFragmentByTag("tag_user");
        user.getView().findViewById(R.id.layout_navigation_feed_back).performClick();
        Intent open = ElvetorStart.started(main, FeedbackActivity.class, 10_000);
        assertNotNull("the feedback row opens the feedback page", open);

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        ((EditText) feedback.findViewById(R.id.chat_et_bottom_input)).setText("视频加载有点慢");
        feedback.findViewById(R.id.chat_comment_submit_buttons).performClick();
        WebView page = feedback.findViewById(R.id.comment_web);
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue("the page's script hears the feedback: " + js,
                js != null && js.contains("send_feedback") && js.contains("视频加载有点慢"));
    }
}
