package com.baidu.haokan.external.share.social.share;

import android.content.Context;

/**
 * The share SDK's texts by key: the string resource "bdsocialshare_KEY", or the key itself when
 * the app has none.
 */
public class ShareSettings {
    private static ShareSettings instance;

    private final Context context;

    private ShareSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ShareSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ShareSettings(context);
        }
        return instance;
    }

    public String getString(String key) {
        int id = context.getResources().getIdentifier("bdsocialshare_" + key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
