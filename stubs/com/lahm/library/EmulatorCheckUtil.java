// Stand-in for EasyProtector (com.lahm.library), which no registry serves: the checks that the
// app's device analysis calls, each made here in a plain way.
package com.lahm.library;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public final class EmulatorCheckUtil {
    private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();

    private EmulatorCheckUtil() {
    }

    public static EmulatorCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /** Looks for the build values that emulators report; tells the callback what it found. */
    public boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
        String info = (Build.FINGERPRINT + " " + Build.MODEL + " " + Build.PRODUCT + " " + Build.HARDWARE)
                .toLowerCase(Locale.ROOT);
        boolean emulator = info.contains("generic") || info.contains("emulator") || info.contains("goldfish")
                || info.contains("ranchu") || info.contains("sdk_gphone");
        if (callback != null) {
            callback.findEmulator(emulator ? info : "");
        }
        return emulator;
    }
}
