/*
 * Keeps an in-memory list of feed entities for each long video tab tag, built from server
 * responses and mirrored to a disk cache. Responses arrive through handleResponse; for action 1900
 * with a PageState extra, the data_list array either rebuilds the tag's list or is appended to it,
 * and the cached list then replaces the response data before dispatch. Channel group entries
 * become a title plus rows of three or two videos, and tabOffsets carries the running video index
 * for each tag across appended pages. loadTabItems serves the cached list, or rebuilds it from
 * disk on a background task when it is empty.
 */
package com.baidu.haokan.newhaokan.logic.longvideo;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.longvideo.model.ChannelLongVideoEntity;
import com.baidu.haokan.app.feature.longvideo.model.LongVideoCategoryEntity;
import com.baidu.haokan.app.feature.longvideo.model.LongVideoCategoryEntity2;
import com.baidu.haokan.app.feature.longvideo.model.LongVideoTitleEntity;
import com.baidu.haokan.newhaokan.basic.bean.PageState;
import com.baidu.haokan.newhaokan.logic.BaseLogic;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.rm.utils.StorageUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LongVideoTabCache extends BaseLogic {

    /**
     * Static monitor guarding tabCache and both parsing passes; the zero-length array is used only
     * as a lock object.
     */
    public static final byte[] mLock = new byte[0];
    /**
     * Maps a page tag to its ordered feed entities. getTabItems hands out these lists themselves,
     * so callers see any later additions.
     */
    public static HashMap<String, ArrayList<FeedEntity>> tabCache = new HashMap<>();

    /**
     * Receives the cached list for a tag, either at once on the caller's thread or on the main
     * thread after a disk load.
     */
    public interface TabItemsCallback {
        void onTabItemsLoaded(ArrayList<FeedEntity> items);
    }

    private LongVideoTabCache() {

    }

    /**
     * Holder idiom: INSTANCE is built once, when the holder class is first initialized by the
     * first getInstance call.
     */
    private static class InstanceHolder {
        public static final LongVideoTabCache INSTANCE = new LongVideoTabCache();

        public static LongVideoTabCache getInstance() {
            return INSTANCE;
        }
    }

    public static LongVideoTabCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns without dispatching when the request or its data is null. Every other response is
     * dispatched, but only action 1900 first has its data replaced by the parsed list.
     */
    @Override
    public void handleResponse(RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }
        JSONObject response = (JSONObject) requestInfo.data;
        if (response == null) {
            return;
        }

        if (requestInfo.action == 1900) {
            handleLongVideoResponse(requestInfo, response);
        }
        DataDispatcher.getInstance().dispatch(requestInfo);
    }

    /**
     * Failures are forwarded unchanged so listeners still hear about the request.
     */
    @Override
    public void onRequestFailed(RequestInfo requestInfo) {
        DataDispatcher.getInstance().dispatch(requestInfo);
    }


    /**
     * Requests without a PageState extra pass through untouched. A missing or empty data_list sets
     * hasMore to false. When isLoading is false the tag's list is rebuilt; when true, items are
     * appended. An empty refresh returns inside parseTabItems before clearing, so the old items
     * stay.
     */
    private void handleLongVideoResponse(RequestInfo requestInfo, JSONObject response) {
        if (requestInfo.extra != null && requestInfo.extra instanceof PageState) {
            PageState pageState = (PageState) requestInfo.extra;

            JSONArray dataList = response.optJSONArray("data_list");
            if (dataList == null || dataList.length() == 0) {
                pageState.hasMore = false;
            } else {
                pageState.hasMore = true;
            }
            if (!pageState.isLoading) {
                parseTabItems(dataList, pageState);
            } else {
                appendTabItems(dataList, pageState);
            }
            // The response now carries the live cached list, which may be a newly created empty
            // one.
            requestInfo.data = getTabItems(pageState.mPageTag);
        }
    }

    /**
     * Running count of channel videos already indexed for each tag. It is seeded by
     * recordListCount after a refresh and grows only during appends for tags that already have an
     * entry.
     */
    public HashMap<String, Integer> tabOffsets = new HashMap<String, Integer>();

    /**
     * Rebuilds a tag's list: clears it, then converts each data_list entry. Channel groups expand
     * through parseLongVideoGroup. Other templates are created reflectively from the Style
     * mapping, and entries whose class is null or not a FeedEntity are skipped. Exceptions are
     * caught after the loop, so a failure partway leaves the items added so far.
     */
    private void parseTabItems(JSONArray dataList, PageState pageState) {
        synchronized (mLock) {
            if (pageState == null || dataList == null || dataList.length() <= 0) {
                return;
            }
            clearTabItems(pageState.mPageTag);
            int listLength = dataList.length();
            try {
                for (int i = 0; i < listLength; i++) {
                    JSONObject feedJson = dataList.getJSONObject(i);
                    String tplName = feedJson.optString("tplName");

                    if (tplName.equals(Style.LONG_VIDEO_CHANNEL.toTplName()) || tplName.equals(Style.LONG_VIDEO_CHANNEL_NEW.toTplName())) {
                        parseLongVideoGroup(feedJson, pageState, i, listLength, false);
                        // Only a channel group at the last position seeds the offset that later
                        // appends continue from.
                        if (i == listLength - 1) {
                            recordListCount(pageState.mPageTag, feedJson);
                        }
                    } else {
                        Class cl = Style.tplNameOf(tplName).getClassName();
                        if (cl == null) {
                            continue;
                        }
                        Object instance = cl.newInstance();
                        if (instance instanceof FeedEntity) {
                            FeedEntity entity = (FeedEntity) instance;
                            // Refreshed items store the array index minus one, whereas appended
                            // items store the index itself.
                            entity.mDataPosition = i - 1;
                            entity.mShowDislike = true;
                            // Entries carrying "content" are initialized with an empty tag and no
                            // tab; the others get the page tag and tab.
                            if (feedJson.has("content")) {
                                entity.initFromJson("", System.currentTimeMillis(), feedJson);
                            } else {
                                entity.initFromJson(pageState.mPageTag, pageState.mPageTab, System.currentTimeMillis(), feedJson);
                            }
                            ArrayList<FeedEntity> items = getTabItems(pageState.mPageTag);
                            items.add(entity);
                        }
                    }
                }

                // Only refreshes that ask for it rewrite disk. Disk loads set needRefresh to
                // false, so they never write back what they just read. The key matches the one
                // DiskLoadTask reads.
                if (pageState.needRefresh) {
                    String key = "long_video_tab_cache_" + pageState.mPageTag;
                    clearDiskCache(key);
                    saveToDisk(dataList, key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds a later page after the existing items. Unlike parseTabItems it needs a non-empty
     * pageKey, never clears, never records offsets and never saves to disk, so disk holds only the
     * refreshed page.
     */
    private void appendTabItems(JSONArray dataList, PageState pageState) {
        synchronized (mLock) {
            if (dataList == null || pageState == null || TextUtils.isEmpty(pageState.pageKey)) {
                return;
            }
            try {
                int listLength = dataList.length();
                for (int i = 0; i < listLength; i++) {
                    JSONObject feedJson = dataList.getJSONObject(i);

                    String tplName = feedJson.optString("tplName");

                    if (tplName.equals(Style.LONG_VIDEO_CHANNEL.toTplName()) || tplName.equals(Style.LONG_VIDEO_CHANNEL_NEW.toTplName())) {
                        parseLongVideoGroup(feedJson, pageState, i, listLength, true);
                    } else {
                        Class cl = Style.tplNameOf(tplName).getClassName();
                        if (cl == null) {
                            continue;
                        }
                        Object instance = cl.newInstance();
                        if (instance instanceof FeedEntity) {
                            FeedEntity entity = (FeedEntity) instance;
                            entity.mDataPosition = i;
                            entity.mShowDislike = true;
                            if (feedJson.has("content")) {
                                entity.initFromJson("", System.currentTimeMillis(), feedJson);
                            } else {
                                entity.initFromJson(pageState.mPageTag, pageState.mPageTab, System.currentTimeMillis(), feedJson);
                            }
                            ArrayList<FeedEntity> items = getTabItems(pageState.mPageTag);
                            items.add(entity);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies elements start through end-1 into a new list and returns null for an out-of-range or
     * empty range. Callers pass only non-empty ranges: seven videos in rows of three give [0,3),
     * [3,6) and then [6,7).
     */
    private List<ChannelLongVideoEntity> subList(List<ChannelLongVideoEntity> list, int start, int end) {
        List<ChannelLongVideoEntity> result = new ArrayList<>();
        int size = list.size();
        if (start < 0 || start >= end || end > size) {
            return null;
        }
        for (int i = start; i < end; i++) {
            result.add(list.get(i));
        }
        return result;
    }

    /**
     * Adds the group's title unless it is invalid, then parses each video and gives it a static
     * index of i plus offset. The offset is non-zero only when appending to a tag that has a
     * recorded count. For example, if a refresh ended with a six-video group, an appended group of
     * four is indexed 6 to 9 and the offset becomes 10.
     */
    private void parseLongVideoGroup(JSONObject longVideoGroupJson, PageState pageState, int position, int count, boolean isAppend) throws JSONException {
        if (longVideoGroupJson.has("list")) {
            JSONArray jsonArray = longVideoGroupJson.getJSONArray("list");
            if (jsonArray != null) {
                LongVideoTitleEntity titleEntity = LongVideoTitleEntity.parseTitle(longVideoGroupJson);
                titleEntity.mFte.tab = pageState.mPageTab;
                titleEntity.mFte.tag = pageState.mPageTag;

                if (!titleEntity.isInvalidFromJson()) {
                    getTabItems(pageState.mPageTag).add(titleEntity);
                }

                int offset = 0;

                if (isAppend && tabOffsets.containsKey(pageState.mPageTag)) {
                    offset = tabOffsets.get(pageState.mPageTag);
                }

                List<ChannelLongVideoEntity> longVideoList = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.getJSONObject(i) != null) {
                        ChannelLongVideoEntity entity = ChannelLongVideoEntity.parseJson(jsonArray.getJSONObject(i));

                        entity.tab = pageState.mPageTab;
                        entity.tag = pageState.mPageTag;
                        entity.tplName = longVideoGroupJson.optString("tag");
                        entity.initStaticData(position, i + offset);
                        longVideoList.add(entity);
                    }
                }

                int videoCount = longVideoList.size();
                // The offset is advanced by the videos actually parsed, skipping null entries, not
                // by the raw list length.
                if (isAppend && tabOffsets.containsKey(pageState.mPageTag)) {
                    tabOffsets.put(pageState.mPageTag, offset + videoCount);
                }

                String tplName = longVideoGroupJson.optString("tplName");
                // Splits the videos into rows of three. Seven videos give two full rows and one
                // row holding the last video.
                if (tplName.equals(Style.LONG_VIDEO_CHANNEL.toTplName())) {
                    int remainder = videoCount % 3;
                    int length = videoCount / 3;
                    for (int k = 0; k < length; k++) {
                        List<ChannelLongVideoEntity> newList = subList(longVideoList, k * 3, (k + 1) * 3);
                        LongVideoCategoryEntity entity = new LongVideoCategoryEntity();
                        entity.setList(newList);
                        // Dividers appear only on refreshes and never after the last data_list
                        // element. They go on the group's final row: the last full row when the
                        // count divides evenly, otherwise the remainder row.
                        if (!isAppend && position != count - 1) {
                            if (remainder == 0 && k == length - 1) {
                                entity.setShowDivider(true);
                            }
                        }
                        getTabItems(pageState.mPageTag).add(entity);
                    }
                    // 判断最后是否还有
                    if (remainder > 0) {
                        List<ChannelLongVideoEntity> newList = subList(longVideoList, videoCount - remainder, videoCount);
                        LongVideoCategoryEntity entity = new LongVideoCategoryEntity();
                        entity.setList(newList);
                        if (!isAppend && position != count - 1) {
                            entity.setShowDivider(true);
                        }
                        getTabItems(pageState.mPageTag).add(entity);
                    }
                } else if (tplName.equals(Style.LONG_VIDEO_CHANNEL_NEW.toTplName())) {
                    int remainder = videoCount % 2;
                    int length = videoCount / 2;
                    for (int k = 0; k < length; k++) {
                        List<ChannelLongVideoEntity> newList = subList(longVideoList, k * 2, (k + 1) * 2);
                        LongVideoCategoryEntity2 entity = new LongVideoCategoryEntity2();
                        entity.setList(newList);
                        if (!isAppend && position != count - 1) {
                            if (remainder == 0 && k == length - 1) {
                                entity.setExpanded(true);
                            }
                        }
                        getTabItems(pageState.mPageTag).add(entity);
                    }
                    if (remainder > 0) {
                        List<ChannelLongVideoEntity> newList = subList(longVideoList, videoCount - remainder, videoCount);
                        LongVideoCategoryEntity2 entity = new LongVideoCategoryEntity2();
                        entity.setList(newList);
                        if (!isAppend && position != count - 1) {
                            entity.setExpanded(true);
                        }
                        getTabItems(pageState.mPageTag).add(entity);
                    }
                }
            }
        }
    }

    /**
     * Replaces any stored offset with the raw length of the group's "list" array. A null group, or
     * one with no list, records 0.
     */
    private void recordListCount(String tag, JSONObject channelLongVideoJson) {
        if (tabOffsets.containsKey(tag)) {
            tabOffsets.remove(tag);
        }
        int count = 0;
        if (channelLongVideoJson != null && channelLongVideoJson.has("list")) {
            JSONArray jsonArray = channelLongVideoJson.optJSONArray("list");
            if (jsonArray != null) {
                count = jsonArray.length();
            }
        }
        tabOffsets.put(tag, count);
    }

    /**
     * Never returns null. An unknown tag gets a new empty list registered under it, so merely
     * reading a tag adds an entry. The map is recreated if it was nulled.
     */
    public ArrayList<FeedEntity> getTabItems(String pageTag) {
        synchronized (mLock) {
            if (tabCache == null) {
                tabCache = new HashMap<String, ArrayList<FeedEntity>>();
            }

            ArrayList<FeedEntity> array;
            if (tabCache.containsKey(pageTag)) {
                array = tabCache.get(pageTag);
            } else {
                array = new ArrayList<FeedEntity>();
                tabCache.put(pageTag, array);
            }
            return array;
        }
    }

    /**
     * Drops the tag's list. References handed out earlier keep the old contents and won't see
     * items added afterwards.
     */
    public void clearTabItems(String pageTag) {
        synchronized (mLock) {
            if (tabCache.containsKey(pageTag)) {
                tabCache.remove(pageTag);
            }
        }
    }

    /**
     * A non-empty in-memory list is delivered synchronously. Otherwise the disk load runs, and
     * pageTab matters only on that path. A null callback makes this a no-op.
     */
    public void loadTabItems(String pageTab, String pageTag, TabItemsCallback callback) {
        if (callback == null) {
            return;
        }
        ArrayList<FeedEntity> itemsCache = getTabItems(pageTag);
        if (itemsCache != null && itemsCache.size() > 0) {
            callback.onTabItemsLoaded(itemsCache);
        } else {
            loadFromDisk(pageTab, pageTag, callback);
        }
    }

    private void loadFromDisk(String pageTab, String pageTag, TabItemsCallback callback) {
        // The thread-pool executor lets loads for different tags run in parallel instead of
        // queuing on AsyncTask's serial default.
        new DiskLoadTask(pageTab, pageTag, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Non-static inner class so it can call the singleton's parseTabItems and getTabItems.
     */
    private class DiskLoadTask extends AsyncTask<Object, Object, Void> {
        public String pageTab;
        public String pageTag;
        public TabItemsCallback callback;

        private DiskLoadTask(String pageTab, String pageTag, TabItemsCallback callback) {
            super();
            this.pageTab = pageTab;
            this.pageTag = pageTag;
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Object... params) {
            try {
                String key = "long_video_tab_cache_" + pageTag;
                String jsonArrayString = StorageUtils2.getStringFromCachePath(key);
                if (!TextUtils.isEmpty(jsonArrayString)) {
                    JSONArray jsonArray = new JSONArray(jsonArrayString);
                    PageState pageState = new PageState();
                    pageState.mPageTab = pageTab;
                    pageState.mPageTag = pageTag;
                    pageState.needRefresh = false;
                    parseTabItems(jsonArray, pageState);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            if (callback != null) {
                callback.onTabItemsLoaded(getTabItems(pageTag));
            }
        }

    }

    /**
     * Deletes the file named by the key inside the cache directory. When no cache path is
     * available it does nothing.
     */
    public void clearDiskCache(String key) {
        String path = StorageUtils2.getCachePath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        path = path + File.separator + key;
        File file = new File(path);
        StorageUtils2.delete(file);
    }

    /**
     * Stores data.toString(); for a JSONArray this is JSON text that DiskLoadTask parses back with
     * new JSONArray.
     */
    private void saveToDisk(Object data, String key) {
        StorageUtils2.saveString2CachePath(data.toString(), key);
    }
}
