package com.zalretor.android.lib.audio;

/**
 * A Context that implements this overrides AudioIndicator's default single-tap toast.
 */
public interface AudioInterface {
    //单击发声的toast文案
    String getSingleTabToast();
}
