/*
 * Decides whether to show a one-off full-screen guide while a video plays, using limits that a
 * config loader writes into a shared preferences file. shouldShowGuide runs a chain of gates and,
 * on success, records the showing itself through setShownInSession, which updates the daily count,
 * last show time and lifetime count. The in-memory session flag blocks further showings until it
 * is reset, while the counters persist across sessions.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.guide;

import com.baidu.rm.utils.PrefsCache;
import com.baidu.rm.utils.TimeUtils;

public class FullScreenGuide {
    public static final String SP_FILENAME = "sp_fullscreen_guide";
    public static final String KEY_FULLSCREEN_GUIDE_SWITCH = "key_fullscreen_guide_switch";
    public static final String KEY_FULLSCREEN_GUIDE_SHOW_COUNT = "key_fullscreen_guide_show_count_one_day";
    public static final String KEY_FULLSCREEN_GUIDE_TOTAL_SHOWCOUNT = "key_fullscreen_guide_total_show_count";
    public static final String KEY_FULLSCREEN_GUIDE_HAS_SHOWCOUNT = "key_fullscreen_guide_has_show_count";
    public static final String KEY_FULLSCREEN_GUIDE_HAS_SHOWCOUNT_TODAY = "key_fullscreen_guide_has_show_count_today";
    public static final String KEY_FULLSCREEN_GUIDE_LAST_SHOW_TIME = "key_fullscreen_guide_last_show_time";
    public static final String KEY_FULLSCREEN_GUIDE_SHOW_PROCESS = "key_fullscreen_guide_show_process";
    public static final String KEY_FULLSCREEN_GUIDE_SHOW_TIMELENGTH = "key_fullscreen_guide_show_timelength";
    public static final String KEY_FULLSCREEN_GUIDE_CONTENT = "key_fullscreen_guide_content";
    public boolean shownInSession;

    private static class InstanceHolder {
        public static final FullScreenGuide instance = new FullScreenGuide();

        public static FullScreenGuide getInstance() {
            return instance;
        }
    }

    public FullScreenGuide() {
        shownInSession = false;
    }

    public static FullScreenGuide getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * This is not a pure query: a true result already counts the showing, and later calls in the
     * same session return false.
     */
    public boolean shouldShowGuide(int currentProgress, long totalDuration) {
        if (shownInSession) {
            return false;
        }

        // Stored defaults are zero, so with no config the switch gate fails; likewise a total
        // limit of 0 fails the next check.
        int guideSwitch = PrefsCache.getInt(SP_FILENAME, KEY_FULLSCREEN_GUIDE_SWITCH, 0);
        if (guideSwitch != 1) {
            return false;
        }

        int hasShowCount = PrefsCache.getInt(SP_FILENAME, KEY_FULLSCREEN_GUIDE_HAS_SHOWCOUNT, 0);
        int totalShowCount = PrefsCache.getInt(SP_FILENAME, KEY_FULLSCREEN_GUIDE_TOTAL_SHOWCOUNT, 0);
        if (hasShowCount >= totalShowCount) {
            return false;
        }

        long lastShowTime = PrefsCache.getLong(SP_FILENAME, KEY_FULLSCREEN_GUIDE_LAST_SHOW_TIME, 0L);
        // The daily limit applies only when the last showing was today; on a new day this gate is
        // skipped, and the today counter restarts at 1 on the next show.
        if (TimeUtils.isSameDay(System.currentTimeMillis(), lastShowTime)) {
            int dailyLimit = PrefsCache.getInt(SP_FILENAME, KEY_FULLSCREEN_GUIDE_SHOW_COUNT, 0);
            int hasShowToday = PrefsCache.getInt(SP_FILENAME, KEY_FULLSCREEN_GUIDE_HAS_SHOWCOUNT_TODAY, 0);
            if (hasShowToday >= dailyLimit) {
                return false;
            }
        }

        int showProcess = PrefsCache.getInt(SP_FILENAME, KEY_FULLSCREEN_GUIDE_SHOW_PROCESS, 0);
        int threshold = computeThreshold(showProcess, totalDuration);
        if (currentProgress < threshold) {
            return false;
        }
        setShownInSession(true);
        return true;
    }

    public void setShownInSession(boolean shown) {
        shownInSession = shown;
        // updateTodayShowCount must run before saveLastShowTime because it compares against the
        // previous show time; in the other order it would always see today and never restart the
        // daily count.
        if (shown) {
            updateTodayShowCount();
            saveLastShowTime();
            incrementShowCount();
        }
    }

    public String getGuideContent() {
        return PrefsCache.getString(SP_FILENAME, KEY_FULLSCREEN_GUIDE_CONTENT, "点击畅享全屏体验");
    }

    public long getShowDuration() {
        int durationSec = PrefsCache.getInt(SP_FILENAME, KEY_FULLSCREEN_GUIDE_SHOW_TIMELENGTH, 0);
        // The value is stored as seconds, so 5 becomes 5000 milliseconds.
        return durationSec * 1000;
    }

    private void updateTodayShowCount() {
        long lastShowTime = PrefsCache.getLong(SP_FILENAME, KEY_FULLSCREEN_GUIDE_LAST_SHOW_TIME, 0L);
        if (TimeUtils.isSameDay(System.currentTimeMillis(), lastShowTime)) {
            int todayCount = PrefsCache.getInt(SP_FILENAME, KEY_FULLSCREEN_GUIDE_HAS_SHOWCOUNT_TODAY, 0);
            PrefsCache.putInt(SP_FILENAME, KEY_FULLSCREEN_GUIDE_HAS_SHOWCOUNT_TODAY, todayCount + 1);
        } else {
            PrefsCache.putInt(SP_FILENAME, KEY_FULLSCREEN_GUIDE_HAS_SHOWCOUNT_TODAY, 1);
        }
    }

    private void saveLastShowTime() {
        PrefsCache.putLong(SP_FILENAME, KEY_FULLSCREEN_GUIDE_LAST_SHOW_TIME, System.currentTimeMillis());
    }

    private void incrementShowCount() {
        int current = PrefsCache.getInt(SP_FILENAME, KEY_FULLSCREEN_GUIDE_HAS_SHOWCOUNT, 0);
        PrefsCache.putInt(SP_FILENAME, KEY_FULLSCREEN_GUIDE_HAS_SHOWCOUNT, current + 1);
    }

    // Progress position at the configured percentage of the total duration
    private int computeThreshold(int showProcessPercent, long totalDuration) {
        // Divides first in float: totalDuration 200000 and percent 30 give 2000.0 * 30 = 60000,
        // and the cast truncates the product toward zero.
        return (int) ((totalDuration / 100.0f) * showProcessPercent);
    }
}
