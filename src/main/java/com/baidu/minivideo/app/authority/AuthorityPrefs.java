/*
 * Stores four boolean flags in the "sp_mini_vlog" preference file through PrefsCache: one
 * advance-hint flag each for camera, audio and album, and a first-show flag. Every getter returns
 * true when its key was never written, so a fresh install reads all four as true.
 * UgcAuthorityActivity reads and writes them around its permission requests.
 */
package com.baidu.minivideo.app.authority;

import com.baidu.rm.utils.PrefsCache;

public class AuthorityPrefs {

    private static final String SP_NAME = "sp_mini_vlog";

    public static void setCameraAdvanceHint(boolean auth) {
        PrefsCache.putBoolean3(SP_NAME, "authority_advance_camera", auth);
    }

    public static boolean getCameraAdvanceHint() {
        return PrefsCache.getBoolean3(SP_NAME, "authority_advance_camera", true);
    }

    public static void setAudioAdvanceHint(boolean auth) {
        PrefsCache.putBoolean3(SP_NAME, "authority_advance_audio", auth);
    }

    public static boolean getAudioAdvanceHint() {
        return PrefsCache.getBoolean3(SP_NAME, "authority_advance_audio", true);
    }

    public static void setAlbumAdvanceHint(boolean auth) {
        PrefsCache.putBoolean3(SP_NAME, "authority_advance_album", auth);
    }

    public static boolean getAlbumAdvanceHint() {
        return PrefsCache.getBoolean3(SP_NAME, "authority_advance_album", true);
    }

    public static boolean getKeyFirstShow() {
        return PrefsCache.getBoolean3(SP_NAME, "key_authority_is_first_show", true);
    }

    public static void setKeyFirstShow(boolean isFirstShow) {
        PrefsCache.putBoolean3(SP_NAME, "key_authority_is_first_show", isFirstShow);
    }
}
