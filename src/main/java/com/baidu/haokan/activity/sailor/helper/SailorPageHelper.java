package com.baidu.haokan.activity.sailor.helper;

import android.content.Context;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.sailor.SailorWebViewActivity;
import com.baidu.haokan.activity.sailor.webview.WebViewManager;
import com.baidu.haokan.utils.WebCookiesUtils;
import com.baidu.searchbox.process.ipc.util.ProcessUtils;
import com.baidu.swan.apps.core.kernel.SailorKernelManager;

import java.lang.ref.WeakReference;

/**
 * What a Sailor page needs around its web view: the kernel started, the app's cookies written for
 * the page, the page's web view handed to the download bridge, and the page that is showing.
 */
public final class SailorPageHelper {
    private static WeakReference<SailorWebViewActivity> sCurrent;

    private SailorPageHelper() {
    }

    /** Starts the Sailor kernel if nothing has yet, and writes the app's cookies for the pages. */
    public static void prepare() {
        SailorKernelManager kernel = SailorKernelManager.getInstance(Application.get());
        if (!kernel.isInitialized()) {
            kernel.initKernel(ProcessUtils.isMainProcess());
        }
        configureCookies(Application.get());
    }

    /** The Sailor pages' web view holders (their downloads and callbacks) report to this page's web view. */
    public static void attachActivity(SailorWebViewActivity activity) {
        if (activity == null || activity.getWebViewState() == null || activity.getWebViewState().getWebView() == null) {
            return;
        }
        WebViewManager.getInstance(activity.getApplicationContext())
                .updateWebView(activity.getWebViewState().getWebView().getSailorWebView().getCurrentWebView());
    }

    /** Remembers the Sailor page that shows now. */
    public static void registerActivity(SailorWebViewActivity activity) {
        sCurrent = new WeakReference<>(activity);
    }

    public static SailorWebViewActivity getCurrentActivity() {
        return sCurrent != null ? sCurrent.get() : null;
    }

    /** Sign-in, zid and CUID cookies for the web pages. */
    public static void configureCookies(Context context) {
        WebCookiesUtils.synWebCookies();
        WebCookiesUtils.setWebZid(context);
        WebCookiesUtils.setWebCUID(context);
    }
}
