// Stand-in for the maker's runtime holder (com.baidu.searchbox.common.runtime), which is not served:
// the application context that the maker's modules read. Own code, written from its callers.
package com.baidu.searchbox.common.runtime;

import android.app.Application;
import android.content.Context;

import com.baidu.rm.utils.AppContext;

/**
 * The host application's context: the one given to init, else the program's (AppContext).
 */
public class AppRuntime {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext != null ? sContext : AppContext.get();
    }

    public static Application getApplication() {
        Context c = getAppContext();
        return c instanceof Application ? (Application) c : null;
    }
}
