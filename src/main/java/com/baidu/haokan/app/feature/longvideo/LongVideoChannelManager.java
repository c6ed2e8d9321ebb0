/*
 * Keeps one shared list of long-video channels, persisted as JSON text under the preference key
 * "long_video_channels". A new server array is compared field by field with that stored JSON, and
 * only when they differ is it parsed into entities, written back and made current. Reads are lazy:
 * getChannels loads from the stored text the first time or whenever the list is empty. When
 * nothing usable is stored, it falls back to three built-in channels.
 */
package com.baidu.haokan.app.feature.longvideo;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LongVideoChannelManager {
    /**
     * Only read and written through the accessors below; nothing in this class sets it itself.
     */
    public volatile boolean mInitialized;
    public ArrayList<IndexChannelEntity> mChannels;

    public LongVideoChannelManager() {
        mInitialized = false;
        mChannels = new ArrayList<>();
    }

    public static LongVideoChannelManager getInstance() {
        return LongVideoChannelManagerHolder.getInstance();
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void setInitialized(boolean initialized) {
        this.mInitialized = initialized;
    }

    /**
     * Never returns null, because loadChannelsFromCache always returns a list. If the current list
     * is empty, every call re-reads the stored text.
     */
    public ArrayList<IndexChannelEntity> getChannels() {
        if (mChannels == null || mChannels.size() == 0) {
            mChannels = loadChannelsFromCache();
        }
        return mChannels;
    }

    /**
     * A null array is ignored. If the stored text is present but not valid JSON, the JSONException
     * is caught before the comparison, so the new array is neither parsed nor saved.
     */
    public void updateChannels(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }

        ArrayList<IndexChannelEntity> channelList = new ArrayList<>();
        try {
            JSONArray lastJsonArray = null;
            String saveConfig = PreferenceUtils2.getString("long_video_channels", "");
            if (!TextUtils.isEmpty(saveConfig)) {
                lastJsonArray = new JSONArray(saveConfig);
            }
            // Compares against the raw stored JSON rather than parsed entities, so keys that
            // saveChannels adds but the comparison skips (issue, tip, force, pos) do not affect
            // the result.
            if (!isSameChannels(jsonArray, lastJsonArray)) {
                channelList = parseChannels(jsonArray);
                saveChannels(channelList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the defaults in three cases: no stored text, a stored empty array, or any
     * exception while parsing.
     */
    public ArrayList<IndexChannelEntity> loadChannelsFromCache() {
        String channels = PreferenceUtils2.getString("long_video_channels", "");
        if (TextUtils.isEmpty(channels)) {
            return getDefaultChannels();
        }
        try {
            JSONArray oldTabs = new JSONArray(channels);
            if (oldTabs.length() == 0) {
                return getDefaultChannels();
            }
            return parseChannels(oldTabs);
        } catch (Exception e) {
            return getDefaultChannels();
        }
    }

    /**
     * Maps each object to a selected entity whose order is its index in the source array. Dropped
     * entries leave gaps: if entry 0 is an H5 tab with no url, the first kept channel has order 1.
     */
    private ArrayList<IndexChannelEntity> parseChannels(JSONArray jsonArray) {
        ArrayList<IndexChannelEntity> channelList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                IndexChannelEntity entity = new IndexChannelEntity();
                JSONObject data = jsonArray.optJSONObject(i);

                entity.setChannelTitle(data.optString("title"));
                if (data.has("subtag")) {
                    JSONArray subtag = data.optJSONArray("subtag");
                    if (subtag != null) {
                        entity.setSubtag(subtag.toString());
                    } else {
                        // saveChannels stores subtag as the array's text.
                        entity.setSubtag(data.optString("subtag"));
                    }
                }
                if (data.has("subTabId")) {
                    entity.setSubTabId(data.optString("subTabId"));
                }
                if (data.has("tplName")) {
                    entity.setTplName(data.optString("tplName"));
                }
                if (data.has("type")) {
                    entity.setType(data.optString("type", ""));
                }
                if (data.has("url")) {
                    entity.setUrl(data.optString("url"));
                }
                if (data.has("feature_type")) {
                    entity.setFeatureType(data.optInt("feature_type"));
                }
                if (data.has("img_feature")) {
                    entity.setImgFeature(data.optString("img_feature"));
                }
                // logExt defaults to an empty string, and the "name" key becomes the channel id.
                entity.setLogExt(data.optString("logExt", ""));
                entity.setChannelId(data.optString("name"));
                entity.setIsSelected(1);
                entity.setSelectedOrder(i);
                // Keeps every non-H5 channel, and H5 channels only when they carry a non-empty
                // url.
                if (!entity.isH5()
                        || (entity.isH5() && !TextUtils.isEmpty(entity.getUrl()))) {
                    channelList.add(entity);
                }
            }
        } else {
            //没有可用的tab时，沿用缓存中的tab
            channelList = loadChannelsFromCache();
        }
        return channelList;
    }

    /**
     * Three fixed channels with ids haoju_recommend, haoju_tv and haoju_movie, all selected, with
     * orders 0, 1 and 2.
     */
    public ArrayList<IndexChannelEntity> getDefaultChannels() {
        ArrayList<IndexChannelEntity> channelList = new ArrayList<>();
        IndexChannelEntity videoRecommend = new IndexChannelEntity();
        videoRecommend.setChannelTitle("推荐");
        videoRecommend.setChannelId("haoju_recommend");
        videoRecommend.setIsSelected(1);
        videoRecommend.setSelectedOrder(0);
        channelList.add(videoRecommend);

        IndexChannelEntity videoTv = new IndexChannelEntity();
        videoTv.setChannelTitle("电视剧");
        videoTv.setChannelId("haoju_tv");
        videoTv.setIsSelected(1);
        videoTv.setSelectedOrder(1);
        channelList.add(videoTv);

        IndexChannelEntity videoMovie = new IndexChannelEntity();
        videoMovie.setChannelTitle("电影");
        videoMovie.setChannelId("haoju_movie");
        videoMovie.setIsSelected(1);
        videoMovie.setSelectedOrder(2);
        channelList.add(videoMovie);
        return channelList;
    }

    /**
     * Writes the keys parseChannels reads, plus issue, tip, force and pos. Empty optional strings
     * are left out, but feature_type is always written.
     */
    public void saveChannels(ArrayList<IndexChannelEntity> channleList) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject;
            for (IndexChannelEntity entity : channleList) {
                jsonObject = new JSONObject();
                jsonObject.put("issue", entity.getIssue());
                jsonObject.put("tip", entity.getTip());
                jsonObject.put("title", entity.getChannelTitle());
                jsonObject.put("name", entity.getChannelId());
                jsonObject.put("force", entity.getForce());
                jsonObject.put("pos", entity.getPos());

                if (!TextUtils.isEmpty(entity.getSubtag())) {
                    jsonObject.put("subtag", entity.getSubtag());
                }
                if (!TextUtils.isEmpty(entity.getSubTabId())) {
                    jsonObject.put("subTabId", entity.getSubTabId());
                }
                if (!TextUtils.isEmpty(entity.getTplName())) {
                    jsonObject.put("tplName", entity.getTplName());
                }
                if (!TextUtils.isEmpty(entity.getLogExt())) {
                    jsonObject.put("logExt", entity.getLogExt());
                }
                if (!TextUtils.isEmpty(entity.getType())) {
                    jsonObject.put("type", entity.getType());
                }
                if (!TextUtils.isEmpty(entity.getUrl())) {
                    jsonObject.put("url", entity.getUrl());
                }

                jsonObject.put("feature_type", entity.getFeatureType());
                if (!TextUtils.isEmpty(entity.getImgFeature())) {
                    jsonObject.put("img_feature", entity.getImgFeature());
                }
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            LogUtils.error("LongVideoChannelManager", e.toString());
        } finally {
            // Runs in finally, so if a put throws, the objects finished before it are still
            // stored.
            PreferenceUtils2.putString("long_video_channels", jsonArray.toString());
        }
        // The in-memory list becomes the list passed in, even when the stored JSON was cut short
        // by an exception.
        mChannels = channleList;
    }

    /**
     * Returns false when nothing is stored or the lengths differ, and otherwise checks the entries
     * in index order. Fields are read with optString, so a missing key counts as "". A numeric
     * feature_type of 0 compares as "0", and a server subtag array compares by its JSON text
     * against the stored string.
     */
    private boolean isSameChannels(JSONArray serverArray, JSONArray cacheArray) {
        if (cacheArray == null) {
            return false;
        }

        int size = serverArray.length();
        if (size - cacheArray.length() != 0) {
            return false;
        }

        int i = 0;
        while (i < size) {
            JSONObject serJsObj = serverArray.optJSONObject(i);
            JSONObject catJsObj = cacheArray.optJSONObject(i);
            if (serJsObj != null && catJsObj != null) {
                if (serJsObj.optString("title").equals(catJsObj.optString("title"))
                        && serJsObj.optString("name").equals(catJsObj.optString("name"))
                        && serJsObj.optString("type").equals(catJsObj.optString("type"))
                        && serJsObj.optString("feature_type").equals(catJsObj.optString("feature_type"))
                        && serJsObj.optString("img_feature").equals(catJsObj.optString("img_feature"))
                        && serJsObj.optString("url").equals(catJsObj.optString("url"))
                        && serJsObj.optString("subTabId").equals(catJsObj.optString("subTabId"))
                        && serJsObj.optString("tplName").equals(catJsObj.optString("tplName"))
                        && serJsObj.optString("logExt").equals(catJsObj.optString("logExt"))
                        && serJsObj.optString("subtag").equals(catJsObj.optString("subtag"))
                ) {
                    i++;
                    continue;
                }
                return false;
            } else if (serJsObj == null && catJsObj == null){     // 两个都为空，则直接返回true
                return true;
            } else {// 存在某一处为空，则返回false
                return false;
            }
        }
        return true;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and the JVM's
     * class initialization makes that happen once.
     */
    private static class LongVideoChannelManagerHolder {
        public static final LongVideoChannelManager INSTANCE = new LongVideoChannelManager();

        public static LongVideoChannelManager getInstance() {
            return INSTANCE;
        }
    }
}
