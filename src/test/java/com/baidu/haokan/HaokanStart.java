package com.baidu.haokan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.activity.splash.FakeSplashActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.external.login.LoginPopActivity;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
import com.baidu.message.im.sort.FirstShowSession;
import com.baidu.message.im.ui.activity.MessageCenterActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.haokan.HaokanRequest;
import standin.haokan.HaokanServer;

/**
 * The program's start for job tests, as FakeSplashActivityTest runs it: the stand-in server, the
 * launcher's intent to FakeSplashActivity, then the intent it sends, to HomeActivity, whose bottom
 * tabs come with the splash config's answer.
 */
public final class HaokanStart {
    private HaokanStart() {
    }

    /**
     * Each test is a new process: the last test's HomeActivity, never destroyed, would make this one
     * finish itself in onCreate (HomeActivity.needInterceptActCreate). Other statics stay (a second
     * home() in one JVM shows the feed that the first one loaded).
     */
    public static HomeActivity home() {
        ActivityTracker.createdActivities.clear();
        ActivityTracker.startedActivities.clear();
        HaokanServer.get().pointAppAt();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), FakeSplashActivity.class);
        FakeSplashActivity splash = Robolectric.buildActivity(FakeSplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash hands on", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TabLayout tabs = home.findViewById(R.id.home_tab_layout);
        waitFor(() -> tabs.getTabCount() > 0, 50_000);
        return home;
    }

    /**
     * Signs in from the my tab, as a user does (its sign-in entry, then the login page's first
     * button), waits until the tab also shows what ready looks for, and passes over the pages the
     * sign-in opened. Returns the tab's view.
     */
    public static View signIn(HomeActivity home, Predicate<View> ready) {
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(tab, "登录 / 注册") != null, 20_000));
        click(tab, "登录 / 注册");
        LoginPopActivity pop = open(home, LoginPopActivity.class);
        shown(pop.getWindow().getDecorView(), R.id.login_main_btn_0_ll).performClick();
        assertTrue("signed in", waitFor(() -> UserEntity.get().isLogin() && ready.test(tab), 30_000));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the pages the sign-in opened
        }
        return tab;
    }

    /**
     * Starts the program with the feed's auto-play off (the user's setting), taps the body of the
     * feed's card that shows title and waits for the detail page it opens. Returns the home.
     */
    public static HomeActivity detailOf(String title) {
        AutoPlayHelper.setFeedAutoPlayType(0);
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();
        assertTrue("the feed shows the card", waitFor(() -> find(root, title) != null, 30_000));
        View card = find(root, title);
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        shown(card, R.id.bottom_blank_layout).performClick();
        assertTrue("the detail page opens",
                waitFor(() -> home.mVideoDetailFragment != null && home.mVideoDetailFragment.isShowing(), 10_000));
        return home;
    }

    /** The settings page, opened from the my tab's 设置 entry. */
    public static SettingActivity settings(HomeActivity home) {
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        assertTrue(waitFor(() -> shown(tab, R.id.pcenter_bottom_function_parent) != null, 20_000));
        // A user's tap comes later than the program's double-tap guard (1.2 s) after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_300));
        click(shown(tab, R.id.pcenter_bottom_function_parent), "设置");
        return open(home, SettingActivity.class);
    }

    /**
     * Seeds the mini video channel with a video, "Mini one", and on its first floor an ad, "Fresh
     * Tea Shop" by "Mountain Spring Tea Company", whose picture links to landing/tea; tpl is the ad's template, operate
     * its button (or null). Then starts the program and opens the channel (小视频).
     */
    public static HomeActivity miniVideoAd(String tpl, JSONObject operate) throws JSONException {
        HaokanServer server = HaokanServer.get();
        String base = server.baseUrl();
        JSONObject clarity = new JSONObject().put("videoPlayUrl", base + "m1.mp4").put("key", "sd");
        server.store().put("mini", new JSONObject().put("id", "m1").put("channel", "haokan_feed")
                .put("content", new JSONObject().put("id", "m1").put("title", "Mini one").put("poster_wh", 0.56)
                        .put("videoInfo", new JSONObject().put("vid", "m1").put("duration", 15)
                                .put("multiClarity", new JSONArray().put(clarity)))
                        .put("likeInfo", new JSONObject().put("count", 3).put("text", "3"))
                        .put("authorInfo", new JSONObject().put("id", "a1").put("name", "Author one"))));
        server.store().put("mini_ad", new JSONObject().put("id", "ad1").put("channel", "haokan_feed").put("floor", 1)
                .put("tpl", tpl).put("ad", new JSONObject().put("content", new JSONObject().put("id", "ad1")
                        .put("ad_common", new JSONObject().put("title", "Fresh Tea Shop").put("brand_name", "Mountain Spring Tea Company")
                                .put("image_list", new JSONArray().put(new JSONObject().put("image", base + "ad1.jpg")))
                                .put("jump_url", base + "landing/tea"))
                        .put("operate", operate))));
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(root, "小视频") != null, 20_000));
        click(root, "小视频");
        return home;
    }

    /**
     * Opens the message center, as its entry does, and taps the first row whose session is one
     * that which accepts, once the list shows its function row and that row; the intent that the
     * tap sent.
     */
    public static Intent fromMessageCenter(Predicate<FirstShowSession> which) {
        Intent center = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class).putExtra("user_type", "");
        MessageCenterActivity page = Robolectric.buildActivity(MessageCenterActivity.class, center).setup().get();
        int[] row = {0}; // 1 is the first row under the center's header
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue("the center lists it", waitFor(() -> {
            for (row[0] = 1; row[0] <= page.displayedSessions.size(); row[0]++) {
                if (which.test(page.displayedSessions.get(row[0] - 1))) {
                    list.scrollToPosition(row[0]);
                    View shown = list.getLayoutManager().findViewByPosition(row[0]);
                    return shown != null && shown.getHeight() > 0;
                }
            }
            return false;
        }, 30_000));
        assertNotNull("the function row shows", shown(list, R.id.common_relative_layout));
        View item = list.getLayoutManager().findViewByPosition(row[0]);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, x, y, 0);
            list.dispatchTouchEvent(touch);
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    /** The next page that from started (the earliest not yet taken), built; it must be of that class. */
    public static <T extends Activity> T open(Activity from, Class<T> page) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    /** Runs the main looper in real time until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The first request the stand-in server had on that path, or null. */
    public static HaokanRequest asked(String path) {
        for (HaokanRequest request : HaokanServer.get().requests()) {
            if (request.path.equals(path)) {
                return request;
            }
        }
        return null;
    }

    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view reads " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown TextView under view that reads text, or null. */
    public static View find(View view, String text) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view under view with that id, or null. */
    public static View shown(View view, int id) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether view is shown with a size, all of it within its window's screen. */
    public static boolean onScreen(View view) {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        View screen = view.getRootView();
        return at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= screen.getWidth()
                && at[1] + view.getHeight() <= screen.getHeight();
    }

    /**
     * Draws the window once, as a phone does at each frame: a smooth scroll (a pager's, a tab
     * strip's) moves only in computeScroll at a drawing, and the tests' legacy drawing draws none.
     */
    public static void drawFrame(View root) {
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A user's tap on the middle of the view, shown within the screen, through its window. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("shown within the screen: " + view, onScreen(view));
        tapAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A user's tap through the view's window at (dx, dy) from the view's top left. */
    public static void tapAt(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + dx;
        float y = at[1] + dy;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
