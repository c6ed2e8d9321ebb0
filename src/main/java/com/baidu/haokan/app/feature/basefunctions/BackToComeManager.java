/*
 * Decides whether a back-to-source button should be shown for the URI that opened the app.
 * fetchConfig asks the server for a button keyed by the URI's source parameter, and ConfigCallback
 * handles the reply. If the request fails, or its reply cannot be parsed, showIfMatched checks the
 * URI and may post DefaultShowRunnable instead. Either path ends in dispatchShow, which hands the
 * info to the top activity if that activity implements BackToComeDisplay.
 */
package com.baidu.haokan.app.feature.basefunctions;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.rm.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 返回来处按钮的管理器：根据打开应用的URI决定是否显示返回按钮。
 */
public class BackToComeManager {
    public static BackToComeManager instance;

    private BackToComeManager() {
    }

    /**
     * Static bridges that let ConfigCallback and the runnables reach the private showIfMatched and
     * dispatchShow.
     */
    public static void runShowIfMatched(BackToComeManager manager, Uri uri) {
        manager.showIfMatched(uri);
    }

    public static void runDispatchShow(BackToComeManager manager, BackToComeInfo info) {
        manager.dispatchShow(info);
    }

    public static BackToComeManager getInstance() {
        if (instance == null) {
            synchronized (BackToComeView2.class) {
                if (instance == null) {
                    instance = new BackToComeManager();
                }
            }
        }

        return instance;
    }

    /**
     * 根据URI的source参数从后台拉取按钮配置。
     */
    public void fetchConfig(final Uri uri) {
        final BackToComeManager manager = this;
        if (uri == null) {
            return;
        }

        try {
            // Runs before the source check, so popup parsing happens even when no button config
            // will be requested.
            PopupManager.getInstance().parseUriForPop(uri);

            String source = uri.getQueryParameter("source");
            if (TextUtils.isEmpty(source)) {
                return;
            }

            Map<String, String> paramsMap = new HashMap<>();
            // The source value is sent as a single "data" parameter of the form key=<source>.
            paramsMap.put("data", "key=" + source);
            HttpPoolManager.get(ApiConstant.getApiBase("config/v1/dmconf"), paramsMap, new ConfigCallback(manager, uri));
        } catch (Exception e) {
            // Exceptions here are only logged; no default button is shown on this path.
            Log.w("BackToComeManager", "fetchConfig failed", e);
        }
    }

    /**
     * Example: home/index/?channel=1&tag=alading has host "home" and path "/index/", which is
     * trimmed to "index"; channel is present and the tag is special, so the result is true.
     */
    public boolean isIndexUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        String path = uri.getPath();
        String host = uri.getHost();
        if (!"home".equals(host)) {
            return false;
        }

        if (TextUtils.isEmpty(path)) {
            return false;
        }

        if (path.charAt(0) == '/') {
            // Strips one leading and one trailing slash so that "/index", "index/" and "/index/"
            // all compare equal to "index".
            path = path.substring(1, path.length());
        }

        if (!TextUtils.isEmpty(path) && path.charAt(path.length() - 1) == '/') {
            path = path.substring(0, path.length() - 1);
        }

        if (!TextUtils.isEmpty(path) && "index".equals(path)) {
            // Empty strings are passed for translog_from and from, so only the tag can make the
            // source special here.
            return uri.getQueryParameter("channel") != null
                    && BackToComeView2.isSpecialSource(uri.getQueryParameter("tag"),
                    "",
                    "");
        }

        return false;
    }

    /**
     * If the top activity is missing or does not implement BackToComeDisplay, the info is silently
     * dropped.
     */
    private void dispatchShow(BackToComeInfo info) {
        if (ActivityStack.getInstance().getTopActivity() != null
                && ActivityStack.getInstance().getTopActivity() instanceof BackToComeDisplay) {
            BackToComeDisplay display = (BackToComeDisplay) ActivityStack.getInstance().getTopActivity();
            display.show(info);
        }
    }

    private void showIfMatched(Uri uri) {
        if (isIndexUri(uri)) {
            // A zero delay still posts the runnable, so it always runs later on the UI thread,
            // never inline.
            UiUtils.runOnUiThreadDelay(new DefaultShowRunnable(this), 0);
        }
    }

}
