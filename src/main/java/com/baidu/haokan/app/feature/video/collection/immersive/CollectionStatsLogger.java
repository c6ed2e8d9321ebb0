/*
 * Builds one JSON statistics record for an event in the immersive collection view from a
 * StatisticsEntity plus the page's album id and type, and sends it to KpiReporter. A "show" event
 * goes through reportTabEvent and every other key, null included, through reportPlay. setKeyValue
 * leaves out empty or null strings, so those optional fields are simply absent.
 */
package com.baidu.haokan.app.feature.video.collection.immersive;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.stats.KpiReporter;
import com.baidu.rm.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionStatsLogger {
    /**
     * statisticsEntity must not be null, because the handler below catches only JSONException. If
     * that exception occurs, the record is still reported with whatever keys were put before it.
     */
    public static void logEvent(String k, StatisticsEntity statisticsEntity, String pageSource, String pageTag) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("lid", statisticsEntity.srchid);
            obj.put("k", k);
            obj.put("tab", statisticsEntity.tab);
            obj.put("tag", statisticsEntity.tag);
            // An explicit videoType wins. Otherwise a type of "longvideo" maps to "long_video",
            // and anything else, null included, maps to "video".
            if (!TextUtils.isEmpty(statisticsEntity.videoType)) {
                obj.put("videotype", statisticsEntity.videoType);
            } else {
                if ("longvideo".equals(statisticsEntity.type)) {
                    obj.put("videotype", "long_video");
                } else {
                    obj.put("videotype", "video");
                }
            }

            // The encoded url is added only when there is no vid to identify the video.
            if (TextUtils.isEmpty(statisticsEntity.vid)) {
                obj.put("url", UrlUtils.encodeUrl(statisticsEntity.url));
            }

            obj.put("author", statisticsEntity.author);
            obj.put("type", statisticsEntity.type);
            obj.put("style", statisticsEntity.style);
            obj.put("source", statisticsEntity.source);
            obj.put("ishand", statisticsEntity.ishand);
            obj.put("entry", statisticsEntity.entry);
            if (!TextUtils.isEmpty(statisticsEntity.preTag)) {
                obj.put("protag", statisticsEntity.preTag);
            }

            obj.put("vtime", statisticsEntity.duration);
            obj.put("rec_type", statisticsEntity.recType);
            // Both indexes are sent as strings, so index 3 becomes "3".
            obj.put("postindex", "" + statisticsEntity.postindex);
            obj.put("index", "" + statisticsEntity.index);
            obj.put("vid", statisticsEntity.vid);
            obj.put("recommend_auto", statisticsEntity.isRecommend ? 1 : 0);
            obj.put("tplname", statisticsEntity.tplName);
            obj.put("relate", "1");
            setKeyValue(obj, "refresh_timestamp_ms", statisticsEntity.refreshTimeStampMs);
            setKeyValue(obj, "original", statisticsEntity.original);
            setKeyValue(obj, "album_id", pageSource);
            setKeyValue(obj, "album_type", pageTag);
            if (!TextUtils.isEmpty(statisticsEntity.distingType)) {
                setKeyValue(obj, "disting_type", statisticsEntity.distingType);
            }
            setKeyValue(obj, "ext", statisticsEntity.logExt);
            // Modality reflects young mode at the moment of logging.
            String modalityValue = YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model";
            setKeyValue(obj, "modality", modalityValue);
            if (!TextUtils.isEmpty(statisticsEntity.name)) {
                obj.put("name", statisticsEntity.name);
            }
        } catch (JSONException e) {
        }

        if (TextUtils.equals("show", k)) {
            KpiReporter.reportTabEvent(obj);
        } else {
            KpiReporter.reportPlay(obj);
        }
    }

    public static void setKeyValue(JSONObject object, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            object.put(key, value);
        }
    }
}
