/*
 * Frequency counters for an interest feature. The per-day refresh count, its timestamp and the
 * in-feed time live in MMKV under group "sp_frequent". The card show count and last show time stay
 * in PreferenceUtils2. ensureDefaults copies older PreferenceUtils2 values into MMKV whenever an
 * MMKV key is absent, and every MMKV-backed method calls it first.
 */
package com.baidu.haokan.app.feature.index.interest;

import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.rm.utils.PreferenceUtils2;

import java.util.Calendar;

/**
 * 兴趣频控
 */
public class InterestFrequency {
    /**
     * 获取当天的刷新次数，跨天时计数清零
     *
     * @return 当天的刷新次数
     */
    public static int getRefreshCount() {
        ensureDefaults();
        Calendar lastClickTime = Calendar.getInstance();
        // A missing timestamp reads as 0, the epoch, which never matches today, so the count
        // resets.
        lastClickTime.setTimeInMillis(MMKVHelper.getInstance().decodeLong("sp_frequent", "interest_last_refresh_count_time", 0L));
        Calendar today = Calendar.getInstance();
        // Compares year and day-of-year in the default time zone. Example: a refresh at 23:50
        // followed by a read at 00:10 the next day clears the count.
        if (today.get(Calendar.YEAR) != lastClickTime.get(Calendar.YEAR)
                || today.get(Calendar.DAY_OF_YEAR) != lastClickTime.get(Calendar.DAY_OF_YEAR)) {
            MMKVHelper.getInstance().encode("sp_frequent", "interest_refresh_count", 0);
        }
        int fetchKey = MMKVHelper.getInstance().decodeInt("sp_frequent", "interest_refresh_count", 0);
        return fetchKey;
    }


    public static void incrementRefreshCount() {
        ensureDefaults();
        int count = MMKVHelper.getInstance().decodeInt("sp_frequent", "interest_refresh_count", 0);
        // Increments without applying the day reset itself. A count from a previous day carries on
        // unless getRefreshCount has already run today. The new timestamp makes later same-day
        // reads keep the count.
        MMKVHelper.getInstance().encode("sp_frequent", "interest_refresh_count", ++count);
        /*并记录刷新次数计数最新一次刷新时间*/
        Calendar today = Calendar.getInstance();
        MMKVHelper.getInstance().encode("sp_frequent", "interest_last_refresh_count_time", today.getTimeInMillis());
    }

    /**
     * MMKV中还没有对应的值时，从旧存储中取值写入MMKV
     */
    public static void ensureDefaults() {
        // Migration happens once per key: after the first encode, hasKey is true and the old store
        // is never read again.
        if (!MMKVHelper.getInstance().hasKey("sp_frequent", "interest_refresh_count")) {
            int oldKey = PreferenceUtils2.getInt("interest_refresh_count", 0);
            MMKVHelper.getInstance().encode("sp_frequent", "interest_refresh_count", oldKey);
        }

        if (!MMKVHelper.getInstance().hasKey("sp_frequent", "interest_last_refresh_count_time")) {
            long oldKey = PreferenceUtils2.getLong("interest_last_refresh_count_time", 0L);
            MMKVHelper.getInstance().encode("sp_frequent", "interest_last_refresh_count_time", oldKey);
        }

        if (!MMKVHelper.getInstance().hasKey("sp_frequent", "interest_in_feed_time")) {
            long oldKey = PreferenceUtils2.getLong("interest_in_feed_time", 0L);
            MMKVHelper.getInstance().encode("sp_frequent", "interest_in_feed_time", oldKey);
        }
    }

    /**
     * @return the lasttime showing the card
     */
    public static long getLastShowTime() {
        return PreferenceUtils2.getLong("interest_last_showtime", 0);
    }

    /**
     * @return the times showing the card
     */
    public static int getCardShowTimes() {
        return PreferenceUtils2.getInt("interest_card_show_times", 0);
    }

    /**
     * 记录最后一次展示时间和次数
     */
    public static void recordCardShow() {
        // The card counters have no daily reset and are not migrated to MMKV.
        int showtimes = PreferenceUtils2.getInt("interest_card_show_times", 0);
        PreferenceUtils2.putInt("interest_card_show_times", ++showtimes);
        PreferenceUtils2.putLong("interest_last_showtime", System.currentTimeMillis());
    }

    public static void resetInFeedTime() {
        ensureDefaults();
        // Zero makes the next tryUpdateInFeedTime succeed, because now differs from 0 by far more
        // than a day.
        MMKVHelper.getInstance().encode("sp_frequent", "interest_in_feed_time", 0);
    }

    /**
     * 距上次记录满一天时，才更新记录时间
     *
     * @return 是否更新了记录时间
     */
    public static boolean tryUpdateInFeedTime() {
        ensureDefaults();
        long inFeedTime = MMKVHelper.getInstance().decodeLong("sp_frequent", "interest_in_feed_time", 0L);
        long now = System.currentTimeMillis();
        // 24*60*60*1000 is 86,400,000 ms. abs means a stored time up to a day in the future also
        // blocks the update. Example: stored 10:00 yesterday and now 09:00 today gives 23 hours,
        // so it returns false.
        if (Math.abs(inFeedTime - now) < 24 * 60 * 60 * 1000) {
            /*距上次记录不足一天*/
            return false;
        } else {
            MMKVHelper.getInstance().encode("sp_frequent", "interest_in_feed_time", now);
            return true;
        }
    }
}
