/*
 * A bottom action bar for a video detail screen: a tap-to-comment field with avatar and draft
 * preview, a comment count, a like button with its count, and a share button. The view owns one
 * comment input dialog fragment. Setters push the video id, thread url key, reply target and image
 * mode into it, and setShowing opens or closes it. When a comment is posted, the view broadcasts
 * an intent, posts an EventBus event and notifies its CommentCallback. Likes from the button or a
 * player double-tap go through LikeManager and an EventBus event. The like count is kept as the
 * raw number in the count view's tag. Collect toggles flip local state before the request and roll
 * it back if the request fails.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.collection.FavoriteSync;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.collection.VideoCollector;
import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputCallback;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputDialogFragment;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.detail.CommentConf;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.DetailData;
import com.baidu.haokan.app.feature.detail.comment.CommentParser;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the dialog's submit listener through CommentInputCallback, so draft changes
 * come back into onDraftChanged and rewrite the tip text.
 */
public class AddCommentView extends RelativeLayout implements CommentInputCallback {
    /**
     * Set only when the constructing context is an Activity. init inflates with it, and most tip,
     * dialog and skin methods dereference it without a null check, so the view must be built from
     * an Activity context.
     */
    public Activity activity;
    public RelativeLayout mRoot;
    public TextView commentTip;
    public ImageView avatarView;
    public LinearLayout editContainer;
    public TextView bottomCommentView;
    public TextView commentCountView;
    public LikeButton likeButton;
    public MTextView likeTextView;
    public MTextView likeCountView;
    public TextView shareView;
    /**
     * Read from attribute index 0 of the AddCommentView styleable. For a zero count from the
     * network it shows a cloud-configured tag instead of hiding the count. setCommentCount with
     * fromNet false clears it for the rest of the view's life.
     */
    public boolean showTagOnEmpty;
    public ViewGroup uncommentContainer;
    public ViewGroup commentEditGroup;
    /**
     * Written by setShowing and reset to false by onDraftChanged, so it reflects the last show or
     * hide request rather than the dialog's real state.
     */
    public boolean showing;
    public LinearLayout addCommentContainer;
    public View topLine;
    /**
     * The last count given to setCommentCount. setCommentTip compares it with the cloud "num"
     * threshold.
     */
    public int count;
    public CommentInputDialogFragment inputDialog;
    /**
     * replyId and replyName are stored by setReplyInfo and pushed into the dialog again each time
     * showInputDialog reopens an existing dialog.
     */
    public String replyId;
    public String replyName;
    public boolean isFavored = false;
    public DetailComment parentComment;//回复的父评论
    /**
     * Flipped by setCollectStatus before the request is sent, and set back by the failure
     * callback.
     */
    public boolean collected;
    /**
     * Starts as an empty object so the dialog checks pass before setDetailData. setDetailData can
     * store null, which is why readers test it.
     */
    public DetailData mDetailData = new DetailData();
    public String sourceTag = "videoland";
    public LinearLayout likeLayout;
    /**
     * While true, setShowing ignores both show and hide requests.
     */
    public boolean loadDataFailed = false;
    public boolean needRefresh = false;
    public CommentCallback addCommentCallback;

    public void setLoadDataFail(boolean loadDataFailed) {
        this.loadDataFailed = loadDataFailed;
    }

    /**
     * Also forwards the vid and url key to the existing dialog. If detailEntity is null the field
     * becomes null, and later thread-info updates in showInputDialog are skipped.
     */
    public void setDetailData(DetailData detailEntity, String sourceTag) {
        this.mDetailData = detailEntity;
        this.sourceTag = sourceTag;
        if (inputDialog != null && detailEntity != null) {
            inputDialog.setVid(detailEntity.getVid());
            inputDialog.setThreadInfo(detailEntity.getUrl_key(), "", this.sourceTag);
        }
    }

    /**
     * setLikeBtn reads this to choose the praise source, so setPayVideo must run before setLikeBtn
     * for the source to match.
     */
    public boolean isPayVideo = false;

    public void setPayVideo(boolean isPayVideo) {
        this.isPayVideo = isPayVideo;
        if (editContainer != null) {
            // A weight of 2 lets the edit field take over the width the hidden share button would
            // use. A weight of 1 gives it back when share is shown again.
            if (isPayVideo) {
                ((LinearLayout.LayoutParams) editContainer.getLayoutParams()).weight = 2;
                shareView.setVisibility(GONE);
            } else {
                ((LinearLayout.LayoutParams) editContainer.getLayoutParams()).weight = 1;
                shareView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Copies like state, label and count from the entity, then registers button and double-tap
     * listeners that change that same entity. Does nothing if the layout has no like button.
     */
    public void setLikeBtn(final VideoEntity videoEntity) {
        if (likeButton != null) {
            isFavored = videoEntity.isLike;
            likeButton.setLiked(videoEntity.isLike);
            likeButton.setPrefixForPraiseId(videoEntity.vid + "praise");
            if (isPayVideo) {
                likeButton.setPraiseSource("haokan_feed_land");
            } else {
                likeButton.setPraiseSource("haokan_feed");
            }
            if (videoEntity.isLike) {
                likeTextView.setText(AppContext.get().getResources().getString(R.string.land_praise_button_text_already));
            } else {
                likeTextView.setText(AppContext.get().getResources().getString(R.string.land_praise_button_text));
            }
            // The tag holds the raw count, either the String "0" or an Integer, while the text
            // holds the formatted form. updateLikeState parses tag.toString(), so the tag is the
            // count's source of truth.
            if (videoEntity.likeNum <= 0) {
                likeCountView.setVisibility(View.GONE);
                likeCountView.setTag("0");
                likeCountView.setText("");
            } else {
                likeCountView.setVisibility(View.VISIBLE);
                likeCountView.setTag(videoEntity.likeNum);
                likeCountView.setText(formatLikeCount(videoEntity.likeNum));
            }

            // Both callbacks set the entity flag and send a KPI log. The play source is
            // "long_video" when the tab is a detail page and "video" otherwise. Both then record
            // the like without animation.
            likeButton.setOnLikeListener(new LikeListener() {
                @Override
                public void onLiked(LikeButton likeButton) {
                    videoEntity.isLike = true;
                    String tab = videoEntity.videoStatisticsEntity.tab;
                    String playSource = VideoDetailLauncher.isDetailPage(tab) ? "long_video" : "video";
                    KPILog.sendLikeLog(tab, "", videoEntity.vid, videoEntity.url, playSource, "inc_zone", videoEntity.itemPosition, null);
                    updateCollectState(videoEntity, likeTextView, true, false);
                }

                @Override
                public void onUnliked(LikeButton likeButton) {
                    videoEntity.isLike = false;
                    String tab = videoEntity.videoStatisticsEntity.tab;
                    String playSource = VideoDetailLauncher.isDetailPage(tab) ? "long_video" : "video";
                    KPILog.sendCancekLikeLog(tab, "", videoEntity.vid, videoEntity.url, playSource, "inc_zone", videoEntity.itemPosition, null);
                    updateCollectState(videoEntity, likeTextView, false, false);
                }
            });
            // Only the players of VideoDetailActivity and HomeActivity get the double-tap handler.
            // In any other host, double-tapping does not like.
            HkVideoView hkVideoView = null;
            if (activity instanceof VideoDetailActivity) {
                hkVideoView = ((VideoDetailActivity) activity).getHkVideoView();
            } else if (activity instanceof HomeActivity) {
                hkVideoView = ((HomeActivity) activity).getHkVideoView();
            }
            if (hkVideoView != null) {
                hkVideoView.setOnDoubleClickListener(new HkVideoView.DoubleClickListener() {
                    @Override
                    public void onDoubleClick(VideoEntity entity) {
                        // Double-tap only ever likes, never unlikes. It tests the entity the
                        // player passes in, but then updates the entity captured by setLikeBtn.
                        if (entity.isLike) {
                            return;
                        }
                        videoEntity.isLike = true;
                        String tab = videoEntity.videoStatisticsEntity.tab;
                        String playSource = VideoDetailLauncher.isDetailPage(tab) ? "long_video" : "video";
                        KPILog.sendLikeLog(tab, "", videoEntity.vid, videoEntity.url, playSource, "inc_zone", videoEntity.itemPosition, null);
                        // showAnima is true here, so the posted event carries obj1 = true, unlike
                        // the button path.
                        updateCollectState(videoEntity, likeTextView, true, true);
                    }
                });
            }
        }

    }

    /**
     * Only the parent comment's reply id reaches the dialog. The DetailComment itself is just kept
     * in the field.
     */
    public void setParentComment(DetailComment parentComment) {
        this.parentComment = parentComment;
        if (inputDialog != null && parentComment != null) {
            inputDialog.setReplyUid(parentComment.getReplyId());
        }
    }

    public AddCommentView(Context context) {
        super(context);
        init(context);
    }

    public AddCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init, so showTagOnEmpty is already set when later
        // setCommentCount calls use it.
        readAttributes(attrs, 0);
        init(context);
    }

    public AddCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
        init(context);
    }

    public void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // Passes 0 for both the default style attribute and the style resource, so the
        // defStyleAttr argument plays no part. recycle returns the array to the framework's pool.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AddCommentView, 0, 0);
        showTagOnEmpty = a.getBoolean(0, false);
        a.recycle();

    }

    private void init(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Inflating with this as the root attaches the layout and returns the root, so mRoot is
        // this same view cast to RelativeLayout.
        mRoot = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.view_add_comment, this);
        commentTip = (TextView) mRoot.findViewById(R.id.detail_add_comment);
        avatarView = (ImageView) mRoot.findViewById(R.id.detail_add_comment_avatar);
        editContainer = (LinearLayout) mRoot.findViewById(R.id.ll_comment_edit_container);
        // INVISIBLE hides the field but keeps its layout space, so the row widths stay stable.
        editContainer.setVisibility(View.INVISIBLE);
        bottomCommentView = (TextView) mRoot.findViewById(R.id.detail_bottom_comment);
        commentCountView = (TextView) mRoot.findViewById(R.id.comment_count);
        shareView = (TextView) mRoot.findViewById(R.id.detail_bottom_share);
        uncommentContainer = (ViewGroup) findViewById(R.id.ll_uncomment_container);
        // Uses the same id as editContainer, so both fields refer to one view.
        commentEditGroup = (ViewGroup) findViewById(R.id.ll_comment_edit_container);
        // Must run after editContainer is found. A null argument installs the default handler,
        // which opens the dialog in text mode.
        setAddCommentTextClickListener(null);
        likeLayout = (LinearLayout) mRoot.findViewById(R.id.l_like);
        likeButton = (LikeButton) mRoot.findViewById(R.id.video_detail_operation_like);
        likeTextView = (MTextView) mRoot.findViewById(R.id.tx_like);
        likeCountView = (MTextView) mRoot.findViewById(R.id.like_count);
        // Seeds the tag so updateLikeState parses 0 if it runs before setLikeBtn.
        likeCountView.setTag("0");
        addCommentContainer = (LinearLayout) mRoot.findViewById(R.id.add_comment_container);
        topLine = mRoot.findViewById(R.id.add_comment_top_line);
        uncommentContainer.setVisibility(VISIBLE);
        bottomCommentView.setVisibility(VISIBLE);
        commentCountView.setVisibility(VISIBLE);
        shareView.setVisibility(VISIBLE);

        // Created eagerly so setters such as setDetailData, setReplyInfo and setImgMode can
        // forward values right away.
        createInputDialog();
    }

    public void setAddCommentTextClickListener(View.OnClickListener onClickListener) {
        if (onClickListener == null) {
            editContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(true);
                }
            });
        } else {
            editContainer.setOnClickListener(onClickListener);
        }
    }

    private void showInputDialog(boolean isEmotionMode) {
        // A finishing activity can no longer show the dialog, so the request is dropped.
        if (activity.isFinishing()) {
            return;
        }
        if (inputDialog == null) {
            // A freshly created dialog skips the reply, thread and emotion settings below. Only
            // setShowing's later setVid reaches it.
            createInputDialog();
        } else {
            inputDialog.setReplyUid(replyId);

            // 1: 回复, 0: 发表评论
            if (isReply) {
                inputDialog.setType(1);
            } else {
                inputDialog.setType(0);
                inputDialog.setReplyToName(replyName);
            }

            if (mDetailData != null) {
                inputDialog.setThreadInfo(mDetailData.getUrl_key(), "", sourceTag);
            }
            inputDialog.setEmotionMode(isEmotionMode);
        }
        try {
            if (activity instanceof FragmentActivity) {
                FragmentActivity fa = (FragmentActivity) activity;
                // Flushing pending transactions makes isAdded reflect any show still queued, so
                // repeated taps don't add the same fragment twice. Hosts that are not a
                // FragmentActivity never show the dialog.
                fa.getSupportFragmentManager().executePendingTransactions();
                if (!inputDialog.isAdded()) {
                    inputDialog.show(fa.getSupportFragmentManager(), "");
                }
            }
        } catch (Exception e) {
            // Any exception from the fragment manager is printed and swallowed, so the dialog
            // simply fails to appear.
            e.printStackTrace();
        }
    }


    private void createInputDialog() {
        inputDialog = CommentInputDialogFragment.createDefault();
        inputDialog.setSubmitListener(this);
        inputDialog.setOnCommentAddCallback(new CommentEventListener() {
            @Override
            public void onCommentEvent(DetailComment entity, String rpid, String url, String nid, boolean isSync) {
                // A null entity is ignored completely, including the external callback.
                if (entity == null) {
                    return;
                }
                if (mDetailData != null) {
                    CommentParser parser = new CommentParser();
                    FeedVideoInfo info = new FeedVideoInfo();
                    info.setType(1);
                    info.setUrl(url);
                    info.setVid(mDetailData.getVid());
                    // Posts a TabParamBuilder event of type 10012 with the new comment's thread
                    // url and the vid before the local broadcast.
                    TabParamBuilder params = new TabParamBuilder().setObj(info).setType(10012);
                    EventBus.getDefault().post(params);
                    // Parses a fresh DetailComment from the entity's JSON, then marks it deletable
                    // and tags it with the thread url before attaching it to the broadcast.
                    DetailComment comment = parser.parseComment(entity.getCommentJson());
                    comment.setCanDelete(true);
                    comment.setThreadUrl(url);
                    Intent intent = new Intent("action_detail_comment_add");
                    intent.putExtra("tag_comment_url_key", url);
                    intent.putExtra("tag_comment_reply_origin", isSync);
                    // The parent id is attached only when it is non-empty and not "0", so a
                    // missing extra covers both of those cases.
                    if (!TextUtils.isEmpty(nid) && !"0".equals(nid))
                        intent.putExtra("tag_parent_reply_id", nid);
                    intent.putExtra("tag_comment_add_entity", comment);
                    Application.get().sendHao123LocalBroadcast(intent);
                }
                // Runs even when mDetailData is null, so the caller always hears about a non-null
                // comment.
                if (null != addCommentCallback) {
                    addCommentCallback.onComment(entity);
                }
            }
        });
    }

    public void resetCommentTip() {
        // Goes through setCommentTip, so a cloud config replaces this default text when one is
        // stored.
        setCommentTip(activity.getString(R.string.video_detail_comment_string));
    }

    public void setCollect(boolean collected) {
    }

    public void setCollectListener(OnClickListener onClickListener) {
    }

    /**
     * Flips collected optimistically and snapshots the requested value, because the callbacks run
     * later. Example: collected false becomes true and a collect request is sent; on failure it
     * goes back to false with the add-failure toast.
     */
    public void setCollectStatus(final VideoEntity videoEntity) {
        collected = !collected;

        final String dataType = collected ? "collection" : "cancel_collection"; //收藏 或 取消收藏
        final boolean requestedCollect = collected;
        // VideoCollector does the actual sync. Only its callbacks update the entity flag and the
        // feed.
        VideoCollector.collectVideo(activity, videoEntity, collected, new FavoriteSync.SyncCallback() {
            @Override
            public void onSuccess() {
                setCollect(collected);
                FeedVideoInfo info = new FeedVideoInfo();
                info.setUrl(videoEntity.url);
                info.setVid(videoEntity.vid);
                if (requestedCollect) {
                    MToast.showToastMessage(Application.get().getResources().getString(R.string.add_collection_text));
                    videoEntity.videoIsCollect = true;
                    info.setType(8);
                } else {
                    MToast.showToastMessage(Application.get().getResources().getString(R.string.del_collection_text));
                    videoEntity.videoIsCollect = false;
                    info.setType(9);
                }
                TabParamBuilder params = new TabParamBuilder().setObj(info).setType(10012);
                EventBus.getDefault().post(params);

                // The collection KPI log is sent only after a successful sync. dataType was fixed
                // when the request started.
                KPILog.sendCollectionLog(dataType, videoEntity.videoStatisticsEntity.tab, videoEntity.contentTag, videoEntity.vid, videoEntity.url, "video", "bar_zone", videoEntity.itemPosition);
            }

            @Override
            public void onFailure() {
                // Restores the state opposite to what was requested, so after failure collected
                // again matches what the server holds.
                if (requestedCollect) {
                    collected = false;
                    MToast.showToastMessage(Application.get().getResources().getString(R.string.add_collection_fail_text));
                } else {
                    collected = true;
                    MToast.showToastMessage(Application.get().getResources().getString(R.string.del_collection_fail_text));
                }

                setCollect(collected);
            }
        });
    }

    private void dismissInputDialog() {
        if (inputDialog != null) {
            inputDialog.closeDialog();
        }

    }

    public void setCommentCountListener(OnClickListener onClickListener) {
        // A null listener is ignored, so any listener already installed on the comment-count view
        // stays.
        if (onClickListener == null) {
            return;
        }
        bottomCommentView.setOnClickListener(onClickListener);
    }

    public void setShareListener(OnClickListener onClickListener) {
        // Same rule as the comment listener: null leaves the current share listener in place.
        if (onClickListener == null) {
            return;
        }
        shareView.setOnClickListener(onClickListener);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * The vid is set after showInputDialog so that a dialog just rebuilt there also receives it.
     */
    public void setShowing(boolean showing, boolean isEmotionMode) {
        if (loadDataFailed) {
            return;
        }
        this.showing = showing;
        if (showing) {
            showInputDialog(isEmotionMode);
            if (mDetailData != null) {
                if (inputDialog != null) {
                    inputDialog.setVid(mDetailData.getVid());
                }
            }
        } else {
            dismissInputDialog();
        }
    }

    public void show(boolean showing) {
        setShowing(showing, false);
    }

    public boolean isReply = false;

    /**
     * An empty replyId or "0" means a new top-level comment (type 0); anything else is a reply
     * (type 1). isReply records this for showInputDialog.
     */
    public void setReplyInfo(String replyId, String replyName, String replyToName) {
        this.replyId = replyId;
        this.replyName = replyName;
        if (inputDialog != null) {
            inputDialog.setReplyUid(replyId);
        }
        if (TextUtils.isEmpty(replyId) || "0".equals(replyId)) {
            isReply = false;
            if (inputDialog != null) {
                inputDialog.setType(0);
                inputDialog.setReplyToName(replyToName);
            }
        } else {
            isReply = true;
            if (inputDialog != null) {
                inputDialog.setType(1);
                inputDialog.setReplyToName(replyToName);
            }
        }
        // The tip becomes "name:" only when replyToName is non-empty. Otherwise the current tip
        // text is left as it is.
        if (TextUtils.isEmpty(replyToName)) {
            return;
        }
        commentTip.setText("" + replyToName + ":");
    }


    @Override
    public void onDraftChanged(String message, ImageItem imageItem) {
        String imagePath = (imageItem == null) ? "" : imageItem.path;
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(imagePath)) {
            setCommentTip(activity.getString(R.string.video_detail_comment_string));
        } else {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(message) || !TextUtils.isEmpty(imagePath)) {
                String draft = "<font color=\"#FF0000\">[草稿]</font>&nbsp;";
                sb.append(draft);
            }
            if (!TextUtils.isEmpty(imagePath)) {
                String pic = "<font color=\"#b3b3b3\">[图片]</font>&nbsp;";
                sb.append(pic);
            }
            if (!TextUtils.isEmpty(message)) {
                // htmlEncode escapes the user's text so that characters like < or & display
                // literally instead of being read as markup by Html.fromHtml.
                sb.append(TextUtils.htmlEncode(message));
            }
            commentTip.setText(Html.fromHtml(sb.toString()));
        }
        // Also marks the view as not showing, since the dialog reported its draft.
        showing = false;
    }

    /**
     * @param count   评论数量
     * @param fromNet 为 false 时隐藏评论数
     */
    public void setCommentCount(int count, boolean fromNet) {
        // Worked cases: (0, true) with showTagOnEmpty shows the cloud tag at 8dp; (0, true)
        // without it hides the view; (12, true) shows "12" at 10dp; (n, false) hides the count and
        // turns showTagOnEmpty off.
        this.count = count;
        if (fromNet) {
            if (count < 1) {
                if (showTagOnEmpty) {
                    // The size is set on the paint directly in pixels, so it bypasses TextView's
                    // own text-size handling.
                    commentCountView.getPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.dimens_8dp));
                    commentCountView.setText("");
                    commentCountView.setVisibility(View.VISIBLE);
                    try {
                        // The "tag" string from the stored cloud JSON becomes the label. Malformed
                        // JSON is swallowed, leaving the empty text visible.
                        String strTips = Preference.getCommentTipsCloudControl();
                        if (!TextUtils.isEmpty(strTips)) {
                            JSONObject commentJson = new JSONObject(strTips);
                            String commentTag = commentJson.optString("tag");
                            if (TextUtils.isEmpty(commentTag)) {
                                commentTag = "";
                            }
                            commentCountView.setText(commentTag);
                        }

                    } catch (JSONException e) {

                    }
                } else {
                    commentCountView.getPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.dimens_10dp));
                    commentCountView.setText("");
                    commentCountView.setVisibility(View.GONE);
                }
            } else {
                commentCountView.getPaint().setTextSize(getResources().getDimensionPixelSize(R.dimen.dimens_10dp));
                commentCountView.setText(String.valueOf(count));
                commentCountView.setVisibility(View.VISIBLE);
            }
        } else {
            showTagOnEmpty = false;
            commentCountView.setText("");
            commentCountView.setVisibility(View.GONE);
        }
    }


    /**
     * Only the commentable case goes through setCommentTip and the cloud config. The blocked case
     * always shows the fixed resource string.
     */
    public void setCanComment(boolean canComment) {
        if (canComment) {
            setCommentTip(activity.getResources().getString(R.string.video_detail_comment_string));
        } else {
            commentTip.setText(activity.getResources().getString(R.string.video_detail_cannot_comment_string));
        }
    }

    public boolean getIsReply() {
        return isReply;
    }

    public void setHintEdit(String hint) {
        if (inputDialog != null) {
            inputDialog.setHintEdit(hint);
        }
    }

    public TextView getCommentCountView() {
        return commentCountView;
    }


    /**
     * With a stored config, defaultTip is ignored. The tip is "few_comments" when count <= num and
     * "more_comments" otherwise, each falling back to the default resource. A missing "num" gives
     * 0, so count 0 picks few and any positive count picks more. Malformed JSON leaves the tip
     * unchanged.
     */
    private void setCommentTip(String defaultTip) {
        try {
            String strTips = Preference.getCommentTipsCloudControl();
            if (!TextUtils.isEmpty(strTips)) {
                JSONObject commentJson = new JSONObject(strTips);
                int num = commentJson.optInt("num");
                if (count <= num) {
                    commentTip.setText(commentJson.optString("few_comments", activity.getString(R.string.video_detail_comment_string)));
                } else {
                    commentTip.setText(commentJson.optString("more_comments", activity.getString(R.string.video_detail_comment_string)));
                }
            } else {
                commentTip.setText(defaultTip);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * gif 、img 开关模式
     */
    public void setImgMode(CommentConf mConfig) {
        // Builds a bit set from the config's switches. Example: gif "2" and img "1" give 2|4|8 =
        // 14; both "2" give 30. A null config leaves the dialog's previous mode. Any exception,
        // such as a missing gif or img section, is swallowed before setImgMode runs.
        int imgFlags = 0;

        try {
            if (mConfig != null) {

                if ("1".equals(mConfig.gif.switchOPen)) {
                    imgFlags = 2;
                }
                if ("2".equals(mConfig.gif.switchOPen)) {
                    imgFlags = imgFlags | 2 | 4;
                }
                if ("1".equals(mConfig.img.switchOPen)) {
                    imgFlags |= 8;
                }
                if ("2".equals(mConfig.img.switchOPen)) {
                    imgFlags |= 8 | 0x10;
                }
                inputDialog.setImgMode(imgFlags);
            }
        } catch (Exception e) {

        }
    }

    private void updateAvatar() {
        // The avatar shows only for a logged-in user with a stored avatar url. It is drawn as a
        // circle with a 1dp white border; otherwise it is removed from layout.
        if (UserEntity.get().isLogin() && !TextUtils.isEmpty(Preference.getUserAvatar())) {
            avatarView.setVisibility(VISIBLE);
            ImageLoaderUtil.displayCircleImageWithBorder(Preference.getUserAvatar(), avatarView,
                    DisplayUtils.dip2px(getContext(), 1), Color.WHITE);
        } else {
            avatarView.setVisibility(GONE);
        }

    }

    public void setOnAddCommentCallback(CommentCallback callback) {
        this.addCommentCallback = callback;
    }

    /**
     * Set outside this file. On resume, if the user is now logged in and the dialog is still open,
     * the pending send is triggered once.
     */
    public boolean pendingLoginCheck = false;

    public void onResume() {
        if (inputDialog == null) {
            return;
        }
        // The flag is cleared before clickSendButton, so a later resume cannot resend.
        if (pendingLoginCheck && inputDialog.isDialogShowing() && UserEntity.get().isLogin()) {
            pendingLoginCheck = false;
            inputDialog.clickSendButton();
        }
        updateAvatar();
    }

    /**
     * location[1] is treated as the view's on-screen y and must be set before playShowAnimation.
     * offsetHeight adds to that y.
     */
    public int[] location;
    public int offsetHeight = 0;

    public void playShowAnimation(Animation.AnimationListener animationListener) {
        if (location != null) {
            // Example: screen height 2000, y 1800, offsetHeight 0 gives offset 200, so the view
            // starts 200px above its place and slides down over 300ms. With no location there is
            // no animation and the listener is never called.
            int offset = ScreenManager.get().getScreenHeight() - (location[1] + offsetHeight);
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, -offset, 0f);
            translateAnimation.setDuration(300);
            translateAnimation.setAnimationListener(animationListener);
            translateAnimation.setInterpolator(new DecelerateInterpolator());
            setAnimation(translateAnimation);
            startAnimation(translateAnimation);
        }
    }

    /**
     * Records a like or unlike through LikeManager, copying the video's display fields into a
     * LikeEntity for the like case. It then posts a 10012 event with refresh off and showAnima in
     * obj1. Labels and counts are not touched here.
     */
    private void updateCollectState(final VideoEntity videoEntity, final MTextView likeTextView, final boolean isCollected, boolean showAnima) {
        FeedVideoInfo info = new FeedVideoInfo();
        info.setUrl(videoEntity.url);
        info.setVid(videoEntity.vid);
        if (isCollected) {
            LikeEntity entity = new LikeEntity();
            entity.setUrl(videoEntity.url);
            entity.setTitle(videoEntity.title);
            entity.setAuthor(videoEntity.author);
            entity.setCoversrc(videoEntity.cover_src);
            entity.setReadnum(videoEntity.read_num);
            entity.setDuration(videoEntity.duration);
            entity.setPlayCntText(videoEntity.playcntText);
            entity.setVid(videoEntity.vid);
            LikeManager.getInstance(getContext()).like(getContext(), entity, videoEntity, null);
            info.setType(3);
        } else {
            LikeManager.getInstance(getContext()).unlike(getContext(), videoEntity, null);
            info.setType(4);
        }
        info.setRefresh(false);
        TabParamBuilder params = new TabParamBuilder();
        params.obj1 = showAnima;
        params.obj = info;
        params.type = 10012;
        EventBus.getDefault().post(params);
    }

    /**
     * Works from the count in the tag rather than the formatted text. Example: tag 9 and a like
     * gives 10 and the liked label; an unlike at 0 gives -1, which is clamped to 0 and hidden. A
     * non-numeric tag is parsed as 0.
     */
    public void updateLikeState(boolean isLike, boolean showAnima) {
        if (likeCountView != null && likeButton != null) {
            int num = 0;
            try {
                num = Integer.parseInt(likeCountView.getTag().toString());
            } catch (NumberFormatException e) {
            }
            if (isLike) {
                num = num + 1;
                likeTextView.setText(getContext().getResources().getString(R.string.land_praise_button_text_already));
            } else {
                num = num - 1;
                likeTextView.setText(getContext().getResources().getString(R.string.land_praise_button_text));
            }
            // Clamping keeps repeated unlikes from showing a negative count and resets the tag to
            // "0".
            if (num <= 0) num = 0;
            if (num <= 0) {
                likeCountView.setVisibility(View.GONE);
                likeCountView.setText("");
                likeCountView.setTag("0");
            } else {
                likeCountView.setVisibility(View.VISIBLE);
                likeCountView.setText(formatLikeCount(num));
                likeCountView.setTag(num);
            }

            // The button's own state changes only when animation is requested. Otherwise the
            // caller is expected to have toggled it already.
            if (showAnima) {
                likeButton.setLiked(isLike);
            }
        }
    }

    private String formatLikeCount(int likeCount) {
        // Delegates to CoverImageLoader's formatter so like counts render the same way as counts
        // shown elsewhere.
        return CoverImageLoader.formatCount(likeCount);
    }

    /**
     * Re-applies skin colors to the bar, edit field, avatar and labels, and swaps the icon
     * drawables. The null checks guard only the three views given icons.
     */
    public void applySkin() {
        SkinViewUtils.setBackgroundColor(activity, topLine, R.color.indicator_gray);
        SkinViewUtils.setBackgroundColor(activity, addCommentContainer, R.color.color_bg2);
        SkinViewUtils.setGradientColor(activity, editContainer, R.color.color_bg8);
        //文字的颜色
        SkinViewUtils.setBackgroundColor(activity, avatarView, R.color.color_bg5);
        SkinViewUtils.setTextColor2(activity, commentTip, R.color.color_tx6);
        SkinViewUtils.setTextColor2(activity, bottomCommentView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(activity, likeTextView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(activity, shareView, R.color.color_tx2);
        //img设置
        if (bottomCommentView != null) {
            ImageLoaderUtil.setDrawableTop(activity, bottomCommentView, R.drawable.image_85);
        }
        if (likeButton != null) {
            likeButton.setLikedDrawable(R.drawable.image_87, R.drawable.image_86);
        }
        if (shareView != null) {
            ImageLoaderUtil.setDrawableTop(activity, shareView, R.drawable.image_88);
        }
    }
}
