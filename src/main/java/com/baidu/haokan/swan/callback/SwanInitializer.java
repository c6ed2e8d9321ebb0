/*
 * Sets up the mini-program runtime once the user's privacy consent arrives. init starts
 * SwanPreloader and then registers a callback with PrivacyManager. Only an agreeing result leads
 * to initSwanModules, which checks the version gate, initializes modules, queues a task when
 * enough storage is free, and makes one more call. initWebView is a separate entry that applies
 * the same gate before starting the web view factory. Each step after the gate catches any
 * Throwable, so a failure there does not stop later steps or reach the caller.
 */
package com.baidu.haokan.swan.callback;

import android.content.Context;
import android.os.Build;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.VersionInfo;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.facade.init.SwanAppInitHelper;
import com.baidu.webkit.sdk.WebViewFactory;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SwanInitializer {
    public static void init(Context context) {
        SwanPreloader.init(context);
        PrivacyManager.setSwanCallback(new PreloadCallback() {
            @Override
            public void onResult(boolean isAgree) {
                // A refusal leaves the modules uninitialized, and nothing here retries.
                if (isAgree) {
                    initSwanModules();
                }
            }
        });
    }

    public static boolean unsupported() {
        // Devices below Android 5.0 (API 21) return true at once and send no log.
        boolean ret = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        if (ret) {
            return ret;
        }

        // When the device is supported, each call logs model, release and app version as a
        // "notice" event, so initSwanModules and initWebView each send one; ret is always false by
        // this point.
        List<Map.Entry<String, String>> kvList = new ArrayList<>();
        kvList.add(new AbstractMap.SimpleEntry("model", Build.MODEL));
        kvList.add(new AbstractMap.SimpleEntry("version_release", Build.VERSION.RELEASE));
        kvList.add(new AbstractMap.SimpleEntry("version", String.valueOf(VersionInfo.getVersionName(Application.get()))));
        KPILog.sendCommonPackLog("notice", "small_program_support_phone","","", kvList);

        return ret;

    }

    public static void initSwanModules() {
        if (unsupported()) {
            return;
        }

        try {
            SwanAppInitHelper.initModules(Application.get(), false, true);
        } catch (Throwable e) {
        }

        // The queued task runs only when hasEnoughStorage reports at least 200 MB free on the data
        // partition.
        if (SwanSessionChecker.hasEnoughStorage()) {
            ThreadManager.getInstance().run(new Runnable() {
                @Override
                public void run() {
                    com.baidu.swan.facade.requred.webview.b.bXX();
                }
            });
        }

        try {
            com.baidu.swan.gamecenter.appmanager.a_2.cbg();
        } catch (Throwable e) {
        }
    }


    public static void initWebView() {
        if (unsupported()) {
            return;
        }

        try {
            // loadSo is passed as the second argument of initOnAppStart.
            boolean loadSo = com.baidu.swan.apps.t.a_2.bDx().bnS();
            WebViewFactory.initOnAppStart(AppRuntime.getAppContext(), loadSo, false);
        } catch (Throwable e) {
        }
    }

}
