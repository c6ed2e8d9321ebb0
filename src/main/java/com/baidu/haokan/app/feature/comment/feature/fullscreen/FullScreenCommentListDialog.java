/*
 * Shows a full-screen comment list for one video in a dialog and relays what the user does there
 * to action logging and, when opened from the detail page, to CommentBroadcaster messages that
 * keep that page in step. showComments must be called first: it stores the video, builds the
 * request entity and shows the dialog; createCommentView then builds the CommonCommentView,
 * onViewCreated wires its listeners and the input bar, and onActivityCreated hands it the request.
 * A nested detail dialog for a single comment shares the same comment view, hides this list's root
 * while it is showing, and is dismissed along with the list.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.baidu.haokan.app.feature.comment.base.action.ScrollHolder;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPageState;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentStatus;
import com.baidu.haokan.app.feature.comment.base.operation.AuthorFavorHelper;
import com.baidu.haokan.app.feature.comment.base.operation.CommentActions;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListHelper;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListUpdater;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentView;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.CommentBroadcaster;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.FullScreenCommentAnalytics;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.lorvidor.elvetor.R;

/**
 * 全屏评论列表
 */
public class FullScreenCommentListDialog extends FullScreenCommentBaseDialog implements FullScreenListener {
    /**
     * Set by showComments; when true, likes, additions, deletions and count changes go out as
     * detail-page broadcasts, and when false notifyCommentCount posts the count through
     * postCommentCount instead.
     */
    public boolean fromDetail;
    public CommonCommentView commentView;
    /**
     * Replaced on each showComments call; parseComments writes the thread id back into it, and the
     * listeners below read vid, url key and from value from it.
     */
    public CommentRequestEntity requestEntity;
    /**
     * Starts as an empty entity; showComments replaces it only with a non-null one.
     */
    public VideoEntity videoEntity = new VideoEntity();
    /**
     * Created once in the constructor and reused for every comment opened from this list.
     */
    public FullScreenCommentDetailDialog detailDialog;
    public CommentCountListener countListener;
    /**
     * Starts false, so showCommentInput refuses input with a toast until parseComments has read a
     * page whose isShow flag allows commenting.
     */
    public boolean canComment;
    /**
     * Stored separately and called only at the end of onDismiss, after the detail dialog is closed
     * and subscriptions are released.
     */
    public DialogInterface.OnDismissListener dismissListener;

    public void setCountListener(CommentCountListener countListener) {
        this.countListener = countListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Wires the detail dialog once: its visibility events toggle this list's root view, and its
     * like results are mirrored to the detail page like those from the list itself.
     */
    public FullScreenCommentListDialog() {
        requestEntity = new CommentRequestEntity();
        detailDialog = new FullScreenCommentDetailDialog();
        detailDialog.setVisibilityListener(new FullScreenCommentDetailDialog.VisibilityListener() {
            @Override
            public void onDismiss() {
                // The root may not exist yet when the detail dialog reports a state change, so the
                // visibility change is skipped then.
                if (mRootView != null) {
                    mRootView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResume() {
                if (mRootView != null) {
                    // INVISIBLE rather than GONE keeps the list's layout space while the detail
                    // dialog covers it; onDismiss above restores it.
                    mRootView.setVisibility(View.INVISIBLE);
                }
            }
        });
        detailDialog.setLikeResultListener(new CommentLikeStore.LikeResultListener() {
            @Override
            public void onResult(String userName, String userId, boolean like) {
                // Like results are forwarded only when the list was opened from the detail page;
                // otherwise, and on failure, they are dropped.
                if (fromDetail) {
                    //通知详情页更新评论数据
                    CommentBroadcaster.sendCommentLike(userName, userId, like);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    public void showComments(Context context, VideoEntity videoEntity, boolean fromDetail) {
        // A null video leaves every field, including fromDetail, as it was and shows nothing.
        if (videoEntity == null) {
            return;
        }
        this.fromDetail = fromDetail;
        this.videoEntity = videoEntity;
        // A fresh entity means a thread id stored by parseComments for an earlier video is not
        // carried into this one.
        requestEntity = new CommentRequestEntity();
        requestEntity.mUrlKey = videoEntity.url;
        requestEntity.mVid = videoEntity.vid;
        requestEntity.mFrom = "fullscreen";
        requestEntity.mAuthorSourceId = videoEntity.vid;
        // Showing comes last so the fields above are already set when the view-creation callbacks
        // read them.
        super.show(context);
    }

    @Override
    public View createCommentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-reads the activity when the cached one is missing or finishing; if it is still
        // unusable, falls back to the fragment's context, then the inflater's, and with neither
        // returns commentView unchanged.
        if (activity == null || activity.isFinishing()) {
            activity = getActivity();
        }
        if (activity != null && !activity.isFinishing()) {
            commentView = new CommonCommentView(activity, true);
        } else {
            Context context = getContext() == null ? inflater.getContext() : getContext();
            if (context == null) {
                return commentView;
            } else {
                commentView = new CommonCommentView(context, true);
            }
        }
        // The detail dialog is given this same comment view, so both dialogs act on one list.
        if (detailDialog != null) {
            detailDialog.setCommentView(commentView);
        }
        if (commentView != null) {
            commentView.setPraiseSource("haokan_fullscreen_video_comment");
            commentView.setFullScreen(true);
            commentView.setCommentRequestCmd("comment/v1/list");
        }
        return commentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If view creation failed or state is missing, nothing is wired, not even the title.
        if (commentView == null || videoEntity == null || requestEntity == null) {
            return;
        }
        mTitle.setText(getString(R.string.comment_all_title_text));
        // The thread id here is whatever the current request holds before parseComments fills it
        // from the first page.
        commentAddView.setRequestData(videoEntity.vid, requestEntity.mThreadId, videoEntity.url);
        commentView.setDataCallback(new CommentDataHandler() {
            @Override
            public boolean parseComments(CommentListEntity commentData, CommentConf conf, boolean isDataEmpty) {
                // Returns false on every path; a null array leaves canComment and the thread id
                // untouched.
                if (commentData.array == null) {
                    return false;
                }
                final int size = commentData.array.size();
                // Each comment is tagged with the fullscreen tab and this request's vid before the
                // list uses it.
                for (int i = 0; i < size; i++) {
                    DetailComment array = commentData.array.get(i);
                    array.setTab("fullscreen");
                    array.setVid(requestEntity.mVid);
                }
                // For example isShow 0 gives canComment true, while 1 or any other value gives
                // false and the input bar is told commenting is off.
                canComment = commentData.isShow == 0;
                requestEntity.mThreadId = commentData.threadId;
                commentAddView.setCanComment(canComment);
                commentAddView.setImgMode(conf);
                return false;
            }
        });
        commentView.setSpecialClickListener(new CommentReplyCallback() {
            @Override
            public void onReplyClick(DetailComment info, int pos) {
                // A non-null comment fills the reply target from its reply id and user name with
                // the video's appid; a null one opens the input with all three fields empty.
                DetailComment item = info;
                if (item != null) {
                    FullScreenCommentAnalytics.CommentClickLogger.reportReplyClick("comment_list",
                            item.getVideoType(), item.getVid(), item.getAppid());
                    commentAddView.setCommentCount(videoEntity.commentCnt);
                    commentAddView.setReplyInfo(item.getReplyId(), item.getUserName(), videoEntity.appid);
                    setCommentAddVisible(true);
                } else {
                    commentAddView.setReplyInfo("", "", "");
                    setCommentAddVisible(true);
                }
            }

            @Override
            public void onDetailClick(DetailComment info, int pos) {
                if (detailDialog == null) {
                    return;
                }
                // An already-reported comment opens no detail dialog and shows a repeated-report
                // toast instead.
                if (info.isReportSuccess()) {
                    MToast.showToastMessage(getString(R.string.comment_report_repetition));
                    return;
                }
                if (detailDialog != null) {
                    detailDialog.setListener(getListener());
                    // The detail dialog receives the base dialog's listener and this list's
                    // current request entity.
                    detailDialog.show(getContext(), requestEntity, info);
                }
            }
        });
        commentView.setCommentAddListener(new CommentListUpdater.CommentUpdateCallback() {
            @Override
            public void onBeforeUpdate(CommentPageState state) {
                // Hides the input bar once a new comment is about to be merged, and broadcasts the
                // new count for the detail page.
                super.onBeforeUpdate(state);
                setCommentAddVisible(false);
                if (fromDetail) {
                    CommentBroadcaster.sendCommentCountChange(requestEntity.mUrlKey, state.commentCount);
                }
            }

            @Override
            public void onAfterUpdate(CommentPageState state) {
                if (fromDetail) {
                    // After the update, the detail page receives the new top comment with its
                    // parent id and whether more exist.
                    CommentBroadcaster.sendCommentAdd(state.topComment, requestEntity.mUrlKey, state.parentId, state.hasMore);
                }
            }
        });
        commentView.setCommentDeleteListener(new CommentListHelper.CommentCallback() {

            @Override
            public void onCommentPrepared(CommentStatus status) {
                // Deletion first reports the new count, then on update always logs the deletion
                // and broadcasts it only in the detail-page case.
                if (fromDetail) {
                    CommentBroadcaster.sendCommentCountChange(requestEntity.mUrlKey, status.commentCount);
                }
            }

            @Override
            public void onCommentUpdated(CommentStatus status) {
                CommentActionLog.logDeleteSuccess(requestEntity.mVid, status.replyCount, status.isAuthor);
                if (fromDetail) {
                    CommentBroadcaster.deleteComment(requestEntity.mUrlKey, status.replyId, status.parentId, status.likeCount);
                }
            }
        });
        commentView.setLikeActionListener(new CommentLikeStore.LikeResultListener() {
            @Override
            public void onResult(String userName, String userId, boolean like) {
                if (fromDetail) {
                    //通知详情页更新评论数据
                    CommentBroadcaster.sendCommentLike(userName, userId, like);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
        commentView.setCommentCountChangeListener(new ScrollHolder.ScrollListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                // The listener's first argument is forwarded as the comment count; the second is
                // ignored.
                notifyCommentCount(dx);
            }
        });
        commentView.setLikeClickListener(new CommentLikeStore.LikeListener() {
            @Override
            public void onLike(DetailComment info, LikeButton btn, int pos) {
                FullScreenCommentAnalytics.CommentClickLogger.reportLikeClick("comment_list",
                        info.getVideoType(), info.getVid(), info.getAppid());
            }

            @Override
            public void onUnlike(DetailComment info, LikeButton btn, int pos) {

            }
        });
        commentView.setAuthorFavorClickListener(new CommentFavorCache.ItemCallback() {
            @Override
            public void onItemUpdated(DetailComment comment) {
                String action;
                // With no cached favor entry for the thread the action is "top"; with an entry, a
                // comment already favored gives "cancel_top" and any other gives "replace_top".
                if (!CommentFavorCache.containsKey(comment.getThreadId())) {
                    action = "top";
                } else if (comment.isAuthorFavor()) {
                    action = "cancel_top";
                } else {
                    action = "replace_top";
                }
                CommentActionLog.logTopClick(requestEntity.mVid, action);
            }
        });
        commentView.setCommentAuthorSubscribeListener(new CommentCallbackHub() {
            @Override
            public void onCommentStateChanged(boolean isSub, DetailComment commentdata) {
                FullScreenCommentAnalytics.CommentClickLogger.reportFollowClick("comment_list",
                        "video", commentdata.getVid(), commentdata.getAppid());
            }
        });
        commentView.setAuthorFavorCallBack(new AuthorFavorHelper.FavorCallback() {

            @Override
            public void onFavorChanged(DetailComment comment) {
                // Favor changes are broadcast whether or not the list came from the detail page.
                CommentBroadcaster.sendAuthorFavor(comment);
            }
        });
        commentView.setOnAddBlackListClickListener(new CommentActions.OperationStateListener() {
            @Override
            public void onStateChanged(CommentOperationEntity addData, boolean isJoin) {
                CommentActionLog.logBlacklistJoin(isJoin, true, requestEntity.mVid, "full_screen");
            }
        });
        commentView.setOnReportListener(reportCallback);
        commentView.setOnEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the empty view and on the input hint below both go through
                // showCommentInput, so they share its status and permission checks.
                showCommentInput();
            }
        });
        //设置添加评论文字提示监听器
        commentAddView.setAddCommentTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentInput();
            }
        });
        //添加评论回调
        commentAddView.setOnCommentAddCallback(new CommentEventListener() {
            @Override
            public void onCommentEvent(DetailComment info, String content, String replyId, String replyName, boolean isAuthor) {
                FullScreenCommentAnalytics.CommentClickLogger.reportSendClick("comment_list", "video",
                        videoEntity.vid, videoEntity.appid);
                // Builds a fresh request entity from the typed content and reply id, carrying this
                // list's from value, and hands it to the comment view to send.
                commentView.sendComment(info,
                        CommentRequestEntity.newInstance(content, replyId, requestEntity.mFrom, "", "",
                                ApiConstant.getApiBase("comment/v1/delete"), "comment/v1/delete"),
                        replyName, isAuthor);
            }
        });
    }

    /**
     * The local listener hears every count change; the broadcast post happens only outside the
     * detail-page route, which already sends count changes from the add and delete callbacks.
     */
    private void notifyCommentCount(int commentCount) {
        if (countListener != null) {
            countListener.onCountChanged(commentCount);
        }
        if (!fromDetail) {
            CommentBroadcaster.postCommentCount(commentCount, videoEntity);
        }
    }

    private void showCommentInput() {
        // Comment-view status 0 or 1 suppresses the input silently, with no toast.
        if (commentView.getStatus() == 0 || commentView.getStatus() == 1) {
            return;
        }
        if (canComment) {
            commentAddView.setCommentCount(videoEntity.commentCnt);
            commentAddView.setReplyInfo("", "", videoEntity.appid);
            setCommentAddVisible(true);
        } else {
            // The refusal text is read through the application's resources rather than the
            // fragment's.
            MToast.showToastMessage(Application.get().getResources().getString(R.string.video_detail_cannot_comment_string));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering here pairs with unregisterSubscribe in onDismiss; the request set in
        // showComments becomes the view's load parameter and the loading indicator is hidden.
        if (commentView != null && requestEntity != null) {
            commentView.registerSubscribe();
            commentView.setLoadParam(requestEntity);
            commentView.setLoadingVisible(false);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A still-showing detail dialog is closed first, allowing state loss, so it does not
        // outlive the list.
        if (detailDialog != null && detailDialog.isShow()) {
            detailDialog.dismissAllowingStateLoss();
        }
        super.onDismiss(dialog);
        // Closing is logged, subscriptions are released, and only then does the caller's dismiss
        // listener run.
        FullScreenCommentAnalytics.CommentClickLogger.reportCloseClick("comment_list");
        commentView.unregisterSubscribe();
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onFullScreenStateChanged(boolean isFullScreen) {
        // Leaving full screen closes the list if its dialog is showing; entering full screen
        // changes nothing.
        if (!isFullScreen && getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public String getFragmentTag() {
        return "full_screen_comment_list_dialog";
    }

    /**
     * Receives every count passed to notifyCommentCount, whether the list came from the detail
     * page or not.
     */
    public interface CommentCountListener {
        void onCountChanged(int commentCount);
    }
}
