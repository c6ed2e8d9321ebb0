package com.lorvidor.elvetor.uhrn.util;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What the React side has told so far: the components it registered, the names already reported
 * as loaded, and the bundles loaded into the shared instance; and the loading of a module's
 * bundle into that instance.
 */
public class ReactWhitelist {
    public static final Set<String> registeredComponents = Collections.synchronizedSet(new HashSet<>());

    public static final Set<String> whitelist = Collections.synchronizedSet(new HashSet<>());

    public static final Set<String> loadedBundles = Collections.synchronizedSet(new HashSet<>());

    /** The running instance of the host, or null while none has started. */
    public static CatalystInstance getCatalystInstance(ReactNativeHost host) {
        if (host == null || !host.hasInstance()) {
            return null;
        }
        ReactInstanceManager manager = host.getReactInstanceManager();
        ReactContext context = manager.getCurrentReactContext();
        return context == null ? null : context.getCatalystInstance();
    }

    public static boolean loadScriptFromFile(String path, CatalystInstance instance, String sourceUrl, boolean sync, String module) {
        if (instance == null || !loadedBundles.add(module)) {
            return false;
        }
        instance.loadScriptFromFile(path, sourceUrl, sync);
        return true;
    }

    public static boolean loadScriptFromAssets(Context context, CatalystInstance instance, String assetName, boolean sync, String module) {
        if (instance == null || !loadedBundles.add(module)) {
            return false;
        }
        instance.loadScriptFromAssets(context.getAssets(), "assets://" + assetName, sync);
        return true;
    }
}
