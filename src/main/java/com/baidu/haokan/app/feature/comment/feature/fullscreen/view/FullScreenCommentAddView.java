/*
 * A full-screen comment entry bar that shows a hint text and the user's avatar, and opens a
 * CommentInputDialogFragment when the hint is tapped. Callers pass video and thread keys through
 * setRequestData and the reply target through setReplyInfo. Both store the values, push them into
 * the dialog and may set a "回复name:" hint. setShowing opens or closes the dialog, and showDialog
 * re-applies the reply id, type and thread info before each show. The dialog reports drafts back
 * through onDraftChanged, which rebuilds the hint. The default hint is picked by comparing
 * commentCount against a cloud-control JSON preference.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputCallback;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputDialogFragment;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputExtendEntity;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenCommentAddView extends RelativeLayout implements CommentInputCallback {
    public RelativeLayout mRoot;
    public TextView addCommentText;
    public CommentInputDialogFragment commentInputDialog;
    public boolean pendingFlag = false;
    public int status = 0;

    public boolean reply = false;
    public Context mContext;
    /**
     * When set, and after resume the dialog is still open with a logged-in user, onResume clears
     * it and presses send once.
     */
    public boolean pendingShow = false;
    public String mReplyId;
    public String mUserName;
    public String mAppId;
    public String mVid;
    public String mUrlKey;
    public String mThreadId;
    /**
     * Compared against the cloud "num" threshold in setCommentTip to choose between the
     * few-comments and more-comments hints.
     */
    public int commentCount;
    public String replyName;
    public ImageView avatarView;

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * replyName is stored after the three-argument call, and the hint changes only for a non-empty
     * name, so an empty name keeps the previous hint.
     */
    public void setRequestData(String vid, String thread_id, String url_key, String replyName) {
        setRequestData(vid, thread_id, url_key);
        this.replyName = replyName;
        if (!TextUtils.isEmpty(replyName)) {
            addCommentText.setHint("回复" + replyName + ":");
        }
    }

    public void setRequestData(String vid, String thread_id, String url_key) {
        this.mVid = vid;
        this.mThreadId = thread_id;
        this.mUrlKey = url_key;
        // Thread info and vid reach the dialog here only when vid, url key and mAppId are all
        // non-empty. mAppId is set only by setReplyInfo, so on this path that call must come
        // first.
        if (commentInputDialog != null && !TextUtils.isEmpty(vid) && !TextUtils.isEmpty(mUrlKey) && !TextUtils.isEmpty(mAppId)) {
            commentInputDialog.setThreadInfo(this.mUrlKey, this.mThreadId, "fullscreen");
            commentInputDialog.setVid(this.mVid);
        }
        if (commentInputDialog != null) {
            // A null or empty reply id is normalized to "" before it reaches the dialog.
            if (TextUtils.isEmpty(mReplyId)) {
                mReplyId = "";
            }
            commentInputDialog.setReplyUid(mReplyId);
        }
    }

    public void setReplyInfo(String reply_id, String userName, String appId) {
        mReplyId = TextUtils.isEmpty(reply_id) ? "" : reply_id;
        mUserName = TextUtils.isEmpty(userName) ? "" : userName;
        mAppId = TextUtils.isEmpty(appId) ? "" : appId;
        if (commentInputDialog != null) {
            // Unlike mReplyId, the raw argument is passed here and may be null.
            commentInputDialog.setReplyUid(reply_id);
        }
        // "0" counts as no reply target, giving type 0. Any other non-empty id gives type 1. The
        // hint below depends only on userName, so id "0" with name "Ann" still shows "回复Ann:".
        if (!TextUtils.isEmpty(reply_id) && !"0".equals(reply_id)) {
            reply = true;
            if (commentInputDialog != null) {
                commentInputDialog.setType(1);
                commentInputDialog.setReplyToName(userName);
            }
        } else {
            reply = false;
            if (commentInputDialog != null) {
                commentInputDialog.setType(0);
                commentInputDialog.setReplyToName(userName);
            }
        }

        if (TextUtils.isEmpty(userName)) {
            setDefaultTip();
        } else {
            addCommentText.setHint("回复" + userName + ":");
        }
    }

    public FullScreenCommentAddView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FullScreenCommentAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenCommentAddView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout to it and returns the view itself,
        // so mRoot is this RelativeLayout.
        mRoot = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_fullscreen_add_view, this);
        addCommentText = (TextView) mRoot.findViewById(R.id.detail_add_comment);
        avatarView = (ImageView) mRoot.findViewById(R.id.detail_add_comment_avatar);
        // Passing null installs the default listener, which opens the dialog through
        // setVisible(true).
        setAddCommentTextClickListener(null);
        // createDialog reads resources through mContext, so mContext must be assigned before this
        // call.
        createDialog();
    }

    public void setParentContext(Context context) {
        mContext = context;
    }

    public void setAddCommentTextClickListener(View.OnClickListener l) {
        if (l == null) {
            addCommentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisible(true);
                }
            });
        } else {
            addCommentText.setOnClickListener(l);
        }
    }

    private void showDialog(boolean showEmotion) {
        // A freshly created dialog skips the reply, thread and emotion settings below and keeps
        // whatever it was built with.
        if (commentInputDialog == null) {
            createDialog();
        } else {
            commentInputDialog.setReplyUid(mReplyId);

            if (reply) {
                commentInputDialog.setType(1);
            } else {
                commentInputDialog.setType(0);
                // For replies, the name set in setReplyInfo is kept, so it is only overwritten for
                // top-level comments.
                commentInputDialog.setReplyToName(mUserName);
            }
            // Either key alone is enough here, unlike setRequestData, which needs vid, url key and
            // app id together.
            if (!TextUtils.isEmpty(mUrlKey) || !TextUtils.isEmpty(mThreadId)) {
                commentInputDialog.setThreadInfo(mUrlKey, mThreadId, "fullscreen");
            }
            commentInputDialog.setEmotionMode(showEmotion);
        }
        try {
            // If the context is not a FragmentActivity, nothing is shown although showing stays
            // true. setParentContext can supply a suitable context.
            if (mContext instanceof FragmentActivity) {
                FragmentActivity ctx = (FragmentActivity)mContext;
                // Flushing queued transactions lets isAdded see a show still pending from an
                // earlier call, so the dialog is not added twice.
                ctx.getSupportFragmentManager().executePendingTransactions();
                if (!commentInputDialog.isAdded()) {
                    commentInputDialog.show(ctx.getSupportFragmentManager(), "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void createDialog() {
        commentInputDialog = CommentInputDialogFragment.newInstance(R.layout.layout_comment_input_dialog_full_screen,
                new CommentInputExtendEntity(
                        R.drawable.comment_publish_expression_light,
                        R.drawable.comment_publish_keyboard_light,
                        R.drawable.immersive_comment_pic,
                        mContext.getResources().getColor(com.baidu.ufosdk.R.color.white),
                        true));
        // This view receives the dialog's draft callbacks through onDraftChanged.
        commentInputDialog.setSubmitListener(this);
    }

    public void setDefaultTip() {
        setCommentTip(mContext.getString(R.string.video_detail_comment_hint));
    }

    private void hideDialog() {
        if (commentInputDialog != null) {
            commentInputDialog.closeDialog();
        }
    }

    /**
     * Set by setShowing and reset to false by onDraftChanged whenever the dialog reports its
     * draft.
     */
    public boolean showing;

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean b, boolean showEmotion) {
        showing = b;
        if (b) {
            showDialog(showEmotion);
            // The vid is pushed after every show, whether or not the url key or app id are set.
            if (!TextUtils.isEmpty(mVid) && commentInputDialog != null) {
                commentInputDialog.setVid(mVid);
            }
        } else {
            hideDialog();
        }
    }

    public void setVisible(boolean b) {
        setShowing(b, false);
    }

    @Override
    public void onDraftChanged(String draft, ImageItem image) {
        // A missing image is treated as an empty path, so only text decides.
        String path = image == null ? "" : image.path;
        if (TextUtils.isEmpty(draft) && TextUtils.isEmpty(path)) {
            if (!TextUtils.isEmpty(replyName)) {
                addCommentText.setHint("回复" + replyName + ":");
            } else {
                setCommentTip(mContext.getString(R.string.video_detail_comment_hint));
            }
        } else {
            // A top-level comment (reply id empty or "0") always shows its draft. A reply shows it
            // only when its target matches replyName; one for another user keeps the "回复" hint.
            if (reply) {
                if (!TextUtils.isEmpty(replyName)) {
                    if (TextUtils.equals(replyName, mUserName)) {
                        setHintWithDraft(draft, path);
                    } else {
                        addCommentText.setHint("回复" + replyName + ":");
                    }
                } else {
                    setCommentTip(mContext.getString(R.string.video_detail_comment_hint));
                }
            } else {
                setHintWithDraft(draft, path);
            }
        }

        // Reporting a draft marks the bar as not showing, so isShowing returns false afterwards.
        showing = false;
    }

    private void setHintWithDraft(String draft, String path) {
        if (TextUtils.isEmpty(draft) && TextUtils.isEmpty(path)) {
            setCommentTip(mContext.getString(R.string.video_detail_comment_hint));
            return;
        }

        StringBuilder sb = new StringBuilder();
        // Always true here because of the early return above, so every draft hint starts with the
        // red marker.
        if (!TextUtils.isEmpty(draft) || !TextUtils.isEmpty(path)) {
            sb.append("<font color=\"#FF0000\">[草稿]</font>&nbsp;");
        }
        if (!TextUtils.isEmpty(path)) {
            sb.append("<font color=\"#b3b3b3\">[图片]</font>&nbsp;");
        }
        if (!TextUtils.isEmpty(draft)) {
            // The draft is HTML-escaped so characters like "<b>" appear literally instead of being
            // parsed by Html.fromHtml.
            sb.append(TextUtils.htmlEncode(draft));
        }
        addCommentText.setHint(Html.fromHtml(sb.toString()));
    }

    public void setCanComment(boolean bool) {
        if (bool) {
            setCommentTip(mContext.getResources().getString(R.string.video_detail_comment_hint));
        } else {
            // The cannot-comment hint is set directly and bypasses the cloud-controlled tips.
            addCommentText.setHint(mContext.getResources().getString(R.string.video_detail_cannot_comment_string));
        }
    }


    public boolean getIsReply() {
        return reply;
    }

    public void setHintEdit(String hint) {
        if (commentInputDialog != null) {
            commentInputDialog.setHintEdit(hint);
        }
    }

    public void setOnCommentAddCallback(CommentEventListener commentCallback) {
        if (commentInputDialog != null) {
            commentInputDialog.setOnCommentAddCallback(commentCallback);
        }
    }

    public void onResume() {
        if (commentInputDialog == null) {
            return;
        }
        // All three conditions must hold. Otherwise pendingShow stays set for a later resume.
        if (pendingShow && commentInputDialog.isDialogShowing() && UserEntity.get().isLogin()) {
            pendingShow = false;
            commentInputDialog.clickSendButton();
        }
        // The avatar is refreshed on every resume, so a login or avatar change made elsewhere
        // shows up here.
        refreshAvatar();
    }

    private void setCommentTip(String bot) {
        try {
            String cloudJson = Preference.getCommentTipsCloudControl();
            // Without cloud config, the caller-supplied text is used as is.
            if (TextUtils.isEmpty(cloudJson)) {
                addCommentText.setHint(bot);
            } else {
                JSONObject json = new JSONObject(cloudJson);
                // optInt returns 0 for a missing "num". For example, with num 10, count 3 gets
                // few_comments and count 11 gets more_comments. A missing text key falls back to
                // the default hint.
                if (commentCount <= json.optInt("num")) {
                    addCommentText.setHint(json.optString("few_comments", mContext.getString(R.string.video_detail_comment_hint)));
                } else {
                    addCommentText.setHint(json.optString("more_comments", mContext.getString(R.string.video_detail_comment_hint)));
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * The flags are summed. For example, gif "2" and img "1" give 6 + 8 = 14.
     */
    public void setImgMode(CommentConf conf) {
        try {
            int img_mode = 0;

            // Bit flags: GIF on = 2 (plus 4 for "2"), image on = 8 (plus 16 for "2")
            if (conf != null) {

                if ("1".equals(conf.gif.switchOPen)) {
                    img_mode += 2;
                }
                if ("2".equals(conf.gif.switchOPen)) {
                    img_mode += 6;
                }
                if ("1".equals(conf.img.switchOPen)) {
                    img_mode += 8;
                }
                if ("2".equals(conf.img.switchOPen)) {
                    img_mode += 24;
                }
            }
            // Any exception, such as a null gif or img section, is swallowed before this call, so
            // the dialog keeps its previous mode.
            commentInputDialog.setImgMode(img_mode);
        } catch (Exception e) {
        }
    }

    private void refreshAvatar() {
        // The avatar shows only for a logged-in user with a stored avatar URL, loaded as a circle.
        // Otherwise it is removed from layout.
        if (UserEntity.get().isLogin() && !TextUtils.isEmpty(Preference.getUserAvatar())) {
            avatarView.setVisibility(VISIBLE);
            ImageLoaderUtil.displayCircleImage(mContext, Preference.getUserAvatar(), avatarView);
        } else {
            avatarView.setVisibility(GONE);
        }
    }
}
