/*
 * Null and index guards, plus a context check that unwraps ContextWrapper layers until it reaches
 * an Activity or a context with no further base, then judges that one.
 */
package com.baidu.haokan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.List;

/**
 * Checks before using data or a context.
 */
public class DataValidUtil {

    public static boolean isAllNotNull(Object... objects) {
        // A null array, as when a caller passes null as the whole varargs, counts as containing
        // null; an empty call returns true.
        if (objects == null) {
            return false;
        }
        for (Object o : objects) {
            if (o == null) {
                return false;
            }
        }
        return true;
    }

    public static boolean isContainsNull(Object... objects) {
        return !isAllNotNull(objects);
    }

    public static <T> boolean isArrayPosValid(List<T> list, int pos) {
        // Example: a list of size 3 accepts 0, 1 and 2; 3 and -1 are rejected.
        return list != null && pos >= 0 && pos < list.size();
    }

    /** A context that is gone: null, or an activity that is finishing or destroyed. */
    public static boolean isInvalidContext(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            // Stopping on a null or self-referring base keeps the loop from spinning forever.
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        if (c == null) {
            return true;
        }
        if (c instanceof Activity) {
            Activity a = (Activity) c;
            return a.isFinishing() || a.isDestroyed();
        }
        // Application and service contexts, and any chain that ends without an Activity, count as
        // valid.
        return false;
    }
}
