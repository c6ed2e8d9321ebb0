package com.baidu.haokan.app.feature.aps.plugin.loading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.app.feature.aps.plugin.HkPluginLoader;
import com.baidu.haokan.app.feature.aps.plugin.PluginInvokeRequest;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One loading dialog (PluginLoadingDialogActivity) for the plug-in requests that wait for an install.
 * When a plug-in's install ends, its waiting requests leave the list: on success an async request is
 * loaded again (the plug-in now counts as loaded, so the loader invokes it; a sync one the loader
 * invokes itself); on failure each request's listener hears -1. The dialog closes when no request
 * waits any more; closing it drops the rest.
 */
public class LoadingDialogManager {
    private static final List<Waiting> sWaiting = new ArrayList<>();
    private static WeakReference<PluginLoadingDialogActivity> sDialogRef;
    private static boolean sLaunched;

    private static class Waiting {
        final PluginInvokeRequest request;
        final WeakReference<Context> context;

        Waiting(Context context, PluginInvokeRequest request) {
            this.request = request;
            this.context = new WeakReference<>(context);
        }
    }

    /** Runs on the UI thread (HkPluginLoader posts it). */
    public void showLoadingDialog(Context context, PluginInvokeRequest request) {
        if (request == null) {
            return;
        }
        synchronized (sWaiting) {
            sWaiting.add(new Waiting(context, request));
        }
        if (!request.showLoading || getDialog() != null || sLaunched) {
            return;
        }
        Context ctx = context != null ? context : AppContext.get();
        Intent intent = new Intent(ctx, PluginLoadingDialogActivity.class);
        intent.putExtra(PluginLoadingDialogActivity.EXTRA_PACKAGE_NAME, request.packageName);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        sLaunched = true;
        ctx.startActivity(intent);
    }

    public void onDialogShown(PluginLoadingDialogActivity activity) {
        sDialogRef = new WeakReference<>(activity);
        sLaunched = false;
        boolean none;
        synchronized (sWaiting) {
            none = sWaiting.isEmpty();
        }
        // Every result came in before the dialog showed.
        if (none) {
            activity.finish();
        }
    }

    /** The dialog went (closed by its user or by the last result): the requests still waiting are dropped. */
    public void onDialogDismiss() {
        sDialogRef = null;
        sLaunched = false;
        synchronized (sWaiting) {
            sWaiting.clear();
        }
    }

    /** The install of packageName ended; may come on any thread. */
    public void onLoadResult(final String packageName, final boolean success) {
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<Waiting> done = new ArrayList<>();
                boolean none;
                synchronized (sWaiting) {
                    Iterator<Waiting> it = sWaiting.iterator();
                    while (it.hasNext()) {
                        Waiting w = it.next();
                        if (w.request.packageName != null && w.request.packageName.equals(packageName)) {
                            done.add(w);
                            it.remove();
                        }
                    }
                    none = sWaiting.isEmpty();
                }
                if (success) {
                    for (Waiting w : done) {
                        if (!w.request.sync) {
                            Context ctx = w.context.get();
                            w.request.showLoading = false;
                            HkPluginLoader.get().load(ctx != null ? ctx : AppContext.get(), w.request);
                        }
                    }
                } else {
                    for (Waiting w : done) {
                        if (w.request.pluginRef != null) {
                            w.request.pluginRef.onResult(-1, null, w.request.from);
                        }
                    }
                }
                if (none) {
                    closeDialog();
                }
            }
        });
    }

    /** Closes the loading dialog, whatever waits. */
    public static void dismissAll() {
        synchronized (sWaiting) {
            sWaiting.clear();
        }
        closeDialog();
    }

    private static void closeDialog() {
        PluginLoadingDialogActivity dialog = getDialog();
        if (dialog != null) {
            dialog.finish();
        }
        sDialogRef = null;
    }

    private static PluginLoadingDialogActivity getDialog() {
        return sDialogRef != null ? sDialogRef.get() : null;
    }
}
