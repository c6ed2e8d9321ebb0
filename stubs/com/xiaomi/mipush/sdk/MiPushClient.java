// Stands in for Xiaomi push, a push service that is not rebuilt: registering reaches no service,
// so no registration result ever arrives; called members only.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void clearNotification(Context context, int notifyId) {
    }
}
