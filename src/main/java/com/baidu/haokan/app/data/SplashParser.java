/*
 * Turns a server JSON response into a SplashEntity and also writes several settings outside the
 * entity: the auto-play flag, the ad SDK config (also cached to storage), the bottom bar config,
 * and the switch and timeout for a second splash. parseSplash creates a new entity and passes it
 * to fillEntity. The feed image values go into a static field rather than into that entity. One
 * try block wraps all parsing, so any exception skips the remaining fields and reapplies the last
 * cached ad config.
 */
package com.baidu.haokan.app.data;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.haokan.app.feature.home.BottomBarManager;
import com.baidu.haokan.app.feature.splash.SplashPreferences;
import com.baidu.haokan.app.feature.splash.entity.SplashActivityInfo;
import com.baidu.haokan.app.feature.splash.entity.SplashEntity;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.JsonUtils;
import com.baidu.rm.utils.StorageUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashParser {
    // 解析json方法
    public SplashEntity parseSplash(JSONObject jSON) {
        SplashEntity entity = new SplashEntity();
        fillEntity(jSON, entity);
        return entity;
    }

    /**
     * These three helpers only pass the arguments to JsonUtils with the key first, so missing or
     * mistyped keys get whatever defaults JsonUtils returns.
     */
    public String getString(JSONObject json, String name) {
        return JsonUtils.getString(name, json);
    }

    public int getInt(JSONObject json, String name) {
        return JsonUtils.getInt(name, json);
    }

    public long getLong(JSONObject json, String name) {
        return JsonUtils.getLong(name, json);
    }

    public void fillEntity(JSONObject json, SplashEntity entity) {
        try {
            // If json is null, both blocks are skipped and the entity keeps its initial values
            // without any error.
            if (json != null && json.has("splash")) {
                // If "splash" is present but is not an object, splashJson is null and the next
                // call throws, which sends control to the catch and the cached ad config.
                JSONObject splashJson = json.optJSONObject("splash");
                // 解析 splash 字段
                if (splashJson.has("splash")
                        && splashJson.get("splash") instanceof JSONArray) {
                    JSONArray splashObule = splashJson.optJSONArray("splash");
                    if (splashObule != null) {
                        // The array is kept as raw JSON text, not as parsed items.
                        entity.splashImages = splashObule.toString();
                    } else {
                        entity.splashImages = "";
                    }
                }

                if (splashJson.has("feedimage")) {
                    JSONObject feedJson = splashJson.optJSONObject("feedimage");
                    if (feedJson != null) {
                        // mFeedImage is static and shared by every SplashEntity, so each parse
                        // overwrites it and the most recent response wins.
                        SplashEntity.mFeedImage.beginTime = getLong(feedJson,
                                "begin");
                        SplashEntity.mFeedImage.endTime = getLong(feedJson,
                                "end");
                        SplashEntity.mFeedImage.image = getString(feedJson,
                                "image");
                    }
                }

                // 解析 flow 字段
                if (splashJson.has("flow")) {
                    JSONObject flowJson = splashJson.optJSONObject("flow");
                    if (flowJson != null) {
                        entity.flowEntity.title = getString(flowJson,
                                "title");
                        entity.flowEntity.url = getString(flowJson,
                                "url");
                        entity.flowEntity.reddot = getString(flowJson,
                                "reddot");
                        entity.flowEntity.description = getString(flowJson,
                                "description");
                        entity.flowEntity.id = getString(flowJson,
                                "id");
                    }
                }

                // 获取服务端下发的 activity 数据字段
                if (splashJson.has("activity")) {
                    JSONArray activityJson = splashJson.optJSONArray("activity");
                    if (activityJson != null) {
                        // The array is sized to the JSON length, and an empty array gives a
                        // zero-length result. If any element is not an object, getJSONObject
                        // throws and all later sections are skipped, including auto_play,
                        // ad_config, the bottom bar and xuzhang_meta.
                        entity.activities = new SplashActivityInfo[activityJson.length()];
                        for (int index = 0; index < activityJson.length(); index++) {
                            JSONObject object = activityJson.getJSONObject(index);
                            entity.activities[index] = new SplashActivityInfo();
                            entity.activities[index].activityId = getString(object, "activity_id");
                            entity.activities[index].activityPosition = getInt(object, "activity_position");
                            entity.activities[index].apkDownloadUrl = getString(object, "apk_download_url");
                            entity.activities[index].author = getString(object, "author");
                            entity.activities[index].jumpUrl = getString(object, "jump_url");
                            entity.activities[index].title = getString(object, "title");
                            entity.activities[index].picUrl = getString(object, "pic_url");
                            entity.activities[index].startTime = getLong(object, "start_time");
                            entity.activities[index].endTime = getLong(object, "end_time");
                        }
                    }
                }

                // 拿到 auto_play，设置状态
                if (splashJson.has("auto_play")) {
                    String autoPlayType = splashJson.optString("auto_play");
                    // Only "0" or "1" change the preference; any other value leaves the stored
                    // setting unchanged.
                    if ("0".equals(autoPlayType)) {
                        Preference.setRemoteAutoPlay(false);
                    } else if ("1".equals(autoPlayType)) {
                        Preference.setRemoteAutoPlay(true);
                    }
                }

                // 解析 ad_config
                JSONObject adConfig = splashJson.optJSONObject("ad_config");
                if (adConfig != null) {
                    // The new config is applied first. Storage is rewritten only when the text
                    // differs, so a repeated identical config causes no write.
                    // restoreAdConfigFromCache reads this saved copy.
                    AdSdkFacade.getManager().parse(adConfig);
                    String storedAdConfig = StorageUtils2.getStringFromCachePath("ad_config");
                    if (!TextUtils.equals(storedAdConfig, adConfig.toString())) {
                        StorageUtils2.saveString2CachePath(adConfig.toString(), "ad_config");
                    }
                }

                // for 底部Tab配置
                if (splashJson.has("bottombar_config")) {//有配置，每次直接更新
                    // When the key is absent, the stored config is cleared to an empty string so
                    // tabs from an earlier response do not persist.
                    BottomBarManager.getInstance().updateConfig(splashJson.optString("bottombar_config"));
                } else {//没有配置，清除SP中的旧配置
                    Preference.setBottomBarConfig("");
                }
            }

            // This block does not depend on "splash" and runs even when that key is absent.
            if (json != null && json.has("xuzhang_meta")){
                JSONObject xuZhang = json.optJSONObject("xuzhang_meta");
                if (xuZhang != null) {
                    long besSwitch = getLong(xuZhang, "switch");
                    long timeout = getLong(xuZhang, "time_out");
                    SplashPreferences.setBesSplashSwitch(besSwitch);
                    SplashPreferences.setBesSplashTimeOut(timeout);

                    JSONArray list = xuZhang.optJSONArray("admeta_list");
                    // A missing or non-array admeta_list gives an empty string.
                    String besSplashImages = list != null ? list.toString() : "";
                    entity.besSplashImages = besSplashImages;
                }
            }
        } catch (Exception e) {
            // Fields set before the failure stay on the entity, so a caller can get a partly
            // filled result with no sign of the error.
            e.printStackTrace();
            restoreAdConfigFromCache();
        }
    }

    // 解析出错时，使用缓存中的 ad_config
    private void restoreAdConfigFromCache() {
        // Reads the text saved by fillEntity. If it is empty or absent, nothing is applied, and
        // malformed cached JSON is only printed.
        String adConfig = StorageUtils2.getStringFromCachePath("ad_config");
        if(!TextUtils.isEmpty(adConfig)) {
            try {
                JSONObject config = new JSONObject(adConfig);
                AdSdkFacade.getManager().parse(config);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
