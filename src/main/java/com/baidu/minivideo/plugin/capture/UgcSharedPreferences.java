/*
 * Each value lives in one private SharedPreferences file, which is opened again on every call.
 * Strings are read with "" as the default, and each write goes through apply, so the write updates
 * memory at once and reaches the disk later.
 */
package com.baidu.minivideo.plugin.capture;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.haokan.Application;

/**
 * The capture plugin's stored settings: the configs that the server hands out (capture, creator
 * center, photo effects, camera permission, synced publishing, goods links), the capture draft of
 * each user, and whether the old drafts were moved to the new store.
 */
public class UgcSharedPreferences {
    public static final String PREFS_NAME = "ugc_capture_prefs";
    private static final String KEY_CAPTURE_CONFIG = "capture_config";
    private static final String KEY_CREATOR_CENTER_CONFIG = "creator_center_config";
    private static final String KEY_PHOTO_EFFECT_CONFIG = "photo_effect_config";
    private static final String KEY_CAMERA_PERMISSION_CONFIG = "camera_permission_config";
    private static final String KEY_SYNC_VIDEO_PUBLISH_CONFIG = "sync_video_publish_config";
    private static final String KEY_GOODS_URL_CONFIG = "goods_url_config";
    private static final String KEY_CAPTURE_DRAFT = "capture_draft_";
    private static final String KEY_MOVE_DRAFT_STATE = "move_draft_state";

    /**
     * Nothing is cached here, so this class keeps no state of its own between calls.
     */
    private static SharedPreferences prefs() {
        return Application.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        // A missing key gives "", so a caller cannot tell an unset value from one stored as empty.
        return prefs().getString(key, "");
    }

    private static void put(String key, String value) {
        // apply reports no result, so a failed disk write goes unseen by the caller.
        prefs().edit().putString(key, value).apply();
    }

    public static String getCaptureConfig() {
        return get(KEY_CAPTURE_CONFIG);
    }

    public static void setCaptureConfig(String config) {
        put(KEY_CAPTURE_CONFIG, config);
    }

    public static void setCreatorCenterConfig(String config) {
        put(KEY_CREATOR_CENTER_CONFIG, config);
    }

    public static void setPhotoEffectConfig(String config) {
        put(KEY_PHOTO_EFFECT_CONFIG, config);
    }

    public static void setCameraPermissionConfig(String config) {
        put(KEY_CAMERA_PERMISSION_CONFIG, config);
    }

    public static String getSyncVideoPublishConfig() {
        return get(KEY_SYNC_VIDEO_PUBLISH_CONFIG);
    }

    public static String getGoodsUrlConfig() {
        return get(KEY_GOODS_URL_CONFIG);
    }

    /** The capture draft saved for a user ("" when there is none). */
    public static String getCaptureDraft(String uid) {
        // The key is the prefix plus uid: uid "42" reads "capture_draft_42", and a null uid reads
        // "capture_draft_null".
        return get(KEY_CAPTURE_DRAFT + uid);
    }

    public static void setCaptureDraft(String draft, String uid) {
        // The draft comes first and the uid second, the reverse of the key's order, so swapping
        // the arguments stores the draft under the wrong key.
        put(KEY_CAPTURE_DRAFT + uid, draft);
    }

    public static boolean isMoveDraftState() {
        // This is false until true has been stored, so a fresh install reads false.
        return prefs().getBoolean(KEY_MOVE_DRAFT_STATE, false);
    }

    public static void setMoveDraftState(boolean moved) {
        prefs().edit().putBoolean(KEY_MOVE_DRAFT_STATE, moved).apply();
    }
}
