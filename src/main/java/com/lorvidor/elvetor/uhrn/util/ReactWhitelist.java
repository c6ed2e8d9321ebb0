package com.lorvidor.elvetor.uhrn.util;

import com.facebook.react.ReactNativeHost;

import android.content.Context;
import com.facebook.react.bridge.CatalystInstance;

public class ReactWhitelist {
    public static Object registeredComponents; // GEN

    public static Object whitelist; // GEN

    public static Object loadedBundles; // GEN

    public static CatalystInstance getCatalystInstance(ReactNativeHost arg0) {
        return null; // GEN
    }

    public static Object loadScriptFromFile(String arg0, CatalystInstance arg1, String arg2, boolean arg3, String arg4) {
        return null; // GEN
    }

    public static Object loadScriptFromAssets(Context arg0, CatalystInstance arg1, String arg2, boolean arg3, String arg4) {
        return null; // GEN
    }
}
