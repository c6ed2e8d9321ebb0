// Stands in for the Huawei whitelist fix (com.llew.huawei.verifier, not served by a registry). On
// EMUI 5 (API 22) the system limits how many broadcast receivers an app may register; the library
// lifts that limit by replacing a system field, which this build leaves alone: the app registers
// its receivers as usual.
package com.llew.huawei.verifier;

import android.app.Application;

public final class LoadedApkHuaWei {

    private LoadedApkHuaWei() {
    }

    public static void hookHuaWeiVerifier(Application application) {
    }
}
