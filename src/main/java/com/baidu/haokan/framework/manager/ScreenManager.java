/*
 * One lazily made shared instance answers every query by reading the current resources on each
 * call, so nothing is cached and values follow rotation. System bar heights come from the
 * platform's dimensions, with a dp fallback.
 */
package com.baidu.haokan.framework.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.baidu.rm.utils.AppContext;

/**
 * The screen's size, density and system bars, read from the application's resources as they are
 * now (so width and height follow the orientation).
 */
public class ScreenManager {
    private static volatile ScreenManager sInstance;

    public static ScreenManager get() {
        if (sInstance == null) {
            synchronized (ScreenManager.class) {
                if (sInstance == null) {
                    sInstance = new ScreenManager();
                }
            }
        }
        return sInstance;
    }

    private Resources resources() {
        Context c = AppContext.get();
        // Falls back to the system resources when no application context is set yet.
        return c != null ? c.getResources() : Resources.getSystem();
    }

    private DisplayMetrics metrics() {
        return resources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public float getDensity() {
        return metrics().density;
    }

    public int getDensityDpi() {
        return metrics().densityDpi;
    }

    public boolean isScreenPortrait() {
        // Any orientation other than landscape, including undefined or square, counts as portrait.
        return resources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The status bar's height from the system's dimension, or 25dp when it has none. */
    public int getStatusBarHeight() {
        return systemDimen("status_bar_height", 25);
    }

    public int getNavigationBarHeight() {
        return systemDimen("navigation_bar_height", 0);
    }

    private int systemDimen(String name, int defDp) {
        Resources res = resources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension.
        if (id > 0) {
            int px = res.getDimensionPixelSize(id);
            // A size of zero also falls through to the default.
            if (px > 0) {
                return px;
            }
        }
        // Converts dp to pixels, rounding to nearest: at density 3, 25dp gives 75.5, which
        // truncates to 75 px, and a default of 0 stays 0.
        return (int) (defDp * res.getDisplayMetrics().density + 0.5f);
    }
}
