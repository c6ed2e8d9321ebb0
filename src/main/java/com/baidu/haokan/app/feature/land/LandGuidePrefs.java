/*
 * Persists and caches the land page's guide state in PreferenceUtils2: one-shot launch and play
 * markers, shown flags for the strong, slide and general guides, not-slide and shake counters, a
 * once-per-day shake marker and the guide configuration JSON. Each nullable static field mirrors
 * one stored key and stays null until its first getter or increment reads the stored value;
 * setters update the field and the stored value together. Callers read the configuration through
 * getGuideConfig, which parses the JSON from saveGuideJson once and keeps the result.
 */
package com.baidu.haokan.app.feature.land;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

public class LandGuidePrefs {
    /**
     * Unlike the boxed fields, this flag is never stored, so it resets whenever the class is
     * loaded again, for example in a new process.
     */
    public static boolean landGuideChecked;
    /**
     * Null means the stored value has not been read yet; the first getter call fills it in.
     */
    public static Boolean strongGuideShown;
    public static Boolean slideGuideShown;
    public static Integer notSlideCount;
    public static Integer shakeCount;
    public static Boolean shakeShownToday;
    public static Boolean guideShown;
    public static Integer shakeNotSlideCount;
    public static LandPageParams.VideoDetailConfig guideConfig;

    /**
     * How long a page's first play must run before it is recorded as a real play (ms).
     */
    public static final long LAND_PREF_FIRST_PLAY_DELAY_TIME = 3000L;

    /**
     * The first open of the mini video page, its first play and its first play that lasted
     * LAND_PREF_FIRST_PLAY_DELAY_TIME are each recorded once.
     */
    public static void notifyFirstLaunch() {
        markOnce("land_first_launch");
    }

    public static void notifyFirstPlay() {
        markOnce("land_first_play");
    }

    public static void notifyFirstRealPlay() {
        markOnce("land_first_real_play");
    }

    /**
     * Writes only when the key is not yet true, so repeated calls leave the stored value unchanged
     * after the first.
     */
    private static void markOnce(String key) {
        if (!PreferenceUtils2.getBoolean(key, false)) {
            PreferenceUtils2.putBoolean(key, true);
        }
    }

    /**
     * Takes the same class lock as getGuideConfig. The cached guideConfig is not cleared, so the
     * saved JSON is only parsed while guideConfig is still null.
     */
    public static void saveGuideJson(String json) {
        synchronized (LandGuidePrefs.class) {
            PreferenceUtils2.putString("update_land_guide", json);
        }
    }

    /**
     * Loads once under the class lock: stored JSON is parsed, or defaults are built if there is no
     * JSON or parsing returns null. Later calls return the same instance without reading
     * preferences, and the context is used only for the default strings.
     */
    public static LandPageParams.VideoDetailConfig getGuideConfig(Context context) {
        LandPageParams.VideoDetailConfig result;
        synchronized (LandGuidePrefs.class) {
            if (guideConfig == null) {
                LandPageParams.VideoDetailConfig config = null;
                String guideJson = PreferenceUtils2.getString("update_land_guide");
                if (guideJson != null) {
                    config = LandPageParams.VideoDetailConfig.parseFromJson(guideJson);
                }
                // Fall back to built-in defaults when nothing valid is stored
                if (config == null) {
                    config = new LandPageParams.VideoDetailConfig();
                    config.enabled = true;
                    config.trigger = 1;
                    config.xEnabled = true;
                    config.xCount = 0;
                    config.yEnabled = true;
                    config.yCount = 2;
                    config.strongText = context.getString(R.string.land_guide_strong);
                    config.weakText = context.getString(R.string.land_guide_weak);
                    config.switch1Enabled = false;
                    config.switch2Enabled = false;
                    config.switch3Enabled = false;
                    config.z1Count = 2;
                    config.tCount = 5;
                    config.z2Count = 5;
                    config.opportunitySwitch = 1;
                    config.nCount = 5;
                    config.strongSwitchEnabled = true;
                }
                guideConfig = config;
            }
            // The cached value is copied to a local inside the lock so the returned reference
            // matches the one checked there.
            result = guideConfig;
        }
        return result;
    }

    /**
     * Resets the not-slide count only on the first call since the class was loaded, as decided by
     * isFirstTime.
     */
    public static void resetNotSlideIfFirst() {
        if (isFirstTime()) {
            resetNotSlideCount();
        }
    }

    /**
     * Returns true on the first call and false on every later one, because the call itself sets
     * the flag.
     */
    public static boolean isFirstTime() {
        if (!landGuideChecked) {
            landGuideChecked = true;
            return true;
        }
        return false;
    }

    /**
     * Reads the stored flag once, defaulting to false, and then answers from the cached value.
     */
    public static boolean isStrongGuideShown() {
        if (strongGuideShown == null) {
            strongGuideShown = Boolean.valueOf(PreferenceUtils2.getBoolean("land_strong_guide", false));
        }
        return strongGuideShown.booleanValue();
    }

    /**
     * The cache is set before the write, so isStrongGuideShown returns true right away.
     */
    public static void setStrongGuideShown() {
        Log.i("cllog", "guide strong success");
        strongGuideShown = true;
        PreferenceUtils2.putBoolean("land_strong_guide", true);
    }

    public static boolean isSlideGuideShown() {
        if (slideGuideShown == null) {
            slideGuideShown = Boolean.valueOf(PreferenceUtils2.getBoolean("land_slide_status", false));
        }
        return slideGuideShown.booleanValue();
    }

    public static void setSlideGuideShown() {
        Log.i("cllog", "guide slide success");
        slideGuideShown = true;
        PreferenceUtils2.putBoolean("land_slide_status", true);
    }

    /**
     * Loads the stored count if needed and adds one. For example, a stored 100 becomes 101, fails
     * the check, and the cache is set back to 100 while the stored value stays 100, so the count
     * never goes above 100.
     */
    public static void incrementNotSlideCount() {
        if (notSlideCount == null) {
            notSlideCount = Integer.valueOf(PreferenceUtils2.getInt("land_not_slide_count", 0));
        }
        notSlideCount = Integer.valueOf(notSlideCount.intValue() + 1);
        // The count is capped at 100; beyond that it is no longer persisted
        if (notSlideCount.intValue() <= 100) {
            PreferenceUtils2.putInt("land_not_slide_count", notSlideCount.intValue());
        } else {
            notSlideCount = 100;
        }
    }

    public static int getNotSlideCount() {
        if (notSlideCount == null) {
            notSlideCount = Integer.valueOf(PreferenceUtils2.getInt("land_not_slide_count", 0));
        }
        return notSlideCount.intValue();
    }

    /**
     * Writes zero to both storage and the cache, so later increments start again from 1.
     */
    public static void resetNotSlideCount() {
        PreferenceUtils2.putInt("land_not_slide_count", 0);
        notSlideCount = 0;
    }

    /**
     * Applies the same 100 cap as the not-slide count, under its own key.
     */
    public static void incrementShakeNotSlideCount() {
        if (shakeNotSlideCount == null) {
            shakeNotSlideCount = Integer.valueOf(PreferenceUtils2.getInt("land_shake_not_slide_count", 0));
        }
        shakeNotSlideCount = Integer.valueOf(shakeNotSlideCount.intValue() + 1);
        if (shakeNotSlideCount.intValue() <= 100) {
            PreferenceUtils2.putInt("land_shake_not_slide_count", shakeNotSlideCount.intValue());
        } else {
            shakeNotSlideCount = 100;
        }
    }

    public static int getShakeNotSlideCount() {
        if (shakeNotSlideCount == null) {
            shakeNotSlideCount = Integer.valueOf(PreferenceUtils2.getInt("land_shake_not_slide_count", 0));
        }
        return shakeNotSlideCount.intValue();
    }

    public static void resetShakeNotSlideCount() {
        PreferenceUtils2.putInt("land_shake_not_slide_count", 0);
        shakeNotSlideCount = 0;
    }

    /**
     * Unlike the two not-slide counters, this count has no cap and is stored after every
     * increment.
     */
    public static void incrementShakeCount() {
        if (shakeCount == null) {
            shakeCount = Integer.valueOf(PreferenceUtils2.getInt("land_has_shake_count", 0));
        }
        shakeCount = Integer.valueOf(shakeCount.intValue() + 1);
        PreferenceUtils2.putInt("land_has_shake_count", shakeCount.intValue());
    }

    public static int getShakeCount() {
        if (shakeCount == null) {
            shakeCount = Integer.valueOf(PreferenceUtils2.getInt("land_has_shake_count", 0));
        }
        return shakeCount.intValue();
    }

    /**
     * Stores today's date string from LandImageUtils, not a boolean, so a later day's check can
     * tell the marker is old.
     */
    public static void markShakeShownToday() {
        shakeShownToday = true;
        PreferenceUtils2.putString("land_show_shake_today", LandImageUtils.getCurrentDate());
    }

    /**
     * Compares the stored date with the current date only on the first call. The result is then
     * cached, so an answer reached before midnight is still returned after the date changes while
     * the class stays loaded. An empty stored string counts as not shown.
     */
    public static boolean isShakeShownToday() {
        if (shakeShownToday == null) {
            String shakeShownDate = PreferenceUtils2.getString("land_show_shake_today", "");
            if (!TextUtils.isEmpty(shakeShownDate) && LandImageUtils.getCurrentDate().equals(shakeShownDate)) {
                shakeShownToday = true;
            } else {
                shakeShownToday = false;
            }
        }
        return shakeShownToday.booleanValue();
    }

    /**
     * Lazily reads its own stored flag, defaulting to false, independent of the strong and slide
     * guide flags.
     */
    public static boolean hasShownGuide() {
        if (guideShown == null) {
            guideShown = Boolean.valueOf(PreferenceUtils2.getBoolean("land__has_show_guide", false));
        }
        return guideShown.booleanValue();
    }

    /**
     * Sets the cache and the stored flag together, so hasShownGuide returns true from now on.
     */
    public static void markGuideShown() {
        guideShown = true;
        PreferenceUtils2.putBoolean("land__has_show_guide", true);
    }
}
