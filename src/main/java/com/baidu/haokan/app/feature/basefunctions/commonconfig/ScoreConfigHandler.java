/*
 * Reads an integer "score" from a JSON config and reports it through CpuScoreHelper.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.app.context.CpuScoreHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreConfigHandler extends ConfigHandler {

    private final CommonConfigDispatcher dispatcher;

    public ScoreConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        // Null or empty input skips reporting, and malformed JSON is logged with nothing reported.
        // A JSON object without "score" still reports the default of 0.
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                int score = jsonObject.optInt("score", 0);
                CpuScoreHelper.reportCpuScore(score);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
