/*
 * Launches a web page for a scheme URL, preferring the Sailor kernel screen and waiting for that
 * kernel when it is installed but not yet initialized. handle builds the target intent through
 * buildIntent, then fixes the launch context and task flags. It keeps the intent, context and
 * activity in fields. If Sailor is not installed, or its kernel is ready, handle launches at once.
 * Otherwise it starts WebView and kernel initialization and returns false, and a one-shot init
 * listener later launches the stored intent from the stored context.
 */
package com.baidu.haokan.scheme.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.activity.sailor.SailorWebViewActivity;
import com.baidu.haokan.activity.sailor.config.SailorGate;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.scheme.util.SchemeUtils2;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.process.ipc.agent.activity.MainProcessDelegateActivity;
import com.baidu.searchbox.process.ipc.util.ProcessUtils;
import com.baidu.swan.apps.core.kernel.SailorKernelManager;
import com.baidu.swan.apps.settings.AppSettings;
import com.baidu.webkit.sdk.WebViewFactory;

public class SailorSchemeHandler extends BaseSchemeMatcher {
    /**
     * Set from SailorGate at the start of handle; buildIntent reads it, so that refresh must come
     * before the intent is built.
     */
    public boolean sailorInstalled;
    public Activity activity = null;
    /**
     * targetIntent and mContext outlive handle so the kernel init listener can launch them later;
     * the listener reads whatever values they hold when it fires.
     */
    public Intent targetIntent;
    public Context mContext;

    @Override
    public boolean handle(Context context, SchemeBuilder scheme) {
        String url = scheme.getExtraValue("url_key");
        sailorInstalled = SailorGate.isSailorInstalled();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!SchemeUtils2.isHttpUrl(url)) {
            return false;
        }
        targetIntent = buildIntent(context, url, scheme);

        // A MainProcessDelegateActivity is replaced by the application context, and the intent may
        // open in a separate task.
        if (context instanceof MainProcessDelegateActivity) {
            context = Application.get();
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            activity = (Activity) context;
        }
        this.mContext = context;
        if (!sailorInstalled) { // Sailor未安装时, 跳转到原生webview进行加载
            LogUtils.d("SwanHostImpl", "Sailor未安装，跳转至系统WebView...");
            if (startIntent(context, targetIntent)) {
                // If intent is valid, overriding startActivity's anim.
                if (activity != null && scheme.getEnterAnim() != -1 && scheme.getExitAnim() != -1) {
                    activity.overridePendingTransition(scheme.getEnterAnim(), scheme.getExitAnim());
                }
                return true;
            }
        } else { // Sailor已安装, 尝试初始化Sailor内核
            // When Sailor is installed, the launch waits on kernel initialization even if
            // buildIntent chose WebViewActivity because SailorGate rejected the URL.
            boolean sailorInit = SailorKernelManager.getInstance(context).isInitialized();
            if (sailorInit) { // Sailor内核初始化成功, 调用SailorWebViewActivity加载
                LogUtils.d("SwanHostImpl", "Sailor已经安装并且初始化成功，跳转SailorWebViewActivity");
                if (startIntent(context, targetIntent)) {
                    // If intent is valid, overriding startActivity's anim.
                    if (activity != null && scheme.getEnterAnim() != -1 && scheme.getExitAnim() != -1) {
                        activity.overridePendingTransition(scheme.getEnterAnim(), scheme.getExitAnim());
                    }
                    return true;
                }
            } else { // Sailor内核初始化异常, 需等待初始化(加载), 尝试触发初始化
                LogUtils.d("SwanHostImpl", "Sailor未初始化，开始初始化...");
                // handle returns false here; the listener added in initSailorKernel launches the
                // stored intent after initialization succeeds, with no transition override.
                initWebView();
            }
        }
        return false;
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        boolean mDebugEnable = AppSettings.getInstance().isDebugEnabled();
        // Runs WebViewFactory start-up with the app context and the debug flag from AppSettings;
        // kernel initialization follows only when AppSettings allows it.
        WebViewFactory.initOnAppStart(AppRuntime.getAppContext(), mDebugEnable, false);
        if (AppSettings.getInstance().shouldInitSailorKernel()) {
            initSailorKernel();
        }
    }

    /**
     * 初始化Sailor内核
     */
    private void initSailorKernel() {
        // Starts kernel initialization, telling it whether this is the main process, then
        // registers a listener that launches the stored intent on success.
        SailorKernelManager.getInstance(Application.get()).initKernel(ProcessUtils.isMainProcess());
        SailorKernelManager.InitListener callback = new SailorKernelManager.InitListener() {
            @Override
            public void onInitSuccess() {
                LogUtils.d("SwanHostImpl", "初始化Sailor内核成功，跳转SailorWebViewActivity");
                startIntent(mContext, targetIntent);
                // The listener unregisters itself, so one successful initialization launches the
                // stored intent only once.
                SailorKernelManager.getInstance(Application.get()).removeInitListener(this);
            }
        };
        SailorKernelManager.getInstance(Application.get()).addInitListener(callback);
    }

    private Intent buildIntent(Context context, String url, SchemeBuilder builder) {
        // Keeps the Sailor screen unless Sailor is missing or SailorGate rejects the URL; for
        // example, an installed Sailor with an accepted URL keeps SailorWebViewActivity.
        Intent intent = new Intent(context, SailorWebViewActivity.class);
        if (!sailorInstalled || !SailorGate.canUseSailor(url)) {
            intent = new Intent(context, WebViewActivity.class);
        }
        // tab, tag and source default to the empty string; the other extras below are copied under
        // the same keys the request used.
        String tab = builder.getExtraValue("tab", "");
        String tag = builder.getExtraValue("tag", "");
        String source = builder.getExtraValue("source", "");
        intent.putExtra("url", url);
        intent.putExtra("refresh_callback", builder.getExtraValue("refresh_callback"));
        intent.putExtra("tab", tab);
        intent.putExtra("tag", tag);
        intent.putExtra("source", source);
        intent.putExtra("infrombox", builder.getExtraValue("infrombox"));
        intent.putExtra("activity_ext", builder.getExtraValue("activity_ext"));
        String swipeBack = builder.getExtraValue("swipe_back");
        if (!TextUtils.isEmpty(swipeBack)) {
            intent.putExtra("swipe_back", "false".equals(swipeBack));
        }
        intent.putExtra("share_content", builder.getExtraValue("share_content"));
        return intent;
    }
}
