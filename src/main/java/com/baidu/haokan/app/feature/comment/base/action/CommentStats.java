/*
 * Builds and sends the comment HTTP requests: listing comments and replies, posting, deleting,
 * voting, reply operations, blacklisting and author-favor marks. Each request builds a query
 * string of key=value pairs joined by "&", wraps it under the single key "data" with
 * ApiParams.build, and sends it with HttpPoolManager.get to an API base. Listing and the simpler
 * calls hand the response to the caller's JsonListener. Posting and deleting check the response
 * and show toasts. Posting also reports UBC events through logCommentEvent and drives a
 * PostCallback.
 */
package com.baidu.haokan.app.feature.comment.base.action;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.base.entity.ReplyRequestEntity;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentParser;
import com.baidu.haokan.app.feature.setting.SettingsManager;
import com.baidu.haokan.app.feature.setting.ToastErrorHandler;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.push.guide.PushGuideScheduler;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.ubc.UbcEventReporter;
import com.lorvidor.elvetor.R;

import java.util.Map;

import org.json.JSONObject;

public class CommentStats {

    /**
     * Packs the error number, origin, video id and log id into an extension object, always tagged
     * with the path "comment/v1/add" whatever apiBase the post used. It then reports that object
     * under the given event action.
     */
    public static void logCommentEvent(String eventAct, String errorno, String from, String vid, String logid) {
        JSONObject ext = UbcEventReporter.buildApiParams("",
                "comment/v1/add", errorno, "", from, logid, "", vid);
        UbcEventReporter.reportEventWithExt(UbcEventReporter.FROM_WEIBA,
                UbcEventReporter.TAG_WEIBA,
                UbcEventReporter.API, eventAct, ext);
    }

    /**
     * Groups the read side: two preset fetches delegate to requestComments, which builds its
     * parameters through buildParams and buildQuery.
     */
    public static class CommentListApi {

        /**
         * Sends fixed values need_ainfo=0, type=1, order=3, rn=10 and child_rn=5. It differs from
         * fetchReplies only in passing an empty reply id, so no reply_id key is sent.
         */
        public static void fetchReplyPage(CommentRequestEntity entity, int pn, JsonListener listener, String apiBase, String from) {
            requestComments(entity, 0, 1, 3, 10, 5, pn, "", "",
                    apiBase, from, listener);
        }

        /**
         * The same presets as fetchReplyPage, but a non-empty replyId adds a reply_id key to the
         * query.
         */
        public static void fetchReplies(CommentRequestEntity entity, String replyId, int pn, JsonListener listener, String apiBase, String from) {
            requestComments(entity, 0, 1, 3, 10, 5, pn,
                    replyId, "", apiBase, from, listener);
        }

        /**
         * Wraps the caller's listener so that a null listener is tolerated. The wrapper only
         * forwards onLoad and onFailed unchanged.
         */
        public static void requestComments(CommentRequestEntity entity, int needAinfo, int type, int order, int rn,
                                           int child_rn, int pn, String reply_id, String extra, String apiBase, String from, JsonListener listener) {
            HttpPoolManager.get(apiBase, buildParams(entity, needAinfo, type, order, rn,
                    child_rn, pn, reply_id, extra, from), new JsonListener() {
                @Override
                public void onLoad(JSONObject jsonObj) {
                    if (listener != null) {
                        listener.onLoad(jsonObj);
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    if (listener != null) {
                        listener.onFailed(errorMsg);
                    }
                }
            });
        }

        /**
         * Returns the parameter map with the whole query under "data". When buildQuery returns
         * early, "data" holds an empty string.
         */
        public static Map<String, String> buildParams(CommentRequestEntity entity, int need_ainfo, int type, int order, int rn,
                                                      int child_rn, int pn, String reply_id, String extra, String from) {
            StringBuilder clientData = buildQuery(entity, need_ainfo, type, order, rn,
                    child_rn, pn, reply_id, extra);
            return ApiParams.build("data", clientData.toString());
        }

        /**
         * Builds the raw query. Tracing fetchReplyPage with pn=0 gives
         * "thread_id=T&vid=V&url_key=…&author_source_id=…&from=…&order=3&rn=10&child_rn=5&need_ainfo=0&pn=1&type=1&halo_id=H",
         * followed by any optional keys.
         */
        public static StringBuilder buildQuery(CommentRequestEntity entity, int need_ainfo, int type, int order, int rn, int child_rn, int pn, String reply_id,
                                               String extra) {

            StringBuilder clientData = new StringBuilder();

            // A null entity yields an empty builder, so the request goes out with empty data.
            if (entity == null) {
                return clientData;
            }

            // An empty entity is still queried when extra is non-empty. Its fields are then
            // appended as they are.
            if (entity.isEmpty() && TextUtils.isEmpty(extra)) {
                return clientData;
            }
            // Pages start at 1: zero or a negative pn is sent as 1.
            if (pn < 1) {
                pn = 1;
            }
            clientData.append("thread_id=").append(entity.mThreadId);
            clientData.append("&vid=").append(entity.mVid);

            // Only url_key is URL-encoded here. The other values are appended raw.
            clientData.append("&url_key=").append(UrlUtils.encodeUrl(entity.mUrlKey));
            clientData.append("&author_source_id=").append(entity.mAuthorSourceId);
            clientData.append("&from=").append(entity.mFrom);
            clientData.append("&order=").append(order);
            clientData.append("&rn=").append(rn);
            clientData.append("&child_rn=").append(child_rn);
            clientData.append("&need_ainfo=").append(need_ainfo);
            clientData.append("&pn=").append(pn);
            clientData.append("&type=").append(type);
            clientData.append("&halo_id=").append(entity.mHaloId);
            // reply_id is sent only for reply fetches. Without it, the query carries no reply key
            // at all.
            if (!TextUtils.isEmpty(reply_id)) {
                clientData.append("&reply_id=").append(reply_id);
            }

            // Optional entity fields are left out entirely when empty, rather than sent as blank
            // values.
            if (!TextUtils.isEmpty(entity.mImmersiveMode)) {
                clientData.append("&immersive_mode=").append(entity.mImmersiveMode);
            }
            if (!TextUtils.isEmpty(entity.mTplName)) {
                clientData.append("&tplname=").append(entity.mTplName);
            }
            // extra is appended with no separator, so it must begin with "&" to form its own pair.
            if (!TextUtils.isEmpty(extra)) {
                clientData.append(extra);
            }

            return clientData;
        }
    }

    /**
     * Groups the write side for new comments and replies. The outcome reaches the caller through
     * PostCallback, with a toast on each path.
     */
    public static class PostCommentApi {

        /**
         * Returns silently, with no callback at all, when there is neither text nor an image, or
         * when the entity is null or empty. In every other case onStart fires before the request
         * is sent.
         */
        public static void postComment(final CommentRequestEntity entity, final String content, final String parentId, final boolean replyOriginal, JSONObject imageInfo,
                                       final String from, final String haloId, String apiBase,
                                       final PostCallback callback) {

            if (TextUtils.isEmpty(content) && imageInfo == null) {
                return;
            }

            if (entity == null || entity.isEmpty()) {
                return;
            }

            StringBuilder clientData = new StringBuilder();
            // Content is URL-encoded because it is free text. parentId and haloId go in raw.
            clientData.append("method=get&thread_id=").append(entity.mThreadId);
            clientData.append("&url_key=").append(UrlUtils.encodeUrl(entity.mUrlKey));
            clientData.append("&vid=").append(entity.mVid);
            clientData.append("&parent_id=").append(parentId);
            clientData.append("&content=").append(UrlUtils.encodeUrl(content));
            clientData.append("&halo_id=").append(haloId);
            if (!TextUtils.isEmpty(entity.mFrom)) {
                clientData.append("&from=").append(entity.mFrom);
            }
            clientData.append("&reply_original=").append(replyOriginal ? "1" : "0");
            // The image JSON is appended as its plain text form, without encoding.
            if (imageInfo != null && !TextUtils.isEmpty(imageInfo.toString())) {
                clientData.append("&image_info=").append(imageInfo.toString());
            }

            if (callback != null) {
                callback.onStart();
            }
            HttpPoolManager.get(apiBase, ApiParams.build("data", clientData.toString()), new JsonListener() {
                @Override
                public void onLoad(JSONObject jsonObj) {
                    {
                        // logid is read before the null check, so the events reported for a null
                        // response carry an empty log id.
                        String logid = jsonObj != null ? jsonObj.optString("logid") : "";
                        // No JSON body: reports error code "1000000", logs EMPTY_RESULT and shows
                        // the failure toast.
                        if (jsonObj == null) {
                            if (callback != null) {
                                callback.onError("1000000", "");
                            }
                            logCommentEvent(UbcEventReporter.EMPTY_RESULT, "", from, entity.mVid, logid);
                            MToast.showToastMessage("\u8bc4\u8bba\u5931\u8d25");
                            return;
                        }
                        // optInt gives 0 when "status" is absent, so a response without a status
                        // takes the success branch.
                        final int statusCode = jsonObj.optInt("status");
                        if (0 != statusCode) {
                            if (callback != null) {
                                callback.onError(statusCode + "", "");
                            }
                            // API_ERROR is logged with the numeric status as the error number and
                            // an empty origin.
                            logCommentEvent(UbcEventReporter.API_ERROR, String.valueOf(statusCode), "", entity.mVid, logid);
                            // 832: the login is no longer valid, so log out and ask for a new login
                            if (statusCode == 832) {
                                UserEntity.get().logout();
                                SettingsManager settingsManager = SettingsManager.getInstance();
                                settingsManager.sendExitLogin();
                                LoginManager.openMainLogin(Application.get(), Application.get().getResources().getString(R.string.login_invalid));
                            } else {
                                // Any other non-zero status goes to ToastErrorHandler, with the
                                // CommitErrorMessages text for that code as the fallback message.
                                ToastErrorHandler.getInstance().handleResponse(jsonObj, CommitErrorMessages.getErrorMessage(statusCode), "comment", 2500);
                            }
                        } else {
                            // Status 0 still needs a "data" object; without one the post counts as
                            // failed.
                            JSONObject data = jsonObj.optJSONObject("data");
                            if (data == null) {
                                if (callback != null) {
                                    callback.onError("1000000", "");
                                }
                                // The failure toast is chosen by whether haloId is empty: one text
                                // for an empty haloId, another otherwise.
                                if (TextUtils.isEmpty(haloId)) {
                                    MToast.showToastMessage("\u56de\u5e16\u5931\u8d25");
                                } else {
                                    MToast.showToastMessage("\u8bc4\u8bba\u5931\u8d25");
                                }
                                logCommentEvent(UbcEventReporter.EMPTY_RESULT, String.valueOf(statusCode), "data", entity.mVid, logid);
                                return;
                            }
                            // A null parse result is also a failure. It is logged as PARSE_ERROR
                            // rather than EMPTY_RESULT.
                            DetailComment parseComment = new CommentParser().parseComment(data);

                            if (parseComment == null) {
                                if (callback != null) {
                                    callback.onError("1000000", "");
                                }
                                if (TextUtils.isEmpty(haloId)) {
                                    MToast.showToastMessage("\u56de\u5e16\u5931\u8d25");
                                } else {
                                    MToast.showToastMessage("\u8bc4\u8bba\u5931\u8d25");
                                }
                                logCommentEvent(UbcEventReporter.PARSE_ERROR, String.valueOf(statusCode), "", entity.mVid, logid);
                                return;
                            }

                            // Stores the raw data on the parsed comment, marks it deletable, and
                            // copies the thread URL, API base, request command and halo id from
                            // the entity.
                            parseComment.setCommentJson(data);
                            parseComment.setCanDelete(true);
                            parseComment.setThreadUrl(entity.mUrlKey);
                            parseComment.setApiBase(entity.mApiBase);
                            parseComment.setRequestCmd(entity.mRequestCmd);
                            parseComment.setHaloId(entity.mHaloId);
                            // Push-guide scenes for "comment" are triggered before the caller is
                            // told of success.
                            PushGuideScheduler.getInstance().triggerScenes("comment");
                            if (callback != null) {
                                // A parentId of "0" is passed on as an empty reply id. For
                                // example, "0" becomes "" while "123" stays "123".
                                callback.onPosted(parseComment, entity.mThreadId, entity.mUrlKey, "0".equals(parentId) ? "" : parentId, replyOriginal);
                            }
                            // The generic success toast is shown only when the parsed comment
                            // carries no toast info of its own.
                            if (parseComment.getToastInfo() == null) {
                                MToast.showToastMessage("\u8bc4\u8bba\u53d1\u8868\u6210\u529f");
                            }
                        }
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    // Transport failure: reports code "-1" with the message, logs
                    // API_REQUEST_ERROR with no log id, and shows the message as a toast.
                    if (callback != null) {
                        callback.onError("-1", errorMsg);
                    }
                    logCommentEvent(UbcEventReporter.API_REQUEST_ERROR, "", "", entity.mVid, "");
                    MToast.showToastMessage(errorMsg);
                }
            });
        }
    }

    /**
     * In postComment, onStart fires once before sending. Each path in onLoad or onFailed then
     * calls exactly one of onPosted or onError.
     */
    public static interface PostCallback {
        void onStart();

        void onPosted(DetailComment comment, String threadId, String threadUrl, String reply_id, boolean origin);

        void onError(String code, String errorMsg);
    }

    /**
     * Sends a delete whose target and API base come entirely from the ReplyRequestEntity.
     */
    public static class DeleteCommentApi {
        public static int defaultUserType = 1;
        public static int alternateUserType;

        /**
         * user_type is filled from entity.pn. A null entity returns with no request and no
         * callback.
         */
        public static void deleteComment(ReplyRequestEntity entity, final JsonListener listener) {

            if (entity == null) {
                return;
            }

            StringBuilder clientData = new StringBuilder();
            clientData.append("method=get&thread_id=").append(entity.mThreadId);
            clientData.append("&reply_id=").append(entity.mReplyId);
            clientData.append("&user_type=").append(entity.pn);
            clientData.append("&halo_id=").append(entity.mHaloId);
            HttpPoolManager.get(entity.mApiBase, ApiParams.build("data", clientData.toString()), new JsonListener() {
                @Override
                public void onLoad(JSONObject jsonObj) {
                    // A null body and a non-zero status both go through this wrapper's own
                    // onFailed with an empty message. So the delete-failure toast shows and the
                    // listener receives "".
                    if (jsonObj == null) {
                        onFailed("");
                        return;
                    }
                    // The default of -1 means a missing status counts as failure, unlike
                    // postComment, where a missing status counts as success.
                    if (jsonObj.optInt("status", -1) != 0) {
                        onFailed("");
                        return;
                    }
                    if (listener != null) {
                        listener.onLoad(jsonObj);
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    MToast.showToastMessage(AppContext.get().getResources().getString(R.string.del_comment_fail));
                    if (listener != null) {
                        listener.onFailed(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Sends an up/down vote for one reply to the fixed "comment/v1/updown" endpoint.
     */
    public static class VoteApi {
        public static void vote(String threadId, String replyId, long createTime, int type, JsonListener listener) {
            StringBuilder clientData = new StringBuilder();
            clientData.append("method=get&thread_id=").append(threadId);
            clientData.append("&reply_id=").append(replyId);
            clientData.append("&create_time=").append(createTime);
            clientData.append("&type=").append(type);
            // undo_type is derived from type: 0 gives undo_type=1, and any other type gives 0.
            clientData.append("&undo_type=").append(type == 0 ? 1 : 0);
            HttpPoolManager.get(ApiConstant.getApiBase("comment/v1/updown"), ApiParams.build("data", clientData.toString()), listener);
        }
    }

    public static class ReplyOperationApi {
        /**
         * Sends only the thread and reply ids. The response reaches the listener unchanged.
         */
        public static void operateReply(String threadId, String replyId, JsonListener listener) {
            StringBuilder clientData = new StringBuilder();
            clientData.append("method=get")
                    .append("&thread_id=").append(threadId)
                    .append("&reply_id=").append(replyId);

            HttpPoolManager.get(ApiConstant.getApiBase(ApiConstant.API_COMMENT_OPERATION), ApiParams.build("data", clientData.toString()), listener);
        }

    }

    public static class BlacklistApi {
        /**
         * optype is always "add". appId is concatenated raw, without encoding.
         */
        public static void requestBlacklist(String appId, JsonListener listener) {
            StringBuilder clientData = new StringBuilder();
            clientData.append("method=get")
                    .append("&optype=add")
                    .append("&appid=" + appId);

            HttpPoolManager.get(ApiConstant.getApiBase(ApiConstant.API_COMMENT_BLACK_OR_RECEIVE), ApiParams.build("data", clientData.toString()), listener);
        }

    }

    public static class AuthorFavorApi {
        public static int defaultType = 1;
        public static int type;

        /**
         * The type parameter is sent as the "type" value, and the static fields of this class are
         * not read.
         */
        public static void requestAuthorFavor(String threadId, String replyId, int type, JsonListener listener) {
            StringBuilder clientData = new StringBuilder();
            clientData.append("method=get")
                    .append("&thread_id=").append(threadId)
                    .append("&reply_id=").append(replyId)
                    .append("&type=").append(type);

            HttpPoolManager.get(ApiConstant.getApiBase("comment/authorfavor"), ApiParams.build("data", clientData.toString()), listener);
        }

    }

}
