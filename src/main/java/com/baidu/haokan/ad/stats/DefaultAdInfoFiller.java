/*
 * Parses the video entity JSON back into a VideoEntity and copies its page name and ad extra
 * parameter into the given data, returning that same object.
 */
package com.baidu.haokan.ad.stats;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.google.gson.Gson;

public class DefaultAdInfoFiller implements AdInfoFiller {
    public DefaultAdInfoFiller() {
    }

    @Override // com.baidu.haokan.ad.stats.AdInfoFiller
    public AdEventData fillAdInfo(AdEventData adData, String videoEntityStr) {
        if (TextUtils.isEmpty(videoEntityStr)) {
            // Empty input leaves the data unchanged.
            return adData;
        }

        VideoEntity videoEntity = new Gson().fromJson(videoEntityStr, VideoEntity.class);
        return adData
                .setDaPage(videoEntity.daPage)
                .setExtraParam(videoEntity.adExtraParam)
                // 时长为 "0" 时改用 entity 的时长
                .setDuration(TextUtils.equals(adData.duration, "0")
                        ? videoEntity.duration
                        : adData.duration);
    }
}
