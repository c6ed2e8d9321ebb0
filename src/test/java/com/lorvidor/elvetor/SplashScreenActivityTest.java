/*
 * Runs the launch path once under a paused looper. A log sink counts cold_start events, and the
 * launcher intent builds SplashScreenActivity. The test pumps the main looper and polls the
 * splash's and the application's shadows until the hand-on intent to FourFeedActivity appears. The
 * main screen built from it is checked in turn for its bottom bar's visible labels, the feed DAO's
 * enabled flag, the message tab's WebView and error view, and each tab's fragment. A second splash
 * in the same process must hand on again while the cold-start count stays at one.
 */
package com.lorvidor.elvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.fragment.UserMsgFragment;
import com.lorvidor.elvetor.log.LogDispatcher;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.util.db.feed.FeedDao;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import standin.elvetor.ElvetorServer;

/**
 * The program's start: MainApplication, then the launcher's splash, which hands on to the main
 * screen and its four bottom tabs; the message tab opens its page, and every tab opens after it.
 * A second launch in the same process is no cold start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashScreenActivityTest {
    /**
     * Started once for the class and stopped after it; the splash waits on its calls to this
     * server before handing on.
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
    public void launcherOpensTheMainScreenWithItsTabs() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // AtomicInteger so the count holds whichever thread logs the event; it is read once, at
        // the end.
        AtomicInteger coldStarts = new AtomicInteger();
        // Added before the first launch so its cold_start is counted; the sink stays registered
        // through the second launch.
        LogDispatcher.getInstance().addSink((type, body) -> {
            if ("cold_start".equals(type)) {
                coldStarts.incrementAndGet();
            }
        });
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashScreenActivity.class);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // The splash waits for its calls to the server (real threads) before it hands on.
        Intent next = null;
        // Each pass advances the main looper by 500 ms, checks for a started activity and, if
        // none, sleeps 100 ms of real time so the server threads progress. The loop stops at the
        // first intent or after 60 s.
        for (long end = System.currentTimeMillis() + 60_000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                // The hand-on may be started through the application context rather than the
                // splash, so both shadows are checked.
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null) {
                Thread.sleep(100);
            }
        }
        assertNotNull("the splash hands on", next);
        assertEquals(FourFeedActivity.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent so the main screen gets whatever the splash passed;
        // idling afterwards lets the tab bar bind.
        FourFeedActivity main = Robolectric.buildActivity(FourFeedActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> tabs = new ArrayList<>();
        texts(main.findViewById(R.id.bottom_tab), tabs);
        // texts walks the bar in view order and keeps only visible TextViews, so the list must
        // hold exactly these four labels in this order.
        assertEquals(Arrays.asList("首页", "广场", "消息", "我的"), tabs);

        // The start sets up the databases on a worker under the write lock; a start without a
        // database error leaves the feed's DAO enabled.
        assertTrue("the start leaves the feed's database enabled", ElvetorStart.waitFor(() -> {
            // tryLock, not lock: while the start still holds the write lock the poll returns false
            // and tries again, rather than blocking the test's thread.
            if (!MainApplication.dbLock.readLock().tryLock()) {
                return false;
            }
            try {
                // The private enabled field is read by reflection under the read lock, so it is
                // never read while the setup holds the write lock.
                return ReflectionHelpers.<Boolean>getField(FeedDao.getInstance(), "enabled");
            } finally {
                // Runs only after a successful tryLock, because the early return above sits
                // outside the try.
                MainApplication.dbLock.readLock().unlock();
            }
        }, 20_000));

        ElvetorStart.click(main.findViewById(R.id.bottom_tab), "消息");
        // The tab counts as open only once its fragment is a UserMsgFragment with a view whose
        // WebView has been given a URL.
        assertTrue("the message tab opens its web page", ElvetorStart.waitFor(() -> {
            Fragment msg = main.getSupportFragmentManager().findFragmentByTag("tag_msg");
            return msg instanceof UserMsgFragment && msg.getView() != null
                    && shadowOf((WebView) msg.getView().findViewById(R.id.comment_web)).getLastLoadedUrl() != null;
        }, 20_000));
        // A message page that cannot load says so on the tab.
        View msgPage = main.getSupportFragmentManager().findFragmentByTag("tag_msg").getView();
        WebView web = msgPage.findViewById(R.id.comment_web);
        // Calls the page's own WebViewClient directly with a null request and error; the idle lets
        // the error view update before it is searched.
        shadowOf(web).getWebViewClient().onReceivedError(web, (android.webkit.WebResourceRequest) null, null);
        shadowOf(Looper.getMainLooper()).idle();
        View failed = ElvetorStart.find(msgPage.findViewById(R.id.comment_web_error), app.getString(R.string.net_error));
        assertTrue("the message page that fails to load says so", failed != null && ElvetorStart.onScreen(failed));
        // Each pair maps a label to its fragment tag; 消息 comes last, so the loop switches away
        // from the message tab and back to it.
        String[][] tags = {{"首页", "tag_home"}, {"广场", "tag_plaza"}, {"我的", "tag_user"}, {"消息", "tag_msg"}};
        for (String[] tab : tags) {
            ElvetorStart.click(main.findViewById(R.id.bottom_tab), tab[0]);
            assertTrue(tab[0] + " opens", ElvetorStart.waitFor(() -> {
                Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tab[1]);
                // Open means added, not hidden and with a view, so a tab that was added but left
                // hidden fails the check.
                return shown != null && shown.isAdded() && !shown.isHidden() && shown.getView() != null;
            }, 20_000));
        }

        // The launcher's icon again, the process still running: the splash hands on, no cold start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // pages the tabs opened
        }
        // The drain above empties the application's queue of pages the tabs started, so what comes
        // next is the second splash's hand-on.
        SplashScreenActivity again = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        assertNotNull("the splash hands on again", ElvetorStart.nextStarted(again, 50_000));
        // Exactly one: the first launch logged its cold start, and the second, in the same
        // process, must not log another.
        assertEquals("one cold start logged", 1, coldStarts.get());
    }

    /**
     * Depth-first over the view tree: a visible TextView adds its text, while hidden ones are
     * skipped. A ViewGroup is walked whatever its own visibility, so a visible label inside a gone
     * parent is still collected.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
