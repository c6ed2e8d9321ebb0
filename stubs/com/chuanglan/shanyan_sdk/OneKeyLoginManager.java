// Stands in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk, not served by a
// registry), a sign-in service that is not rebuilt: it reaches no carrier gateway, so
// initialisation and the phone-number prefetch both report failure (code 1023, the SDK's failure
// code; 1022 is its success) and the app keeps its ordinary login.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;

public final class OneKeyLoginManager {
    private static final int FAILED = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        if (listener != null) {
            listener.getInitStatus(FAILED, "one-key login is not available");
        }
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) {
            listener.getPhoneInfoStatus(FAILED, "one-key login is not available");
        }
    }
}
