/*
 * Reads and writes one int switch value under a fixed key in the "sp_recommend" preference store
 * through PrefsCache; the setter stores any int unchanged.
 */
package com.baidu.haokan.widget.recommend;

import com.baidu.rm.utils.PrefsCache;

public class RecommendSwitch {
    private static final String KEY_RECOMMEND_SWITCH = "sp_recommend_switch";// 推荐开关，默认为0

    public static int getRecommendSwitch() {
        return PrefsCache.getInt("sp_recommend", KEY_RECOMMEND_SWITCH, 0);
    }

    public static void setRecommendSwitch(int showNum) {
        PrefsCache.putInt("sp_recommend", KEY_RECOMMEND_SWITCH, showNum);
    }
}
