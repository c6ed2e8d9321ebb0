// Stand-in for the mini-app SDK's browser kernel loader (com.baidu.swan.apps.core.kernel), not served.
// The kernel is the platform's web engine here (see com.baidu.browser.sailor): initKernel starts it
// and, on the main thread, tells the listeners waiting for it.
package com.baidu.swan.apps.core.kernel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.browser.sailor.BdSailor;
import com.baidu.webkit.sdk.WebViewFactory;

import java.util.ArrayList;
import java.util.List;

public final class SailorKernelManager {
    private static volatile SailorKernelManager sInstance;
    private final Context context;
    private final List<InitListener> listeners = new ArrayList<>();
    private volatile boolean initialized;

    /** Told once the kernel is ready. */
    public interface InitListener {
        void onInitSuccess();
    }

    private SailorKernelManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SailorKernelManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SailorKernelManager.class) {
                if (sInstance == null) {
                    sInstance = new SailorKernelManager(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initKernel(boolean mainProcess) {
        WebViewFactory.initOnAppStart(context, true, false);
        BdSailor.getInstance().init(context);
        initialized = true;
        new Handler(Looper.getMainLooper()).post(this::notifyListeners);
    }

    private void notifyListeners() {
        List<InitListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (InitListener l : copy) {
            l.onInitSuccess();
        }
    }

    public void addInitListener(InitListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeInitListener(InitListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
