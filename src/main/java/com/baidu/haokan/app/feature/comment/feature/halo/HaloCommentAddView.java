/*
 * Runs the bottom comment bar of a halo page, which shows the user's avatar, a hint or draft label
 * and a like view, and opens a CommentInputDialogFragment when tapped. init builds the views,
 * installs the default click and like listeners and creates the dialog, so the later setters can
 * pass thread, reply, image-mode and callback settings straight to it. The dialog reports back
 * through the three implemented callback interfaces: draft changes rewrite the label and
 * dismissals restore the status bar colour. The listeners read mHaloId and mVid at event time for
 * logging. haloPageContentType should be set before setCanComment or setLikeStatus, because both
 * branch on it.
 */
package com.baidu.haokan.app.feature.comment.feature.halo;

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
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputDialogFragment;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentDialogStateListener;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputCallback;
import com.baidu.haokan.app.feature.comment.feature.immersive.CommentKpiLogger;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.input.KeyboardCallback;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloInfoEntity;
import com.baidu.haokan.newhaokan.view.halo.view.HaloLikeView;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

/**
 * Passed to the dialog as its input, submit and close listener, so the dialog's callbacks land on
 * this instance.
 */
public class HaloCommentAddView extends RelativeLayout implements CommentDialogStateListener, CommentInputCallback, KeyboardCallback {
    public View mRootView;
    public Context mContext;
    public MyImageView avatarView;
    public TextView contentView;
    public LinearLayout addCommentLayout;
    public HaloLikeView likeView;
    public String replyId;
    public CommentInputDialogFragment inputDialog;
    public String replyName;
    public HaloInfoEntity haloInfo;
    /**
     * Set true when the dialog is requested, and false when it is closed or a draft change
     * arrives.
     */
    public boolean isShowing;
    public String haloPageType;
    public boolean canComment;
    public boolean isReply = false;
    /**
     * Starts empty; setHaloId keeps it when given an empty id, and setHaloInfoEntity overwrites it
     * from the entity.
     */
    public String mHaloId = "";
    public String mVid = "";
    /**
     * The values 3 and 4 select the video hint text and hide the like view; see isVideoPageType.
     */
    public int haloPageContentType;

    // Static accessors used by the listener classes.
    public static String getHaloId(HaloCommentAddView view) {
        return view.mHaloId;
    }

    public static String getVid(HaloCommentAddView view) {
        return view.mVid;
    }

    public HaloCommentAddView(Context context) {
        this(context, null);
    }

    public HaloCommentAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HaloCommentAddView(Context context, AttributeSet attrs, int defStyle) {
        super(context);
        init(context);
    }

    /**
     * Views are looked up before applySkin and the listeners use them, and the dialog is created
     * last so the public setters find it non-null.
     */
    private void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_add_comment_view_halo, this);
        addCommentLayout = (LinearLayout) mRootView.findViewById(R.id.add_comment_layout);
        avatarView = (MyImageView) mRootView.findViewById(R.id.add_comment_avatar);
        contentView = (TextView) mRootView.findViewById(R.id.add_comment_content);
        likeView = (HaloLikeView) mRootView.findViewById(R.id.halo_like_view);
        likeView.setOnLikeClickListener(new HaloCommentLikeListener(this));
        applySkin();
        // Null installs the default listener, which opens the input dialog on a tap.
        setAddCommentTextClickListener(null);
        createInputDialog();
    }

    public void setAddCommentTextClickListener(OnClickListener onClick) {
        if (onClick == null) {
            addCommentLayout.setOnClickListener(new HaloCommentClickListener(this));
        } else {
            addCommentLayout.setOnClickListener(onClick);
        }
    }

    /**
     * The post-click log is sent on every call, with the current vid, halo id and content type,
     * whatever the value of b.
     */
    public void showCommentInput(boolean b) {
        updateShowState(b, false);
        CommentKpiLogger.sendEmotionPostRealClick(mVid, mHaloId, haloPageContentType);
    }

    private void updateShowState(boolean show, boolean update) {
        isShowing = show;
        if (isShowing) {
            showInputDialog(false);
        } else {
            dismissInputDialog();
        }
    }

    /**
     * The cast assumes mContext is an Activity. The call returns early if the activity is
     * finishing or the dialog is missing, and always opens in non-emotion mode.
     */
    private void showInputDialog(boolean emotion) {
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        if (inputDialog == null) {
            return;
        }
        // Type 2 is set on every show, so it replaces the 0 or 1 chosen by setReplyInfo.
        inputDialog.setType(2);
        inputDialog.setRequestCmd("halo/commentAdd");
        inputDialog.setEmotionMode(emotion);
        try {
            if (mContext instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) mContext;
                // Flushing queued transactions lets isAdded see a show that is still pending, so a
                // quick second tap does not add the same fragment twice.
                fragmentActivity.getSupportFragmentManager().executePendingTransactions();
                if (!inputDialog.isAdded()) {
                    inputDialog.show(fragmentActivity.getSupportFragmentManager(), "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissInputDialog() {
        if (inputDialog != null) {
            inputDialog.closeDialog();
        }
    }

    private void createInputDialog() {
        inputDialog = CommentInputDialogFragment.createDefault();
        inputDialog.setInputListener(this);
        inputDialog.setSubmitListener(this);
        inputDialog.setCloseListener(this);
    }

    @Override
    public void onDraftChanged(String content, ImageItem imageItem) {
        // Mapping a null image to an empty path lets one isEmpty check cover both "no image"
        // cases.
        String path = (imageItem == null) ? "" : imageItem.path;
        // With neither text nor image left, the label goes back to the hint chosen by content
        // type.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(path)) {
            if (isVideoPageType()) {
                setCommentTip(mContext.getString(R.string.halo_detail_video_feeling_hint));
            } else {
                setCommentTip(mContext.getString(R.string.halo_detail_comment_hint));
            }
        } else {
            // For example, text "hi" with an image becomes a red "[草稿]" tag, then a grey "[图片]"
            // tag, then "hi". The text is escaped before it goes into the HTML.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(path)) {
                sb.append("<font color=\"#FF0000\">[草稿]</font>&nbsp;");
            }
            if (!TextUtils.isEmpty(path)) {
                sb.append("<font color=\"#b3b3b3\">[图片]</font>&nbsp;");
            }
            if (!TextUtils.isEmpty(content)) {
                sb.append(TextUtils.htmlEncode(content));
            }
            contentView.setText(Html.fromHtml(sb.toString()));
        }
        // Any draft report marks the bar as not showing.
        isShowing = false;
    }

    /**
     * Does nothing without a dialog. The vid is cleared, the thread type passed to the dialog is
     * fixed to "pictext", and the API base is derived from thread_id.
     */
    public void setInfo(String thread_id, String thread_type, String halo_id) {
        if (inputDialog != null) {
            inputDialog.setVid("");
            inputDialog.setThreadInfo(thread_id, thread_type, "pictext");
            inputDialog.setHaloId(halo_id);
            inputDialog.setApiBase(ApiConstant.getApiBase(thread_id));
            setHaloId(halo_id);
        }
    }

    /**
     * An empty uid or "0" gives type 0 and isReply false; any other uid gives type 1. For uid "0"
     * and name "x", the type is 0 but the label still becomes "回复x:".
     */
    public void setReplyInfo(String uid, String name) {
        replyId = uid;
        replyName = name;
        if (inputDialog != null) {
            inputDialog.setReplyUid(uid);
        }
        if (TextUtils.isEmpty(uid) || "0".equals(uid)) {
            isReply = false;
            if (inputDialog != null) {
                inputDialog.setType(0);
                inputDialog.setReplyToName(name);
            }
        } else {
            isReply = true;
            if (inputDialog != null) {
                inputDialog.setType(1);
                inputDialog.setReplyToName(name);
            }
        }

        // With no name the label keeps its previous text.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        contentView.setText("回复" + name + ":");
    }

    private void setCommentTip(String comment) {
        contentView.setText(comment);
    }

    public boolean isCommentAllowed() {
        return canComment;
    }

    /**
     * Only the label and the flag change here; isCommentAllowed reports the flag.
     */
    public void setCanComment(boolean can) {
        canComment = can;
        if (canComment) {
            if (isVideoPageType()) {
                setCommentTip(mContext.getString(R.string.halo_detail_video_feeling_hint));
            } else {
                setCommentTip(mContext.getResources().getString(R.string.halo_detail_comment_hint));
            }
        } else {
            contentView.setText(mContext.getResources().getString(R.string.video_detail_cannot_comment_string));
        }

    }

    public void setHintEdit(String hint) {
        if (inputDialog != null) {
            inputDialog.setHintEdit(hint);
        }
    }

    /**
     * Empty ids are ignored, so an earlier id survives.
     */
    public void setHaloId(String halo_id) {
        if (TextUtils.isEmpty(halo_id)) {
            return;
        }
        mHaloId = halo_id;
    }

    public void setLogValues(String vid) {
        mVid = vid;
    }

    public void setHaloPageContentType(int contentType) {
        haloPageContentType = contentType;
    }

    private boolean isVideoPageType() {
        return haloPageContentType == 3 || haloPageContentType == 4;
    }

    public void setOnCommentAddCallback(CommentEventListener listener) {
        if (inputDialog != null) {
            inputDialog.setOnCommentAddCallback(listener);
        }
    }

    /**
     * Each switch value sets flag bits, and "2" also includes the bit of "1". For example, gif "2"
     * and img "1" give 2|4|8 = 14. Any exception, such as a null gif or img section, is swallowed
     * before setImgMode runs, so the dialog keeps its previous mode. A null conf sends nothing.
     */
    public void setImgMode(CommentConf conf) {
        int a = 0;
        try {
            if (conf != null) {
                if ("1".equals(conf.gif.switchOPen)) {
                    a = a | 2;
                }
                if ("2".equals(conf.gif.switchOPen)) {
                    a = a | 2 | 4;
                }

                if ("1".equals(conf.img.switchOPen)) {
                    a = a | 8;
                }

                if ("2".equals(conf.img.switchOPen)) {
                    a = a | 8 | 0x10;
                }

                inputDialog.setImgMode(a);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Unlike setHaloId, there is no empty check here, so the entity's haloId replaces mHaloId as
     * it is.
     */
    public void setHaloInfoEntity(HaloInfoEntity haloInfoEntity) {
        haloInfo = haloInfoEntity;
        if (haloInfo != null) {
            mHaloId = haloInfo.haloId;
        }

    }

    /**
     * Video content types hide the like view first. Next, a known status other than "publish"
     * hides it. A null haloInfo still shows the view and passes null to it.
     */
    public void setLikeStatus() {
        if (isVideoPageType()) {
            likeView.setVisibility(View.GONE);
            return;
        }
        if (haloInfo != null && !"publish".equals(haloInfo.haloStatus)) {
            likeView.setVisibility(View.GONE);
            return;
        }
        likeView.setVisibility(View.VISIBLE);
        likeView.setLikeStatus(haloInfo);
    }

    /**
     * Refreshes the avatar only once the dialog exists, picking up any login or avatar change made
     * while the page was paused.
     */
    public void onResume() {
        if (inputDialog == null) {
            return;
        }
        refreshAvatar();
    }

    private void refreshAvatar() {
        // The avatar shows only when the user is logged in and a stored avatar URL is non-empty;
        // otherwise the view is removed from layout.
        if (UserEntity.get().isLogin() && !TextUtils.isEmpty(Preference.getUserAvatar())) {
            avatarView.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayCircleImage(mContext, Preference.getUserAvatar(), avatarView);
        } else {
            avatarView.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints the bar background, text colour and hint colour from skin resources; init calls it
     * once after the views are found.
     */
    public void applySkin() {
        SkinViewUtils.setBackground(mContext, mRootView, R.drawable.halo_bottom_comment_edit_bg);
        SkinViewUtils.setTextColor2(mContext, contentView, R.color.color_tx6);
        contentView.setHintTextColor(mContext.getResources().getColor(R.color.color_tx6));
    }

    /**
     * Both dismiss callbacks restore the status bar, which the input dialog may have changed.
     */
    @Override
    public void onDismiss() {
        updateStatusBar();
    }

    @Override
    public void onInputDismiss() {
        updateStatusBar();
    }

    public void setHaloPageType(String type) {
        haloPageType = type;
    }

    /**
     * A "halfscreen" page type gives a black status bar colour and any other type gives white.
     * Nothing happens unless the context is an Activity.
     */
    private void updateStatusBar() {
        if (mContext instanceof Activity) {
            StatusBarUtils.applyStatusBarColorStyle(((Activity) mContext).getWindow(), true,
                    "halfscreen".equals(haloPageType) ? Color.BLACK: Color.WHITE, false);
        }
    }
}
