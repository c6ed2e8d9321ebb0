/*
 * Parses the home feed's server responses, keeps each channel's feed list in memory, and builds
 * the query strings for the feed, ad-recommend and comment requests. appendRequestParams builds a
 * request's parameters by its action code. handleResponse parses the reply by the same code, puts
 * the parsed object into response.data and dispatches it. For feed replies, applyFeedResult later
 * merges the parsed TimedSession into the static channelFeedCache, placing ads, the top-view ad
 * and a trailing loading item. First-screen timing is recorded in flowEntity across request,
 * response, resolve and render, in that order, before onPageRendered can log it.
 */
package com.baidu.haokan.newhaokan.logic.feed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.fc.devkit.NetworkUtils;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCollectionUtils;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdIntervalConfig;
import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.business.AdDataHolder;
import com.baidu.fc.sdk.business.AdResponseParser2;
import com.baidu.fc.sdk.business.EmptyAdModel;
import com.baidu.haokan.Application;
import com.baidu.haokan.ad.AdStatCache;
import com.baidu.haokan.ad.IntPair;
import com.baidu.haokan.ad.feed.AdFeedCache;
import com.baidu.haokan.ad.feed.AdFeedHelper;
import com.baidu.haokan.ad.feed.TabAdCache;
import com.baidu.haokan.ad.topview.TopViewAdManager;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.SidManager;
import com.baidu.haokan.app.feature.autoplay.AutoPlaySwitch;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;
import com.baidu.haokan.app.feature.detail.comment.CommentParser;
import com.baidu.haokan.app.feature.downloader.preload.HpreLoadManager;
import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.huodong.RapTaskManager;
import com.baidu.haokan.app.feature.index.ChannelCounter;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.DoubleColumnEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.ImmersiveLoadingEntity;
import com.baidu.haokan.app.feature.index.entity.InterestEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.ShowRecord;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.SubscribeEntity2;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.VideoRecommendFeed;
import com.baidu.haokan.app.feature.index.interest.InterestFrequency;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.PlayerStateManager;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.app.hkvideoplayer.config.MiniVideoConfig;
import com.baidu.haokan.app.hkvideoplayer.pcdn.PcdnSchedule;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.FirstFrameUtils;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.external.kpi.prefs.BaseSharedPrefs;
import com.baidu.haokan.newhaokan.basic.bean.AuthorRecommendInfo;
import com.baidu.haokan.newhaokan.basic.bean.CardTemplate;
import com.baidu.haokan.newhaokan.basic.bean.StatusName;
import com.baidu.haokan.newhaokan.basic.bean.TimedSession;
import com.baidu.haokan.newhaokan.basic.bean.VideoInfo;
import com.baidu.haokan.newhaokan.logic.BaseLogic;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.live.LiveLogic;
import com.baidu.haokan.newhaokan.logic.request.EntityFactory;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.haokan.utils.AESHelper;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.StorageUtils2;
import com.baidu.rm.utils.UiUtils;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.ubc.UbcEventReporter;
import common.device.CuidHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexFeedLogic extends BaseLogic {
    /**
     * Cursor values from the most recently applied feed result, keyed by the server's field names.
     * applyFeedResult clears and refills this map, and appendCursorParams sends it back only on
     * load-more requests.
     */
    public static HashMap<String, Long> cursorParams;
    /**
     * Live per-channel feed lists keyed by channel key. getChannelList creates an empty entry on
     * first access, and callers edit the returned list in place, so every change here is seen by
     * anyone who holds that list.
     */
    public static HashMap<String, ArrayList<FeedEntity>> channelFeedCache;
    /**
     * Last saved scroll position per channel. getChannelPosition falls back to 0 for a channel
     * with no entry.
     */
    public static HashMap<String, Integer> channelPositions;
    /**
     * Set once getChannelList has moved a top-view ad to index 0. This class only ever sets it to
     * true, so within one process that move happens at most once across all channels.
     */
    public static boolean topViewMovedToFront;
    /**
     * True until the first refresh is applied. That refresh is logged as "load" and later
     * refreshes as "down".
     */
    public boolean mLogFirstFeed = true;
    /**
     * Guards logScreenTime so that each refresh cycle reports its screen time at most once.
     * appendFeedParams resets it at the start of every refresh request.
     */
    public boolean screenTimeLogged = false;
    /**
     * Id sent as shuaxin_id. A refresh renews it, and load-more requests reuse it so that their
     * pages share the refresh's id.
     */
    public String refreshId;
    /**
     * Timing record for one refresh. Parts are added in the order request, response, resolved,
     * rendered, and an error drops the whole record.
     */
    public CustomFlowEntity flowEntity;
    /**
     * Set by applyTopViewAd when a top-view ad was inserted into a single-column list. isAdShowing
     * reads it.
     */
    public boolean topViewShown;

    static {
        cursorParams = new HashMap<>();
        channelFeedCache = new HashMap<>();
        channelPositions = new HashMap<>();
    }

    /**
     * Lazy holder idiom: the JVM initializes InstanceHolder on the first call, which creates the
     * single instance exactly once without explicit locking.
     */
    public static IndexFeedLogic getInstance() {
        return IndexFeedLogic.InstanceHolder.get();
    }

    private static class InstanceHolder {
        public static final IndexFeedLogic instance = new IndexFeedLogic();

        public static IndexFeedLogic get() {
            return instance;
        }
    }

    @Override
    public void handleResponse(RequestInfo response) {
        // A null body is dropped before dispatch, so no listener ever sees that response.
        JSONObject respJson = (JSONObject) response.data;
        if (respJson == null) {
            return;
        }
        // Each parser replaces response.data with its parsed object. Actions that match no case
        // still dispatch, but with the raw JSON left in place.
        switch (response.action) {
            case 1000:
            case 1004:
                parseFeedResponse(response);
                break;
            case 1002:
                parseAdResponse(response);
                break;
            case 1003:
                parseCommentList(response);
                break;
            default:
                break;
        }
        DataDispatcher.getInstance().dispatch(response);
    }

    @Override
    public void onRequestFailed(RequestInfo response) {
        // A null response is ignored before the base class is notified.
        if (response == null) {
            return;
        }
        super.onRequestFailed(response);
        // Only feed requests carry a FeedRequestState in extra, so failures of other requests
        // reach the base class but skip the page-error and first-screen logs below.
        if (response.extra instanceof FeedRequestState) {
            FeedRequestState state = (FeedRequestState) response.extra;
            KPILog.sendPageErrorLog(state.mTab, state.mTag, "0", "video/v1/feed", "", response.errorStr);
            logFirstScreenError(0, response.errorStr, state.mTab, state.mTag);
            // A plain network error is also reported as a "feed_no_net" step for the requested
            // vid, apart from the generic failure logs above.
            if (response.state == DataDispatcher.State.NET_ERROR) {
                VideoSchemeTracker.reportStepForVid("feed_no_net", state.mVid);
            }
        }
    }

    @Override
    public void logRequestResult(RequestInfo response, String errorStr, String logid, String type, String vg_logid) {
        // The UBC API parameters are built for every response, but they are reported only when
        // extra is a FeedRequestState.
        JSONObject params = UbcEventReporter.buildApiParams("", response.apiPath, type, "", vg_logid, logid, "", "");
        if (response.extra instanceof FeedRequestState) {
            FeedRequestState state = (FeedRequestState) response.extra;
            UbcEventReporter.reportEventWithExt(state.mTab, state.mTag, UbcEventReporter.API, errorStr, params);
            VideoSchemeTracker.reportFeedRequestFail(state, logid, errorStr);
        }
    }

    private void parseAdResponse(RequestInfo response) {
        // Recommend-ad requests put a TabInfo in extra. Without it, response.data is left
        // unchanged and keeps the raw JSON.
        TabInfo info = (TabInfo) response.extra;
        if (info == null) {
            return;
        }
        // response.data is always replaced with this object, even when the JSON nodes are missing.
        // Listeners then get an AuthorRecommendInfo with no items and no owner.
        AuthorRecommendInfo recommendInfo = new AuthorRecommendInfo();
        JSONObject respJson = (JSONObject) response.data;
        if (respJson != null) {
            JSONObject apiJson = respJson.optJSONObject(response.apiPath);
            if (apiJson != null) {
                JSONObject dataObj = apiJson.optJSONObject("data");
                // Only the first parsed ad model is used. It becomes the owner of the recommend
                // list below.
                AdBaseModel[] adm = AdResponseParser2.parseVideoListAds(apiJson.optJSONObject("ad"));
                AdBaseModel model = adm != null && adm.length > 0 ? adm[0] : null;
                try {
                    // A missing data or results node throws inside this try, so parsing stops with
                    // whatever items were built so far. The exception is only printed.
                    JSONArray videolist = dataObj.optJSONArray("results");
                    String tplNames = dataObj.optString("tplName");
                    String type = dataObj.optString("type");
                    for (int i = 0; i < videolist.length(); i++) {
                        JSONObject video = videolist.getJSONObject(i);
                        // Each result inherits the list-level tplName and type before it is
                        // parsed, so every entity built from it is created from the same template.
                        video.put("tplName", tplNames);
                        video.put("type", type);
                        // The name is mapped after it has been written into the JSON, so the video
                        // object keeps the raw name while EntityFactory gets the mapped one, such
                        // as "video" for "live" under auto-play.
                        tplNames = mapTplName(tplNames);
                        FeedEntity entity = EntityFactory.createEntity(tplNames, "");
                        entity.initFromJson(info.mTag, System.currentTimeMillis(), false, video);
                        // Marks the entity as inserted from a recommend request rather than loaded
                        // as part of the feed.
                        entity.isInsert = true;
                        recommendInfo.items.add(entity);
                    }
                    // Ad interval bounds come from AdStatCache, under this request's uniqueId.
                    // When no pair is stored for it, the model keeps its own intervals.
                    if (model instanceof AdIntervalConfig) {
                        IntPair intPair = AdStatCache.getInstance().take(response.uniqueId);
                        if (intPair != null) {
                            ((AdIntervalConfig) model).setUpAdInterval(intPair.first);
                            ((AdIntervalConfig) model).setDownAdInterval(intPair.second);
                        }
                    }
                    if (model != null) {
                        // The ad becomes the list's owner. adData links it back to the tab item
                        // the request was made for.
                        recommendInfo.owner = new AdEntity(model, info.mTag);
                        recommendInfo.owner.adData = info.tabItem;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        response.data = recommendInfo;
    }

    private void parseFeedResponse(RequestInfo response) {
        // Collects everything parsed from this reply. It becomes response.data at the end even
        // when parsing fails, and applyFeedResult reads it later.
        TimedSession timedSession = new TimedSession();
        JSONObject respJson = (JSONObject) response.data;
        String logid = "";
        String ext = response.ext;
        // The logid is read from the request's ext JSON. optLong gives 0 when the key is absent,
        // so logid becomes "0" in that case and stays "" when ext is empty or invalid.
        if (!TextUtils.isEmpty(ext)) {
            try {
                JSONObject extObj = new JSONObject(ext);
                long logidVal = extObj.optLong("logid");
                logid = String.valueOf(logidVal);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        FeedRequestState requestState = (FeedRequestState) response.extra;
        // Chooses the API label used only in the error logs, based on whether the request is a
        // subscribe refresh.
        String api = requestState.isRefreshing ? "subscribefeed" : "video/v1/feed";
        boolean hasMore = requestState.hasMore;
        if (respJson != null) {
            // The "response" timing part is recorded only for a refresh, because appendFeedParams
            // creates flowEntity only then.
            if (flowEntity != null && !hasMore) {
                flowEntity.addPartKeyValue("response", flowEntity.getTimeRange());
            }
            IndexChannelEntity channelEntity = requestState.channelEntity;
            ArrayList<FeedEntity> feedItems = null;
            if (respJson != null) {
                //解析服务器下发的列表信息
                int status = respJson.optInt("status");    //状态码 0为正常
                // A non-zero status notifies listeners and logs the error, but parsing still
                // continues with whatever data the reply carries.
                if (status != 0) {
                    response.data = respJson.optString("msg");
                    notifyState(response, DataDispatcher.State.NOT_ZERO, (String) response.data);
                    KPILog.sendPageErrorLog(requestState.mTab, requestState.mTag, "1", api, requestState.requestId, respJson.optString("msg"));
                    logFirstScreenError(5, "服务器下发数据列表为空", requestState.mTab, requestState.mTag);
                    onStatusError(response, logid, String.valueOf(status));
                }
                timedSession.extraJson = respJson;
                JSONObject object = null;
                try {
                    // The data node is decrypted with the app token and the device CUID. Any
                    // failure, such as a missing node or bad cipher text, leaves object null, so
                    // no items are parsed and feedItems stays null.
                    Object encryptedData = respJson.get("data");
                    String json = AESHelper.decrypt(Application.mToken, CuidHelper.getCuid(Application.get()), encryptedData.toString());
                    object = new JSONObject(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (object != null) {
                    JSONArray results = object.optJSONArray("list");    //列表
                    timedSession.vsid = object.optString("vsid");
                    timedSession.sessionId = object.optString("sids", "");
                    timedSession.startTime = object.optLong("cb_cursor");
                    timedSession.updateTime = object.optLong("hot_cursor");
                    timedSession.pauseTime = object.optLong("offline_cursor");
                    timedSession.resumeTime = object.optLong("cursor_time");
                    try {
                        // Load-more pages get synthetic, spaced timestamps and keep their order. A
                        // refresh goes through buildFeedItems, which also rewrites the channel's
                        // disk cache.
                        feedItems = hasMore ? buildFeedItemsWithTime(results, channelEntity, requestState.requestTime) : buildFeedItems(results, channelEntity, requestState);
                    } catch (JSONException e) {
                        // A JSON error inside the builders is logged three ways: as a page error
                        // with code "2", as a first-screen error with id 1, and as a parse-error
                        // API result. feedItems stays null.
                        KPILog.sendPageErrorLog(requestState.mTab, requestState.mTag, "2", api, requestState.requestId, e.getMessage());
                        logFirstScreenError(1, e.getMessage(), requestState.mTab, requestState.mTag);
                        logRequestResult(response, UbcEventReporter.PARSE_ERROR, logid, "", "");
                    }
                    JSONObject interestCardField = object.optJSONObject("new_user_interest_card");
                    if (interestCardField != null) {
                        // The new-user interest card is optional. When its card array is missing,
                        // the parser returns null, so the session info is null too.
                        timedSession.info = parseUserInterestCard(interestCardField);
                    }
                    // Paging info under "next" is read only for refresh requests.
                    if (requestState.isRefreshing) {
                        JSONObject nextObj = object.optJSONObject("next");
                        if (nextObj != null) {
                            timedSession.pageCount = nextObj.optInt("pn");
                            timedSession.sessionType = nextObj.optInt("subPn");
                            timedSession.mEndTime = nextObj.optLong("end_time");
                        }

                    }
                }
            } else {
                onNodeMissing(response, logid, response.apiPath);
            }

            timedSession.items = feedItems;
            // A separate list goes to the UI-thread task, so later edits to feedItems do not reach
            // it. The scheme tracker also receives only non-empty results.
            ArrayList<FeedEntity> datas = new ArrayList<>();
            if (feedItems != null && !feedItems.isEmpty()) {
                datas.addAll(feedItems);
                UiUtils.runOnUiThread(new IndexFeedLogic$1(this, datas));
                VideoSchemeTracker.reportFeedVideoPlay(datas, requestState.mVid, logid);
            }
        } else {
            // A reply with no JSON body is logged as a data error and as first-screen error 6
            // before the empty-data handler runs.
            KPILog.sendDataErrorLog(requestState.mTab, requestState.mTag, api, requestState.requestId);
            logFirstScreenError(6, "服务器下发数据列表为空", requestState.mTab, requestState.mTag);
            onDataEmpty(response, logid);
        }
        // The state is set to SUCCESS in every branch. A failed parse is seen downstream as a
        // TimedSession whose items are null.
        response.state = DataDispatcher.State.SUCCESS;
        response.data = timedSession;
    }

    @Override
    public void onEmptyNode(RequestInfo response, String key) {
        // Reports a missing node as a FAILURE whose message starts with the missing key.
        notifyState(response, DataDispatcher.State.FAILURE, key + "节点为空");
    }

    /**
     * Maps the interest card's JSON into a CardTemplate by reusing its generic fields: subtitle
     * holds success_msg, icon holds max_notice and moreScheme holds finish. It returns null when
     * json is null or when the card array is absent, even after the header fields were filled.
     */
    private CardTemplate parseUserInterestCard(JSONObject json) {
        if (json == null) {
            return null;
        }
        CardTemplate card = new CardTemplate();

        String tplName = json.optString("tplName");
        String type = json.optString("type");

        JSONObject contentField = json.optJSONObject("content");
        JSONObject textField = contentField.optJSONObject("text");
        int maxNum = textField.optInt("max_num");
        int disappearTime = contentField.optInt("disappear_time");
        String title = textField.optString("title");
        String successMsg = textField.optString("success_msg");
        String maxNotice = textField.optString("max_notice");
        String finish = textField.optString("finish");

        card.tplName = tplName;
        card.type = type;
        card.showTime = disappearTime;
        card.title = title;
        card.maxNum = maxNum;
        card.subtitle = successMsg;
        card.icon = maxNotice;
        card.moreScheme = finish;

        // Only object entries become StatusName items. Non-object entries in the array are skipped
        // silently.
        JSONArray itemFields = contentField.optJSONArray("card");
        if (itemFields == null) {
            return null;
        }
        for (int i = 0; i < itemFields.length(); i++) {
            JSONObject itemField = itemFields.optJSONObject(i);
            if (itemField != null) {
                StatusName item = new StatusName();

                String name = itemField.optString("name");
                int status = itemField.optInt("status");

                item.name = name;
                item.status = status;

                card.items.add(item);
            }
        }
        return card;
    }

    /**
     * Builds a CommentListEntity from the node named by apiPath. When any node on that path is
     * missing, response.data is left as the raw JSON.
     */
    private void parseCommentList(RequestInfo response) {
        JSONObject respJson = (JSONObject) response.data;
        if (respJson != null) {
            JSONObject dataObject = respJson.optJSONObject(response.apiPath);
            if (dataObject != null) {
                JSONObject data = dataObject.optJSONObject("data");
                if (data != null) {
                    CommentListEntity entity = new CommentListEntity();
                    try {
                        entity.totalCount = data.optInt("comment_count");
                        entity.isOver = data.optBoolean("is_over");
                        entity.isShow = data.optInt("is_show");
                        entity.urlKey = data.optString("url_key");
                        String thread_url = data.optString("thread_url");
                        // The array is created before the list is parsed. A failure partway
                        // through still dispatches the comments parsed up to that point.
                        entity.array = new ArrayList<>();
                        JSONArray list = data.optJSONArray("list");
                        if (list != null) {
                            CommentParser parser = new CommentParser();
                            for (int i = 0, size = list.length(); i < size; i++) {
                                // Every comment gets the list-level thread_url. The parser may
                                // return null for a comment, and such comments are left out.
                                DetailComment comment = parser.parseReplyComment(list.getJSONObject(i), thread_url);
                                if (comment != null) {
                                    entity.array.add(comment);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    response.data = entity;
                }
            }
        }
    }

    /**
     * Walks the results from last to first but inserts each kept item at index 0, so the list ends
     * up in server order. For example, with [A, B, C] and B invalid, C goes in, B is skipped, A
     * goes in, and the list is [A, C]. A keeps mDataPosition 0 and C keeps 2. showRecords ends up
     * in reverse order, [C, A]. It returns null when results or channel is null.
     */
    private ArrayList<FeedEntity> buildFeedItems(JSONArray results, IndexChannelEntity channel, FeedRequestState requestState) throws JSONException {
        if (results == null || channel == null) {
            return null;
        }
        ArrayList<FeedEntity> list = new ArrayList<>();
        String channelKey = "";
        List<ShowRecord> showRecords = new ArrayList<>();
        for (int i = results.length(); i > 0; i--) {
            int position = i - 1;
            JSONObject json = results.optJSONObject(position);
            if (json != null) {
                String tplName = json.optString("tplName");
                // The forward template name is read from content.forward_info when both nodes
                // exist, and is null otherwise. EntityFactory uses it alongside the main template
                // name.
                String proTplName = json.optJSONObject("content") != null
                        && json.optJSONObject("content").optJSONObject("forward_info") != null
                        ? json.optJSONObject("content").optJSONObject("forward_info").optString("tplName")
                        : null;
                FeedEntity protocol = EntityFactory.createEntity(mapTplName(tplName), proTplName);
                protocol.initFromJson(channel.getChannelKey(), System.currentTimeMillis(), json);
                protocol.mDataPosition = position;
                protocol.mShowDislike = true;
                // An InterestEntity whose vid equals a non-empty CommonConfig.defaultText is
                // dropped here.
                if (!TextUtils.isEmpty(CommonConfig.defaultText) && protocol instanceof InterestEntity && CommonConfig.defaultText.equals(protocol.vid)) {
                    // Skipped: its vid matches CommonConfig.defaultText.
                } else if (protocol.isInvalidFromJson()) {
                    //Invalid feed don't add to list.
                } else {
                    list.add(0, protocol);
                    // channelKey takes the mTab of the last item processed, which is the first
                    // kept item in list order. It stays "" when nothing was kept.
                    channelKey = protocol.mTab;
                    showRecords.add(new ShowRecord(protocol.vid, protocol.target));
                }
            }
        }
        // The show records are merged even when empty, using the tab key and the channel key.
        IndexItemCache.getInstance().mergeChannelItems(channelKey, channel.getChannelKey(), showRecords);

        // In big-screen mode the disk cache is left untouched. Otherwise the whole raw results
        // array, including skipped or invalid entries, replaces the previous cache file.
        if (!IndexImmersiveMode.isBigScreenEnabled()) {
            String cacheName = "index_feed_cache_" + channel.getChannelKey();
            deleteFeedCache(cacheName);
            saveFeedCache(results, cacheName);
        }
        return list;
    }

    /**
     * Builds load-more items in server order. Each item gets a timestamp spread back from now by
     * calcFeedTime, and invalid entries are dropped. Unlike buildFeedItems, it does not touch the
     * disk cache. It returns null when results or channel is null.
     */
    private ArrayList<FeedEntity> buildFeedItemsWithTime(JSONArray results, IndexChannelEntity channel, long requestTime) throws JSONException {
        if (results == null || channel == null) {
            return null;
        }
        ArrayList<FeedEntity> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        // The elapsed time since the request sets the spacing. When no request time is known, one
        // hour (3600000 ms) is used.
        long timeRange = requestTime > 0 ? now - requestTime : 3600000L;
        String channelKey = "";
        List<ShowRecord> showRecords = new ArrayList<>();
        for (int i = 0, size = results.length(); i < size; i++) {
            // getJSONObject throws for a non-object entry. The exception reaches
            // parseFeedResponse, which logs it as a parse error.
            JSONObject json = results.getJSONObject(i);
            String tplName = json.optString("tplName");
            String proTplName = json.optJSONObject("content") != null
                    && json.optJSONObject("content").optJSONObject("forward_info") != null
                    ? json.optJSONObject("content").optJSONObject("forward_info").optString("tplName")
                    : null;
            FeedEntity protocol = EntityFactory.createEntity(mapTplName(tplName), proTplName);
            protocol.initFromJson(channel.getChannelKey(), calcFeedTime(now, timeRange, i), json);
            protocol.mDataPosition = i;
            protocol.mShowDislike = true;
            if (protocol.isInvalidFromJson()) {
                //Invalid feed don't add to list.
            } else {
                list.add(protocol);
                channelKey = protocol.mTab;
                showRecords.add(new ShowRecord(protocol.vid, protocol.target));
            }
        }
        IndexItemCache.getInstance().mergeChannelItems(channelKey, channel.getChannelKey(), showRecords);
        return list;
    }

    /**
     * Static entry point that runs image preloading on the given instance.
     */
    public static void handleFeedList(IndexFeedLogic logic, ArrayList<FeedEntity> list) {
        logic.preloadFeedImages(list);
    }

    /**
     * Preloads the cover or first frame for each video entity, plus its blurred background image.
     * A failure on one item is logged and does not stop the rest.
     */
    private void preloadFeedImages(ArrayList<FeedEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            FeedEntity entity = list.get(i);
            if (entity != null && entity instanceof VideoDBEntity && ((VideoDBEntity) entity).vEntity != null) {
                try {
                    String tplName = ((VideoDBEntity) entity).vEntity.tplName;
                    if ("video".equals(tplName)) {
                        // Plain "video" covers go to a separate cache type in big-screen mode. The
                        // small-video templates below always use "feed_preload".
                        String cacheType = IndexImmersiveMode.isBigScreenEnabled() ? "big_feed_preload" : "feed_preload";
                        String url = FirstFrameUtils.chooseCoverOrFirstFrame(((VideoDBEntity) entity).vEntity.tplName, ((VideoDBEntity) entity).vEntity.cover_src, ((VideoDBEntity) entity).vEntity.cover_first_frame);
                        CoverPreloader.preload(Application.get(), url, cacheType);
                    } else if ("feed_small_video".equals(tplName)
                            || "feed_small_video_collection".equals(tplName)
                            || "second_feed_small_video".equals(tplName)
                            || "feed_small_video_recommend".equals(tplName)) {
                        String url = FirstFrameUtils.chooseCoverOrFirstFrame(((VideoDBEntity) entity).vEntity.tplName, ((VideoDBEntity) entity).vEntity.feedSmallVideoCover, ((VideoDBEntity) entity).vEntity.cover_first_frame);
                        CoverPreloader.preload(Application.get(), url, "feed_preload");
                    }
                    // The blurred background is preloaded for every VideoDBEntity with a vEntity,
                    // whatever its template name.
                    String bgUrl = ((VideoDBEntity) entity).vEntity.gaussian_blur;
                    CoverPreloader.preload(Application.get(), bgUrl, "feed_preload");
                } catch (Exception e) {
                    LogUtils.d("preLoadFeedDataImg", e.getMessage());
                }
            }
        }
    }

    /**
     * Applies a parsed feed reply to the channel's in-memory list. It first updates config, the
     * vsid, the sids and the cursors. A load-more appends new items after dropping duplicates,
     * while a refresh clears the list unless a suspended top-view ad belongs to this tab. Ads are
     * then attached, followed by the recommend card and the top-view ad on a refresh. A loading
     * item is appended last, unless items is null.
     */
    public void applyFeedResult(FeedRequestState requestState, TimedSession response, SplashImageEntity imageEntity) {
        IndexChannelEntity channel = requestState.channelEntity;
        // Column mode is read from the list before it is changed, so it describes the feed as it
        // was shown before this reply.
        boolean isTwoColumn = isDoubleColumn(requestState.channelEntity.getChannelKey());

        boolean hasMore = requestState.hasMore;
        String mTag = requestState.mTag;
        String mTab = requestState.mTab;

        CommonConfig.getInstance().markRefreshed(mTag);
        CommonConfig.wifiFreeFlag = false;
        Preference.setFeedIsActived(true);

        JSONObject rawJson = response.extraJson;
        applyConfig(rawJson);

        BaseSharedPrefs.putString("feed_video_vsid", response.vsid);
        SidManager.getInstance().setSids(response.sessionId);
        // Cursors are replaced before the null-items check, so a reply without items still moves
        // the cursors that the next load-more sends.
        cursorParams.clear();
        cursorParams.put("cb_cursor", response.startTime);
        cursorParams.put("hot_cursor", response.updateTime);
        cursorParams.put("offline_cursor", response.pauseTime);
        cursorParams.put("cursor_time", response.resumeTime);
        // With no items, the method returns here and no loading item is appended.
        if (response.items == null) {
            return;
        }

        int newFeedCount = response.items.size();
        String channelKey = channel.getChannelKey();
        // Ads are parsed from the same raw JSON, with newFeedCount passed as the number of new
        // feed items.
        AdDataHolder adHolder = AdFeedHelper.parseFeedAds(rawJson, requestState.pageInfo, newFeedCount);
        recordRequestTimes(hasMore, channel.getChannelId());
        if (hasMore) {
            final ArrayList<FeedEntity> feedList = getChannelList(channelKey);
            // The trailing loading item must be removed first. Otherwise new items would land
            // after it, and oldCount would count it.
            removeTrailingEmpty(feedList, channelKey);
            // oldCount is the list size before this page is added. attachAds adds it to each ad's
            // floor, so floor 1 lands on the first new item.
            int oldCount = feedList.size();
            FeedEntity oldActFeed = findActCard(feedList);
            boolean hasOldAct = oldActFeed != null;
            for (FeedEntity item : response.items) {
                // Items already in the list, compared with equals, are skipped, so overlapping
                // pages do not show duplicates.
                if (containsItem(feedList, item)) continue;
                // An ACT card is put at the front instead of appended. The previous ACT card is
                // removed through its own tag's list, which is this list when the tags match.
                if (Style.ACT.toTplName().equals(item.tplName)) {
                    // Replace the old ACT card.
                    if (hasOldAct) {
                        removeFromCache(oldActFeed);
                    }
                    feedList.add(0, item);
                    continue;
                }
                feedList.add(item);
            }
            if (adHolder.adDataSet != null && adHolder.adDataSet.hasAds()) {
                AdBaseModel[] adModels = adHolder.adDataSet.ads;
                attachAds(requestState, feedList, oldCount, adModels);
            }

            // An empty load-more page is only logged. The list, minus its old loading item, stays
            // as it was.
            if (newFeedCount <= 0) {
                KPILog.sendDataErrorLog(mTab, mTag, "video/v1/feed", requestState.requestId);
                //单双列上提无数据的情况
            }
            KPILog.sendFeedLog(mTab, mTag, "up", newFeedCount, isTwoColumn);
        } else {
            // 顶通处于挂起状态时保留当前缓存
            if (TopViewAdManager.getInstance().shouldShow() &&
                    TopViewAdManager.getInstance().isSuspended() &&
                    TextUtils.equals(mTag, TopViewAdManager.getInstance().getTabName())) {
                TopViewAdManager.getInstance().setSuspended(false);
            } else {
                clearChannelCache(channelKey);
                // On a real refresh, the channel's ad cache archives the ads already shown before
                // the list is rebuilt.
                AdFeedCache.getInstance(channelKey).archiveShownAds();
            }

            // If the channel has no list at this point, response.items itself becomes the
            // channel's list and is not copied.
            cacheFeedList(channelKey, response.items);

            // getChannelList may move a top-view ad to the front before ads are attached at offset
            // 0.
            ArrayList<FeedEntity> cacheList = getChannelList(channelKey);
            if (adHolder.adDataSet != null && adHolder.adDataSet.hasAds()) {
                attachAds(requestState, cacheList, 0, adHolder.adDataSet.ads);
            }

            if (channel.isRecommend()) {
                // The recommend-channel card goes to index 0 after ads are attached, so ad floors
                // are counted without it.
                prependRecommendCard(cacheList);
            }


            if (flowEntity != null) {
                flowEntity.addPartKeyValue("resolved", flowEntity.getTimeRange());
            }
            if (newFeedCount <= 0) {
                KPILog.sendDataErrorLog(mTab, mTag, "video/v1/feed", requestState.requestId);
                logFirstScreenError(5, "服务器下发数据列表为空", mTab, mTag);
            }
            // Only the first refresh of this instance is logged as "load".
            if (mLogFirstFeed) {
                mLogFirstFeed = false;
                KPILog.sendFeedLog(mTab, mTag, "load", newFeedCount, isTwoColumn);
            } else {
                KPILog.sendFeedLog(mTab, mTag, "down", newFeedCount, isTwoColumn);
            }

            // The top-view ad is applied only on a refresh. It uses the channel key, which
            // applyTopViewAd checks against "recommend".
            applyTopViewAd(requestState.pageInfo, requestState.channelEntity.getChannelKey(), imageEntity);
        }
        //数据处理完成后添加一个空白的自定义的沉浸式加载页
        appendEmptyItem(channel.getChannelKey());
    }

    /**
     * Puts the top-view ad from the splash entity into the "recommend" list. It clears
     * topViewShown, parses the splash's feed-ad JSON, removes every AdEntity from the list, and
     * inserts each valid model at its floor counted from the first non-special card. For example,
     * with [answer, jingang, v1, v2] and floor 1, the offset is 2 and the ad goes in at index 2.
     * Only single-column lists receive ads.
     */
    public void applyTopViewAd(AdRequest.Stats stats, String mTabName, SplashImageEntity imageEntity) {
        if (!"recommend".equals(mTabName)) {
            return;
        }
        topViewShown = false;
        // Any channel other than "recommend" returns before topViewShown is reset. Reaching this
        // line clears it even when no top-view ad follows.
        if (imageEntity == null || !imageEntity.isTopView()) {
            return;
        }
        ArrayList<FeedEntity> toList = getChannelList(mTabName);
        JSONObject gJson = null;
        try {
            gJson = new JSONObject(imageEntity.getFeedAD());
        } catch (JSONException e) {
            LogUtils.info("IndexLogic", e.toString());
        }
        if (gJson == null) {
            return;
        }
        // gJson.length() is the number of top-level keys in the ad JSON, passed as the count
        // argument.
        AdDataHolder adHolder = AdFeedHelper.parseTabAds(gJson, stats, gJson.length());

        if (adHolder.adDataSet == null || !adHolder.adDataSet.hasAds()) {
            return;
        }
        AdBaseModel[] adModels = adHolder.adDataSet.ads;
        // Stats are checked only after parsing, so the ads are parsed even when no stats are
        // available.
        if (stats == null) {
            return;
        }
        AdFeedCache adCache = AdFeedCache.getInstance(mTabName);
        // Clear already inserted ads before attach new ads.
        removeEmptyAds(toList);
        for (AdBaseModel model : adModels) {
            // Floors start at 1. Zero or negative floors are reported as template errors and
            // skipped.
            if (model.getFloor() <= 0) {
                AdEventReporter.reportTemplateError(model, Als.Page.VIDEO_LIST);
                continue;
            }
            // Index start from 0, floor starts from 1
            int offset = firstNonSpecialIndex(toList);
            int index = model.getFloor() - 1 + offset;
            // A floor beyond the list's end is reported and skipped rather than appended.
            if (index >= toList.size()) {
                AdEventReporter.reportTemplateError(model, Als.Page.VIDEO_LIST);
                continue;
            }
            // In double-column lists, the ad is skipped and topViewShown stays false.
            if (!isDoubleColumn(mTabName)) {
                topViewShown = true;
                adCache.addAdToList(model, toList, stats, index);
            }
        }
    }

    /**
     * 是否双列，以列表中第一个单列或双列item为准
     */
    public boolean isDoubleColumn(String channelKey){
        // Reading the list through getChannelList creates an empty entry for an unknown channel,
        // which then returns false. Items that are neither single- nor double-column entities are
        // skipped while scanning.
        ArrayList<FeedEntity> feedList = getChannelList(channelKey);
        if (feedList != null && !feedList.isEmpty()) {
            final int size = feedList.size();
            for (int i = 0; i < size; i++) {
                FeedEntity item = feedList.get(i);
                if (item instanceof DoubleColumnEntity) {
                    return true;
                } else if (item instanceof VideoDBEntity) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Unlike isDoubleColumn, only index 0 is checked, so a leading special card makes this return
     * false.
     */
    public boolean firstIsDoubleColumn(String channel) {
        ArrayList<FeedEntity> feedList = getChannelList(channel);
        if (feedList != null && !feedList.isEmpty()) {
            FeedEntity item = feedList.get(0);
            if (item instanceof DoubleColumnEntity) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the first card that is not answer, live-author or jingang. An empty
     * list, or one made only of such cards, gives 0.
     */
    private int firstNonSpecialIndex(ArrayList<FeedEntity> toList) {
        if (toList == null || toList.isEmpty()) {
            return 0;
        }
        final int size = toList.size();
        for (int i = 0; i < size; i++) {
            FeedEntity item = toList.get(i);
            if (isSpecialCard(item)) {
                continue;
            }
            return i;
        }
        return 0;
    }

    /**
     * The same three template names are counted by countAnswerCards. Changing this set in one
     * place without the other puts the two out of step.
     */
    private boolean isSpecialCard(FeedEntity item) {
        return "answer".equals(item.tplName)
                || "subscribe_live_author".equals(item.tplName)
                || "jingang".equals(item.tplName);
    }

    /**
     * Only a HomeActivity can report a full-screen ad, whether configured or playing. Any other
     * context, or null, returns false.
     */
    public boolean isFullScreenAd(Context context) {
        if (context == null) {
            return false;
        }
        boolean fullScreenAd = false;
        if (context instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) context;
            fullScreenAd = activity.isFullScreenAd() || activity.isFullScreenAdPlaying();
        }
        return fullScreenAd;
    }

    /**
     * True when the top-view ad was placed in the list, or when the context reports a full-screen
     * ad.
     */
    public boolean isAdShowing(Context context) {
        return topViewShown || isFullScreenAd(context);
    }

    /**
     * Removes every AdEntity. After each removal, the index and bound are decremented so the item
     * that shifted into slot i is still examined.
     */
    private void removeEmptyAds(ArrayList<FeedEntity> feedList) {
        if (feedList != null && !feedList.isEmpty()) {
            int size = feedList.size();
            for (int i = 0; i < size; i++) {
                FeedEntity item = feedList.get(i);
                if (item instanceof AdEntity) {
                    boolean removed = feedList.remove(item);
                    if (removed) {
                        size--;
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Inserts ad models into feedList at floor - 1 + oldCount. For example, with 10 old items and
     * floor 3, the index is 12. An index at or past the list size is reported and skipped. An
     * EmptyAdModel is not inserted but stored on the entity at that index. A real ad clears that
     * entity's empty model and is added through the channel's AdFeedCache. Nothing is inserted in
     * big-screen mode or without page stats.
     */
    private void attachAds(FeedRequestState requestState, ArrayList<FeedEntity> feedList, int oldCount, AdBaseModel[] adModels) {
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            //大视频样式下不支持广告插入
            return;
        }
        AdRequest.Stats pageStats = requestState.pageInfo;
        if (pageStats == null) {
            return;
        }
        AdFeedCache adCache = AdFeedCache.getInstance(requestState.channelEntity.getChannelKey());
        for (AdBaseModel model : adModels) {
            if (model.getFloor() <= 0) {
                AdEventReporter.reportTemplateError(model, Als.Page.VIDEO_LIST);
                continue;
            }
            // Index start from 0, floor starts from 1
            int index = model.getFloor() - 1 + oldCount;
            if (index >= feedList.size()) {
                AdEventReporter.reportTemplateError(model, Als.Page.VIDEO_LIST);
                continue;
            }
            // isValidIndex guards the lookup so that a null item at the slot does not block the
            // insertion.
            if (AdCollectionUtils.isValidIndex(feedList, index)) {
                FeedEntity entity = feedList.get(index);
                if (entity != null) {
                    if (model instanceof EmptyAdModel) {
                        entity.adEmptyModel = (EmptyAdModel) model;
                        continue;
                    } else {
                        entity.adEmptyModel = null;
                    }
                }
            }
            adCache.addAdToList(model, (List) feedList, pageStats, index);
        }
    }

    /**
     * Puts the "feed_recommend" template at index 0 only when it has entities. The same list is
     * returned.
     */
    private ArrayList<FeedEntity> prependRecommendCard(ArrayList<FeedEntity> feedList) {
        SubscribeEntity2 template = LiveLogic.getInstance().getTemplate("feed_recommend");
        if (template != null && feedList != null && template.entityList != null && template.entityList.size() > 0) {
            feedList.add(0, template);
        }
        return feedList;
    }

    /**
     * Refreshes the card at the head of the list. An existing SubscribeEntity2 at index 0 is
     * removed, and the current template is added back when it has entities. It returns whether the
     * list changed, and false for an empty or missing list.
     */
    public boolean updateRecommendCard(String channelKey) {
        boolean changed = false;
        SubscribeEntity2 template = LiveLogic.getInstance().getTemplate("feed_recommend");
        ArrayList<FeedEntity> feedList = getChannelList(channelKey);
        if (template == null || feedList == null || feedList.isEmpty()) {
            return changed;
        }
        FeedEntity firstItem = feedList.get(0);
        if (firstItem == null) {
            return changed;
        }
        if (firstItem instanceof SubscribeEntity2) {
            feedList.remove(firstItem);
            changed = true;
        }
        if (template.entityList != null && template.entityList.size() > 0) {
            feedList.add(0, template);
            changed = true;
        }
        return changed;
    }

    @Override
    public void appendRequestParams(RequestInfo request, StringBuffer params, HashMap<String, String> internalParams) {
        if (params == null || request == null || internalParams == null) {
            return;
        }
        switch (request.action) {
            case 1000:
                appendFeedParams(request, params, internalParams);
                break;
            case 1002:
                String externalFrom = "";
                if (request.extra instanceof TabInfo) {
                    externalFrom = ((TabInfo) request.extra).tabKey;
                }
                params.append("&");
                params.append("method=get");
                params.append("&").append("pn=").append(1);
                params.append("&").append("rn=").append(1);
                params.append("&").append("orientation=").append(PlayerStateManager.getInstance().getFullScreenState());
                params.append("&").append("external_from=").append(externalFrom);
                super.appendRequestParams(request, params, internalParams);
                break;
            case 1003:
                params.append("&").append("method=get");
                params.append("&").append("order=").append(2);
                params.append("&").append("pn=").append(1);
                params.append("&").append("rn=").append(1);
                params.append("&").append("need_ainfo=").append(0);
                params.append("&").append("refer=").append("feed");
                params.append("&").append("type=").append(0);
                super.appendRequestParams(request, params, internalParams);
                break;
            case 1004:
                super.appendRequestParams(request, params, internalParams);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the feed request's query string and stores it under "data" in internalParams.
     * Refreshes start a new timing record and reset the in-feed interest time. Every request bumps
     * the channel's refresh count parameter, and recommend-channel requests bump the interest
     * refresh counter. Load-more requests also send the stored cursors and reuse the refresh id.
     */
    private void appendFeedParams(RequestInfo request, StringBuffer params, HashMap<String, String> internalParams) {
        FeedRequestState requestState = (FeedRequestState) request.extra;
        IndexChannelEntity channel = requestState.channelEntity;
        boolean hasMore = requestState.hasMore;
        String ext = requestState.mExt;
        String sourceName = requestState.sourceName;
        int sourceCode = requestState.sourceCode;
        String mTab = requestState.mTab;
        String mVid = requestState.mVid;
        String mSubscribeId = requestState.subscribeId;
        String mCursor = requestState.cursor;
        RefreshStatus mRefreshStatus = requestState.refreshStatus;

        if (!hasMore) {
            flowEntity = new CustomFlowEntity();
            screenTimeLogged = false;
        }
        // The API path is appended as a bare segment with no key.
        params.append("&").append("video/v1/feed");
        // Every feed request asks for 8 items.
        params.append("&").append("rn=").append(8);
        params.append("&").append("sessionid=").append(KpiUtils.getResetTime());
        appendExtJson(ext, params);
        if (channel != null) {
            params.append("&").append("tag=").append(ChannelCounter.getChannelKey(channel));
        }
        if (!TextUtils.isEmpty(mCursor)) {
            params.append("&").append("chosen_channel=").append(mCursor);
        }
        if (!TextUtils.isEmpty(mVid)) {
            params.append("&").append("vid=").append(mVid);
        }
        if (!TextUtils.isEmpty(mSubscribeId)) {
            params.append("&").append("external_from=").append(mSubscribeId);
        }
        if (!Preference.feedIsActived()) {
            params.append("&").append("firstfeedvisit=").append("true");
        }
        // The key is always written. When there is no refresh status, its value is left empty.
        params.append("&").append("refreshtype=");
        if (mRefreshStatus != null) {
            params.append(mRefreshStatus.toIntValue());
        }
        if (!hasMore) {
            InterestFrequency.resetInFeedTime();
        }
        params.append("&refreshcount=").append(ChannelCounter.getNextCount("feed", channel));
        params.append("&").append("orientation=").append(PlayerStateManager.getInstance().getFullScreenState());
        appendExtContent(sourceName, params, sourceCode);
        appendCardParams(params);

        if (channel != null && channel.isRecommend()) {
            InterestFrequency.incrementRefreshCount();
        }
        appendCursorParams(params, hasMore);
        if (channel != null) {
            // Show records collected for this tab and channel go out as gr_param. The last
            // argument is true only for a pull-up refresh status.
            params.append("&").append("gr_param=").append(IndexItemCache.getInstance().drainAsJson(mTab, channel.getChannelId(), mRefreshStatus == RefreshStatus.PULL_UP));
        }
        // novice_guide is sent only on a refresh, when retryCount is exactly 1 and the current
        // channel is the default channel.
        if (!hasMore && IndexConfig.retryCount == 1
                && TextUtils.equals(IndexAct.currentChannel, IndexAct.defaultChannel)) {
            params.append("&").append("novice_guide=").append(IndexConfig.retryCount);
        }
        appendRefreshId(params, hasMore);
        //加入首刷埋点
        if (flowEntity != null && !hasMore) {
            flowEntity.addPartKeyValue("request", flowEntity.getTimeRange());
        }
        // The whole parameter string becomes one "data" value. Its map's toString becomes
        // requestId, which error logs use to identify the request.
        internalParams.put("data", params.toString());
        requestState.requestId = internalParams.toString();
        VideoSchemeTracker.reportFeedRequest(mVid);
    }

    /**
     * Appends each key of the ext JSON as &key=value, with no URL encoding. The pairs are
     * collected first, so a failure on any key drops all of them.
     */
    private void appendExtJson(String ext, StringBuffer params) {
        if (!TextUtils.isEmpty(ext)) {
            try {
                JSONObject json = new JSONObject(ext);
                Iterator<String> keys = json.keys();
                StringBuilder builder = new StringBuilder();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = json.getString(key);
                    builder.append('&');
                    builder.append(key);
                    builder.append('=');
                    builder.append(value);
                }
                params.append(builder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the whole source JSON encoded as ext_content, then reacts to two keys. When
     * is_show_banner is "true" on the app's first open, "feed_act_closed" is set to "0". An
     * activity_type key hands sourceCode to RapTaskManager as the task id.
     */
    private void appendExtContent(String ext, StringBuffer params, int taskId) {
        if (!TextUtils.isEmpty(ext)) {
            params.append("&").append("ext_content=").append(UrlUtils.encodeUrl(ext));

            JSONObject json;
            try {
                json = new JSONObject(ext);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = json.getString(key);
                    if (key.equals("is_show_banner") && value.equals("true")) {
                        if (Preference.getIsFirstOpenApp()) {
                            PreferenceUtils2.putString("feed_act_closed", "0");
                        }
                    } else if (key.equals("activity_type")) {
                        RapTaskManager.getInstance().setTaskId(taskId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the interest-card counters as a JSON object under card. For example, refresh count 3
     * gives &card={"refresh_count":3,...}. Any failure leaves out the parameter.
     */
    private void appendCardParams(StringBuffer params) {
        try {
            JSONObject json = new JSONObject();
            json.put("refresh_count", InterestFrequency.getRefreshCount());
            json.put("card_last_showtime", InterestFrequency.getLastShowTime());
            json.put("card_show_times", InterestFrequency.getCardShowTimes());
            params.append(String.format("&card=%s", UrlUtils.decodeUrl(json.toString())));
        } catch (Exception ignored) {
        }
    }

    /**
     * Cursors are sent only on load-more and only after a result has filled them. Their order
     * follows HashMap iteration and is not fixed.
     */
    private void appendCursorParams(StringBuffer params, boolean hasMore) {
        if (!hasMore || cursorParams.isEmpty()) {
            return;
        }
        for (String key : cursorParams.keySet()) {
            params.append("&").append(key).append("=").append(cursorParams.get(key));
        }
    }

    /**
     * A refresh always gets a new millisecond id. A load-more reuses the current id and only
     * creates one when none exists yet, so all pages of one refresh share an id.
     */
    private void appendRefreshId(StringBuffer params, boolean hasMore) {
        if (!hasMore) {
            refreshId = "" + System.currentTimeMillis();
        } else if (TextUtils.isEmpty(refreshId)) {
            refreshId = "" + System.currentTimeMillis();
        }
        params.append("&").append("shuaxin_id=").append(refreshId);
    }

    /**
     * Reads optional config from the reply's "conf" node. The activity's play_ratio is scaled to a
     * percentage, so 0.3 gives 30. The network node sets the PCDN time window and two flags: a
     * value of 1 turns each flag on, and any other value turns it off. When either node is
     * missing, the two network flags are reset.
     */
    private void applyConfig(JSONObject response) {
        JSONObject configJson = response.optJSONObject("conf");
        if (configJson != null) {
            JSONObject activityJson = configJson.optJSONObject("activity_type_" + RapTaskManager.getInstance().getActivityType());
            if (activityJson != null) {
                double progress = activityJson.optDouble("play_ratio");
                RapTaskManager.getInstance().setProgress((float) (progress * 100));
            }

            JSONObject downloadJson = configJson.optJSONObject("network");
            if (downloadJson != null) {
                int pcdn_config = downloadJson.optInt("peak_pcdn", 0);
                int only_prefetch = downloadJson.optInt("only_prefetch", 0);
                int pcdn_beginhour = downloadJson.optInt("begin_hour", 0);
                int pcdn_beginmin = downloadJson.optInt("begin_min", 0);
                int pcdn_endhour = downloadJson.optInt("end_hour", 0);
                int pcdn_endmin = downloadJson.optInt("end_min", 0);

                PcdnSchedule.setBeginHour(pcdn_beginhour);
                PcdnSchedule.setBeginMinute(pcdn_beginmin);
                PcdnSchedule.setEndHour(pcdn_endhour);
                PcdnSchedule.setEndMinute(pcdn_endmin);
                HkVideoManager.getInstance().mTimeScopeAllowed = pcdn_config == 1;
                HkVideoManager.getInstance().setPreloadOnly(only_prefetch == 1);
            } else {
                resetNetworkConfig();
            }
        } else {
            resetNetworkConfig();
        }
    }

    /**
     * Turns off both network flags. The PCDN begin and end times keep their last values.
     */
    private void resetNetworkConfig() {
        HkVideoManager.getInstance().mTimeScopeAllowed = false;
        HkVideoManager.getInstance().setPreloadOnly(false);

    }

    /**
     * Keeps per-channel counters of load-more and refresh requests in preferences.
     */
    private void recordRequestTimes(boolean hasMore, String channelId) {
        if (hasMore) {//上提
            Preference.setPullUpRequestTimes(channelId, Preference.getPullUpRequestTimes(channelId) + 1);
        } else {//下刷
            Preference.setPullDonwRequestTimes(channelId, Preference.getPullDonwRequestTimes(channelId) + 1);
        }
    }

    /**
     * Dropping the entry means the next getChannelList call creates a new empty list. Anyone still
     * holding the old list keeps a detached copy.
     */
    public void clearChannelCache(String channelKey) {
        if (channelFeedCache != null) {
            channelFeedCache.remove(channelKey);
        }
    }
    public void clearAllFeedCache(){
        if (channelFeedCache != null) {
            channelFeedCache.clear();
        }
    }

    /**
     * Passing true means the disk cache is never read here. An empty or new channel returns an
     * empty list.
     */
    public ArrayList<FeedEntity> getFeedList(String channelKey) {
        return getFeedListOrCache(channelKey, true);
    }

    /**
     * When checkMemCache is false and the memory list is empty, the channel's disk cache is
     * parsed. A non-empty result then replaces the memory entry. An empty disk result is returned
     * without being stored.
     */
    public ArrayList<FeedEntity> getFeedListOrCache(String channelKey, boolean checkMemCache) {
        ArrayList<FeedEntity> resultList;
        resultList = getChannelList(channelKey);
        if (resultList == null || resultList.size() <= 0) {
            if (!checkMemCache) {
                resultList = loadFeedCache(channelKey);
                if (resultList != null && !resultList.isEmpty()) {
                    clearChannelCache(channelKey);
                    //在内存中缓存下离线的缓存列表
                    cacheFeedList(channelKey, resultList);
                }
            }
        }
        return resultList;
    }

    /**
     * Asks TabAdCache to load the top view for this channel, then removes the first top-view ad
     * found in the memory list.
     */
    public void removeTopViewAd(String channelKey){
        if (channelFeedCache != null && channelFeedCache.get(channelKey) != null) {
            TabAdCache.getFeedInstance().loadTopView(channelKey, "index");
            FeedEntity topViewEntity = null;
            for (FeedEntity feedEntity : channelFeedCache.get(channelKey)) {
                if (feedEntity instanceof AdEntity) {
                    AdBaseModel model = ((AdEntity) feedEntity).model;
                    if (model != null && model.isTopView()) {
                        topViewEntity = feedEntity;
                        break;
                    }
                }
            }
            if (topViewEntity != null) {
                channelFeedCache.get(channelKey).remove(topViewEntity);
            }
        }
    }
    /**
     * Returns the channel's live list, creating and storing an empty one on first use. While the
     * list holds 2 to 5 items and no move has happened yet in this process, the first top-view ad
     * is moved to index 0. For example, [v1, v2, topAd] becomes [topAd, v1, v2].
     */
    public ArrayList<FeedEntity> getChannelList(String channelKey) {
        ArrayList<FeedEntity> list;
        if (channelFeedCache.containsKey(channelKey)) {
            list = channelFeedCache.get(channelKey);
        } else {
            list = new ArrayList<>();
            channelFeedCache.put(channelKey, list);
        }
        //列表较短时将顶通移动到index=0的位置（只移动一次）
        if (channelFeedCache != null
                && channelFeedCache.get(channelKey) != null) {
            if (channelFeedCache.get(channelKey).size() <= 1) {
                return list;
            }
            if (!topViewMovedToFront && channelFeedCache.get(channelKey).size() <= 5) {
                FeedEntity topViewEntity = null;
                for (FeedEntity feedEntity : channelFeedCache.get(channelKey)) {
                    if (feedEntity instanceof AdEntity) {
                        AdBaseModel model = ((AdEntity) feedEntity).model;
                        if (model != null && model.isTopView()) {
                            topViewEntity = feedEntity;
                            break;
                        }
                    }
                }
                if (topViewEntity != null) {
                    channelFeedCache.get(channelKey).remove(topViewEntity);
                    channelFeedCache.get(channelKey).add(0, topViewEntity);
                    topViewMovedToFront = true;
                }
            }
            list = channelFeedCache.get(channelKey);
            return list;
        } else {
            return list;
        }
    }

    /**
     * Rebuilds entities from the channel's cached raw JSON without the validity filter used when
     * parsing network results. A missing cache gives an empty list. A JSON error stops the loop
     * and returns the items parsed before it.
     */
    private ArrayList<FeedEntity> loadFeedCache(String channelKey) {
        ArrayList<FeedEntity> feedList = new ArrayList<>();
        String cacheStr = StorageUtils2.getStringFromCachePath("index_feed_cache_" + channelKey);
        JSONArray results;
        try {
            if (!TextUtils.isEmpty(cacheStr)) {
                results = new JSONArray(cacheStr);
                for (int i = 0, size = results.length(); i <= size - 1; i++) {
                    JSONObject json = results.getJSONObject(i);
                    String tplName = json.optString("tplName");
                    String proTplName = json.optJSONObject("content") != null
                            && json.optJSONObject("content").optJSONObject("forward_info") != null
                            ? json.optJSONObject("content").optJSONObject("forward_info").optString("tplName")
                            : null;
                    FeedEntity protocol = EntityFactory.createEntity(mapTplName(tplName), proTplName);
                    protocol.initFromJson(channelKey, System.currentTimeMillis(), json);
                    protocol.mDataPosition = i;
                    protocol.mShowDislike = true;
                    feedList.add(protocol);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return feedList;
    }

    /**
     * Appends to the existing list or stores the given list itself, not a copy. An empty or null
     * list changes nothing.
     */
    private void cacheFeedList(String channelKey, ArrayList<FeedEntity> feelList) {
        if (feelList != null && feelList.size() > 0) {
            if (channelFeedCache.containsKey(channelKey)) {
                ArrayList<FeedEntity> oldList = channelFeedCache.get(channelKey);
                if (oldList != null) {
                    oldList.addAll(feelList);
                }
            } else {
                channelFeedCache.put(channelKey, feelList);
            }
        }
    }

    /**
     * Duplicates are found through FeedEntity.equals, so whatever that method compares decides
     * what counts as the same item.
     */
    private boolean containsItem(ArrayList<FeedEntity> in, FeedEntity model) {
        if (in == null || in.isEmpty()) {
            return false;
        }
        for (FeedEntity item : in) {
            if (item != null && item.equals(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The list is looked up by the item's own tag rather than the channel being updated.
     */
    private void removeFromCache(FeedEntity item) {
        if (item == null) {
            return;
        }
        String channelKey = item.tag;
        if (channelFeedCache != null && channelFeedCache.containsKey(channelKey)) {
            ArrayList<FeedEntity> cached = channelFeedCache.get(channelKey);
            if (cached != null) {
                cached.remove(item);
            }
        }
    }

    /**
     * Returns the first ACT card, or null if there is none.
     */
    private FeedEntity findActCard(ArrayList<FeedEntity> feedList) {
        if (feedList == null || feedList.isEmpty()) {
            return null;
        }
        final int size = feedList.size();
        for (int i = 0; i < size; i++) {
            FeedEntity item = feedList.get(i);
            if (item != null && Style.ACT.toTplName().equals(item.tplName)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Spaces load-more timestamps back from baseTime in steps of timeRange / 15, plus random
     * jitter below one step. For example, a range of 60000 ms gives a step of 4000, so item 2 gets
     * baseTime - (8000 + r) with 0 <= r < 4000. A range below 1 subtracts just the offset in ms.
     */
    private long calcFeedTime(long baseTime, long timeRange, int offset) {
        if (timeRange < 1L) {
            return baseTime - offset;
        }
        long disc = timeRange / 15L;
        // Math.random() * disc is truncated to an int, so the jitter is a whole number of ms below
        // disc.
        long random = new Double(Math.random() * disc).intValue();
        return baseTime - (offset * disc + random);
    }


    /**
     * Links recommend videos to the video being played. Each VideoDBEntity at position i gets
     * recIndex equal to the parent's recIndex + i + 1, so a parent at 4 gives 5, 6 and so on. More
     * than one item marks the parent and the items as horizontal templates. Every path returns
     * true.
     */
    public static boolean attachRecommendVideos(VideoEntity entity, AuthorRecommendInfo info) {
        ArrayList<FeedEntity> recommendVideos = info.items;
        if (recommendVideos == null || entity == null) {
            return true;
        }
        int size = recommendVideos.size();
        for (int i = 0; i < size; i++) {
            FeedEntity fd = recommendVideos.get(i);
            if (fd != null && fd instanceof VideoDBEntity) {
                VideoDBEntity vd = (VideoDBEntity) fd;
                //视频
                if (vd != null && vd.vEntity != null && vd.vEntity.videoStatisticsEntity != null) {
                    vd.vEntity.videoStatisticsEntity.isRecommend = true;
                    vd.vEntity.videoStatisticsEntity.recIndex = entity.videoStatisticsEntity.recIndex + i + 1;
                    vd.vEntity.videoStatisticsEntity.recFromVid = entity.vid;
                    vd.vEntity.videoStatisticsEntity.isContinuas = vd.vEntity.isContinusVideo;
                    vd.vEntity.mFte.isContinuas = vd.vEntity.isContinusVideo;
                    vd.vEntity.mFte.fromVid = entity.vid;
                }
                if (size > 1 && vd != null && vd.vEntity != null) {
                    vd.vEntity.isHorizontalTemplateVideo = true;
                }
            }
        }
        entity.mRecommendVideoEntities = recommendVideos;
        entity.mRecommendAd = info.owner;
        if (size > 1) {
            entity.isHorizontalTemplateVideo = true;
        }
        return true;
    }

    /**
     * Marks the next video as recommended from the current one, with recIndex one past the
     * current's. Nothing changes if either video or the next one's statistics is null.
     */
    public void markRecommendVideo(VideoEntity cureent, VideoEntity next) {
        if (next != null && next.videoStatisticsEntity != null && cureent != null) {
            next.videoStatisticsEntity.isRecommend = true;
            next.videoStatisticsEntity.recIndex = cureent.videoStatisticsEntity.recIndex + 1;
            next.videoStatisticsEntity.recFromVid = cureent.vid;
            next.videoStatisticsEntity.isContinuas = next.isContinusVideo;
            next.mFte.isContinuas = next.isContinusVideo;
            next.mFte.fromVid = cureent.vid;
        }
    }

    /**
     * Copies the play state only when both videos have the same non-empty vid.
     */
    public void syncPlayState(VideoEntity current, VideoEntity newEntity) {
        if (newEntity != null && !TextUtils.isEmpty(newEntity.vid)
                && newEntity.vid.equals(current.vid)) {
            newEntity.mCurrentPlayState = current.mCurrentPlayState;
        }
    }

    /**
     * Inserts an ad right after index and returns the insert position, or -1 on failure. For
     * example, index 3 gives position 4, which is allowed even at the end of a 4-item list. An
     * EmptyAdModel is stored on the item at that position and -1 is returned. A real ad clears
     * that item's empty model before insertion.
     */
    public int insertAdAt(AdEntity newData, int index, boolean after, String tag) {
        if (channelFeedCache == null) {
            return -1;
        }
        ArrayList<FeedEntity> feedEntities = channelFeedCache.get(tag);
        if (newData == null || feedEntities == null) {
            return -1;
        }
        int insertAt = index + 1;
        if (insertAt > feedEntities.size() || insertAt < 0) {
            return -1;
        }
        if (AdCollectionUtils.isValidIndex(feedEntities, insertAt)) {
            FeedEntity entity = feedEntities.get(insertAt);
            if (entity != null) {
                if (newData.model instanceof EmptyAdModel) {
                    entity.adEmptyModel = (EmptyAdModel) newData.model;
                    return -1;
                } else {
                    entity.adEmptyModel = null;
                }
            }
        }
        feedEntities.add(insertAt, newData);
        return insertAt;
    }

    /**
     * Inserts a feed item right after index, unless an item with the same vid is already in the
     * list. On success, it records the item in IndexItemCache and, if video preloading is on,
     * preloads the video. It returns the position, or -1 for a null entity or an out-of-range
     * index.
     */
    public int insertVideoAt(Context mContext, FeedEntity entity, int index, String tag) {
        if (channelFeedCache == null) {
            return -1;
        }
        ArrayList<FeedEntity> feedEntities = channelFeedCache.get(tag);
        if (entity == null) {
            return -1;
        }
        for (FeedEntity fd : feedEntities) {
            if (fd != null && entity != null && fd.vid.equals(entity.vid)) {
                return -1;
            }
        }
        int insertAt = index + 1;
        if (insertAt > feedEntities.size() || insertAt < 0) {
            return -1;
        }
        feedEntities.add(insertAt, entity);
        IndexItemCache.getInstance().addEntry(entity.mTab, entity.tag, entity.vid, entity.target);
        if (HpreLoadManager.isVideoPreLoad(mContext) && entity != null && entity instanceof VideoDBEntity) {
            VideoDBEntity db = (VideoDBEntity) entity;
            if (db != null) {
                HkVideoManager.getInstance().preload(db.vEntity);
            }
        }
        return insertAt;
    }

    /**
     * Inserts a single recommended item right after index and returns its position. Any other
     * count, or a vid already in the list, returns -1. In big-screen mode, when the full-screen
     * state is not 1 and an ad sits at the target slot, the item is placed one slot further on.
     * The item and its video are flagged as recommended before insertion.
     */
    public int insertRecommendVideos(Context mContext, String vid, ArrayList<FeedEntity> newDatas, int index, boolean after, String tag) {

        if (channelFeedCache == null) {
            return -1;
        }
        ArrayList<FeedEntity> listDatas = channelFeedCache.get(tag);
        if (newDatas == null || listDatas == null || newDatas.size() != 1) {
            return -1;
        }

        FeedEntity fd = newDatas.get(0);
        if (fd == null) {
            return -1;
        }
        for (FeedEntity newFd : listDatas) {
            if (newFd != null && fd != null && newFd.vid.equals(fd.vid)) {
                return -1;
            }
        }

        int insertAt = index + 1;
        if (insertAt > listDatas.size() || insertAt < 0) {
            return -1;
        } else {
            if (IndexImmersiveMode.isBigScreenEnabled() && PlayerStateManager.getInstance().getFullScreenState() != 1
                    && insertAt < listDatas.size()) {
                FeedEntity item = listDatas.get(insertAt);
                if (item != null && item instanceof AdEntity) {
                    insertAt++;
                    if (insertAt > listDatas.size() || insertAt < 0) {
                        return -1;
                    }
                }
            }

            //给当前插入数据添加标志
            fd.mFte.isRecommend = true;

            boolean isFeedEntities = fd instanceof VideoDBEntity;

            if (isFeedEntities) {
                ((VideoDBEntity) fd).vEntity.mFte.isRecommend = true;
            }

            listDatas.add(insertAt, fd);

            IndexItemCache.getInstance().addEntry(fd.mTab, fd.tag, fd.vid, fd.target);

            if (HpreLoadManager.isVideoPreLoad(mContext) && fd != null && isFeedEntities) {
                VideoDBEntity db = (VideoDBEntity) fd;
                if (db != null) {
                    HkVideoManager.getInstance().preload(db.vEntity);
                }
            }
            return insertAt;
        }
    }

    /**
     * True when the current video has recommend videos and the next list item is a
     * VideoRecommendFeed. A missing list or a non-video item gives false.
     */
    private boolean isRecommendVideoNext(FeedEntity currentEntity, int currentIndex, String tag) {
        if (channelFeedCache == null) {
            return false;
        }
        ArrayList<FeedEntity> datas = channelFeedCache.get(tag);
        boolean next = false;
        if (currentEntity instanceof VideoDBEntity) {
            VideoEntity entity = ((VideoDBEntity) currentEntity).vEntity;
            if (entity != null && entity.mRecommendVideoEntities != null && entity.mRecommendVideoEntities.size() > 0) {
                if (datas != null) {
                    int index = currentIndex + 1;
                    if (index < datas.size()) {
                        FeedEntity items = datas.get(index);
                        if (items instanceof VideoRecommendFeed) {
                            next = true;
                        }
                    }
                }

            }
        }
        return next;
    }

    /**
     * Finds currentVid in the recommend row and returns its position and whether it was marked as
     * recommended. It returns null when the vid is not in the row.
     */
    private VideoRecommendFeed.RecommendState findVideoStatistics(String currentVid, ArrayList<VideoEntity> entities) {
        if (entities != null) {
            final int size = entities.size();
            for (int i = 0; i < size; i++) {
                VideoEntity item = entities.get(i);
                if (item == null) {
                    continue;
                }
                if (item.vid.equals(currentVid)) {
                    VideoRecommendFeed.RecommendState state = new VideoRecommendFeed.RecommendState();
                    state.pageIndex = i;
                    state.loaded = item.videoStatisticsEntity.isRecommend;
                    return state;
                }
            }
        }
        return null;
    }

    /**
     * Decides whether normal auto-play should go on after the item at currentIndex. When the next
     * item is a recommend row and the current video is a loaded entry in it, the callback plays
     * the row's following video and false is returned. After the row's last video, the wifi-gated
     * multi-recommend setting decides. All other cases defer to AutoPlaySwitch.
     */
    public boolean shouldAutoPlayNext(int currentIndex, VideoAutoPlayCallback callback, String tag) {
        ArrayList<FeedEntity> allDatas = getChannelList(tag);
        if (allDatas == null || allDatas.isEmpty()) {
            return AutoPlaySwitch.isAutoPlayAllowed();
        }
        FeedEntity current = allDatas.get(currentIndex);
        FeedEntity next = allDatas.get(currentIndex + 1);
        if (!(next instanceof VideoRecommendFeed)) {
            return AutoPlaySwitch.isAutoPlayAllowed();
        }
        VideoRecommendFeed recommend = (VideoRecommendFeed) next;
        if (recommend.mRecommendVideoEntities != null) {
            ArrayList<VideoEntity> entities = recommend.mRecommendVideoEntities;
            if (current != null) {
                VideoRecommendFeed.RecommendState state = findVideoStatistics(current.vid, entities);
                if (state != null && state.loaded) {
                    if (state.pageIndex < (entities.size() - 1)) {
                        //播放多横推荐
                        callback.onAutoPlay(recommend.mRecommendVideoEntities.get(state.pageIndex + 1), currentIndex, false);
                        return false;
                    } else {
                        //看多横推荐视频结束
                        return isMultiRecommendAutoplay();
                    }
                } else {
                    //播放普通推荐
                    return AutoPlaySwitch.isAutoPlayAllowed();
                }
            }
        }
        return AutoPlaySwitch.isAutoPlayAllowed();
    }

    /**
     * Recursively finds the next playable item, starting at position steps. It skips recommend
     * rows, small-window items in back-play mode, items that cannot play in the background, empty
     * ads, and feed small videos that open in detail. A recommend row more than 5 past
     * currentIndex is returned as the result. For example, currentIndex 2 with a row at 7 gives
     * advanced 8 and 8 - 2 = 6, so that row is returned. It returns null at the list's end.
     */
    public VideoRecommendFeed.RecommendState findNextPlayable(int currentIndex, int steps, ArrayList<FeedEntity> channelList) {
        if (channelList == null || channelList.isEmpty() || steps >= channelList.size()) {
            return null;
        }
        FeedEntity nextFeed = channelList.get(steps);
        if (nextFeed instanceof VideoRecommendFeed) {
            int advanced = steps + 1;
            if ((advanced - currentIndex) > 5) {
                VideoRecommendFeed.RecommendState state = new VideoRecommendFeed.RecommendState();
                state.feed = nextFeed;
                state.pageIndex = advanced;
                return state;
            }
            return findNextPlayable(currentIndex, advanced, channelList);
        }
        if (HkVideoPlayer.isBackPlayMode() && SmallWindowHelper.canPlayInSmallWindow(nextFeed)) {
            return findNextPlayable(currentIndex, steps + 1, channelList);
        }
        if (BackgroundPlayManager.getInstance().isActive() && !BackgroundPlayManager.canBackgroundPlay(nextFeed)) {
            return findNextPlayable(currentIndex, steps + 1, channelList);
        }
        if (nextFeed instanceof AdEntity && (((AdEntity) nextFeed).model != null && ((AdEntity) nextFeed).model.isEmptyAd())) {
            return findNextPlayable(currentIndex, steps + 1, channelList);
        }
        if (isFeedSmallVideoPlayable(nextFeed)) {
            try {
                return findNextPlayable(currentIndex, steps + 1, channelList);
            } finally {
            }
        }
        VideoRecommendFeed.RecommendState state = new VideoRecommendFeed.RecommendState();
        state.feed = nextFeed;
        state.pageIndex = steps;
        // A paid-column video counts as not playable when the auto-play style is off.
        if (!AutoPlayHelper.isAutoPlayStyleOn() && "pay_column_video".equals(state.feed.tplName)) {
            return null;
        }
        return state;
    }

    /**
     * True for a small video in the feed when back-play mode or the state flag is on, and
     * detail-page playback is enabled in MiniVideoConfig.
     */
    public boolean isFeedSmallVideoPlayable(FeedEntity feed) {
        if (feed instanceof VideoDBEntity
                && ((VideoDBEntity) feed).vEntity.isFeedSmallVideo
                && (HkVideoPlayer.isBackPlayMode() || FlagHolder.getInstance().isEnabled())
                && MiniVideoConfig.isGotoDetailPlayEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * Enabled by default ("1"), but only while on wifi. Any stored value other than "1" turns it
     * off.
     */
    private boolean isMultiRecommendAutoplay() {
        String autoplay = PreferenceUtils2.getString("feed_multirecommand_autoplay_enable", "1");
        boolean isAutoplay = false;
        if (autoplay != null && NetworkUtils.isWifiConnected(Application.get())) {
            isAutoplay = "1".equals(autoplay);
        } else {
            isAutoplay = false;
        }
        return isAutoplay;
    }

    /**
     * True when the item just after currentIndex in the channel list is a recommend row.
     */
    public boolean hasRecommendAt(int currentIndex, String tag) {
        if (channelFeedCache == null) {
            return false;
        }
        ArrayList<FeedEntity> allDatas = channelFeedCache.get(tag);
        if (allDatas == null) {
            return false;
        }
        int index = currentIndex + 1;
        if (index < allDatas.size()) {
            FeedEntity nextFeed = allDatas.get(index);
            if (nextFeed instanceof VideoRecommendFeed) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the first video item with the same vid as entity, or -1.
     */
    public int indexOfVideo(VideoEntity entity, String tag) {
        int oriIndex = -1;
        if (channelFeedCache == null) {
            return oriIndex;
        }
        ArrayList<FeedEntity> allData = channelFeedCache.get(tag);
        if (allData == null || allData.size() <= 0) {
            return oriIndex;
        }
        for (int i = 0; i < allData.size(); i++) {
            FeedEntity item = allData.get(i);
            if (item instanceof VideoDBEntity) {
                VideoEntity videoEntity = ((VideoDBEntity)item).vEntity;
                if (videoEntity.isSameVid(entity)) {
                    return i;
                }
            }
        }
        return oriIndex;
    }

    /**
     * Removes the item at index, along with the recommend row right after it if there is one. If
     * the removed item's vid matches the shared current video, the shared instance is cleared too.
     * It returns false for a bad index or an empty or missing list.
     */
    public boolean removeFeedItem(int index, String tag) {
        if (channelFeedCache != null && index >= 0) {
            ArrayList<FeedEntity> items = channelFeedCache.get(tag);
            if (items != null && !items.isEmpty() && index < items.size()) {
                FeedEntity oldFeed = items.get(index);
                // Remove the following recommend entity as well.
                if (getInstance().isRecommendVideoNext(oldFeed, index, tag)) {
                    FeedEntity next = items.get(index + 1);
                    items.remove(next);
                }
                items.remove(oldFeed);

                //列表页移除之后也需要移除全局的视频实体
                VideoEntity vd = SharedInstanceHolder.getInstance().getCurrent();
                if (vd!= null && oldFeed != null && !TextUtils.isEmpty(vd.vid) && vd.vid.equals(oldFeed.vid)){
                    SharedInstanceHolder.getInstance().clear();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Matches ads by identity of their raw model, not by equals. It returns the removed item's
     * former index, or -1.
     */
    public int removeAdByModel(AdBaseModel model, String tag) {
        if (channelFeedCache == null) {
            return -1;
        }
        ArrayList<FeedEntity> items = channelFeedCache.get(tag);
        if (items == null || items.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            FeedEntity entity = items.get(i);
            if (entity instanceof AdEntity) {
                AdEntity adEntity = (AdEntity) entity;
                if (adEntity.model != null && adEntity.model.getRawModel() == model) {
                    return items.remove(entity) ? i : -1;
                }
            }
        }
        return -1;
    }

    /**
     * -1 means the setting has not been read yet. The first isAttachAdAutoSkip call loads it from
     * preferences with a default of 0.
     */
    public static int autoSkipSetting = -1;

    public boolean isAttachAdAutoSkip() {
        if (autoSkipSetting == -1) {
            autoSkipSetting = PreferenceUtils2.getInt("attach_ad_auto_skip_enable", 0);
        }
        return autoSkipSetting == 1;
    }

    /**
     * The memory value keeps what was passed, while the preference stores only 1 or 0.
     */
    public void setAttachAdAutoSkip(int isEnable) {
        autoSkipSetting = isEnable;
        PreferenceUtils2.putInt("attach_ad_auto_skip_enable", isEnable == 1 ? 1 : 0);
    }

    /**
     * Deletes the named cache file under the storage cache directory. Nothing happens when that
     * path is empty.
     */
    private void deleteFeedCache(String cacheName) {
        String cachePath = StorageUtils2.getCachePath();
        if (!TextUtils.isEmpty(cachePath)) {
            File file = new File(cachePath + File.separator + cacheName);
            StorageUtils2.delete(file);
        }
    }

    public void clearChannelCacheFor(IndexChannelEntity channel) {
        if (channel == null) {
            return;
        }
        deleteFeedCache("index_feed_cache_" + channel.getChannelKey());
    }

    /**
     * Writes the JSON array's text as the named cache file, replacing its contents.
     */
    private void saveFeedCache(JSONArray results, String cacheName) {
        StorageUtils2.saveString2CachePath(results.toString(), cacheName);
    }

    /**
     * Copies the video's like and status fields into a VideoInfo and queues a background rewrite
     * of the cached feed JSON. videoId holds the entity's tag, which the task uses to pick the
     * cache file.
     */
    public void syncVideoLikeState(VideoDBEntity entity) {
        if (entity == null) {
            return;
        }
        VideoInfo info = new VideoInfo();
        info.videoId = entity.tag;
        info.url = entity.vEntity.url;
        info.isLike = entity.vEntity.isLike;
        info.likeNum = entity.vEntity.likeNum;
        info.videoSrc = entity.vEntity.video_src;
        info.status = entity.vEntity.status;
        info.payStatus = entity.vEntity.payStatus;
        getInstance().enqueueLikeUpdate(info);
    }

    /**
     * Runs on the shared thread pool so that disk reads and writes stay off the calling thread.
     */
    public void enqueueLikeUpdate(VideoInfo info) {
        new LikeUpdateTask(info).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adds "rendered" only after exactly three parts (request, response, resolved) are recorded,
     * so a partial or failed cycle does not log a screen time.
     */
    public void onPageRendered(String tab, String tag) {
        if (flowEntity != null && flowEntity.getPartJson().length() == 3 && !screenTimeLogged) {
            flowEntity.addPartKeyValue("rendered", flowEntity.getTimeRange());
            logScreenTime(tab, tag);
        }
    }

    public void releaseFlowEntity() {
        if (flowEntity != null) {
            flowEntity = null;
        }
    }

    /**
     * Sends the first-screen time only when the total is between 0 and 10000 ms and all four parts
     * exist. The record is dropped either way, so one refresh logs at most once.
     */
    private void logScreenTime(String mTab, String mTag) {
        if (flowEntity == null || screenTimeLogged) {
            return;
        }
        screenTimeLogged = true;
        long totaltime = flowEntity.getTimeRange();
        if (totaltime > 0 && totaltime < 10000 && flowEntity.getPartJson().length() == 4) {
            KPILog.sendScreenTimeLog("perf_screen", String.valueOf(totaltime), "", 0, mTab, mTag, "", "", "", flowEntity.getPartJsonToString());
        }
        flowEntity = null;
    }

    /**
     * Dropping the timing record means this refresh never reaches the screen-time log. The error
     * is sent in either case.
     */
    private void logFirstScreenError(int errorId, String errorTitle, String tab, String tag) {
        if (flowEntity != null) {
            flowEntity = null;
        }
        KPILog.sendFirstScreenErrorLog(tab, tag, "", errorId, errorTitle, "");
    }


    /**
     * With auto-play on, "live" cards are built as "video" entities. Every other name passes
     * through unchanged.
     */
    public String mapTplName(String tplName) {
        return AutoPlayHelper.isAutoPlay() && "live".equals(tplName) ? "video" : tplName;
    }

    /**
     * Counts the special cards at the head of the list, stopping at the first other card and
     * looking at no more than 5 items. For example, [answer, jingang, v1] gives 2. Null entries
     * are skipped without stopping the count.
     */
    public int countAnswerCards(String tag) {
        int count = 0;
        ArrayList<FeedEntity> feedEntities = getChannelList(tag);
        if (feedEntities == null || feedEntities.size() <= 0) {
            return count;
        }
        int maxPosition = Math.min(feedEntities.size(), 5);//最多取前5个
        for (int i = 0; i < maxPosition; i++) {
            FeedEntity entity = feedEntities.get(i);
            if (entity == null) {
                continue;
            }
            if("answer".equals(entity.tplName)
                    || "jingang".equals(entity.tplName)
                    || "subscribe_live_author".equals(entity.tplName)) {
                count =  count + 1;
            } else {
                return count;
            }
        }
        return count;
    }

    /**
     * The loading placeholder goes at the end only when the list has items. removeTrailingEmpty
     * takes it off again before the next page.
     */
    private void appendEmptyItem(String channelKey) {
        ArrayList<FeedEntity> feedList = getChannelList(channelKey);
        if (feedList != null && feedList.size() > 0) {
            feedList.add(new ImmersiveLoadingEntity());
        }
    }

    /**
     * A null list falls back to the channel's live list. Only a loading item in the last slot is
     * removed.
     */
    private void removeTrailingEmpty(ArrayList<FeedEntity> feedList, String channelKey) {
        if (feedList == null) {
            feedList = getChannelList(channelKey);
        }
        if (feedList != null && feedList.size() > 0) {
            if (feedList.get(feedList.size() - 1) instanceof ImmersiveLoadingEntity) {
                feedList.remove(feedList.size() - 1);
            }
        }
    }

    public void setChannelPosition(String channel, int pos) {
        if (channelPositions != null) {
            channelPositions.put(channel, pos);
        }
    }

    /**
     * Channels with no saved position return 0.
     */
    public int getChannelPosition(String channel) {
        if (channelPositions != null && channelPositions.get(channel) != null) {
            return channelPositions.get(channel);
        }
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Rewrites the cached raw feed JSON so that entries whose content url matches get the new like
     * state, like count and, when a video source is given, the source and status fields. The file
     * is saved back even when no entry matched.
     */
    private class LikeUpdateTask extends AsyncTask<Object, Object, Void> {

        public VideoInfo likeUpdate;

        private LikeUpdateTask(VideoInfo plan) {
            likeUpdate = plan;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Object... params) {
            if (likeUpdate == null) {
                return null;
            }
            // The file name is built from videoId, which syncVideoLikeState fills with the
            // entity's tag, matching the channel cache names written by buildFeedItems.
            String cacheKey = "index_feed_cache_" + likeUpdate.videoId;
            String cacheStr = StorageUtils2.getStringFromCachePath(cacheKey);
            try {
                if (!TextUtils.isEmpty(cacheStr)) {
                    JSONArray results = new JSONArray(cacheStr);
                    int size = results.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject json = results.getJSONObject(i);
                        JSONObject jo = json.optJSONObject("content");
                        if (jo != null) {
                            String url = jo.optString("url");
                            if (!TextUtils.isEmpty(url) && url.equals(likeUpdate.url)) {
                                jo.put("is_like", likeUpdate.isLike ? 1 : 0);
                                jo.put("like_num", likeUpdate.likeNum);
                                // The source, status and the column's status are updated only when
                                // a video source is present. Otherwise just the like fields
                                // change.
                                if (!TextUtils.isEmpty(likeUpdate.videoSrc)) {
                                    jo.put("video_src", likeUpdate.videoSrc);
                                    jo.put("status", likeUpdate.status);
                                    JSONObject col = jo.optJSONObject("column");
                                    if(col != null){
                                        col.put("status", likeUpdate.payStatus);
                                    }
                                }
                            }
                        }
                    }
                    saveFeedCache(results, cacheKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Receives the next video to play and the feed index of the current item. shouldAutoPlayNext
     * passes false for auto.
     */
    public interface VideoAutoPlayCallback {
        void onAutoPlay(VideoEntity next, int position, boolean auto);
    }

}
