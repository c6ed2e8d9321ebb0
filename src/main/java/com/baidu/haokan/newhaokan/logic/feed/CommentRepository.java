/*
 * Fetches the first page of comments for a video and caches the result per channel and then per
 * vid in a two-level concurrent map of CommentPage objects. loadComments builds a request entity
 * from the video and, unless the cached page is already loaded (state 2), marks it as loading
 * (state 1) and sends the request. The response handler looks the page up again, parses the list
 * into CommentItems, and stores the list and thread URL on the page. Every outcome that reaches
 * the handler is reported through CommentListCallback. A shared instance is reached through
 * getInstance.
 */
package com.baidu.haokan.newhaokan.logic.feed;

import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.comment.base.action.CommentStats.CommentListApi;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentRepository {
    public ConcurrentHashMap<String, LinkedHashSet<String>> listCache;
    public ConcurrentHashMap<String, LinkedHashSet<String>> pendingCache;
    /**
     * Outer key is the channel id and inner key is the vid; each value is that video's cached
     * CommentPage.
     */
    public ConcurrentHashMap<String, ConcurrentHashMap<String, CommentPage>> pageCache;

    public CommentRepository() {
        listCache = new ConcurrentHashMap<>();
        pendingCache = new ConcurrentHashMap<>();
        pageCache = new ConcurrentHashMap<>();
    }

    /**
     * The holder class is initialised on the first call, and JVM class initialisation creates the
     * shared instance exactly once.
     */
    public static CommentRepository getInstance() {
        return InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        public static final CommentRepository instance = new CommentRepository();

        public static CommentRepository getInstance() {
            return instance;
        }
    }


    /**
     * Creates missing map entries on demand, so it always returns a page. ConcurrentHashMap
     * rejects null keys, so channel and vid must be non-null.
     */
    public CommentPage getPage(String vid, String channel) {
        ConcurrentHashMap<String, CommentPage> channelPageMap = pageCache.get(channel);
        if (channelPageMap == null) {
            channelPageMap = new ConcurrentHashMap<>();
            pageCache.put(channel, channelPageMap);
        }

        CommentPage commentPage = channelPageMap.get(vid);
        if (commentPage == null) {
            commentPage = new CommentPage();
            channelPageMap.put(vid, commentPage);
        }
        return commentPage;
    }

    /**
     * 请求当前视频的评论列表。
     *
     * @param videoEntity 视频实体，用于提取 vid、tplName 等请求参数
     * @param callback    请求结果回调；为 null 时仍会发起请求，但不通知调用方
     */
    public void loadComments(VideoEntity videoEntity, String channelId, String urlKey, String threadId, String from,
                             final CommentListCallback callback) {
        // With no video or an empty vid it returns without calling the callback.
        if (videoEntity == null) {
            return;
        }
        final String vid = videoEntity.vid;
        if (TextUtils.isEmpty(vid)) {
            return;
        }

        CommentRequestEntity requestEntity = new CommentRequestEntity();
        requestEntity.mVid = vid;
        // Null arguments become empty strings, so the request never carries null parameters.
        requestEntity.mUrlKey = urlKey == null ? "" : urlKey;
        requestEntity.mThreadId = threadId == null ? "" : threadId;
        requestEntity.mFrom = from == null ? "" : from;
        if (IndexImmersiveMode.isModeAFlagActive()) {
            requestEntity.mImmersiveMode = "v4_5";
        }
        requestEntity.mTplName = videoEntity.tplName;
        CommentPage commentPage = getPage(vid, channelId);
        // Only state 2 skips the network. A page still in state 1 because an earlier request has
        // not finished is requested again.
        if (commentPage.getLoadState() != 2) {
            commentPage.setLoadState(1);
            // The endpoint path is passed twice: once resolved through ApiConstant.getApiBase and
            // once as the raw path.
            CommentListApi.requestComments(
                    requestEntity,
                    0,
                    1,
                    3,
                    20,
                    0,
                    1,
                    "",
                    "",
                    ApiConstant.getApiBase("comment/v1/list"),
                    "comment/v1/list",
                    new JsonListener() {
                        @Override
                        public void onLoad(JSONObject jsonObject) {
                            // The page is looked up again when the response arrives, so the
                            // handler works on whatever page the cache holds at that moment.
                            final CommentPage commentPage = getPage(vid, channelId);

                            if (commentPage == null) {
                                if (callback != null) {
                                    callback.onCommentsLoaded(false, null, "");
                                }

                                return;
                            }

                            // If another response has already filled this page with a non-empty
                            // list, that cached list is reported with the request vid, and the new
                            // response is not parsed.
                            if (commentPage.getLoadState() == 2 &&
                                    commentPage.getList() != null &&
                                    !commentPage.getList().isEmpty()) {
                                if (callback != null) {
                                    callback.onCommentsLoaded(true, commentPage.getList(), vid);
                                }

                                return;
                            }

                            // A null response resets the page to state 0, so the next loadComments
                            // call retries.
                            if (jsonObject == null) {
                                commentPage.setLoadState(0);
                                if (callback != null) {
                                    callback.onCommentsLoaded(false, null, "");
                                }
                                return;
                            }
                            if (jsonObject.optInt("status") == 0) {
                                JSONObject body = jsonObject.optJSONObject("data");
                                if (body != null) {
                                    JSONArray array = body.optJSONArray("list");
                                    // optString gives an empty string when thread_url is absent,
                                    // and that empty value is then stored and reported as the
                                    // thread id.
                                    String threadId = body.optString("thread_url");
                                    // A missing or empty list falls through to the no-comments
                                    // branch below.
                                    if (array != null && array.length() > 0) {
                                        CommentPage tempPage = new CommentPage();
                                        List<CommentItem> tempList = new ArrayList<>();

                                        for (int i = 0; i < array.length(); i++) {
                                            try {
                                                // Each entry is wrapped in its own try, so a failing
                                                // entry is skipped and the rest are still parsed.
                                                if (array.get(i) != null) {
                                                    JSONObject commentJson = array.optJSONObject(i);
                                                    if (commentJson != null) {
                                                        CommentItem comment =
                                                                tempPage.parseComment(commentJson);
                                                        // Comments with empty text are dropped. A non-empty
                                                        // array can therefore still produce an empty
                                                        // tempList that is reported as success.
                                                        if (comment != null &&
                                                                !TextUtils.isEmpty(comment.getCommentText())) {
                                                            tempList.add(comment);
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        commentPage.setLoadState(2);
                                        // An existing non-empty list is kept. The callback still
                                        // receives tempList, so it can differ from the cached
                                        // list.
                                        if (commentPage.getList() == null || commentPage.getList().isEmpty()) {
                                            commentPage.setList(tempList);
                                        }
                                        // The vid field now holds the thread URL. For example,
                                        // after a load with thread_url X, a later call hits the
                                        // cached branch and reports X as threadId.
                                        commentPage.setVid(threadId);

                                        if (callback != null) {
                                            callback.onCommentsLoaded(true, tempList, threadId);
                                        }
                                        return;
                                    }
                                }
                                // With no comments, an empty list is cached and vid is kept, so
                                // later cached calls report the request vid.
                                commentPage.setLoadState(2);
                                commentPage.setList(new ArrayList<>());
                                commentPage.setVid(vid);
                                if (callback != null) {
                                    callback.onCommentsLoaded(true, commentPage.getList(), vid);
                                }
                            } else {
                                // A non-zero status notifies the caller first and then resets to
                                // state 0, so the next call retries.
                                if (callback != null) {
                                    callback.onCommentsLoaded(false, null, "");
                                }
                                commentPage.setLoadState(0);
                            }
                        }

                        @Override
                        public void onFailed(String jsonStr) {
                            // The caller is notified before the state is checked. The page returns
                            // to 0 only if it is not loaded but already has a non-empty list. A
                            // page without a list stays at state 1, which still allows a new
                            // request.
                            if (callback != null) {
                                callback.onCommentsLoaded(false, null, "");
                            }
                            CommentPage commentPage = getPage(vid, channelId);
                            if (commentPage != null &&
                                    commentPage.getLoadState() != 2 &&
                                    (commentPage.getList() != null && !commentPage.getList().isEmpty())) {
                                commentPage.setLoadState(0);
                            }
                        }
                    }
            );
        } else {
            // The cached result is served without a request, together with the stored vid, which
            // is either the thread URL or the original vid.
            if (callback != null) {
                callback.onCommentsLoaded(true, commentPage.getList(), commentPage.getVid());
            }
        }
    }
}
