/*
 * Answers aUu with true only when the device's cuid is non-empty and exactly equals, case
 * included, one of the strings in the public appKeys array.
 */
package com.baidu.haokan.swan.callback;

import android.text.TextUtils;

import com.baidu.rm.utils.AppContext;
import com.baidu.swan.apps.adaptation.implementation.h;

public class SwanWhitelistChecker extends h {

    public static String[] appKeys = {
            "",
            "", "",
            "",
            "", "",
            "", ""
    };

    @Override
    public boolean aUu() {
        String cuid = common.device.CuidHelper.getCuid(AppContext.get());
        // A null or empty cuid returns false before the array is searched.
        if (TextUtils.isEmpty(cuid)) return false;
        return matchesAppKey(cuid);
    }

    public static boolean matchesAppKey(String cuid) {
        for (String appKey : appKeys) {
            if (appKey.equals(cuid))
                return true;
        }
        return false;
    }
}
