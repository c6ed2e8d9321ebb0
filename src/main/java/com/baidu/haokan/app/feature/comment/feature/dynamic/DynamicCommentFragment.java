/*
 * Builds the comment area of a dynamic detail page from a CommonCommentView list and a
 * DynamicCommentAddView input bar. It wires their callbacks so that taps open input, reply, or
 * detail flows, and logs likes, sends, deletes, blacklist changes and author-top clicks. Views are
 * made in onCreateView and callbacks are bound in onViewCreated. The load parameters reach the
 * list in onActivityCreated, or in setLoadParam once the view exists. setCommentParams fills the
 * logging fields, which the detail dialog copies once when onViewCreated creates it. The block of
 * public methods after the divider comment are hooks with default behaviour for subclasses to
 * override.
 */
package com.baidu.haokan.app.feature.comment.feature.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.comment.base.CommentCallbackHub;
import com.baidu.haokan.app.feature.comment.base.CommentDataHandler;
import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.base.CommentReplyCallback;
import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.comment.base.action.CommentLikeStore;
import com.baidu.haokan.app.feature.comment.base.action.CommentStats;
import com.baidu.haokan.app.feature.comment.base.action.ScrollHolder;
import com.baidu.haokan.app.feature.comment.base.operation.CommentActions;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListHelper;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListUpdater;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPageState;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPopupWindowEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentStatus;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentView;
import com.baidu.haokan.app.feature.comment.feature.dynamic.detail.DynamicCommentDetailDialog;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 动态详情页评论Fragment
 */

public class DynamicCommentFragment extends BaseFragment {
    /**
     * Root view returned by onCreateView, so it is null until then; most methods dereference it
     * without a check, changeSkin and setLoadParam excepted.
     */
    public CommonCommentView commentView;
    public DynamicCommentAddView addCommentView;
    /**
     * Created once in initDetailDialog and reused for every detail tap.
     */
    public DynamicCommentDetailDialog detailDialog;

    /**
     * Logging context from setCommentParams; stays null if that is never called, and the log calls
     * pass it as is.
     */
    public String logFrom;
    public String id;
    public String authorId;
    public String videoType;

    /**
     * Starts as an empty entity; setLoadParam replaces it only with a non-null one, and the input
     * bar, the send callback and the detail dialog all read from it.
     */
    public CommentRequestEntity loadParam = new CommentRequestEntity();

    /**
     * Read only in onCreateView, so changing it after the view is built does not reach
     * commentView.
     */
    public String mRequestCmd = "comment/v1/list";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        commentView = new CommonCommentView(inflater.getContext(), false);
        commentView.setFullScreen(false);
        addCommentView = new DynamicCommentAddView(inflater.getContext());

        // Hands the input bar to the list view, so the list's add-comment callback below can hide
        // it.
        commentView.setAddCommentView(addCommentView);
        commentView.setPraiseSource("haokan_image_text_video_comment");

        commentView.setCommentRequestCmd(mRequestCmd);

        return commentView;
    }

    @Override
    public void changeSkin(boolean isNight) {
        // Guarded because the views may not exist yet when a skin change arrives.
        if (addCommentView != null) {
            addCommentView.applySkin();
        }
        if (commentView != null)
            commentView.fixDarkMode();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //评论列表弹框
        initDetailDialog();
        //绑定数据
        commentView.setDataCallback(new CommentDataHandler() {
            @Override
            public boolean requestComments(CommentRequestEntity entity, JsonListener listener, boolean isRefresh) {
                // Delegates fetching to the overridable loadCommentList and reports true
                // regardless of the outcome.
                loadCommentList(entity, listener);
                return true;
            }

            @Override
            public boolean parseJson(JSONObject jsonObject, boolean isRefresh) {
                return handleCommentJson(jsonObject, isRefresh);
            }

            @Override
            public void bindComments(CommentListEntity entity, CommentConf conf, boolean isRefresh) {
                onCommentListLoaded(entity, conf, isRefresh);
            }

            @Override
            public boolean parseComments(CommentListEntity entity, CommentConf conf, boolean isRefresh) {
                // Commenting is allowed only when isShow is 0; for isShow 1, the count is shown
                // with false and the input bar is disabled.
                boolean canComment = entity.isShow == 0;
                updateCommentCount(entity.totalCount, canComment);
                addCommentView.setCanComment(canComment);
                addCommentView.setImgMode(conf);

                return false;
            }
        });
        commentView.setOnEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentInput();
            }
        });
        //评论区交互
        commentView.setLikeClickListener(new CommentLikeStore.LikeListener() {
            @Override
            public void onLike(DetailComment comment, LikeButton likeButton, int type) {
                // Only likes are logged; the unlike callback below does nothing.
                DynamicCommentLog.logCommentLike(false, videoType, logFrom, id, authorId);
            }

            @Override
            public void onUnlike(DetailComment comment, LikeButton likeButton, int type) {
            }
        });
        commentView.setSpecialClickListener(new CommentReplyCallback() {
            @Override
            public void onReplyClick(DetailComment comment, int position) {
                replyToComment(comment);
            }

            @Override
            public void onDetailClick(DetailComment comment, int position) {
                showCommentOptions(comment);
            }
        });
        commentView.setCommentAddListener(new CommentListUpdater.CommentUpdateCallback() {
            @Override
            public void onBeforeUpdate(CommentPageState state) {
                // Closes the input before the list updates, then passes the page state to the
                // onCommentEvent hook.
                addCommentView.showInput(false);
                onCommentEvent(state);
            }
        });
        commentView.setCommentDeleteListener(new CommentListHelper.CommentCallback() {
            @Override
            public void onCommentUpdated(CommentStatus state) {
                logCommentAction(state);
            }
        });
        commentView.setCommentAuthorSubscribeListener(new CommentCallbackHub() {
            @Override
            public void onAuthorSubscribe(SubscribeEventHelper.SubscribeEvent event) {
                onSubscribeEvent(event);
            }
        });
        commentView.setCommentCountChangeListener(new ScrollHolder.ScrollListener() {
            @Override
            public void onScrolled(int count, int dy) {
                // This callback carries only a count, so the current can-comment flag from the
                // input bar is reused.
                updateCommentCount(count, addCommentView.getCanComment());
            }
        });
        commentView.setOnAddBlackListClickListener(new CommentActions.OperationStateListener() {
            @Override
            public void onStateChanged(CommentOperationEntity entity, boolean isAdd) {
                CommentActionLog.logBlacklistJoin(isAdd, true, id, "dynamic_detail");
            }
        });
        addCommentView.setOnCommentAddCallback(new CommentEventListener() {

            @Override
            public void onCommentEvent(DetailComment comment, String threadId, String replyId, String content, boolean isReply) {
                DynamicCommentLog.logCommentSend(false, addCommentView.isReplying(), videoType, logFrom, id, authorId);
                // Pairs the input's thread and reply ids with loadParam.mFrom, two empty strings,
                // and the base URL and command of comment/v1/delete, then sends the text through
                // the list view.
                CommentRequestEntity entity = CommentRequestEntity.newInstance(threadId, replyId, loadParam.mFrom,
                        "", "", ApiConstant.getApiBase("comment/v1/delete"), "comment/v1/delete");
                commentView.sendComment(comment, entity, content, isReply);
            }
        });
        //作者点赞
        commentView.setAuthorFavorClickListener(new CommentFavorCache.ItemCallback() {
            @Override
            public void onItemUpdated(DetailComment comment) {
                // Picks the logged status: not in the favor cache gives "top"; cached and already
                // author-favored gives "cancel_top"; cached but not favored gives "replace_top".
                boolean isFavoring = CommentFavorCache.containsKey(comment.getThreadId());
                String commentStatus = "top";
                if (isFavoring) {
                    commentStatus = comment.isAuthorFavor() ? "cancel_top" : "replace_top";
                }

                CommentActionLog.logTopClick(id, commentStatus);
            }
        });
        //打开评论输入框
        addCommentView.setAddCommentTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentInput();
            }
        });
    }

    private void initDetailDialog() {
        if (detailDialog == null) {
            detailDialog = new DynamicCommentDetailDialog();
            detailDialog.setCommentParams(logFrom, id, authorId, videoType);
            detailDialog.bindCommentView(commentView);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pushes whatever loadParam holds now; a later setLoadParam pushes again because
        // commentView then exists.
        commentView.setLoadParam(loadParam);
        commentView.setLoadingVisible(false);
    }

    public void showCommentInput() {
        // While the list status is 0 or 1, the tap is ignored with no message.
        if (commentView.getStatus() == 0 || commentView.getStatus() == 1) {
            return;
        }

        // When commenting is disallowed, a toast is shown instead of opening the input.
        if (!addCommentView.getCanComment()) {
            if (commentView.getStatus() == 1) {
                MToast.showToastMessage(Application.get().getResources().getString(R.string.no_network));
            } else {
                MToast.showToastMessage(Application.get().getResources().getString(R.string.video_detail_cannot_comment_string));
            }
            return;
        }

        addCommentView.setHintEdit(Application.get().getResources().getString(R.string.video_detail_comment_hint));
        addCommentView.setInfo(loadParam.mUrlKey, loadParam.mThreadId);
        // Clears any reply target left from an earlier reply, so the text goes out as a top-level
        // comment.
        addCommentView.setReplyInfo("", "");
        addCommentView.showInput(true);
    }

    public void replyToComment(DetailComment comment) {
        if (comment != null) {
            // Without a user name the hint is reset to null; otherwise it reads "回复" plus the
            // name.
            if (TextUtils.isEmpty(comment.getUserName())) {
                addCommentView.setHintEdit(null);
            } else {
                addCommentView.setHintEdit("回复" + comment.getUserName());
            }
            addCommentView.setInfo(loadParam.mUrlKey, loadParam.mThreadId);
            addCommentView.setReplyInfo(comment.getReplyId(), comment.getUserName());
            addCommentView.showInput(true);
        } else {
            // With no comment, only the reply target is cleared; the hint and the url key and
            // thread info keep their previous values.
            addCommentView.setReplyInfo("", "");
            addCommentView.showInput(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscription is registered here and released in onDestroy.
        commentView.registerSubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        addCommentView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        commentView.unregisterSubscribe();
        // Posts a CommentPopupWindowEntity flagged true on the default EventBus, so subscribers
        // learn that this comment area is gone.
        EventBus.getDefault().post(new CommentPopupWindowEntity(true));
    }

    public DynamicCommentAddView getAddCommentView() {
        return addCommentView;
    }

    //=========================以下方法可根据具体Fragment实现进行覆盖==============================//

    public void loadCommentList(CommentRequestEntity entity, JsonListener listener) {
        // Requests the page number held in entity.mPn from the comment/v1/list endpoint, and the
        // listener receives the JSON.
        CommentStats.CommentListApi.fetchReplyPage(entity, entity.mPn, listener,
                ApiConstant.getApiBase("comment/v1/list"), "comment/v1/list");
    }

    /**
     * Empty hook for subclasses that need the loaded list.
     */
    public void onCommentListLoaded(CommentListEntity entity, CommentConf conf, boolean isRefresh) {
    }

    /**
     * Default shows the count on the input bar; the parse callback and the scroll-count callback
     * both route here.
     */
    public void updateCommentCount(int count, boolean isShow) {
        addCommentView.setCommentCount(count, isShow);
    }

    /**
     * Default parses nothing and returns false, which the list view receives from parseJson.
     */
    public boolean handleCommentJson(JSONObject jsonObject, boolean isRefresh) {
        return false;
    }

    /**
     * Empty hook invoked when a comment author's subscribe state changes.
     */
    public void onSubscribeEvent(SubscribeEventHelper.SubscribeEvent event) {

    }

    /**
     * Empty hook that runs after the input is hidden and before the list adds a comment.
     */
    public void onCommentEvent(CommentPageState state) {
    }

    public void logCommentAction(CommentStatus status) {
        // Logs a successful delete with the content id, the reply count, and whether the deleter
        // is the author.
        CommentActionLog.logDeleteSuccess(id, status.replyCount, status.isAuthor);
    }

    private void showCommentOptions(DetailComment comment) {
        // A comment already reported shows a repeat-report toast and never opens the dialog.
        if (comment.isReportSuccess()) {
            MToast.showToastMessage(Application.get().getResources().getString(R.string.comment_report_repetition));
            return;
        }

        // Opens nothing while the dialog is showing, so repeated taps do not stack. Otherwise it
        // shows loadParam.copy() with its reply id set to the tapped comment's.
        if (!detailDialog.isShowing()) {
            CommentRequestEntity subEntity = loadParam.copy();
            subEntity.mReplyId = comment.getReplyId();
            detailDialog.showDetail(getActivity(), subEntity, comment);
        }
    }

    /**
     * A null entity keeps the current loadParam. It is pushed to the view only if the view exists;
     * otherwise onActivityCreated pushes it.
     */
    public void setLoadParam(CommentRequestEntity entity) {
        if (entity != null) {
            this.loadParam = entity;
        }

        if (commentView != null) {
            commentView.setLoadParam(loadParam);
        }
    }

    /**
     * 设置日志的统计参数
     */
    public void setCommentParams(String logFrom, String id, String authorId, String videoType) {
        // Log calls read these fields when each event fires, but the detail dialog copies them
        // only once when it is created. Later calls therefore change this fragment's logs but not
        // the dialog's.
        this.logFrom = logFrom;
        this.id = id;
        this.authorId = authorId;
        this.videoType = videoType;
    }
}
