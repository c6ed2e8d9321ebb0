/*
 * Turns dynamic-feed responses into FeedEntity lists and keeps a static per-app cache of those
 * lists, plus two helpers for image items and image sizes. A response for action 1700 goes from
 * handleResponse through parseResponse and buildResult, which picks fillItems to replace the
 * cached feeds or appendItems to add to them; the request is then handed to DataDispatcher. Both
 * list builders hold mLock while they parse and call updateCache, so the shared map is changed
 * under that lock there, while getCachedItems and updateCache take no lock themselves. Failed
 * requests skip parsing and are dispatched unchanged.
 */
package com.baidu.haokan.newhaokan.logic.dynamic;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.basic.bean.DynamicImgEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicOriginalImgEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicThumbImgEntity;
import com.baidu.haokan.newhaokan.basic.bean.HotListResult;
import com.baidu.haokan.newhaokan.basic.bean.PageInfo;
import com.baidu.haokan.newhaokan.logic.BaseLogic;
import com.baidu.haokan.newhaokan.logic.request.EntityFactory;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicLogic extends BaseLogic {

    /**
     * Zero-length array used only as a monitor; fillItems, appendItems and removeCache synchronize
     * on it.
     */
    public static final byte[] mLock = new byte[0];
    // Parsed feeds kept per app id
    public static HashMap<String, ArrayList<FeedEntity>> cache = new HashMap<>();

    /**
     * The holder class is loaded, and the instance built, on the first call, with thread safety
     * coming from the JVM's class initialization.
     */
    public static DynamicLogic getInstance() {
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        public static final DynamicLogic INSTANCE = new DynamicLogic();

        public static DynamicLogic getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public void handleResponse(RequestInfo info) {
        // A null request or null payload returns without dispatching, so listeners get nothing for
        // it; the payload is cast to JSONObject, and any other type makes the cast throw.
        if (info == null) {
            return;
        }
        JSONObject json = (JSONObject) info.data;
        if (json == null) {
            return;
        }
        // Only action 1700 is parsed; every other action is dispatched with its raw JSON left in
        // info.data.
        switch (info.action) {
            case 1700:
                parseResponse(json, info);
                break;
            default:
                break;
        }
        // Dispatch comes after parsing, so for action 1700 listeners see a HotListResult in
        // info.data when parsing completed, or the original JSONObject when it did not.
        DataDispatcher.getInstance().dispatch(info);
    }

    @Override
    public void onRequestFailed(RequestInfo info) {
        DataDispatcher.getInstance().dispatch(info);
    }

    /**
     * Any exception, including one raised when buildResult returns null, is printed and swallowed,
     * and info.data then stays the JSON object.
     */
    private void parseResponse(JSONObject json, RequestInfo info) {
        try {
            HotListResult result = buildResult(info, json.optJSONArray("results"));
            // errorCode carries the response's has_more value, and errorMsg is copied from the
            // request's own error string.
            result.errorCode = json.optInt("has_more");
            result.ctime = json.optString("ctime");
            result.errorMsg = info.errorStr;
            info.data = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HotListResult buildResult(RequestInfo info, JSONArray jArr) {
        // Returns null when info.extra is not a PageInfo, which includes a null extra.
        if (info.extra == null || !(info.extra instanceof PageInfo)) {
            return null;
        }
        PageInfo page = (PageInfo) info.extra;
        if (page == null) {
            return null;
        }
        HotListResult result = new HotListResult();
        // needRefresh false builds the list from this response alone and resets the cache; true
        // puts cached feeds first, then the new ones, and extends the cache.
        if (!page.needRefresh) {
            fillItems(jArr, page, result);
        } else {
            appendItems(jArr, page, result);
        }

        return result;
    }

    // Replaces the cached feeds with the parsed ones; iterates backwards and inserts at the front to keep order
    private void fillItems(JSONArray jArr, PageInfo page, HotListResult result) {
        synchronized (mLock) {
            if (result == null || page == null) {
                return;
            }
            result.feeds = new ArrayList<>();

            try {
                // Example: with three entries, k runs 3, 2, 1, handling indices 2, 1, 0; each is
                // inserted at position 0, so feeds ends as [0, 1, 2], in response order.
                // mDataPosition keeps the response index, so dropped invalid entries leave gaps.
                for (int k = jArr.length(); k > 0; k--) {
                    int index = k - 1;
                    JSONObject jstr = jArr.getJSONObject(index);
                    String action = jstr.optString("tplName");
                    String subAction = null;
                    // Reposted items name their inner template in content.forward_info.tplName; it
                    // is passed to EntityFactory as the sub type and stays null for plain items.
                    if (jstr.optJSONObject("content") != null
                            && jstr.optJSONObject("content").optJSONObject("forward_info") != null) {
                        subAction = jstr.optJSONObject("content").optJSONObject("forward_info").optString("tplName");
                    }
                    FeedEntity feedEntity = EntityFactory.createEntity(action, subAction);
                    feedEntity.windowHeight = page.windowHeight;
                    feedEntity.windowWidth = page.windowWidth;
                    feedEntity.initFromJson(page.mPageTag, page.mPageTab, System.currentTimeMillis(), jstr);
                    feedEntity.mDataPosition = index;
                    feedEntity.mShowDislike = true;
                    if (!feedEntity.isInvalidFromJson()) {
                        result.feeds.add(0, feedEntity);
                    }
                }
                // Runs only when the loop completes; an exception midway leaves the cache as it
                // was, while result.feeds keeps the entries parsed so far.
                updateCache(result.feeds, page.mAppID, true);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.info("DynamicLogic", e.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
                LogUtils.info("DynamicLogic", e1.toString());
            }
        }
    }

    // Puts the cached feeds first, then appends the parsed ones and adds them to the cache
    private void appendItems(JSONArray jArr, PageInfo page, HotListResult result) {
        synchronized (mLock) {
            // An empty or missing array returns before the cache is read, so result gets neither
            // cached nor new feeds.
            if (result == null || page == null || jArr == null || jArr.length() <= 0) {
                return;
            }
            // This is the live cached list, and a new app id gets an empty one stored for it.
            ArrayList<FeedEntity> tmpFeeds = getCachedItems(page.mAppID);
            // Cached feeds are copied in only when result.feeds already exists; they come ahead of
            // this page's entries.
            if (result.feeds != null && tmpFeeds != null && tmpFeeds.size() > 0) {
                result.feeds.addAll(tmpFeeds);
            }
            ArrayList<FeedEntity> updatedTmpFeeds = new ArrayList<>();

            try {
                int count = jArr.length();
                for (int i = 0; i < count; i++) {
                    JSONObject jstr = jArr.getJSONObject(i);
                    String action = jstr.optString("tplName");
                    String subAction = null;
                    if (jstr.optJSONObject("content") != null
                            && jstr.optJSONObject("content").optJSONObject("forward_info") != null) {
                        subAction = jstr.optJSONObject("content").optJSONObject("forward_info").optString("tplName");
                    }
                    FeedEntity feedEntity = EntityFactory.createEntity(action, subAction);
                    feedEntity.windowHeight = page.windowHeight;
                    feedEntity.windowWidth = page.windowWidth;
                    feedEntity.initFromJson(page.mPageTag, page.mPageTab, System.currentTimeMillis(), jstr);
                    // Positions restart at 0 on each page, so they index the current response, not
                    // the combined list.
                    feedEntity.mDataPosition = i;
                    feedEntity.mShowDislike = true;
                    if (!feedEntity.isInvalidFromJson()) {
                        result.feeds.add(feedEntity);
                        updatedTmpFeeds.add(feedEntity);
                    }
                }
                // Only the new valid entries go to the cache, since the cached ones are already
                // there.
                updateCache(updatedTmpFeeds, page.mAppID, false);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.info("DynamicLogic", e.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
                LogUtils.info("DynamicLogic", e1.toString());
            }
        }
    }

    /**
     * Returns the cached list itself, so callers that change it change the cache; a missing id
     * gets an empty list stored under it. No lock is taken here.
     */
    public ArrayList<FeedEntity> getCachedItems(String appId) {
        ArrayList<FeedEntity> tmpOldFeeds;
        if (null == cache) {
            cache = new HashMap<>();
        }
        if (cache.containsKey(appId)) {
            tmpOldFeeds = cache.get(appId);
        } else {
            tmpOldFeeds = new ArrayList<>();
            cache.put(appId, tmpOldFeeds);
        }
        return tmpOldFeeds;
    }

    /**
     * clear true replaces the stored feeds and false appends; entries are copied into the stored
     * list, so later changes to the argument list don't reach the cache. Both callers hold mLock.
     */
    private void updateCache(ArrayList<FeedEntity> feeds, String appID, boolean clear) {
        if (null == cache) {
            cache = new HashMap<>();
        }
        if (cache.containsKey(appID)) {
            ArrayList<FeedEntity> tmpFeeds = cache.get(appID);
            if (clear) {
                tmpFeeds.clear();
            }
            tmpFeeds.addAll(feeds);
        } else {
            ArrayList<FeedEntity> tmpFeeds = new ArrayList<>();
            tmpFeeds.addAll(feeds);
            cache.put(appID, tmpFeeds);
        }
    }

    /**
     * After removal, a later getCachedItems call stores and returns a new empty list for this id.
     */
    public void removeCache(String appId) {
        synchronized (mLock) {
            if (cache.containsKey(appId)) {
                cache.remove(appId);
            }
        }
    }

    /**
     * Returns an empty list for null or empty input, never null.
     */
    public List<ImageItem> toImageItems(ArrayList<DynamicImgEntity> list) {
        List<ImageItem> items = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return items;
        }
        for (int i = 0; i < list.size(); i++) {
            DynamicImgEntity dynamicImgEntity = list.get(i);
            // Entries without a thumbnail or original image are skipped; gifTag comes from the
            // thumbnail, path and size from the original image.
            if (dynamicImgEntity != null && dynamicImgEntity.dynamicThumbImgEntity != null
                    && dynamicImgEntity.dynamicOriginalImgEntity != null) {

                DynamicOriginalImgEntity originalImgEntity = dynamicImgEntity.dynamicOriginalImgEntity;
                DynamicThumbImgEntity thumbImgEntity = dynamicImgEntity.dynamicThumbImgEntity;
                ImageItem imageItem = new ImageItem();
                // 1 marks a GIF, 0 any other image.
                imageItem.gifTag = thumbImgEntity.isGif() ? 1 : 0;
                imageItem.path = originalImgEntity.imgUrl;
                imageItem.width = originalImgEntity.imgWidth;
                imageItem.height = originalImgEntity.imgHeight;
                items.add(imageItem);
            }
        }
        return items;
    }

    // Returns the maximum image width and a second size scaled by position: full, 2/3 or 4/3 of that width
    public int[] getImageSize(int position) {

        // Both -1 entries are always overwritten before returning.
        int[] size = {-1, -1};
        int mImageViewpadding = DisplayUtils.dip2px(Application.get(), 3.0F);
        // Example with a 1080 px screen at density 3: padding 9 and margin 36 give (1080 - 72 -
        // 18) * 2 / 3 + 9 = 669 px.
        int maxImageWidth = (ScreenManager.get().getScreenWidth() - DisplayUtils.dip2px(Application.get(), 12.0F) * 2 - mImageViewpadding * 2) * 2 / 3 + mImageViewpadding;
        int imageHeight;
        // Continuing the example, position 0 gives 669, position 1 gives 446 and any other value,
        // negatives included, gives 892, each truncated toward zero.
        if (position == 0) {
            imageHeight = maxImageWidth;
        } else if (position == 1) {
            imageHeight = (int) (1.0 * maxImageWidth * 2 / 3);
        } else {
            imageHeight = (int) (1.0 * maxImageWidth * 4 / 3);
        }

        size[0] = maxImageWidth;
        size[1] = imageHeight;
        return size;
    }

}
