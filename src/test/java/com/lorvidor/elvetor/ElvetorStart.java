package com.lorvidor.elvetor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.android.foundation.ticket.TicketManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.elvetor.ElvetorServer;

/**
 * The program's start for job tests, as SplashScreenActivityTest runs it: the launcher's intent
 * to the splash, then the intent the splash sends, to the main screen.
 */
public final class ElvetorStart {
    private ElvetorStart() {
    }

    /** Runs the launcher's splash and opens the main screen with the intent the splash sends. */
    public static FourFeedActivity mainScreen() {
        return mainScreenController().get();
    }

    /** mainScreen(), with its controller, for a test that closes the main screen. */
    public static ActivityController<FourFeedActivity> mainScreenController() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashScreenActivity.class);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        Intent next = nextStarted(splash, 50_000);
        assertNotNull("the splash hands on", next);
        ActivityController<FourFeedActivity> main = Robolectric.buildActivity(FourFeedActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Signs this device in, before mainScreen(): the app keeps the login (user: its JSON), the server
     * the account (its uid) and this device's session. Returns the server's account.
     */
    public static JsonObject signIn(ElvetorServer server, String user) {
        LoginRsp login = new Gson().fromJson(user, LoginRsp.class);
        AccountUtils.saveLogin(RuntimeEnvironment.getApplication(), login);
        JsonObject account = new JsonObject();
        account.addProperty("uid", String.valueOf(login.getUid()));
        server.store().add("accounts", account);
        server.store().put("session:" + TicketManager.get().fetchToken().getToken(), String.valueOf(login.getUid()));
        return account;
    }

    /** The next activity that the activity (or the app) starts, waiting for the server's answers. */
    public static Intent nextStarted(Activity activity, long millis) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            if (next[0] == null) {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next[0] != null;
        }, millis);
        return next[0];
    }

    /**
     * The intent that opens page, started by the activity (or the app; activity may be null), waiting
     * for the server's answers; pages started before it are passed over.
     */
    public static Intent started(Activity activity, Class<?> page, long millis) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next = nextOf(activity); next != null && found[0] == null; next = nextOf(activity)) {
                if (next.getComponent() != null && page.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, millis);
        return found[0];
    }

    private static Intent nextOf(Activity activity) {
        Intent next = activity == null ? null : shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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

    /** Runs the main looper until the probe finds something, for up to a minute of real time. */
    public static <T> T waitFor(Supplier<T> probe) throws InterruptedException {
        T found = null;
        long end = System.currentTimeMillis() + 60_000;
        while (found == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            found = probe.get();
            if (found == null) {
                Thread.sleep(100);
            }
        }
        return found;
    }

    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view reads " + text, view);
        clickable(view).performClick();
    }

    /** Whether the view is shown, with a size, wholly within the screen. */
    public static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        android.util.DisplayMetrics screen = view.getResources().getDisplayMetrics();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= screen.widthPixels && at[1] + view.getHeight() <= screen.heightPixels;
    }

    /** A user's tap on the middle of the view, shown within the screen, through its window. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("shown within the screen: " + view, onScreen(view));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A user's hold on the middle of the view through its window: pressed, held for three seconds
     * (whileHeld runs then, still pressed) and let go, as on a hold-to-talk button.
     */
    public static void hold(View view, Runnable whileHeld) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        whileHeld.run();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    public static View clickable(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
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

    /**
     * Starts the MQTT broker (Debian's mosquitto) on a free port of this machine and points the
     * program at it (the "elvetor.mqtt" setting, which the server's MQTT sign-in hands out).
     */
    public static Process startBroker() throws Exception {
        int port;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String mosquitto = new java.io.File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        Process broker = new ProcessBuilder(mosquitto, "-p", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 300; i++) {
            try (java.net.Socket probe = new java.net.Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        System.setProperty("elvetor.mqtt", "tcp://127.0.0.1:" + port);
        return broker;
    }

    /** The contrast ratio between the lightest and the darkest pixel of the view as the screen shows it. */
    public static double contrast(View view) {
        View screen = view.getRootView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        double lightest = 0;
        double darkest = 1;
        for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
                double l = Color.luminance(shot.getPixel(x, y));
                lightest = Math.max(lightest, l);
                darkest = Math.min(darkest, l);
            }
        }
        return (lightest + 0.05) / (darkest + 0.05);
    }

    /** The colour of the point (x, y) of the view as it draws itself. */
    public static int drawnColour(View view, int x, int y) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }
}
