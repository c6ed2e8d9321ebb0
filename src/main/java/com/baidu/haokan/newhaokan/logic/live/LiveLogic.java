/*
 * Turns live-feed server responses into feed entities and keeps a per-channel cache of them,
 * alongside the live channel configuration stored in preferences. handleResponse picks a parser by
 * request action: channel pages go through attachLogId and parseChannelResult into addLiveItems
 * for a refresh or appendLiveItems for a further page, and subscribed-author lists go through
 * parseSubscribeLive. Every parsed result replaces requestInfo.data before DataDispatcher hands
 * the request on. The item, refresh-state and template maps are static, so every caller reads the
 * same cached lists, and lists handed out by getChannelItems are edited in place by later pages.
 * Channels are built lazily from the stored "live_channels" JSON, or from one default channel when
 * nothing is stored.
 */
package com.baidu.haokan.newhaokan.logic.live;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.ShowRecord;
import com.baidu.haokan.app.feature.index.entity.SubscribeEntity2;
import com.baidu.haokan.app.feature.index.entity.RefreshEntity;
import com.baidu.haokan.newhaokan.basic.bean.AuthorInfo;
import com.baidu.haokan.newhaokan.basic.bean.PageTabInfo;
import com.baidu.haokan.newhaokan.basic.bean.PageRequest;
import com.baidu.haokan.newhaokan.basic.bean.FeedResponse;
import com.baidu.haokan.newhaokan.logic.BaseLogic;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;
import com.baidu.haokan.newhaokan.view.live.entity.LiveStartEntity;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveLogic extends BaseLogic {

    /**
     * Compared with "all" by isAllChannel; while it stays "all", each refresh drops the channel's
     * cached list instead of merging into it.
     */
    public String channelFilter = "all";
    public long mRefreshTime = 0;

    /**
     * Zero-length array used only as a monitor, so that addLiveItems and appendLiveItems never
     * edit a channel list at the same time.
     */
    public static final byte[] mLock = new byte[0];

    /**
     * Keyed by page key; the lists stored here are the same objects that end up in
     * FeedResponse.feeds, so changes to either show in both.
     */
    public static HashMap<String, ArrayList<FeedEntity>> channelItemCache = new HashMap<>();
    public static HashMap<String, RefreshEntity> channelStates = new HashMap<>();
    public static HashMap<String, SubscribeEntity2> templateCache = new HashMap<>();
    public ArrayList<IndexChannelEntity> channels = new ArrayList<>();

    public int selectedIndex = -1;

    private LiveLogic() {
    }

    /**
     * Holder idiom: the JVM builds the single instance when Holder is first touched, which is the
     * first getInstance call.
     */
    private static class Holder {
        public static final LiveLogic instance = new LiveLogic();

        public static LiveLogic getInstance() {
            return instance;
        }
    }

    public static LiveLogic getInstance() {
        return Holder.getInstance();
    }

    @Override
    public void handleResponse(RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }

        // Returns before dispatching if the payload is missing, so listeners get nothing for such
        // a response.
        JSONObject json = (JSONObject) requestInfo.data;
        if (json == null)
            return;
        // Actions 1100 and 1101 share one path; any other action is dispatched with its JSON
        // untouched.
        switch (requestInfo.action) {
            case 1100: {
                attachLogId(requestInfo, json);
                break;
            }
            case 1101: {
                attachLogId(requestInfo, json);
                break;
            }
            case 1104: {
                parseSubscribeLive(requestInfo, json);
                break;
            }
        }

        // Runs after any switch branch, so listeners get the parsed object in data, or the raw
        // JSON when parsing did not replace it.
        DataDispatcher.getInstance().dispatch(requestInfo);
    }

    @Override
    public void onRequestFailed(RequestInfo requestInfo) {
        DataDispatcher.getInstance().dispatch(requestInfo);
    }

    private void attachLogId(RequestInfo requestInfo, JSONObject json) {
        if (requestInfo == null || json == null) {
            return;
        }

        // With no ext the list is parsed as is; otherwise every item gets a logid taken from the
        // ext JSON.
        if (TextUtils.isEmpty(requestInfo.ext)) {
            requestInfo.data = parseChannelResult(requestInfo, json);
        } else {
            try {
                JSONObject cloned = new JSONObject(requestInfo.ext);

                // Wraps only the logid value into a new object and stores it as a string; an ext
                // carrying logid 42 gives each item's content the string {"logid":42}.
                JSONObject target = new JSONObject();
                target.put("logid", cloned.opt("logid"));
                String logid = target.toString();

                JSONArray feeds = json.optJSONArray("list");
                // Any failure here, such as a missing "list" or an item without "content", lands
                // in the catch, which parses the response without log ids.
                for (int i = 0; i < feeds.length(); i++) {
                    feeds.getJSONObject(i).optJSONObject("content").put("logid", logid);
                }
                requestInfo.data = parseChannelResult(requestInfo, json);
            } catch (Exception e) {
                requestInfo.data = parseChannelResult(requestInfo, json);
            }
        }
    }

    /**
     * Returns null unless extra is a PageRequest, and also when FeedResponse.parse throws. When
     * isEnd is false the page is a refresh and items are prepended; otherwise they are appended.
     */
    private FeedResponse parseChannelResult(RequestInfo requestInfo, JSONObject response) {
        if (requestInfo.extra != null && requestInfo.extra instanceof PageRequest) {
            PageRequest pageRequest = (PageRequest) requestInfo.extra;
            if (pageRequest == null) {
                return null;
            }
            FeedResponse pageResponse = null;
            try {
                // The parsed response supplies the feeds list that the two helpers below then fill
                // or replace.
                pageResponse = FeedResponse.parse(response, pageRequest);

                JSONArray feeds = response.optJSONArray("list");
                if (pageRequest.isEnd == false) {
                    addLiveItems(feeds, pageRequest, pageResponse);
                } else {
                    appendLiveItems(feeds, pageRequest, pageResponse);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return pageResponse;
        }

        return null;
    }

    /**
     * Builds the author strip: at most 12 authors, or 13 when the first author has liveType 2,
     * plus one trailing "view all" entry once that cap is reached. For example, 20 authors with a
     * first liveType of 2 yield 13 parsed authors and a placeholder, 14 entries in all. An empty
     * or missing list still gives a SubscribeEntity2 with an empty entity list.
     */
    private void parseSubscribeLive(RequestInfo requestInfo, JSONObject response) {
        if (response != null) {
            try {
                JSONArray authors = response.optJSONArray("list");
                List<AuthorInfo> authorInfoList = new ArrayList<>();
                if (authors != null && authors.length() > 0) {
                    // extra must be a PageTabInfo; any other type throws here and the catch leaves
                    // data as the raw JSON.
                    PageTabInfo pageTabInfo = (PageTabInfo) requestInfo.extra;
                    int queryAuthorNum = 12;
                    AuthorInfo firstAuthor = AuthorInfo.parseFromJson(authors.getJSONObject(0));
                    if (firstAuthor != null) {
                        if (firstAuthor.liveType == 2) {
                            queryAuthorNum = 13;
                        }
                    }

                    int numToInsert = Math.min(authors.length(), queryAuthorNum);
                    for (int i = 0; i < numToInsert; i++) {
                        AuthorInfo info = AuthorInfo.parseFromJson(authors.getJSONObject(i));
                        if (info != null) {
                            info.tab = pageTabInfo.mPageTab;
                            info.tag = pageTabInfo.mPageTag;
                            authorInfoList.add(info);
                        }
                    }

                    // Uses the number of rows looked at, not the number parsed, so exactly 12
                    // authors still get the placeholder even when some return null.
                    if (numToInsert >= queryAuthorNum) {
                        // The placeholder is marked only by isVerified and the tab and tag; it has
                        // no author data.
                        AuthorInfo viewAll = new AuthorInfo();
                        viewAll.isVerified = true;
                        viewAll.tag = pageTabInfo.mPageTag;
                        viewAll.tab = pageTabInfo.mPageTab;
                        authorInfoList.add(viewAll);
                    }
                }
                SubscribeEntity2 subscribeEntity = new SubscribeEntity2();
                subscribeEntity.tplName = "subscribe_live_author";
                subscribeEntity.entityList = authorInfoList;
                requestInfo.data = subscribeEntity;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a refresh. Items are read from last to first and each goes in at index 0, so the
     * response order is kept ahead of the older items: response [A, B, C] over cached [X] gives
     * [A, B, C, X]. Invalid entries and entries equal to one already in the list are skipped, and
     * each kept one is mirrored into LiveDataCache at index 0 and recorded as shown.
     */
    private void addLiveItems(final JSONArray respList, final PageRequest pageRequest, final FeedResponse pageResponse) {
        synchronized (mLock) {
            if (pageResponse == null || pageRequest == null) {
                return;
            }

            // An empty page keeps the cached list, so a refresh with no results leaves the current
            // items on screen.
            if (respList == null || respList.length() <= 0) {
                pageResponse.feeds = getChannelItems(pageRequest.pageKey);
                return;
            }

            // 数据列表重置，清除列表的缓存
            if (isAllChannel()) {
                // The cache entry is dropped and the response list emptied, so the new items fully
                // replace the old ones; the list is put back in the cache at the end of the
                // method.
                clearChannelCache(pageRequest.pageKey);
                pageResponse.feeds.clear();
                LiveDataCache.getInstance().clearKey(pageRequest.pageKey);
            } else {
                // Outside "all" the cached list itself becomes the response list, so items added
                // below go straight into the cache.
                pageResponse.feeds = getChannelItems(pageRequest.pageKey);
            }

            try {
                // 刷新标记位
                RefreshEntity state = getChannelState(pageRequest.pageKey);
                if (null != state) {
                    // Resets the saved position to -1 only when it is positive and lies inside the
                    // current list.
                    if (state.mItemPosition > 0 && pageResponse.feeds.size() > state.mItemPosition)
                        state.mItemPosition = -1;
                    state.mFte.logShowed = false;
                }

                int len = respList.length();
                List<ShowRecord> showed = new ArrayList<>();
                for (int i = (len - 1); i >= 0; i--) {
                    JSONObject jsonObject = respList.getJSONObject(i);
                    String tplTitle = jsonObject.optString("tplName");
                    Style style = Style.tplNameOf(tplTitle);
                    String data = jsonObject.optString("type");
                    Class clazz = style.getClassName();
                    if (clazz == null) {
                        continue;
                    }
                    // Needs a public no-argument constructor on the style's class; an
                    // instantiation failure falls into the generic catch and ends the loop.
                    Object object = clazz.newInstance();
                    ArrayList<FeedEntity> feedList = pageResponse.feeds;
                    if (object instanceof FeedEntity) {
                        FeedEntity entity = (FeedEntity) object;

                        entity.initFromJson(pageRequest.pageKey, pageRequest.mPageTab, System.currentTimeMillis(), jsonObject);
                        // Keeps the index in the server's list, even though entries are visited in
                        // reverse.
                        entity.mDataPosition = i;
                        entity.mShowDislike = true;

                        if (entity.isInvalidFromJson() || containsItem(feedList, entity)) {
                            continue;
                        }
                        feedList.add(0, entity);
                        LiveDataCache.getInstance().insertItem(pageRequest.pageKey, 0, jsonObject);
                        showed.add(new ShowRecord(entity.vid, entity.target));
                    }
                }
                IndexItemCache.getInstance().mergeChannelItems(pageRequest.mPageTab, pageRequest.pageKey, showed);
                // Puts the rebuilt list back under the key removed by clearChannelCache above.
                if (isAllChannel() && channelItemCache != null) {
                    channelItemCache.put(pageRequest.pageKey, pageResponse.feeds);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.info("LiveLogic", e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.info("LiveLogic", e.toString());
            }
        }
    }

    /**
     * Handles a further page. Items are appended in response order to the channel's cached list,
     * with the same skipping of invalid and duplicate entries, and are mirrored to LiveDataCache
     * with addItem. An empty page key returns before anything is read.
     */
    private void appendLiveItems(final JSONArray respList, final PageRequest pageRequest, final FeedResponse pageResponse) {
        synchronized (mLock) {
            if (respList == null || pageResponse == null || pageRequest == null || TextUtils.isEmpty(pageRequest.pageKey)) {
                return;
            }
            // The cached list becomes the response list, so the response carries every page loaded
            // so far.
            pageResponse.feeds = getChannelItems(pageRequest.pageKey);

            try {
                FeedEntity entity = null;

                int len = respList.length();
                List<ShowRecord> showed = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = respList.getJSONObject(i);
                    String tplTitle = jsonObject.optString("tplName");
                    Style style = Style.tplNameOf(tplTitle);
                    Class clazz = style.getClassName();
                    if (clazz == null) {
                        continue;
                    }
                    Object object = clazz.newInstance();
                    ArrayList<FeedEntity> feedList = pageResponse.feeds;

                    if (object instanceof FeedEntity) {
                        entity = (FeedEntity) object;
                        entity.initFromJson(pageRequest.pageKey, pageRequest.mPageTab, System.currentTimeMillis(), jsonObject);
                        entity.mDataPosition = i;
                        entity.mShowDislike = true;
                        if (entity.isInvalidFromJson() || containsItem(feedList, entity))
                            continue;
                        feedList.add(entity);
                        LiveDataCache.getInstance().addItem(pageRequest.pageKey, jsonObject);
                        showed.add(new ShowRecord(entity.vid, entity.target));
                    }
                }
                IndexItemCache.getInstance().mergeChannelItems(pageRequest.mPageTab, pageRequest.pageKey, showed);
            } catch (JSONException e) {
                // An error part way through keeps the items already appended, but those are not
                // passed to mergeChannelItems.
                LogUtils.info("LiveLogic", e.toString());
            } catch (Exception e) {
                LogUtils.info("LiveLogic", e.toString());
            }
        }
    }


    /**
     * 直播每个频道都对应一个对象
     */
    public ArrayList<FeedEntity> getChannelItems(String channelId) {
        // A channel seen for the first time gets an empty list that is stored at once, so later
        // pages and removeItem all work on that same list. The getChannelState call also registers
        // a refresh state for the channel.
        ArrayList<FeedEntity> items;
        if (channelItemCache.containsKey(channelId)) {
            items = channelItemCache.get(channelId);
        } else {
            items = new ArrayList<>();
            RefreshEntity state = getChannelState(channelId);
            channelItemCache.put(channelId, items);
        }

        return items;
    }

    /**
     * Removes the first element equal to entity from the channel's cached list; returns false for
     * a null entity or a channel with no list.
     */
    public boolean removeItem(FeedEntity entity, String channelId) {
        if (null == entity) {
            return false;
        }
        boolean ret = false;
        if (channelItemCache != null) {
            if (channelItemCache.containsKey(channelId)) {
                ArrayList<FeedEntity> items = LiveLogic.channelItemCache.get(channelId);
                if (items != null) {
                    ret = items.remove(entity);
                }
            }
        }
        return ret;
    }

    public boolean isAllChannel() {
        return "all".equals(getChannelType());
    }

    /**
     * Built from preferences only while the list is empty, so a parse that gives no channels is
     * tried again on the next call.
     */
    public ArrayList<IndexChannelEntity> getChannels() {
        if (channels == null || channels.size() == 0) {
            channels = buildChannels();
        }
        return channels;
    }

    /**
     * Stores the body and its rank settings only when it differs from the stored string. The
     * channels list already built is not rebuilt here, so new tabs apply only once that list is
     * empty.
     */
    public void saveChannelConfig(String body) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        String json = PreferenceUtils2.getString("live_channels", "");
        if (json.equals(body)) {
            LogUtils.info("LiveChannel", "与上次配置一致，不更新");
        } else {
            LogUtils.info("LiveChannel", "body:" + body);
            PreferenceUtils2.putString("live_channels", body);
            try {

                JSONObject channelsJson = new JSONObject(body);
                saveRankConfig(channelsJson.optJSONObject("rank_conf"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void clearChannelCache(String key) {
        if (channelItemCache.containsKey(key)) {
            channelItemCache.remove(key);
        }
    }

    private boolean containsItem(final ArrayList<FeedEntity> itemList, FeedEntity item) {
        // Compares with equals, so what counts as a duplicate depends on FeedEntity's equals.
        if (itemList == null || itemList.isEmpty()) {
            return false;
        }
        for (FeedEntity entity : itemList) {
            if (entity == null)
                continue;
            if (entity.equals(item))
                return true;
        }
        return false;
    }

    /**
     * Creates and stores a state on first use, so this never returns null.
     */
    private RefreshEntity getChannelState(String channelId) {
        if (channelStates.containsKey(channelId)) {
            return channelStates.get(channelId);
        } else {
            RefreshEntity state = new RefreshEntity();
            state.setChannelId(channelId);

            channelStates.put(channelId, state);
            return state;
        }
    }

    private String getChannelType() {
        return channelFilter;
    }


    private ArrayList<IndexChannelEntity> buildChannels() {
        ArrayList<IndexChannelEntity> result = new ArrayList<>();
        // With no stored config the result is a single channel whose live-start entry holds only a
        // scheme.
        String json = PreferenceUtils2.getString("live_channels", "");
        if (TextUtils.isEmpty(json)) {
            IndexChannelEntity liveEntity = new IndexChannelEntity();
            liveEntity.setChannelTitle("直播");
            liveEntity.setChannelId("haokan_live");
            ArrayList<LiveStartEntity> liveStartEntities = new ArrayList<>();
            liveStartEntities.add(new LiveStartEntity("", "", "baidulazymelon://video/livestart"));
            liveEntity.setLiveStartEntities(liveStartEntities);
            result.add(liveEntity);
            return result;
        } else {
            try {
                JSONObject body = new JSONObject(json);
                JSONArray channels = body.optJSONArray("tabs");
                if (channels != null && channels.length() > 0) {
                    // Every tab is marked selected, with its position in the array as its order.
                    for (int j = 0; j < channels.length(); j++) {

                        IndexChannelEntity entity = new IndexChannelEntity();
                        JSONObject channel = channels.optJSONObject(j);

                        entity.setChannelTitle(channel.optString("title"));
                        entity.setChannelId(channel.optString("name"));
                        entity.setIsSelected(1);
                        entity.setSelectedOrder(j);
                        if (channel.has("tplName")) {
                            entity.setTplName(channel.optString("tplName"));
                        }

                        String logExt = channel.optString("logExt", "");
                        entity.setLogExt(logExt);

                        // Tabs without a "broadcast" array keep whatever live-start entries
                        // IndexChannelEntity starts with.
                        JSONArray lives = channel.optJSONArray("broadcast");

                        if (lives != null && lives.length() > 0) {
                            ArrayList<LiveStartEntity> liveStartEntities = new ArrayList<>();
                            for (int i = 0; i < lives.length(); i++) {
                                JSONObject item = lives.optJSONObject(i);

                                LiveStartEntity live = new LiveStartEntity();
                                live.setTitle(item.optString("broadcast_title"));
                                live.setIcon(item.optString("broadcast_icon"));
                                live.setScheme(item.optString("broadcast_url"));
                                liveStartEntities.add(live);
                            }
                            entity.setLiveStartEntities(liveStartEntities);
                        }


                        result.add(entity);
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Copies the three rank timing values as strings; a missing key is stored as an empty string,
     * since optString falls back to "".
     */
    private void saveRankConfig(JSONObject contatinner) {
        if (contatinner != null) {
            PreferenceUtils2.putString("notDisplayRankBeginTime",
                    contatinner.optString("notDisplayRankBeginTime"));
            PreferenceUtils2.putString("notDisplayRankEndTime",
                    contatinner.optString("notDisplayRankEndTime"));
            PreferenceUtils2.putString("displayRankTime",
                    contatinner.optString("displayRankTime"));
        }
    }

    public SubscribeEntity2 getTemplate(String key) {
        return templateCache != null ? templateCache.get(key) : null;
    }

    /**
     * A null template is ignored, so a stored entry is never replaced by null.
     */
    public void putTemplate(String key, SubscribeEntity2 template) {
        if (template == null) return;
        if (templateCache == null) {
            templateCache = new HashMap<>();
        }
        templateCache.put(key, template);
    }

    /**
     * Only type 1 counts as live.
     */
    public boolean isLiveType(int type) {
        return type == 1;
    }
}
