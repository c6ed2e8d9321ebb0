/*
 * Persists the static predict score and its percent in one MMKV instance under two keys; every
 * getter, setter and remover looks the instance up again by ID instead of holding it.
 */
package com.baidu.haokan.performance;

import com.baidu.searchbox.aideviceperformance.device.IDevicePortraitResultHandler;
import com.tencent.mmkv.MMKV;

public class PortraitScoreHandler implements IDevicePortraitResultHandler {

    /**
     * Serves both as the MMKV instance ID and as the key for the score itself.
     */
    private static final String STATIC_PREDICT_SCORE_KEY = "static_predict_score";
    private static final String STATIC_SCORE_PERCENT_KEY = "static_score_percent";

    @Override
    public float getStaticPredictScore(float defaultScore) {
        return MMKV.mmkvWithID(STATIC_PREDICT_SCORE_KEY).getFloat(STATIC_PREDICT_SCORE_KEY, -1f);
    }

    @Override
    public float getStaticScorePercent(float defaultScore) {
        return MMKV.mmkvWithID(STATIC_PREDICT_SCORE_KEY).getFloat(STATIC_SCORE_PERCENT_KEY, -1f);
    }

    @Override
    public void putStaticPredictScore(float score) {
        MMKV.mmkvWithID(STATIC_PREDICT_SCORE_KEY).putFloat(STATIC_PREDICT_SCORE_KEY, score);
    }

    @Override
    public void putStaticScorePercent(float percent) {
        MMKV.mmkvWithID(STATIC_PREDICT_SCORE_KEY).putFloat(STATIC_SCORE_PERCENT_KEY, percent);
    }

    @Override
    public void removeStaticPredictScore() {
        MMKV.mmkvWithID(STATIC_PREDICT_SCORE_KEY).remove(STATIC_PREDICT_SCORE_KEY);

    }

    @Override
    public void removeStaticScorePercent() {
        MMKV.mmkvWithID(STATIC_PREDICT_SCORE_KEY).remove(STATIC_SCORE_PERCENT_KEY);
    }

}
