/*
 * Shows one comment's replies in a bottom sheet and lets the user reply to them. The caller sets
 * the log and target fields, binds the list page's callback, then calls showDetail, which stores
 * the request and comment and shows the fragment. onCreateView builds the detail view and the
 * reply bar. onActivityCreated loads the replies and wires taps to replyTo, which opens the bar's
 * input dialog. A sent reply is logged and loaded into the view, and dismissal closes the input
 * and unregisters the view's receiver.
 */
package com.baidu.haokan.app.feature.comment.feature.dynamic.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.baidu.haokan.app.feature.comment.base.CommentCallback;
import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.base.CommentReplyCallback;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.base.view.base.CommentHeaderView;
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentDetailView;
import com.baidu.haokan.app.feature.comment.feature.dynamic.DynamicCommentLog;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lorvidor.elvetor.R;

/**
 * The replies of one comment on a dynamic (picture-text) page, as a bottom sheet over the
 * dynamic's comment list: the comment with its replies (CommonCommentDetailView), a reply bar at
 * the bottom; replies posted here go into the sheet's list and the list page hears of them
 * through the comment view it was bound to.
 */
public class DynamicCommentDetailDialog extends BottomSheetDialogFragment {
    private static final String TAG = "DynamicCommentDetailDialog";

    private CommonCommentDetailView commentDetailView;
    private DynamicCommentDetailAddView addCommentView;
    private CommentCallback commentCallback;
    /**
     * Starts non-null, and showDetail swaps a null entity for a new one, so setLoadParam never
     * receives null.
     */
    private CommentRequestEntity requestEntity = new CommentRequestEntity();
    private DetailComment detailComment;
    /**
     * logFrom, id, authorId and videoType are read only for the send log and, for id, as the reply
     * target in replyTo; set them before a reply can be sent.
     */
    private String logFrom;
    private String id;
    private String authorId;
    private String videoType;

    public void setCommentParams(String logFrom, String id, String authorId, String videoType) {
        this.logFrom = logFrom;
        this.id = id;
        this.authorId = authorId;
        this.videoType = videoType;
    }

    /** The list page's comment view, told when a reply is added or deleted here. */
    public void bindCommentView(CommentCallback commentView) {
        // Read once, in onCreateView, so bind before the sheet is shown; a later bind does not
        // reach a view already built.
        this.commentCallback = commentView;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /** Opens the replies of comment, loaded by entity (the list's request with the comment's reply id). */
    public void showDetail(FragmentActivity activity, CommentRequestEntity entity, DetailComment comment) {
        // Skips when the fragment is already added, since a second show would add it twice. It
        // also skips once the manager has saved its state, where committing the show transaction
        // throws IllegalStateException.
        if (activity == null || comment == null || isAdded() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        requestEntity = entity == null ? new CommentRequestEntity() : entity;
        detailComment = comment;
        show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acts only on ACTION_DOWN, so one back press closes the sheet once; returning
                    // true keeps the dialog's own back handling from running too.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissAllowingStateLoss();
                        return true;
                    }
                    return false;
                }
            });
        }
        View view = inflater.inflate(R.layout.layout_dynamic_comment_detail, container, false);
        commentDetailView = (CommonCommentDetailView) view.findViewById(R.id.comment_view);
        // Receives null here if bindCommentView was not called first.
        commentDetailView.setListener(commentCallback);
        addCommentView = new DynamicCommentDetailAddView(view.getContext());
        commentDetailView.setAddCommentView(addCommentView);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fields are not saved in a bundle, so a sheet created without showDetail (for
        // example, rebuilt by the framework) has no comment and closes itself.
        if (detailComment == null) {
            dismissAllowingStateLoss();
            return;
        }
        commentDetailView.setLoadParam(requestEntity, detailComment);
        commentDetailView.setHeaderEmptyViewClickListener(new CommentHeaderView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                replyTo(detailComment);
            }
        });
        commentDetailView.setSpecialClickListener(new CommentReplyCallback() {
            @Override
            public void onReplyClick(DetailComment comment, int position) {
                // A null comment from the view falls back to the top comment, so the reply goes to
                // it.
                replyTo(comment == null ? detailComment : comment);
            }
        });
        addCommentView.setOnCommentAddCallback(new CommentEventListener() {
            @Override
            public void onCommentEvent(DetailComment comment, String threadId, String urlKey, String parentId, boolean hasInterest) {
                DynamicCommentLog.logCommentSend(false, true, videoType, logFrom, id, authorId);
                // Logged first; the view then gets the new comment, parentId and hasInterest as
                // the input reported them, with requestEntity.copy() rather than the field itself.
                commentDetailView.loadChildComments(comment, requestEntity.copy(), parentId, hasInterest);
            }
        });
        // Paired with unregisterSubscribeReceiver in onDismiss.
        commentDetailView.registerSubscribeReceiver();
    }

    private void replyTo(DetailComment comment) {
        if (comment == null || addCommentView == null) {
            return;
        }
        // The reply targets the tapped comment's thread and reply id, under the page id set by
        // setCommentParams; the user name is handed to the input.
        addCommentView.showCommentDialog(comment.getThreadId(), id, comment.getReplyId(), comment.getUserName());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (addCommentView != null) {
            // The reply input may still be open over the sheet, so it is closed together with the
            // sheet.
            addCommentView.dismissCommentDialog();
        }
        if (commentDetailView != null) {
            // The null checks cover a dismiss that happens before onCreateView ran.
            commentDetailView.unregisterSubscribeReceiver();
        }
    }
}
