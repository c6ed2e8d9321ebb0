/*
 * Full-screen dialog that shows one comment and its replies in a CommonCommentDetailView with an
 * input panel. showComment stores the request and comment, then shows the dialog;
 * createCommentView builds the detail view from them, and onActivityCreated wires the numbered
 * listener classes, which reach back into this dialog through the static accessors. Dismissal
 * unregisters the view's subscribe receiver and notifies the DialogStateListener, which also hears
 * each resume.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.comment.base.CommentCallback;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.base.action.CommentLikeStore;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentDetailView;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.FullScreenCommentAnalytics;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.lorvidor.elvetor.R;

public class ImmersiveFullScreenCommentDetailDialog extends ImmersiveFullScreenCommentBaseDialog {

    /**
     * Handed to the detail view in createCommentView, so setCommentListener must be called before
     * the view is built to take effect.
     */
    public CommentCallback commentListener;
    /**
     * Set by showComment and read by the listeners for the video id; a null value makes
     * onActivityCreated and those listeners throw.
     */
    public CommentRequestEntity requestEntity;
    public DialogStateListener dismissListener;
    /**
     * Starts as an empty comment and is replaced by showComment.
     */
    public DetailComment mDetailComment = new DetailComment();
    public CommonCommentDetailView commentDetailView;
    /**
     * Receives like results from both the row and header like result listeners; may stay null.
     */
    public CommentLikeStore.LikeResultListener operationListener;

    // Accessors used by the separate listener classes
    public static CommentRequestEntity getRequestEntity(ImmersiveFullScreenCommentDetailDialog dialog) {
        return dialog.requestEntity;
    }

    public static CommentLikeStore.LikeResultListener getOperationListener(ImmersiveFullScreenCommentDetailDialog dialog) {
        return dialog.operationListener;
    }

    public static View.OnClickListener getReplyClickListener(ImmersiveFullScreenCommentDetailDialog dialog) {
        return dialog.replyClickListener;
    }

    public static DetailComment getDetailComment(ImmersiveFullScreenCommentDetailDialog dialog) {
        return dialog.mDetailComment;
    }

    public static CommonCommentDetailView getCommentDetailView(ImmersiveFullScreenCommentDetailDialog dialog) {
        return dialog.commentDetailView;
    }

    public void setDismissListener(DialogStateListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOperationListener(CommentLikeStore.LikeResultListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base handling runs first, then analytics, cleanup and the owner's callback.
        super.onDismiss(dialog);
        FullScreenCommentAnalytics.CommentClickLogger.reportCloseClick("comment_detail");
        // The null check covers a dialog dismissed before its view was created.
        if (commentDetailView != null) {
            commentDetailView.unregisterSubscribeReceiver();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * The caller's entity is changed in place: mReplyId is overwritten with the comment's reply id
     * before show, so the request used to build the view carries it. Null arguments throw here.
     */
    public void showComment(Context context, CommentRequestEntity requestEntity, DetailComment detailComment) {
        this.requestEntity = requestEntity;
        this.mDetailComment = detailComment;
        this.requestEntity.mReplyId = detailComment.getReplyId();
        super.show(context);
    }

    public void setCommentListener(CommentCallback listener) {
        this.commentListener = listener;
    }

    @Override
    public View createCommentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The praise source, parse key and API base below set how the detail view loads and tags
        // the comment list.
        commentDetailView = new CommonCommentDetailView(activity, true);
        commentDetailView.setPraiseSource("haokan_fullscreen_video_comment_land");
        commentDetailView.setListener(commentListener);
        commentDetailView.setCommentDetailParseKey("comment/v1/list");
        commentDetailView.setApiBase(ApiConstant.getApiBase("comment/v1/list"));
        // Both values must already be set by showComment, since this runs after show.
        commentDetailView.setLoadParam(requestEntity, mDetailComment);

        return commentDetailView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a view there is nothing to wire, so all listener setup is skipped.
        if (commentDetailView == null) {
            return;
        }

        mTitle.setText(getString(R.string.comment_detail_title_text));

        // Binds the input panel to the request's vid, thread id and url key, and to the detail
        // comment's author name.
        commentAddView.setRequestData(requestEntity.mVid, requestEntity.mThreadId,
                requestEntity.mUrlKey, mDetailComment.getUserName());

        // Registered here and unregistered in onDismiss.
        commentDetailView.registerSubscribeReceiver();
        // No further pages are loaded for this detail view.
        commentDetailView.setHasMore(false);
        commentDetailView.setOnReportListener(reportCallback);
        // Each setter gets its own listener object that holds this dialog.
        commentDetailView.setDataCallback(new ImmersiveFullScreenCommentDetailDialog$1(this));
        commentDetailView.setLikeActionListener(new ImmersiveFullScreenCommentDetailDialog$8(this));
        commentDetailView.setHeaderLikeActionListener(new ImmersiveFullScreenCommentDetailDialog$9(this));
        commentDetailView.setLikeClickListener(new ImmersiveFullScreenCommentDetailDialog$10(this));
        commentDetailView.setHeaderLikeClickListener(new ImmersiveFullScreenCommentDetailDialog$11(this));
        commentDetailView.setSpecialClickListener(new ImmersiveFullScreenCommentDetailDialog$12(this));
        commentDetailView.setCommentDeleteListener(new ImmersiveFullScreenCommentDetailDialog$13(this));
        commentDetailView.setAddBlackListListener(new ImmersiveFullScreenCommentDetailDialog$14(this));
        commentDetailView.setCommentAddListener(new ImmersiveFullScreenCommentDetailDialog$15(this));
        commentDetailView.setHeaderEmptyViewClickListener(new ImmersiveFullScreenCommentDetailDialog$2(this));
        //评论详情点击关注UI
        commentDetailView.setCommentAuthorSubscribeListener(new ImmersiveFullScreenCommentDetailDialog$3(this));
        //点赞作者评论
        commentDetailView.setAuthorFavorClickListener(new ImmersiveFullScreenCommentDetailDialog$4(this));
        commentDetailView.setOnAddBlackListClickListener(new ImmersiveFullScreenCommentDetailDialog$5(this));
        // The view's empty area and the input text share one listener, so both open the reply
        // panel for the detail comment.
        commentDetailView.setOnEmptyViewClickListener(replyClickListener);
        commentAddView.setAddCommentTextClickListener(replyClickListener);
        commentAddView.setOnCommentAddCallback(new ImmersiveFullScreenCommentDetailDialog$6(this));
    }

    /**
     * A field initializer runs at construction despite its position, so this is non-null when
     * onActivityCreated uses it.
     */
    public View.OnClickListener replyClickListener = new ImmersiveFullScreenCommentDetailDialog$7(this);

    @Override
    public String getFragmentTag() {
        return "FULL_SCREEN_COMMENT_DETAIL_DIALOG";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; with no listener set nothing happens.
        if (dismissListener != null) {
            dismissListener.onDialogResume();
        }
    }

    /**
     * Callbacks to the dialog's owner: onDismiss after the dialog closes, onDialogResume on each
     * resume.
     */
    public interface DialogStateListener {
        void onDismiss();
        void onDialogResume();
    }
}
