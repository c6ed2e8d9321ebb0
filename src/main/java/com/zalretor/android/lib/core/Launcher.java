/*
 * Lazily created singleton that holds the application context and routes startup by process.
 * attach must run first: it stores the context and casts it to UhuhApp, so a different context
 * type fails there. In the main process it fetches a Bundle from the core provider and hands it to
 * ServiceManager. In the core process it initializes ZygoteCore. The two checks are independent.
 */
package com.zalretor.android.lib.core;

import android.content.Context;
import android.os.Bundle;

import com.zalretor.android.kernel.declare.LazySingleton;
import com.zalretor.android.kernel.zygote.ZygoteCore;
import com.zalretor.android.lib.core.app.UhuhApp;
import com.zalretor.android.lib.core.client.ServiceManager;

public final class Launcher {

    private Context context;

    private static LazySingleton<Launcher> singleton = new LazySingleton<Launcher>() {
        @Override
        protected Launcher create() {
            return new Launcher();
        }
    };

    private Launcher() {

    }

    public static Launcher get() {
        return singleton.get();
    }

    /**
     * Uses the context set by attach, so calling this earlier fails on a null context.
     */
    public boolean isCoreProcess() {
        return ((UhuhApp) context).isCoreProcess();
    }

    public Context context() {
        return context;
    }

    public void attach(Context context) {
        this.context = context;
        final UhuhApp app = (UhuhApp) context;
        if (app.isMainProcess()) {
            invokeCore(context);
        }
        if (app.isCoreProcess()) {
            initCore(context);
        }
    }

    private void initCore(Context context) {
        ZygoteCore.init(context, true);
    }

    public void invokeCore(Context context) {
        // The bundle may be null when the provider call failed, and it is passed on unchanged.
        Bundle bundle = Invoker.invokeCore(context, new Bundle());
        ServiceManager.get().attach(bundle);
    }

    public static void initClient() {

    }
}
