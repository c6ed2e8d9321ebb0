/*
 * Two paths lead to a Toast. A builder instance captures its text and icon when show is called,
 * and it always takes its context from AppContextHolder. The static overloads all funnel into the
 * private four-argument show, which prefers the caller's application context. Both paths drop
 * empty text before anything else and create the toast through runOnMain. The aliases differ only
 * in which of context, duration and type they fix.
 */
package com.lorvidor.elvetor.uikit.widget.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvidor.elvetor.commonlib.AppContextHolder;

/**
 * Shows short messages as system toasts, from any thread (they are posted to the main thread).
 * Empty messages are not shown. A warning style or type shows the toast centred; a long duration
 * keeps it up for Toast.LENGTH_LONG.
 */
public class ToastUtil {

    /**
     * These are the platform's short and long lengths, 0 and 1, under several names.
     */
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int DEFAULT_DURATION = LENGTH_SHORT;
    public static final int DURATION_LONG = LENGTH_LONG;

    /**
     * TYPE_NORMAL and TYPE_WARNING are 0 and 1, the same numbers as LENGTH_SHORT and LENGTH_LONG;
     * TOAST_TYPE and the STYLE_ names reuse them.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_WARNING = 1;
    public static final int TOAST_TYPE = TYPE_NORMAL;
    public static final int STYLE_DEFAULT = TYPE_NORMAL;
    public static final int STYLE_WARNING = TYPE_WARNING;

    /**
     * Created when the class loads; runOnMain uses it to post from other threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String text;
    private Drawable icon;
    /**
     * The builder has no setter for this, so builder toasts are always short.
     */
    private int duration = LENGTH_SHORT;

    public static ToastUtil builder() {
        return new ToastUtil();
    }

    public ToastUtil setText(String text) {
        this.text = text;
        return this;
    }

    public ToastUtil setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public void show() {
        // The fields are copied into finals before posting, so later setText or setIcon calls do
        // not change a toast that is already queued.
        final String message = text;
        final Drawable drawable = icon;
        final int length = duration;
        if (TextUtils.isEmpty(message)) {
            return;
        }
        runOnMain(() -> {
            // The context is looked up on the main thread when the toast runs; when there is none,
            // the toast is dropped silently.
            Context context = AppContextHolder.get();
            if (context == null) {
                return;
            }
            Toast toast = Toast.makeText(context, message, length);
            // With an icon, the default view is replaced by a TextView with the icon above the
            // text, and the toast is centred.
            if (drawable != null) {
                TextView view = new TextView(context);
                view.setText(message);
                view.setGravity(Gravity.CENTER);
                view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        });
    }

    private static void runOnMain(Runnable r) {
        // On the main thread the toast is created and shown at once; from other threads it is
        // posted and shown later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static void show(Context context, String message, int duration, int type) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Only the application context is captured by the posted runnable, never the passed-in
        // context itself.
        final Context app = context != null ? context.getApplicationContext() : AppContextHolder.get();
        if (app == null) {
            return;
        }
        runOnMain(() -> {
            Toast toast = Toast.makeText(app, message, duration);
            // Any type other than TYPE_WARNING, including unknown values, keeps the default
            // position.
            if (type == TYPE_WARNING) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        });
    }

    public static void show(String message) {
        show(null, message, LENGTH_SHORT, TYPE_NORMAL);
    }

    /**
     * The second argument is a duration (DEFAULT_DURATION, DURATION_LONG) or a type/style
     * (TYPE_NORMAL, TYPE_WARNING); only LENGTH_LONG lengthens the toast and only TYPE_WARNING
     * centres it.
     */
    public static void show(String message, int durationOrType) {
        // Because the long length and TYPE_WARNING are both 1, show(message, 1) gives a long,
        // centred toast, while 0 gives a short one in the default place.
        show(null, message, durationOrType == LENGTH_LONG ? LENGTH_LONG : LENGTH_SHORT, durationOrType);
    }

    public static void show(Context context, String message) {
        show(context, message, LENGTH_SHORT, TYPE_NORMAL);
    }

    public static void show(Context context, String message, int type) {
        // The duration stays short even for type 1, unlike the two-argument String overload.
        show(context, message, LENGTH_SHORT, type);
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showWithContext(Context context, String message) {
        show(context, message);
    }

    public static void showInContext(Context context, String message) {
        show(context, message);
    }

    public static void showOn(Context context, String message) {
        show(context, message);
    }

    public static void showText(String message) {
        show(message);
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showWithType(String message, int type) {
        show(null, message, LENGTH_SHORT, type);
    }

    public static void showWithStyle(String message, int style) {
        show(null, message, LENGTH_SHORT, style);
    }

    public static void showWithDuration(String message, int duration) {
        // Any value other than LENGTH_LONG, such as 5, falls back to LENGTH_SHORT; the type is
        // always normal, so a long toast here is not centred.
        show(null, message, duration == LENGTH_LONG ? LENGTH_LONG : LENGTH_SHORT, TYPE_NORMAL);
    }
}
