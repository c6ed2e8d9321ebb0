/*
 * Shows a one-line comment entry bar under a mini video and hands the actual text input to a
 * CommentInputDialogFragment created in the constructor. Taps on the label or the emoji icon reach
 * an OnAddClickListener with an emotion-mode flag, unless commenting is disabled. showInput then
 * gives the dialog the thread id, video id, reply target and emotion mode before showing it on the
 * hosting FragmentActivity. Draft text and images that the dialog reports through onDraftChanged
 * are drawn into the label as HTML with markers and passed on to an OnDraftListener. While no
 * draft is held, the label shows a tip chosen from a cloud-controlled JSON setting and the stored
 * comment count.
 */
package com.baidu.haokan.app.feature.comment.feature.mini;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputCallback;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputDialogFragment;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.preference.Preference;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniVideoCommentAddView extends RelativeLayout implements View.OnClickListener, CommentInputCallback {

    public CommentInputDialogFragment commentDialog;
    public OnAddClickListener clickListener;
    public Context mContext;
    public String mThreadId;
    public TextView commentLabel;
    public String mReplyId;
    public String replyName;
    public String kpiLog;
    public String mVid;

    public ImageView emotionView;
    public View mContentView;
    /**
     * Checked first in onClick; when false, taps only show the cannot-comment text and a toast and
     * never reach clickListener.
     */
    public boolean canComment = true;
    public View commentEditContainer;
    public boolean replyMode = false;
    /**
     * Comment count last passed to setCommentCount; setCommentTip compares it with the
     * cloud-configured threshold.
     */
    public int count = 0;
    public OnDraftListener draftListener;
    /**
     * Guards setCommentTip so that a rendered draft label is not replaced by a tip.
     */
    public boolean hasDraft = false;

    public void setOnDraftListener(OnDraftListener draftListener) {
        this.draftListener = draftListener;
    }


    public void setOnClickListener(OnAddClickListener listener) {
        this.clickListener = listener;
    }

    public MiniVideoCommentAddView(Context context) {
        this(context, null);
    }

    public MiniVideoCommentAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniVideoCommentAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this as root attaches the layout directly to this RelativeLayout, so the
        // returned view is this view and the lookups below search it.
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_mini_video_add_view, this);
        commentLabel = (TextView) mContentView.findViewById(R.id.comment_label);
        emotionView = (ImageView) mContentView.findViewById(R.id.iv_emotion);
        commentEditContainer = mContentView.findViewById(R.id.ll_comment_edit_container);
        commentEditContainer.setVisibility(INVISIBLE);
        // The dialog is created here so that the null-guarded setters such as
        // setOnCommentAddCallback and setOnDismissListener take effect even when called before
        // showInput.
        initDialog();
        commentLabel.setOnClickListener(this);
        emotionView.setOnClickListener(this);
        if (SkinManager.getInstance().isNightMode()) {
            darkMode();
        }
    }

    private void initDialog() {
        commentDialog = CommentInputDialogFragment.createDefault();
        commentDialog.setSubmitListener(this);
    }

    /**
     * Applies the night-mode background, emoji icon and text colors; the constructor calls it only
     * when SkinManager reports night mode.
     */
    public void darkMode() {
        SkinViewUtils.setBackground(getContext(), commentEditContainer, R.drawable.addcomment_edit_bg);
        SkinViewUtils.setImageResource2(getContext(), emotionView, R.drawable.image_59);
        if (commentLabel != null) {
            commentLabel.setTextColor(getContext().getResources().getColor(R.color.color_tx6));
            commentLabel.setHintTextColor(getContext().getResources().getColor(R.color.color_tx6));
        }
    }

    /**
     * Restores a saved draft. Empty text with no image path clears hasDraft and falls back to the
     * tip. Otherwise the label shows a red draft marker, then a grey image marker when an image
     * path exists, then the text, and the same draft is pushed into the dialog so it opens
     * prefilled. For example, draft "hi" with no image gives the red marker followed by hi.
     */
    public void setDraft(String draft, ImageItem imageItem) {
        String imgPath = imageItem == null ? "" : imageItem.path;
        if (TextUtils.isEmpty(draft) && TextUtils.isEmpty(imgPath)) {
            hasDraft = false;
            setCommentTip(mContext.getString(R.string.video_detail_comment_string));
        } else {
            hasDraft = true;
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(draft) || !TextUtils.isEmpty(imgPath)) {
                sb.append("<font color=\"#FF0000\">[草稿]</font>&nbsp;");
            }
            if (!TextUtils.isEmpty(imgPath)) {
                sb.append("<font color=\"#b3b3b3\">[图片]</font>&nbsp;");
            }
            if (!TextUtils.isEmpty(draft)) {
                sb.append(TextUtils.htmlEncode(draft));
            }
            // The draft text is escaped and goes through Html.fromHtml with the tags.
            commentLabel.setText(Html.fromHtml(sb.toString()));
            if (commentDialog != null) {
                commentDialog.setDraft(draft, imageItem);
            }
        }
    }


    /**
     * Closes the dialog without changing the label or the stored draft.
     */
    public void hideInput() {
        if (commentDialog != null) {
            commentDialog.closeDialog();
        }
    }

    public void setThreadId(String id) {
        this.mThreadId = id;
    }

    /**
     * Only vid reaches the dialog, through setThreadInfo in showInput.
     */
    public void setKpiLog(String de, String vid) {
        kpiLog = de;
        mVid = vid;
    }

    public void setParams(String id, String name, boolean isReplyMode) {
        mReplyId = id;
        replyName = name;
        replyMode = isReplyMode;
        // The reply prefix is shown only when both the reply id and the name are non-empty; a name
        // with an empty id falls back to the plain hint, though showInput still picks type 1 from
        // the name alone.
        if (!TextUtils.isEmpty(mReplyId) && !TextUtils.isEmpty(replyName)) {
            commentLabel.setText("回复" + replyName + ":");
        } else {
            commentLabel.setText(R.string.video_detail_comment_hint);
        }
    }

    /**
     * Rebuilds the dialog if it was dropped, then sets type 0 with the default hint for a
     * top-level comment or type 1 when a reply name is set, and passes the reply uid, thread id
     * and video id before showing.
     */
    public void showInput(boolean isEmotionMode) {
        if (commentDialog == null) {
            initDialog();
        }
        commentDialog.setEmotionMode(isEmotionMode);
        if (TextUtils.isEmpty(replyName)) {
            commentDialog.setType(0);
            commentDialog.setHintEdit(mContext.getString(R.string.video_detail_comment_hint));
        } else {
            commentDialog.setType(1);
        }
        commentDialog.setReplyUid(mReplyId);
        commentDialog.setThreadInfo("", mThreadId, mVid);
        commentDialog.setReplyToName(replyName);
        try {
            // Nothing is shown when the context is not a FragmentActivity, and any exception while
            // showing is swallowed.
            if (mContext instanceof FragmentActivity) {
                FragmentActivity activity = ((FragmentActivity) mContext);
                // Pending fragment transactions are flushed first so that an already queued show
                // counts in isAdded, which keeps a second tap from adding the dialog twice.
                activity.getSupportFragmentManager().executePendingTransactions();
                if (!commentDialog.isAdded()) {
                    commentDialog.show(activity.getSupportFragmentManager(), "");
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the dialog's isReplyMode result, or false when no dialog exists.
     */
    public boolean isInputShowing() {
        return commentDialog != null && commentDialog.isReplyMode();

    }

    /**
     * 评论添加回调
     */
    public void setOnCommentAddCallback(CommentEventListener callback) {
        if (commentDialog != null) {
            commentDialog.setOnCommentAddCallback(callback);
        }
    }

    /**
     * showDialog关闭监听
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (commentDialog != null) {
            commentDialog.setOnDismissListener(listener);
        }
    }

    @Override
    public void onDraftChanged(String content, ImageItem imageItem) {
        String imgPath = imageItem == null ? "" : imageItem.path;
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imgPath)) {
            hasDraft = false;
            setCommentTip(mContext.getString(R.string.video_detail_comment_string));
        } else {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(imgPath)) {
                sb.append("<font color=\"#FF0000\">[草稿]</font>&nbsp;");
            }
            if (!TextUtils.isEmpty(imgPath)) {
                sb.append("<font color=\"#b3b3b3\">[图片]</font>&nbsp;");
            }
            if (!TextUtils.isEmpty(content)) {
                sb.append(TextUtils.htmlEncode(content));
            }
            commentLabel.setText(Html.fromHtml(sb.toString()));
        }

        if (draftListener != null) {
            draftListener.onDraftUpdated(content, imageItem);
        }
    }

    @Override
    public void onClick(View v) {
        // When commenting is off, the label is overwritten with the cannot-comment text and a
        // toast shows it; the listener is not called.
        if (!canComment) {
            String content = mContext.getResources().getString(R.string.video_detail_cannot_comment_string);
            commentLabel.setText(content);
            MToast.showToastMessage(content);
            return;
        }
        if (clickListener != null) {
            int id = v.getId();
            boolean isEmotionMode = false;
            // A tap on the label keeps emotion mode false, a tap on the emoji icon sets it true,
            // and any other view id also reports false.
            if (id == R.id.comment_label) {
            } else if (id == R.id.iv_emotion) {
                isEmotionMode = true;
            }
            clickListener.onAddClick(isEmotionMode);
        }
    }

    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
        // Enabling goes through setCommentTip, so an existing draft label stays; disabling
        // overwrites the label unconditionally.
        if (canComment) {
            setCommentTip(mContext.getResources().getString(R.string.video_detail_comment_string));
        } else {
            commentLabel.setText(mContext.getResources().getString(R.string.video_detail_cannot_comment_string));
        }
    }

    public boolean getCanComment() {
        return canComment;
    }

    /**
     * Stores count and canComment without refreshing the label when comments are allowed; the new
     * count appears only at the next setCommentTip call.
     */
    public void setCommentCount(int count, boolean canComment) {
        this.count = count;
        this.canComment = canComment;
        if (!canComment) {
            commentLabel.setText(mContext.getResources().getString(R.string.video_detail_cannot_comment_string));
        }
    }

    /**
     * Does nothing while hasDraft is set, so the draft label survives later calls from
     * setCanComment. setDraft sets or clears hasDraft; onDraftChanged clears it when the draft is
     * emptied.
     */
    private void setCommentTip(String defaultTip) {
        if (hasDraft) {
            return;
        }
        try {
            // The cloud setting is a JSON object whose num field is a threshold, and optInt gives
            // 0 when it is absent. With num 10, a count of 3 picks few_comments and a count of 12
            // picks more_comments; a missing text key falls back to the default comment string.
            String tips = Preference.getCommentTipsCloudControl();
            if (!TextUtils.isEmpty(tips)) {
                // Malformed text makes this constructor throw JSONException, which is caught below
                // and leaves the label as it was.
                JSONObject jsonObject = new JSONObject(tips);
                if (count <= jsonObject.optInt("num")) {
                    commentLabel.setText(jsonObject.optString("few_comments", mContext.getString(R.string.video_detail_comment_string)));
                } else {
                    commentLabel.setText(jsonObject.optString("more_comments", mContext.getString(R.string.video_detail_comment_string)));
                }

            } else {
                commentLabel.setText(defaultTip);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Gif switch 1 sets 2, gif switch 2 sets 2 and 4, image switch 1 sets 8, and image switch 2
     * sets 8 and 16. For gif 2 and image 1 the dialog gets 2|4|8 = 14, and with neither switch on
     * it gets 0. A null config skips the call, and any exception, such as from a null gif or img
     * part, is swallowed so the dialog keeps its previous mode.
     */
    public void setImgMode(CommentConf commentConf) {
        int imgMode = 0;
        if (commentConf != null) {
            try {
                // bit flags built from the gif and image switches
                if ("1".equals(commentConf.gif.switchOPen)) {
                    imgMode |= 2;
                }
                if ("2".equals(commentConf.gif.switchOPen)) {
                    imgMode |= 2 | 4;
                }
                if ("1".equals(commentConf.img.switchOPen)) {
                    imgMode |= 8;
                }
                if ("2".equals(commentConf.img.switchOPen)) {
                    imgMode |= 8 | 0x10;
                }
                commentDialog.setImgMode(imgMode);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Receives every draft change relayed by onDraftChanged, including empty drafts.
     */
    public interface OnDraftListener {
        void onDraftUpdated(String draft, ImageItem imageItem);
    }

    /**
     * Receives taps on the label (false) and on the emoji icon (true) while commenting is allowed;
     * this view does not open the dialog itself.
     */
    public interface OnAddClickListener {
        void onAddClick(boolean emotionMode);
    }
}
