/*
 * Shows one comment and its replies in a full-screen dialog built on FullScreenCommentBaseDialog.
 * Call show first: it stores the request and the comment that createCommentView passes to the
 * detail view. onActivityCreated then wires the view's callbacks. Like results go to the outside
 * likeResultListener, clicks are logged through FullScreenCommentAnalytics, and reply clicks fill
 * the input box with the comment being answered. Dismissing the dialog unregisters the subscribe
 * receiver and tells the VisibilityListener.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.comment.base.CommentCallback;
import com.baidu.haokan.app.feature.comment.base.CommentCallbackHub;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentView;
import com.baidu.haokan.app.feature.comment.base.CommentDataHandler;
import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.base.CommentReplyCallback;
import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.comment.base.action.CommentLikeStore;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperation4BlackListTransferEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPageState;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentStatus;
import com.baidu.haokan.app.feature.comment.base.operation.CommentActions;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListHelper;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListUpdater;
import com.baidu.haokan.app.feature.comment.base.view.base.CommentHeaderView;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentDetailView;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.FullScreenCommentAnalytics;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.lorvidor.elvetor.R;

public class FullScreenCommentDetailDialog extends FullScreenCommentBaseDialog {
    public CommonCommentDetailView commentDetailView;
    public CommentRequestEntity requestEntity;
    public CommentLikeStore.LikeResultListener likeResultListener;

    /**
     * Starts as an empty DetailComment so its getters work before show replaces it;
     * replyClickListener and the send callback read it for the default reply target.
     */
    public DetailComment mDetailComment = new DetailComment();

    /**
     * May stay null; onResume and onDismiss check it before each call.
     */
    public VisibilityListener visibilityListener;
    /**
     * Read only once, in createCommentView, so it must be set before the view is built or the
     * detail view never receives it.
     */
    public CommentCallback commentCallback;

    public void setVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /** The list view of the dialog that opened this one: both show the same comments. */
    public CommonCommentView listCommentView;

    public void setCommentView(CommonCommentView view) {
        this.listCommentView = view;
    }

    public void setLikeResultListener(CommentLikeStore.LikeResultListener listener) {
        this.likeResultListener = listener;
    }

    /**
     * Changes the caller's entity: its mReplyId is overwritten with the comment's reply id, and
     * any other holder of the same object sees that. Both fields must be set here before
     * super.show, because createCommentView reads them when the view is built.
     */
    public void show(Context cxt, CommentRequestEntity entity, DetailComment comment) {
        this.requestEntity = entity;
        this.mDetailComment = comment;
        entity.mReplyId = comment.getReplyId();
        super.show(cxt);
    }

    public void setCommentCallback(CommentCallback callback) {
        this.commentCallback = callback;
    }

    @Override
    public View createCommentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        commentDetailView = new CommonCommentDetailView(activity, true);
        commentDetailView.setPraiseSource("haokan_fullscreen_video_comment_land");
        commentDetailView.setListener(commentCallback);
        commentDetailView.setCommentDetailParseKey("comment/v1/list");
        commentDetailView.setApiBase(ApiConstant.getApiBase("comment/v1/list"));
        // Passes the entity and comment stored by show; if the dialog was shown any other way,
        // requestEntity is still null here.
        commentDetailView.setLoadParam(requestEntity, mDetailComment);
        return commentDetailView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no detail view, none of the listeners below are wired and the subscribe receiver is
        // never registered.
        if (commentDetailView == null) {
            return;
        }
        mTitle.setText(getString(R.string.comment_detail_title_text));
        // Preloads the input box with the video, thread and url key from the request and the
        // detail comment's user name.
        commentAddView.setRequestData(requestEntity.mVid, requestEntity.mThreadId, requestEntity.mUrlKey,
                mDetailComment.getUserName());

        commentDetailView.registerSubscribeReceiver();
        commentDetailView.setHasMore(false);
        commentDetailView.setOnReportListener(reportCallback);

        // Stamps every loaded comment with tab "fullscreen" and the request's vid, so later
        // analytics calls that read comment.getVid() get this video. It returns false on both
        // paths, including when the array is null.
        commentDetailView.setDataCallback(new CommentDataHandler() {
            @Override
            public boolean parseComments(CommentListEntity entity, CommentConf conf, boolean isLog) {
                if (entity.array == null) {
                    return false;
                }
                for (int i = 0, size = entity.array.size(); i < size; ++i) {
                    DetailComment comment = entity.array.get(i);
                    comment.setTab("fullscreen");
                    comment.setVid(requestEntity.mVid);
                }
                return false;
            }
        });

        // Like results from list items and from the header go to the same outside listener; it is
        // null-checked on each call, so it can be set or cleared at any time.
        commentDetailView.setLikeActionListener(new CommentLikeStore.LikeResultListener() {
            @Override
            public void onResult(String threadId, String liketype, boolean active) {
                if (likeResultListener != null) {
                    likeResultListener.onResult(threadId, liketype, active);
                }
            }

            @Override
            public void onFail(String msg) {
                if (likeResultListener != null) {
                    likeResultListener.onFail(msg);
                }
            }
        });

        commentDetailView.setHeaderLikeActionListener(new CommentLikeStore.LikeResultListener() {
            @Override
            public void onResult(String threadId, String liketype, boolean active) {
                if (likeResultListener != null) {
                    likeResultListener.onResult(threadId, liketype, active);
                }
            }

            @Override
            public void onFail(String msg) {
                if (likeResultListener != null) {
                    likeResultListener.onFail(msg);
                }
            }
        });

        // Only likes are logged; unlikes do nothing here and in the header listener below.
        commentDetailView.setLikeClickListener(new CommentLikeStore.LikeListener() {
            @Override
            public void onLike(DetailComment comment, LikeButton v, int position) {
                FullScreenCommentAnalytics.CommentClickLogger.reportLikeClick("comment_detail", comment.getVideoType(),
                        comment.getVid(), comment.getAppid());
            }

            @Override
            public void onUnlike(DetailComment comment, LikeButton v, int position) {
            }
        });

        commentDetailView.setHeaderLikeClickListener(new CommentLikeStore.LikeListener() {
            @Override
            public void onLike(DetailComment comment, LikeButton v, int position) {
                FullScreenCommentAnalytics.CommentClickLogger.reportLikeClick("comment_detail", comment.getVideoType(),
                        comment.getVid(), comment.getAppid());
            }

            @Override
            public void onUnlike(DetailComment comment, LikeButton v, int position) {
            }
        });

        // Replying to a child comment points the input box at that comment's reply id, user name
        // and appid instead of the main comment, clears image mode, then shows the box.
        commentDetailView.setSpecialClickListener(new CommentReplyCallback() {
            @Override
            public void onReplyClick(DetailComment comment, int position) {
                FullScreenCommentAnalytics.CommentClickLogger.reportReplyClick("comment_detail", comment.getVideoType(),
                        comment.getVid(), comment.getAppid());
                commentAddView.setReplyInfo(comment.getReplyId(), comment.getUserName(), comment.getAppid());
                commentAddView.setImgMode(null);
                setCommentAddVisible(true);
            }
        });
        // Closes the dialog when the reported status has isLiked set; dismissAllowingStateLoss
        // does not throw if the activity state is already saved.
        commentDetailView.setCommentDeleteListener(new CommentListHelper.CommentCallback() {
            @Override
            public void onCommentUpdated(CommentStatus commentStatus) {
                if (commentStatus.isLiked) {
                    FullScreenCommentDetailDialog.this.dismissAllowingStateLoss();
                }
            }
        });

        commentDetailView.setAddBlackListListener(new CommentActions.OperationCallback() {
            @Override
            public void onOperationDone(CommentOperation4BlackListTransferEntity transferEntity,
                    CommentOperationEntity operationEntity) {
                // Only a blacklist action on the header comment closes the dialog; a null transfer
                // entity or a blacklisted reply leaves it open.
                if (transferEntity != null && transferEntity.isHeaderAddBlack()) {
                    FullScreenCommentDetailDialog.this.dismissAllowingStateLoss();
                }

            }
        });

        commentDetailView.setCommentAddListener(new CommentListUpdater.CommentUpdateCallback() {
            @Override
            public void onBeforeUpdate(CommentPageState entity) {
                // Hides the input box before the list applies the new comment.
                setCommentAddVisible(false);
            }
        });

        commentDetailView.setHeaderEmptyViewClickListener(new CommentHeaderView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Passes a null view, which is harmless because replyClickListener never reads its
                // argument.
                replyClickListener.onClick(null);
            }
        });

        commentDetailView.setCommentAuthorSubscribeListener(new CommentCallbackHub() {
            @Override
            public void onCommentStateChanged(boolean isSubscribed, DetailComment comment) {
                // Logged the same way for follow and unfollow, since isSubscribed is not used.
                FullScreenCommentAnalytics.CommentClickLogger.reportFollowClick("comment_detail", "video",
                        comment.getVid(), comment.getAppid());
            }
        });

        commentDetailView.setAuthorFavorClickListener(new CommentFavorCache.ItemCallback() {
            @Override
            public void onItemUpdated(DetailComment comment) {
                // Example: a thread id not in CommentFavorCache logs "top"; a cached one logs
                // "cancel_top" if the comment is author-favored, otherwise "replace_top".
                String state = "top";
                if (CommentFavorCache.containsKey(comment.getThreadId())) {
                    state = comment.isAuthorFavor() ? "cancel_top" : "replace_top";
                }
                CommentActionLog.logTopClick(requestEntity.mVid, state);
            }
        });

        commentDetailView.setOnAddBlackListClickListener(new CommentActions.OperationStateListener() {
            @Override
            public void onStateChanged(CommentOperationEntity data, boolean isRemoved) {
                // The isRemoved flag from the view is passed straight through with this video's id
                // and the "full_screen" source.
                CommentActionLog.logBlacklistJoin(isRemoved, false, requestEntity.mVid,
                        "full_screen");
            }
        });

        // 空布局点击
        commentDetailView.setOnEmptyViewClickListener(replyClickListener);
        // 添加评论按钮点击，设置回复
        commentAddView.setAddCommentTextClickListener(replyClickListener);
        commentAddView.setOnCommentAddCallback(new CommentEventListener() {
            @Override
            public void onCommentEvent(DetailComment itemComment, String vid, String threadId, String uid,
                    boolean isLiked) {
                FullScreenCommentAnalytics.CommentClickLogger.reportSendClick("comment_detail", "video",
                        requestEntity.mVid, mDetailComment.getAppid());
                // Reloads children under the posted comment, using a new request built from the
                // event's vid and thread id and this dialog's mFrom.
                commentDetailView.loadChildComments(itemComment,
                        CommentRequestEntity.newInstance(vid, threadId, requestEntity.mFrom, "", "",
                                ApiConstant.getApiBase("comment/v1/delete"), "comment/v1/delete"),
                        uid, isLiked);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibilityListener != null) {
            visibilityListener.onResume();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The close click is logged on every dismiss, whatever caused it.
        super.onDismiss(dialog);
        FullScreenCommentAnalytics.CommentClickLogger.reportCloseClick("comment_detail");
        // Pairs with registerSubscribeReceiver in onActivityCreated, which also runs only when the
        // view exists.
        if (commentDetailView != null) {
            commentDetailView.unregisterSubscribeReceiver();
        }
        if (visibilityListener != null) {
            visibilityListener.onDismiss();
        }
    }

    /**
     * Created as a field initializer, so it exists before onActivityCreated hands it to the empty
     * view and the input text. It resets the reply target to the main comment, undoing any child
     * target set by a reply click.
     */
    public View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commentAddView.setReplyInfo(mDetailComment.getReplyId(), mDetailComment.getUserName(),
                    mDetailComment.getAppid());
            commentAddView.setImgMode(null);
            setCommentAddVisible(true);
        }
    };

    /**
     * Lets the opener react when this dialog resumes and when it is dismissed.
     */
    public interface VisibilityListener {
        void onResume();

        void onDismiss();
    }

    @Override
    public String getFragmentTag() {
        return "FULL_SCREEN_COMMENT_DETAIL_DIALOG";
    }
}
