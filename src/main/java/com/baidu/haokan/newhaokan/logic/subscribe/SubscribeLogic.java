/*
 * Handles the subscription (follow) part of the feed: it adds extra query parameters for one
 * action, builds follow and unfollow requests, and turns each server response into the bean the
 * screens expect. Responses arrive through handleResponse or onRequestFailed. Both run the follow
 * side effects first and then hand the request, with its data replaced by the parsed bean, to
 * DataDispatcher. Feed pages are kept in two places: an in-memory map of lists keyed by a fixed
 * cache-key string, and a cache file per key holding the raw JSON of the last first page. When a
 * screen asks for a key, memory is checked first and the file is read in the background only when
 * memory has nothing. The class also stores author lists and filter tags between calls, and keeps
 * a comma-separated preference of timestamps that limits how often a recommendation dialog may be
 * shown per day and per week.
 */
package com.baidu.haokan.newhaokan.logic.subscribe;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.index.ChannelCounter;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.ShowRecord;
import com.baidu.haokan.app.feature.index.entity.SubscribeEntity2;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.push.guide.PushGuideScheduler;
import com.baidu.haokan.newhaokan.basic.bean.AuthorInfo;
import com.baidu.haokan.newhaokan.basic.bean.AuthorInfo2;
import com.baidu.haokan.newhaokan.basic.bean.AuthorListPage;
import com.baidu.haokan.newhaokan.basic.bean.FeedBadgeEntity;
import com.baidu.haokan.newhaokan.basic.bean.FeedCountEntity;
import com.baidu.haokan.newhaokan.basic.bean.FeedResultEntity;
import com.baidu.haokan.newhaokan.basic.bean.FeedSection;
import com.baidu.haokan.newhaokan.basic.bean.FeedStateEntity;
import com.baidu.haokan.newhaokan.basic.bean.FilterTab;
import com.baidu.haokan.newhaokan.basic.bean.PageTabState;
import com.baidu.haokan.newhaokan.basic.bean.SubscribeEntryItem;
import com.baidu.haokan.newhaokan.basic.bean.ThirdPartyAccount;
import com.baidu.haokan.newhaokan.basic.bean.ThirdPartyAccountList;
import com.baidu.haokan.newhaokan.basic.bean.TimedSession;
import com.baidu.haokan.newhaokan.basic.bean.VideoInfo;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.BaseLogic;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;
import com.baidu.haokan.newhaokan.logic.request.EntityFactory;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.FeedRequestState;
import com.baidu.haokan.newhaokan.view.subscribe.bean.LoginAccountEntity;
import com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecCardEntity;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.StorageUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeLogic extends BaseLogic {
    /**
     * Monitor shared by cacheFirstPage and appendFeedPage, so a first-page replace and a next-page
     * append on the same key cannot interleave. It is static, so the lock holds across every
     * instance.
     */
    public static final byte[] mLock;
    /**
     * In-memory feed lists keyed by strings such as "TOP_TAB_SUBSCRIBE_KEY". The map is static, so
     * all instances share it. getFeedList adds an empty list for an unknown key, so a lookup
     * through it never returns null.
     */
    public static HashMap<String, ArrayList<FeedEntity>> feedCache;

    /**
     * Value sent as shuaxin_id on template-list requests. It is kept between calls so that
     * requests marked by the hasMore flag reuse the same id.
     */
    public String refreshId;
    /**
     * Whole-list state that callers store and read through setListState/getListState.
     * clearSubscribeCache(true) resets it to null.
     */
    public SubscribeEntity2 listState;
    /**
     * Filter tabs gathered from every author/tag response. parseAuthorAndTags appends to this
     * list, so it keeps growing until clearTagsAndAuthors empties it.
     */
    public ArrayList<FilterTab> tagList;
    /**
     * Authors grouped by the label taken from the request's FeedStateEntity. Later pages with the
     * same label are appended to the list already stored.
     */
    public Map<String, ArrayList<AuthorInfo2>> authorMap;

    static {
        mLock = new byte[0];
        feedCache = new HashMap<>();
    }

    public SubscribeLogic() {
        tagList = new ArrayList<>();
        authorMap = new HashMap<>();
    }

    /**
     * Holds the shared instance. The holder class is initialized the first time getInstance is
     * called, which creates the singleton lazily without explicit locking. The constructor stays
     * public, so other instances can still be made, but they share the static feed cache and lock.
     */
    private static class InstanceHolder {
        public static final SubscribeLogic INSTANCE = new SubscribeLogic();

        public static SubscribeLogic getSharedInstance() {
            return INSTANCE;
        }
    }

    public static SubscribeLogic getInstance() {
        return InstanceHolder.getSharedInstance();
    }

    /**
     * Handles every response in two passes. Follow actions (1302 add, 1303 cancel, 1309 batch) run
     * their side effects before the data null check, so an empty body still updates subscribers.
     * After that, the JSON body is replaced by a parsed bean for the action, and the request is
     * always dispatched unless the body is null.
     */
    @Override
    public void handleResponse(RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }

        switch (requestInfo.action) {
            case 1302:
            case 1303:
            case 1309:
                handleFollowResult(requestInfo.extra);
                break;
        }

        // A null body ends the method here, before the dispatch at the end. Null data on a failed
        // request is dispatched by onRequestFailed instead.
        JSONObject jSubscribe = (JSONObject) requestInfo.data;
        if (jSubscribe == null) {
            return;
        }

        // Each parse method sets requestInfo.data itself. If it returns early or catches an
        // exception before assigning, the raw JSONObject stays as data and is dispatched as it is.
        switch (requestInfo.action) {
            case 1305:
                parseAuthorAndTags(jSubscribe, requestInfo);
                break;
            case 1300:
                parseFeedPage(jSubscribe, requestInfo);
                break;
            case 1301:
                try {
                    SubscribeEntity subscribe = SubscribeEntity.parse(jSubscribe);
                    // has_more defaults to 0 when the key is absent. It is copied onto the parsed
                    // entity because SubscribeEntity.parse is not given it here.
                    subscribe.hasMore = jSubscribe.optInt("has_more", 0);
                    requestInfo.data = subscribe;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1306:
                // Case 1306 expects a "list" array and has no try block. If the array is missing,
                // optJSONArray returns null, and the loop throws out of handleResponse before
                // anything is dispatched.
                JSONArray jSourceList = jSubscribe.optJSONArray("list");
                ArrayList<ThirdPartyAccount> entities = new ArrayList<>();
                for (int i = 0; i < jSourceList.length(); i++) {
                    entities.add(ThirdPartyAccount.parse(jSourceList.optJSONObject(i)));
                }
                ThirdPartyAccountList accountList = new ThirdPartyAccountList();
                accountList.accounts = entities;
                requestInfo.data = accountList;
                break;
            case 1307:
            case 1310:
                // Actions 1307 and 1310 share one parser, which returns a count plus up to twelve
                // author cards.
                parseSubscribeFeed(jSubscribe, requestInfo);
                break;
            case 1308:
                parseRecommendAuthors(jSubscribe, requestInfo);
                break;
            case 1311:
                parseSubscribeTips(jSubscribe, requestInfo);
                break;
            case 1312:
                parseTemplateList(jSubscribe, requestInfo);
                break;
        }

        // Every action that reaches this point is dispatched, including actions that no case above
        // handled; those keep their raw JSON data.
        DataDispatcher.getInstance().dispatch(requestInfo);
    }

    @Override
    public void onRequestFailed(final RequestInfo requestInfo) {
        // A follow that succeeds answers with an empty data node, so it arrives here as DATA_NULL,
        // which the follow screens treat as success.
        if (requestInfo.state == DataDispatcher.State.DATA_NULL) {
            // Runs the same follow side effects as handleResponse, but only for a DATA_NULL
            // failure. Any other failure state is dispatched without them.
            switch (requestInfo.action) {
                case 1302:
                case 1303:
                case 1309:
                    handleFollowResult(requestInfo.extra);
                    break;
            }
        }
        DataDispatcher.getInstance().dispatch(requestInfo);
    }

    @Override
    public void appendRequestParams(RequestInfo info, final StringBuffer sb, HashMap<String, String> headerMap) {
        if (sb == null || info == null || headerMap == null) {
            return;
        }

        if (info.action != 1312) {
            super.appendRequestParams(info, sb, headerMap);
        } else {
            // For 1312, the request's extra must be a FeedRequestState. The cast fails for any
            // other type, and a null sourceType fails at toIntValue.
            final FeedRequestState requestState = (FeedRequestState) info.extra;
            final SubscribeSourceType sourceType = requestState.sourceType;
            final RefreshStatus refreshStatus = requestState.refreshStatus;
            final IndexChannelEntity channelEntity = requestState.channelEntity;
            final boolean isPullToRef = requestState.hasMore;

            // Author refreshes skip session_id, refreshtype, refreshcount and shuaxin_id. Every
            // other source type sends all four before the base parameters.
            if (SubscribeSourceType.REFRESH_AUTHOR.toIntValue() != sourceType.toIntValue()) {
                sb.append("&session_id=").append(KpiUtils.getResetTime());
                sb.append("&refreshtype=");
                // With a null refreshStatus the key is still written with an empty value, giving
                // "&refreshtype=&refreshcount=...".
                if (refreshStatus != null) {
                    sb.append(refreshStatus.toIntValue());
                }
                // ChannelCounter.getNextCount is called once per 1312 request that passes the
                // check above. Building the parameters again for the same request asks it for
                // another count.
                sb.append("&refreshcount=").append(ChannelCounter.getNextCount("feed", channelEntity));
                appendRefreshId(sb, isPullToRef);
            }

            super.appendRequestParams(info, sb, headerMap);
        }
    }

    /**
     * Chooses the shuaxin_id. A request that is not flagged as pull-to-refresh always gets a new
     * millisecond timestamp. A flagged request reuses the stored id and creates one only when none
     * exists yet. For example, a normal request at time 1000 stores "1000", and a following
     * flagged request sends "1000" again.
     */
    private void appendRefreshId(StringBuffer sb, boolean isPullToRef) {
        if (!isPullToRef) {
            refreshId = "" + System.currentTimeMillis();
        } else if (TextUtils.isEmpty(refreshId)) {
            refreshId = "" + System.currentTimeMillis();
        }

        sb.append("&shuaxin_id=").append(refreshId);

    }

    /**
     * Parses a template-list page into a TimedSession. Items are built by EntityFactory from each
     * entry's tplName, and entries with no tplName or that are not objects are skipped. info.data
     * is set even when the list is empty or missing, so the screen always receives a session,
     * possibly with no items.
     */
    public void parseTemplateList(JSONObject sourceJson, RequestInfo info) {

        TimedSession session = new TimedSession();
        ArrayList<FeedEntity> feeds = session.items;

        try {
            // A non-FeedRequestState extra throws ClassCastException, which the catch below does
            // not handle because it only catches JSONException.
            FeedRequestState state = (FeedRequestState) info.extra;
            IndexChannelEntity channelEntity = state.channelEntity;

            if (sourceJson != null) {
                JSONArray jsonArray = sourceJson.optJSONArray("list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    // The channel is marked as refreshed only when the page has at least one
                    // entry, so an empty answer leaves the refresh record unchanged.
                    if (channelEntity != null) {
                        CommonConfig.getInstance().markRefreshed(channelEntity.getChannelKey());
                    }

                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jsonItem = jsonArray.optJSONObject(index);
                        if (jsonItem == null || TextUtils.isEmpty(jsonItem.optString("tplName"))) {
                            continue;
                        }

                        FeedEntity entity = EntityFactory.createEntity(jsonItem.optString("tplName"), "");
                        // Without a channel the items are initialized with an empty channel key.
                        // All items share a timestamp taken per item at parse time.
                        entity.initFromJson(channelEntity != null ? channelEntity.getChannelKey() : "", System.currentTimeMillis(), jsonItem);
                        feeds.add(entity);
                    }
                }
            }

            info.data = session;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether a follow must go through a login prompt before the request is sent. The
     * login check applies only to adding a follow (visible) that is not a fast repeat tap. A
     * cancel, or a tap that ImageUtils2 reports as a fast double click, sends the request at once.
     */
    public void followAuthor(final DataDispatcher.DataListener listener, final SubscribeEntryItem subscribeEntry) {
        if (subscribeEntry.visible && !ImageUtils2.isFastDoubleClick()) {
            if(PopupManager.shouldInterceptLogin()) {
                // The switch value picks the flow. 0 sends directly. 1 shows the attention login
                // and also sends at once. 2 opens SMS login and sends only after login succeeds. 3
                // sends at once unless the attention login returns status 1, and sends again on
                // login success. 4 opens SMS login and also sends at once. Any other value sends
                // nothing.
                final int attentionSwitchOn = Preference.getAttentionSwitchOn();
                if (attentionSwitchOn != 0) {
                    ILoginListener loginListener = new ILoginListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onSuccess() {
                            // Values 2 and 4 came through SMS login, so only these log a login
                            // success.
                            if (attentionSwitchOn == 2 || attentionSwitchOn == 4) {
                                KPILog.sendPassLoninSucLog("follow");
                            }
                            // Only 2 and 3 wait for login before sending. For 1 and 4 the send
                            // already happened below, so success only logs.
                            if (attentionSwitchOn == 2 || attentionSwitchOn == 3) {
                                getInstance().sendFollowRequest(listener, subscribeEntry);
                            }
                        }
                    };

                    if (attentionSwitchOn == 1) {
                        PopupManager.getInstance().tryAttentionLogin(AppContext.get(), "", loginListener);
                    } else if (attentionSwitchOn == 2) {
                        KPILog.sendShowPassTestLog("follow");
                        LoginManager.openSMSLogin(AppContext.get(), loginListener);
                    } else if (attentionSwitchOn == 3) {
                        // The request waits for login only when the popup returns status 1. For
                        // any other status it is sent right away.
                        int status = PopupManager.getInstance().tryAttentionLogin(AppContext.get(), "", loginListener);
                        if (status != 1) {
                            getInstance().sendFollowRequest(listener, subscribeEntry);
                        }
                    } else if (attentionSwitchOn == 4) {
                        KPILog.sendShowPassTestLog("follow");
                        LoginManager.openSMSLogin(AppContext.get(), loginListener);
                    }
                }

                // This runs after the login branch above. For 1 and 4 the request therefore goes
                // out while the login screen is still open.
                if (attentionSwitchOn == 0 || attentionSwitchOn == 1 || attentionSwitchOn == 4) {
                    getInstance().sendFollowRequest(listener, subscribeEntry);
                }
            }else{
                getInstance().sendFollowRequest(listener, subscribeEntry);
            }
        } else {
            getInstance().sendFollowRequest(listener, subscribeEntry);
        }
    }

    /**
     * Sends a single add or cancel, chosen by subscribeEntry.visible: true gives action 1302 with
     * op_type "add", and false gives 1303 with "cancel". op_data is a JSON array holding one
     * object with the third_id and an empty ext, sent as a string.
     */
    private void sendFollowRequest(DataDispatcher.DataListener listener, SubscribeEntryItem subscribeEntry) {
        if (subscribeEntry == null) {
            return;
        }

        try {
            JSONArray opDataJsons = new JSONArray();
            JSONObject json = new JSONObject();

            QueryBuilder builder;
            if (subscribeEntry.visible) {
                builder = new QueryBuilder(listener, 1302);
                json.put("op_type", "add");
            } else {
                builder = new QueryBuilder(listener, 1303);
                json.put("op_type", "cancel");
            }

            json.put("third_id", subscribeEntry.appId);
            json.put("ext", new JSONObject());
            opDataJsons.put(json);

            builder.appendParam("method", "get")
                    .appendParam("type", "media")
                    .appendParam("op_data", opDataJsons.toString());

            // The source parameter is added only when an entry source exists, as "haokan_"
            // followed by its value.
            if (subscribeEntry.entrySource != null) {
                builder.appendParam("source", "haokan_" + subscribeEntry.entrySource.getValue());
            }

            // The listener is stored on the entry and the entry becomes the request data.
            // handleFollowResult later expects a SubscribeEntryItem in the request's extra to post
            // its events.
            subscribeEntry.dispatchListener = listener;
            builder.setData(subscribeEntry);
            LogicDispatcher.getInstance().handle(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows every id in subscribeEntry.tagList with one 1309 request, one "add" object per id.
     * An empty list sends op_data "[]". A null list throws inside the try and is only logged, so
     * nothing is sent.
     */
    public void sendBatchFollowRequest(DataDispatcher.DataListener listener, SubscribeEntryItem subscribeEntry) {
        if (subscribeEntry == null) {
            return;
        }

        try {
            JSONArray opDataJsons = new JSONArray();
            JSONObject json;

            QueryBuilder builder = new QueryBuilder(listener, 1309);

            for (String thirdId : subscribeEntry.tagList) {
                json = new JSONObject();
                json.put("op_type", "add");
                json.put("third_id", thirdId);
                json.put("ext", new JSONObject());
                opDataJsons.put(json);
            }

            builder.appendParam("method", "get")
                    .appendParam("type", "media")
                    .appendParam("op_data", opDataJsons.toString());

            if (subscribeEntry.entrySource != null) {
                builder.appendParam("source", "haokan_" + subscribeEntry.entrySource.getValue());
            }

            subscribeEntry.dispatchListener = listener;
            builder.setData(subscribeEntry);
            LogicDispatcher.getInstance().handle(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Side effects of a finished follow call. A pinned entry posts a SubscribeEvent carrying the
     * add/cancel flag, so other screens can update, and this also happens for cancels. Only an add
     * (visible) triggers the "attention" push-guide scene.
     */
    private void handleFollowResult(Object extra) {
        if (extra != null && extra instanceof SubscribeEntryItem) {
            SubscribeEntryItem subscribeEntry = (SubscribeEntryItem) extra;
            if (subscribeEntry.pinned) {
                new SubscribeEventHelper().post2(new SubscribeEventHelper.SubscribeEvent(subscribeEntry.visible, subscribeEntry.appId, subscribeEntry.vid, null, subscribeEntry.entrySource));
            }
            if (subscribeEntry.visible) {
                PushGuideScheduler.getInstance().triggerScenes("attention");
            }
        }
    }

    /**
     * Builds the card text and the two account lists for the subscribe recommendation screen.
     * Everything runs in one try whose catch is empty, so a failure at any point keeps the fields
     * set so far and skips the rest. For example, a "tips" value that is a plain string passes the
     * isEmpty check but fails getJSONObject, which leaves both lists unset. info.data always
     * receives the entity, even when sourceJson is null.
     */
    private void parseSubscribeTips(JSONObject sourceJson, RequestInfo info) {
        final SubscribeRecCardEntity entities = new SubscribeRecCardEntity();
        if (sourceJson != null) {
            try {
                // optString returns the JSON text of an object, so a non-empty result here only
                // shows that the key is present.
                if (!TextUtils.isEmpty(sourceJson.optString("tips"))) {
                    entities.setTitle(sourceJson.getJSONObject("tips").optString("title"));
                    entities.setContent(sourceJson.getJSONObject("tips").optString("content"));

                    entities.setButtonLogin(sourceJson.getJSONObject("tips").optString("button_login"));
                    entities.setButtonUnlogin(sourceJson.getJSONObject("tips").optString("button_unlogin"));
                    entities.setContactTipsImg(sourceJson.getJSONObject("tips").optString("contact_tips_img"));
                    entities.setHaokanListTips(sourceJson.getJSONObject("tips").optString("haokan_list_tips"));
                    entities.setMobileListTips(sourceJson.getJSONObject("tips").optString("mobile_list_tips"));
                    entities.setEmptyTips(sourceJson.getJSONObject("tips").optString("empty_tips"));

                    entities.setSmsTips(sourceJson.getJSONObject("tips").optString("sms_tips"));
                }
                if (!TextUtils.isEmpty(sourceJson.optString("haokan_list"))) {
                    JSONArray jSourceList = sourceJson.getJSONArray("haokan_list");
                    List<LoginAccountEntity> loginAccounts = new ArrayList<>();
                    for (int i = 0; i < jSourceList.length(); i++) {
                        LoginAccountEntity loginAccount = new LoginAccountEntity();
                        JSONObject jsonObject = jSourceList.getJSONObject(i);
                        loginAccount.setAppid(jsonObject.optString("appid"));
                        loginAccount.setUname(jsonObject.optString("uname"));
                        loginAccount.setContactUname(jsonObject.optString("contact_uname"));
                        loginAccount.setSubscribed(jsonObject.optInt("is_subscribe") == 1);
                        loginAccount.setAvatar(jsonObject.optString("avatar"));

                        // Only the first account of each list is flagged as first. The mobile list
                        // below follows the same rule.
                        if (i == 0) {
                            loginAccount.setFirst(true);
                        } else {
                            loginAccount.setFirst(false);
                        }
                        loginAccounts.add(loginAccount);
                    }
                    entities.setHaokanList(loginAccounts);
                }
                if (!TextUtils.isEmpty(sourceJson.optString("mobile_list"))) {
                    JSONArray jSourceList = sourceJson.getJSONArray("mobile_list");
                    List<LoginAccountEntity> loginAccounts = new ArrayList<>();
                    for (int i = 0; i < jSourceList.length(); i++) {
                        LoginAccountEntity loginAccount = new LoginAccountEntity();
                        JSONObject jsonObject = jSourceList.getJSONObject(i);
                        loginAccount.setAppid(jsonObject.optString("appid"));
                        loginAccount.setUname(jsonObject.optString("uname"));
                        loginAccount.setMobile(jsonObject.optString("mobile"));
                        loginAccount.setEncPhone(jsonObject.optString("enc_phone"));
                        // If address_book is absent, the contact name falls back to a fixed
                        // default string rather than an empty one.
                        String ab = jsonObject.optString("address_book", "王小明");
                        loginAccount.setContactUname(ab);
                        loginAccount.setSubscribed(jsonObject.optInt("is_subscribe") == 1);
                        loginAccount.setAvatar(jsonObject.optString("avatar"));
                        if (i == 0) {
                            loginAccount.setFirst(true);
                        } else {
                            loginAccount.setFirst(false);
                        }

                        loginAccounts.add(loginAccount);
                    }
                    entities.setMobileList(loginAccounts);
                }

            } catch (Exception e) {
            }

        }
        info.data = entities;

    }

    /**
     * Parses one page of authors and filter tags. The request's FeedStateEntity decides whether
     * tags are read (isShown) and gives the label under which the authors are cached. Without that
     * extra, tags are read and the label is "". The result's hasMore is the raw is_more integer,
     * which is 0 when the key is absent.
     */
    private void parseAuthorAndTags(JSONObject sourceJson, RequestInfo reqInfo) {
        boolean isShownTags = true;
        String label = "";
        if (reqInfo.extra != null && reqInfo.extra instanceof FeedStateEntity) {
            FeedStateEntity state = (FeedStateEntity) reqInfo.extra;
            isShownTags = state.isShown;
            label = state.message;
        }
        AuthorListPage result = new AuthorListPage();
        result.hasMore = sourceJson.optInt("is_more");
        // 作者列表
        JSONArray jArray = sourceJson.optJSONArray("author");
        if (jArray != null) {
            int len = jArray.length();
            for (int index = 0; index < len; index++) {
                AuthorInfo2 author = new AuthorInfo2();
                JSONObject jInfo = jArray.optJSONObject(index);
                if (jInfo != null) {
                    author.appId = jInfo.optString("appid");
                    author.name = jInfo.optString("name");
                    // The cover field is filled from the "priority" key, and tip from
                    // "video_count".
                    author.cover = jInfo.optString("priority");
                    author.domain = jInfo.optString("domain");
                    author.readNum = jInfo.optString("read_num");
                    author.tip = jInfo.optString("video_count");
                    author.lastUpdateTime = jInfo.optString("lastUpdateTime");
                    author.intro = jInfo.optString("intro");
                    author.authorIcon = jInfo.optString("author_icon");
                    author.subscribeTotal = jInfo.optString("subscribe_total");
                    author.followed = jInfo.optInt("is_subscribe");
                    author.vip = jInfo.optInt("vip");

                    result.authors.add(author);
                }
            }
            // The authors are cached under the label only when an author array exists. For a new
            // label the result's own list object is stored, so a later page with that label
            // appends into the same list that was returned here.
            cacheAuthors(label, result.authors);
        }
        // 标签列表
        if (isShownTags) {
            jArray = sourceJson.optJSONArray("tag");
            if (jArray != null) {
                int len = jArray.length();
                for (int index = 0; index < len; index++) {
                    FilterTab tab = new FilterTab();
                    tab.tag = jArray.optString(index);
                    // Only the first tag of each response starts as selected. Because tagList
                    // keeps earlier responses, loading tags twice without clearing leaves two
                    // selected tabs until selectTag runs.
                    tab.isSelected = index == 0;
                    result.tabs.add(tab);
                }
                tagList.addAll(result.tabs);
            }
        }

        reqInfo.data = result;
    }

    /**
     * Turns the subscribed-author list into at most twelve author cards plus an optional trailing
     * card. The count is -1 when parsing gives no list and 0 when the list is empty. In both cases
     * only the count is returned, with no feedInfo.
     */
    private void parseSubscribeFeed(JSONObject sourceJson, RequestInfo reqInfo) {
        try {
            FeedCountEntity result = new FeedCountEntity();
            final SubscribeEntity subscribeList = SubscribeEntity.parse(sourceJson);
            int count = subscribeList != null && subscribeList.items != null ? subscribeList.items.size() : -1;
            if (count <= 0) {
                result.count = count;
                reqInfo.data = result;
                return;
            }

            // Without a PageTabState extra the method returns before setting data, so the raw JSON
            // is dispatched, even though the count was positive.
            if (reqInfo.extra == null || !(reqInfo.extra instanceof PageTabState)) {
                return;
            }
            final PageTabState state = (PageTabState) reqInfo.extra;
            // A load that is neither the first nor a refresh is tagged with tab "follow" and tag
            // "followed". The tags are written back into the shared state object, so they stay for
            // later calls that use it.
            if (!state.isFirstLoad && !state.isRefreshing) {
                state.mPageTab = "follow";
                state.mPageTag = "followed";
            }

            List<AuthorInfo> authors = new ArrayList<>();
            if (subscribeList != null && subscribeList.items != null && subscribeList.items.size() > 0) {
                // The list is capped at 12 cards. With 20 subscriptions only the first 12, in
                // server order, become cards.
                int visibleCount = Math.min(subscribeList.items.size(), 12);

                for (int index = 0; index < visibleCount; index++) {
                    AuthorInfo author = AuthorInfo.fromSubscribeItem(subscribeList.items.get(index));
                    author.tab = state.mPageTab;
                    author.tag = state.mPageTag;
                    authors.add(author);
                }

                // A verified placeholder card is appended after the authors. Outside the first
                // load it is always added; on the first load only when the cap of 12 is reached.
                // For example, 5 subscriptions give 5 cards on the first load and 6 on later
                // loads.
                if (!state.isFirstLoad) {
                    AuthorInfo author = new AuthorInfo();
                    author.isVerified = true;
                    author.tag = state.mPageTag;
                    author.tab = state.mPageTab;
                    authors.add(author);
                } else if (visibleCount >= 12){
                    AuthorInfo author = new AuthorInfo();
                    author.isVerified = true;
                    author.tag = state.mPageTag;
                    author.tab = state.mPageTab;
                    authors.add(author);
                }
            }

            SubscribeEntity2 subscribe = new SubscribeEntity2();
            subscribe.entityList = authors;

            result.feedInfo = subscribe;
            result.count = count;
            reqInfo.data = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks every recommended author with tplName "subscribe_rec", so EntityFactory builds them as
     * recommendation cards, then parses them like a feed page with isExpanded true, which selects
     * a RECOMMEND cache key. code takes is_more and status takes attention_num.
     */
    private void parseRecommendAuthors(JSONObject sourceJson, RequestInfo reqInfo) {
        try {
            JSONArray jsonItems = sourceJson.optJSONArray("author");
            for (int i = 0; i < jsonItems.length(); i++) {
                jsonItems.getJSONObject(i).put("tplName", "subscribe_rec");
            }
            // buildFeedResult returns null when the extra is not a FeedBadgeEntity. The field
            // writes below then throw, and the catch leaves the raw JSON as data. A missing
            // "author" array fails the same way at the loop.
            FeedResultEntity result = buildFeedResult(jsonItems, reqInfo, true);
            result.code = sourceJson.optInt("is_more");
            result.status = sourceJson.optInt("attention_num");
            result.errorMsg = reqInfo.errorStr;
            reqInfo.data = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a subscribed feed page with isExpanded false. code holds has_more, and the paging
     * cursor is read only when it equals 1.
     */
    private void parseFeedPage(JSONObject sourceJson, RequestInfo requestInfo) {
        try {
            JSONArray jItems = sourceJson.optJSONArray("items");
            FeedResultEntity result = buildFeedResult(jItems, requestInfo, false);
            result.code = sourceJson.optInt("has_more");

            if (result.code == 1) {
                JSONObject next = sourceJson.optJSONObject("next");
                if (next != null) {
                    // The next-page cursor is stored as it stands: "pn" into retryCount, "subPn"
                    // into totalCount and "end_time" into mEndTime. The caller reads them back
                    // from these fields for the following request.
                    result.retryCount = next.optInt("pn");
                    result.totalCount = next.optInt("subPn");
                    result.mEndTime = next.optLong("end_time");
                }
            }
            result.errorMsg = requestInfo.errorStr;
            requestInfo.data = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a FeedBadgeEntity extra and returns null otherwise. isExpanded is written to the
     * badge before either branch because buildCacheKey reads it. Without that write the recommend
     * and subscribe pages would share a cache key. An unchecked badge is treated as a first page
     * that replaces the cache, and a checked one as a next page that appends.
     */
    private FeedResultEntity buildFeedResult(JSONArray jItems, RequestInfo requestInfo, boolean isExpanded) {
        if (requestInfo.extra == null || !(requestInfo.extra instanceof FeedBadgeEntity)) {
            return null;
        }

        FeedBadgeEntity badge = (FeedBadgeEntity) requestInfo.extra;
        if (badge == null) {
            return null;
        }

        FeedResultEntity result = new FeedResultEntity();
        badge.isExpanded = isExpanded;

        if (!badge.isChecked) {
            cacheFirstPage(jItems, badge, result);
        } else {
            appendFeedPage(jItems, badge, result);
        }

        return result;
    }

    /**
     * Replaces the cached first page for the badge's key. It runs under mLock. An empty or missing
     * item array returns without setting result.entries. Otherwise the memory list is rebuilt from
     * the parsed items, and the key's cache file is rewritten with the raw JSON array.
     */
    private void cacheFirstPage(JSONArray jItems, FeedBadgeEntity badge, FeedResultEntity result) {
        synchronized (mLock) {
            if (jItems == null || jItems.length() <= 0 || result == null || badge == null) {
                return;
            }

            String cacheKey = buildCacheKey(badge);
            if (jItems == null || jItems.length() <= 0) {
                result.entries = getFeedList(cacheKey);
                return;
            }

            // The old list is removed from the map before parsing, so a list object that callers
            // got earlier for this key no longer receives updates.
            removeFeedList(cacheKey);

            result.entries = new ArrayList<>();
            try {
                JSONObject jsonItem;
                FeedEntity entityItem;
                ArrayList<ShowRecord> showedList = new ArrayList<>();

                // Items are walked from last to first and inserted at index 0, so entries end up
                // in server order while mDataPosition keeps the original index. For example, with
                // 3 items where item 1 is invalid, entries hold items 0 and 2 with positions 0 and
                // 2.
                for (int i = jItems.length(); i > 0; i--) {
                    jsonItem = jItems.getJSONObject(i - 1);

                    String tplName = jsonItem.optString("tplName");
                    String forwardTplName = null;
                    if(jsonItem.optJSONObject("content") != null && jsonItem.optJSONObject("content").optJSONObject("forward_info") != null){
                        forwardTplName = jsonItem.optJSONObject("content").optJSONObject("forward_info").optString("tplName");
                    }
                    entityItem = EntityFactory.createEntity(tplName, forwardTplName);
                    entityItem.initFromJson(badge.label, badge.mPageTab, System.currentTimeMillis(), jsonItem);
                    entityItem.mDataPosition = i - 1;
                    entityItem.mShowDislike = true;
                    if (!entityItem.isInvalidFromJson()) {
                        result.entries.add(0, entityItem);
                    }
                }

                // showedList is passed as it is created, as an empty list, since nothing in this
                // method adds to it.
                IndexItemCache.getInstance().mergeChannelItems(badge.mPageTab, badge.label, showedList);
                // storeFeedList gets result.entries. A key that is missing from the map stores a
                // copy of it, so the cache and the result are separate lists.
                storeFeedList(result.entries, cacheKey, true);

                String fileName = "subscribe_feed_cache_" + cacheKey;
                deleteCacheFile(fileName);
                // The raw array is written, including items that were dropped above as invalid, so
                // readCachedFeed later rebuilds all of them.
                writeCache(jItems, fileName);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.info("SubscribeLogic", e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.info("SubscribeLogic", e.toString());
            }
        }
    }

    /**
     * Appends a next page under mLock. The result starts with everything already cached for the
     * key, so the screen receives the whole feed, while only the newly parsed valid items are
     * appended to the memory cache. The cache file is not touched here, so it keeps only the first
     * page.
     */
    private void appendFeedPage(JSONArray jItems, FeedBadgeEntity badge, FeedResultEntity result) {
        synchronized (mLock) {
            if (jItems == null || jItems.length() <= 0 || result == null || badge == null) {
                return;
            }
            if (jItems == null || jItems.length() <= 0) {
                return;
            }

            try {
                JSONObject jsonItem;
                FeedEntity entityItem;
                String cacheKey = buildCacheKey(badge);
                ArrayList<FeedEntity> cachedList = getFeedList(cacheKey);
                // The cached items are copied only when result.entries already exists. The adds
                // below use the same list.
                if (result.entries != null && cachedList != null && cachedList.size() > 0) {
                    result.entries.addAll(cachedList);
                }

                ArrayList<FeedEntity> mergeItems = new ArrayList<>();
                ArrayList<ShowRecord> showedList = new ArrayList<>();

                for (int index = 0, length = jItems.length(); index < length; index++) {
                    jsonItem = jItems.getJSONObject(index);
                    String tplName = jsonItem.optString("tplName");
                    String forwardTplName = null;
                    if(jsonItem.optJSONObject("content") != null && jsonItem.optJSONObject("content").optJSONObject("forward_info") != null){
                        forwardTplName = jsonItem.optJSONObject("content").optJSONObject("forward_info").optString("tplName");
                    }
                    entityItem = EntityFactory.createEntity(tplName, forwardTplName);
                    entityItem.initFromJson(badge.label, badge.mPageTab, System.currentTimeMillis(), jsonItem);
                    // Positions restart at 0 for each page, so mDataPosition is the index within
                    // this response, not within the whole feed.
                    entityItem.mDataPosition = index;
                    entityItem.mShowDislike = true;
                    if (!entityItem.isInvalidFromJson()) {
                        result.entries.add(entityItem);
                        mergeItems.add(entityItem);
                    }
                }

                IndexItemCache.getInstance().mergeChannelItems(badge.mPageTab, badge.label, showedList);
                storeFeedList(mergeItems, cacheKey, false);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.info("SubscribeLogic", e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.info("SubscribeLogic", e.toString());
            }
        }
    }

    /**
     * Maps a badge to one of five cache keys. isLoadingMore selects the TOP_TAB keys, isExpanded
     * selects RECOMMEND, and a badgeType of 1 without expansion selects the dynamic-hot key.
     * getCacheKey yields the same string when its first flag equals isLoadingMore, so screens can
     * find the lists this parser filled.
     */
    private String buildCacheKey(FeedBadgeEntity badge) {
        if (badge.isLoadingMore) {
            if (badge.isExpanded) {
                return "TOP_TAB_RECOMMEND_KEY";
            } else {
                return "TOP_TAB_SUBSCRIBE_KEY";
            }
        } else {
            if (badge.isExpanded) {
                return "BOTTOM_BAR_RECOMMEND_KEY";
            } else {
                if (badge.badgeType == 1) {
                    return "BOTTOM_BAR_DYNAMIC_HOT_KEY";
                } else {
                    return "BOTTOM_BAR_SUBSCRIBE_KEY";
                }
            }
        }
    }

    /**
     * Returns the in-memory list for the key at once when it has items, on the caller's thread.
     * Otherwise it reads the cache file in the background and calls back later. A null callback
     * does nothing. isTopTab is only passed on to the task.
     */
    public void loadFeed(String key, boolean isTopTab, FeedCallback callback) {
        if (callback == null) {
            return;
        }
        ArrayList<FeedEntity> cachedList = getFeedList(key);

        if (cachedList != null && cachedList.size() > 0) {
            callback.onFeedLoaded(cachedList);
        } else {
            fetchFeedAsync(key, isTopTab, callback);
        }
    }

    private void fetchFeedAsync(String channelKey, boolean isTopTab, FeedCallback callback) {
        new LoadFeedTask(channelKey, isTopTab, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads the cache file on the AsyncTask thread pool and delivers the result on the main thread
     * through onPostExecute. When the file yields items, they replace the memory list for the key.
     * This fills the memory cache the first time a screen opens.
     */
    private class LoadFeedTask extends AsyncTask<Object, Object, FeedSection> {
        public String channelKey;
        public boolean isTopTab;
        public FeedCallback callback;

        private LoadFeedTask(String channelKey, boolean isTopTab, FeedCallback callback) {
            this.channelKey = channelKey;
            this.isTopTab = isTopTab;
            this.callback = callback;
        }

        @Override
        public FeedSection doInBackground(Object... args) {
            return loadFromCache(args);
        }

        @Override
        public void onPostExecute(FeedSection section) {
            deliverResult(section);
        }

        public FeedSection loadFromCache(Object... args) {
            FeedSection data = new FeedSection();

            data.feeds = readCachedFeed(channelKey);
            data.headerInfo = null;

            return data;
        }

        public void deliverResult(FeedSection data) {
            // The callback is called with the list read from disk, which may be empty. The memory
            // cache receives a copy only when it has items, so an empty file leaves the cache as
            // it was.
            if (callback != null && data != null) {
                if (data.feeds != null && data.feeds.size() > 0) {
                    removeFeedList(channelKey);
                    storeFeedList(data.feeds, channelKey, true);
                }
                callback.onFeedLoaded(data.feeds);
            }
        }
    }

    public interface FeedCallback {
        void onFeedLoaded(ArrayList<FeedEntity> feeds);
    }

    /**
     * Rebuilds feed entities from the cache file for the key. The key is used as the entity label
     * through the shorter initFromJson overload, and no page tab is passed. Unlike the live parse,
     * no item is dropped as invalid. A missing file gives an empty list, and a JSON error keeps
     * the items parsed before the error.
     */
    private ArrayList<FeedEntity> readCachedFeed(String channelKey) {
        ArrayList<FeedEntity> items = new ArrayList<>();
        String fileName = "subscribe_feed_cache_" + channelKey;
        String jsonText = StorageUtils2.getStringFromCachePath(fileName);

        try {
            if (!TextUtils.isEmpty(jsonText)) {
                JSONArray sourceJson = new JSONArray(jsonText);

                JSONObject jsonItem;
                FeedEntity entityItem;
                int length = sourceJson.length();
                for (int index = 0; index < length; index++) {
                    jsonItem = sourceJson.getJSONObject(index);

                    String tplName = jsonItem.optString("tplName");
                    String forwardTplName = null;
                    if(jsonItem.optJSONObject("content") != null && jsonItem.optJSONObject("content").optJSONObject("forward_info") != null){
                        forwardTplName = jsonItem.optJSONObject("content").optJSONObject("forward_info").optString("tplName");
                    }
                    entityItem = EntityFactory.createEntity(tplName, forwardTplName);
                    entityItem.initFromJson(channelKey, System.currentTimeMillis(), jsonItem);
                    entityItem.mDataPosition = index;
                    entityItem.mShowDislike = true;
                    items.add(entityItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return items;
    }

    /**
     * Deletes a file in the app's cache directory by name. If the cache directory path is empty,
     * nothing is deleted.
     */
    public void deleteCacheFile(String fileName) {
        String cachePath = StorageUtils2.getCachePath();
        if (TextUtils.isEmpty(cachePath)) {
            return;
        }

        cachePath += File.separator + fileName;
        StorageUtils2.delete(new File(cachePath));
    }

    /**
     * Empties the two SUBSCRIBE lists in place and deletes their files. The recommend and
     * dynamic-hot keys are left alone. Because the lists are cleared and not replaced, callers
     * that still hold them see them become empty. getFeedList creates an empty entry for a key
     * that is missing.
     */
    public void clearSubscribeCache(boolean deleteList) {
        if (deleteList) {
            setListState(null);
        }

        ArrayList<FeedEntity> cachedList = getFeedList("TOP_TAB_SUBSCRIBE_KEY");
        if (cachedList != null) {
            cachedList.clear();
        }

        cachedList = getFeedList("BOTTOM_BAR_SUBSCRIBE_KEY");
        if (cachedList != null) {
            cachedList.clear();
        }

        deleteCacheFile("subscribe_feed_cache_TOP_TAB_SUBSCRIBE_KEY");
        deleteCacheFile("subscribe_feed_cache_BOTTOM_BAR_SUBSCRIBE_KEY");
    }

    /**
     * Same in-place clear and file delete, for the dynamic-hot key only.
     */
    public void clearDynamicHotCache() {
        ArrayList<FeedEntity> cachedList = getFeedList("BOTTOM_BAR_DYNAMIC_HOT_KEY");

        if (cachedList != null) {
            cachedList.clear();
        }

        deleteCacheFile("subscribe_feed_cache_BOTTOM_BAR_DYNAMIC_HOT_KEY");
    }

    private void writeCache(Object data, String fileName) {
        // JSONArray.toString gives compact JSON text, which readCachedFeed and LikeUpdateTask
        // parse back with new JSONArray.
        StorageUtils2.saveString2CachePath(data.toString(), fileName);
    }

    /**
     * Updates like state in a cache file on a background thread. Only the raw JSON on disk
     * changes; FeedEntity objects already in memory keep their old like values.
     */
    public void updateLikeState(VideoInfo likeAction) {
        new LikeUpdateTask(likeAction).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class LikeUpdateTask extends AsyncTask<Object, Object, Void> {
        public VideoInfo likeAction;

        private LikeUpdateTask(VideoInfo likeAction) {
            this.likeAction = likeAction;
        }

        @Override
        public Void doInBackground(Object... args) {
            if (likeAction == null) {
                return null;
            }

            // The file is chosen by likeAction.videoId, joined to the same prefix that the feed
            // cache files use.
            String fileName = "subscribe_feed_cache_" + likeAction.videoId;
            String jsonText = StorageUtils2.getStringFromCachePath(fileName);

            try {
                if (!TextUtils.isEmpty(jsonText)) {
                    JSONArray requestData = new JSONArray(jsonText);
                    JSONObject jsonItem;

                    int length = requestData.length();
                    for (int index = 0; index < length; index++) {
                        jsonItem = requestData.getJSONObject(index);

                        JSONObject jsonVideo = jsonItem.optJSONObject("content");
                        if (jsonVideo != null) {
                            String url = jsonVideo.optString("url");
                            String tplName = jsonVideo.optString("tplName");
                            // Items with tplName "dynamic_pictext" are matched by their "nid"
                            // instead of "url", because likeAction.url is compared with that value
                            // for them.
                            if (!TextUtils.isEmpty(tplName) && TextUtils.equals(tplName, "dynamic_pictext")) {
                                url = jsonVideo.optString("nid");
                            }
                            if (!TextUtils.isEmpty(url) && url.equals(likeAction.url)) {
                                // Every matching item gets is_like as 1 or 0 and the new like_num.
                                // The whole array is written back afterwards, even when nothing
                                // matched.
                                jsonVideo.put("is_like", likeAction.isLike ? 1 : 0);
                                jsonVideo.put("like_num", likeAction.likeNum);
                            }
                        }
                    }

                    writeCache(requestData, fileName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        public void onPreExecute() {
        }
    }

    /**
     * Returns the live list for a key and creates and registers an empty one if the key is absent,
     * so it never returns null. Outside mLock, access to the HashMap is not synchronized.
     */
    public ArrayList<FeedEntity> getFeedList(String channelKey) {
        if (feedCache == null) {
            feedCache = new HashMap<>();
        }

        ArrayList<FeedEntity> cachedList;
        if (feedCache.containsKey(channelKey)) {
            cachedList = feedCache.get(channelKey);
        } else {
            cachedList = new ArrayList<>();
            feedCache.put(channelKey, cachedList);
        }

        return cachedList;
    }

    /**
     * isFirstLoad clears an existing list before adding, which means replace; otherwise the items
     * are appended. For a new key a copy of items is stored, so later changes to the caller's list
     * do not reach the cache.
     */
    private void storeFeedList(ArrayList<FeedEntity> items, String channelKey, boolean isFirstLoad) {
        if (feedCache == null) {
            feedCache = new HashMap<>();
        }
        if (feedCache.containsKey(channelKey)) {
            ArrayList<FeedEntity> mergeList = feedCache.get(channelKey);
            if (isFirstLoad) {
                mergeList.clear();
            }
            mergeList.addAll(items);
        } else {
            ArrayList<FeedEntity> mergeList = new ArrayList<>();
            mergeList.addAll(items);
            feedCache.put(channelKey, mergeList);
        }
    }

    /**
     * After removal, the next getFeedList call for the key creates a fresh empty list.
     */
    public void removeFeedList(String channelKey) {
        if (feedCache.containsKey(channelKey)) {
            feedCache.remove(channelKey);
        }
    }

    /**
     * The first page for a label stores the list object itself. Later pages with the same label
     * are appended into that object.
     */
    private void cacheAuthors(String label, ArrayList<AuthorInfo2> authors) {
        if (authorMap == null) {
            authorMap = new HashMap<>();
        }
        if (authorMap.containsKey(label)) {
            authorMap.get(label).addAll(authors);
        } else {
            authorMap.put(label, authors);
        }
    }

    /**
     * Empties the tags and author lists in place, so lists handed out earlier by selectTag or
     * getAuthors are emptied too.
     */
    public void clearTagsAndAuthors() {
        if (tagList != null && !tagList.isEmpty()) {
            tagList.clear();
        }

        if (authorMap != null && !authorMap.isEmpty()) {
            authorMap.clear();
        }
    }

    /**
     * Returns null when nothing is cached, whether the map is empty or the label is missing.
     * Otherwise it returns the live list, not a copy.
     */
    public ArrayList<AuthorInfo2> getAuthors(String label) {
        ArrayList<AuthorInfo2> authors = null;
        if (authorMap != null && !authorMap.isEmpty()) {
            authors = authorMap.get(label);
        }
        return authors;
    }

    /**
     * Marks only the tabs equal to the given one as selected and clears the rest. It returns the
     * shared tagList itself, so callers see later changes.
     */
    public ArrayList<FilterTab> selectTag(FilterTab tab) {
        if (tagList != null && tab != null) {
            for (FilterTab item : tagList) {
                if (tab.equals(item)) {
                    item.isSelected = true;
                } else {
                    item.isSelected = false;
                }
            }
        }

        return tagList;
    }

    /**
     * Decides whether the recommendation dialog may be shown. It also prunes the stored show times
     * and writes them back, so calling it changes preferences. The answer is false if any show
     * falls within the last day window ending tonight at 23:59:59, or if at least timesOneWeek
     * shows (default 2) fall within the last seven days. With no history it returns true and does
     * not rewrite anything.
     */
    public boolean shouldShowRecDialog() {
        boolean retVal = true;

        int timesOneDay = PreferenceUtils2.getInt("day_show_sub_rec_dlg_once", 1);
        int timesOneWeek = PreferenceUtils2.getInt("times_show_sub_rec_dlg_one_week", 2);
        long lastTimestamp = getDialogDeadlineMillis();
        // timesOneDay is multiplied in int arithmetic, so the offset is exact only up to 24 days;
        // from 25 the product wraps. With the default 1, lastDayTimestamp is 23:59:59 yesterday.
        long lastDayTimestamp = lastTimestamp - timesOneDay * 86400000;
        long lastWeekTimestamp = lastTimestamp - 604800000L;

        String displayedTimes = PreferenceUtils2.getString("has_show_sub_rec_dlg_time");
        if (TextUtils.isEmpty(displayedTimes)) {
            return retVal;
        }

        // 判断每天只显示一次
        // 判断每周显示 2 次
        // 子字符串解析
        String[] times = displayedTimes.split(",");
        int numberOfWeek = 0;
        long longOfSTime = 0;
        for (String sTime : times) {
            // A malformed entry throws NumberFormatException, which nothing here catches.
            longOfSTime = Long.parseLong(sTime);
            // A show from yesterday 23:59:59 to tonight 23:59:59 blocks at once. For example, with
            // shows stored 3 and 5 days ago and the default limit of 2, none is within the day
            // window, both count toward the week, and the result is false.
            if (longOfSTime == lastDayTimestamp
                    || longOfSTime == lastTimestamp
                    || (longOfSTime > lastDayTimestamp && longOfSTime < lastTimestamp)) {
                retVal = false;
                break;
            } else if (longOfSTime == lastWeekTimestamp
                    || (longOfSTime > lastWeekTimestamp && longOfSTime < lastTimestamp)) {
                numberOfWeek++;
            }
        }
        if (numberOfWeek >= timesOneWeek) {
            retVal = false;
        }

        // 清理和一周前的时间戳
        StringBuffer sb = new StringBuffer();
        // Keeps shows from the earlier of the day and week starts up to tonight's deadline. Older
        // entries and entries later than tonight are dropped from the stored string.
        long tmpMills = lastDayTimestamp < lastWeekTimestamp ? lastDayTimestamp : lastWeekTimestamp;
        for (int i = 0; i < times.length; i++) {
            longOfSTime = Long.parseLong(times[i]);

            if (longOfSTime == tmpMills
                    || longOfSTime == lastTimestamp
                    || (longOfSTime > tmpMills && longOfSTime < lastTimestamp)) {
                sb.append(longOfSTime);
                // The comma depends on the original index, so dropping the last entry can leave a
                // trailing comma. This is harmless because String.split drops trailing empty
                // strings. If nothing is kept, an empty string is stored and the next call returns
                // true.
                if (i < times.length - 1) {
                    sb.append(",");
                }
            }
        }
        PreferenceUtils2.putString("has_show_sub_rec_dlg_time", sb.toString());
        return retVal;
    }

    /**
     * Appends the show time to the comma-separated history that shouldShowRecDialog reads and
     * prunes.
     */
    public void recordRecDialogShown(long timestamp) {
        String displayedTimes = PreferenceUtils2.getString("has_show_sub_rec_dlg_time");
        if (TextUtils.isEmpty(displayedTimes)) {
            PreferenceUtils2.putString("has_show_sub_rec_dlg_time", String.valueOf(timestamp));
        } else {
            PreferenceUtils2.putString("has_show_sub_rec_dlg_time", displayedTimes + "," + String.valueOf(timestamp));
        }
    }

    /**
     * Gives today's 23:59:59.000 in the default time zone and locale calendar. Both dialog windows
     * end at this time.
     */
    private long getDialogDeadlineMillis() {
        Calendar zeroTime = Calendar.getInstance();

        // 设置时为 23， 分为 59， 秒为 59， 毫秒为 0
        zeroTime.set(Calendar.HOUR_OF_DAY,23);
        zeroTime.set(Calendar.SECOND,59);
        zeroTime.set(Calendar.MINUTE,59);
        zeroTime.set(Calendar.MILLISECOND,0);
        return zeroTime.getTimeInMillis();
    }

    public SubscribeEntity2 getListState() {
        return listState;
    }

    public void setListState(SubscribeEntity2 listState) {
        this.listState = listState;
    }

    /**
     * Public form of buildCacheKey for callers without a badge. isTopTab plays the role of the
     * badge's isLoadingMore, so the keys match those under which the parsers cache pages.
     */
    public String getCacheKey(boolean isTopTab, boolean isExpanded, int badgeType) {
        if (isTopTab) {
            if (isExpanded) {
                return "TOP_TAB_RECOMMEND_KEY";
            } else {
                return "TOP_TAB_SUBSCRIBE_KEY";
            }
        } else {
            if (isExpanded) {
                return "BOTTOM_BAR_RECOMMEND_KEY";
            } else {
                if (badgeType == 1) {
                    return "BOTTOM_BAR_DYNAMIC_HOT_KEY";
                } else {
                    return "BOTTOM_BAR_SUBSCRIBE_KEY";
                }
            }
        }
    }
}
