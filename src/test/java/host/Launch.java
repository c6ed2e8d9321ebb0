package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

/**
 * The host's part of a start, run by {@link Start}: Robolectric boots the program's Application,
 * then the activity is started with the launcher's intent, the main looper runs, and each
 * activity that the program starts in turn is started too. The one on top, once the program's
 * answers have come (a bounded wait in real time), is printed with its view tree and drawn to
 * target/start-PROGRAM.png.
 */
@RunWith(Launch.Runner.class)
public class Launch {
    static final String APPLICATION = "host.application";
    static final String ACTIVITY = "host.activity";
    static final String PROGRAM = "host.program";
    private static final int HOPS = 5;
    /** The longest real-time wait for the program's answers, and the quiet time that ends it sooner. */
    private static final long SETTLE_MILLIS = 60_000;
    private static final long QUIET_MILLIS = 5_000;

    /** Takes the Application class from the program that Start was given. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws InitializationError {
            super(test, defaultInjector().bind(GlobalConfigProvider.class, Runner::config).build());
        }

        @SuppressWarnings("unchecked")
        private static Config config() {
            try {
                // A phone's screen (1080 x 1920 px at 3x): the program lays its views out for the screen it is drawn on.
                return new Config.Builder().setApplication((Class<? extends android.app.Application>)
                        Class.forName(System.getProperty(APPLICATION))).setQualifiers("w360dp-h640dp-xxhdpi").build();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        if ("haokan".equals(System.getProperty(PROGRAM))) {
            // The program's API hosts are a debug setting of its own: they point at the stand-in server.
            standin.haokan.HaokanServer.get().pointAppAt();
            seedHaokanFeed(standin.haokan.HaokanServer.get());
        }
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, System.getProperty(ACTIVITY));
        Activity top = null;
        for (int hop = 0; hop < HOPS && intent != null; hop++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            top = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("started: " + type.getName());
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            intent = next(top);
        }
        if (top == null) {
            return;
        }
        settle(top);
        System.out.println("on top: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        View root = top.getWindow().getDecorView();
        print(root, "  ");
        save(root, new File("target/start-" + System.getProperty(PROGRAM) + ".png"));
    }

    /**
     * Runs the main looper in real time, so that the answers of the stand-in servers, which come on
     * other threads, reach the screen: until neither the view tree nor the requests the Haokan
     * stand-in had change for QUIET_MILLIS, or SETTLE_MILLIS have passed.
     */
    private static void settle(Activity top) throws InterruptedException {
        long end = System.currentTimeMillis() + SETTLE_MILLIS;
        long quietSince = System.currentTimeMillis();
        String last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            StringBuilder state = new StringBuilder();
            tree(top.getWindow().getDecorView(), state);
            if ("haokan".equals(System.getProperty(PROGRAM))) {
                state.append(standin.haokan.HaokanServer.get().requests().size());
            }
            if (!state.toString().equals(last)) {
                last = state.toString();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= QUIET_MILLIS) {
                return;
            }
            Thread.sleep(50);
        }
    }

    private static void tree(View view, StringBuilder out) {
        out.append(view.getClass().getName()).append(view.getVisibility());
        if (view instanceof TextView) {
            out.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tree(((ViewGroup) view).getChildAt(i), out.append('('));
                out.append(')');
            }
        }
    }

    /** A few videos in the recommend channel of Haokan's stand-in, so that the start shows a feed. */
    private static void seedHaokanFeed(standin.haokan.HaokanServer server) throws org.json.JSONException {
        for (int i = 1; i <= 6; i++) {
            org.json.JSONObject content = new org.json.JSONObject().put("vid", "start" + i)
                    .put("title", "Video " + i).put("duration", "95").put("video_src", server.baseUrl() + "start" + i + ".mp4");
            server.store().put("feed", new org.json.JSONObject().put("id", "start" + i).put("channel", "recommend")
                    .put("content", content));
        }
    }

    /** The next activity that the program asked to start, if its class is in the build. */
    private static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null) {
            if (next != null) {
                System.out.println("asked to start: " + next);
            }
            return null;
        }
        try {
            Class.forName(next.getComponent().getClassName());
            return next;
        } catch (ClassNotFoundException e) {
            System.out.println("asked to start " + next.getComponent().getClassName() + ", which is out of the build");
            return null;
        }
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void save(View root, File file) {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("screen: " + file);
        } catch (Exception e) {
            System.out.println("screen not saved: " + e);
        }
    }
}
