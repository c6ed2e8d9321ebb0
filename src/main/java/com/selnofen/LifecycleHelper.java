/*
 * Measures how long each activity stays resumed and buffers one record per pause for later upload.
 * A LifecycleHelper built from an Activity or Application registers lifecycle callbacks. In AUTO
 * page mode, a resume stores a start time keyed by page name, and a pause turns that time into a
 * record with a duration, appended to the static pendingRecords buffer. uploadPending later drains
 * the buffer under pendingLock and sends it. currentPage and the buffer are static and shared by
 * all instances, while start times are kept per instance.
 */
package com.selnofen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LifecycleHelper {
    /**
     * Page name is the package name, a dot, then the activity's local class name; "app.pkg" and
     * "main.Home" give "app.pkg.main.Home".
     */
    public static String currentPage;
    public static JSONArray pendingRecords = new JSONArray();
    /**
     * Guards both the reading and the replacement of pendingRecords. The field is swapped for a
     * new array, so lock this object rather than the array.
     */
    public static Object pendingLock = new Object();
    public final Map<String, Long> pageStartTimes = new HashMap<String, Long>();
    public Application application = null;
    public boolean registered = false;
    /**
     * While true, the next resume is compared with currentPage. It is skipped if it names the same
     * page, or if no page was known yet, in which case only the name is stored.
     */
    public boolean awaitingResume = false;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStopped(Activity activity) {
            if (SdkConfig.mode != AnalyticsAgent.PageMode.AUTO) {
            }

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (SdkConfig.mode != AnalyticsAgent.PageMode.AUTO) {
                return;
            }

            if (activity != null) {
                if (LifecycleHelper.this.awaitingResume) {
                    LifecycleHelper.this.awaitingResume = false;
                    if (TextUtils.isEmpty(LifecycleHelper.currentPage)) {
                        currentPage = activity.getPackageName() + "." + activity.getLocalClassName();
                        return;
                    } else if (LifecycleHelper.currentPage.equals(activity.getPackageName() + "." + activity.getLocalClassName())) {
                        return;
                    }
                }

                // The start time is stored before Reporter is notified, and only for resumes not
                // skipped above.
                recordPageStart(LifecycleHelper.this, activity);
                Reporter.getInstance().onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (SdkConfig.mode != AnalyticsAgent.PageMode.AUTO) {
                return;
            }
            onPagePaused(LifecycleHelper.this, activity);
            Reporter.getInstance().onPause();
            // Cleared on every pause so the following resume always records a fresh start time.
            LifecycleHelper.this.awaitingResume = false;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }
    };

    public static void onPagePaused(LifecycleHelper helper, Activity activity) {
        helper.recordPageEnd(activity);
    }

    public LifecycleHelper(Context c) {
        synchronized (this) {
            // A Context that is neither an Activity nor an Application leaves application null, so
            // no callbacks are registered and page tracking stays off.
            if (application == null && c != null) {
                if (c instanceof Activity) {
                    application = ((Activity) c).getApplication();
                } else if (c instanceof Application) {
                    application = (Application) c;
                }
                if (application != null && !registered) {
                    registered = true;
                    // registerActivityLifecycleCallbacks exists only from API level 14.
                    if (application != null && android.os.Build.VERSION.SDK_INT >= 14) {
                        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                    }
                }
            }
        }
    }

    public static void uploadPending(Context context) {
        if (context == null)
            return;
        try {
            String pending;
            JSONObject json = new JSONObject();
            synchronized (pendingLock) {
                // Snapshot and reset happen together under the lock, so a record added
                // concurrently lands in exactly one of the two arrays.
                pending = pendingRecords.toString();
                pendingRecords = new JSONArray();
            }
            if (pending.length() > 0) {
                json.put("__b", new JSONArray(pending));
                Uploader.init(context);
                SessionController.getInstance();
                // Sending runs outside the lock. If it throws, the drained records are not
                // restored, because the old buffer has already been replaced.
                Uploader.send(SessionController.getHeader(SessionController.context), json, Uploader.UploadType.DEFAULT);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    public final void recordPageEnd(Activity activity) {
        try {
            long duration = 0;
            long startTime = 0;
            synchronized (pageStartTimes) {
                // currentPage is taken from the activity only when it is null, so pausing a page
                // that never recorded a start still produces a record.
                if (LifecycleHelper.currentPage == null && activity != null) {
                    LifecycleHelper.currentPage = activity.getPackageName() + "." + activity.getLocalClassName();
                }
                if (!TextUtils.isEmpty(LifecycleHelper.currentPage) && pageStartTimes.containsKey(LifecycleHelper.currentPage)) {
                    // Example: start 1000 ms and pause at 4500 ms give duration 3500. The entry is
                    // removed, so a second pause without a resume records duration 0 and
                    // page_start 0.
                    startTime = pageStartTimes.get(LifecycleHelper.currentPage);
                    duration = System.currentTimeMillis() - startTime;
                    pageStartTimes.remove(LifecycleHelper.currentPage);
                }
            }
            synchronized (pendingLock) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("page_name", LifecycleHelper.currentPage);
                    obj.put("duration", duration);
                    obj.put("page_start", startTime);
                    obj.put("type", 0);
                    pendingRecords.put(obj);
                } catch (Throwable e) {
                    // ignore
                }
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    public static void recordPageStart(LifecycleHelper helper, Activity activity) {
        // Overwrites currentPage and any earlier start time for the same name, so only the latest
        // resume counts. activity must be non-null.
        LifecycleHelper.currentPage = activity.getPackageName() + "." + activity.getLocalClassName();
        synchronized (helper.pageStartTimes) {
            helper.pageStartTimes.put(LifecycleHelper.currentPage, System.currentTimeMillis());
        }
    }
}
