/*
 * Builds, in code, an edit box with a send button inside a dialog pinned to the bottom of the
 * screen. The setters are called before showing: onCreateView fills the box from mDraft, and each
 * edit writes back to mDraft, enables or disables send and tells the listener, so the draft lasts
 * as long as this fragment object is kept. send posts through CommentSender; on success the
 * comment callback hears of the new item, the draft is cleared and the dialog closes, while on
 * error the text stays for another try. Dismissal tells the listener the view is hidden.
 */
package com.baidu.haokan.newhaokan.view.im.uiutil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.baidu.haokan.app.feature.land.comment.CommentModel;
import com.baidu.haokan.app.feature.land.comment.CommentSender;
import com.lorvidor.elvetor.R;

/**
 * The input at the bottom of the message comment pages: writes a comment on a thread (mode 0) or
 * a reply to a comment (mode 1) and posts it with CommentSender. The text typed and not sent stays
 * as a draft for the next opening, and the listener hears of it.
 */
public class MessageCommentInputDialog extends DialogFragment {

    /**
     * onDraftChanged hears every text change and the empty draft after clearInput;
     * onVisibilityChanged is called here only from onDismiss, with false.
     */
    public interface InputDialogListener {
        void onDraftChanged(String draft);

        void onVisibilityChanged(View view, boolean visible);
    }

    public interface InputCallback {
        void onSendClicked();
    }

    /**
     * The boolean this returns is not used by this dialog.
     */
    public interface OnShowInputExpressionListener {
        boolean onShowInputExpression(boolean show);
    }

    public static final int MODE_COMMENT = 0;
    public static final int MODE_REPLY = 1;

    public int mInputMode = MODE_COMMENT;
    public String mReplyId;
    public String mThreadId;
    public String mReplyName;
    public boolean mReplyOriginal;
    public String mTab;
    public String mVid;
    public String mHint;
    /**
     * Starts as "" rather than null, so onCreateView can call length() and trim() on it directly.
     */
    public String mDraft = "";
    public boolean mShowEmotion;
    /**
     * True from CommentSender's onStart until onPosted or onError; send returns early while it is
     * set.
     */
    public boolean mSending;
    public EditText mInput;
    public TextView mSend;
    public InputDialogListener mInputDialogListener;
    public InputCallback mInputCallback;
    public OnShowInputExpressionListener mExpressionListener;
    public CommentSender.DeleteCallback mCommentCallback;

    public static MessageCommentInputDialog newInstance() {
        return new MessageCommentInputDialog();
    }

    /**
     * Read by hintText when the view is built and by send when posting, so set it before showing
     * for the hint to match.
     */
    public void setInputMode(int mode) {
        mInputMode = mode;
    }

    /**
     * A thread id is required: send does nothing while it is empty. The reply id is used only in
     * reply mode.
     */
    public void setReplyInfo(String replyId, String threadId, String replyName, boolean replyOriginal, String tab, String vid) {
        mReplyId = replyId;
        mThreadId = threadId;
        mReplyName = replyName;
        mReplyOriginal = replyOriginal;
        mTab = tab;
        mVid = vid;
    }

    public void setHintEdit(String hint) {
        mHint = hint;
    }

    public void setShowEmotion(boolean show) {
        mShowEmotion = show;
    }

    public void setInputDialogListener(InputDialogListener listener) {
        mInputDialogListener = listener;
    }

    public void setInputCallback(InputCallback callback) {
        mInputCallback = callback;
    }

    public void setOnShowInputExpressionListener(OnShowInputExpressionListener listener) {
        mExpressionListener = listener;
    }

    /**
     * Told of a comment that was posted (as CommentSender reports it).
     */
    public void setCommentCallback(CommentSender.DeleteCallback callback) {
        mCommentCallback = callback;
    }

    /**
     * Drops the draft and the text in the box.
     */
    public void clearInput() {
        mDraft = "";
        if (mInput != null) {
            // Setting the text also runs the watcher from onCreateView, which disables send, so
            // the listener may hear the empty draft twice.
            mInput.setText("");
        }
        if (mInputDialogListener != null) {
            mInputDialogListener.onDraftChanged(mDraft);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        mInput = new EditText(inflater.getContext());
        // The hint is fixed when the view is built; a later setHintEdit or setInputMode shows only
        // once the view is built again.
        mInput.setHint(hintText());
        mInput.setText(mDraft);
        // Puts the cursor at the end of a restored draft.
        mInput.setSelection(mDraft.length());
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mDraft = s.toString();
                if (mSend != null) {
                    // Send is enabled only for text that is not blank after trimming, so a draft
                    // of "  " keeps it disabled.
                    mSend.setEnabled(!TextUtils.isEmpty(mDraft.trim()));
                }
                if (mInputDialogListener != null) {
                    mInputDialogListener.onDraftChanged(mDraft);
                }
            }
        });
        root.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mSend = new TextView(inflater.getContext());
        mSend.setText(R.string.message_comment_send);
        // Same rule as the watcher, applied to the restored draft before any edit.
        mSend.setEnabled(!TextUtils.isEmpty(mDraft.trim()));
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(mSend, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mExpressionListener != null) {
            // The expression listener is asked once per view creation, with the value set through
            // setShowEmotion.
            mExpressionListener.onShowInputExpression(mShowEmotion);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so the window setup is
        // skipped then.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Opens the soft keyboard with the window; the requestFocus below places the cursor in
            // the edit box.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        if (mInput != null) {
            mInput.requestFocus();
        }
    }

    private CharSequence hintText() {
        // In reply mode with a known name the hint is the formatted reply string; otherwise it is
        // mHint, or "" when none was set.
        if (mInputMode == MODE_REPLY && !TextUtils.isEmpty(mReplyName)) {
            return getString(R.string.message_comment_reply_hint, mReplyName);
        }
        return mHint == null ? "" : mHint;
    }

    /**
     * Posts the text: a reply to mReplyId in reply mode, else a comment on the thread. Nothing is
     * sent while a post is on its way or the text is blank.
     */
    public void send() {
        // Only the trimmed text is posted: a draft of "  hi " sends "hi", while the draft itself
        // keeps its spaces.
        final String text = mDraft == null ? "" : mDraft.trim();
        if (mSending || TextUtils.isEmpty(text) || TextUtils.isEmpty(mThreadId)) {
            return;
        }
        if (mInputCallback != null) {
            mInputCallback.onSendClicked();
        }
        // Comment mode passes a null reply id and reply mode passes mReplyId; mReplyOriginal goes
        // along in both.
        final boolean topLevel = mInputMode != MODE_REPLY;
        CommentSender.postComment(getContext(), mThreadId, text, topLevel ? null : mReplyId, topLevel, mReplyOriginal,
                new CommentSender.PostCallback() {
                    @Override
                    public void onStart() {
                        mSending = true;
                    }

                    @Override
                    public void onPosted(CommentModel.ListBean item, CommentModel.ListBean.ReplyItem reply) {
                        mSending = false;
                        if (mCommentCallback != null) {
                            // The third argument is true when the post returned a reply item,
                            // false for a top-level comment.
                            mCommentCallback.onDeleted(item, reply, reply != null);
                        }
                        // Cleared before dismissing, so the next opening starts empty and the
                        // listener hears the empty draft.
                        clearInput();
                        // Dismisses only while still attached; allowing state loss lets it close
                        // after the host has saved its state.
                        if (isAdded()) {
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onError() {
                        // The draft is kept so the user can send it again.
                        mSending = false;
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mInputDialogListener != null) {
            mInputDialogListener.onVisibilityChanged(getView(), false);
        }
    }
}
