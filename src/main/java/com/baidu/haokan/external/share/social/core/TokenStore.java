/*
 * Keeps one OAuth answer per media type as JSON text in the private "social_share_tokens"
 * preferences, and rebuilds an AccessToken from it on request. saveToken stamps the answer with
 * the save time in milliseconds; getToken adds expires_in seconds to that time to get the expiry,
 * which isExpired compares with the clock.
 */
package com.baidu.haokan.external.share.social.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The access tokens the share SDK got, one per media type, kept in the preferences.
 */
public class TokenStore {
    private static final String PREFS = "social_share_tokens";
    private static TokenStore instance;

    private final SharedPreferences prefs;

    private TokenStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized TokenStore getInstance(Context context) {
        if (instance == null) {
            instance = new TokenStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Keeps an OAuth answer ("access_token", "expires_in" seconds) under its "media_type".
     */
    public void saveToken(JSONObject json) {
        // An answer without media_type is not stored; writing saved_at changes the caller's
        // JSONObject itself.
        String mediaType = json.optString("media_type");
        if (TextUtils.isEmpty(mediaType)) {
            return;
        }
        try {
            json.put("saved_at", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        // Replaces any earlier token of the same media type; apply writes to disk in the
        // background.
        prefs.edit().putString(mediaType, json.toString()).apply();
    }

    public AccessToken getToken(String mediaType) {
        String stored = prefs.getString(mediaType, null);
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            // Example: saved_at 1,000,000 ms and expires_in 3600 s give an expiry of 1,000,000 +
            // 3,600,000 = 4,600,000 ms. A missing expires_in counts as 0, so that token is expired
            // from the moment it was saved.
            return new AccessToken(json.optString("access_token"),
                    json.optLong("saved_at") + json.optLong("expires_in") * 1000L);
        } catch (JSONException e) {
            // Unreadable stored text gives null, the same as no token.
            return null;
        }
    }

    public static class AccessToken {
        private final String accessToken;
        private final long expiresAt;

        public AccessToken(String accessToken, long expiresAt) {
            this.accessToken = accessToken;
            this.expiresAt = expiresAt;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public boolean isExpired() {
            // An empty token is treated as expired whatever its time.
            return TextUtils.isEmpty(accessToken) || System.currentTimeMillis() >= expiresAt;
        }
    }
}
