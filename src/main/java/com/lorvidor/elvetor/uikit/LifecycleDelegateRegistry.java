/*
 * Keeps one shared list of lifecycle delegates. with returns the single instance whatever the
 * context, add appends a delegate only if it is absent, and getDelegates hands out the live list
 * itself. The debug flag, set through the chain, only logs each addition.
 */
package com.lorvidor.elvetor.uikit;

import android.content.Context;
import android.util.Log;

import com.lorvidor.elvetor.uikit.app.ApkDownloadTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide list of activity lifecycle delegates: the application adds them at start, and
 * BaseActivity hands every lifecycle step to each in order.
 */
public final class LifecycleDelegateRegistry {
    private static final LifecycleDelegateRegistry INSTANCE = new LifecycleDelegateRegistry();
    /**
     * Static and copy-on-write, so a loop over the delegates sees a fixed snapshot even if one is
     * added meanwhile.
     */
    private static final List<ApkDownloadTask> DELEGATES = new CopyOnWriteArrayList<>();
    private boolean debug;

    private LifecycleDelegateRegistry() {
    }

    public static LifecycleDelegateRegistry with(Context context) {
        return INSTANCE;
    }

    public LifecycleDelegateRegistry debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public LifecycleDelegateRegistry add(ApkDownloadTask delegate) {
        // Null delegates and ones already present, by equals, are ignored.
        if (delegate != null && !DELEGATES.contains(delegate)) {
            DELEGATES.add(delegate);
            if (debug) {
                Log.d("LifecycleDelegates", "added " + delegate.getClass().getSimpleName());
            }
        }
        return this;
    }

    public static List<ApkDownloadTask> getDelegates() {
        return DELEGATES;
    }
}
