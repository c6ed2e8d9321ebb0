// Stands in for the maker's device-id helper, not served; called members only.
package com.baidu.android.common.util;

import android.content.Context;

public class DeviceId {
    public static String getCUID(Context arg0) {
        return null;
    }
}
