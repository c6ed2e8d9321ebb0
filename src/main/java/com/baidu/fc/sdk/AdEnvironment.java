/*
 * Declares identity, app, device and network queries, deep-link and URL opening, and mode flags,
 * all served by one implementation stored in instance, which holds null until something sets it. A
 * Callback receives an int result, optionally with a message, together with a StateCounter.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicReference;

public interface AdEnvironment {
    AtomicReference<AdEnvironment> instance = new AtomicReference();
    
    /**
     * Returns nothing; the outcome is delivered through callback's onResult or
     * onResultWithMessage.
     */
    void handleDeepLink(
            final Context activity, Uri uri, final AdBaseModel model, final Callback callback);

    String getSessionToken();
    /** The device signals that ad requests carry as "device_characteristic". */
    String getSessionToken2();
    String getCuid();
    /** The product id that ad requests and logs carry. */
    String getProductId();
    /** The BAIDUID cookie, or "". */
    String getBaiduId();
    /** "pad" on a tablet, else "phone". */
    String getDeviceType();
    void clearSession();
    String getImei(Context context);
    String getOaid(Context context);
    String getAndroidId(Context context);
    String getAppName();
    String getPackageName();
    String getAppVersion();
    String getChannelId();
    String getCarrier();
    String getNetworkType();
    String getScreenSize();
    String getOsVersion();
    String getDeviceModel();
    String getSdkVersion();
    String userAgent();
    String getUserId();
    String getCityCode();
    String getLanguage();
    Context getContext();
    void openUrl(Context context, String url, String placeholder);
    boolean isOfflineMode();
    boolean isTestMode();
    boolean isDebug();
    
    interface Callback {
        void onResult(int result, StateCounter counter);
        void onResultWithMessage(int result, String message, StateCounter counter);
        /**
         * Tracks one flag for each of types 1, 2 and 3, plus the last type passed to setType; all
         * four start at 0.
         */
        class StateCounter {
            public int flag1;
            public int flag2;
            public int flag3;
            public int lastType;

            public StateCounter() {
                this.lastType = 0;
                this.flag1 = 0;
                this.flag2 = 0;
                this.flag3 = 0;
            }

            /**
             * Records type as lastType, then sets the matching flag to 1; a type outside 1 to 3
             * changes only lastType. For example setType(2) leaves lastType 2 and flag2 1, and
             * setType(7) leaves lastType 7 with every flag as it was.
             */
            public void setType(int type) {
                this.lastType = type;
                switch (type) {
                    case 1:
                        this.flag1 = 1;
                        return;
                    case 2:
                        this.flag2 = 1;
                        return;
                    case 3:
                        this.flag3 = 1;
                        return;
                    default:
                        return;
                }
            }

            /**
             * Unlike setType, writes any value and leaves lastType untouched; types outside 1 to 3
             * are ignored, and setValue(3, 0) clears flag3 after setType(3) set it.
             */
            public void setValue(int type, int value) {
                switch (type) {
                    case 1:
                        this.flag1 = value;
                        return;
                    case 2:
                        this.flag2 = value;
                        return;
                    case 3:
                        this.flag3 = value;
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
