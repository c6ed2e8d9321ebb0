/*
 * Renders one video's overlay in an immersive mini-video collection: title, author avatar and
 * name, follow button, like and comment counters, a share entry and a next button, all filled from
 * a VideoDBEntity and its vEntity. A single click listener dispatches each control by view id to a
 * like, follow, comment, share or navigation flow. Each flow updates the shared vEntity fields and
 * the visible labels, sends KPI logs and posts bus or registry events. A player view handed to
 * setVideoView feeds double-tap likes and the share loading animation back into the same entity.
 */
package com.baidu.haokan.app.feature.video.detail.uiutils;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.base.action.ScrollHolder;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputCallback;
import com.baidu.haokan.app.feature.comment.base.view.input.CommentInputDialogFragment;
import com.baidu.haokan.app.feature.comment.feature.immersive.ImmersiveCommentListDialog;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.land.LandImageUtils;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.ui.PlayerViewProvider;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A RelativeLayout that also serves as the comment-input submit callback and as its own player
 * view provider. Most members read videoDbEntity.vEntity without a null check, so only the
 * VideoDBEntity constructor sets up a holder they can run on; the AttributeSet constructors leave
 * the entity null, and bindVideoEntity then skips binding.
 */
public class ImmersiveDetailMiniCollectionHolderToPlayer extends RelativeLayout implements View.OnClickListener,CommentInputCallback, PlayerViewProvider {
    public Context context;
    public AuthorAnimHeadView authorHeadView;
    public VideoTitleView titleView;
    public TextView authorNickText;
    public SubscribeButton subscribeButton;

    public TextView commentInputText;
    public MyImageView commentInputImage;
    public LottieAnimationView subscribeLoadingView;
    public LinearLayout likeLayout;
    public LikeButton likeButton;
    public TextView likeText;
    public LinearLayout commentLayout;
    public TextView commentCountText;
    public FrameLayout moreImgLayout;
    public ImageView vTagImage;
    public ImageView nextButton;
    public LottieAnimationView moreLoadingView;
    /**
     * Shared model for every handler. Like, comment, follow and animation state are read from and
     * written back to its vEntity, so labels built later show changes made here.
     */
    public VideoDBEntity videoDbEntity;
    /**
     * Player passed to setVideoView; the holder registers its double-tap and serial-switch
     * listeners on it.
     */
    public HkBaseVideoView videoView;
    /**
     * Created lazily by createCommentDialog on the first openCommentInput and reused for each
     * later open.
     */
    public CommentInputDialogFragment commentInputDialog;

    /**
     * Stores the entity before init, so bindVideoEntity inside init sees it and fills the views.
     */
    public ImmersiveDetailMiniCollectionHolderToPlayer(Context context, VideoDBEntity videoEntity) {
        super(context);
        this.videoDbEntity = videoEntity;
        init(context);
    }

    public ImmersiveDetailMiniCollectionHolderToPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImmersiveDetailMiniCollectionHolderToPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



    /**
     * Inflates the layout into this view, looks up each child and styles it, then binds the
     * entity. Binding comes last because it writes into the child views found above.
     */
    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.item_video_detail_immersive_mini_collection_child, this, true);

        titleView = (VideoTitleView) findViewById(com.sdk.R.id.title);
        authorHeadView = (AuthorAnimHeadView) findViewById(R.id.author_head_view);
        authorNickText = (TextView) findViewById(R.id.author_nick);
        subscribeButton = (SubscribeButton) findViewById(R.id.immersive_subscribe_button);
        commentInputText = (TextView) findViewById(R.id.mini_detail_bottom_comment_input);
        // Hidden at start; onDraftChanged and setCommentTip can later set its text.
        commentInputText.setVisibility(View.INVISIBLE);
        commentInputImage = (MyImageView) findViewById(R.id.mini_detail_bottom_comment_input_img);
        subscribeLoadingView = (LottieAnimationView) findViewById(R.id.subscribe_loading_view);
        subscribeLoadingView.setAnimation("feed_subscribe_loading.json");
        likeLayout = (LinearLayout) findViewById(R.id.like_layout);
        likeButton = (LikeButton) findViewById(R.id.like_btn);
        likeText = (TextView) findViewById(R.id.like_tv);
        likeButton.setLikedDrawable(R.drawable.like_immersive_detail_mini, R.drawable.unlike_immersive_detail_mini);
        likeText.setText("赞");

        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        commentCountText = (TextView) findViewById(R.id.comment_tv);
        moreImgLayout = (FrameLayout) findViewById(R.id.more_img);
        vTagImage = (ImageView) findViewById(R.id.vTag_imageView);
        nextButton = (ImageView)findViewById(R.id.iv_next_btn);
        // A 10-pixel shadow with zero offset and a translucent colour, repeated on the nickname,
        // like and comment labels.
        authorNickText.setShadowLayer(10, 0, 0, context.getResources().getColor(R.color.translucent_background));
        likeText.setShadowLayer(10, 0, 0, context.getResources().getColor(R.color.translucent_background));
        commentCountText.setShadowLayer(10, 0, 0, context.getResources().getColor(R.color.translucent_background));

        moreImgView = findViewById(R.id.more_img_view);
        moreLoadingView = (LottieAnimationView)findViewById(R.id.more_weixin_loading_view);
        moreLoadingView.setAnimation("feed_more_weixin_loading_mini_dark.json");

        // Has no effect unless videoDbEntity and its vEntity are both non-null.
        bindVideoEntity();
    }

    /**
     * Static share icon shown whenever the Lottie share animation is hidden; showMoreLoading and
     * hideMoreLoading switch between the two.
     */
    public View moreImgView;
    /**
     * Double-tapping the player only ever likes and never unlikes. If the video is already liked,
     * nothing happens.
     */
    public HkVideoView.DoubleClickListener doubleClickListener = new HkVideoView.DoubleClickListener() {
        @Override
        public void onDoubleClick(VideoEntity vEntity) {
            if (!vEntity.isLike) {
                LikeEntity likeItem = new LikeEntity();
                likeItem.setUrl(vEntity.url);
                likeItem.setTitle(vEntity.title);
                likeItem.setAuthor(vEntity.author);
                likeItem.setCoversrc(vEntity.cover_src);
                likeItem.setReadnum(vEntity.read_num);
                likeItem.setDuration(vEntity.duration);
                likeItem.setVid(vEntity.vid);
                likeItem.setBs(vEntity.bs);
                likeItem.setPlayCntText(vEntity.playcntText);

                // The like request's callback only logs on success (location "play_zone"). The UI
                // and counters below change at once and are not rolled back if the request fails.
                LikeManager.getInstance(context).like(context, likeItem, vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        KPILog.sendLikeLogImmersive(vEntity.videoStatisticsEntity.tab, vEntity.contentTag, vEntity.vid, vEntity.url, "mv", "play_zone", vEntity.itemPosition, vEntity.refreshTimeStampMs, vEntity.videoStatisticsEntity.relate, vEntity.videoStatisticsEntity.preTab);
                    }

                    @Override
                    public void onFailure() {
                    }
                });

                // Optimistic update. For example, a likeNum of 41 becomes 42, the label shows the
                // value from formatCount(42), the button is marked liked and the text turns red.
                vEntity.isLike = true;
                vEntity.likeNum++;
                likeText.setText(CoverImageLoader.formatCount(vEntity.likeNum));
                likeButton.setLiked(true);
                likeText.setTextColor(context.getResources().getColor(R.color.color_ff4141));

                // Copies the new state onto the holder's own entity before syncing, so the feed
                // logic and later binds see the like even if vEntity is a different object.
                videoDbEntity.vEntity.isLike = true;
                videoDbEntity.vEntity.likeNum = vEntity.likeNum;
                IndexFeedLogic.getInstance().syncVideoLikeState(videoDbEntity);
            }
        }
    };


    /**
     * Sets the title, applies its style, fills every counter and wires the listeners. It does
     * nothing if either entity level is null.
     */
    private void bindVideoEntity() {
        if (videoDbEntity != null && videoDbEntity.vEntity != null) {
            titleView.setTitle(videoDbEntity.vEntity.title);
            setupTitleStyle();

            fillEntityInfo(videoDbEntity.vEntity);
            bindLikeListener();
        }
    }

    /**
     * Like button handling. Both directions update the count and label at once, then call
     * LikeManager; its callbacks only log (location "inc_zone") and never undo the change.
     */
    private void bindLikeListener() {
        likeButton.setOnLikeListener(new LikeListener() {
            @Override
            public void onLike(LikeButton likeButton) {
                LikeEntity item = new LikeEntity();
                item.setUrl(videoDbEntity.vEntity.url);
                item.setTitle(videoDbEntity.vEntity.title);
                item.setAuthor(videoDbEntity.vEntity.author);
                item.setCoversrc(videoDbEntity.vEntity.cover_src);
                item.setReadnum(videoDbEntity.vEntity.read_num);
                item.setDuration(videoDbEntity.vEntity.duration);
                item.setVid(videoDbEntity.vEntity.vid);
                item.setBs(videoDbEntity.vEntity.bs);
                item.setPlayCntText(videoDbEntity.vEntity.playcntText);
                LikeManager.getInstance(context).like(context, item, videoDbEntity.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        KPILog.sendLikeLogImmersive(videoDbEntity.vEntity.videoStatisticsEntity.tab, videoDbEntity.vEntity.contentTag, videoDbEntity.vEntity.vid, videoDbEntity.vEntity.url, "mv", "inc_zone", videoDbEntity.vEntity.itemPosition, videoDbEntity.vEntity.refreshTimeStampMs, videoDbEntity.vEntity.videoStatisticsEntity.relate, videoDbEntity.vEntity.videoStatisticsEntity.preTab);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                videoDbEntity.vEntity.isLike = true;
                videoDbEntity.vEntity.likeNum++;
                likeText.setText(CoverImageLoader.formatCount(videoDbEntity.vEntity.likeNum));
                likeText.setTextColor(context.getResources().getColor(R.color.color_ff4141));
                // Stores the "feed_praise" preference flag as true after any like from this
                // button.
                PreferenceUtils2.putBoolean("feed_praise", true);

                KPILog.sendClickLog("like", UrlUtils.encodeUrl(videoDbEntity.vEntity.url), videoDbEntity.mTab, videoDbEntity.tag);
                IndexFeedLogic.getInstance().syncVideoLikeState(videoDbEntity);
            }

            @Override
            public void onUnlike(LikeButton likeButton) {
                // The count drops before the request is sent. It is clamped so a count already at
                // 0 stays at 0 and never goes to -1.
                videoDbEntity.vEntity.isLike = false;
                videoDbEntity.vEntity.likeNum--;

                if (videoDbEntity.vEntity.likeNum < 0) {
                    videoDbEntity.vEntity.likeNum = 0;
                }
                LikeManager.getInstance(context).unlike(context, videoDbEntity.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        KPILog.sendCancekLikeLogImmersive(videoDbEntity.vEntity.videoStatisticsEntity.tab, videoDbEntity.vEntity.contentTag, videoDbEntity.vEntity.vid, videoDbEntity.vEntity.url, "mv", "inc_zone", videoDbEntity.vEntity.itemPosition, videoDbEntity.vEntity.refreshTimeStampMs, videoDbEntity.vEntity.videoStatisticsEntity.relate, videoDbEntity.vEntity.videoStatisticsEntity.preTab);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                // Zero falls back to the feed_praise_button_text string instead of a number. For
                // example, unliking at likeNum 1 leaves 0 and shows that string in white.
                if (videoDbEntity.vEntity.likeNum <= 0) {
                    likeText.setText(R.string.feed_praise_button_text);
                } else {
                    likeText.setText(CoverImageLoader.formatCount(videoDbEntity.vEntity.likeNum));
                }
                likeText.setTextColor(context.getResources().getColor(com.baidu.ufosdk.R.color.white));
                KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(videoDbEntity.vEntity.url), videoDbEntity.mTab, videoDbEntity.tag);

                IndexFeedLogic.getInstance().syncVideoLikeState(videoDbEntity);
            }
        });
    }

    /**
     * Title in 16sp, 80% white, with 2dp of extra line spacing and up to 10 lines.
     */
    private void setupTitleStyle() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setLineSpacing(DisplayUtils.dip2px(context, 2.0f), 1.0f);

        titleView.setTextColor(context.getResources().getColor(R.color.color_white_80));
        titleView.setMaxLines(10);
    }


    /**
     * Fills the author, like, comment and follow views from the entity, then wires click listeners
     * and syncs the share animation with vEntity.isPlaying.
     */
    private void fillEntityInfo(VideoEntity vEntity) {
        boolean isLiving = vEntity.isLiving;
        authorHeadView.setAuthorInfo(vEntity.author_icon, vEntity.vTag, "");
        // Logs a "display" portrait event once per bind, marked with whether the author is live.
        sendFeedPortraitLog("display", isLiving);
        authorNickText.setText(vEntity.author);

        likeButton.setPraiseSource("haokan_feed");
        // The praise id prefix is the vid followed by "praise", so each video gets its own id.
        likeButton.setPrefixForPraiseId(vEntity.vid + "praise");
        likeButton.setPraiseEnable(true);
        likeButton.setLiked(vEntity.isLike);
        // A likeNum of 0 or below shows the feed_praise_button_text string; any positive count is
        // shown through formatCount. Liked videos use red text and others use white.
        if (vEntity.likeNum <= 0) {
            likeText.setText(R.string.feed_praise_button_text);
        } else {
            likeText.setText(CoverImageLoader.formatCount(vEntity.likeNum));
        }
        if (vEntity.isLike) {
            likeText.setTextColor(context.getResources().getColor(R.color.color_ff4141));
        } else {
            likeText.setTextColor(context.getResources().getColor(com.baidu.ufosdk.R.color.white));
        }

        // Counts below 1 show the literal "评论" label instead of a number.
        if (vEntity.commentCnt < 1) {
            commentCountText.setText("评论");
        } else {
            commentCountText.setText(CoverImageLoader.formatCount(vEntity.commentCnt));
        }

        if (vEntity.isSubcribe) {
            subscribeButton.setChecked(true);
        } else {
            subscribeButton.setChecked(false);
        }

        ViewUtils.choseImageForAuthorVTag(vEntity.vTag, vTagImage, ViewUtils.IconDimen.SIZE_16);
        bindClickListeners();

        updatePlayAnimation();
    }

    /**
     * Sends the portrait log with isLive as "1" or "0". Any exception, including one from a null
     * entity, is caught and ignored, so logging can never break binding or a click.
     */
    private void sendFeedPortraitLog(String behavior, boolean isLiving) {
        try {
            String isLive = isLiving ? "1" : "0";
            KPILog.sendFeedPortraitLog(behavior, "mv", videoDbEntity.vEntity.author, videoDbEntity.vid, videoDbEntity.tag, isLive);
        } catch (Exception e) {

        }
    }

    /**
     * Registers this holder as the single listener for every control, and onClick tells them apart
     * by view id.
     */
    private void bindClickListeners() {
        subscribeButton.setOnClickListener(this);

        authorHeadView.setOnClickListener(this);
        authorNickText.setOnClickListener(this);
        moreImgLayout.setOnClickListener(this);
        commentInputText.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        moreLoadingView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Some cases list ids that bindClickListeners does not register here. Those cases only run
        // if such a view is wired to this listener somewhere else.
        switch (v.getId()) {
            case R.id.lav_next_btn:
            case R.id.iv_next_btn:
                // Posts a bus event of type 14016 carrying the next position. For example,
                // itemPosition 3 posts 4. The glide-up log needs only videoDbEntity, but the event
                // also needs vEntity.
                if(videoDbEntity != null)KPILog.sendGlideUpMoreClickLog(videoDbEntity.mTab, videoDbEntity.tag,"mv");
                if (videoDbEntity != null && videoDbEntity.vEntity != null) {
                    EventBus.getDefault().post(new TabParamBuilder().setType(14016).setObj(videoDbEntity.vEntity.itemPosition + 1));
                }
                break;
            case R.id.rel_author_info:
            case R.id.author_head_view:
            case R.id.author_nick:

                // Young mode blocks the author page with a toast and returns right away, so no
                // portrait click log is sent.
                if (isYoungMode()) {
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    return;
                }
                openAuthorPage();
                break;
            case R.id.immersive_subscribe_button:
                toggleSubscribe();
                break;
            case R.id.share_tv:
            case R.id.more_img:
            case R.id.more_weixin_loading_view:
                showSharePopup();
                break;
            // Opening the input box also logs a comment_input click; tapping the comment icon
            // opens the list and logs a comment_icon_click.
            case R.id.mini_detail_bottom_comment_input:
                openCommentInput();
                sendCommentInputLog();
                break;
            case R.id.comment_layout:
                showCommentList(v, false);
                sendCommentIconLog();
                break;
        }
    }

    /**
     * Each call sets the dialog up again: plain text type, hint, no emoji panel, and this video's
     * url and threadId. The add-comment callback is also replaced, so it always refers to the
     * current entity.
     */
    private void openCommentInput() {
        if (commentInputDialog == null) {
            createCommentDialog();
        }
        commentInputDialog.setType(0);
        commentInputDialog.setHintEdit(context.getString(R.string.video_detail_comment_hint));
        commentInputDialog.setEmotionMode(false);
        commentInputDialog.setThreadInfo(videoDbEntity.vEntity.url, videoDbEntity.vEntity.threadId, "videoland");
        commentInputDialog.setOnCommentAddCallback(new CommentEventListener() {
            @Override
            public void onCommentEvent(DetailComment content, String draftComment, String draftImagePath, String input, boolean manuClick) {
                // Reads commentCnt as stored on the entity (0 when it is missing) and shows it
                // formatted. It then opens the comment list by calling onClick with commentLayout,
                // which also sends the icon log, and closes the input.
                int size = 0;
                if (videoDbEntity != null && videoDbEntity.vEntity != null) {
                    size = videoDbEntity.vEntity.commentCnt;
                }
                String n = LandImageUtils.formatCount(size);
                setCommentText(n);
                onClick(commentLayout);
                commentInputDialog.closeDialog();
            }
        });
        try {
            if (context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                // Runs pending fragment transactions first, so isAdded reflects a show that was
                // just queued and the same dialog is not added twice. Contexts that are not a
                // FragmentActivity show nothing.
                activity.getSupportFragmentManager().executePendingTransactions();
                if (!commentInputDialog.isAdded()) {
                    commentInputDialog.show(activity.getSupportFragmentManager(), "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registry event 17 with "immersive_feed_comment" set to true. The dismiss listener set in
        // createCommentDialog sends the matching false.
        ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setSelected("immersive_feed_comment", true));
    }

    /**
     * Builds the reusable input dialog with this holder as submit listener, so onDraftChanged gets
     * the draft updates.
     */
    private void createCommentDialog() {
        commentInputDialog = CommentInputDialogFragment.createDefault();
        commentInputDialog.setSubmitListener(this);
        commentInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setSelected("immersive_feed_comment", false));
            }
        });
    }

    /**
     * An empty string falls back to the land_comment_button_text label.
     */
    private void setCommentText(String n) {
        if (TextUtils.isEmpty(n)) {
            commentCountText.setText(context.getText(R.string.land_comment_button_text));
        } else {
            commentCountText.setText(n);
        }
    }

    private boolean isYoungMode() {
        boolean isYoungMode = YoungModeManager.getInstance().isYoungMode();
        return isYoungMode;
    }

    /**
     * Opens the author page by the entity's appid and then logs a portrait "click". A null entity
     * returns before either happens.
     */
    private void openAuthorPage() {
        if (videoDbEntity == null || videoDbEntity.vEntity == null) {
            return;
        }
        boolean isLiving = videoDbEntity.vEntity.isLiving;
        UgcActivity.startUgcActivity(context, videoDbEntity.vEntity.appid, "index", "1");
        sendFeedPortraitLog("click", isLiving);
    }

    /**
     * Follows or unfollows based on the opposite of the current isSubcribe. With no network it
     * only shows a toast and changes nothing.
     */
    private void toggleSubscribe() {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.player_error_toast);
            return;
        }
        // The button is swapped for the spinner only when the auto-play type check is false. The
        // animation starts in both cases.
        if (!AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            subscribeButton.setVisibility(View.INVISIBLE);
            subscribeLoadingView.setVisibility(View.VISIBLE);
        }
        subscribeLoadingView.playAnimation();

        final boolean isSubscribe = !videoDbEntity.vEntity.isSubcribe;
        AppVideoEntity item = new AppVideoEntity();
        item.autoPlay = isSubscribe;
        item.looping = true;
        item.appId = videoDbEntity.vEntity.appid;
        item.vid = videoDbEntity.vEntity.vid;
        item.playUrl = videoDbEntity.vEntity.author_icon;
        item.authorName = videoDbEntity.vEntity.author;
        item.muted = true;
        // isSubcribe is flipped only on success. Both outcomes call resetSubscribeLoading, which
        // reads isSubcribe again, so a failed request leaves the button checked as before.
        SubscribeModel.operateSubscribe(context, item, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST, new SubscribeModel.SubscribeCallback2() {
            @Override
            public void onSuccess() {
                videoDbEntity.vEntity.isSubcribe = isSubscribe;
                resetSubscribeLoading();
                FollowClickStats.getInstance().sendFollowClickMv(videoDbEntity, videoDbEntity.vEntity);
            }

            @Override
            public void onFailed(String message) {
                resetSubscribeLoading();
            }
        });
    }


    /**
     * Stops the spinner and shows the follow button again, checked from vEntity.isSubcribe.
     */
    private void resetSubscribeLoading() {
        subscribeLoadingView.cancelAnimation();
        subscribeLoadingView.setVisibility(View.GONE);
        subscribeButton.setChecked(videoDbEntity.vEntity.isSubcribe);
        subscribeButton.setVisibility(VISIBLE);
    }


    /**
     * Logs the comment click and display with seven parameters, plus a "type" of "roll_comment"
     * when isQuick is true. It then opens the immersive comment list for this video.
     */
    private void showCommentList(View v, boolean isQuick) {
        // Sets needScrollToComment to true on the entity before the list dialog gets it.
        videoDbEntity.vEntity.needScrollToComment = true;
        List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>(7);
        params.add(new AbstractMap.SimpleEntry<String, String>("videotype", "mv"));
        params.add(new AbstractMap.SimpleEntry<String, String>("vid", videoDbEntity.vid));
        params.add(new AbstractMap.SimpleEntry<String, String>("name", UrlUtils.encodeUrl(videoDbEntity.vEntity.url)));
        params.add(new AbstractMap.SimpleEntry<String, String>("loc", "inc_zone"));
        params.add(new AbstractMap.SimpleEntry<String, String>("pos", String.valueOf(videoDbEntity.mFte.index)));
        params.add(new AbstractMap.SimpleEntry<String, String>("relate", videoDbEntity.vEntity.mFte.relate));
        params.add(new AbstractMap.SimpleEntry<String, String>("refresh_timestamp_ms", videoDbEntity.vEntity.refreshTimeStampMs));
        if (isQuick) {
            params.add(new AbstractMap.SimpleEntry<String, String>("type", "roll_comment"));
        }
        KPILog.sendRealClickLog("comment_click", "comment_icon_click", videoDbEntity.mTab, videoDbEntity.tag, params);
        KPILog.sendCommentDisplayLog(videoDbEntity.mTab, videoDbEntity.tag, "mv", isQuick ? "roll_comment" : "comment_icon", videoDbEntity.vEntity.mFte.relate, videoDbEntity.vEntity.refreshTimeStampMs);
        ImmersiveCommentListDialog commentListDialog = new ImmersiveCommentListDialog();
        commentListDialog.setSourceType("mv");
        // Overwrites the entity's statistics type, tab and preTab with "mv", "mini_detail" and
        // "mv_model" before the dialog gets the entity, so the dialog's own logs carry these
        // values.
        videoDbEntity.vEntity.videoStatisticsEntity.videoType = "mv";
        videoDbEntity.vEntity.videoStatisticsEntity.tab = "mini_detail";
        videoDbEntity.vEntity.videoStatisticsEntity.preTab = "mv_model";
        commentListDialog.showWithEntity(context, videoDbEntity.vEntity.url, videoDbEntity.vEntity.vid, videoDbEntity.vEntity);
        commentListDialog.setCommentCountListener(new ScrollHolder.ScrollListener() {
            @Override
            public void onScrolled(int totalCount, int commentCount) {
                // As the list reports its total, the counter follows it. A total below 1 shows the
                // default label and is not stored; for example, 25 is shown formatted and written
                // back through storeCommentCount.
                if (totalCount < 1) {
                    commentCountText.setText(R.string.land_comment_button_text);
                } else {
                    commentCountText.setText(CoverImageLoader.formatCount(totalCount));
                    storeCommentCount(totalCount);
                }
            }
        });
        // Sends "immersive_feed_comment" as true when the list opens and false on dismiss, the
        // same pairing the input dialog uses.
        ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setSelected("immersive_feed_comment", true));
        commentListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setSelected("immersive_feed_comment", false));
            }
        });
    }

    /**
     * Writes a new comment count to the entity only when it is at least 1 and differs from the
     * stored value. Zero, negative and equal counts leave commentCnt as it is.
     */
    private void storeCommentCount(int newCommentCount) {
        if (newCommentCount < 1) {
            return;
        }
        if (videoDbEntity != null && videoDbEntity.vEntity != null) {
            if (videoDbEntity.vEntity.commentCnt == newCommentCount) {
                return;
            }
            videoDbEntity.vEntity.commentCnt = newCommentCount;
        }
    }

    private void showSharePopup() {
        // Records the share button's window coordinates, for example (x, y) in pics[0] and
        // pics[1], with the interaction tracker before the popup opens.
        int[] pics = new int[2];
        moreImgLayout.getLocationInWindow(pics);
        FeedInteractionTracker.getInstance().recordClickLocation(pics[0], pics[1]);
        sendShareLog("mv", "feed_collect");

        // Opens the share panel in MODE_LIVE_SHARE at "more_zone". Its hide listener sends
        // "immersive_feed_more" as false, matching the true sent just after show.
        ShareManager.show(context, null, videoDbEntity.vEntity.shareInfo, videoDbEntity.vEntity, "feed", "", ShareMorePopupView.MODE_LIVE_SHARE, "more_zone", new ShareMorePopupView.HideListener() {
            @Override
            public void hide() {
                ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setSelected("immersive_feed_more", false));
            }
        }, null, false, false, false, null);
        ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setSelected("immersive_feed_more", true));
        KPILog.sendShareVideoClickLog("share", videoDbEntity.mTab, videoDbEntity.tag, videoDbEntity.vid, context.getString(R.string.more), "", null, videoDbEntity.vEntity.videoType, videoDbEntity.vEntity.refreshTimeStampMs, false, videoDbEntity.vEntity.videoStatisticsEntity.preTab);
    }

    /**
     * Connects the player to this holder: a double tap becomes a like through doubleClickListener.
     * A null player only clears the field.
     */
    public void setVideoView(HkBaseVideoView videoView) {
        this.videoView = videoView;
        if (videoView != null) {
            videoView.setOnDoubleClickListener(doubleClickListener);
            videoView.setOnSerialSwitchListener(new SerialSwitcher.SerialSwitchListener() {
                @Override
                public void onSerialChanged(SerialPlayable playable) {
                    if (playable != null && (playable instanceof HkVideoView)) {
                        HkVideoView videoView =(HkVideoView) playable;
                    }
                }

                @Override
                public void onSerialStopped(SerialPlayable playable) {

                }
            });
            // When the share animation preference is on, isPlaying is reset to false first so the
            // guard in showMoreLoading does not return early and the animation restarts.
            if(Preference.isShareShowAnimation()){
                videoDbEntity.vEntity.isPlaying = false;
                showMoreLoading();
            }
        }
    }

    /**
     * Matches a provider request by vid. It returns false when the entity is null or its vid is
     * empty, so an empty vid never matches.
     */
    @Override
    public boolean canHandle(String vid) {
        return videoDbEntity != null && !TextUtils.isEmpty(videoDbEntity.vid) && videoDbEntity.vid.equals(vid);
    }

    /**
     * Re-renders follow and like state from the entity, for example after another screen changed
     * it, using the same label and colour rules as fillEntityInfo.
     */
    public void refreshLikeState(){
        resetSubscribeLoading();
        likeButton.setLiked(videoDbEntity.vEntity.isLike);
        if (videoDbEntity.vEntity.likeNum <= 0) {
            likeText.setText(R.string.feed_praise_button_text);
        } else {
            likeText.setText(CoverImageLoader.formatCount(videoDbEntity.vEntity.likeNum));
        }
        if (videoDbEntity.vEntity.isLike) {
            likeText.setTextColor(context.getResources().getColor(R.color.color_ff4141));
        } else {
            likeText.setTextColor(context.getResources().getColor(com.baidu.ufosdk.R.color.white));
        }
    }

    /**
     * An empty draft (no text and no image path) restores the tip and the input icon. Otherwise
     * the input shows a red draft tag, a grey image tag if an image is attached, and the typed
     * text, and the icon is hidden.
     */
    @Override
    public void onDraftChanged(String input, ImageItem imageItem) {
        String imagePath = imageItem == null ? "" : imageItem.path;
        if (TextUtils.isEmpty(input) && TextUtils.isEmpty(imagePath)) {
            setCommentTip(context.getString(R.string.video_detail_comment_string));
            commentInputImage.setVisibility(View.VISIBLE);
        } else {
            StringBuilder draft = new StringBuilder();
            if (!TextUtils.isEmpty(input) || !TextUtils.isEmpty(imagePath)) {
                draft.append("<font color=\"#FF0000\">[草稿]</font>&nbsp;");
            }
            if (!TextUtils.isEmpty(imagePath)) {
                draft.append("<font color=\"#b3b3b3\">[图片]</font>&nbsp;");
            }
            if (!TextUtils.isEmpty(input)) {
                // The text is HTML-escaped before Html.fromHtml, so typing something like "<b>"
                // shows literally instead of being parsed as markup.
                draft.append(TextUtils.htmlEncode(input));
            }
            commentInputText.setText(Html.fromHtml(draft.toString()));
            commentInputImage.setVisibility(View.GONE);
        }
    }

    /**
     * A JSON preference may replace the tip. With num set to 10, a commentCnt of 7 shows
     * "few_comments" and 12 shows "more_comments", each falling back to
     * video_detail_comment_string. A missing "num" counts as 0. Invalid JSON is caught and leaves
     * the text unchanged.
     */
    private void setCommentTip(String defaultTip) {
        try {
            String cloudControl = Preference.getCommentTipsCloudControl();
            if (!TextUtils.isEmpty(cloudControl)) {
                JSONObject jsonObject = new JSONObject(cloudControl);
                int value = jsonObject.optInt("num");
                if (videoDbEntity.vEntity.commentCnt <= value) {
                    String fewComment = jsonObject.optString("few_comments", context.getString(R.string.video_detail_comment_string));
                    commentInputText.setText(fewComment);
                } else {
                    String moreComment = jsonObject.optString("more_comments", context.getString(R.string.video_detail_comment_string));
                    commentInputText.setText(moreComment);
                }
            } else {
                commentInputText.setText(defaultTip);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Keeps the share animation running on rebind only when the entity is marked playing and the
     * view is still visible; otherwise it resets to the static icon.
     */
    private void updatePlayAnimation() {
        if (videoDbEntity.vEntity.isPlaying && moreLoadingView.getVisibility() == View.VISIBLE) {
            moreLoadingView.resumeAnimation();
        } else {
            hideMoreLoading();
        }
    }

    /**
     * Stops and hides the Lottie view, shows the static icon again and clears isPlaying so
     * showMoreLoading can run again.
     */
    public void hideMoreLoading() {
        moreLoadingView.cancelAnimation();
        moreLoadingView.setVisibility(GONE);
        moreImgView.setVisibility(View.VISIBLE);
        videoDbEntity.vEntity.isPlaying = false;
    }

    /**
     * Posts a bus event of type 15060 holding only this video's vid.
     */
    private void postVideoIdEvent() {
        FeedVideoInfo feedVideoInfo = new FeedVideoInfo();
        feedVideoInfo.setVid(videoDbEntity.vEntity.vid);
        EventBus.getDefault().post(new TabParamBuilder().setObj(feedVideoInfo).setType(15060));
    }

    /**
     * Runs at most once until hideMoreLoading clears isPlaying. It restarts the animation from
     * progress 0 and posts the vid event.
     */
    public void showMoreLoading() {
        if (videoDbEntity.vEntity.isPlaying) {
            return;
        }
        moreLoadingView.setVisibility(View.VISIBLE);
        moreLoadingView.setProgress(0);
        moreLoadingView.playAnimation();
        // Old listeners are removed first, so repeated calls do not stack start handlers. The
        // static icon is hidden when the animation starts, not at the moment of this call.
        moreLoadingView.removeAllAnimatorListeners();
        moreLoadingView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                moreImgView.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        videoDbEntity.vEntity.isPlaying = true;
        postVideoIdEvent();
    }

    /**
     * Sends the comment_input click on the fixed "mini_detail" page with video type "mv" and entry
     * "mv_model".
     */
    private void sendCommentInputLog() {
        List<Map.Entry<String, String>> param = new ArrayList<Map.Entry<String, String>>();
        param.add(new AbstractMap.SimpleEntry<String, String>("videotype", "mv"));
        param.add(new AbstractMap.SimpleEntry<String, String>(
                "entry", "mv_model"));
        param.add(new AbstractMap.SimpleEntry<String, String>(
                "currentNetType", "1"));
        param.add(new AbstractMap.SimpleEntry<String, String>(
                "currentNetType", "1"));
        KPILog.sendClickLog("comment_input", "", "mini_detail", "", "mv", "", "", param);
    }

    /**
     * Same fixed page and entry parameters as sendCommentInputLog, under the comment_icon_click
     * event.
     */
    private void sendCommentIconLog() {
        List<Map.Entry<String, String>> param = new ArrayList<Map.Entry<String, String>>();
        param.add(new AbstractMap.SimpleEntry<String, String>("videotype", "mv"));
        param.add(new AbstractMap.SimpleEntry<String, String>("entry", "mv_model"));
        KPILog.sendClickLog("comment_icon_click", "", "mini_detail", "", "mv", "", "", param);
    }

    // Intentionally does nothing.
    private void sendShareLog(String... params) {

    }

    /**
     * The holder itself is the view the player framework adds.
     */
    @Override
    public View get2AddPlayerView() {
        return this;
    }
}
