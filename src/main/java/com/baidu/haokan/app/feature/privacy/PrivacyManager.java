/*
 * Keeps two persistent flags, a clicked flag and a first-install flag, in an MMKV store, and
 * starts a set of SDKs and services when init is called. The first time MMKV lacks a flag, reading
 * it moves the value over from SharedPreferences. Writing the clicked flag also reports the new
 * value to a static callback, if one is registered. init does some setup on the calling thread,
 * queues the rest on ThreadManager and marks the class initialized.
 */
package com.baidu.haokan.app.feature.privacy;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.account.AccountHelper;
import com.baidu.haokan.app.feature.aps.plugin.loading.LoadingDialogHelper;
import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.haokan.external.push.PushController;
import com.baidu.haokan.external.push.anquan.PolicyManager;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.swan.callback.PreloadCallback;
import com.baidu.haokan.utils.WebCookiesUtils;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.searchbox.cloudcontrol.CloudControlManager;

public class PrivacyManager {

    /**
     * Set to true as soon as init has queued its background work, not when that work has finished.
     */
    public static boolean initialized = false;

    public static void setClicked(boolean clicked) {
        MMKVHelper.getInstance().encode("privacy_file", "clicked", clicked);
        // The callback only hears about changes made after setSwanCallback registered it.
        if (null != swanCallback) {
            swanCallback.onResult(clicked);
        }
    }

    public static boolean isClicked() {
        if (MMKVHelper.getInstance().hasKey("privacy_file", "clicked")) {
            return MMKVHelper.getInstance().decodeBoolean("privacy_file", "clicked", false);
        }
        // When MMKV has no such key, the value is first imported from SharedPreferences; the read
        // still falls back to false if neither store holds it.
        MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("privacy_file", "clicked", false);
        return MMKVHelper.getInstance().decodeBoolean("privacy_file", "clicked", false);
    }

    public static void setFirstInstall(boolean isFirst){
        MMKVHelper.getInstance().encode("privacy_file", "firstinstall", isFirst);
    }

    public static boolean isFirstInstall(){
        if (MMKVHelper.getInstance().hasKey("privacy_file", "firstinstall")) {
            return MMKVHelper.getInstance().decodeBoolean("privacy_file", "firstinstall", false);
        }
        MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("privacy_file", "firstinstall", false);
        return MMKVHelper.getInstance().decodeBoolean("privacy_file", "firstinstall", false);
    }

    public static void init() {
        SapiAccountManager.getInstance().getConfignation().setAgreeDangerousProtocol(true);
        WebCookiesUtils.setApiZid(Application.get());
        PushController.getInstance().scheduleInitTasks();
        PolicyManager.setAgreePolicy(Application.get(), true);

        // Location refresh, account registration and the remaining SDK starts run off the calling
        // thread, in this order.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                LocationCacheManager.getInstance(Application.get()).refreshLocation();
                AccountHelper.registerAccount(Application.get(), true);
                // A failure in either call is swallowed; if LoadingDialogHelper.init throws, the
                // cloud control request is skipped but the rest still runs.
                try {
                    LoadingDialogHelper.init();
                    CloudControlManager.getInstance().requestCloudControl("0");
                } catch (Throwable throwable) {
                }
                try {
                    // A failure is only printed, so initIm still runs.
                    // The TV stream SDK starts once the user has agreed.
                    com.selnofen.media.SdkEnvironment.init(Application.get());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                Application.initIm();
            }
        });
        initialized = true;
    }

    public static PreloadCallback swanCallback;
    public static void setSwanCallback(PreloadCallback callback){
        swanCallback = callback;
    }
}
