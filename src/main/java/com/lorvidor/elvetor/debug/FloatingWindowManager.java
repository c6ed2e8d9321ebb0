/*
 * Process-wide singleton around the system WindowManager that adds, moves and removes overlay
 * views. Each call first looks at the view's parent and treats a view without one as not attached.
 * So addView skips views already attached, and removeView and updateView skip detached ones, which
 * keeps repeated or out-of-order calls from reaching the WindowManager.
 */
package com.lorvidor.elvetor.debug;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

/** Puts debug views in their own windows over the app, and moves and removes them. */
public class FloatingWindowManager {
    private static FloatingWindowManager sInstance;
    private final WindowManager windowManager;

    private FloatingWindowManager(Context context) {
        // The application context is used so that the static instance does not hold on to the
        // first caller's activity.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized FloatingWindowManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FloatingWindowManager(context);
        }
        return sInstance;
    }

    public void addView(View view, LayoutParams params) {
        if (view.getParent() == null) {
            windowManager.addView(view, params);
        }
    }

    public void removeView(View view) {
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
    }

    public void updateView(View view, LayoutParams params) {
        if (view.getParent() != null) {
            windowManager.updateViewLayout(view, params);
        }
    }
}
