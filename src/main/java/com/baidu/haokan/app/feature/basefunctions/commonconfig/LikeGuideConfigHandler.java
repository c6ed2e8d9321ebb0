/*
 * Parses a JSON config for the like guide and stores six settings in the PrefsCache "sp_immersive"
 * group, one on/off flag and five integer limits. Empty input stops after the base-class apply and
 * writes nothing.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.rm.utils.PrefsCache;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeGuideConfigHandler extends ConfigHandler {
    private final CommonConfigDispatcher dispatcher;

    public LikeGuideConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override // com.baidu.haokan.app.feature.basefunctions.commonconfig.ConfigHandler
    public void apply(String value) {
        // The base-class apply runs for every value, empty ones included, before this handler's
        // own checks.
        super.apply(value);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(value);
            // Missing or non-integer keys take these defaults: switch 1, max show 5, single loop
            // 3, per day 1, played count 5, played time 4, so {} turns the guide on with those
            // limits.
            int likeGuideSwitch = json.optInt("like_guide_switch", 1);
            int likeGuideMaxShowCount = json.optInt("like_guide_max_show_count", 5);
            int likeGuideSingleLoopShowCount = json.optInt("like_guide_single_loop_show_count", 3);
            int likeGuidePerDayMaxShowCount = json.optInt("like_guide_per_day_max_show_count", 1);
            int videoPlayedCount = json.optInt("video_played_count", 5);
            int videoPlayedminutes = json.optInt("video_played_time", 4);
            // Only a switch of exactly 1 stores true; 0, 2 or -1 all store false.
            PrefsCache.putBoolean3("sp_immersive", "like_guide_switch", likeGuideSwitch == 1);
            PrefsCache.putInt3("sp_immersive", "like_guide_max_show_count", likeGuideMaxShowCount);
            PrefsCache.putInt3("sp_immersive", "like_guide_single_loop_show_count", likeGuideSingleLoopShowCount);
            PrefsCache.putInt3("sp_immersive", "like_guide_per_day_max_show_count", likeGuidePerDayMaxShowCount);
            PrefsCache.putInt3("sp_immersive", "like_guide_video_played_count", videoPlayedCount);
            PrefsCache.putInt3("sp_immersive", "like_guide_video_played_time", videoPlayedminutes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
