/*
 * Decides, for each plugin invocation request, whether the host shows a loading dialog or lets the
 * plugin helpers show their own toast. A request needs the dialog when its package is the wallet
 * package, or when its method name is listed for its package in allowedMethods, which the
 * constructor fills in. prepare, launch and update share that branch and terminate always takes
 * the toast path. release dismisses every loading dialog, and isReady reports true for every
 * request.
 */
package com.baidu.haokan.app.feature.aps.plugin;

import android.content.Context;

import com.baidu.haokan.app.feature.aps.plugin.loading.LoadingDialogManager;
import com.baidu.minivideo.plugin.publisher.PublisherPlugin;
import com.baidu.minivideo.third.capture.MiniCapturePlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginCallRouter implements PluginOperator {

    /**
     * Maps a plugin package name to the exact method names that need the loading dialog. The map
     * is public and mutable, so later changes take effect on the next isLoadingRequired call.
     */
    public Map<String, List<String>> allowedMethods = new HashMap<>();

    public PluginCallRouter() {
        List<String> captureMethods = new ArrayList<>();
        captureMethods.add("setAsyncPublish");
        captureMethods.add("batchInsertCompatDrafts");
        allowedMethods.put("com.baidu.capture", captureMethods);

        List<String> scannerMethods = new ArrayList<>();
        scannerMethods.add("startscan");
        allowedMethods.put("com.baidu.haokan.zxing", scannerMethods);

        List<String> voiceMethods = new ArrayList<>();
        voiceMethods.add("startWeakVoiceSearch");
        voiceMethods.add("responseMegaAction");
        allowedMethods.put("com.baidu.voicesearch.voicesearchpluginlite", voiceMethods);

        List<String> publishMethods = new ArrayList<>();
        publishMethods.add("startDynamicPublisher");
        publishMethods.add("startDynamciForwardPublisher");
        allowedMethods.put("com.baidu.haokan.publisher", publishMethods);

        List<String> smileMethods = new ArrayList<>();
        smileMethods.add("init");
        allowedMethods.put("com.baidu.haokan.luckysmile", smileMethods);
    }

    @Override
    public void release(PluginInvokeRequest req) {
        LoadingDialogManager.dismissAll();
    }

    @Override
    public void prepare(Context ctx, PluginInvokeRequest req) {
        if (isLoadingRequired(req)) {
            HkPluginLoader.get().showLoadingDialog(ctx, req);
        } else {
            showPluginToast(req.packageName, req.methodName);
        }
    }

    @Override
    public void launch(Context ctx, PluginInvokeRequest req) {
        if (isLoadingRequired(req)) {
            HkPluginLoader.get().showLoadingDialog(ctx, req);
        } else {
            showPluginToast(req.packageName, req.methodName);
        }
    }

    @Override
    public void update(Context ctx, PluginInvokeRequest req) {
        if (isLoadingRequired(req)) {
            HkPluginLoader.get().showLoadingDialog(ctx, req);
        } else {
            showPluginToast(req.packageName, req.methodName);
        }
    }

    @Override
    public void terminate(PluginInvokeRequest req) {
        showPluginToast(req.packageName, req.methodName);
    }

    @Override
    public boolean isReady(Context ctx, PluginInvokeRequest req) {
        // Each branch returns true, as does the fall-through, so the package checks do not change
        // the result.
        if (isLoadingRequired(req)) {
            if ("com.baidu.haokan.zxing".equals(req.packageName)) {
                return true;
            }
            if ("com.baidu.voicesearch.voicesearchpluginlite".equals(req.packageName)) {
                return true;
            }
            if ("com.baidu.wallet".equals(req.packageName)) {
                return true;
            }
        }
        return true;
    }

    /**
     * Matching is exact and case-sensitive. A request for package com.baidu.haokan.zxing with
     * method startScan gets false because the list holds startscan, and a package with no list
     * also gets false.
     */
    private boolean isLoadingRequired(PluginInvokeRequest req) {
        if ("com.baidu.wallet".equals(req.packageName)) {
            return true;
        }
        List<String> methods = allowedMethods.get(req.packageName);
        if (methods == null) {
            return false;
        }
        return methods.contains(req.methodName);
    }

    /**
     * 显示插件自定义toast
     */
    public static void showPluginToast(String pluginName, String method) {
        // Both helpers receive every call with the same arguments, one after the other.
        MiniCapturePlugin.tryShowToast(pluginName, method);
        PublisherPlugin.tryShowToast(pluginName, method);
    }
}
