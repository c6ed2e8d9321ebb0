/*
 * Saves the full-screen configuration as one raw string under a single preference key, and later
 * parses it back to read one JSON flag.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen;

import android.text.TextUtils;

import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONObject;

/**
 * 管理全屏模式的基本数据的类
 */
public class FullscreenDataStore {
    public static void saveFullscreenData(String fullScrrenData) {
        // A null or empty string is ignored, so the previously saved value stays in place rather
        // than being cleared.
        if (TextUtils.isEmpty(fullScrrenData)) {
            return;
        }
        PreferenceUtils2.putString("fullscrren_data", fullScrrenData);
    }

    public static boolean hasThirdDetailData() {
        boolean flag = false;
        try {
            String fullscreenData = PreferenceUtils2.getString("fullscrren_data");
            // The result is true only when third_detail_data is the integer 1. optInt gives 0 when
            // the key is missing, and JSON that cannot be parsed throws into the catch, so both
            // cases return false.
            if (fullscreenData != null && new JSONObject(fullscreenData).optInt("third_detail_data") == 1 ) {
                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }
}
