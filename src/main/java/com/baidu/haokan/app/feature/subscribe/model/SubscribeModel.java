/*
 * Talks to the subscribe endpoints through HttpPoolManager.get. BaseRequest subclasses page
 * through the follow list and a fans list. They keep the page number, page size and a has-more
 * flag on the instance and advance them only after a page parses. The static follow methods turn
 * authors into an op_data JSON array and send it through sendAttention. A single follow shows a
 * toast and posts a SubscribeEvent only when flags on the entity ask for it, while a successful
 * batch always posts one event. syncSubscribeState records its outcome in Preference instead of
 * reporting to a caller.
 */
package com.baidu.haokan.app.feature.subscribe.model;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.ApiEndpoints;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.preference.Preference;
import com.lorvidor.elvetor.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Follows and unfollows authors, and loads the paged follow and fans lists. Every request is
 * answered with {"status": "0", "data": ...}; any other status is a failure.
 */
public class SubscribeModel {

    /**
     * A paged result: onSuccess gets the parsed page.
     */
    public interface SubscribeCallback<T> {
        /**
         * Gets the object that parseResponse returned; in the shown subclasses this is a
         * SubscribeEntity.
         */
        void onSuccess(T data);

        /**
         * Gets an exception's text for a non-zero status or a parse error, or the network error
         * message.
         */
        void onFailed(String msg);
    }

    /**
     * The result of a follow or unfollow.
     */
    public interface SubscribeCallback2 {
        void onSuccess();

        /**
         * msg is "no author", an exception's text, the server's msg (or "server error:" plus the
         * status), or the network error message.
         */
        void onFailed(String msg);
    }

    /**
     * Holds only the EntrySource enum and has no state of its own.
     */
    public static class SubscribeOperateModel {

        /**
         * Where a follow was made; sent to the server as "haokan_" plus the value, and carried by
         * the SubscribeEvent so that the screen that made it can skip its own event.
         */
        public enum EntrySource {
            FEED_LIST("feed_list"),
            VIDEO_DETAIL("video_detail"),
            MINI_VIDEO_DETAIL("mini_video_detail"),
            VIDEO_FULL_SCREEN("video_full_screen"),
            ALL_AUTHOR("all_author"),
            AUTHOR_DETAIL("author_detail"),
            RECOMMEND_AUTHOR("recommend_author"),
            LIST_RECOMMEND("list_recommend"),
            NEW_RECOMMEND("new_recommend"),
            TOPIC_LIST("topic_list"),
            SEARCH_RESULT_OVERALL("search_result_overall"),
            SEARCH_RESULT_AUTHOR("search_result_author"),
            SEARCH_DISCOVER("search_discover"),
            DYNAMIC_HOT("dynamic_hot"),
            DISCOVER("discover"),
            DISCOVER_FRIEND("discover_friend"),
            MESSAGEFANS("messagefans"),
            IM_CHAT("im_chat"),
            IM_SETTING("im_setting"),
            COMMENT("comment");

            /**
             * The suffix that follows "haokan_" in the source parameter; for example, FEED_LIST
             * gives source=haokan_feed_list.
             */
            private final String value;

            EntrySource(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }
    }

    /**
     * A paged request. Subclasses build the "data" parameter and parse the "data" member of the
     * answer; the paging state lives on the instance.
     */
    public static abstract class BaseRequest {
        public String requestTag;
        public String apiPath;
        /**
         * The 1-based page to ask for next, sent as pn with mRowNumber as rn. parseResponse raises
         * it by one after each parsed page, so the first load asks for pn=1 and the next for pn=2.
         */
        public int mPageNumber = 1;
        public int mRowNumber = 20;
        /**
         * Set from the last parsed page's has_more, true only when that is 1. loadData itself does
         * not read it.
         */
        public boolean canLoadMore = true;
        /**
         * Set true when loadData starts, and false again when an uncancelled answer or failure
         * reaches the listener. loadData does not look at it before starting another request.
         */
        public volatile boolean isLoading;
        /**
         * Checked first in both listener methods. Once it is true, a late answer changes nothing,
         * not even isLoading, until reset clears it.
         */
        public volatile boolean cancelled;

        /**
         * Returns the query map. A null return makes loadData stop before any request and clear
         * isLoading.
         */
        public abstract HashMap<String, String> buildParams();

        /**
         * Gets the answer's "data" value, and any exception it throws goes to onFailed. The shown
         * subclasses also advance mPageNumber and set canLoadMore here, so paging moves only on a
         * page that parsed.
         */
        public abstract <T> T parseResponse(Object data) throws Exception;

        /**
         * Starts the first page again.
         */
        public void reset() {
            mPageNumber = 1;
            canLoadMore = true;
            isLoading = false;
            // Clearing cancelled lets the same instance load again after cancel().
            cancelled = false;
        }

        /**
         * A response that comes after cancel() reaches no callback.
         */
        public void cancel() {
            cancelled = true;
        }

        public void loadData(Context context, final SubscribeCallback callback) {
            isLoading = true;
            HashMap<String, String> params = buildParams();
            if (params == null) {
                isLoading = false;
                return;
            }
            // All parameters travel in the single "data" key that buildParams builds.
            HttpPoolManager.get(ApiConstant.getApiBase(apiPath), params, new JsonListener() {
                @Override
                public void onLoad(JSONObject json) {
                    if (cancelled) {
                        return;
                    }
                    try {
                        // getString throws when status is missing, which lands in the catch like a
                        // bad status. For example, {"status":"3"} reaches onFailed as
                        // "java.lang.RuntimeException: server error:3".
                        String status = json.getString("status");
                        if (!"0".equals(status)) {
                            throw new RuntimeException("server error:" + status);
                        }
                        Object page = parseResponse(json.get("data"));
                        // Cleared before the callback runs, so the callback already sees the load
                        // as finished.
                        isLoading = false;
                        if (callback != null) {
                            callback.onSuccess(page);
                        }
                    } catch (Exception e) {
                        // An exception thrown inside callback.onSuccess also ends here, so the
                        // callback then gets onFailed as well.
                        isLoading = false;
                        if (callback != null) {
                            callback.onFailed(e.toString());
                        }
                    }
                }

                @Override
                public void onFailed(String errMsg) {
                    if (cancelled) {
                        return;
                    }
                    isLoading = false;
                    if (callback != null) {
                        callback.onFailed(errMsg);
                    }
                }
            });
        }

        public void load(Context context, SubscribeCallback callback) {
            loadData(context, callback);
        }
    }

    /**
     * The authors that the signed-in user follows, a page at a time.
     */
    public static class SubscribeListModel extends BaseRequest {

        public SubscribeListModel() {
            apiPath = ApiEndpoints.API_SUBSCRIBE_ATLIST_ALL;
        }

        @Override
        public HashMap<String, String> buildParams() {
            HashMap<String, String> params = new HashMap<>();
            // Example: the second page with the default size sends data=method=get&pn=2&rn=20.
            params.put("data", "method=get&pn=" + mPageNumber + "&rn=" + mRowNumber);
            return params;
        }

        @Override
        public <T> T parseResponse(Object data) throws Exception {
            // The answer's data must be a JSON object; any other type makes the cast throw and the
            // load fail.
            JSONObject json = (JSONObject) data;
            SubscribeEntity entity = SubscribeEntity.parse(json);
            entity.hasMore = json.optInt("has_more", 0);
            // A missing has_more counts as 0, so a page without it ends paging.
            canLoadMore = entity.hasMore == 1;
            // Advanced only after parsing succeeded, so a failed page is asked for again on the
            // next load.
            mPageNumber++;
            return (T) entity;
        }
    }

    /**
     * The fans of the signed-in user, or of the user with the given key.
     */
    public static class FansModel extends BaseRequest {
        /**
         * True asks for the signed-in user's fans. uk is sent only when this is false and uk is
         * non-empty.
         */
        public boolean isMine = true;
        public String uk;

        public FansModel() {
            apiPath = ApiEndpoints.API_MSGCENTER_FANSINFO;
        }

        public void setUser(boolean isMine, String uk) {
            this.isMine = isMine;
            this.uk = uk;
        }

        @Override
        public HashMap<String, String> buildParams() {
            StringBuilder b = new StringBuilder("method=get&pn=").append(mPageNumber).append("&rn=").append(mRowNumber);
            // Example: isMine false with uk "abc" sends method=get&pn=1&rn=20&uk=abc. isMine false
            // with an empty uk sends the same request as isMine true.
            if (!isMine && !TextUtils.isEmpty(uk)) {
                b.append("&uk=").append(uk);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("data", b.toString());
            return params;
        }

        @Override
        public <T> T parseResponse(Object data) throws Exception {
            JSONObject json = (JSONObject) data;
            SubscribeEntity entity = SubscribeEntity.parse(json);
            entity.hasMore = json.optInt("has_more", 0);
            canLoadMore = entity.hasMore == 1;
            mPageNumber++;
            return (T) entity;
        }
    }

    /**
     * Follows (entity.autoPlay true) or unfollows the author entity.appId. entity.muted asks for
     * a toast with the result, entity.looping for a SubscribeEvent to the other screens once it
     * succeeded.
     */
    public static void subscribe(Context context, final AppVideoEntity entity, final SubscribeOperateModel.EntrySource source, final SubscribeCallback2 callback) {
        // A null entity or an empty appId fails at once with "no author", before any request.
        if (entity == null || TextUtils.isEmpty(entity.appId)) {
            if (callback != null) {
                callback.onFailed("no author");
            }
            return;
        }
        // autoPlay carries the direction: true sends op_type add, false sends cancel, and the same
        // flag picks the toast texts and the event.
        final boolean add = entity.autoPlay;
        try {
            JSONArray ops = new JSONArray();
            JSONObject op = new JSONObject();
            op.put("op_type", add ? "add" : "cancel");
            op.put("third_id", entity.appId);
            op.put("ext", new JSONObject());
            ops.put(op);
            // The wrapper adds the toast and the event before handing the result to the caller's
            // callback, in that order.
            sendAttention(ops, source, new SubscribeCallback2() {
                @Override
                public void onSuccess() {
                    if (entity.muted) {
                        MToast.showToastMessage(add ? R.string.land_follow_success_tips : R.string.cancel_follow_success_tips);
                    }
                    if (entity.looping) {
                        // Posted only after the server accepted, so other screens do not hear of a
                        // follow that failed.
                        new SubscribeEventHelper().post2(new SubscribeEventHelper.SubscribeEvent(add, entity.appId, entity.vid, null, source));
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    // On failure only the toast depends on muted; no event is posted.
                    if (entity.muted) {
                        MToast.showToastMessage(add ? R.string.land_follow_fail_tips : R.string.cancel_follow_fail_tips);
                    }
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(e.toString());
            }
        }
    }

    /** Follows or unfollows an author as the bean says, through subscribe. */
    public static void subscribeAuthor(Context context, com.baidu.haokan.newhaokan.view.subscribe.bean.AuthorSubscribeBean bean,
                                       SubscribeOperateModel.EntrySource source, SubscribeCallback2 callback) {
        // Maps the bean onto the entity fields that subscribe reads: isSubscribe to autoPlay (the
        // direction), showToast to muted, syncState to looping.
        AppVideoEntity entity = new AppVideoEntity();
        if (bean != null) {
            entity.appId = bean.appId;
            entity.authorName = bean.authorName;
            entity.portrait = bean.avatar;
            entity.autoPlay = bean.isSubscribe;
            entity.muted = bean.showToast;
            entity.looping = bean.syncState;
        }
        subscribe(context, entity, source, callback);
    }

    /**
     * Same as subscribe, under another name.
     */
    public static void operateSubscribe(Context context, AppVideoEntity entity, SubscribeOperateModel.EntrySource source, SubscribeCallback2 callback) {
        subscribe(context, entity, source, callback);
    }

    /**
     * Follows (add true) or unfollows every author in appIds with one request; posts one
     * SubscribeEvent that lists them all.
     */
    public static void batchSubscribe(Context context, final SubscribeOperateModel.EntrySource source, final SubscribeCallback2 callback, final boolean add, final String... appIds) {
        try {
            JSONArray ops = new JSONArray();
            // Collects the ids for the single event that is posted on success.
            final java.util.ArrayList<String> ids = new java.util.ArrayList<>();
            // A null appIds sends an empty op list, and on success still posts an event with an
            // empty list.
            if (appIds != null) {
                for (String appId : appIds) {
                    JSONObject op = new JSONObject();
                    op.put("op_type", add ? "add" : "cancel");
                    op.put("third_id", appId);
                    op.put("ext", new JSONObject());
                    ops.put(op);
                    ids.add(appId);
                }
            }
            sendAttention(ops, source, new SubscribeCallback2() {
                @Override
                public void onSuccess() {
                    // Unlike in subscribe, the event is posted on every success. It carries an
                    // empty appId and vid, and the ids list names the authors.
                    new SubscribeEventHelper().post2(new SubscribeEventHelper.SubscribeEvent(add, "", "", ids, source));
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    if (callback != null) {
                        callback.onFailed(msg);
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(e.toString());
            }
        }
    }

    /**
     * Sends every op in one op_data value. callback is called without a null check; both callers
     * pass their own non-null wrapper.
     */
    private static void sendAttention(JSONArray ops, SubscribeOperateModel.EntrySource source, final SubscribeCallback2 callback) {
        // Example: one op with source FEED_LIST gives
        // method=get&type=media&op_data=[{...}]&source=haokan_feed_list. A null source leaves out
        // the source part.
        StringBuilder data = new StringBuilder("method=get&type=media&op_data=").append(ops.toString());
        if (source != null) {
            data.append("&source=haokan_").append(source.getValue());
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("data", data.toString());
        HttpPoolManager.get(ApiConstant.getApiBase(ApiEndpoints.API_SUBSCRIBE_OR_UNSUBSCRIBE), params, new JsonListener() {
            @Override
            public void onLoad(JSONObject json) {
                // optString gives an empty string for a missing status, which counts as a failure.
                if ("0".equals(json.optString("status"))) {
                    callback.onSuccess();
                } else {
                    // The server's msg is preferred. Without one, the text is "server error:" plus
                    // the status, for example "server error:5".
                    callback.onFailed(json.optString("msg", "server error:" + json.optString("status")));
                }
            }

            @Override
            public void onFailed(String errMsg) {
                callback.onFailed(errMsg);
            }
        });
    }

    /**
     * After sign-in, has the server take over the follows made while signed out. Each failed
     * attempt is counted, so the caller can stop retrying.
     */
    public static void syncSubscribeState(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("data", "method=post&type=sync");
        HttpPoolManager.get(ApiConstant.getApiBase(ApiEndpoints.API_SUBSCRIBE), params, new JsonListener() {
            @Override
            public void onLoad(JSONObject json) {
                // optInt with -1 makes a missing status a failure. Only a success sets the synced
                // flag, and the failure count is not cleared here.
                if (json.optInt("status", -1) == 0) {
                    Preference.setHasSyncSubscribeState(true);
                } else {
                    // Each non-zero status or network failure adds one to the stored count, for
                    // example 2 after two failed attempts.
                    Preference.setHasSyncSubscribeNum(Preference.getHasSyncSubscribeNum() + 1);
                }
            }

            @Override
            public void onFailed(String errMsg) {
                Preference.setHasSyncSubscribeNum(Preference.getHasSyncSubscribeNum() + 1);
            }
        });
    }
}
