/*
 * Launches a mini-program from a scheme. The flow is: check platform support, make sure
 * HomeActivity exists when no activity is on the stack, then append the position to the scheme.
 * Repeat taps are suppressed by a shared timestamp. An accepted launch records statistics, then
 * either starts the launch or shows a low-storage dialog, and then sends a result and a lifecycle
 * broadcast. The dialog's clean button tries the set of system cleaner activities and falls back
 * to the app management settings.
 */
package com.baidu.haokan.scheme.swan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.activity.splash.AdSplashActivity;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.swan.callback.SwanInitializer;
import com.baidu.haokan.swan.callback.SwanSessionChecker;
import com.baidu.haokan.swan.launch2.SwanStatistics;
import com.baidu.rm.utils.LogUtils;
import com.baidu.swan.apps.aq.ad;
import com.baidu.swan.apps.aq.f;
import com.baidu.swan.apps.res.widget.dialog.h;
import com.baidu.swan.facade.b.b;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

/**
 * 小程序协议处理
 */
public class SwanLaunchScheme extends BaseSchemeMatcher {
    /**
     * Static and shared by every instance: it holds the elapsedRealtime of the last accepted
     * launch. It starts at 0, so the first call passes once uptime exceeds 2000 ms.
     */
    public static long lastClickTime;

    public SwanLaunchScheme() {
        super();
    }

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        String swanScheme = schemeBuilder.getExtraValue("swanScheme");
        String currentPosition = schemeBuilder.getExtraValue("currentPosition", "");
        // When unsupported, the user sees a toast and the scheme still counts as handled (true),
        // but nothing launches.
        if (SwanInitializer.unsupported()) {
            MToast.showToastMessage(R.string.os_not_supported);
            return true;
        }

        // An empty swanScheme is accepted silently. It returns true with no result sent.
        if (TextUtils.isEmpty(swanScheme)) {
            return true;
        }

        // With no activities on the stack, HomeActivity is started first, unless the caller is the
        // splash screen. This runs before the debounce check, so a suppressed repeat tap can still
        // start it.
        if (ActivityStack.getInstance().getActivityCount() <= 0 && !(context instanceof AdSplashActivity)) {
            Intent intent = new Intent(context, HomeActivity.class);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity instance at the top
            // instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }

        // The appId is parsed before the position is appended, so currentPosition never leaks into
        // the id.
        String appId = parseAppId(swanScheme);
        LogUtils.d("SwanHostImpl", "currentPosition: " + currentPosition);
        swanScheme = appendPosition(swanScheme, currentPosition);
        final long currentClickTime = SystemClock.elapsedRealtime();

        // Debounce: a call within 2000 ms of the last accepted one skips statistics, launch,
        // result and broadcast, yet still returns true. For example, calls at 5000 and 6500 ms
        // mean only the first runs.
        if (currentClickTime - lastClickTime > 2000) {
            lastClickTime = currentClickTime;
            LogUtils.d("SwanHostImpl", "swanScheme: " + swanScheme);

            // 用户行为统计打点
            SwanStatistics.reportAppLaunched(appId);

            // 记录小程序启动
            SwanStatistics.recordStart(appId);
            // 记录是否有效启动
            SwanStatistics.recordStartIfValid(appId);

            // When storage is short, the dialog is shown instead of the launch. The result and
            // broadcast below are still sent.
            if (!SwanSessionChecker.hasEnoughStorage()) {
                showMemoryDialog(context);
            } else {
                b.bm(swanScheme);
            }

            sendResult(schemeBuilder, 0, "", new JSONObject());
            sendDetailBroadcast(context, "swan_onStart");
        }
        return true;
    }

    /**
     * Only receivers that hold the given permission get this broadcast, per sendBroadcast's
     * receiverPermission rule. The lifecycle string travels in the "DetailLifecycle" extra.
     */
    public static void sendDetailBroadcast(Context context, String lifecycle) {
        Intent intent = new Intent();
        intent.putExtra("DetailLifecycle", lifecycle);
        intent.setAction("com.baidu.haokan.live.action.detail_broadcast");
        context.sendBroadcast(intent, "com.baidu.haokan.live.sdk.permission.DETAIL_BROADCAST");
    }

    private String appendPosition(String swanScheme, String currentPosition) {
        if (swanScheme != null && swanScheme.startsWith("baidulazymelon://swan")
                && !TextUtils.isEmpty(currentPosition)) {
            swanScheme += currentPosition;
        }

        return swanScheme;
    }

    /**
     * 从scheme中拿出appId
     */
    public String parseAppId(String swanScheme) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(swanScheme)) {
            return swanScheme;
        }
        String id = swanScheme.replace("baidulazymelon://swan/", "");
        int end = id.indexOf("/");
        if (end < 0) {
            return id;
        }
        return id.substring(0, end);
    }

    /**
     * 当内存不足时，显示提示弹窗
     */
    private void showMemoryDialog(final Context context) {
        String memoryNotEnoughText = context.getResources().getString(R.string.aiapp_memory_not_enough);
        String cleanText = context.getResources().getString(R.string.aiapp_memory_clean);
        // The chained builder gets the title string, the not-enough-memory text, a clean button
        // that calls openSpaceCleaner, and a second button whose listener does nothing.
        new h.a_2(context)
                .q(context.getResources().getString(R.string.aiapp_account_login_dialog_needback_title))
                .DF(memoryNotEnoughText).c(cleanText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSpaceCleaner(context);
                    }
                })
                .d(context.getResources().getString(R.string.aiapp_account_login_dialog_needback_negative_btn),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).bOC();
    }

    /**
     * 跳转到清理空间页面
     */
    private void openSpaceCleaner(final Context context) {
        // cleanMore starts true. Each branch sets it to the negation of the start result, so it
        // stays true when the start fails or when no check matches.
        boolean cleanMore = true;
        // The checks are tried in order and only the first match tries its cleaner activity. Two
        // of them pass an empty package name.
        if (ad.isEmui()) {
            cleanMore = !tryStartActivity(context, "", "com.huawei.systemmanager.appfeature.spacecleaner.SpaceCleanActivity");
        } else if (ad.isMiui()) {
            cleanMore = !tryStartActivity(context, "com.miui.cleanmaster", "com.miui.optimizecenter.MainActivity");
        } else if (ad.isOppo()) {
            cleanMore = !tryStartActivity(context, "com.coloros.phonemanager", "com.coloros.phonemanager.clear.ClearActivity");
        } else if (ad.isVivo()) {
            cleanMore = !tryStartActivity(context, "", "com.iqoo.secure.clean.PhoneCleanActivity2");
        }

        // Fallback: the user sees a failure toast, then the general application management
        // settings screen opens.
        if (cleanMore) {
            MToast.showToastMessage(R.string.aiapp_goto_clean_activity_fail);
            Intent appIntent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            f.startActivitySafely(context, appIntent, true, false);
        }
    }

    /**
     * The intent is built from the given package and class names. The boolean from
     * startActivitySafely is what openSpaceCleaner negates.
     */
    private boolean tryStartActivity(Context context, String packageName, String activityName) {
        Intent cleanerIntent = new Intent();
        cleanerIntent.setClassName(packageName, activityName);
        return f.startActivitySafely(context, cleanerIntent, true, false);
    }
}
