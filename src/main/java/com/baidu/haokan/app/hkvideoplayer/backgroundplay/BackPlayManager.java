/*
 * Tracks whether background playback is on, as one shared instance whose mode field holds 0 or 2.
 * Availability comes from a JSON config string that is cached in a static field and read from
 * preferences only while that cache is empty. enterBackPlayMode sets mode 2 only when the config
 * allows it. exitBackPlayMode resets the mode and clears the cache, so the next check reads the
 * preference again.
 */
package com.baidu.haokan.app.hkvideoplayer.backgroundplay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.app.hkvideoplayer.utils.PreferenceUtils2;
import com.baidu.rm.utils.LogUtils;

import org.json.JSONObject;

public class BackPlayManager {
    /**
     * Static cache of the config JSON, shared by every caller and set back to null by
     * exitBackPlayMode.
     */
    public static String backPlayConfig;
    public int backPlayMode;

    private BackPlayManager() {
        backPlayMode = 0;
    }

    private static class InstanceHolder {
        /**
         * The holder class delays creating the instance until getInstance is first called, and the
         * JVM's class initialization runs that creation once.
         */
        public static BackPlayManager INSTANCE = new BackPlayManager ();

        public static BackPlayManager getInstance() {
            return INSTANCE;
        }
    }

    public static BackPlayManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public boolean isBackPlayMode() {
        // The config is checked on every call, so a stored mode of 2 still reads as false once the
        // config turns back play off.
        return backPlayMode == 2 && isBackPlayAvailable();
    }

    public void enterBackPlayMode() {
        if (isBackPlayAvailable()) {
            backPlayMode = 2;
        }

        LogUtils.d("VideoAtlasBackPlayManager", "enterBackPlayMode mode=" + backPlayMode + ", " + isBackPlayMode());
    }

    public void exitBackPlayMode() {
        LogUtils.d("VideoAtlasBackPlayManager", "exitBackPlayMode mode=" + backPlayMode + ", " + isBackPlayMode());
        backPlayMode = 0;
        backPlayConfig = null;
    }

    public static boolean canBackPlay(Context context) {
        if (!isBackPlayAvailable()) {
            return false;
        }

        // Only activity contexts are filtered: a non-Activity context passes, while an activity
        // passes only if it is one of the two listed types.
        if (context instanceof Activity &&
                !(context instanceof HomeActivity) && !(context instanceof VideoDetailImmersiveActivity)) {
            return false;
        }

        return true;
    }

    public static boolean isBackPlayAvailable() {
        return isBackPlayConfigEnabled();
    }

    // Enabled unless the stored config sets close_video_atlas_back_play to 1
    public static boolean isBackPlayConfigEnabled() {

        // A null or empty cache triggers a preference read, so a stored empty string is read again
        // on every call.
        if (TextUtils.isEmpty(backPlayConfig)) {
            backPlayConfig = PreferenceUtils2.getString("key_background_play", null);
        }

        boolean isEnabled = true;
        if(!TextUtils.isEmpty(backPlayConfig)){
            try {
                JSONObject json = new JSONObject(backPlayConfig);
                // optInt yields 0 when the key is missing or not a number, so only an explicit 1
                // turns back play off; malformed JSON also leaves it on.
                int code = json.optInt("close_video_atlas_back_play");
                if(code == 1) {
                    isEnabled = false;
                }
            } catch (Exception e) {
                //swallow exception
            }
        }

        return isEnabled;
    }
}
