/*
 * Turns a scheme request whose URL passes SchemeUtils2.isHttpUrl into the launch of a web page
 * screen. handle checks the url_key extra and asks createIntent for the target screen. It then
 * adjusts the launching context and task flags, copies the request extras onto the intent under
 * fixed keys, and starts it with a transition. createIntent reads the sailorInstalled field, so
 * handle must refresh that field first. A block_js extra is moved out of the request into a static
 * slot that setBlockJs fills and consumeBlockJs empties.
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
import com.baidu.haokan.ad.web.AdWebViewActivity;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.scheme.util.SchemeLog;
import com.baidu.haokan.scheme.util.SchemeUtils2;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.process.ipc.agent.activity.MainProcessDelegateActivity;
import com.baidu.swan.apps.core.kernel.SailorKernelManager;
import com.lorvidor.elvetor.R;

public class BaseSchemeHandler extends BaseSchemeMatcher {
    /**
     * Refreshed from SailorGate at each handle call and read by createIntent when it decides
     * whether the Sailor screen may be used.
     */
    public boolean sailorInstalled;
    /**
     * Shared by all instances and guarded by the class lock; holds the block_js text until
     * consumeBlockJs takes it.
     */
    public static String blockJs;

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }
        String url = builder.getExtraValue("url_key");
        // Must stay ahead of the createIntent call, which reads this field rather than asking
        // SailorGate itself.
        sailorInstalled = SailorGate.isSailorInstalled();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!SchemeUtils2.isHttpUrl(url)) {
            return false;
        }
        boolean isAd = builder.getExtra().getBoolean("scheme_ad_flag", false);

        Intent intent = createIntent(context, isAd, url);
        // A MainProcessDelegateActivity is swapped for the application context, and the launch is
        // allowed to open in its own task.
        if (context instanceof MainProcessDelegateActivity) {
            context = Application.get();
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }

        // The Sailor screen is always launched from the application context, so it gets
        // FLAG_ACTIVITY_NEW_TASK below and no transition override.
        if (null != intent.getComponent()
                && TextUtils.equals(SailorWebViewActivity.class.getName(), intent.getComponent().getClassName())) {
            context = Application.get();
        }

        Activity activity = null;
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context; only an Activity context is kept for the transition call.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            activity = (Activity) context;
        }

        if (builder.getExtra() != null) {
            // block_js is taken out of the bundle before the bundle is copied onto the intent and
            // into the ad bundle, so the script reaches the page only through the static slot.
            if (builder.getExtra().containsKey("block_js")) {
                setBlockJs(builder.getExtraValue("block_js"), true);
                builder.getExtra().remove("block_js");
            }
            intent.putExtras(builder.getExtra());
        }

        String tab = builder.getExtraValue("tab", "");
        String tag = builder.getExtraValue("tag", "");
        String source = builder.getExtraValue("source", "");
        String pageFrom = builder.getExtra().getString("page_from", "");
        // The request's url_key is dropped and the same value is stored under url, the key the web
        // screens read.
        intent.removeExtra("url_key");
        intent.putExtra("url", url);
        intent.putExtra("tab", tab);
        intent.putExtra("tag", tag);
        intent.putExtra("source", source);
        intent.putExtra("page_from", pageFrom);
        String swipeBack = builder.getExtraValue("swipe_back");
        if (!TextUtils.isEmpty(swipeBack)) {
            intent.removeExtra("swipe_back");
            intent.putExtra("swipe_back", "false".equals(swipeBack));
        }
        String hideTitle = builder.getExtraValue("hide_title");
        if (!TextUtils.isEmpty(hideTitle)) {
            intent.putExtra("force_hide_title", TextUtils.equals("true", hideTitle));
        }
        if (isAd) {
            // The ad screen also receives the whole request bundle nested under its own key, with
            // block_js already removed from it.
            intent.putExtra("scheme_ad_bundle", builder.getExtra());
        }
        // The transition is set only when startIntent reports success; a custom enter and exit
        // pair, neither being -1, takes priority over the default animation.
        if (startIntent(context, intent)) {
            // If intent is valid, overriding startActivity's anim.
            if (activity != null && builder.getEnterAnim() != -1 && builder.getExitAnim() != -1) {
                activity.overridePendingTransition(builder.getEnterAnim(), builder.getExitAnim());
            } else if (activity != null) {
                // 如果设置了有效的过场动画则不用设置默认过场动画
                activity.overridePendingTransition(R.anim.activity_open_enter, 0);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The default is WebViewActivity and an ad request picks AdWebViewActivity. Otherwise Sailor
     * is chosen only when SailorGate accepts the URL, sailorInstalled is true and the kernel is
     * already initialized. For example, a non-ad URL with Sailor installed but its kernel not
     * ready keeps WebViewActivity.
     */
    public Intent createIntent(Context context, boolean isAd, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);

        if (isAd) {
            intent = new Intent(context, AdWebViewActivity.class);
        } else if (SailorGate.canUseSailor(url) && sailorInstalled) { // Sailor已经安装
            boolean sailorInit = SailorKernelManager.getInstance(context).isInitialized();
            if (sailorInit) { // Sailor内核初始化成功, 调用SailorWebViewActivity加载
                intent = new Intent(context, SailorWebViewActivity.class);
                LogUtils.d("SwanHostImpl", "WebViewMatcher Call: Sailor已经安装" +
                        "并且初始化成功，跳转SailorWebViewActivity");
            } else { // Sailor内核未初始化, 使用普通WebView
                LogUtils.d("SwanHostImpl", "WebViewMatcher Call: sailor not init");
            }
        }
        return intent;
    }

    /**
     * Returns the pending script and clears it under the class lock, so each stored script is
     * handed out once and a second call returns null.
     */
    public static String consumeBlockJs() {
        synchronized (BaseSchemeHandler.class) {
            String blockjs = blockJs;
            blockJs = null;
            return blockjs;
        }
    }

    /**
     * With decode true the text goes through KpiUtils.base64Decode; if that throws, the error is
     * only logged and the previous value stays in place.
     */
    public static void setBlockJs(String blockjs, boolean decode) {
        synchronized (BaseSchemeHandler.class) {
            if (decode) {
                try {
                    blockJs = KpiUtils.base64Decode(blockjs);
                } catch (Exception e) {
                    if (SchemeLog.DEBUG) {
                        SchemeLog.error("SwanHostImpl", "setBlockJs e = " + e.toString());
                    }
                }
            } else {
                blockJs = blockjs;
            }
        }
    }
}
