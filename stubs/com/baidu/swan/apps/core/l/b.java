// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it,
// and its members, by the SDK's obfuscated letters. hS gives the watcher of the web kernel's start;
// a(listener) adds a listener that hears aUp once the kernel is ready (at once when it already is),
// b(listener) removes it; bxm() tells whether it is ready; md(flag) starts it. The kernel is the one
// SailorKernelManager starts.
package com.baidu.swan.apps.core.l;

import android.content.Context;

import com.baidu.swan.apps.core.kernel.SailorKernelManager;

import java.util.ArrayList;
import java.util.List;

public final class b {
    private static b sInstance;

    private final SailorKernelManager kernel;
    private final List<a_2> listeners = new ArrayList<>();

    /** Told once the web kernel is ready. */
    public interface a_2 {
        void aUp();
    }

    private b(Context context) {
        kernel = SailorKernelManager.getInstance(context);
        kernel.addInitListener(this::notifyReady);
    }

    public static synchronized b hS(Context context) {
        if (sInstance == null) {
            sInstance = new b(context);
        }
        return sInstance;
    }

    public void a(a_2 listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        if (kernel.isInitialized()) {
            listener.aUp();
        }
    }

    /** The web kernel is ready. */
    public boolean bxm() {
        return kernel.isInitialized();
    }

    /** Starts the web kernel (the flag is handed to SailorKernelManager.initKernel). */
    public void md(boolean flag) {
        kernel.initKernel(flag);
    }

    public void b(a_2 listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyReady() {
        List<a_2> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (a_2 listener : copy) {
            listener.aUp();
        }
    }
}
