/*
 * Bottom bar holding the comment entry, the user's avatar, the comment count, and like and share
 * buttons; writing happens in a CommentInputDialogFragment it owns. Tapping the entry calls
 * showInput, which pushes the current reply state into the dialog and shows it. The dialog reports
 * drafts back through onDraftChanged, which turns them into a preview in the entry. setReplyInfo,
 * setCommentCount and setCanComment store the reply target, count and permission that later calls
 * reuse. The stored count picks the cloud-configured tip, so set it before setCanComment or a
 * draft reset; the host also wires listeners and calls onResume to refresh the avatar.
 */
package com.baidu.haokan.app.feature.comment.feature.dynamic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputCallback;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputDialogFragment;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicCommentAddView extends LinearLayout implements CommentInputCallback {
    public Activity activity;
    public View rootView;
    public LinearLayout commentEditContainer;
    public TextView commentEdit;
    public ImageView avatarView;
    public TextView commentButton;
    public TextView commentCountView;
    public LinearLayout likeContainer;
    public LikeButton likeButton;
    public TextView likeNumView;
    public TextView shareButton;

    /**
     * Last requested input visibility; onDraftChanged resets it to false once the dialog reports
     * back.
     */
    public boolean isShowing;
    /**
     * Comment count kept by setCommentCount; setCommentTip compares it with the cloud threshold.
     */
    public int count;
    public boolean canComment;

    public String replyId;
    public String replyName;
    /**
     * True only after setReplyInfo received a non-empty id other than "0"; showDialog uses it to
     * choose dialog type 1 over 0.
     */
    public boolean replying = false;

    public CommentInputDialogFragment commentDialog;

    public DynamicCommentAddView(Context context) {
        this(context, null);
    }

    public DynamicCommentAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicCommentAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The context must be an Activity, since activity is used for inflating, skinning, strings and
     * showing the dialog.
     */
    private void init(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_dynamic_add_view, this);
        // Views must be bound before the default entry listener is set, and the dialog created
        // before any setter that forwards to it.
        bindViews(rootView);
        setAddCommentTextClickListener(null);
        initDialog();
        onInitDone();
    }

    private void onInitDone() {

    }

    private void bindViews(View content) {
        commentEditContainer = (LinearLayout) content.findViewById(R.id.comment_edit_container);
        commentEdit = (TextView) content.findViewById(R.id.comment_edit);
        avatarView = (ImageView) content.findViewById(R.id.avatar);
        commentButton = (TextView) content.findViewById(R.id.comment_button);
        commentCountView = (TextView) content.findViewById(R.id.comment_count);
        likeContainer = (LinearLayout) content.findViewById(R.id.like_container);
        likeButton = (LikeButton) content.findViewById(R.id.like_button);
        likeNumView = (TextView) content.findViewById(R.id.like_num);
        shareButton = (TextView) content.findViewById(R.id.share_button);

        applySkin();
    }

    /**
     * Reapplies skin colors and drawables to the bound views; direct view calls are guarded by
     * null checks.
     */
    public void applySkin() {
        SkinViewUtils.setBackgroundColor(activity, rootView, R.color.color_bg2);
        SkinViewUtils.setGradientColor(activity, commentEditContainer, R.color.color_bg8);
        SkinViewUtils.setTextColor2(activity, commentEdit, R.color.color_tx6);
        if (commentEdit != null) {
            commentEdit.setHintTextColor(activity.getResources().getColor(R.color.color_tx6));
        }
        SkinViewUtils.setTextColor2(activity, commentButton, R.color.color_tx2);
        if (commentButton != null) {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.image_85);
            commentButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        SkinViewUtils.setTextColor2(activity, likeNumView, R.color.color_tx2);
        if (likeButton != null) {
            likeButton.setLikedDrawable(R.drawable.image_87, R.drawable.image_86);
        }
        if (shareButton != null) {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.image_88);
            shareButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        SkinViewUtils.setTextColor2(activity, shareButton, R.color.color_tx2);
    }


    /**
     * Creates the input dialog and registers this view for its callbacks, including
     * onDraftChanged.
     */
    private void initDialog() {
        commentDialog = CommentInputDialogFragment.createDefault();
        commentDialog.setSubmitListener(this);
    }

    private void showDialog(boolean isShowEmotion) {
        // A finishing activity cannot usefully host a new fragment, so nothing is shown.
        if (activity.isFinishing()) {
            return;
        }

        if (commentDialog == null) {
            initDialog();
        }

        // Reply state is pushed on every show, so a dialog recreated just above still gets the
        // reply target.
        commentDialog.setReplyUid(replyId);
        if (replying) {
            commentDialog.setType(1);
        } else {
            commentDialog.setType(0);
            // Only the non-reply branch sets the name here; in reply mode the name comes from
            // setReplyInfo.
            commentDialog.setReplyToName(replyName);
        }
        commentDialog.setEmotionMode(isShowEmotion);

        // Only a FragmentActivity can host the dialog; for other activities nothing is shown, and
        // any exception from the fragment manager is dropped the same way.
        try {
            if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                // Flushing pending transactions first lets isAdded see a show that is still
                // queued, so repeated taps do not add the dialog twice.
                fragmentActivity.getSupportFragmentManager().executePendingTransactions();
                if (!commentDialog.isAdded()) {
                    commentDialog.show(fragmentActivity.getSupportFragmentManager(), "");
                }
            }
        } catch (Exception e) {
        }
    }

    private void hideDialog() {
        if (commentDialog != null) {
            commentDialog.closeDialog();
        }
    }

    /**
     * A null listener installs the default, which opens the input with emotion mode on; any other
     * listener replaces it completely.
     */
    public void setAddCommentTextClickListener(View.OnClickListener listener) {
        if (listener == null) {
            commentEditContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInput(true);
                }
            });
        } else {
            this.commentEditContainer.setOnClickListener(listener);
        }
    }

    /**
     * Null is ignored here and in the share and like setters, leaving any earlier listener in
     * place.
     */
    public void setCommentCountListener(View.OnClickListener onCommentCountListener) {
        if (onCommentCountListener == null) {
            return;
        }
        this.commentButton.setOnClickListener(onCommentCountListener);
    }

    public void setShareListener(View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        this.shareButton.setOnClickListener(listener);
    }

    public void setLikeListener(LikeListener listener) {
        if (listener == null) {
            return;
        }
        likeButton.setOnLikeListener(listener);
    }

    /**
     * 该方法返回状态只在 setReplyInfo 后设置为true
     * 需在 setReplyInfo 后调用
     */
    public boolean isReplying() {
        return replying;
    }

    public void showInput(boolean isShowEmotion) {
        setInputShowing(true, isShowEmotion);
    }

    /**
     * True shows the dialog through showDialog; false asks an existing dialog to close.
     */
    public void setInputShowing(boolean isShowing, boolean isShowEmotion) {
        this.isShowing = isShowing;
        if (isShowing == true) {
            showDialog(isShowEmotion);
        } else {
            hideDialog();
        }
    }

    public void setInfo(String vid, String title) {
        if (commentDialog != null) {
            // The dialog's vid is cleared and the id is passed as thread info with type pictext
            // instead.
            commentDialog.setVid("");
            commentDialog.setThreadInfo(vid, title, "pictext");
        }
    }

    public void setReplyInfo(String replyId, String replyName) {
        this.replyId = replyId;
        this.replyName = replyName;
        if (commentDialog != null) {
            commentDialog.setReplyUid(replyId);
        }
        // An empty id or "0" means no reply target: ("0", "A") keeps type 0 yet still writes 回复A:
        // into the entry, while ("7", "A") sets replying and type 1.
        if (TextUtils.isEmpty(replyId) || "0".equals(replyId)) {
            replying = false;
            if (commentDialog != null) {
                commentDialog.setType(0);
                commentDialog.setReplyToName(replyName);
            }
        } else {
            replying = true;
            if (commentDialog != null) {
                commentDialog.setType(1);
                commentDialog.setReplyToName(replyName);
            }
        }

        // With no name the entry text is left as it was.
        if (TextUtils.isEmpty(replyName)) {
            return;
        }
        commentEdit.setText("回复" + replyName + ":");
    }

    @Override
    public void onDraftChanged(String content, ImageItem item) {
        // A missing image item counts as an empty path.
        final String path = item == null ? "" : item.path;
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(path)) {
            // Nothing drafted restores the normal tip, chosen by count.
            setCommentTip(activity.getString(R.string.video_detail_comment_string));
        } else {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(path)) {
                // This check always holds in this branch, so every draft preview starts with the
                // red draft marker.
                sb.append("<font color=\"#FF0000\">[草稿]</font>&nbsp;");
            }

            if (!TextUtils.isEmpty(path)) {
                sb.append("<font color=\"#b3b3b3\">[图片]</font>&nbsp;");
            }

            if (!TextUtils.isEmpty(content)) {
                // User text is HTML-escaped so Html.fromHtml shows it literally; text a<b with an
                // image becomes [草稿] [图片] a&lt;b before parsing.
                sb.append(TextUtils.htmlEncode(content));
            }

            commentEdit.setText(Html.fromHtml(sb.toString()));
        }
        // A draft report from the dialog marks the input as no longer showing.
        isShowing = false;
    }

    public int getCommentCount() {
        return count;
    }

    /**
     * Stores count and permission but updates only the count badge, not the entry text. The badge
     * is hidden and emptied when commenting is off or the count is below 1, so 0 hides it and 5
     * shows 5.
     */
    public void setCommentCount(int commentCount, boolean canComment) {
        this.count = commentCount;
        this.canComment = canComment;
        if (canComment) {
            //设置评论数
            if (commentCount < 1) {
                commentCountView.setText("");
                commentCountView.setVisibility(View.GONE);
            } else {
                commentCountView.setText(String.valueOf(commentCount));
                commentCountView.setVisibility(View.VISIBLE);
            }
        } else {
            commentCountView.setText("");
            commentCountView.setVisibility(View.GONE);
        }
    }

    public boolean getCanComment() {
        return canComment;
    }

    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
        // Allowed commenting shows the tip picked from count, so call setCommentCount first;
        // otherwise the fixed cannot-comment text is set.
        if (canComment) {
            setCommentTip(activity.getResources().getString(R.string.video_detail_comment_string));
        } else {
            commentEdit.setText(activity.getResources().getString(R.string.video_detail_cannot_comment_string));
        }
    }

    public void setHintEdit(String hintText) {
        if (commentDialog != null) {
            commentDialog.setHintEdit(hintText);
        }
    }

    public void setOnCommentAddCallback(CommentEventListener callback) {
        if (commentDialog != null) {
            commentDialog.setOnCommentAddCallback(callback);
        }
    }

    /**
     * Cloud config is a JSON object with num, few_comments and more_comments. A count at or below
     * num uses few_comments, above it more_comments; with num 10, counts 10 and 11 take different
     * texts. A missing num reads as 0, and a missing text falls back to the default comment
     * string, not to original, which is used only when the config is empty. Malformed JSON leaves
     * the entry text unchanged.
     */
    private void setCommentTip(String original) {
        try {
            final String tips = Preference.getCommentTipsCloudControl();
            if (!TextUtils.isEmpty(tips)) {
                JSONObject jsonTip = new JSONObject(tips);
                if (count <= jsonTip.optInt("num")) {
                    commentEdit.setText(jsonTip.optString("few_comments", activity.getString(R.string.video_detail_comment_string)));
                } else {
                    commentEdit.setText(jsonTip.optString("more_comments", activity.getString(R.string.video_detail_comment_string)));
                }

            } else {
                commentEdit.setText(original);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * 根据 gif、img 的 switchOPen 配置计算图片模式：
     * gif 为 "1" 置 0x2，为 "2" 置 0x2|0x4；img 为 "1" 置 0x8，为 "2" 置 0x8|0x10
     */
    public void setImgMode(CommentConf mCommentControl) {
        int mode = 0;
        if (mCommentControl != null) {
            // Value "2" adds a bit on top of the one "1" sets; gif "2" with img "1" gives
            // 0x2|0x4|0x8 = 14. Any exception, such as a missing gif or img entry, skips
            // setImgMode so the dialog keeps its earlier mode; a null config does nothing.
            try {
                if ("1".equals(mCommentControl.gif.switchOPen)) {
                    mode |= 0x00000002;
                }
                if ("2".equals(mCommentControl.gif.switchOPen)) {
                    mode |= 0x00000002;
                    mode |= 0x00000004;
                }
                if ("1".equals(mCommentControl.img.switchOPen)) {
                    mode |= 0x00000008;
                }
                if ("2".equals(mCommentControl.img.switchOPen)) {
                    mode |= 0x00000008;
                    mode |= 0x00000010;
                }

                commentDialog.setImgMode(mode);
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Called on the host's resume; it refreshes the avatar only when the dialog exists.
     */
    public void onResume() {
        if (commentDialog == null) {
            return;
        }

        updateAvatar();
    }

    /**
     * Give the host direct access to the like button and its count text.
     */
    public LikeButton getLikeButton() {
        return likeButton;
    }

    public TextView getLikeNumView() {
        return likeNumView;
    }

    private void updateAvatar() {
        // The avatar shows only for a logged-in user with a non-empty stored avatar URL, drawn as
        // a circle; otherwise it is hidden.
        if (UserEntity.get().isLogin() && !TextUtils.isEmpty(Preference.getUserAvatar())) {
            avatarView.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayCircleImage(activity, Preference.getUserAvatar(), avatarView);
        } else {
            avatarView.setVisibility(View.GONE);
        }
    }
}
