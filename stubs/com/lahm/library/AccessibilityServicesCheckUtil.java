// Stand-in for EasyProtector (com.lahm.library), which no registry serves: the checks that the
// app's device analysis calls, each made here in a plain way.
package com.lahm.library;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public final class AccessibilityServicesCheckUtil {
    private static final AccessibilityServicesCheckUtil INSTANCE = new AccessibilityServicesCheckUtil();

    private AccessibilityServicesCheckUtil() {
    }

    public static AccessibilityServicesCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /** True when an accessibility service other than the given package's own is switched on. */
    public boolean hasOtherAccessibilityService(Context context, String ownPackage) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        for (String service : enabled.split(":")) {
            if (!TextUtils.isEmpty(service) && !service.startsWith(ownPackage + "/")) {
                return true;
            }
        }
        return false;
    }
}
