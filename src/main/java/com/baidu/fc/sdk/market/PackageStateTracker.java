/*
 * Keeps a process-wide map from package name to the listeners watching that package, and forwards
 * added and removed events to them. Registration and lookup hold the lock. The dispatch methods
 * copy the list under the lock and call the listeners outside it, so a listener may add or remove
 * itself while it is being told.
 */
package com.baidu.fc.sdk.market;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes the package broadcasts on to the buttons that watch each app (market download buttons
 * show "open" once their app is installed).
 */
public class PackageStateTracker {
    private static final PackageStateTracker INSTANCE = new PackageStateTracker();

    private final Map<String, List<PackageStateListener>> listeners = new HashMap<>();

    public static PackageStateTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(String packageName, PackageStateListener listener) {
        // Empty names and null listeners are ignored, and the contains check keeps a listener
        // added twice for one package to a single entry.
        if (TextUtils.isEmpty(packageName) || listener == null) {
            return;
        }
        List<PackageStateListener> list = listeners.get(packageName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(packageName, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(String packageName, PackageStateListener listener) {
        List<PackageStateListener> list = listeners.get(packageName);
        if (list == null) {
            return;
        }
        list.remove(listener);
        // A package's entry goes away with its last listener, so the map holds only packages that
        // are still watched.
        if (list.isEmpty()) {
            listeners.remove(packageName);
        }
    }

    private synchronized List<PackageStateListener> listenersOf(String packageName) {
        List<PackageStateListener> list = listeners.get(packageName);
        // Returns a copy, or an empty list for an unwatched package, so callers iterate without
        // the lock and never get null.
        return list == null ? new ArrayList<PackageStateListener>() : new ArrayList<>(list);
    }

    public void onPackageAdded(Context context, String packageName) {
        for (PackageStateListener listener : listenersOf(packageName)) {
            listener.onPackageAdded(context, packageName);
        }
    }

    public void onPackageRemoved(Context context, String packageName) {
        for (PackageStateListener listener : listenersOf(packageName)) {
            listener.onPackageRemoved(context, packageName);
        }
    }
}
