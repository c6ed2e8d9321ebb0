/*
 * Records open activities through onCreate and onDestroy as weak references, so the list never
 * keeps a destroyed activity alive. The list is static and shared by every instance, and all
 * access locks on it.
 */
package com.lorvidor.elvetor.base;

import android.app.Activity;

import com.lorvidor.elvetor.uikit.app.ApkDownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the stack of open activities, oldest first.
 */
public class ActivityStackDelegate implements ApkDownloadTask {
    private static final List<WeakReference<Activity>> STACK = new ArrayList<>();

    @Override
    public void onCreate(Activity activity) {
        synchronized (STACK) {
            STACK.add(new WeakReference<>(activity));
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        synchronized (STACK) {
            Iterator<WeakReference<Activity>> it = STACK.iterator();
            while (it.hasNext()) {
                Activity a = it.next().get();
                // Also drops references whose activity was already collected, so the list sheds
                // stale entries on each destroy.
                if (a == null || a == activity) {
                    it.remove();
                }
            }
        }
    }

    /** The activity on top, or null when none is open. */
    public static Activity getTopActivity() {
        synchronized (STACK) {
            // Walks from the newest entry down, skipping entries that are collected or finishing,
            // so a closing top activity yields the one beneath it.
            for (int i = STACK.size() - 1; i >= 0; i--) {
                Activity a = STACK.get(i).get();
                if (a != null && !a.isFinishing()) {
                    return a;
                }
            }
        }
        return null;
    }
}
