package compat.os.bundle;

import android.os.Bundle;
import android.os.IBinder;

/**
 * Carries a binder inside a Bundle, as provider calls between the app's processes do.
 */
public final class BundleBinderUtil {
    private BundleBinderUtil() {
    }

    public static void putBinder(Bundle bundle, String key, IBinder binder) {
        bundle.putBinder(key, binder);
    }

    public static IBinder getBinder(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getBinder(key);
    }
}
