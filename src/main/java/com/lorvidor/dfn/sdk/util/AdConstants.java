/*
 * Static helpers for the ad views: they read the app's label and icon, pick random numbers, turn a
 * download url into an apk path in the app's cache, and start activities that install an apk, open
 * a url in any handler, or show LandingWebActivity. installApk and openUrl catch a
 * RuntimeException from startActivity and return quietly, while openLanding lets it reach the
 * caller. The four public landing openers all end in openLanding and return null, and only a
 * title, url, ad id, creative id and place type reach it.
 */
package com.lorvidor.dfn.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lorvidor.dfn.sdk.LandingWebActivity;
import com.lorvidor.dfn.sdk.bean.AdEventData;

import java.io.File;
import java.util.Random;

/**
 * The ad SDK's place types, sources and the intents its views start: landing pages open in
 * LandingWebActivity, downloaded apks are installed from the app's download folder.
 */
public class AdConstants {
    public static final String PLACE_TYPE_INTERACTIVE = "interactive";

    public static final String PLACE_TYPE_LANDING = "landing";

    public static final String PLACE_TYPE_DEFAULT = "default";

    public static final String PLACE_TYPE_PRIMARY = "primary";

    public static final String PLACE_TYPE_SECONDARY = "secondary";

    /** The place type of the feed's own ad views. */
    public static final String PLACE_TYPE = PLACE_TYPE_PRIMARY;

    public static final int SOURCE_SPLASH = 1;

    /**
     * One generator shared by every randomInt call.
     */
    private static final Random RANDOM = new Random();

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static int getSmallIconRes(Context context) {
        // ApplicationInfo.icon is a resource id, 0 when the app declares no icon.
        return context.getApplicationInfo().icon;
    }

    /** A number in [min, max]. */
    public static int randomInt(int min, int max) {
        // Both ends are inclusive: randomInt(3, 5) calls nextInt(3) and returns 3, 4 or 5. When
        // max is below min the bound is zero or negative, and nextInt throws
        // IllegalArgumentException.
        return min + RANDOM.nextInt(max - min + 1);
    }

    /** Where the apk of a download url is saved. */
    public static String getApkPath(Object url) {
        // A null url becomes the text "null", which gives "null.apk".
        String name = String.valueOf(url);
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            // Keeps what follows the last slash, so a url ending in /dl/app.apk?v=2 gives
            // "app.apk?v=2" here and "app.apk" once the query is cut.
            name = name.substring(slash + 1);
        }
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        if (TextUtils.isEmpty(name)) {
            // A url ending in a slash leaves no name, so the hex hash of the whole url becomes the
            // name.
            name = Integer.toHexString(String.valueOf(url).hashCode());
        }
        if (!name.endsWith(".apk")) {
            // A name without the extension, such as "game" from /dl/game?v=2, becomes "game.apk".
            name = name + ".apk";
        }
        // Needs AppContextHolder to hold a context already. getExternalCacheDir returns null when
        // external storage is unavailable, and the internal cache is used then.
        Context context = com.lorvidor.elvetor.commonlib.AppContextHolder.getContext();
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "apk");
        // Creates the apk folder when it is missing; an existing folder is left as it is.
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    public static void installApk(Context context, String path, AdEventData task, String placeType) {
        // A blank path or a missing file returns without starting anything, and the caller gets no
        // signal.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // placeType and, when a task is given, its package name travel with the install intent as
        // extras.
        intent.putExtra("placeType", placeType);
        if (task != null) {
            intent.putExtra("pck", task.getPackageName());
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
            // No installer on this device.
        }
    }

    /** Puts the ad's download details on the intent, under the keys that its receivers read. */
    public static Intent buildIntent(Context context, Intent intent, AdEventData data) {
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (data != null) {
            // "begin" is set on every intent that carries ad data.
            intent.putExtra("status", "begin");
            intent.putExtra("title", data.getTitle());
            intent.putExtra("url", data.getUrl());
            intent.putExtra("size", data.getSize());
            intent.putExtra("pck", data.getPackageName());
            intent.putExtra("req_id", data.getReqId());
            intent.putExtra("mat_id", data.getMatId());
        }
        return intent;
    }

    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
            // Nothing handles the url.
        }
    }

    private static void openLanding(Context context, Object title, String url, Object adId, Object creativeId, Object placeType) {
        Intent intent = new Intent(context, LandingWebActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A null title becomes empty text rather than "null", while a null ad id stays a null
        // extra.
        intent.putExtra("title", title == null ? "" : String.valueOf(title));
        intent.putExtra("url", url);
        intent.putExtra("req_id", adId == null ? null : String.valueOf(adId));
        long matId = 0L;
        try {
            // A creative id of "123" gives 123L; null or a value that does not parse, such as
            // "12x", gives 0.
            matId = creativeId == null ? 0L : Long.parseLong(String.valueOf(creativeId));
        } catch (NumberFormatException ignored) {
            // Not a number: left at 0.
        }
        intent.putExtra("mat_id", matId);
        // String.valueOf turns a null place type into the text "null".
        intent.putExtra("placeType", String.valueOf(placeType));
        // Unlike installApk and openUrl, this call is not wrapped, so an ActivityNotFoundException
        // reaches the caller.
        context.startActivity(intent);
    }

    public static Object openH5Page(Context context, Object title, String url, Object description, Object extra,
                                    Object adId, Object creativeId, Object placeType) {
        openLanding(context, title, url, adId, creativeId, placeType);
        return null;
    }

    public static Object openLandingPage(Context context, Object title, String url, Object description, Object packageName,
                                         Object appName, Object iconUrl, Object adId, Object creativeId, Object placeType) {
        openLanding(context, title, url, adId, creativeId, placeType);
        return null;
    }

    public static Object openLandingPage(Context context, String url, String impUrl, String originImpUrl, Object missQs,
                                         Object adId, long creativeId, int source) {
        // The long creative id is boxed to a Long here and parsed back to a long in openLanding;
        // the title is empty and the place type is landing.
        openLanding(context, "", url, adId, creativeId, PLACE_TYPE_LANDING);
        return null;
    }

    public static Object openLandingPageWithExtras(Context context, String url, String impUrl, String originImpUrl, Object missQs,
                                                   Object landingExtra, Object trackExtra, Object adId, long creativeId, int source) {
        openLanding(context, "", url, adId, creativeId, PLACE_TYPE_LANDING);
        return null;
    }
}
