/*
 * Wraps one comment-input dialog fragment in a layout view, so that a dynamic's detail screen can
 * open, configure and close it. Every constructor chains to the three-argument one, which builds
 * and configures the dialog once. showCommentDialog then fills in the thread and reply details and
 * shows the dialog through the host activity's support fragment manager. The dialog field is state
 * shared by all methods, and the send callback reaches it only through setOnCommentAddCallback.
 */
package com.baidu.haokan.app.feature.comment.feature.dynamic.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputDialogFragment;

public class DynamicCommentDetailAddView extends RelativeLayout {

    /**
     * Set by setupDialog during construction; showCommentDialog uses it without a null check, so
     * it must stay non-null.
     */
    public CommentInputDialogFragment commentInputDialog;

    public DynamicCommentDetailAddView(Context context) {
        this(context, null);
    }

    public DynamicCommentDetailAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicCommentDetailAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupDialog();
    }

    /**
     * The null check keeps an existing dialog, and the fixed settings below (type, emotion mode
     * off, skin) are applied either way.
     */
    private void setupDialog() {
        if (commentInputDialog == null) {
            commentInputDialog = CommentInputDialogFragment.createDefault();
        }
        commentInputDialog.setType(1);
        commentInputDialog.setEmotionMode(false);
        commentInputDialog.applySkin();
    }

    public void applySkin() {
        if (commentInputDialog != null) {
            commentInputDialog.applySkin();
        }
    }

    /**
     * 显示评论输入弹窗
     */
    public void showCommentDialog(String threadId, String targetId, String replyUid, String replyName) {
        // The thread and target ids are tagged with the fixed "pictext" kind, and each call
        // overwrites the previous reply target.
        commentInputDialog.setThreadInfo(threadId, targetId, "pictext");
        commentInputDialog.setReplyUid(replyUid);
        commentInputDialog.setReplyToName(replyName);

        // Any exception while showing, such as an IllegalStateException after the activity's state
        // is saved, is swallowed, so the dialog just does not appear.
        try {
            // If the context is not a FragmentActivity, the reply fields are still updated but
            // nothing is shown.
            if (getContext() instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) getContext();
                // Flushing pending transactions first lets isAdded reflect a show issued just
                // before, so a quick second call does not add the same fragment twice.
                activity.getSupportFragmentManager().executePendingTransactions();
                if (!commentInputDialog.isAdded()) {
                    commentInputDialog.show(activity.getSupportFragmentManager(), "DynamicCommentDetailAddView");
                }
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 设置评论发送成功回调
     */
    public void setOnCommentAddCallback(CommentEventListener listener) {
        if (commentInputDialog != null) {
            commentInputDialog.setOnCommentAddCallback(listener);
        }
    }

    /**
     * 关闭评论弹窗
     */
    public void dismissCommentDialog() {
        // 关闭评论弹窗
        if (commentInputDialog != null && commentInputDialog.isDialogShowing()) {
            // The dialog is closed only while it is showing, so a second call has no effect.
            commentInputDialog.closeDialog();
        }
    }
}
