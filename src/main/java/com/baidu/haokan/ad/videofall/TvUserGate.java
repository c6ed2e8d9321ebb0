/*
 * Decides once per process whether this launch still falls within a configured number of allowed
 * launches. On its first creation the singleton raises a counter stored in preferences, capping it
 * at TvAdConfig num + 1. allowed is true while the counter is at most num; for example, with num 3
 * the first three creations allow and every later one stores 4 and denies.
 */
package com.baidu.haokan.ad.videofall;

import com.baidu.rm.utils.PreferenceUtils2;

public class TvUserGate {

    /**
     * Volatile together with the double-checked lock in getInstance means exactly one instance is
     * built, so the counter moves at most once per process.
     */
    public static volatile TvUserGate sInstance;

    public boolean allowed;

    public static TvUserGate getInstance() {
        if (sInstance == null) {
            synchronized (TvUserGate.class) {
                if (sInstance == null) {
                    sInstance = new TvUserGate();
                }
            }
        }
        return sInstance;
    }

    private TvUserGate() {
        updateUserCount();
    }

    private void updateUserCount() {
        int num = PreferenceUtils2.getInt("tv_user_num", 0);
        // 第TvAdConfig.num个之前都是允许的 从第TvAdConfig.num+1个开始不允许
        if (num >= TvAdConfig.getInstance().num) {
            PreferenceUtils2.putInt("tv_user_num", TvAdConfig.getInstance().num + 1);
        } else {
            num += 1;
            PreferenceUtils2.putInt("tv_user_num", num);
        }
        allowed = isWithinLimit();
    }

    private boolean isWithinLimit() {
        int num = PreferenceUtils2.getInt("tv_user_num");
        return num <= TvAdConfig.getInstance().num;
    }
}
