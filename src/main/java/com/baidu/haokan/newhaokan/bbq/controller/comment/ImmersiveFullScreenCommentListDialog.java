/*
 * Shows a video's comments in a full-screen dialog and connects them to the input bar, a nested
 * detail dialog and outside listeners. show stores the video and a fresh request. The fragment
 * lifecycle then builds a CommonCommentView in createCommentView, wires the numbered listener
 * classes in onViewCreated and starts loading in onActivityCreated. fromFeed decides where events
 * go: feed-opened dialogs broadcast changes through CommentBroadcaster, and other dialogs post
 * only count events. canComment is set from each loaded page and gates reply input, and dismissal
 * closes the detail dialog and unsubscribes before the outside listener is notified.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentView;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.CommentBroadcaster;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.FullScreenCommentAnalytics;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

public class ImmersiveFullScreenCommentListDialog extends ImmersiveFullScreenCommentBaseDialog implements FullScreenListener {

    /**
     * Receives every count change from dispatchCountChange. When it is null, the count is only
     * posted, and only when the dialog is not from the feed.
     */
    public CountChangeListener countListener;

    /**
     * The default instances keep the null checks in onViewCreated and onActivityCreated passing
     * even before show runs, and show replaces both.
     */
    public VideoEntity videoEntity = new VideoEntity();
    public CommonCommentView commentView;
    public CommentRequestEntity requestEntity = new CommentRequestEntity();
    /**
     * Created once in the constructor and reused for every detail tap.
     */
    public ImmersiveFullScreenCommentDetailDialog detailDialog;

    /**
     * The listener classes read this when each event arrives, to choose between CommentBroadcaster
     * relays and local count posts.
     */
    public boolean fromFeed;

    /**
     * Stays false until a loaded page is parsed, so reply input shows the cannot-comment toast
     * until then.
     */
    public boolean canComment;

    public DialogInterface.OnDismissListener dismissListener;

    /**
     * These static forwarders let the separate listener classes call the private count-dispatch
     * and reply-input methods and read the dialog's state.
     */
    public static void forwardCountChange(ImmersiveFullScreenCommentListDialog dialog, int count) {
        dialog.dispatchCountChange(count);
    }

    public static boolean isFromFeed(ImmersiveFullScreenCommentListDialog dialog) {
        return dialog.fromFeed;
    }

    public static boolean setCanComment(ImmersiveFullScreenCommentListDialog dialog, boolean canComment) {
        dialog.canComment = canComment;
        return canComment;
    }

    public static boolean isCanComment(ImmersiveFullScreenCommentListDialog dialog) {
        return dialog.canComment;
    }

    public static VideoEntity getVideoEntity(ImmersiveFullScreenCommentListDialog dialog) {
        return dialog.videoEntity;
    }

    public static ImmersiveFullScreenCommentDetailDialog getDetailDialog(ImmersiveFullScreenCommentListDialog dialog) {
        return dialog.detailDialog;
    }

    public static void forwardShowReply(ImmersiveFullScreenCommentListDialog dialog) {
        dialog.showReplyInput();
    }

    public static CommonCommentView getCommentView(ImmersiveFullScreenCommentListDialog dialog) {
        return dialog.commentView;
    }

    public void setCountListener(CountChangeListener countListener) {
        this.countListener = countListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The detail dialog's listeners are set once here. $1 toggles this list's root view visibility
     * while the detail dialog is up, and $9 relays likes made in the detail dialog.
     */
    public ImmersiveFullScreenCommentListDialog() {
        detailDialog = new ImmersiveFullScreenCommentDetailDialog();
        detailDialog.setDismissListener(new ImmersiveFullScreenCommentListDialog$1(this));
        detailDialog.setOperationListener(new ImmersiveFullScreenCommentListDialog$9(this));
    }

    public void show(Context context, VideoEntity entity, boolean fromFeed) {
        // A null entity leaves the dialog unshown and keeps its previous state.
        if (entity == null) {
            return;
        }
        this.fromFeed = fromFeed;
        videoEntity = entity;
        // A fresh request for each show drops the previous video's thread id, and the $10 page
        // handler fills it in after a page loads.
        requestEntity = new CommentRequestEntity();
        requestEntity.mUrlKey = entity.url;
        requestEntity.mVid = entity.vid;
        requestEntity.mFrom = "fullscreen";
        requestEntity.mAuthorSourceId = entity.vid;
        // The fields are set before showing because view creation and loading read them.
        super.show(context);
    }

    @Override
    public View createCommentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is tried in this order: the cached activity if it is still alive, then
        // getActivity, then the fragment context, then the inflater's context.
        if (activity == null || activity.isFinishing()) {
            activity = getActivity();
        }
        if (activity == null || activity.isFinishing()) {
            Context context;
            if (getContext() == null) {
                context = inflater.getContext();
            }
            else {
                context = getContext();
            }

            // With no context at all, the previous view, or null, is returned unchanged.
            if (context == null) {
                return commentView;
            }
            commentView = new CommonCommentView(context, true);
        }
        else {
            commentView = new CommonCommentView(activity, true);
        }

        if (detailDialog != null) {
            // Each newly built view is handed to the detail dialog as its comment listener.
            detailDialog.setCommentListener(commentView);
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

        // Without a comment view nothing is wired, and the list is left with no callbacks.
        if (commentView == null || videoEntity == null || requestEntity == null) {
            return;
        }
        mTitle.setText(getString(R.string.comment_all_title_text));
        // Uses the request's thread id as it stands when the view is created. $10 writes
        // requestEntity.mThreadId from each loaded page afterwards.
        commentAddView.setRequestData(videoEntity.vid, requestEntity.mThreadId, videoEntity.url);
        commentView.setDataCallback(new ImmersiveFullScreenCommentListDialog$10(this));
        commentView.setSpecialClickListener(new ImmersiveFullScreenCommentListDialog$11(this));
        commentView.setCommentAddListener(new ImmersiveFullScreenCommentListDialog$12(this));
        commentView.setCommentDeleteListener(new ImmersiveFullScreenCommentListDialog$13(this));
        commentView.setLikeActionListener(new ImmersiveFullScreenCommentListDialog$14(this));
        commentView.setCommentCountChangeListener(new ImmersiveFullScreenCommentListDialog$15(this));
        commentView.setLikeClickListener(new ImmersiveFullScreenCommentListDialog$16(this));
        commentView.setAuthorFavorClickListener(new ImmersiveFullScreenCommentListDialog$2(this));
        commentView.setCommentAuthorSubscribeListener(new ImmersiveFullScreenCommentListDialog$3(this));
        commentView.setAuthorFavorCallBack(new ImmersiveFullScreenCommentListDialog$4(this));
        commentView.setOnAddBlackListClickListener(new ImmersiveFullScreenCommentListDialog$5(this));
        commentView.setOnReportListener(reportCallback);
        commentView.setOnEmptyViewClickListener(new ImmersiveFullScreenCommentListDialog$6(this));
        commentAddView.setAddCommentTextClickListener(new ImmersiveFullScreenCommentListDialog$7(this));
        commentAddView.setOnCommentAddCallback(new ImmersiveFullScreenCommentListDialog$8(this));
    }

    /**
     * Notifies the outside listener first, then posts a count event only when the dialog is not
     * from the feed; feed dialogs send counts through the CommentBroadcaster calls in $12 and $13
     * instead. For example, with count 12 and fromFeed false, the listener gets 12 and
     * postCommentCountEvent(12, videoEntity, false) runs.
     */
    private void dispatchCountChange(int count) {
        if (countListener != null) {
            countListener.onCountChanged(count);
        }
        if (!fromFeed) {
            CommentBroadcaster.postCommentCountEvent(count, videoEntity, false);
        }
    }

    private void showReplyInput() {
        // A status of 0 or 1 returns without opening the panel or showing a toast.
        if (commentView.getStatus() == 0
                || commentView.getStatus() == 1) {
            return;
        }
        if (canComment) {
            // Clears the reply id and name and uses the video's comment count and appid before
            // opening the panel.
            commentAddView.setCommentCount(videoEntity.commentCnt);
            commentAddView.setReplyInfo("",
                    "",
                    videoEntity.appid);
            setPanelVisible(true);
        } else {
            MToast.showToastMessage(Application.get().getResources().getString(R.string.video_detail_cannot_comment_string));
        }
    }

    @Override
    public String getFragmentTag() {
        return "full_screen_comment_list_dialog";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (commentView != null && requestEntity != null) {
            commentView.registerSubscribe();
            commentView.setLoadParam(requestEntity);
            commentView.setLoadingVisible(false);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (detailDialog != null && detailDialog.isShow()) {
            detailDialog.dismissAllowingStateLoss();
        }
        super.onDismiss(dialog);
        FullScreenCommentAnalytics.CommentClickLogger.reportCloseClick("comment_list");
        commentView.unregisterSubscribe();
        if (dismissListener != null) {
            // The outside listener runs last, after the analytics report and the unsubscription.
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onFullScreenStateChanged(boolean isFullScreen) {
        if (!isFullScreen && getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Receives the list's total count each time the comment view reports a change through $15.
     */
    public interface CountChangeListener {
        void onCountChanged(int count);
    }
}
