/*
 * Keeps the ordered list of home-feed channel tabs and tells listeners when it changes. The list
 * is parsed from a JSON array string stored in preferences under "index_channels". If that string
 * is empty or cannot be parsed, a built-in default list is used instead, and in young mode the
 * list comes from the young-mode config. A server response reaches onServerChannelsReceived
 * through loadCallback; it is compared with the stored array and, if it differs, is parsed and
 * passed to saveChannels. saveChannels writes preferences, replaces the in-memory list, notifies
 * listeners and posts an EventBus event. getInstance must have returned a non-null instance before
 * any getter runs, because the getters synchronize on that instance.
 */
package com.baidu.haokan.app.feature.index;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;

public class IndexChannelManager {
    /**
     * Single shared instance, created lazily by getInstance. The getters lock on this object, so
     * calling them while it is still null throws NullPointerException.
     */
    public static IndexChannelManager instance;
    /**
     * Receivers of notifyListeners; entries are called in list order and null entries are skipped.
     */
    public List<ChannelChangeListener> listenerList;
    /**
     * In-memory top-level list handed out by getChannels. It is replaced by saveChannels and
     * refreshChannels, and reloaded from preferences whenever it is found empty.
     */
    public ArrayList<IndexChannelEntity> channels;
    /**
     * Cached result of the first non-empty getSubChannels load; later calls reuse it whatever
     * title they pass.
     */
    public ArrayList<IndexChannelEntity> subChannels;
    public ArrayList<IndexChannelEntity> tempChannels;
    /**
     * Response handler whose successful result goes straight to onServerChannelsReceived. A
     * failure is ignored, so the current list and stored string stay as they were.
     */
    public JsonListener loadCallback;
    /**
     * Plain flag written and read only through setLoaded and isLoaded.
     */
    public boolean loaded;

    private IndexChannelManager(Context context) {
        listenerList = new ArrayList<>();
        channels = new ArrayList<>();
        subChannels = new ArrayList<>();
        tempChannels = new ArrayList<>();
        loadCallback = new JsonListener() {

            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onLoad(JSONObject res) {
                onServerChannelsReceived(res);
            }
        };

        loaded = false;
    }

    /**
     * Double-checked creation under the class lock, built with the application context. With no
     * instance yet and a null context, this returns null instead of creating one.
     */
    public static IndexChannelManager getInstance(Context context) {
        if (instance == null && context != null) {
            synchronized (IndexChannelManager.class) {
                if (instance == null) {
                    instance = new IndexChannelManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public ArrayList<IndexChannelEntity> getChannels() {
        // Locks on the shared instance so a reload and a read of channels cannot interleave
        // between threads calling these getters.
        synchronized (instance) {
            // Young mode takes priority; it builds a fresh list on every call and never touches
            // the channels field.
            if (YoungModeManager.getInstance().isYoungMode()) {
                // 获取青少年模式的tab
                return getYoungModeChannels();
            }
            // Reparses preferences only when the cached list is empty. If every stored entry was
            // filtered out, each call reparses again.
            if (channels == null || channels.size() == 0) {
                channels = loadChannelsFromCache();
            }
            return channels;
        }
    }

    public ArrayList<IndexChannelEntity> getSubChannels(String title) {
        synchronized (instance) {
            // Loads only when empty, so the first title that produces a non-empty list decides
            // what later callers get.
            if (subChannels == null || subChannels.size() == 0) {
                subChannels = loadSubChannelsFromCache(title);
            }
            return subChannels;
        }
    }

    /**
     * Returns a blank new entity, never null, when the id is empty, no channels exist, or no id
     * matches. Callers must check the returned entity's id to detect a miss.
     */
    public IndexChannelEntity getChannel(String channelId) {
        IndexChannelEntity tempChannel = new IndexChannelEntity();
        if (TextUtils.isEmpty(channelId)) {
            return tempChannel;
        }
        // Goes through getChannels, so in young mode the lookup searches the young-mode list
        // rather than the cached one.
        ArrayList<IndexChannelEntity> channelList = getChannels();
        if (channelList == null || channelList.size() == 0) {
            return tempChannel;
        } else {
            for (IndexChannelEntity channel : channelList) {
                if (channel != null && channelId.equals(channel.getChannelId())) {
                    return channel;
                }
            }
        }
        return tempChannel;
    }

    /**
     * Builds the children of one parent tab from the stored array. It keeps entries whose "parent"
     * equals title, except "videohall". A null title matches nothing, because optString gives ""
     * for a missing parent and TextUtils.equals(null, "") is false.
     */
    public ArrayList<IndexChannelEntity> loadSubChannelsFromCache(String title) {

        String channelsStr = PreferenceUtils.getString("index_channels", "");
        ArrayList<IndexChannelEntity> subChannels;
        if (TextUtils.isEmpty(channelsStr)) {
            // No stored string yields the top-level default list. None of those defaults has a
            // parent set.
            subChannels = getDefaultChannels();
            return subChannels;
        }
        try {
            JSONArray jsonArray = new JSONArray(channelsStr);
            subChannels = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    IndexChannelEntity channel = new IndexChannelEntity();
                    JSONObject channelObj = jsonArray.optJSONObject(i);
                    channel.setChannelTitle(channelObj.optString("title"));
                    channel.setChannelId(channelObj.optString("name"));
                    // Example: stored [a(parent ""), b(parent "T"), c(parent "T")] with title "T"
                    // gives b with order 1 and c with order 2.
                    if ((TextUtils.equals(title, channelObj.optString("parent")))
                            && !TextUtils.equals(channel.getChannelId(), "videohall")) {
                        channel.setParent(title);
                        channel.setIsSelected(1);
                        // Order is the index in the whole stored array, so sub-channel orders have
                        // gaps and start where the children appear.
                        channel.setSelectedOrder(i);

                        JSONArray array;
                        if (channelObj.has("subtag")) {
                            array = channelObj.optJSONArray("subtag");
                            if (array != null) {
                                channel.setSubtag(array.toString());
                            } else {
                                // serializeChannels stores subtag as the array's text.
                                channel.setSubtag(channelObj.optString("subtag"));
                            }
                        }
                        if (channelObj.has("subTabId")) {
                            channel.setSubTabId(channelObj.optString("subTabId"));
                        }
                        if (channelObj.has("tplName")) {
                            channel.setTplName(channelObj.optString("tplName"));
                        }
                        if (channelObj.has("type")) {
                            channel.setType(channelObj.optString("type", ""));
                        }
                        if (channelObj.has("url")) {
                            channel.setUrl(channelObj.optString("url", ""));
                        }
                        if (channelObj.has("feature_type")) {
                            channel.setFeatureType(channelObj.optInt("feature_type"));
                        }
                        if (channelObj.has("img_feature")) {
                            channel.setImgFeature(channelObj.optString("img_feature"));
                        }
                        channel.setLogExt(channelObj.optString("logExt", ""));
                        // Entries for which isH5 is true are kept only if they carry a non-empty
                        // url; all others are kept as parsed.
                        if (!channel.isH5() || (channel.isH5() && !TextUtils.isEmpty(channel.getUrl()))) {
                            subChannels.add(channel);
                        }
                    }
                }
                return subChannels;
            } else {
                subChannels = getDefaultChannels();
                return subChannels;
            }

        } catch (Exception e) {
            subChannels = getDefaultChannels();
            return subChannels;
        }
    }

    /**
     * Parses the stored array into the top-level tab list. Each kept entry gets selected flag 1
     * and its array index as order. An empty string, empty array or any exception yields
     * getDefaultChannels().
     */
    public ArrayList<IndexChannelEntity> loadChannelsFromCache() {

        String channelsStr = PreferenceUtils.getString("index_channels", "");
        ArrayList<IndexChannelEntity> channels;
        if (TextUtils.isEmpty(channelsStr)) {
            channels = getDefaultChannels();
            return channels;
        }
        try {
            JSONArray jsonArray = new JSONArray(channelsStr);
            channels = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    IndexChannelEntity channel = new IndexChannelEntity();
                    JSONObject channelObj = jsonArray.optJSONObject(i);
                    channel.setChannelTitle(channelObj.optString("title"));
                    channel.setChannelId(channelObj.optString("name"));
                    // Because && binds before ||, entries with a parent are skipped only in
                    // big-screen mode, while "videohall" is always skipped. With big screen off,
                    // child entries stay in the top-level list.
                    if (!TextUtils.isEmpty(channelObj.optString("parent")) && IndexImmersiveMode.isBigScreenEnabled()
                            || TextUtils.equals(channel.getChannelId(), "videohall")) {
                        continue;
                    }
                    channel.setIsSelected(1);
                    // The index i still counts skipped entries. Example: [recommend, videohall,
                    // music] gives orders 0 and 2.
                    channel.setSelectedOrder(i);

                    JSONArray array;
                    // Reads subtag as a JSON array when present and otherwise as the plain string
                    // that serializeChannels wrote.
                    if (channelObj.has("subtag")) {
                        array = channelObj.optJSONArray("subtag");
                        if (array != null) {
                            channel.setSubtag(array.toString());
                        } else {
                            // serializeChannels stores subtag as the array's text.
                            channel.setSubtag(channelObj.optString("subtag"));
                        }
                    }
                    if (channelObj.has("subTabId")) {
                        channel.setSubTabId(channelObj.optString("subTabId"));
                    }
                    if (channelObj.has("tplName")) {
                        channel.setTplName(channelObj.optString("tplName"));
                    }
                    if (channelObj.has("type")) {
                        channel.setType(channelObj.optString("type", ""));
                    }
                    if (channelObj.has("url")) {
                        channel.setUrl(channelObj.optString("url", ""));
                    }
                    if (channelObj.has("feature_type")) {
                        channel.setFeatureType(channelObj.optInt("feature_type"));
                    }
                    if (channelObj.has("img_feature")) {
                        channel.setImgFeature(channelObj.optString("img_feature"));
                    }
                    channel.setLogExt(channelObj.optString("logExt", ""));
                    if (!channel.isH5() || (channel.isH5() && !TextUtils.isEmpty(channel.getUrl()))) {
                        channels.add(channel);
                    }
                }
                return channels;
            } else {
                channels = getDefaultChannels();
                return channels;
            }
        } catch (Exception e) {
            channels = getDefaultChannels();
            return channels;
        }
    }

    /**
     * Built-in fallback list with 1-based, gap-free orders, unlike the 0-based array indices used
     * when parsing. With big screen off there are 28 entries ordered 1 to 28. With it on, the
     * live, mini-video and television entries are left out, giving 25 entries ordered 1 to 25.
     */
    public ArrayList<IndexChannelEntity> getDefaultChannels() {
        ArrayList<IndexChannelEntity> channels = new ArrayList<>();
        IndexChannelEntity channel = new IndexChannelEntity();

        channel.setChannelTitle("推荐");
        channel.setChannelId("recommend");
        channel.setIsSelected(1);
        channel.setSelectedOrder(1);
        channels.add(channel);
        // Starts at 2 and is used un-incremented by the second entry. Each later entry
        // pre-increments it, so skipped entries leave no gap.
        int tempOrderCount = 2;
        channel = new IndexChannelEntity();
        channel.setChannelTitle("影视");
        channel.setChannelId("yingshi_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(tempOrderCount);
        channels.add(channel);
        // Example: in big-screen mode this block is skipped, so the music entry below takes order
        // 3 instead of 4.
        if (!IndexImmersiveMode.isBigScreenEnabled()) {
            channel = new IndexChannelEntity();
            channel.setChannelTitle("直播");
            channel.setChannelId("haokan_live");
            channel.setType("haokan_live");
            channel.setTplName("live_enter");
            channel.setIsSelected(1);
            channel.setSelectedOrder(++tempOrderCount);
            channels.add(channel);
        }
        channel = new IndexChannelEntity();
        channel.setChannelTitle("音乐");
        channel.setChannelId("yinyue_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        if (!IndexImmersiveMode.isBigScreenEnabled()) {
            channel = new IndexChannelEntity();
            channel.setChannelTitle("小视频");
            channel.setChannelId("mini_video_hk");
            channel.setTplName("minivideo");
            channel.setSubTabId("faxian");
            channel.setIsSelected(1);
            channel.setSelectedOrder(++tempOrderCount);
            channels.add(channel);
        }
        channel = new IndexChannelEntity();
        channel.setChannelTitle("游戏");
        channel.setChannelId("youxi_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("VLOG");
        channel.setChannelId("yunying_vlog");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("搞笑");
        channel.setChannelId("gaoxiao_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("综艺");
        channel.setChannelId("zongyi_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("娱乐");
        channel.setChannelId("yule_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("动漫");
        channel.setChannelId("dongman_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("生活");
        channel.setChannelId("shenghuo_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        if (!IndexImmersiveMode.isBigScreenEnabled()) {
            channel = new IndexChannelEntity();
            channel.setChannelTitle("电视");
            channel.setChannelId("television");
            channel.setType("television");
            channel.setIsSelected(1);
            channel.setSelectedOrder(++tempOrderCount);
            channels.add(channel);
        }
        channel = new IndexChannelEntity();
        channel.setChannelTitle("广场舞");
        channel.setChannelId("guangchuangwu_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("美食");
        channel.setChannelId("meishi_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("宠物");
        channel.setChannelId("chongwu_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("三农");
        channel.setChannelId("sannong_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("军事");
        channel.setChannelId("junshi_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("社会");
        channel.setChannelId("shehui_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("体育");
        channel.setChannelId("tiyu_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("科技");
        channel.setChannelId("keji_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("时尚");
        channel.setChannelId("shishang_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("汽车");
        channel.setChannelId("qiche_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("亲子");
        channel.setChannelId("qinzi_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("教育");
        channel.setChannelId("jiaoyu_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("文化");
        channel.setChannelId("wenhua_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);
        channel = new IndexChannelEntity();
        channel.setChannelTitle("旅游");
        channel.setChannelId("lvyou_new");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);

        channel = new IndexChannelEntity();
        channel.setChannelTitle("秒懂");
        channel.setChannelId("yunying_miaodong");
        channel.setIsSelected(1);
        channel.setSelectedOrder(++tempOrderCount);
        channels.add(channel);

        return channels;
    }

    /**
     * Persists a new channel list, publishes it in memory and notifies listeners and the event
     * bus. A null list is ignored, with no write and no notification.
     */
    private void saveChannels(ArrayList<IndexChannelEntity> channels) {
        if (channels == null) {
            return;
        }
        String serialized = this.serializeChannels(channels);
        // The full list, child entries included, is written before any filtering. A listener that
        // rereads preferences therefore already sees the new data.
        PreferenceUtils.putString("index_channels", serialized);

        boolean hasSimple = IndexImmersiveMode.hasSimpleChannels(channels);
        boolean isBigImmersive = IndexImmersiveMode.isBigScreenEnabled();

        //是简化版和大屏模式
        if (hasSimple && isBigImmersive) {
            //只保留parent为空的频道
            ArrayList<IndexChannelEntity> noHideChannel = new ArrayList<IndexChannelEntity>();
            for (IndexChannelEntity channelEntity : channels) {
                if (channelEntity == null) {
                    continue;
                }
                if (TextUtils.isEmpty(channelEntity.getParent())) {
                    noHideChannel.add(channelEntity);
                }
            }
            // The filtered copy, not the persisted list, is what getChannels returns and listeners
            // receive.
            this.channels = noHideChannel;
        } else {
            this.channels = channels;
        }

        notifyListeners(this.channels);
        // Posts after the listeners have run, using the event code 20001 and the same list that
        // was published in memory.
        EventBus.getDefault().post(new TabParamBuilder(20001, this.channels));
    }

    /**
     * Turns entities into the JSON array stored under "index_channels", which the cache loaders
     * read back. Optional string fields are written only when non-empty, and feature_type is
     * always written. A null list or any JSONException gives "", which makes later loads fall back
     * to the defaults.
     */
    private String serializeChannels(ArrayList<IndexChannelEntity> channels) {
        if (channels == null) {
            return "";
        }
        JSONArray channelArr = new JSONArray();

        try {
            for (IndexChannelEntity channel : channels) {
                JSONObject channelObj = new JSONObject();
                channelObj.put("issue", channel.getIssue());
                channelObj.put("tip", channel.getTip());
                channelObj.put("title", channel.getChannelTitle());
                channelObj.put("name", channel.getChannelId());
                channelObj.put("force", channel.getForce());
                channelObj.put("pos", channel.getPos());
                // Written unconditionally; with org.json, putting a null value removes the key, so
                // a missing parent reads back as "".
                channelObj.put("parent", channel.getParent());
                if (!TextUtils.isEmpty(channel.getSubtag())) {
                    // Subtag is stored as its text, not as a nested array. That is why the cache
                    // loaders fall back to optString when optJSONArray returns null.
                    channelObj.put("subtag", channel.getSubtag());
                }
                if (!TextUtils.isEmpty(channel.getSubTabId())) {
                    channelObj.put("subTabId", channel.getSubTabId());
                }
                if (!TextUtils.isEmpty(channel.getTplName())) {
                    channelObj.put("tplName", channel.getTplName());
                }
                if (!TextUtils.isEmpty(channel.getLogExt())) {
                    channelObj.put("logExt", channel.getLogExt());
                }
                if (!TextUtils.isEmpty(channel.getType())) {
                    channelObj.put("type", channel.getType());
                }
                if (!TextUtils.isEmpty(channel.getUrl())) {
                    channelObj.put("url", channel.getUrl());
                }
                channelObj.put("feature_type", channel.getFeatureType());
                if (!TextUtils.isEmpty(channel.getImgFeature())) {
                    channelObj.put("img_feature", channel.getImgFeature());
                }
                channelArr.put(channelObj);
            }
        } catch (JSONException e) {
            LogUtils.error("IndexChannelManager", e.toString());
            return "";
        }
        return channelArr.toString();
    }

    /**
     * Handles a channel response. It acts only when "profile_tag" is a non-empty array that
     * differs from the stored one. A null object, a missing or empty array, or an array equal to
     * the stored one leaves everything unchanged and notifies nobody.
     */
    public void onServerChannelsReceived(JSONObject object) {
        if (object == null) {
            return;
        }
        if (object.has("profile_tag")) {
            ArrayList<IndexChannelEntity> result = new ArrayList<>();
            JSONArray array = object.optJSONArray("profile_tag");
            if (array != null && array.length() > 0) {
                try {
                    JSONArray oldParam = null;
                    String channelStr = PreferenceUtils.getString("index_channels", "");
                    if (TextUtils.isEmpty(channelStr)) {
                        // With nothing stored yet, the defaults are serialized so the comparison
                        // has a baseline. A server list identical to the defaults is then not
                        // saved.
                        channelStr = serializeChannels(getDefaultChannels());
                    }
                    if (!TextUtils.isEmpty(channelStr)) {
                        // A malformed stored string throws JSONException here, and the catch below
                        // drops the whole update.
                        oldParam = new JSONArray(channelStr);
                    }
                    if (isSameChannels(array, oldParam)) {
                        return;
                    }

                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            IndexChannelEntity channel = new IndexChannelEntity();
                            JSONObject channelObj = array.optJSONObject(i);
                            // Unlike the cache loaders, parent entries are kept here. They are
                            // persisted and filtered later by saveChannels or when the cache is
                            // read.
                            channel.setParent(channelObj.optString("parent"));
                            channel.setChannelTitle(channelObj.optString("title"));

                            JSONArray jsonArray;
                            if (channelObj.has("subtag")) {
                                // Only an array subtag is taken from the server; a plain-string
                                // subtag is ignored.
                                jsonArray = channelObj.optJSONArray("subtag");
                                if (jsonArray != null) {
                                    channel.setSubtag(jsonArray.toString());
                                }
                            }
                            if (channelObj.has("subTabId")) {
                                channel.setSubTabId(channelObj.optString("subTabId"));
                            }
                            if (channelObj.has("tplName")) {
                                channel.setTplName(channelObj.optString("tplName"));
                            }

                            if (channelObj.has("type")) {
                                channel.setType(channelObj.optString("type", ""));
                            }
                            if (channelObj.has("url")) {
                                channel.setUrl(channelObj.optString("url"));
                            }
                            if (channelObj.has("feature_type")) {
                                channel.setFeatureType(channelObj.optInt("feature_type"));
                            }
                            if (channelObj.has("img_feature")) {
                                channel.setImgFeature(channelObj.optString("img_feature"));
                            }
                            channel.setLogExt(channelObj.optString("logExt", ""));

                            channel.setChannelId(channelObj.optString("name"));
                            // Dropped after parsing, but i still advances, so the following
                            // entries keep their original indices as orders.
                            if (TextUtils.equals(channel.getChannelId(), "videohall")) {
                                continue;
                            }
                            channel.setIsSelected(1);
                            channel.setSelectedOrder(i);
                            if (!channel.isH5() || (channel.isH5() && !TextUtils.isEmpty(channel.getUrl()))) {
                                result.add(channel);
                            }
                        }
                    } else {
                        result = loadChannelsFromCache();
                    }
                    // Persists and broadcasts the parsed list even if filtering left it empty.
                    saveChannels(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Reports whether the server array matches the stored one entry by entry and in order. Only
     * title, name, type, feature_type, img_feature, url and parent are compared. A change only in
     * subtag, subTabId, tplName or logExt therefore counts as the same, and no save happens.
     */
    private boolean isSameChannels(JSONArray pops, JSONArray exists) {
        // With no stored array the lists are always treated as different.
        if (exists == null) {
            return false;
        }
        int popCount = pops.length();
        int existCount = exists.length();
        // Differing counts mean different lists. Example: 10 server entries against 9 stored ones
        // returns false without comparing fields.
        if (popCount - existCount != 0) {
            return false;
        }
        for (int i = 0; i < popCount; i++) {
            JSONObject popChannel = pops.optJSONObject(i);
            JSONObject existChannel = exists.optJSONObject(i);
            if (popChannel == null || existChannel == null) {
                return popChannel == null && existChannel == null;
            }

            // optString and optInt give "" and 0 for missing keys, so a key absent on one side and
            // empty or zero on the other compares as equal.
            if (!popChannel.optString("title").equals(existChannel.optString("title"))
                    || !popChannel.optString("name").equals(existChannel.optString("name"))
                    || !popChannel.optString("type").equals(existChannel.optString("type"))
                    || popChannel.optInt("feature_type") != existChannel.optInt("feature_type")
                    || !popChannel.optString("img_feature").equals(existChannel.optString("img_feature"))
                    || !popChannel.optString("url").equals(existChannel.optString("url"))
                    || !popChannel.optString("parent").equals(existChannel.optString("parent"))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls listeners synchronously on the caller's thread, in registration order, all with the
     * same list object.
     */
    private void notifyListeners(ArrayList<IndexChannelEntity> channels) {
        for (ChannelChangeListener listener : listenerList) {
            if (listener != null) {
                listener.onChannelsChanged(channels);
            }
        }
    }

    public interface ChannelChangeListener {
        void onChannelsChanged(ArrayList<IndexChannelEntity> channels);
    }

    /**
     * Rebuilds the in-memory list from preferences and notifies listeners. Unlike saveChannels, it
     * ignores young mode, applies no simple-mode filter and posts no EventBus event.
     */
    public void refreshChannels() {
        channels = loadChannelsFromCache();
        notifyListeners(channels);
    }

    /**
     * Builds the young-mode tabs from the profileTag string in the young-mode config, with the
     * same field parsing and url rule as the other loaders. No parent or "videohall" filtering is
     * done here.
     */
    public ArrayList<IndexChannelEntity> getYoungModeChannels() {
        ArrayList<IndexChannelEntity> channelList = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(YoungModeManager.getInstance().getConfig().profileTag);
            for (int i = 0; i < jsonArray.length(); i++) {
                IndexChannelEntity channel = new IndexChannelEntity();
                JSONObject channelObj = jsonArray.optJSONObject(i);
                channel.setChannelTitle(channelObj.optString("title"));
                if (channelObj.has("subtag")) {
                    JSONArray array = channelObj.optJSONArray("subtag");
                    if (array != null) {
                        channel.setSubtag(array.toString());
                    }
                }
                if (channelObj.has("subTabId")) {
                    channel.setSubTabId(channelObj.optString("subTabId"));
                }
                if (channelObj.has("tplName")) {
                    channel.setTplName(channelObj.optString("tplName"));
                }
                if (channelObj.has("type")) {
                    channel.setType(channelObj.optString("type", ""));
                }
                if (channelObj.has("url")) {
                    channel.setUrl(channelObj.optString("url"));
                }
                if (channelObj.has("feature_type")) {
                    channel.setFeatureType(channelObj.optInt("feature_type"));
                }
                if (channelObj.has("img_feature")) {
                    channel.setImgFeature(channelObj.optString("img_feature"));
                }
                channel.setLogExt(channelObj.optString("logExt", ""));
                channel.setChannelId(channelObj.optString("name"));
                channel.setIsSelected(1);
                channel.setSelectedOrder(i);
                if (!channel.isH5() || (channel.isH5() && !TextUtils.isEmpty(channel.getUrl()))) {
                    channelList.add(channel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channelList;
    }

    /**
     * Only records the value; no code in this class reads the flag itself.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
