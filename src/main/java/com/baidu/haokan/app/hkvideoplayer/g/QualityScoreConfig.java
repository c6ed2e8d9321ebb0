/*
 * Saves an integer quality score, taken from a JSON config string, into preferences under
 * sp_quality_score. It reads the score back with 0 as the default.
 */
package com.baidu.haokan.app.hkvideoplayer.g;

import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.utils.PreferenceUtils2;

import org.json.JSONObject;

/**
 * 清晰度分数配置
 */
public class QualityScoreConfig {

    /**
     * Empty input leaves the saved score as it was. JSON without quality_score saves 0, and
     * malformed JSON is swallowed without saving anything.
     */
    public static void loadDataConfig(String configResult) {
        try {
            if (TextUtils.isEmpty(configResult)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(configResult);
            int quality_score = jsonObject.optInt("quality_score", 0);
            saveQualityScore(quality_score);
        } catch (Exception e) {

        }
    }

    public static int getQualityScore() {
        return PreferenceUtils2.getInt("sp_quality_score", 0);
    }

    public static void saveQualityScore(int qualityScore) {
        PreferenceUtils2.putInt("sp_quality_score", qualityScore);
    }

}
