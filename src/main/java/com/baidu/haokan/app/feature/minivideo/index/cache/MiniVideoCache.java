/*
 * Keeps a static per-channel list of mini video entities, filled either from network responses or
 * from a JSON file in the storage cache path, and tells listeners when it changes. refresh and
 * requestData call the inherited request with code 1002 or 1001. buildParams packs the query into
 * one "feed" value. onRequestSuccess hands the result to handleResponse, which parses it, inserts
 * ads, then appends to or replaces the channel's list and saves the raw JSON. It then notifies
 * data listeners and the channel's LoadCallback. The isLoading and refreshing flags are set when a
 * request starts and cleared on success or error; per-channel request counters in Preference are
 * reset when the day changes.
 */
package com.baidu.haokan.app.feature.minivideo.index.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.haokan.ad.feed.AdFeedHelper;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.index.ChannelCounter;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.land.IndexListener;
import com.baidu.haokan.app.feature.land.LandEventHub;
import com.baidu.haokan.app.feature.land.PagedSource;
import com.baidu.haokan.app.feature.land.VideoEventHub;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.minivideo.index.entity.RefreshState;
import com.baidu.haokan.app.feature.minivideo.index.entity.Style;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.PersonalHelper;
import com.baidu.rm.utils.StorageUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniVideoCache extends MiniVideoLoader implements PagedSource {
    /**
     * Created lazily by getInstance; every caller shares this one object and the static listCache.
     */
    public static MiniVideoCache instance;
    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    public static final byte[] lock;
    /**
     * Channel name to entity list; appendEntities adds to the stored list in place rather than
     * copying it.
     */
    public static HashMap<String, ArrayList<MiniVideoEntity>> listCache;
    /**
     * Number of leading entries trimCachedEntities drops; with 0, every entry is kept.
     */
    public static int skipCount = 0;
    /**
     * When true, a 1002 refresh appends like a pull-up and does not rewrite the cache file.
     */
    public static boolean appendMode;
    public boolean isForeground;
    public Map<String, IndexListener> pageHandlers = new HashMap<String, IndexListener>();
    public ArrayList<DataChangeListener> mListeners = new ArrayList<DataChangeListener>();
    public File cacheFile;
    /**
     * One callback per channel; adding another for the same channel replaces the earlier one.
     */
    public Map<String, LoadCallback> loadCallbacks = new HashMap<String, LoadCallback>();
    /**
     * Its vid is sent once with the next feed request and then cleared; the object itself is also
     * set as shareInfo on a leading PUBLISH entity.
     */
    public MiniVideoEntity.ShareInfo pendingVideo;
    /**
     * Channel to subTab; its size also decides whether saveCacheEntry overwrites the file or
     * merges into it.
     */
    public Map<String, String> extraParams = new HashMap<String, String>();
    /**
     * Sent inside param_ext and reset at the start of every handled response, so it goes out with
     * one request only.
     */
    public static String entranceVid = "";
    public boolean refreshing = false;
    /**
     * A "yyyy-MM-dd" string compared with today's date by isSameDayAsLastRequest.
     */
    public String lastRequestDate = Preference.getDLastRequsetTime();
    /**
     * appendExtraParams uses this map when channelTab is "index" and downParams otherwise.
     */
    public Map<String, String> upParams = new HashMap<String, String>();
    public Map<String, String> downParams = new HashMap<String, String>();
    /**
     * Set true by each request and false by loadMore; handleResponse only bumps the request
     * counters while it is true.
     */
    public boolean hasMore = true;

    static {
        lock = new byte[0];
        listCache = new HashMap<>();
    }

    private MiniVideoCache(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Only the file's name is passed to the StorageUtils2 cache-path calls, so its directory
        // part is not used here.
        cacheFile = new File(Environment.getExternalStoragePublicDirectory(StorageUtils2
                .framworkCacheDBPath), "mini_video_cache.txt");
    }

    public static MiniVideoCache getInstance(Context context) {

        if (instance == null) {
            synchronized (lock) {
                // Second check under the lock, so two threads racing past the first check cannot
                // both construct an instance.
                if (instance == null) {
                    // Holds the application context so the singleton does not keep an Activity
                    // alive.
                    Context appctx = context.getApplicationContext();
                    instance = new MiniVideoCache(appctx);
                }
            }
        }
        return instance;
    }

    public ArrayList<? extends BaseEntity> getCurrentEntities() {

        return getEntitiesByChannel(sChannel);
    }

    public ArrayList<? extends BaseEntity> getEntitiesByChannel(String channel) {

        // Returns null when the channel has no list; getCurrentSize turns that into 0.
        return listCache == null ? null : listCache.get(channel);
    }

    @Override
    public List getItems() {
        return getCurrentEntities();
    }

    public int getCurrentSize() {
        ArrayList<? extends BaseEntity> currentEntities = getCurrentEntities();
        if (currentEntities != null) {
            return currentEntities.size();
        }
        return 0;
    }

    @Override
    public void loadMore() {

        // Pull-up request with null params, so upParams becomes null and no extra pairs are
        // appended.
        requestData(sChannel, "detail", null, null);
        hasMore = false;
    }

    public void requestData(String channel, String tab, Map<String, String> params, String entranceTab) {

        // Ignored entirely while a request is outstanding; the flag is cleared by handleResponse
        // or onRequestError.
        if (!isLoading) {
            isLoading = true;
            upParams = params;
            request(1001, RefreshState.PULL_UP, channel, tab, entranceTab);
            hasMore = true;
        }
    }

    @Override
    public void addDataChangeListener(DataChangeListener listener) {

        if (listener == null) {
            return;
        }

        // Duplicates are allowed: a listener added twice is notified twice, and removing it once
        // takes out only one entry.
        mListeners.add(listener);

    }

    @Override
    public void removeDataChangeListener(DataChangeListener listener) {

        if (listener == null) {
            return;
        }

        mListeners.remove(listener);
    }

    public void addLoadCallback(String channel, LoadCallback callback) {

        if (callback != null && loadCallbacks != null) {
            loadCallbacks.put(channel, callback);
        }

    }

    public void removeLoadCallback(String channel) {
        if (loadCallbacks != null) {
            loadCallbacks.remove(channel);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 根据refreshState实现不同方式的刷新
     */
    public void refresh(String channel, RefreshState refreshState, CustomFlowEntity statFlow, String channelTab, Map<String, String> params, String entranceTab) {
        // Unlike requestData this is not gated by isLoading, so a refresh can overlap a pending
        // load.
        refreshing = true;
        upParams = params;
        this.statFlow = statFlow;
        // Code 1002 replaces the channel's list unless appendMode is set.
        request(1002, refreshState, channel, channelTab, entranceTab);
        hasMore = true;
    }

    public void clear(String channel) {
        if (listCache != null && !listCache.isEmpty()) {
            listCache.remove(channel);
        }
    }

    public interface LoadCallback {
        void onError(int request, String messsage, int statusCode, String errorMessage, String
                errorChannel);

        void onSuccess(int request, String channel);
    }

    @Override
    public void buildParams(int requestCode, HashMap<String, String> paramMap, RefreshState refreshState, String channel, String channelTab) {
        StringBuilder stringBuilder = new StringBuilder();

        // Any other request code leaves paramMap untouched.
        if (requestCode == 1001 || requestCode == 1002) {
            // A channel without an extraParams entry sends an empty subTab.
            String subTab = extraParams != null && extraParams.get(channel) != null
                    ? extraParams.get(channel) : "";

            JSONObject paramExt = new JSONObject();
            try {
                paramExt.put("tabfrom", channelTab);
                paramExt.put("entrance_vid", entranceVid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //组装路径
            stringBuilder.append("subTab=" + subTab + "&")
                    .append("location=").append("&")
                    .append("refresh_state=").append(refreshState == null ? RefreshState.INVALID
                            : refreshState.toIntValue())
                    .append(getRefreshTypeParam(requestCode, subTab))
                    .append("&param_ext=").append(paramExt.toString())
                    .append("&gr_param=").append(IndexItemCache.getInstance().drainAsJson
                    ("haokan_minibar", "haokan_feed", refreshState == RefreshState.PULL_UP));

            // The feed text so far reads
            // "subTab=X&location=&refresh_state=N&refreshtype=R&refreshcount=C&param_ext={...}&gr_param=...",
            // and PersonalHelper may add to the same builder.
            PersonalHelper.closePersonalIfNeed(stringBuilder, PersonalHelper.TYPE_MINI);

            if (pendingVideo != null && !TextUtils.isEmpty(pendingVideo.vid)) {
                stringBuilder.append("&").append("vid=").append(pendingVideo.vid);
                // Only the vid is cleared, so pendingVideo stays set for handleResponse to attach
                // as shareInfo.
                pendingVideo.vid = null;
            }

            // Passes true only when channelTab is "index", which selects upParams.
            appendExtraParams(stringBuilder, ("index".equals(channelTab)));
            // The whole query goes in as a single "feed" value.
            paramMap.put("feed", stringBuilder.toString());
        }
    }

    /**
     * The second argument receives the subTab at its call site. Each call increments a stored
     * counter. Example: request 1001 with an empty subTab counts under "min_video_refresh", and if
     * that returns 3 the result is "&refreshtype=4&refreshcount=3"; any other code gives
     * refreshtype 0.
     */
    public static String getRefreshTypeParam(int request, String channel) {
        String refreshtype = "&refreshtype=";
        if (request == 1001) {
            refreshtype += "4";
        } else {
            refreshtype += "0";
        }

        //拼接refreshcount
        String refreshcount = "&refreshcount=";
        int tabCount = ChannelCounter.incrementCount("min_video", TextUtils.isEmpty(channel) ?
                "min_video_refresh" : channel);

        return refreshtype + refreshcount + tabCount;
    }

    @Override
    public void onRequestSuccess(int requestCode, JSONObject result, String url, String
            requestChannel) {
        // Responses for other request codes are dropped without clearing the loading flags.
        if (requestCode == 1001 || requestCode == 1002) {
            handleResponse(requestCode, result, requestChannel, url);
        }
    }

    @Override
    public void onRequestError(int requestCode, String message, int statusCode, String error,
                               String errorChannel) {
        // Only the callback registered for errorChannel is told; the loop amounts to a lookup by
        // that key.
        for (String key : loadCallbacks.keySet()) {
            if (!TextUtils.isEmpty(key) && key.equals(errorChannel)) {
                LoadCallback loadCallback = loadCallbacks.get(errorChannel);
                loadCallback.onError(requestCode, message, statusCode, error, errorChannel);
            }
        }

        // Clearing both flags lets requestData send again after a failure.
        isLoading = false;
        refreshing = false;
    }

    private void appendExtraParams(StringBuilder sb, boolean isPullUp) {
        Map<String, String> params;

        params = isPullUp ? upParams : downParams;

        if (sb != null && params != null && !params.isEmpty()) {
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                if (!TextUtils.isEmpty(entry.getKey())) {
                    // The builder is never empty when called from buildParams, so every pair is
                    // prefixed with "&"; keys that are null or empty are skipped.
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(entry.getKey()).append("=").append(entry.getValue());
                }
            }

        }
    }


    private void notifyData() {
        // The listeners are copied once, so listeners added during notification are not called in
        // this pass.
        ArrayList<DataChangeListener> snapshot = new ArrayList<>(mListeners);
        int size = snapshot.size();
        for (int index = 0; index < size; ++index) {
            DataChangeListener listener = snapshot.get(index);
            // Null entries in the snapshot are skipped.
            if (listener != null) {
                listener.onDataChanged();
            }
        }
    }

    private void notifyLoadSuccess(int requestCode, String channel) {

        for (String key : loadCallbacks.keySet()) {
            if (!TextUtils.isEmpty(key) && key.equals(channel)) {
                LoadCallback loadCallback = loadCallbacks.get(channel);
                if (loadCallback != null) {
                    loadCallback.onSuccess(requestCode, key);
                }
            }
        }
    }

    private void removeCachedEntities(String entitiesChannel) {
        if (listCache != null && listCache.containsKey(entitiesChannel)) {
            listCache.remove(entitiesChannel);
        }
    }

    /**
     * The last argument receives the request url from onRequestSuccess and is forwarded to
     * onRequestError as its error text.
     */
    private void handleResponse(int requestCode, JSONObject result, String entitiesChannel,
                                String channel) {
        entranceVid = "";

        // A response without a channel or body returns before parsing; isLoading and refreshing
        // are left as they were.
        if (TextUtils.isEmpty(entitiesChannel) || result == null) {
            return;
        }

        // On the first response of a new day, both counters for this channel are reset before the
        // increment below, so counts are kept per day.
        boolean sameDay = isSameDayAsLastRequest();
        if (!sameDay) {
            Preference.setPullUpRequestTimes(entitiesChannel, 0);
            Preference.setPullDonwRequestTimes(entitiesChannel, 0);
        }

        try {
            ArrayList<MiniVideoEntity> list = MiniVideoEntity.parseList(result, entitiesChannel);
            // An empty page clears the flags but notifies no listener or callback.
            if (list == null || list.isEmpty()) {
                isLoading = false;
                refreshing = false;
                return;
            }

            // Only the first entity is checked; loadFromFile later drops a leading PUBLISH item
            // when restoring.
            MiniVideoEntity videoEntity = list.get(0);
            if (videoEntity != null && videoEntity.getStyle() == Style.PUBLISH) {
                videoEntity.shareInfo = pendingVideo;
            }
            // Ads go into the list before it reaches the cache, so listeners see them as ordinary
            // entries.
            AdFeedHelper.insertMiniVideoAds(result, entitiesChannel, list);

            if (requestCode == 1001) {
                KPILog.sendMiniVideoRefreshLog(list.size(), entitiesChannel, "up");
                appendEntities(list, entitiesChannel);
            } else if (requestCode == 1002) {
                KPILog.sendMiniVideoRefreshLog(list.size(), entitiesChannel, "down");
                if (appendMode) {
                    appendEntities(list, entitiesChannel);
                } else {
                    removeCachedEntities(entitiesChannel);
                    listCache.put(entitiesChannel, list);
                    // Stores the raw response rather than the parsed list; loadFromFile parses it
                    // again.
                    saveCacheEntry(entitiesChannel, result);
                }
            }

            if (statFlow != null) {
                statFlow.addPartKeyValue("resolved", statFlow.getTimeRange());
            }

            // Listeners run before load callbacks, and the flags are cleared only after both, so a
            // callback that calls requestData synchronously is ignored because isLoading is still
            // true.
            notifyData();
            notifyLoadSuccess(requestCode, entitiesChannel);
            isLoading = false;
            refreshing = false;

            // A 1001 result increments the pull-up counter and a 1002 result increments the
            // pull-down counter.
            if (requestCode != 1000 && hasMore) {
                incrementRequestTimes(requestCode == 1001, entitiesChannel);
            }

        } catch (JSONException e) {
            onRequestError(requestCode, e.toString(), 1, channel, entitiesChannel);
        } catch (Exception e) {
            onRequestError(requestCode, e.toString(), 0, channel, entitiesChannel);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list without its first skipCount entries. Example: 10 entries with skipCount 3
     * leaves entries 3 to 9, seven items. If skipCount is at least the size, keepList is empty and
     * the cache is left as it was, but listeners are still notified.
     */
    public void trimCachedEntities(String entitiesChnnel) {
        if (listCache != null) {
            ArrayList<MiniVideoEntity> list = listCache.get(entitiesChnnel);
            if (list != null) {
                int size = list.size();
                ArrayList<MiniVideoEntity> keepList = new ArrayList<MiniVideoEntity>();
                for (int index = 0; index < size; ++index) {
                    if (index >= skipCount) {
                        keepList.add(list.get(index));
                    }
                }

                if (!keepList.isEmpty()) {
                    // The key is removed first, so appendEntities stores keepList as the new list
                    // instead of adding to the old one.
                    removeCachedEntities(entitiesChnnel);
                    appendEntities(keepList, entitiesChnnel);
                }

                notifyData();
            }

        }
    }

    /**
     * Nothing is written while extraParams is empty. With exactly one entry, the file is rewritten
     * to hold only this channel. Otherwise the file keeps saved channels that are extraParams keys
     * and replaces this one. Example: extraParams {a,b,c}, file {a,b,d}, saving b gives {a, new
     * b}; d is dropped because it is not a key.
     */
    public void saveCacheEntry(String channel, JSONObject result) {

        if (extraParams == null || (extraParams != null && extraParams.isEmpty())) {
            return;
        }

        try {
            if (extraParams != null && extraParams.size() == 1) {
                StorageUtils2.removeFile(mContext, cacheFile.getName());
                StorageUtils2.saveString2CachePath(new JSONObject().put(channel, result)
                        .toString(), cacheFile.getName());
                return;
            }
            String fileText = StorageUtils2.getStringFromCachePath(cacheFile.getName());
            JSONObject jsonObject = new JSONObject();
            if (result == null) {
                return;
            }

            if (!TextUtils.isEmpty(fileText)) {
                JSONObject savedObject = new JSONObject(fileText);
                if (extraParams != null) {
                    for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                        if (entry == null) {
                            continue;
                        }

                        String eKey = entry.getKey();
                        if (savedObject.has(eKey)) {
                            boolean shouldKeep = !channel.equals(eKey);
                            if (shouldKeep) {
                                // The cast holds for entries written here, because each saved
                                // value comes from a JSONObject response.
                                JSONObject eJson = (JSONObject) savedObject.get(eKey);
                                jsonObject.put(eKey, eJson);
                            }
                        }
                    }
                }
            }

            jsonObject.put(channel, result);
            StorageUtils2.saveString2CachePath(jsonObject.toString(), cacheFile.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The old in-memory list is removed as soon as the file has this channel, so an empty parse
     * leaves the channel with no list. Callbacks get code 1000 whenever the file text is non-empty
     * and valid, even if the channel is absent; data listeners are not notified.
     */
    public void loadFromFile(String channel) {
        String fileText = StorageUtils2.getStringFromCachePath(cacheFile.getName());
        if (!TextUtils.isEmpty(fileText)) {
            try {
                JSONObject jsonObject = new JSONObject(fileText);
                if (jsonObject.has(channel)) {
                    JSONObject tabJson = (JSONObject) jsonObject.get(channel);

                    removeCachedEntities(channel);
                    ArrayList<MiniVideoEntity> list = MiniVideoEntity.parseList(tabJson, channel);
                    if (list != null && list.size() > 0) {

                        final int publishItemIndex = 0;

                        if (list != null && list.size() > 0 && list.get(publishItemIndex)
                                .getStyle() == Style.PUBLISH) {
                            // A leading PUBLISH item is dropped so it is not restored from the
                            // file.
                            list.remove(publishItemIndex);
                        }

                        for (int i = 0; i < list.size(); i++) {
                            MiniVideoEntity entity = list.get(i);
                            // Every restored entity is marked logShowed.
                            entity.logShowed = true;
                        }

                        listCache.put(channel, list);
                        KPILog.sendMiniVideoRefreshLog(list.size(), channel, "load");
                    }
                }

                notifyLoadSuccess(1000, channel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setChannel(String channel) {

        // An empty channel is ignored and the current sChannel is kept.
        if (!TextUtils.isEmpty(channel)) {
            sChannel = channel;
        }
    }

    /**
     * An existing list grows in place. Otherwise the list passed in is itself stored, so later
     * changes the caller makes to it show up in the cache. The return value is not used by callers
     * here.
     */
    private ArrayList<MiniVideoEntity> appendEntities(ArrayList<MiniVideoEntity> entities, String
            appendChannel) {

        if (listCache.containsKey(appendChannel)) {
            ArrayList<MiniVideoEntity> select = listCache.get(appendChannel);
            select.addAll(entities);
        } else {
            listCache.put(appendChannel, entities);
        }

        return listCache.get(appendChannel);

    }

    /**
     * Updates every entry whose id matches and returns the last matching index. No match returns
     * 0, the same as a match at index 0.
     */
    public int updateLikeCount(VideoEventHub.VidFlagEvent vidFlagEvent, String appendChannel) {
        String vid = vidFlagEvent.mVid;
        int pos = 0;
        if (listCache == null || listCache.isEmpty()) {
            return pos;
        }

        ArrayList<MiniVideoEntity> entities = listCache.get(appendChannel);
        if (entities == null || entities.isEmpty()) {
            return pos;
        }

        for (int index = 0, size = entities.size(); index < size; ++index) {
            MiniVideoEntity entity = entities.get(index);
            if (entity != null) {
                if (vid.equals(entity.id)) {
                    entity.likeEntity.text = CoverImageLoader.formatCount(vidFlagEvent.mCount);
                    entity.likeEntity.count = vidFlagEvent.mCount;
                    pos = index;
                }
            }
        }

        return pos;
    }

    /**
     * Same lookup as updateLikeCount, applied to the play count: every matching entry is updated
     * and the last matching index is returned, or 0.
     */
    public int updatePlayCount(LandEventHub.VidCountEvent vidCountEvent, String appendChannel) {
        String vid = vidCountEvent.mVid;
        int pos = 0;
        if (listCache == null || listCache.isEmpty()) {
            return pos;
        }

        ArrayList<MiniVideoEntity> entities = listCache.get(appendChannel);
        if (entities == null || entities.isEmpty()) {
            return pos;
        }

        for (int index = 0, size = entities.size(); index < size; ++index) {
            MiniVideoEntity entity = entities.get(index);
            if (entity != null) {
                if (vid.equals(entity.id)) {
                    entity.playcntEntity.text = CoverImageLoader.formatCount(vidCountEvent.mCount);
                    entity.playcntEntity.count = vidCountEvent.mCount;

                    pos = index;
                }
            }
        }

        return pos;
    }


    public void putExtraParam(String channel, String subTab) {
        if (extraParams != null) {
            extraParams.put(channel, subTab);
        }
    }

    public void clearExtraParams() {
        if (extraParams != null) {
            extraParams.clear();
        }
    }

    public void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    public boolean isAppForeground() {
        return isForeground;
    }

    private void incrementRequestTimes(boolean isPullUp, String entitiesChannel) {
        if (isPullUp) {
            int times = Preference.getPullUpRequestTimes(entitiesChannel);
            // Counters are kept in Preference per channel, so they persist across launches until
            // the daily reset.
            Preference.setPullUpRequestTimes(entitiesChannel, (times + 1));
        } else {
            int times = Preference.getPullDonwRequestTimes(entitiesChannel);
            Preference.setPullDonwRequestTimes(entitiesChannel, (times + 1));
        }

    }

    /**
     * Formats today's date in the device's default time zone. On a new day it stores that date and
     * updates the field, so only the first call each day returns false.
     */
    private boolean isSameDayAsLastRequest() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = dateFormat.format(date);
        final boolean sameDay = currentDate.equals(lastRequestDate);
        if (sameDay) {
            return true;
        } else {
            Preference.setLastRequsetTime(currentDate);
            lastRequestDate = currentDate;
            return false;
        }
    }

    public void addPageHandler(String channelTabs, IndexListener indexListener) {
        if (pageHandlers != null) {
            pageHandlers.put(channelTabs, indexListener);
        }
    }

    public void notifyPageHandlers(int pos, String curTab) {
        // An empty tab falls back to sChannel; only the handler registered under exactly that key
        // receives pos.
        if (TextUtils.isEmpty(curTab)) {
            curTab = sChannel;
        }

        for (String key : pageHandlers.keySet()) {
            if (!TextUtils.isEmpty(key) && key.equals(curTab)) {
                IndexListener indexListener = pageHandlers.get(curTab);
                if (indexListener != null) {
                    indexListener.onIndexSelected(pos);
                }
            }
        }

    }

    /**
     * Always returns true, whatever the hasMore field holds.
     */
    @Override
    public boolean hasMore() {
        return true;
    }

}
