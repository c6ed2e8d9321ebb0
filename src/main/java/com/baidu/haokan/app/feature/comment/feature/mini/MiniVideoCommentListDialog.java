/*
 * Builds the mini-video comment sheet on top of MiniVideoCommentBaseDialog. createCommentView
 * makes the comment view for the current threadId and sets up the base's commentAddView, and
 * showComments sets the thread and shows the sheet. Listeners, the thread id and the draft are
 * kept in fields. Values set before the views exist are applied in createCommentView; values set
 * later are pushed straight to the live views.
 */
package com.baidu.haokan.app.feature.comment.feature.mini;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.comment.base.CommentDataHandler;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentView;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;

/**
 * The mini-video page's comment sheet: the thread's comments (a CommonCommentView over the
 * comment/v1/list request) above the input bar. It tells its owner the thread's comment count
 * each time the first page arrives, the input's draft, and that it was dismissed.
 */
public class MiniVideoCommentListDialog extends MiniVideoCommentBaseDialog {

    /**
     * Called after the base's onDismiss, each time the sheet is dismissed.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    public interface CountListener {
        /**
         * count is the list entity's totalCount from the first page of each load.
         */
        void onCommentCountUpdated(int count);
    }

    public CommonCommentView commentView;
    /**
     * Never null, because showComments maps null to "".
     */
    public String threadId = "";
    public CountListener countListener;
    public OnDismissListener dismissListener;
    public MiniVideoCommentAddView.OnDraftListener draftListener;
    public String draftText;
    /**
     * draftText and draftImage hold a draft given before the input bar exists, for
     * createCommentView to apply.
     */
    public ImageItem draftImage;

    public void setCommentCountCallback(CountListener listener) {
        this.countListener = listener;
    }

    public void setOnCommentDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnDraftListener(MiniVideoCommentAddView.OnDraftListener listener) {
        this.draftListener = listener;
        // When the bar is not there yet, createCommentView applies the stored listener later.
        if (commentAddView != null) {
            commentAddView.setOnDraftListener(listener);
        }
    }

    /** Shows the sheet over context (a FragmentActivity) with the comments of threadId. */
    public void showComments(Context context, String threadId) {
        this.threadId = threadId == null ? "" : threadId;
        // A sheet reused for another thread re-points its existing view at the new request before
        // showing.
        if (commentView != null) {
            commentView.setLoadParam(createRequest());
            commentView.setLoadingVisible(false);
        }
        show(context);
    }

    public void setDraft(String text, ImageItem image) {
        this.draftText = text;
        this.draftImage = image;
        if (commentAddView != null) {
            commentAddView.setDraft(text, image);
        }
    }

    private CommentRequestEntity createRequest() {
        // Built from the current threadId plus the base's mVid and kpiEntry, so it must run after
        // threadId is set; the api base and the path both name comment/v1/list.
        return CommentRequestEntity.newInstance(threadId, "", mVid, kpiEntry, "",
                ApiConstant.getApiBase("comment/v1/list"), "comment/v1/list");
    }

    @Override
    public View createCommentView(Context context) {
        commentView = new CommonCommentView(context, false);
        commentView.setLoadParam(createRequest());
        commentView.setDataCallback(new CommentDataHandler() {
            @Override
            public void bindComments(CommentListEntity entity, CommentConf conf, boolean more) {
                // more is false only for the first page, so paging further does not report the
                // count again; a null entity reports nothing.
                if (!more && entity != null && countListener != null) {
                    countListener.onCommentCountUpdated(entity.totalCount);
                }
            }
        });
        // commentAddView is used here without a null check, so the base must have created it
        // before calling this.
        commentAddView.setThreadId(threadId);
        commentAddView.setKpiLog(kpiEntry, mVid);
        if (draftListener != null) {
            commentAddView.setOnDraftListener(draftListener);
        }
        // Either part alone is enough to restore a draft; a draft that is null in both parts
        // leaves the bar as it is.
        if (draftText != null || draftImage != null) {
            commentAddView.setDraft(draftText, draftImage);
        }
        return commentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden again after the base's onViewCreated; showComments also hides it for a reused
        // view.
        if (commentView != null) {
            commentView.setLoadingVisible(false);
        }
    }

    @Override
    public String getFragmentTag() {
        return "mini_video_comment_list";
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
