package com.zalretor.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a link from the live pages (banners, room notices, routes): whatever app page or
 * browser handles it. A link nothing handles is ignored.
 */
public final class SchemeRouter {
    private SchemeRouter() {
    }

    public static boolean open(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    public static boolean openUrl(Activity activity, String url) {
        return open(activity, url);
    }

    public static boolean route(Activity activity, String url) {
        return open(activity, url);
    }
}
