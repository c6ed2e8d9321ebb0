/*
 * A bottom comment bar for a Halo detail page: a RelativeLayout that inflates a row with an avatar
 * and a text line, and holds one CommentInputDialogFragment set up for the "halo/commentAdd"
 * request. A tap on the row goes through showCommentInput and setShowingState to showDialog.
 * showDialog picks the dialog type from isReply and shows the dialog through the host
 * FragmentActivity's support fragment manager. The dialog reports back through the three listener
 * interfaces: draft changes rewrite the text line, and dismiss events reapply the status bar
 * style. Callers set the page type, content type, thread, halo and reply data before a tap,
 * because showDialog and the hint logic read those fields.
 */
package com.baidu.haokan.app.feature.comment.feature.halo.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentDialogStateListener;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputCallback;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputDialogFragment;
import com.baidu.haokan.app.feature.comment.feature.immersive.CommentKpiLogger;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.input.KeyboardCallback;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

/**
 * Halo 详情页底部评论框
 */
public class HaloCommentDetailAddView extends RelativeLayout implements CommentDialogStateListener, CommentInputCallback, KeyboardCallback {
    public LinearLayout commentLayout;
    public MyImageView avatarView;
    public TextView contentView;
    /**
     * Created in initCommentDialog during construction and reused for every show, so draft and
     * reply settings stay on the same fragment instance.
     */
    public CommentInputDialogFragment commentDialog;
    public Context mContext;
    /**
     * Read only as a logging value passed to CommentKpiLogger.
     */
    public String mVid;
    /**
     * Starts as an empty string and is replaced only by a non-empty id through setHaloId.
     */
    public String mHaloId;
    /**
     * Set by setShowingState and cleared again whenever a draft change arrives.
     */
    public boolean isShowing;
    public View mRootView;
    public String replyId;
    public String replyName;
    /**
     * Read by showDialog to choose dialog type 1 when true and type 0 when false; setReplyInfo and
     * setReply both write it.
     */
    public boolean isReply = false;
    public boolean canComment;
    /**
     * Values 3 and 4 count as video mode, which switches the hint text.
     */
    public int haloPageContentType;
    /**
     * Only "halfscreen" is checked; it selects a black status bar colour, and any other value,
     * including null, gives white.
     */
    public String haloPageType;

    @Override
    public void onInputDismiss() {
        updateStatusBar();
    }

    @Override
    public void onDismiss() {
        updateStatusBar();
    }

    /**
     * 初始化发布dialog
     */
    private void initCommentDialog() {
        // The dialog is created only if none exists; the default setup below then sets the request
        // command, type 2, the emotion panel off, and this view as input, submit and close
        // listener.
        if (commentDialog == null) {
            commentDialog = CommentInputDialogFragment.createDefault();
        }
        commentDialog.setApiBase(ApiConstant.getApiBase("halo/commentAdd"));
        commentDialog.setRequestCmd("halo/commentAdd");
        commentDialog.setType(2);
        commentDialog.setEmotionMode(false);
        commentDialog.setInputListener(this);
        commentDialog.setSubmitListener(this);
        commentDialog.setCloseListener(this);
    }

    private void updateStatusBar() {
        // Nothing is applied when the view's context is not an Activity, because the status bar is
        // reached through the activity window.
        if (mContext instanceof Activity) {
            StatusBarUtils.applyStatusBarColorStyle(((Activity) mContext).getWindow(), true, "halfscreen".equals(haloPageType) ? Color.BLACK : Color.WHITE, false);
        }
    }

    public HaloCommentDetailAddView(Context context) {
        this(context, null);
    }

    public HaloCommentDetailAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HaloCommentDetailAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHaloId = "";
        mContext = context;
        // Inflating with this view as root attaches the layout, so the findViewById calls below
        // search inside it.
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_add_comment_view_halo, this);
        commentLayout = (LinearLayout) mRootView.findViewById(R.id.add_comment_layout);
        avatarView = (MyImageView) mRootView.findViewById(R.id.add_comment_avatar);
        contentView = (TextView) mRootView.findViewById(R.id.add_comment_content);
        // Passing null installs the default click handler, which opens the comment input.
        setAddCommentTextClickListener(null);
        // The dialog is built here so that the forwarding setters called after construction find
        // it.
        initCommentDialog();
        applySkin();
    }

    public void setOnCommentAddCallback(CommentEventListener listener) {
        if (commentDialog == null) {
            return;
        }
        commentDialog.setOnCommentAddCallback(listener);
    }

    public void onResume() {
        if (commentDialog == null) {
            return;
        }
        // Refreshes the avatar on resume, so the login state and stored avatar are read again each
        // time.
        updateUserAvatar();
    }

    public boolean getCanComment() {
        return canComment;
    }

    public void dismissDialog() {
        // Closes only when the dialog reports itself showing, so a call while it is closed does
        // nothing.
        if (this.commentDialog != null && this.commentDialog.isDialogShowing()) {
            commentDialog.closeDialog();
        }
    }

    public void setImgMode(CommentConf commentConf) {
        // Builds a bit mask from the two switches: gif "1" sets 2, gif "2" sets 2 and 4, image "1"
        // sets 8, image "2" sets 8 and 0x10. For example, gif "2" with image "1" gives 2|4|8 = 14.
        // A null conf, or an exception from a null gif or img section, leaves the dialog with its
        // previous mode.
        int imgMode = 0;
        try {
            //是否允许发送gif图
            if (commentConf != null) {
                if ("1".equals(commentConf.gif.switchOPen)) {
                    imgMode |= 2;
                }

                if ("2".equals(commentConf.gif.switchOPen)) {
                    imgMode |= 2;
                    imgMode |= 4;
                }
                //是否允许发送普通图片
                if ("1".equals(commentConf.img.switchOPen)) {
                    imgMode |= 8;
                }

                if ("2".equals(commentConf.img.switchOPen)) {
                    imgMode |= 8;
                    imgMode |= 0x10;
                }
                commentDialog.setImgMode(imgMode);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDraftChanged(String content, ImageItem imageItem) {
        String imgInfo;
        // An image counts as draft content through its path; with neither text nor a path the bar
        // falls back to the video or comment hint.
        if (imageItem == null) {
            imgInfo = "";
        } else {
            imgInfo = imageItem.path;
        }
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imgInfo)) {
            if (isVideoMode()) {
                setCommentTip(mContext.getString(R.string.halo_detail_video_feeling_hint));
            } else {
                setCommentTip(mContext.getString(R.string.halo_detail_comment_hint));
            }
        } else {
            // For text "hi" with an image this builds "[草稿] [图片] hi", with the draft tag in red
            // and the image tag in grey. The text is escaped before it goes into the HTML.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(imgInfo)) {
                builder.append("<font color=\"#FF0000\">[草稿]</font>&nbsp;");
            }
            if (!TextUtils.isEmpty(imgInfo)) {
                builder.append("<font color=\"#b3b3b3\">[图片]</font>&nbsp;");
            }
            if (!TextUtils.isEmpty(content)) {
                builder.append(TextUtils.htmlEncode(content));
            }
            contentView.setText(Html.fromHtml(builder.toString()));
        }
        // Any draft update marks the input as no longer showing.
        isShowing = false;
    }

    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
        // The flag only chooses the text shown here and is returned by getCanComment.
        if (canComment) {
            if (isVideoMode()) {
                setCommentTip(mContext.getString(R.string.halo_detail_video_feeling_hint));
            } else {
                setCommentTip(mContext.getString(R.string.halo_detail_comment_hint));
            }
        } else {
            contentView.setText(mContext.getResources().getString(R.string.video_detail_cannot_comment_string));
        }
    }

    private void setCommentTip(String tip) {
        contentView.setText(tip);
    }

    public void setHaloPageContentType(int type) {
        this.haloPageContentType = type;
    }

    private boolean isVideoMode() {
        // Any content type other than 3 or 4, including the default 0, uses the plain comment
        // hint.
        return this.haloPageContentType == 3 || this.haloPageContentType == 4;
    }

    public void setHintEdit(String hint) {
        if (commentDialog != null) {
            commentDialog.setHintEdit(hint);
        }
    }

    /**
     * Clears the vid, marks the thread as "pictext" and points the API base at requestCmd instead
     * of the halo/commentAdd base; nothing happens when the dialog is missing.
     */
    public void setInfo(String requestCmd, String threadId, String haloId) {
        if (commentDialog != null) {
            commentDialog.setVid("");
            commentDialog.setThreadInfo(requestCmd, threadId, "pictext");
            commentDialog.setHaloId(haloId);
            commentDialog.setApiBase(ApiConstant.getApiBase(requestCmd));
            // setHaloId ignores empty ids, so an empty haloId reaches the dialog while the local
            // id keeps its earlier value.
            setHaloId(haloId);
        }
    }

    public void setLogValues(String vid) {
        mVid = vid;
    }


    /**
     * 设置评论引导区域的点击事件，传null时点击弹出评论框
     *
     * @param click 点击事件
     */
    public void setAddCommentTextClickListener(View.OnClickListener click) {
        // The default listener opens the input and logs a click; a custom listener replaces it
        // entirely, so the input opens only if that listener opens it.
        if (click == null) {
            commentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCommentInput(true);
                }
            });
        } else {
            commentLayout.setOnClickListener(click);
        }
    }

    /**
     * 切换评论输入框的显示状态并打点
     *
     * @param showInput 是否显示评论框
     */
    public void showCommentInput(boolean showInput) {
        setShowingState(showInput, false);
        // The click is logged with the current vid, halo id and content type.
        CommentKpiLogger.sendEmotionPostRealClick(mVid, mHaloId, haloPageContentType);
    }

    public void setHaloId(String id) {
        // A null or empty id is ignored, so an earlier id is kept.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        mHaloId = id;
    }

    public void setHaloPageType(String pageType) {
        this.haloPageType = pageType;
    }

    private void updateUserAvatar() {
        // The avatar is shown only for a logged-in user with a stored avatar URL, loaded as a
        // circle; in every other case it is hidden.
        if (UserEntity.get().isLogin() && !TextUtils.isEmpty(Preference.getUserAvatar())) {
            avatarView.setVisibility(VISIBLE);
            ImageLoaderUtil.displayCircleImage(mContext, Preference.getUserAvatar(), avatarView);
        } else {
            avatarView.setVisibility(GONE);
        }
    }

    /**
     * @param show 是否显示评论框
     */
    private void setShowingState(boolean show, boolean emotionFirst) {
        // Records the requested state first; showing always opens without the emotion panel.
        isShowing = show;
        if (isShowing) {
            showDialog(false);
        } else {
            hideDialog();
        }
    }


    public void openDialogWithInfo(String threadId, String threadType, String replyUid, String replyName, String gameID) {
        // Opens the dialog directly with the given thread, reply target and halo id, without the
        // isReply type logic of showDialog.
        commentDialog.setThreadInfo(threadId, threadType, "pictext");
        commentDialog.setReplyUid(replyUid);
        commentDialog.setReplyToName(replyName);
        commentDialog.setHaloId(gameID);
        try {
            if (getContext() instanceof FragmentActivity) {
                FragmentActivity context = (FragmentActivity) getContext();
                // Pending fragment transactions run first so that isAdded reflects a show that was
                // just committed, which stops the same fragment from being added twice.
                context.getSupportFragmentManager().executePendingTransactions();
                if (!commentDialog.isAdded()) {
                    commentDialog.show(context.getSupportFragmentManager(), "DynamicCommentDetailAddView");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出发布框
     *
     * @param showEmotion 是否打开表情选择面板
     */
    private void showDialog(boolean showEmotion) {
        // Showing is skipped while the host activity is finishing, and also when no dialog exists.
        if (((Activity) mContext).isFinishing()) {
            return;
        }

        if (commentDialog == null) {
            return;
        }
        // For a reply the type is 1 and the name set in setReplyInfo stays; otherwise the type is
        // 0 and replyName, which may be null, is passed again.
        if (isReply) {
            commentDialog.setType(1);
        } else {
            commentDialog.setType(0);
            commentDialog.setReplyToName(replyName);
        }
        // The request command is set back to "halo/commentAdd" on every show.
        commentDialog.setRequestCmd("halo/commentAdd");
        commentDialog.setEmotionMode(showEmotion);
        try {
            if (mContext instanceof FragmentActivity) {
                FragmentActivity context = (FragmentActivity) mContext;
                // Same pending-transaction flush as in openDialogWithInfo, here with an empty
                // fragment tag.
                context.getSupportFragmentManager().executePendingTransactions();
                if (!commentDialog.isAdded())
                    commentDialog.show(context.getSupportFragmentManager(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void hideDialog() {
        if (commentDialog != null) {
            commentDialog.closeDialog();
        }
    }

    public void applySkin() {
        // Called from the constructor and public, so it can be rerun to repaint the background and
        // text colours; the hint colour is set to the same colour resource as the text.
        SkinViewUtils.setBackground(mContext, mRootView, R.drawable.halo_bottom_comment_edit_bg);
        SkinViewUtils.setTextColor2(mContext, contentView, R.color.color_tx6);
        contentView.setHintTextColor(mContext.getResources().getColor(R.color.color_tx6));
    }

    public void setReplyInfo(String id, String name) {
        this.replyId = id;
        this.replyName = name;
        if (commentDialog != null) {
            commentDialog.setReplyUid(id);
        }
        // An id counts as a reply target only when it is non-empty and not "0". For example, id
        // "0" with name "A" gives type 0 but still shows "回复A:". The uid and name reach the dialog
        // either way, and the text line is left as it was when the name is empty.
        if (!TextUtils.isEmpty(id) && !"0".equals(id)) {
            isReply = true;
            if (commentDialog != null) {
                commentDialog.setType(1);
                commentDialog.setReplyToName(name);
            }
        } else {
            isReply = false;
            if (commentDialog != null) {
                commentDialog.setType(0);
                commentDialog.setReplyToName(name);
            }
        }

        if (TextUtils.isEmpty(name)) {
            return;
        }
        contentView.setText("回复" + name + ":");
    }


    public void setReply(boolean reply) {
        // Only the flag changes here; the dialog type follows on the next showDialog.
        isReply = reply;
    }
}
