/*
 * Reads the application's manifest meta-data once, in the singleton's constructor, and answers key
 * lookups from that bundle. Each getter builds "social_share." plus the media type's toString plus
 * "." plus the field name, and returns the value as text, or "" when it is absent.
 */
package com.baidu.haokan.external.share.social.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The platform keys the share SDK signs its shares with, from the application's meta-data:
 * "social_share.NAME.client_id", "...client_secret" and "...key", NAME being a MediaType's name.
 */
public class ShareKeyStore {
    private static ShareKeyStore instance;

    private final Bundle metaData;

    private ShareKeyStore(Context context) {
        Bundle data = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            data = null;
        }
        // A failed package lookup or an app without meta-data leaves an empty bundle, so every
        // lookup returns "" rather than failing.
        metaData = data == null ? new Bundle() : data;
    }

    public static synchronized ShareKeyStore getInstance(Context context) {
        if (instance == null) {
            instance = new ShareKeyStore(context.getApplicationContext());
        }
        return instance;
    }

    private String get(MediaType type, String what) {
        Object value = metaData.get("social_share." + type + "." + what);
        // String.valueOf lets numeric meta-data, which the bundle holds as a number object, come
        // back as text too; for example 12345 is returned as "12345".
        return value == null ? "" : String.valueOf(value);
    }

    public String getClientId(MediaType type) {
        return get(type, "client_id");
    }

    public String getClientSecret(MediaType type) {
        return get(type, "client_secret");
    }

    public String getKey(MediaType type) {
        return get(type, "key");
    }
}
