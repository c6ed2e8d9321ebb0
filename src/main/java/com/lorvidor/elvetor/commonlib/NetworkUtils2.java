/*
 * isContextValid unwraps ContextWrapper layers with activityOf to find an Activity. It rejects a
 * finishing or destroyed one, and passes contexts that hold no Activity, such as the
 * application's. Both image loaders ask it first, so a request is never started for a closing
 * screen. The connectivity aliases all call isNetworkAvailable(Context).
 */
package com.lorvidor.elvetor.commonlib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Network state checks, context liveness checks, and image loading into views with a placeholder.
 */
public final class NetworkUtils2 {

    private NetworkUtils2() {
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // The service comes from the application context, not from the caller's context.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network; isConnected is false
        // while a network is still connecting.
        return info != null && info.isConnected();
    }

    /** The same check on the application's context. */
    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(AppContextHolder.getContext());
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Walks the getBaseContext chain and stops at the first context that is not a wrapper; if no
     * Activity turns up, the result is null.
     */
    private static Activity activityOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * A context is valid unless it is, or wraps, an activity that is finishing or destroyed.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = activityOf(context);
        return activity == null || !(activity.isFinishing() || activity.isDestroyed());
    }

    public static boolean isValidContext(Context context) {
        return isContextValid(context);
    }

    public static boolean isActivityAlive(Context context) {
        // Unlike isContextValid, this needs an actual Activity, so the application context gives
        // false here.
        return activityOf(context) != null && isContextValid(context);
    }

    public static void loadImage(String url, int placeholder, ImageView view) {
        // The view's own context is used, so the check follows the screen the view sits in.
        loadImage(view.getContext(), url, placeholder, view);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView view) {
        if (view == null || !isContextValid(context)) {
            return;
        }
        // The placeholder also serves as the error image, so a failed or null url leaves it
        // showing.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(view);
    }

    public static void loadAvatar(Context context, String url, int placeholder, ImageView view) {
        if (view == null || !isContextValid(context)) {
            return;
        }
        // Same as loadImage, but cropped to a circle.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholder)
                .error(placeholder)).into(view);
    }
}
