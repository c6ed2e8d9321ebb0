/*
 * Collects live-room items parsed from feed JSON into per-key lists and hands them to the live SDK
 * as numbered pages. Callers fill a key's list with addItem or insertItem. flushToSdk or
 * loadNextPage then converts that list to LiveData entries and passes it to updateLiveSdkData, but
 * only when the SDK's request object is an HKLiveDataRequestImpl. The itemsByKey and pageByKey
 * maps are shared state: a key's page number is 0 on its first push and rises by one on each later
 * push, until clearKey drops both the list and the counter. A pending live time is stored when a
 * live closes and is handed out once through takePendingLiveTime.
 */
package com.baidu.haokan.newhaokan.logic.live;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.LiveFeedEntity;
import com.baidu.haokan.live.request.HKLiveDataRequestImpl;
import com.baidu.haokan.newhaokan.basic.bean.LiveRoomBean;
import com.baidu.livesdk.api.service.LiveDataRequest;
import com.baidu.livesdk.sdk.LiveSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LiveDataCache {

    /**
     * Parsed live rooms for each caller key; getItemsForKey creates entries on demand, so a key
     * present here may map to an empty list.
     */
    public HashMap<String, ArrayList<LiveRoomBean.LiveRoomItem>> itemsByKey;
    /**
     * Last page number pushed for each key; an absent key means the next push is page 0.
     */
    public HashMap<String, Integer> pageByKey;
    /**
     * Compared with the room id passed to takePendingLiveTime; changed only through
     * setCurrentIndex.
     */
    public int currentIndex;
    public long pendingLiveTime;
    public LiveRoomBean.LiveRoomItem reusableItem; // shared instance; parseRoomItem creates a new item per call
    /**
     * Page counter for pushPage in base mode; it starts at 0, so the first base push sends page 1,
     * unlike per-key pages, which start at 0.
     */
    public int globalPage;

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the single instance, on
     * the first getInstance call, with class initialization making it thread-safe.
     */
    private static class LiveDataCacheHolder {
        public static final LiveDataCache instance = new LiveDataCache();

        public static LiveDataCache getInstance() {
            return instance;
        }
    }

    private LiveDataCache() {
        itemsByKey = new HashMap<>();
        pageByKey = new HashMap<>();
        currentIndex = 0;
        reusableItem = new LiveRoomBean.LiveRoomItem();
    }

    public static LiveDataCache getInstance() {
        return LiveDataCacheHolder.getInstance();
    }

    /**
     * Returns the position of the first LiveFeedEntity whose room id string equals roomId, or -1
     * for a null or empty list, no match, or any exception during the search; for example, room 42
     * becomes "42" and matches a feed whose getRoomId returns "42".
     */
    public int indexOfRoom(List<FeedEntity> list, long roomId) {
        int index = -1;
        if (list != null && list.size() > 0) {
            try {
                index = indexOfRoomId(list, String.valueOf(roomId));
                if (index > -1) {
                    return index;
                }
            } catch (Exception e) {}
        }
        return index;
    }

    /**
     * An unknown key gets a new empty list here, and pushKeyPage then sends nothing and leaves its
     * page counter untouched.
     */
    public void flushToSdk(String key) {
        ArrayList<LiveRoomBean.LiveRoomItem> dataList = getItemsForKey(key);
        pushKeyPage(dataList, key);
    }

    /**
     * Removing both entries means a later push for this key starts again at page 0 with a fresh
     * list.
     */
    public void clearKey(String key) {
        if (itemsByKey.containsKey(key)) {
            itemsByKey.remove(key);
        }
        if (pageByKey.containsKey(key)) {
            pageByKey.remove(key);
        }
    }

    public void addItem(String key, JSONObject content) {
        if (content == null && TextUtils.isEmpty(key)) {
            return;
        }
        // Items that are not a live-entry template, or whose isLive is false, are dropped;
        // duplicates are detected with contains, so they depend on LiveRoomItem's equals.
        ArrayList<LiveRoomBean.LiveRoomItem> items = getItemsForKey(key);
        LiveRoomBean.LiveRoomItem item = parseRoomItem(content);
        if (item != null && item.isLive() && !items.contains(item)) {
            items.add(item);
        }
    }

    /**
     * Same as addItem but places the item at index; a negative index returns early, and an index
     * above the list size makes ArrayList.add throw IndexOutOfBoundsException.
     */
    public void insertItem(String key, int index, JSONObject content) {
        if (index < 0 || (content == null && TextUtils.isEmpty(key))) {
            return;
        }
        ArrayList<LiveRoomBean.LiveRoomItem> items = getItemsForKey(key);
        LiveRoomBean.LiveRoomItem item = parseRoomItem(content);
        if (item != null && item.isLive() && !items.contains(item)) {
            items.add(index, item);
        }
    }

    /**
     * Uses pushPage in per-key mode, so an empty key sends nothing; otherwise it shares the
     * per-key counter with flushToSdk.
     */
    public void loadNextPage(String key) {
        ArrayList<LiveRoomBean.LiveRoomItem> dataList = getItemsForKey(key);
        if (dataList != null) {
            pushPage(dataList, false, key);
        }
    }

    public void setPendingLiveTime(long time) {
        pendingLiveTime = time;
    }

    /**
     * Records the close time, then resets the SDK request object when it is an
     * HKLiveDataRequestImpl.
     */
    public void onLiveClose(long time) {
        setPendingLiveTime(time);
        LiveDataRequest request = LiveSDK.getInstance(Application.get()).getLiveDataRequest();
        if (request instanceof HKLiveDataRequestImpl) {
            ((HKLiveDataRequestImpl) request).reset();
        }
    }

    /**
     * Returns false whenever the SDK's request object is another implementation.
     */
    public boolean isFirstEnterLive2() {
        LiveDataRequest request = LiveSDK.getInstance(Application.get()).getLiveDataRequest();
        if (request instanceof HKLiveDataRequestImpl) {
            return ((HKLiveDataRequestImpl) request).isFirstEnterLive();
        }
        return false;
    }

    /**
     * Hands out the pending time once, and only when roomId equals currentIndex; for example, with
     * currentIndex 3 and pending 1500, takePendingLiveTime(3) returns 1500 and then 0, while
     * takePendingLiveTime(4) returns 0 and keeps 1500.
     */
    public long takePendingLiveTime(int roomId) {
        long pending = 0L;
        if (currentIndex == roomId) {
            pending = pendingLiveTime;
            pendingLiveTime = 0L;
        }
        return pending;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private int indexOfRoomId(List<FeedEntity> list, String roomId) {
        int index = -1;
        if (list == null || TextUtils.isEmpty(roomId)) {
            return index;
        }
        FeedEntity feed;
        for (int i = 0; i < list.size(); i++) {
            feed = list.get(i);
            if (feed != null && feed instanceof LiveFeedEntity && TextUtils.equals(((LiveFeedEntity) feed).getRoomId(), roomId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the stored list, or registers and returns a new empty one, so callers' additions
     * stay in itemsByKey.
     */
    private ArrayList<LiveRoomBean.LiveRoomItem> getItemsForKey(String key) {
        ArrayList<LiveRoomBean.LiveRoomItem> items;
        if (itemsByKey.containsKey(key)) {
            items = itemsByKey.get(key);
        } else {
            items = new ArrayList<>();
            itemsByKey.put(key, items);
        }
        return items;
    }

    /**
     * Copies each item's room id and JSON content into an SDK LiveData; an exception stops the
     * loop and returns the entries built so far.
     */
    private List<LiveDataRequest.LiveData> toLiveDatas(List<LiveRoomBean.LiveRoomItem> items) {
        if (items == null) {
            return new ArrayList<>();
        }
        List<LiveDataRequest.LiveData> datas = new ArrayList<>();
        try {
            for (LiveRoomBean.LiveRoomItem item : items) {
                datas.add(new LiveDataRequest.LiveData(item.getRoomId(), item.getContent()));
            }
        } catch (Exception e) {}
        return datas;
    }

    /**
     * Accepts only the two live-entry templates and requires a content object; the new item stores
     * the room id and the content serialized back to a string.
     */
    private LiveRoomBean.LiveRoomItem parseRoomItem(JSONObject data) {
        String tplName = data.optString("tplName");
        if (!TextUtils.equals(tplName, "live_enter") && !TextUtils.equals(tplName, "live_enter_double")) {
            return null;
        }
        JSONObject contextObject = data.optJSONObject("content");
        if (contextObject == null) {
            return null;
        }
        String roomId = contextObject.optString("room_id");
        LiveRoomBean.LiveRoomItem item = new LiveRoomBean.LiveRoomItem();
        item.setRoomId(roomId);
        item.setContent(contextObject.toString());
        return item;
    }

    /**
     * The page number is the stored one plus one, or 0 for a new key, and is saved before sending;
     * page size is the item count, and the whole list is sent, including items already pushed. For
     * example, a key whose stored page is 1 sends page 2.
     */
    private void pushKeyPage(List<LiveRoomBean.LiveRoomItem> dataList, String key) {
        if (dataList != null && dataList.size() > 0) {
            LiveDataRequest request = LiveSDK.getInstance(Application.get()).getLiveDataRequest();
            if (request instanceof HKLiveDataRequestImpl) {
                int page = 0;
                if (pageByKey.containsKey(key)) {
                    page = pageByKey.get(key) + 1;
                }
                pageByKey.put(key, page);
                LiveDataRequest.PageInfo pageInfo = new LiveDataRequest.PageInfo(0, 0);
                pageInfo.setPage(page);
                pageInfo.setPageSize(dataList.size());
                ((HKLiveDataRequestImpl) request).updateLiveSdkData(
                        new LiveDataRequest.PageData("0", toLiveDatas(dataList), pageInfo));
            }
        }
    }

    /**
     * base true advances the global counter and false the per-key counter; only per-key mode
     * requires a non-empty key.
     */
    private void pushPage(List<LiveRoomBean.LiveRoomItem> dataList, boolean base, String key) {
        if (dataList != null && dataList.size() > 0) {
            if (!base && TextUtils.isEmpty(key)) {
                return;
            }
            LiveDataRequest request = LiveSDK.getInstance(Application.get()).getLiveDataRequest();
            if (request instanceof HKLiveDataRequestImpl) {
                int page = 0;
                if (base) {
                    // Pre-increment: a globalPage of 0 yields page 1 and stores 1.
                    page = globalPage + 1;
                    globalPage = page;
                } else {
                    if (pageByKey.containsKey(key)) {
                        page = pageByKey.get(key) + 1;
                    }
                    pageByKey.put(key, page);
                }
                LiveDataRequest.PageInfo pageInfo = new LiveDataRequest.PageInfo(0, 0);
                pageInfo.setPage(page);
                pageInfo.setPageSize(dataList.size());
                ((HKLiveDataRequestImpl) request).updateLiveSdkData(
                        new LiveDataRequest.PageData("0", toLiveDatas(dataList), pageInfo));
            }
        }
    }
}
