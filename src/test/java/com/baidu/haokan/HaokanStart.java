package com.baidu.haokan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.activity.splash.FakeSplashActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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
}
