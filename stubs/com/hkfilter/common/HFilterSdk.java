// Stand-in for the device hid filter SDK (com.hkfilter.common), which no registry serves. Its native
// filter that derives the device's hid is not here, so it derives none (the caller then stores
// "empty" and sends no hid).
package com.hkfilter.common;

import android.content.Context;

public final class HFilterSdk {
    private static final HFilterSdk INSTANCE = new HFilterSdk();

    private HFilterSdk() {
    }

    public static HFilterSdk getInstance() {
        return INSTANCE;
    }

    public String hFilter(Context context, String version, String cuid, String config, String device) {
        return "";
    }
}
