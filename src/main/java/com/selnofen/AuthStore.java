/*
 * Keeps the signed-in provider and uid in a static two-slot array that is backed by the
 * SharedPreferences keys au_p and au_u. saveAuth always fills the cache but persists only when
 * both values are non-empty. getAuth returns the cache when both slots are filled; otherwise it
 * loads both keys from preferences into the cache, or returns null. clearAuth empties the cache
 * and removes both keys.
 */
package com.selnofen;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 身份认证信息，缓存机制
 */
public final class AuthStore {

    /**
     * Slot 0 is the provider and slot 1 the uid; getAuth returns this same array, so a caller that
     * changes it also changes the cache.
     */
    public static String[] authInfo = new String[2];

    /**
     * 持久化身份认证信息
     */
    public static void saveAuth(Context context, String provider, String uid) {
        authInfo[0] = provider;
        authInfo[1] = uid;

        // Try to save into persistence.
        if (context != null) {
            PrefsStore.getInstance(context);

            // An empty provider or uid still replaces the cache, but the previously persisted pair
            // is left as it was.
            if (!TextUtils.isEmpty(provider) && !TextUtils.isEmpty(uid)) {
                SharedPreferences.Editor prefs = PrefsStore.getPreferences().edit();
                prefs.putString("au_p", provider);
                prefs.putString("au_u", uid);
                prefs.commit();
            }
        }
    }

    /**
     * 缓存身份认证信息至内存，并返回结果。
     */
    public static String[] getAuth(Context context) {
        // Try to get from cache.
        if (!(TextUtils.isEmpty(authInfo[0]) || TextUtils.isEmpty(authInfo[1]))) {
            return authInfo;
        }

        // Try to get from persistence.
        if (context != null) {
            String[] auth = null;
            PrefsStore.getInstance(context);
            SharedPreferences prefs = PrefsStore.getPreferences();
            if (prefs != null) {
                String provider = prefs.getString("au_p", null);
                String uid = prefs.getString("au_u", null);
                // Both keys must be non-empty; a half-stored pair counts as no identity.
                if (!(TextUtils.isEmpty(provider) || TextUtils.isEmpty(uid))) {
                    auth = new String[]{provider, uid};
                }
            }

            if (auth != null) {
                authInfo[0] = auth[0];
                authInfo[1] = auth[1];
                return authInfo;
            }
        }

        // Reached when the cache is incomplete and either the context is null or preferences hold
        // no complete pair.
        return null;
    }

    /**
     * 清空身份认证缓存信息
     */
    public static void clearAuth(Context context) {
        authInfo[0] = null;
        authInfo[1] = null;

        // Clear from persistence.
        if (context != null) {
            PrefsStore.getInstance(context);
            SharedPreferences prefs = PrefsStore.getPreferences();
            if (prefs != null) {
                prefs.edit().remove("au_p").remove("au_u").commit();
            }
        }
    }
}
