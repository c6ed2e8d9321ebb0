package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets activities be dragged down to close: onCreate makes the activity's page, onPostCreate puts
 * its content into the drag layout, onDestroy forgets it; getCurrentPage gives the page to set up.
 */
public final class SwipeBackHelper {
    private static final List<SwipeBackPage> PAGES = new ArrayList<>();

    private SwipeBackHelper() {
    }

    public static void onCreate(Activity activity) {
        if (find(activity) == null) {
            PAGES.add(new SwipeBackPage(activity));
        }
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null) {
            page.onPostCreate();
        }
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null) {
            PAGES.remove(page);
        }
    }

    /** The page of the given activity; onCreate must have been called for it. */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page == null) {
            throw new IllegalStateException("SwipeBackHelper.onCreate was not called for " + activity);
        }
        return page;
    }

    private static SwipeBackPage find(Activity activity) {
        for (SwipeBackPage page : PAGES) {
            if (page.activity == activity) {
                return page;
            }
        }
        return null;
    }
}
