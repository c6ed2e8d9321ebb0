/*
 * Holds the play-speed state as a lazily created singleton. The chosen speed index, the tip flag
 * and the non-normal flag live in memory, while the guide count and the user speed are read from
 * and written to preferences. readSpeedIndex turns the configured speed string from SpeedConfig
 * into the same 1 to 4 codes that the popup uses, and sets nonNormalSpeed as a side effect.
 */
package com.baidu.haokan.app.hkvideoplayer.speed;

import com.baidu.rm.utils.PreferenceUtils2;

/**
 * The local data management of speed
 */
public class SpeedSettings {
    /**
     * 0 means no speed has been chosen; 1 to 4 are the popup's speed codes.
     */
    public int speedIndex = 0;
    public boolean tipShown = false;
    public boolean nonNormalSpeed;
    /** How the user rated the play speeds; 4 means the recommendation tip is not wanted. */
    public int appraiseSpeedMode;

    public static SpeedSettings getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isNonNormalSpeed() {
        return nonNormalSpeed;
    }


    public int readSpeedIndex() {
        String speed = SpeedConfig.getSpeedType();
        // The stored type is compared with float strings, so it must read "1.0", "1.25", "1.5" or
        // "2.0". A value such as "2" falls to the default: code 4 with nonNormalSpeed false. The
        // result is returned but not stored in speedIndex.
        if (speed.equalsIgnoreCase(String.valueOf(1.0F))) {
            nonNormalSpeed = false;
            return 4;
        } else if (speed.equalsIgnoreCase(String.valueOf(1.25F))) {
            nonNormalSpeed = true;
            return 1;
        } else if (speed.equalsIgnoreCase(String.valueOf(1.5F))) {
            nonNormalSpeed = true;
            return 2;
        } else if (speed.equalsIgnoreCase(String.valueOf(2.0F))) {
            nonNormalSpeed = true;
            return 3;
        } else {
            nonNormalSpeed = false;
            return 4;
        }
    }

    public void resetNonNormalSpeed() {
        this.nonNormalSpeed = false;
    }

    public boolean shouldShowSpeedGuide() {
        int tipCount = SpeedConfig.getSpeedTipCount();
        int guideCount = PreferenceUtils2.getInt("video_view_speed_guide", 0);
        // A tip count of 0 or below disables the guide. With a count of 3, the guide shows while
        // the stored guide count is 0, 1 or 2.
        return tipCount > 0 && guideCount < tipCount;
    }

    public void increaseSpeedGuideCount() {
        int guideCount = PreferenceUtils2.getInt("video_view_speed_guide", 0);
        // Persists the incremented guide count, which shouldShowSpeedGuide compares against the
        // configured tip count.
        PreferenceUtils2.putInt("video_view_speed_guide", ++guideCount);
    }

    public void setSpeedIndex(int index) {
        this.speedIndex = index;
    }

    public int getSpeedIndex() {
        return speedIndex;
    }

    public void resetSpeedIndex() {
        speedIndex = 0;
    }

    public boolean isTipShown() {
        return tipShown;
    }

    public void setTipShown(boolean tipShown) {
        this.tipShown = tipShown;
    }

    /**
     * The holder defers creating the instance until getInstance first runs, and class
     * initialization guarantees that the creation happens only once.
     */
    private static class Holder {
        public static final SpeedSettings INSTANCE = new SpeedSettings();
    }

    private SpeedSettings() {

    }

    public static int getUserChangeSpeed() {
        return PreferenceUtils2.getInt("sp_user_change_speed", 0);
    }

    public static void setUserChangeSpeed(int speed) {
        PreferenceUtils2.putInt("sp_user_change_speed", speed);
    }

    public int getAppraiseSpeedMode() {
        return appraiseSpeedMode;
    }

    public void setAppraiseSpeedMode(int mode) {
        this.appraiseSpeedMode = mode;
    }
}
