/*
 * Sends comment posts and deletions to the server, packing form-style fields into a single "data"
 * parameter and reporting results through the two callback interfaces. postComment calls onStart
 * before the request. On a zero status it parses the returned data into either a top-level
 * ListBean or a ReplyItem and hands them to onPosted; a reply to the original also gets a ListBean
 * copied from that reply. A non-zero status, missing data or a network failure end in onError, and
 * status 832 also logs the user out and opens the login screen. deleteComment reads its result
 * from a nested "commentdel" object and reports only success.
 */
package com.baidu.haokan.app.feature.land.comment;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.comment.base.action.CommitErrorMessages;
import com.baidu.haokan.app.feature.setting.SettingsManager;
import com.baidu.haokan.app.feature.setting.ToastErrorHandler;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import java.util.HashMap;

public class CommentSender {
    public interface PostCallback {
        void onPosted(CommentModel.ListBean list, CommentModel.ListBean.ReplyItem reply);

        void onStart();

        void onError();
    }

    public interface DeleteCallback {
        void onDeleted(CommentModel.ListBean list, CommentModel.ListBean.ReplyItem reply, boolean isReplyItem);
    }


    /**
     * An empty or "0" parentId marks a comment on the video itself, so no parent fields are sent.
     * topLevel also forces the result to be parsed as a top-level comment. Example: threadId t1,
     * parentId p9 and replyOriginal true give data
     * "thread_id=t1&content=...&parent_id=p9&reply_original=1".
     */
    public static void postComment(final Context context, final String threadId, String newComment, final String parentId, final boolean topLevel, final boolean replyOriginal, final PostCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        sb.append("thread_id=").append(threadId).append("&")
                .append("content=").append(newComment);
        if (!TextUtils.isEmpty(parentId) && !"0".equals(parentId)) {
            sb.append("&").append("parent_id=").append(parentId).append("&reply_original=").append(replyOriginal ? 1 : 0);
        }
        params.put("data", sb.toString());

        // onStart runs before the request is issued, so it comes before any onPosted or onError
        // for the same call.
        if (callback != null) {
            callback.onStart();
        }
        HttpPoolManager.request(ApiConstant.getApiBase("comment/v1/add"), params, new JsonListener() {
            @Override
            public void onLoad(JSONObject jsonObj) {
                // A null body returns without calling the callback, so onStart is then followed by
                // neither onPosted nor onError.
                if (jsonObj == null) {
                    return;
                }
                int errno = jsonObj.optInt("status");
                if (errno == 0) {
                    final JSONObject data = jsonObj.optJSONObject("data");
                    if (data != null) {

                        if (callback != null) {

                            // 评论视频
                            if (topLevel || TextUtils.isEmpty(parentId)) {
                                // This branch is taken when topLevel is set or no parentId was
                                // given, whatever shape the returned data has.
                                CommentModel.ListBean item = CommentJsonParser.parseFeedListBean(data);

                                item.setIsAuthor(true);
                                callback.onPosted(item, null);
                            } else {
                                // 回复评论

                                // update data locally
                                CommentModel.ListBean.ReplyItem reply = CommentJsonParser.parseChildReplyWithVideo(data);
                                reply.setIsAuthor(true);
                                CommentModel.ListBean item = null;

                                // A ListBean is built from the reply's fields only when replying
                                // to the original, and the replied-to comments are copied from the
                                // wrapper when it is present. Otherwise onPosted receives a null
                                // item and the reply alone.
                                if (replyOriginal && reply != null) {
                                    item = new CommentModel.ListBean();
                                    item.setThreadId(reply.getThreadId());
                                    item.setCreateTime(reply.getCreateTime());
                                    item.setReplyId(reply.getReplyId());
                                    item.setUname(reply.getUname());
                                    item.setContent(reply.getContent());
                                    item.setAvatar(reply.getAvatar());
                                    item.setIsAuthor(true);
                                    CommentModel.ListBean.ReplyWrapper wrapper = reply.getWrapper();
                                    if (wrapper != null) {
                                        item.setReplyToComment(wrapper.replyToComments);
                                    }
                                }

                                callback.onPosted(item, reply);
                            }
                        }
                        // The success toast is shown even when no callback was supplied.
                        MToast.showToastMessage("评论发表成功");

                    } else {
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                } else {
                    if (callback != null) {
                        callback.onError();
                    }
                    // Status 832 ends the session: the local user is logged out, the exit is
                    // broadcast through SettingsManager, and the main login opens with the
                    // invalid-login text. Any other code is mapped to a message by
                    // CommitErrorMessages and shown with a duration argument of 2500.
                    if (errno == 832) {
                        UserEntity.get().logout();
                        SettingsManager.getInstance().sendExitLogin();
                        LoginManager.openMainLogin(context, Application.get().getResources().getString(R.string.login_invalid));
                    } else {

                        String errorMsg = CommitErrorMessages.getErrorMessage(errno);
                        ToastErrorHandler.getInstance().showResponseToast(jsonObj, errorMsg, "comment", 2500);
                    }
                }
            }

            @Override
            public void onFailed(String msgError) {
                // A network failure toasts the raw error text before onError.
                MToast.showToastMessage(msgError);
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * The request sends thread_id and reply_id to the mini API base, and context is not used. The
     * callback receives two nulls and false, so callers must already know which item was removed.
     */
    public static void deleteComment(Context context, String threadId, String replyId, final DeleteCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        StringBuilder sb = new StringBuilder();
            sb.append("thread_id=").append(threadId).append("&")
                .append("reply_id=").append(replyId);

        params.put("data", sb.toString());


        HttpPoolManager.request(ApiConstant.getMiniApiBase(), params, new JsonListener() {
            @Override
            public void onLoad(JSONObject jsonObj) {
                // The result sits under a "commentdel" key, and nothing is reported if it is
                // absent. A non-zero status shows the server's msg and skips the callback.
                JSONObject commentDel = jsonObj.optJSONObject("commentdel");
                if (commentDel == null) {
                    return;
                }

                if (commentDel.optInt("status") == 0) {
                    if (callback != null) {
                        callback.onDeleted(null, null, false);
                    }
                } else {
                    MToast.showToastMessage(commentDel.optString("msg"));
                }

            }

            @Override
            public void onFailed(String msgError) {
                MToast.showToastMessage(msgError);
            }
        });
    }

}
