/*
 * Each getter reads one key of the private "player_settings" file afresh on every call. The
 * defaults are false or an empty string, and no code here writes these keys.
 */
package org.elvetor.myUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The video preview's player settings, kept in the "player_settings" preferences; each is off
 * (or empty) until set.
 */
public class Settings {
    private final SharedPreferences prefs;

    public Settings(Context context) {
        // The application context is used, so a Settings object does not keep an activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("player_settings", Context.MODE_PRIVATE);
    }

    public boolean getUsingMediaCodec() {
        return prefs.getBoolean("using_media_codec", false);
    }

    public boolean getUsingMediaCodecAutoRotate() {
        return prefs.getBoolean("using_media_codec_auto_rotate", false);
    }

    public boolean getMediaCodecHandleResolutionChange() {
        return prefs.getBoolean("media_codec_handle_resolution_change", false);
    }

    public boolean getUsingH265() {
        return prefs.getBoolean("using_h265", false);
    }

    public boolean getUsingOpenSLES() {
        return prefs.getBoolean("using_opensl_es", false);
    }

    public String getPixelFormat() {
        // Gives "" when no pixel format has been stored.
        return prefs.getString("pixel_format", "");
    }

    public boolean getUsingMediaDataSource() {
        return prefs.getBoolean("using_media_data_source", false);
    }

    public boolean getEnableDetachedSurfaceTextureView() {
        return prefs.getBoolean("enable_detached_surface_texture", false);
    }
}
