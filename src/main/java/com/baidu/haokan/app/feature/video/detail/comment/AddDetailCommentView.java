/*
 * A comment entry bar for a video detail page. Tapping the text opens a CommentInputDialogFragment
 * in plain mode, and tapping the emoji icon opens it in emoji mode. Before each show, the dialog
 * is set up from this view's detail data, reply id, reply type and hint. The view is also the
 * dialog's draft listener, so unsent text or a picked image is echoed back into the bar. When a
 * comment is added, it posts an EventBus message and a local broadcast carrying the re-parsed
 * comment, then forwards the original to the CommentCallback.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputCallback;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputDialogFragment;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.DetailData;
import com.baidu.haokan.app.feature.detail.comment.CommentParser;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class AddDetailCommentView extends RelativeLayout implements CommentInputCallback {
    public RelativeLayout mRoot;
    public LinearLayout editLayout;
    public FrameLayout rootFrame;
    public TextView addCommentText;
    /**
     * Starts as an empty DetailData rather than null, so the vid and thread lookups run even
     * before setDetailData is called.
     */
    public DetailData mDetailData = new DetailData();
    /**
     * Default key passed as the third argument of setThreadInfo until setDetailData supplies
     * another.
     */
    public String videoKey = "videoland";
    public Activity activity;

    public CommentInputDialogFragment commentDialog;    //评论对话框

    public View topLine;
    public View emotionView;

    public String replyId;
    /**
     * When true, setInputVisible returns at once, so the dialog can be neither shown nor hidden
     * through this view.
     */
    public boolean disabled = false;

    public DetailComment parentComment;
    /**
     * Set to true only by setReply and never reset here. It picks dialog type 1 (reply) over type
     * 0 on every later show.
     */
    public boolean isReply = false;
    public boolean isCommentShown;
    public String replyHint;
    /**
     * Read by onResume to resend after a login; cleared once the resend fires.
     */
    public boolean pendingLogin = false;

    public CommentCallback addCommentCallback;

    public AddDetailCommentView(Context context) {
        super(context);
        init(context);
    }

    public AddDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddDetailCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The data is always stored, but it is pushed into the dialog only when both exist. Otherwise
     * showCommentDialog applies the thread info at show time.
     */
    public void setDetailData(DetailData data, String key) {
        mDetailData = data;
        videoKey = key;
        if (commentDialog != null && data != null) {
            commentDialog.setVid(data.getVid());
            commentDialog.setThreadInfo(data.getUrl_key(), "", key);
        }
    }

    /**
     * parentComment is stored even when null, but replyId and the dialog's reply uid change only
     * for a non-null comment while a dialog exists.
     */
    public void setParentComment(DetailComment comment) {
        parentComment = comment;
        if (commentDialog != null && comment != null) {
            replyId = comment.getReplyId();
            commentDialog.setReplyUid(comment.getReplyId());
        }

    }


    private void init(Context context) {
        // activity is set only when the context is an Activity; skinning, the empty-draft hint
        // and dialog display read this field.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Inflating with this as the root attaches the layout and returns this view itself, so the
        // cast holds and mRoot is this view.
        mRoot = (RelativeLayout) (LayoutInflater.from(context).inflate(R.layout.view_add_comment_detail, this));
        rootFrame = mRoot.findViewById(R.id.detail_add_comment_root);
        editLayout = mRoot.findViewById(R.id.detail_add_comment_edit_layout);
        addCommentText = mRoot.findViewById(R.id.detail_add_comment);
        topLine = mRoot.findViewById(R.id.add_comment_top_line);
        emotionView = mRoot.findViewById(R.id.iv_emotion);
        // Passing null installs the default listener, which opens the input without emoji mode.
        setAddCommentTextClickListener(null);
        emotionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mDetailData != null) {
                    KPILog.sendEmotionCick(mDetailData.getVid(), "emo_col", null, "video");
                }

                setInputVisible(true, true);
            }
        });


        // The dialog is created here so that setters called before the first show reach it.
        initCommentDialog();
        applySkin();
    }

    public void setAddCommentTextClickListener(View.OnClickListener onClickListener) {
        if (onClickListener == null) {
            addCommentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInput(true);
                }
            });
        } else {
            addCommentText.setOnClickListener(onClickListener);
        }
    }

    /**
     * An existing dialog is reconfigured from the current fields on each show. For example, after
     * setReply("Tom") it gets type 1 and keeps "Tom"; otherwise it gets type 0 with replyHint as
     * the reply name. A dialog created here gets none of these settings.
     */
    private void showCommentDialog(boolean showEmotionMode) {
        if (activity.isFinishing()) {
            return;
        }

        if (commentDialog == null) {
            initCommentDialog();
        } else {
            commentDialog.setReplyUid(replyId);
            if (isReply) {
                commentDialog.setType(1);
            } else {
                commentDialog.setType(0);
                commentDialog.setReplyToName(replyHint);
            }

            if (mDetailData != null) {
                commentDialog.setThreadInfo(mDetailData.getUrl_key(), "", videoKey);
            }

            commentDialog.setEmotionMode(showEmotionMode);
        }
        try {
            if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                // Running queued transactions first lets isAdded see a show that is still pending,
                // which avoids adding the same fragment twice (FragmentManager throws in that
                // case).
                fragmentActivity.getSupportFragmentManager().executePendingTransactions();
                if (commentDialog.isAdded()) {
                } else {
                    // Shown with an empty tag. If the activity is not a FragmentActivity, nothing
                    // is shown.
                    commentDialog.show(fragmentActivity.getSupportFragmentManager(), "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initCommentDialog() {
        commentDialog = CommentInputDialogFragment.createDefault();
        commentDialog.setSubmitListener(this);
        commentDialog.setOnCommentAddCallback(new CommentEventListener() {

            @Override
            public void onCommentEvent(DetailComment comment, String url_key, String url, String parentReplyId, boolean isReplyOrigin) {
                // A null comment stops here, so neither the broadcast nor addCommentCallback runs.
                if (comment == null) return;
                if (mDetailData != null) {
                    CommentParser parser = new CommentParser();
                    FeedVideoInfo videoInfo = new FeedVideoInfo();
                    videoInfo.setType(1);
                    videoInfo.setUrl(url);
                    videoInfo.setVid(mDetailData.getVid());

                    // Announces the commented video through EventBus with type 10012, carrying its
                    // url and vid.
                    EventBus.getDefault().post(new TabParamBuilder().setObj(videoInfo).setType(10012));

                    // The comment is rebuilt from its JSON and marked deletable, since it is the
                    // user's own. It is tagged with the thread url before it is broadcast.
                    DetailComment comm = parser.parseComment(comment.getCommentJson());
                    comm.setCanDelete(true);
                    comm.setThreadUrl(url);
                    Intent intent = new Intent("action_detail_comment_add");
                    intent.putExtra("tag_comment_url_key", url);
                    intent.putExtra("tag_comment_reply_origin", isReplyOrigin);
                    // An empty or "0" parent id means a top-level comment, so the extra is left
                    // out. For example, "0" sends no tag_parent_reply_id.
                    if (!TextUtils.isEmpty(parentReplyId) && !"0".equals(parentReplyId)) {
                        intent.putExtra("tag_parent_reply_id", parentReplyId);
                    }
                    intent.putExtra("tag_comment_add_entity", comm);
                    Application.get().sendHao123LocalBroadcast(intent);
                }

                // Runs whether or not mDetailData is set, and receives the original comment, not
                // the re-parsed copy.
                if (addCommentCallback != null) {
                    addCommentCallback.onComment(comment);
                }
            }
        });

    }

    private void dismissCommentDialog() {
        if (commentDialog != null) {
            commentDialog.closeDialog();
        }
    }

    /**
     * Records the requested state even when the dialog fails to show, because showing swallows its
     * errors.
     */
    public void setInputVisible(boolean isVisible, boolean showEmotion) {
        if (disabled) {
            return;
        }
        this.isCommentShown = isVisible;
        if (isVisible) {
            showCommentDialog(showEmotion);
            // The vid is set after showing because a dialog created inside showCommentDialog would
            // otherwise have none.
            if (mDetailData != null && commentDialog != null) {
                commentDialog.setVid(mDetailData.getVid());
            }
        } else {
            dismissCommentDialog();
        }
    }

    public void showInput(boolean show) {
        setInputVisible(show, false);
    }

    /**
     * replyHint only reaches the dialog on the next show, and only while isReply is false.
     */
    public void setReplyInfo(String replyId, String replyHint) {
        this.replyId = replyId;
        this.replyHint = replyHint;
        if (commentDialog != null) {
            commentDialog.setReplyUid(replyId);
        }
    }

    public boolean getIsReply() {
        return isReply;
    }

    /**
     * An empty nickname changes nothing; isReply stays as it was.
     */
    public void setReply(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            return;
        }
        isReply = true;

        if (commentDialog != null) {
            commentDialog.setType(1);
            commentDialog.setReplyToName(nickname);
        }
        // The bar shows "回复" plus the nickname until a later draft change rewrites it.
        addCommentText.setText("回复" + nickname);
    }

    public void setHintEdit(String hint) {
        if (commentDialog != null) {
            commentDialog.setHintEdit(hint);
        }
    }

    public void setOnAddCommentCallback(CommentCallback callback) {
        this.addCommentCallback = callback;
    }

    /**
     * Resends only when all three hold: a send is waiting for login, the dialog is still open, and
     * the user is now logged in. The flag is cleared before clicking so a later resume cannot send
     * twice.
     */
    public void onResume() {
        if (commentDialog == null) {
            return;
        }

        if (pendingLogin && commentDialog.isDialogShowing() && UserEntity.get().isLogin()) {
            pendingLogin = false;
            commentDialog.clickSendButton();
        }
    }

    /**
     * Any exception thrown by the dialog while setting the image mode is ignored.
     */
    public void setImgMode(int mode) {
        try {
            if (commentDialog != null) {
                commentDialog.setImgMode(mode);
            }
        } catch (Exception e) {
            //nothing to do
        }

    }


    @Override
    public void onDraftChanged(String replyDraft, ImageItem pictureDraft) {
        String img = "";

        if (pictureDraft == null) {
            img = "";
        } else {
            img = pictureDraft.path;
        }

        if (TextUtils.isEmpty(replyDraft) && TextUtils.isEmpty(img)) {
            addCommentText.setText(activity.getString(R.string.video_detail_comment_hint));
        } else {
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(replyDraft) || !TextUtils.isEmpty(img)) {
                text.append("<font color=\"#FF0000\">[草稿]</font>&nbsp;");
            }

            if (!TextUtils.isEmpty(img)) {
                text.append("<font color=\"#b3b3b3\">[图片]</font>&nbsp;");
            }


            if (!TextUtils.isEmpty(replyDraft)) {
                text.append(TextUtils.htmlEncode(replyDraft));
            }
            addCommentText.setText(Html.fromHtml(text.toString()));
        }
        // Whatever the draft holds, the input is recorded as no longer shown.
        isCommentShown = false;

    }

    /**
     * Reapplies the background, edit-box gradient, text colour, emoji icon and divider colour
     * through SkinViewUtils, using the stored activity.
     */
    public void applySkin() {
        SkinViewUtils.setBackgroundColor(activity, rootFrame, R.color.color_bg1);
        SkinViewUtils.setGradientColor(activity, editLayout, R.color.color_bg8);
        SkinViewUtils.setTextColor2(activity, rootFrame, R.color.ad_color_tx6);
        SkinViewUtils.setImageResource2(activity, emotionView, R.drawable.image_59);
        SkinViewUtils.setBackgroundColor(activity, topLine, R.color.color_li9);
    }

}
