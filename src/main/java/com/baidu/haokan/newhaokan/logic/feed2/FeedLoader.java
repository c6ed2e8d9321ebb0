/*
 * Builds request URLs for a channel feed and three other request kinds (menu, comment list, video
 * with ad), each picked by a numeric action code. It also turns each raw JSON reply into a parsed
 * object. appendRequestParams fills the query string before sending, and handleResponse swaps
 * RequestInfo.data for the parsed result and then hands it to DataDispatcher. applyFeedResult
 * takes a parsed TimedSession and merges its entities and ads into the static feedCache, one list
 * per channel key. Pull-up requests (hasMore) append to the cached list, while other requests
 * replace it. The singleton also carries refresh-scoped state across calls: the flow timing
 * record, the refresh id and whether the first feed load has been logged.
 */
package com.baidu.haokan.newhaokan.logic.feed2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdIntervalConfig;
import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.business.AdDataHolder;
import com.baidu.fc.sdk.business.AdResponseParser2;
import com.baidu.haokan.Application;
import com.baidu.haokan.ad.AdStatCache;
import com.baidu.haokan.ad.IntPair;
import com.baidu.haokan.ad.feed.AdFeedCache;
import com.baidu.haokan.ad.feed.AdFeedHelper;
import com.baidu.haokan.app.context.SidManager;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;
import com.baidu.haokan.app.feature.detail.comment.CommentParser;
import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.index.ChannelCounter;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.InterestEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.ShowRecord;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.interest.InterestFrequency;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntityParser;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;
import com.baidu.haokan.newhaokan.basic.bean.AuthorRecommendInfo;
import com.baidu.haokan.newhaokan.basic.bean.TimedSession;
import com.baidu.haokan.newhaokan.logic.BaseLogic;
import com.baidu.haokan.newhaokan.logic.request.EntityFactory;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.FeedRequestState;
import com.baidu.haokan.newhaokan.logic.feed.TabInfo;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.television.program.model.ProgramItem;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.PersonalHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedLoader extends BaseLogic {
    /**
     * Shared by every instance because it is static. It maps a channel key to that channel's
     * entities in display order. Lists are changed in place, so any reference returned by
     * getOrCreateChannelList sees later merges, ad insertions and removals.
     */
    public static HashMap<String, ArrayList<FeedEntity>> feedCache;
    /**
     * Stays true until the first non-pull-up applyFeedResult, which logs "load". Every later
     * non-pull-up result logs "down" instead.
     */
    public boolean mLogFirstFeed = true;
    /**
     * Recreated on each non-pull-up request build and stamped at the request, response and
     * resolved stages. resetWithError sets it to null, so every later stamp in the same cycle is
     * skipped.
     */
    public CustomFlowEntity flowEntity;
    /**
     * Only ever written here as false, when a non-pull-up request is built.
     */
    public boolean firstRequestDone = false;
    /**
     * Sent as shuaxin_id. appendRefreshId regenerates it from the current millis on each
     * non-pull-up request and keeps it across pull-ups, so pages loaded by scrolling share the id
     * of the refresh that started them.
     */
    public String shuaxinId;

    static {
        feedCache = new HashMap<>();
    }

    public FeedLoader() {
    }

    @Override
    public void handleResponse(RequestInfo info) {
        if ((JSONObject) info.data == null) {
            return;
        }
        switch (info.action) {
            case 2100:
                parseFeedResponse(info);
                break;
            case 2102:
                parseMenuResponse(info);
                break;
            case 1003:
                // 一级评论
                parseCommentResponse(info);
                break;
            case 1002:
                parseVideoResponse(info);
                break;
        }
        // Dispatch runs after parsing so listeners receive the parsed object; for action 2100 that
        // is always a TimedSession with state SUCCESS.
        DataDispatcher.getInstance().dispatch(info);
    }

    @Override
    public void onRequestFailed(RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }
        super.onRequestFailed(requestInfo);
        if (requestInfo.extra instanceof FeedRequestState) {
            FeedRequestState tuple = (FeedRequestState) requestInfo.extra;
            KPILog.sendPageErrorLog(tuple.mTab, tuple.mTag, "0", "telecast/index", "", requestInfo.errorStr);
            this.resetWithError(0, requestInfo.errorStr, tuple.mTab, tuple.mTag);
        }
    }

    private void parseVideoResponse(RequestInfo info) {
        // info.extra must be a TabInfo for this action; with no extra the method returns and the
        // raw JSON is dispatched.
        final TabInfo tuple = (TabInfo) info.extra;
        if (tuple == null) {
            return;
        }

        AuthorRecommendInfo responseData = new AuthorRecommendInfo();
        JSONObject jsonRoot = (JSONObject) info.data;
        if (jsonRoot != null) {
            // The reply body is nested under a key equal to the request's apiPath, the same layout
            // the other parsers read.
            JSONObject jso = jsonRoot.optJSONObject(info.apiPath); // response
            if (jso != null) {
                JSONObject jsonData = jso.optJSONObject("data");
                JSONObject adObj = jso.optJSONObject("ad");
                // Only the first parsed ad model is used; any further models are ignored.
                AdBaseModel[] adModels = AdResponseParser2.parseVideoListAds(adObj);
                AdBaseModel adModel = null;
                if (adModels != null && adModels.length > 0) {
                    adModel = adModels[0];
                }
                // A missing data object or results array raises inside this try, which is caught
                // below. info.data then still becomes an AuthorRecommendInfo, but one with no
                // owner.
                try {
                    JSONArray array = jsonData.optJSONArray("results");

                    VideoEntityParser parser = new VideoEntityParser(tuple.mTab, tuple.mTag);
                    String tplName = jsonData.optString("tplName");
                    String type = jsonData.optString("type");
                    VideoEntity entity;
                    // Each entry is parsed on its own and null results are skipped. The list-level
                    // tplName and type only fill fields the entry left empty.
                    for (int i = 0; i < array.length(); ++i) {
                        entity = parser.parseVideoJson(array.getJSONObject(i));
                        if (entity == null) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(tplName) && TextUtils.isEmpty(entity.tplName)) {
                            entity.tplName = tplName;
                        }
                        if (!TextUtils.isEmpty(type) && TextUtils.isEmpty(entity.type)) {
                            entity.type = type;
                        }

                        if ("video".equals(entity.type)) {
                        }
                    }

                    // AdStatCache.take is looked up by this request's uniqueId. When it yields a
                    // pair, first becomes the up interval and second the down interval.
                    if (adModel instanceof AdIntervalConfig) {
                        IntPair pair = AdStatCache.getInstance().take(info.uniqueId);
                        if (pair != null) {
                            int up = pair.first;
                            int down = pair.second;
                            ((AdIntervalConfig) adModel).setUpAdInterval(up);
                            ((AdIntervalConfig) adModel).setDownAdInterval(down);
                        }
                    }

                    // owner is set only when an ad was parsed; it wraps the ad with the channel
                    // tag and carries the tab item as adData.
                    if (adModel != null) {
                        responseData.owner = new AdEntity(adModel, tuple.mTag);
                        responseData.owner.adData = tuple.tabItem;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs on every path, so listeners for this action always get an AuthorRecommendInfo
        // rather than JSON.
        info.data = responseData;
    }

    /* 解析响应数据 */
    private void parseFeedResponse(RequestInfo info) {
        // hasMore marks a pull-up (append) request. Every path ends with state SUCCESS and data
        // set to the session, so receivers must check session.items, which stays null when the
        // list is absent or parsing fails.
        TimedSession session = new TimedSession();
        JSONObject jsonRoot = (JSONObject) info.data;
        FeedRequestState tuple = (FeedRequestState) info.extra;
        boolean autoRefresh = tuple.hasMore;
        if (jsonRoot == null) {
            KPILog.sendDataErrorLog(tuple.mTab, tuple.mTag, "telecast/index", tuple.requestId);
            this.resetWithError(6, "服务器下发数据列表为空", tuple.mTab, tuple.mTag);
        } else {
            ArrayList<FeedEntity> items = null;
            // The response-time stamp is only recorded for refresh cycles, matching the request
            // stamp taken in appendRequestParams.
            if (flowEntity != null && !autoRefresh) {
                flowEntity.addPartKeyValue("response", flowEntity.getTimeRange());
            }
            IndexChannelEntity channel = tuple.channelEntity;
            JSONObject jso = jsonRoot.optJSONObject(info.apiPath);
            if (jso != null) {
                // A non-zero status notifies NOT_ZERO with the server message and logs an error.
                // Parsing still continues, and info.data is overwritten with the session at the
                // end.
                if (jso.optInt("status") != 0) {
                    info.data = jso.optString("msg");
                    notifyState(info, DataDispatcher.State.NOT_ZERO, (String) info.data);

                    KPILog.sendPageErrorLog(tuple.mTab, tuple.mTag, "1", "telecast/index", tuple.requestId, session.extraJson.optString("msg"));
                    resetWithError(5, "服务器下发数据列表为空", tuple.mTab, tuple.mTag);
                }
                // The whole reply object is kept so applyFeedResult can read the ads from it
                // through AdFeedHelper.parseFeedAds.
                session.extraJson = jso;
                JSONObject jsonData = jso.optJSONObject("data");
                if (jsonData != null) {
                    final JSONArray array = jsonData.optJSONArray("list");
                    // Cover preloading is posted to the main looper, so it runs after the current
                    // main-thread work. preloadCovers returns at once when the list is missing.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            preloadCovers(array);
                        }
                    });

                    session.vsid = jsonData.optString("vsid");
                    // sids defaults to an empty string when absent and is later handed to
                    // SidManager.
                    session.sessionId = jsonData.optString("sids", "");
                    try {
                        // Pull-ups keep the server order and get synthetic, spaced timestamps;
                        // refreshes are parsed by parseEntities. A JSONException leaves items null
                        // and logs page error "2".
                        if (autoRefresh) {
                            items = parseEntitiesWithTime(array, channel, tuple.requestTime);
                        } else {
                            items = parseEntities(array, channel);
                        }
                    } catch (JSONException e) {
                        KPILog.sendPageErrorLog(tuple.mTab, tuple.mTag, "2", "telecast/index", tuple.requestId, e.getMessage());
                        resetWithError(1, e.getMessage(), tuple.mTab, tuple.mTag);
                    }
                }
            }
            session.items = items;
        }
        info.state = DataDispatcher.State.SUCCESS;
        info.data = session;
    }

    private void parseMenuResponse(RequestInfo info) {
        // info.data is replaced only when a data object exists; otherwise the raw JSON is what
        // gets dispatched.
        JSONObject jsonRoot = (JSONObject) info.data;
        if (jsonRoot != null) {
            JSONObject jso = jsonRoot.optJSONObject(info.apiPath);
            if (jso != null) {
                JSONObject data = jso.optJSONObject("data");
                if (data != null) {
                    Object object = ProgramItem.fromJson(data.optJSONObject("menu_info"));
                    info.data = object;
                }
            }
        }
    }

    private void parseCommentResponse(RequestInfo info) {
        // Builds a CommentListEntity from optional fields, so missing keys fall back to the opt
        // defaults. Null replies from the parser are skipped, and thread_url is passed to each
        // reply. An exception part-way through keeps the replies already added.
        JSONObject jsonRoot = (JSONObject) info.data;
        if (jsonRoot != null) {
            JSONObject response = jsonRoot.optJSONObject(info.apiPath); // response
            if (response != null) {
                JSONObject jsonData = response.optJSONObject("data");
                if (jsonData != null) {
                    CommentListEntity entity = new CommentListEntity();
                    try {
                        entity.totalCount = jsonData.optInt("comment_count");
                        entity.isOver = jsonData.optBoolean("is_over");
                        entity.isShow = jsonData.optInt("is_show");
                        entity.urlKey = jsonData.optString("url_key");
                        String threadUrl = jsonData.optString("thread_url");
                        entity.array = new ArrayList<>();
                        JSONArray jsarr = jsonData.optJSONArray("list");
                        if (jsarr != null) {
                            DetailComment DetailComment;
                            CommentParser parser = new CommentParser();
                            int count = jsarr.length();
                            for (int i = 0; i < count; i++) {
                                DetailComment = parser.parseReplyComment(jsarr.getJSONObject(i), threadUrl);
                                if (DetailComment != null) {
                                    entity.array.add(DetailComment);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    info.data = entity;
                }
            }
        }
    }

    /* Step1: 解析feed信息列表 */
    private ArrayList<FeedEntity> parseEntities(JSONArray feeds, IndexChannelEntity channel) throws JSONException {
        if (feeds == null || channel == null) {
            return null;
        }
        ArrayList<FeedEntity> items = new ArrayList<FeedEntity>();
        List<ShowRecord> show = new ArrayList<ShowRecord>();
        FeedEntity entity = null;
        String tab = "";
        String tplName;
        int n = feeds.length();
        String forwardTplName;
        for (; n > 0; --n) {
            int index = n - 1;
            JSONObject jso = feeds.optJSONObject(index);
            if (jso != null) {
                tplName = jso.optString("tplName");
                // The forwarded template name is read from content.forward_info and is null when
                // either object is absent. The factory receives it alongside the resolved tplName.
                if (jso.optJSONObject("content") != null && jso.optJSONObject("content").optJSONObject("forward_info") != null) {
                    forwardTplName = jso.optJSONObject("content").optJSONObject("forward_info").optString("tplName");
                } else {
                    forwardTplName = null;
                }

                entity = EntityFactory.createEntity(resolveTplName(tplName), forwardTplName);
                entity.initFromJson(channel.getChannelKey(), System.currentTimeMillis(), jso);
                entity.mDataPosition = index;
                entity.mShowDislike = true;

                // Drops an InterestEntity whose vid equals the configured
                // CommonConfig.defaultText, but only when that text is non-empty.
                if (!TextUtils.isEmpty(CommonConfig.defaultText) && entity instanceof InterestEntity && CommonConfig.defaultText.equals(entity.vid)) {
                    // skipped: interest entry matching the configured vid
                } else if (!entity.isInvalidFromJson()) {
                    items.add(0, entity); // 倒序插入元素
                    // After the loop, tab holds the mTab of the last kept entity processed, which
                    // is the one earliest in server order.
                    tab = entity.mTab;

                    ShowRecord record = new ShowRecord(entity.vid, entity.target);
                    show.add(record);
                }
            }
        }

        IndexItemCache.getInstance().mergeChannelItems(tab, channel.getChannelKey(), show);
        return items;
    }

    /* Step1: 解析feed信息列表 */
    private ArrayList<FeedEntity> parseEntitiesWithTime(JSONArray feeds, IndexChannelEntity channel, long requestTime) throws JSONException {
        if (feeds == null || channel == null) {
            return null;
        }
        ArrayList<FeedEntity> items = new ArrayList<FeedEntity>();
        JSONObject jso;
        long current = System.currentTimeMillis();
        // range is the time since requestTime, or one hour (3,600,000 ms) when no positive
        // requestTime was given. computeTimestamp uses it to spread the entities over that span.
        long range = 3600000;
        if (requestTime > 0) {
            range = current - requestTime;
        }
        FeedEntity entity = null;
        List<ShowRecord> show = new ArrayList<ShowRecord>();
        String tab = "";
        String forwardTplName;
        int n = feeds.length();
        for (int i = 0; i < n; ++i) {
            jso = feeds.getJSONObject(i);
            String tplName = jso.optString("tplName");
            if (jso.optJSONObject("content") != null && jso.optJSONObject("content").optJSONObject("forward_info") != null) {
                forwardTplName = jso.optJSONObject("content").optJSONObject("forward_info").optString("tplName");
            } else {
                forwardTplName = null;
            }
            entity = EntityFactory.createEntity(resolveTplName(tplName), forwardTplName);
            entity.initFromJson(channel.getChannelKey(), computeTimestamp(current, range, i), jso);
            entity.mDataPosition = i;
            entity.mShowDislike = true;
            if (!entity.isInvalidFromJson()) {
                items.add(entity);
                tab = entity.mTab;
                ShowRecord record = new ShowRecord(entity.vid, entity.target);
                show.add(record);
            }
        }
        // Show records of the kept entities are merged under the mTab of the last kept entity, and
        // they are sent back later through the gr_param query value.
        IndexItemCache.getInstance().mergeChannelItems(tab, channel.getChannelKey(), show);
        return items;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * The refresh mark, the flags, the vsid and the sids are stored before the null check, so they
     * are updated even when parsing produced no items. Ads are parsed against the number of parsed
     * items.
     */
    public void applyFeedResult(FeedRequestState tuple, TimedSession session, SplashImageEntity image) {
        IndexChannelEntity channelEntity = tuple.channelEntity;
        boolean autoRefresh = tuple.hasMore;
        String channelId = tuple.mTag;
        String tab = tuple.mTab;

        CommonConfig.getInstance().markRefreshed(channelId);
        CommonConfig.wifiFreeFlag = false;
        Preference.setFeedIsActived(true);

        BaseSharedPrefs.putString("feed_video_vsid", session.vsid);
        SidManager.getInstance().setSids(session.sessionId);

        if (session.items == null) {
            return;
        }

        int avaliableCount = session.items.size();
        String channelKey = channelEntity.getChannelKey();
        AdDataHolder adDataHolder = AdFeedHelper.parseFeedAds(session.extraJson, tuple.pageInfo, avaliableCount);

        recordRequestTimes(autoRefresh, channelEntity.getChannelId());

        // Pull-up merge. Entities already cached (by equals) are skipped, and the rest are
        // appended. A new ACT-template entity is placed at the front after removing the first ACT
        // entity found in the cache before the merge, so that one is replaced. originalSize is
        // taken before appending so ad floors count from the first new item.
        if (autoRefresh) {
            ArrayList<FeedEntity> list = getOrCreateChannelList(channelKey);
            int originalSize = list.size();
            FeedEntity actItem = findActItem(list);
            boolean actFound = actItem != null;
            for (FeedEntity vn : session.items) {
                if (containsItem(list, vn)) {
                    continue;
                }
                if (Style.ACT.toTplName().equals(vn.tplName)) {
                    if (actFound) {
                        // removeCachedItem looks the list up by the item's tag, so it only removes
                        // from this channel's list when that tag equals channelKey.
                        removeCachedItem(actItem);
                    }
                    list.add(0, vn);
                } else {
                    list.add(vn);
                }

            }

            // Example: with 10 cached items before the merge, an ad with floor 3 targets index 10
            // + 3 - 1 = 12.
            if (adDataHolder.adDataSet != null && adDataHolder.adDataSet.hasAds()) {
                bindAdsToList(tuple, list, originalSize, adDataHolder.adDataSet.ads);
            }

            if (avaliableCount <= 0) {
                KPILog.sendDataErrorLog(tab, channelId, "telecast/index", tuple.requestId);
            }
            KPILog.sendFeedLog(tab, channelId, "up", avaliableCount, false);
        } else {
            // Refresh: the channel list is cleared and shown ads are archived. The session's own
            // list is then stored as the new channel list when it is non-empty.
            clearChannelCache(channelKey);
            AdFeedCache.getInstance(channelKey).archiveShownAds();
            putChannelList(channelKey, session.items);

            // Returns the list just stored, or a new empty list when the session had no items.
            ArrayList<FeedEntity> list = getOrCreateChannelList(channelKey);

            if (adDataHolder.adDataSet != null && adDataHolder.adDataSet.hasAds()) {
                bindAdsToList(tuple, list, 0, adDataHolder.adDataSet.ads);
            }

            if (flowEntity != null) {
                flowEntity.addPartKeyValue("resolved", flowEntity.getTimeRange());
            }
            if (avaliableCount <= 0) {
                KPILog.sendDataErrorLog(tab, channelId, "telecast/index", tuple.requestId);
                // An empty refresh also clears flowEntity, so the timing record for this cycle is
                // abandoned.
                resetWithError(
                        5, "服务器下发数据列表为空", tab, channelId);
            }

            if (mLogFirstFeed) {
                mLogFirstFeed = false;
                KPILog.sendFeedLog(tab, channelId, "load", avaliableCount, false);
            } else {
                KPILog.sendFeedLog(tab, channelId, "down", avaliableCount, false);
            }
        }
    }

    /**
     * Inserts ads at positions given by their 1-based floor plus offset. A floor of 0 or less, or
     * a target at or past the end of the list, is reported as a template error and skipped.
     * Example: offset 0 and floor 1 give index 0. Without pageInfo no ads are placed.
     */
    private void bindAdsToList(FeedRequestState tuple, ArrayList<FeedEntity> targetList, int offset, AdBaseModel[] models) {
        AdRequest.Stats stats = tuple.pageInfo;
        if (stats ==  null) {
            return;
        }
        AdFeedCache cache = AdFeedCache.getInstance(tuple.channelEntity.getChannelKey());
        for (AdBaseModel adModel : models) {
            if (adModel.getFloor() <= 0) {
                AdEventReporter.reportTemplateError(adModel, Als.Page.VIDEO_LIST);
                continue;
            }
            int target = adModel.getFloor() - 1 + offset;
            if (target >= targetList.size()) {
                AdEventReporter.reportTemplateError(adModel, Als.Page.VIDEO_LIST);
            } else {
                cache.addAdToList(adModel, targetList, stats, target);
            }
        }
    }

    @Override
    public void appendRequestParams(RequestInfo info, StringBuffer urlBuilder, HashMap<String, String> apiMap) {
        if (urlBuilder == null || info == null || apiMap == null) {
            return;
        }
        switch (info.action) {
            case 2100:
                FeedRequestState feedRequestState = (FeedRequestState) info.extra;
                IndexChannelEntity channelEntity = feedRequestState.channelEntity;
                boolean pullUp = feedRequestState.hasMore;
                String tab = feedRequestState.mTab;
                boolean manual = false;

                RefreshStatus reason = feedRequestState.refreshStatus;
                // A non-pull-up request starts a new timing cycle and resets firstRequestDone
                // before anything else is appended.
                if (!pullUp) {
                    this.flowEntity = new CustomFlowEntity();
                    this.firstRequestDone = false;
                }
                urlBuilder.append("telecast/index");
                urlBuilder.append("&pn=");
                urlBuilder.append(feedRequestState.pn);
                urlBuilder.append("&sessionid=");
                urlBuilder.append(KpiUtils.getResetTime());
                PersonalHelper.closePersonalIfNeed(urlBuilder, PersonalHelper.TYPE_TELEVISION);
                if (channelEntity != null) {
                    urlBuilder.append("&tag=");
                    // 当前频道
                    urlBuilder.append(ChannelCounter.getChannelKey(channelEntity));
                }

                // firstfeedvisit is sent until applyFeedResult marks the feed as active.
                if (!Preference.feedIsActived()) {
                    urlBuilder.append("&firstfeedvisit=true");
                }

                urlBuilder.append("&refreshtype=");
                // The parameter name is always appended, but its value stays empty when
                // refreshStatus is null.
                if (reason != null) {
                    urlBuilder.append(reason.toIntValue());
                }
                // Interest timing is reset only on a refresh, not on pull-ups.
                if (!pullUp) {
                    InterestFrequency.resetInFeedTime();
                }
                urlBuilder.append("&refreshcount=");
                urlBuilder.append(ChannelCounter.getNextCount("feed",
                        channelEntity));

                // The refresh counter for interest frequency advances only on the recommend
                // channel.
                if (channelEntity != null && channelEntity.isRecommend()) {
                    // 只记在推荐频道
                    InterestFrequency.incrementRefreshCount();
                }

                if (channelEntity != null) {
                    urlBuilder.append("&gr_param=");
                    // Drains the show records that the parsers merged into IndexItemCache and
                    // sends them with this request. The flag is true only for PULL_UP, and
                    // otherwise is manual, which is false here.
                    urlBuilder.append(IndexItemCache.getInstance().drainAsJson(tab, channelEntity.getChannelId(), reason == RefreshStatus.PULL_UP ? true : manual));
                }

                // The refresh id is appended last, after gr_param, so a pull-up carries the id of
                // its refresh.
                appendRefreshId(urlBuilder, pullUp);
                if (this.flowEntity != null && !pullUp) {
                    flowEntity.addPartKeyValue("request", flowEntity.getTimeRange());
                }
                // The full URL is stored under apiPath, and requestId becomes the whole map's
                // toString, which is then used as the request id in the error logs.
                apiMap.put(info.apiPath, urlBuilder.toString());

                feedRequestState.requestId = apiMap.toString();
                break;

            case 2102:
                super.appendRequestParams(info, urlBuilder, apiMap);
                break;
            case 1003:
                // Asks for the first page of one comment, with order 2 and type 0, then lets the
                // base class add its parameters.
                urlBuilder.append("&");
                urlBuilder.append("method=get");
                urlBuilder.append("&order=");
                urlBuilder.append(2);
                urlBuilder.append("&pn=");
                urlBuilder.append(1);
                urlBuilder.append("&rn=");
                urlBuilder.append(1);
                urlBuilder.append("&need_ainfo=");
                urlBuilder.append(0);
                urlBuilder.append("&refer=");
                urlBuilder.append("feed");
                urlBuilder.append("&type=");
                urlBuilder.append(0);

                super.appendRequestParams(info, urlBuilder, apiMap);
                break;
            case 1002:
                // Asks for the first page with one result before the base class adds its
                // parameters.
                urlBuilder.append("&");
                urlBuilder.append("method=get");
                urlBuilder.append("&pn=");
                urlBuilder.append(1);
                urlBuilder.append("&rn=");
                urlBuilder.append(1);
                super.appendRequestParams(info, urlBuilder, apiMap);
                break;
        }
    }

    private void appendRefreshId(StringBuffer urlBuilder, boolean autoRefresh) {
        // Example: a refresh sets the id to the current millis, and following pull-ups reuse it. A
        // pull-up arriving before any refresh creates an id because none is set yet.
        if (!autoRefresh) {
            shuaxinId = System.currentTimeMillis() + "";
        } else if (TextUtils.isEmpty(shuaxinId)) {
            shuaxinId = System.currentTimeMillis() + "";
        }
        urlBuilder.append("&shuaxin_id=");
        urlBuilder.append(shuaxinId);
    }

    // 保存
    private void recordRequestTimes(boolean autoRefresh, String channelId) {
        if (autoRefresh) {
            Preference.setPullUpRequestTimes(channelId, Preference.getPullUpRequestTimes(channelId) + 1);
        } else {
            Preference.setPullDonwRequestTimes(channelId, Preference.getPullDonwRequestTimes(channelId) + 1);
        }
    }

    public void clearChannelCache(String channelKey) {
        // Only removes the mapping; code still holding the old list keeps that list and no longer
        // sees further updates.
        if (FeedLoader.feedCache != null) {
            FeedLoader.feedCache.remove(channelKey);
        }
    }

    public ArrayList<FeedEntity> getChannelList(String channelKey) {
        return this.getOrCreateChannelList(channelKey);
    }

    /**
     * A missing channel gets an empty list that is stored immediately, so later changes to the
     * returned list are visible in the cache.
     */
    public ArrayList<FeedEntity> getOrCreateChannelList(String channelKey) {
        ArrayList<FeedEntity> list;
        if (feedCache.containsKey(channelKey)) {
            list = feedCache.get(channelKey);
        } else {
            list = new ArrayList<FeedEntity>();
            feedCache.put(channelKey, list);
        }
        return list;
    }

    /**
     * Null or empty input is ignored, which leaves a cleared channel without an entry. An existing
     * list gets the items appended; otherwise the passed list itself becomes the cached one.
     */
    private void putChannelList(String channelKey, ArrayList<FeedEntity> items) {
        if (items != null && items.size() > 0) {
            if (FeedLoader.feedCache.containsKey(channelKey)) {
                ArrayList<FeedEntity> list = FeedLoader.feedCache.get(channelKey);
                if (list != null) {
                    list.addAll(items);
                }
            } else {
                FeedLoader.feedCache.put(channelKey, items);
            }
        }
    }

    /**
     * Linear scan using FeedEntity.equals that skips null entries; the pull-up merge calls it once
     * per new item.
     */
    private boolean containsItem(ArrayList<FeedEntity> cachedItems, FeedEntity vn) {
        if (cachedItems == null || cachedItems.isEmpty()) {
            return false;
        }
        for (FeedEntity entry : cachedItems) {
            if (entry != null && entry.equals(vn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first position of a VideoDBEntity whose video has the same vid (per isSameVid),
     * or -1 when the channel has no list or no match.
     */
    public int indexOfVideo(VideoEntity vEntity, String channelKey) {
        int index = -1;
        if (FeedLoader.feedCache == null) {
            return index;
        }
        ArrayList<FeedEntity> list = FeedLoader.feedCache.get(channelKey);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FeedEntity entry = list.get(i);
                if (entry instanceof VideoDBEntity
                        && ((VideoDBEntity) entry).vEntity.isSameVid(vEntity)) {
                    index = i;
                    return index;
                }
            }
        }
        return index;
    }

    private void removeCachedItem(FeedEntity item) {
        if (item == null) {
            return;
        }
        String tag = item.tag;
        if (FeedLoader.feedCache == null || !FeedLoader.feedCache.containsKey(tag)) {
            return;
        }
        ArrayList<FeedEntity> list = FeedLoader.feedCache.get(tag);
        if (list != null) {
            list.remove(item);
        }
    }

    /**
     * Looks up the entry at pos and removes it with List.remove(Object), which drops the first
     * element equal to it. Returns true whenever feedCache exists.
     */
    public boolean removeCachedAt(int pos, String channelKey) {
        if (FeedLoader.feedCache == null) {
            return false;
        }
        ArrayList<FeedEntity> list = FeedLoader.feedCache.get(channelKey);
        FeedEntity item = list.get(pos);
        list.remove(item);
        return true;
    }

    /**
     * Matches by reference against each AdEntity's raw model. Returns the index the ad had before
     * removal, or -1 when nothing was removed, and stops at the first match.
     */
    public int removeAdItem(AdBaseModel model, String channelKey) {
        int index = -1;
        if (FeedLoader.feedCache == null) {
            return index;
        }
        ArrayList<FeedEntity> list = FeedLoader.feedCache.get(channelKey);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); ++i) {
                FeedEntity entry = list.get(i);
                if (entry instanceof AdEntity) {
                    AdEntity adEntity = (AdEntity) entry;
                    if (adEntity.model != null && adEntity.model.getRawModel() == model) {
                        boolean removed = list.remove(entry);
                        if (removed) {
                            index = i;
                        }
                        break;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Returns the first entity using the ACT template, or null for a null or empty list.
     */
    private FeedEntity findActItem(ArrayList<FeedEntity> list) {
        if (list != null && !list.isEmpty()) {
            FeedEntity item = null;
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                item = list.get(i);
                if (item != null && Style.ACT.toTplName().equals(item.tplName)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * range is split into 15 steps, and entity index i is placed about i steps back with random
     * jitter inside its step, so timestamps decrease with index. Example: range 1,500,000 gives
     * step 100,000, so index 2 gets current minus 200,000 to 299,999. With range below 1, index i
     * gets current minus i ms.
     */
    private long computeTimestamp(long current, long range, int index) {
        long t;
        if (range < 1) {
            t = current - index;
        } else {
            long step = range / 15;
            t = current - (index * step + (int) (Math.random() * step));
        }
        return t;
    }

    /**
     * For each entry with a content object, passes its cover_src to CoverPreloader with the
     * application context and the tag feed_preload.
     */
    private void preloadCovers(JSONArray array) {
        if (array == null) {
            return;
        }
        int length = array.length();
        JSONObject jso;
        JSONObject content;
        String coverUrl;
        for (int i = 0; i < length; ++i) {
            jso = array.optJSONObject(i);
            if (jso != null) {
                content = jso.optJSONObject("content");
                if (content != null) {
                    coverUrl = content.optString("cover_src");
                    CoverPreloader.preload(Application.get(), coverUrl, "feed_preload");
                }
            }
        }
    }

    /**
     * Clears flowEntity so later timing stamps in this cycle are skipped, and logs the opcode: 0
     * from a request failure, 1 from a parse exception, 5 from a non-zero status or empty refresh,
     * 6 from a null reply root.
     */
    private void resetWithError(int opcode, String reason, String tab, String channelId) {
        flowEntity = null;
        KPILog.sendFirstScreenErrorLog(tab, channelId, "", opcode, reason, "");
    }

    /**
     * While autoplay is on, a live template is parsed as a video template; every other name passes
     * through unchanged.
     */
    public String resolveTplName(String tplName) {
        if (AutoPlayHelper.isAutoPlay() && "live".equals(tplName)) {
            return "video";
        }
        return tplName;
    }

    /**
     * The instance is created when getInstance first loads this holder class. The public
     * constructor can still make other instances, which share feedCache but not the instance
     * fields.
     */
    private static class SingletonHolder {
        public static final FeedLoader INSTANCE = new FeedLoader();
    }

    public static FeedLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
