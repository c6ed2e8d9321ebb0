package com.lorvidor.elvetor.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.ui.feed.VideoFragment;
import com.lorvidor.elvetor.ui.feed.VideoFragmentTest;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/**
 * The bar screens, opened from the "me" tab's search button: the channel page lists the server's
 * hot bars, and a search opens the results screen with the matching bar, and no row with a picture
 * but no title; a matching user's +关注 reads, the matching videos show as rows that open their
 * topic's videos, and from the main screen's 我的 such a row (and a second one right after it)
 * plays its topic's first video on the running main screen; the list's end loads the next bars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BarSearchActivityTest {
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

    /** The app's tap guard keeps the last tap's time in a static field, from the previous test's clock. */
    @Before
    public void forgetLastTap() throws Exception {
        Field lastTap = ClickUtil.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
    }

    @Test
    public void meTabOpensTheBarsAndASearchShowsTheMatchingBar() {
        LoginRsp account = new LoginRsp();
        account.setUid(10001);
        account.setNickName("小雨");
        AccountUtils.saveLogin(RuntimeEnvironment.getApplication(), account);

        FourFeedActivity main = ElvetorStart.mainScreen();
        ElvetorStart.click(main.findViewById(R.id.bottom_tab), "我的");
        assertTrue("the me tab opens its page", ElvetorStart.waitFor(() -> main.getSupportFragmentManager()
                .findFragmentByTag("tag_user") != null && main.getSupportFragmentManager().findFragmentByTag("tag_user").getView() != null, 10_000));
        Fragment user = main.getSupportFragmentManager().findFragmentByTag("tag_user");
        ElvetorStart.tap(user.getView().findViewById(R.id.iv_search_bar));
        Intent open = ElvetorStart.started(main, BarSearchActivity.class, 10_000);
        assertNotNull("the search button opens the bars", open);

        BarSearchActivity bars = Robolectric.buildActivity(BarSearchActivity.class, open).setup().get();
        View root = bars.getWindow().getDecorView();
        // The channel page (the default) starts on its hot bars: most members first.
        assertTrue("the hot bars come from the server",
                ElvetorStart.waitFor(() -> ElvetorStart.find(root, "猫咪吧") != null, 20_000));
        RecyclerView hot = (RecyclerView) ElvetorStart.find(root, "猫咪吧").getParent().getParent().getParent();
        assertEquals("狗狗吧", ((TextView) hot.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // The topic page: the server's hot topics, ranked.
        ElvetorStart.click(bars.findViewById(R.id.tab_title), "话题");
        assertTrue("the topic page lists the hot topics",
                ElvetorStart.waitFor(() -> ElvetorStart.find(root, "萌宠") != null, 10_000));

        // The search box: a key typed and searched opens the results with the bar that holds it.
        bars.findViewById(R.id.tv_search_key).performClick();
        assertTrue("the search box opens", ElvetorStart.waitFor(() -> bars.findViewById(R.id.search_input) != null, 10_000));
        EditText input = bars.findViewById(R.id.search_input);
        input.setText("烘焙");
        // The app's tap guard takes a second tap only 500 ms (on the clock the page reads) after the last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        bars.findViewById(R.id.search_button).performClick();
        Intent results = ElvetorStart.started(bars, BarSearchShowActivity.class, 20_000);
        assertNotNull("the search opens its results", results);
        BarSearchShowActivity shown = Robolectric.buildActivity(BarSearchShowActivity.class, results).setup().get();
        assertTrue("the results list the matching bar", ElvetorStart.waitFor(
                () -> ElvetorStart.find(shown.getWindow().getDecorView(), "甜点烘焙吧") != null, 10_000));
        assertEquals("烘焙", ((TextView) shown.findViewById(R.id.search_word)).getText().toString());
        RecyclerView list = shown.findViewById(R.id.search_bar_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertTrue("row " + i + " shows no picture without its title", row.findViewById(R.id.avatar) == null
                    || ((android.widget.ImageView) row.findViewById(R.id.avatar)).getDrawable() == null
                    || ((TextView) row.findViewById(R.id.title)).length() > 0);
        }
    }

    @Test
    public void joiningAHotBarMarksItAndListsItUnderMyBars() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BarSearchActivity.class);
        BarSearchActivity bars = Robolectric.buildActivity(BarSearchActivity.class, open).setup().get();
        View root = bars.getWindow().getDecorView();
        assertTrue(ElvetorStart.waitFor(() -> ElvetorStart.find(root, "猫咪吧") != null, 20_000));
        View row = (View) ElvetorStart.find(root, "猫咪吧").getParent().getParent();
        TextView join = row.findViewById(R.id.tag);
        assertEquals("+关注", join.getText().toString());

        ElvetorStart.clickable(join).performClick();
        assertTrue("the row shows the bar joined",
                ElvetorStart.waitFor(() -> ElvetorStart.find(root, "已关注") != null, 10_000));
        assertTrue("the server counts the new member",
                server.store().find("bars", "category_id", "103").get("follower").getAsInt() == 12041);

        // The 我的吧 tab now lists the joined bar (asked of the server again).
        View myBars = bars.findViewById(R.id.tab_join);
        long now = android.os.SystemClock.uptimeMillis();
        myBars.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        myBars.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        RecyclerView joined = bars.findViewById(R.id.recycler_join);
        assertTrue("my bars list the joined bar", ElvetorStart.waitFor(
                () -> joined.getChildCount() > 1 && ElvetorStart.find(joined, "猫咪吧") != null, 10_000));
        assertEquals(View.GONE, bars.findViewById(R.id.join_empty).getVisibility());
    }

    /** The bar page's search box: the word typed and searched opens its results. */
    private static BarSearchShowActivity search(String word) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BarSearchActivity.class);
        BarSearchActivity bars = Robolectric.buildActivity(BarSearchActivity.class, open).setup().get();
        bars.findViewById(R.id.tv_search_key).performClick();
        assertTrue(ElvetorStart.waitFor(() -> bars.findViewById(R.id.search_input) != null, 10_000));
        ((EditText) bars.findViewById(R.id.search_input)).setText(word);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        bars.findViewById(R.id.search_button).performClick();
        Intent results = ElvetorStart.started(bars, BarSearchShowActivity.class, 20_000);
        assertNotNull("the search opens its results", results);
        return Robolectric.buildActivity(BarSearchShowActivity.class, results).setup().get();
    }

    @Test
    public void theMatchingUserReadsAndTheMatchingVideosOpenTheirTopicsVideos() {
        BarSearchShowActivity shown = search("一");
        View root = shown.getWindow().getDecorView();
        assertTrue("the video whose title holds the word shows as a row", ElvetorStart.waitFor(
                () -> ElvetorStart.find(root, "#猫咪第一次见雪") != null, 10_000));
        TextView follow = ((View) ElvetorStart.find(root, "一一").getParent().getParent()).findViewById(R.id.tag);
        View button = (View) follow.getParent();
        int ground = ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(0, 0);
        assertEquals("+关注", follow.getText().toString());
        assertTrue("the user's +关注 reads on its button", ColorUtils.calculateContrast(follow.getCurrentTextColor(), ground) >= 4.5);

        ElvetorStart.tap(ElvetorStart.clickable(ElvetorStart.find(root, "#猫咪第一次见雪")));
        // The results close once the topic's videos have come (a topic with none only tells so);
        // the feed opens at the first of them.
        assertTrue("the tap loads the topic's videos", ElvetorStart.waitFor(shown::isFinishing, 10_000));
    }

    /** Native graphics: a sandbox of its own, so the program starts again (once per sandbox). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRelatedVideoRowPlaysOnTheRunningMainScreen() {
        ActivityController<FourFeedActivity> running = ElvetorStart.mainScreenController();
        FourFeedActivity main = running.get();
        // The topic's first video (美食: 一分钟学做蛋炒饭) plays on the running main screen.
        route(running, "酸奶", "#自制酸奶");
        assertTrue("the running main screen plays the topic's video", ElvetorStart.waitFor(() -> playing(main) == 70003, 20_000));
        // A second row, right after: its own topic's first video (萌宠: 猫咪第一次见雪) plays.
        route(running, "猫咪", "#猫咪第一次见雪");
        assertTrue("a second row plays its own video", ElvetorStart.waitFor(() -> playing(main) == 70004, 20_000));
    }

    /** The vid the main screen plays, 0 for none. */
    private static long playing(FourFeedActivity main) {
        VideoFragment playing = VideoFragmentTest.playing(main.getSupportFragmentManager());
        return playing == null ? 0 : ((VideoData) playing.getArguments().getParcelable("video_data")).getVid();
    }

    /** 我的 → search → the word → the video row titled {@code row}, routed to the running main screen. */
    private static void route(ActivityController<FourFeedActivity> running, String word, String row) {
        FourFeedActivity main = running.get();
        ElvetorStart.click(main.findViewById(R.id.bottom_tab), "我的");
        assertTrue(ElvetorStart.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tag_user") != null
                && main.getSupportFragmentManager().findFragmentByTag("tag_user").getView() != null, 10_000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ElvetorStart.tap(main.getSupportFragmentManager().findFragmentByTag("tag_user").getView().findViewById(R.id.iv_search_bar));
        Intent open = ElvetorStart.started(main, BarSearchActivity.class, 10_000);
        BarSearchActivity bars = Robolectric.buildActivity(BarSearchActivity.class, open).setup().get();
        ElvetorStart.tap(bars.findViewById(R.id.tv_search_key));
        assertTrue(ElvetorStart.waitFor(() -> bars.findViewById(R.id.search_input) != null, 10_000));
        ((EditText) bars.findViewById(R.id.search_input)).setText(word);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ElvetorStart.tap(bars.findViewById(R.id.search_button));
        Intent results = ElvetorStart.started(bars, BarSearchShowActivity.class, 20_000);
        BarSearchShowActivity shown = Robolectric.buildActivity(BarSearchShowActivity.class, results).setup().get();
        View root = shown.getWindow().getDecorView();
        assertTrue(ElvetorStart.waitFor(() -> ElvetorStart.find(root, row) != null, 10_000));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ElvetorStart.tap(ElvetorStart.clickable(ElvetorStart.find(root, row)));
        Intent feed = ElvetorStart.started(shown, FourFeedActivity.class, 10_000);
        assertNotNull("the row routes to the main screen", feed);
        // The system hands the route to the running main screen only where the manifest's launch
        // mode (or the intent's flags) says so; otherwise it makes a second main screen.
        int mode = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(feed, 0).activityInfo.launchMode;
        if (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (feed.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP))
                == (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) {
            running.newIntent(feed);
        }
    }

    @Test
    public void draggingToTheResultsEndLoadsTheNextBars() {
        BarSearchShowActivity shown = search("吧");
        RecyclerView list = shown.findViewById(R.id.search_bar_list);
        View root = shown.getWindow().getDecorView();
        assertTrue(ElvetorStart.waitFor(() -> ElvetorStart.find(list, "风景摄影吧") != null, 10_000));
        for (int drag = 0; drag < 5 && ElvetorStart.find(root, "没有更多了") == null; drag++) {
            int[] at = new int[2];
            list.getLocationInWindow(at);
            float x = at[0] + list.getWidth() / 2f;
            float y = at[1] + list.getHeight() * 0.8f;
            long down = android.os.SystemClock.uptimeMillis();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * list.getHeight() * 0.06f, 0));
            }
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 110, android.view.MotionEvent.ACTION_UP, x, y - list.getHeight() * 0.6f, 0));
            ElvetorStart.waitFor(() -> false, 1_000);
        }
        assertNotNull("the list's end reads 没有更多了", ElvetorStart.find(root, "没有更多了"));
        assertNotNull("the next page's last bar shows", ElvetorStart.find(list, "夜跑吧"));
        assertEquals("the eight bars, each once, and the end row", 9, list.getAdapter().getItemCount());
    }
}
