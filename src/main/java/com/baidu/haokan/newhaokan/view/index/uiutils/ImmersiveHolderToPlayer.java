/*
 * Renders one full-screen item of an immersive video feed: author head and nickname, title, like,
 * comment, share and "next" controls drawn over a video player, and it offers itself as the
 * container for that player. Only the constructor that takes a VideoDBEntity binds data; `init`
 * inflates the layout and picks between a normal overlay and a "mode A" overlay with an
 * auto-scrolling comment strip, then `bindData` fills the views. User actions change
 * `videoData.vEntity` in place (like state and count, subscription, comment count, `isPlaying`)
 * and pass like changes to IndexFeedLogic. `refreshState` re-reads that entity, checks whether
 * this item is the one playing, and drives the next-button animation and the mini comment strip.
 * `setVideoView` hooks double-tap liking into the player.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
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

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.comment.base.action.ScrollHolder;
import com.baidu.haokan.app.feature.comment.feature.immersive.ImmersiveCommentListDialog;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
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
import com.baidu.haokan.app.view.ImmersiveAuthorAnimHeadView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.logic.feed.CommentItem;
import com.baidu.haokan.newhaokan.logic.feed.CommentRepository;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;
import com.baidu.haokan.newhaokan.logic.feed.CommentListCallback;
import com.baidu.haokan.newhaokan.view.index.adapter.ImmersiveItemCommentAutoScrollAdapter;
import com.baidu.haokan.newhaokan.view.index.widget.TopTransparentRecyclerView;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.LineSpaceUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * As a PlayerViewProvider it claims a player by vid in `canHandle` and returns itself from
 * `get2AddPlayerView`, so the player view is added into this layout.
 */
public class ImmersiveHolderToPlayer extends RelativeLayout implements View.OnClickListener, PlayerViewProvider {
    private RelativeLayout normalMantle;
    private FrameLayout miniBottomLayout;
    private View miniTopLayout;
    private CommentView miniCommentView;
    private TopTransparentRecyclerView miniCommentList;
    private ImmersiveItemCommentAutoScrollAdapter commentAdapter;
    private ImmersiveAuthorAnimHeadView authorHeadView;
    private TextView authorNick;
    private LinearLayout likeLayout;
    private LottieAnimationView loadingView;
    private ImageView nextButton;
    private LottieAnimationView nextAnimView;
    /**
     * Built once, the first time the fade path runs, and reused after that; calling start again
     * restarts it, and applyCurrentVideoState cancels it when this item stops being the playing
     * one.
     */
    private ValueAnimator fadeAnimator;
    /**
     * Set when the looping next animation is first shown while this item plays, and cleared
     * whenever it is found not playing, so shownDayCount is decremented and the display is logged
     * once per playing pass.
     */
    private boolean moreShown = false;
    private FrameLayout moreImg;
    private View moreImgView;
    private LinearLayout commentLayout;
    private TextView shareText;
    private VideoTitleView titleView;
    private LikeButton likeButton;
    private TextView likeText;
    private TextView commentText;
    /**
     * Stays null when the view is built from XML; most methods below read `videoData.vEntity`
     * without a null check, so they expect the data constructor.
     */
    private VideoDBEntity videoData;
    private HkBaseVideoView videoView;
    private Context context;
    private ImageView vTagImage;
    /**
     * Double-tap only likes and never unlikes: once `isLike` is true it does nothing. It updates
     * the entity the player passes in, then copies the flag and count into `videoData.vEntity`, so
     * both objects agree even if they are separate instances.
     */
    private HkVideoView.DoubleClickListener doubleClickListener = new HkVideoView.DoubleClickListener() {
        @Override
        public void onDoubleClick(VideoEntity videoEntity) {
            if (!videoEntity.isLike) {
                final LikeEntity entity = new LikeEntity();
                entity.setUrl(videoEntity.url);
                entity.setTitle(videoEntity.title);
                entity.setAuthor(videoEntity.author);
                entity.setCoversrc(videoEntity.cover_src);
                entity.setReadnum(videoEntity.read_num);
                entity.setDuration(videoEntity.duration);
                entity.setVid(videoEntity.vid);
                entity.setBs(videoEntity.bs);
                entity.setPlayCntText(videoEntity.playcntText);
                // The callbacks are empty, so the count, button and colour below change right away
                // and do not depend on whether the request succeeds.
                LikeManager.getInstance(context).like(context, entity, videoEntity,
                        new LikeManager.LikeCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure() {

                            }
                        });

                videoEntity.isLike = true;
                // Example: likeNum 9 becomes 10, and the label shows the result of
                // formatCount(10).
                ++videoEntity.likeNum;
                likeText.setText(CoverImageLoader.formatCount(videoEntity.likeNum));
                likeButton.setLiked(true);
                likeText.setTextColor(context.getResources().getColor(R.color.color_ff4141));

                videoData.vEntity.isLike = true;
                videoData.vEntity.likeNum = videoEntity.likeNum;
                IndexFeedLogic.getInstance().syncVideoLikeState(videoData);
            }
        }
    };

    /**
     * Used for XML inflation; videoData is still null here, so bindData returns at once and the
     * views keep their layout defaults.
     */
    public ImmersiveHolderToPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ImmersiveHolderToPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * videoData must be assigned before init, because init ends by calling bindData, which reads
     * it.
     */
    public ImmersiveHolderToPlayer(Context context, VideoDBEntity data) {
        super(context);
        this.videoData = data;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // attachToRoot is true, so the inflated views become children of this layout and
        // findViewById on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.index_video_item_immersive_minivideo_child, this, true);

        titleView = this.findViewById(com.sdk.R.id.title);
        authorHeadView = this.findViewById(R.id.author_head_view);
        authorNick = this.findViewById(R.id.author_nick);
        normalMantle = this.findViewById(R.id.normal_mantle);
        miniBottomLayout = this.findViewById(R.id.immersive_mini_bottom_layout);
        miniTopLayout = this.findViewById(R.id.immersive_mini_top_layout);
        likeLayout = this.findViewById(R.id.like_layout);
        likeButton = this.findViewById(R.id.like_btn);
        likeText = this.findViewById(R.id.like_tv);
        // The first drawable is for the liked state and the second for the unliked state.
        likeButton.setLikedDrawable(R.drawable.big_screen_like_mv, R.drawable.big_screen_unlike_mv);
        likeText.setText("赞");

        commentLayout = this.findViewById(R.id.comment_layout);
        commentText = this.findViewById(R.id.comment_tv);
        moreImg = this.findViewById(R.id.more_img);
        moreImgView = this.findViewById(R.id.more_img_view);
        vTagImage = findViewById(R.id.vTag_imageView);
        nextButton = this.findViewById(R.id.iv_next_btn);
        nextAnimView = this.findViewById(R.id.lav_next_btn);
        // A blur radius of 10 with no x/y offset, coloured with the translucent background colour,
        // gives each label a soft outline.
        authorNick.setShadowLayer(10, 0, 0, context.getResources().getColor(R.color.translucent_background));
        likeText.setShadowLayer(10, 0, 0, context.getResources().getColor(R.color.translucent_background));
        commentText.setShadowLayer(10, 0, 0, context.getResources().getColor(R.color.translucent_background));

        shareText = findViewById(R.id.share_tv);
        shareText.setText("分享");


        // In mode A the mini top and bottom layouts replace the normal mantle. miniCommentView,
        // miniCommentList and commentAdapter are assigned only in this branch and stay null
        // otherwise, so each later use of them is placed behind the same mode check or behind
        // loadComments' early return.
        if (IndexImmersiveMode.isModeAActive()) {
            normalMantle.setVisibility(GONE);
            miniBottomLayout.setVisibility(VISIBLE);
            miniTopLayout.setVisibility(VISIBLE);

            miniCommentView = findViewById(R.id.mini_comment_show);

            miniCommentList = findViewById(R.id.mini_comment_banner_auto_list);
            // A vertical custom layout manager drives the comment strip that
            // ImmersiveAutoScrollController scrolls.
            ImmersiveAutoScrollLayoutManger layoutManger = new ImmersiveAutoScrollLayoutManger(context);
            layoutManger.setOrientation(ImmersiveAutoScrollLayoutManger.VERTICAL);
            miniCommentList.setLayoutManager(layoutManger);
            commentAdapter = new ImmersiveItemCommentAutoScrollAdapter(context, 1);
            miniCommentList.setAdapter(commentAdapter);
            miniCommentList.setNeedIntercept(true);

            ImmersiveAutoScrollController.getInstance().ensureRunnable();
        } else {
            normalMantle.setVisibility(VISIBLE);
            miniBottomLayout.setVisibility(GONE);
            miniTopLayout.setVisibility(GONE);
        }


        // The loading animation is a Lottie JSON asset; onClick sends taps on it to the same share
        // menu as the more button.
        loadingView = this.findViewById(R.id.more_weixin_loading_view);
        loadingView.setAnimation("feed_more_weixin_loading_mini_dark.json");
        // Binding runs last because it needs every view field looked up above.
        bindData();
    }

    private void bindData() {
        // Without an entity, nothing binds: no click listeners, no like listener and no comments,
        // since those are set only from the methods called below.
        if (videoData == null || videoData.vEntity == null) {
            return;
        }

        titleView.setTitle(videoData.vEntity.title);
        configureTitle();
        // bindVideoEntity also attaches click listeners and restores the loading state, so this
        // call must come before anything that expects clicks to be wired.
        bindVideoEntity(videoData.vEntity);
        bindLikeListener();
        loadComments();
    }

    private void bindLikeListener() {
        // onLike copies the video fields into a new LikeEntity for LikeManager. The KPI like log
        // is sent only from the success callback, while the local count, colour, stored flag,
        // click log and feed sync happen at once.
        likeButton.setOnLikeListener(new LikeListener() {
            @Override
            public void onLike(LikeButton likeButton) {
                final LikeEntity entity = new LikeEntity();
                entity.setUrl(videoData.vEntity.url);
                entity.setTitle(videoData.vEntity.title);
                entity.setAuthor(videoData.vEntity.author);
                entity.setCoversrc(videoData.vEntity.cover_src);
                entity.setReadnum(videoData.vEntity.read_num);
                entity.setDuration(videoData.vEntity.duration);
                entity.setVid(videoData.vEntity.vid);
                entity.setBs(videoData.vEntity.bs);
                entity.setPlayCntText(videoData.vEntity.playcntText);
                LikeManager.getInstance(context).like(context, entity, videoData.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        KPILog.sendLikeLogImmersive(videoData.vEntity.videoStatisticsEntity.tab, videoData.vEntity.contentTag, videoData.vEntity.vid,
                                videoData.vEntity.url, "video", "inc_zone", videoData.vEntity.itemPosition, videoData.vEntity.refreshTimeStampMs,
                                videoData.vEntity.videoStatisticsEntity.relate, videoData.vEntity.videoStatisticsEntity.preTab);
                    }

                    @Override
                    public void onFailure() {
                    }
                });

                videoData.vEntity.isLike = true;
                ++videoData.vEntity.likeNum;
                likeText.setText(CoverImageLoader.formatCount(videoData.vEntity.likeNum));
                likeText.setTextColor(context.getResources().getColor(R.color.color_ff4141));

                // Stores a persistent boolean under the key "feed_praise" every time a like is
                // made here.
                PreferenceUtils2.putBoolean("feed_praise", true);
                KPILog.sendClickLog("like", UrlUtils.encodeUrl(videoData.vEntity.url), videoData.mTab, videoData.tag);
                IndexFeedLogic.getInstance().syncVideoLikeState(videoData);
            }

            @Override
            public void onUnlike(LikeButton likeButton) {
                videoData.vEntity.isLike = false;
                // The count is clamped at zero. Example: a stale likeNum of 0 becomes -1 and is
                // reset to 0, so the label falls back to the feed_praise_button_text string.
                --videoData.vEntity.likeNum;
                if (videoData.vEntity.likeNum < 0) {
                    videoData.vEntity.likeNum = 0;
                }
                // The entity is already marked unliked before the request is sent; only the
                // cancel-like KPI log waits for success.
                LikeManager.getInstance(context).unlike(context, videoData.vEntity, new LikeManager.LikeCallback() {
                    @Override
                    public void onSuccess() {
                        KPILog.sendCancekLikeLogImmersive(videoData.vEntity.videoStatisticsEntity.tab, videoData.vEntity.contentTag,
                                videoData.vEntity.vid, videoData.vEntity.url, "video", "inc_zone", videoData.vEntity.itemPosition,
                                videoData.vEntity.refreshTimeStampMs, videoData.vEntity.videoStatisticsEntity.relate, videoData.vEntity.videoStatisticsEntity.preTab);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                // Same label rule as bindVideoEntity and refreshState: zero or less shows the text
                // resource, and a positive count shows the formatted number.
                if (videoData.vEntity.likeNum <= 0) {
                    likeText.setText(R.string.feed_praise_button_text);
                } else {
                    likeText.setText(CoverImageLoader.formatCount(videoData.vEntity.likeNum));
                }
                likeText.setTextColor(context.getResources().getColor(com.baidu.ufosdk.R.color.white));

                KPILog.sendClickLog("dislike", UrlUtils.encodeUrl(videoData.vEntity.url), videoData.mTab, videoData.tag);
                IndexFeedLogic.getInstance().syncVideoLikeState(videoData);
            }
        });
    }

    /**
     * Title style: 16sp, line spacing from LineSpaceUtil, white text, and at most 10 lines.
     */
    private void configureTitle() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

        LineSpaceUtil.setTextViewLineSpace(titleView);

        titleView.setTextColor(context.getResources().getColor(com.baidu.ufosdk.R.color.white));
        titleView.setMaxLines(10);
    }

    /**
     * Fills the author, like, comment, subscribe and V-tag views from one entity. It then wires
     * clicks and the loading state, so those are set only for items that have data.
     */
    private void bindVideoEntity(VideoEntity videoEntity) {

        final boolean living = videoEntity.isLiving;

        authorHeadView.setAuthorInfo(videoEntity.author_icon, videoEntity.isSubcribe, videoEntity.isLiving);

        // Logs a "display" portrait event with the living flag read above.
        logFeedPortrait("display", living);

        authorNick.setText(videoEntity.author);

        likeButton.setPraiseSource("haokan_feed");
        // The praise id prefix is the vid followed by "praise"; for example, vid "123" gives
        // "123praise".
        likeButton.setPrefixForPraiseId(videoEntity.vid + "praise");
        likeButton.setPraiseEnable(true);
        likeButton.setLiked(videoEntity.isLike);

        // A count of 0 or less shows the fixed praise text; 1 or more shows formatCount's result.
        if (videoEntity.likeNum <= 0) {
            likeText.setText(R.string.feed_praise_button_text);
        } else {
            likeText.setText(CoverImageLoader.formatCount(videoEntity.likeNum));
        }
        if (videoEntity.isLike) {
            likeText.setTextColor(context.getResources().getColor(R.color.color_ff4141));
        } else {
            likeText.setTextColor(context.getResources().getColor(com.baidu.ufosdk.R.color.white));
        }

        // The comment label uses the fixed text for counts below 1 and the formatted count
        // otherwise, for example 0 shows the text and 35 shows formatCount(35).
        if (videoEntity.commentCnt < 1) {
            commentText.setText("评论");
        } else {

            commentText.setText(CoverImageLoader.formatCount(videoEntity.commentCnt));
        }


        // The follow button is shown only for authors the user has not subscribed to.
        if (videoEntity.isSubcribe) {
            authorHeadView.setSubscribeVisibility(View.GONE);
        } else {
            authorHeadView.setSubscribeVisibility(View.VISIBLE);
        }

        ViewUtils.choseImageForAuthorVTag(videoEntity.vTag, vTagImage, ViewUtils.IconDimen.SIZE_16);

        bindClickListeners();
        bindLoadingState();
    }

    /**
     * Sends the portrait log with liveStatus "1" for live authors and "0" otherwise. Any Exception
     * raised while building or sending it is swallowed, so a logging failure cannot interrupt
     * binding or the author click.
     */
    private void logFeedPortrait(String action, boolean living) {
        try {
            String liveStatus = living ? "1" : "0";
            KPILog.sendFeedPortraitLog(action, "mv", videoData.vEntity.author, videoData.vid, videoData.tag, liveStatus);
        } catch (Exception e) {
            ;// do nothing
        }
    }

    private void bindClickListeners() {
        authorHeadView.setOnClickListener(this);
        authorNick.setOnClickListener(this);
        // The head view may have no subscribe button, so its listener is attached only when one
        // exists.
        if (authorHeadView.getSubscribeButton() != null) {
            authorHeadView.getSubscribeButton().setOnClickListener(this);
        }

        if (IndexImmersiveMode.isModeAActive()) {
            // Opens the comment dialog only when findLastCompletelyVisibleItemPosition is above 0,
            // that is, when at least the second row is fully visible. RecyclerView returns -1 when
            // no row is fully visible, so that case and index 0 are ignored.
            miniCommentView.setOnCommentClickListener(new CommentView.OnCommentClickListener() {
                @Override
                public void onClick() {
                    if (miniCommentList != null) {
                        RecyclerView.LayoutManager manager = miniCommentList.getLayoutManager();
                        if (manager instanceof LinearLayoutManager) {
                            int lastVisibleIndex = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
                            if (lastVisibleIndex > 0) {
                                openComments(null, true);
                            }
                        }
                    }
                }
            });
        }
        // All of these route to onClick, which picks the action by view id.
        moreImg.setOnClickListener(this);
        shareText.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        nextAnimView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        loadingView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids with no matching case fall out of the switch and do nothing.
        switch (v.getId()) {
            case R.id.author_head_view:
            case R.id.author_nick:
            case R.id.rel_author_info: {
                // In young mode the author page is blocked and a toast is shown instead.
                if (isYoungModeActive()) {
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    return;
                }
                openUgcActivity();
                break;
            }
            case R.id.immersive_subscribe_button: {
                toggleSubscribe();
                break;
            }
            case R.id.more_img:
            case R.id.more_weixin_loading_view:
            case R.id.share_tv:
                openShareMenu();
                break;
            case R.id.comment_layout: {
                openComments(v, false);
                break;
            }
            case R.id.iv_next_btn:
            case R.id.lav_next_btn:
                // The click log needs only videoData, but posting the event also needs vEntity, so
                // the two checks are separate.
                if (videoData != null) {
                    KPILog.sendGlideUpMoreClickLog(videoData.mTab, videoData.tag, "mv");
                }
                if (videoData != null && videoData.vEntity != null) {
                    // The payload is the item position plus one. Example: itemPosition 4 posts 5.
                    EventBus.getDefault().post(new TabParamBuilder().setType(14015).setObj(videoData.vEntity.itemPosition + 1));
                }
                break;
        }
    }

    private boolean isYoungModeActive() {
        return YoungModeManager.getInstance().isYoungMode();
    }

    /**
     * Opens the author page using the entity's appid, with source "index", then logs a portrait
     * "click" carrying the live flag.
     */
    private void openUgcActivity() {
        if (videoData == null || videoData.vEntity == null) {
            return;
        }

        boolean living = videoData.vEntity.isLiving;
        String sourceFrom = "index";
        UgcActivity.startUgcActivity(context, videoData.vEntity.appid, sourceFrom, "1");
        logFeedPortrait("click", living);
    }

    /**
     * Fails fast with a toast when there is no network. Otherwise it hides the follow button and
     * plays the head animation before the request, and asks for the opposite of the current state:
     * isSubcribe false sends subscribe true.
     */
    private void toggleSubscribe() {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.player_error_toast);
            return;
        }

        authorHeadView.setSubscribeVisibility(View.GONE);
        authorHeadView.showSubscribeAnim();

        final boolean subscribed = !videoData.vEntity.isSubcribe;
        AppVideoEntity appVideo = new AppVideoEntity();
        appVideo.autoPlay = subscribed;
        appVideo.looping = true;
        appVideo.appId = videoData.vEntity.appid;
        appVideo.vid = videoData.vEntity.vid;
        appVideo.playUrl = videoData.vEntity.author_icon;
        appVideo.authorName = videoData.vEntity.author;
        appVideo.muted = true;

        SubscribeModel.subscribe(context, appVideo, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST,
                new SubscribeModel.SubscribeCallback2() {
                    @Override
                    public void onSuccess() {
                        // The entity changes only on success. On failure, updateSubscribeStatus
                        // pushes the unchanged value back to the head view, so the view returns to
                        // the stored state.
                        videoData.vEntity.isSubcribe = subscribed;
                        updateSubscribeStatus();
                        FollowClickStats.getInstance().sendFollowClickMv(videoData, videoData.vEntity);
                    }

                    @Override
                    public void onFailed(String msg) {
                        updateSubscribeStatus();
                    }
                });
    }

    /**
     * Copies the entity's subscription flag to the head view; it needs videoData and vEntity to be
     * non-null.
     */
    private void updateSubscribeStatus() {
        authorHeadView.setSubscribeStatus(videoData.vEntity.isSubcribe);
    }

    private void openComments(View v, final boolean fromAutoScroll) {
        // Sets the flag on the entity before the dialog opens, so code reading the entity can see
        // that the comment list was requested.
        videoData.vEntity.needScrollToComment = true;

        // Seven pairs are always added; an auto-scroll open adds an eighth "type" pair, and the
        // ArrayList grows past its initial capacity of 7.
        List<AbstractMap.SimpleEntry<String, String>> extra = new ArrayList<>(7);
        extra.add(new AbstractMap.SimpleEntry<>("videotype", "mv"));
        extra.add(new AbstractMap.SimpleEntry<>("vid", videoData.vid));
        extra.add(new AbstractMap.SimpleEntry<>("name", UrlUtils.encodeUrl(videoData.vEntity.url)));
        extra.add(new AbstractMap.SimpleEntry<>("loc", "inc_zone"));
        extra.add(new AbstractMap.SimpleEntry<>("pos", String.valueOf(videoData.mFte.index)));
        extra.add(new AbstractMap.SimpleEntry<>("relate", videoData.vEntity.mFte.relate));
        extra.add(new AbstractMap.SimpleEntry<>("refresh_timestamp_ms", videoData.vEntity.refreshTimeStampMs));
        if (fromAutoScroll) {
            extra.add(new AbstractMap.SimpleEntry<>("type", "roll_comment"));
        }
        KPILog.sendRealClickLog("comment_click", "comment_icon_click", videoData.mTab, videoData.tag, extra);
        // The display log tells an icon tap ("comment_icon") apart from a tap on the scrolling
        // strip ("roll_comment").
        String fromType = "comment_icon";
        if (fromAutoScroll) {
            fromType = "roll_comment";
        }
        KPILog.sendCommentDisplayLog(videoData.mTab, videoData.tag, "mv", fromType, videoData.vEntity.mFte.relate, videoData.vEntity.refreshTimeStampMs);
        ImmersiveCommentListDialog dialog = new ImmersiveCommentListDialog();
        dialog.showWithEntity(context, videoData.vEntity.url, videoData.vEntity.vid, videoData.vEntity);
        // The dialog reports its comment count through this scroll listener in dx; dy is not used.
        // Example: dx 0 shows the fixed comment text, while dx 12 shows formatCount(12) and stores
        // 12 via setCommentCount.
        dialog.setCommentCountListener(new ScrollHolder.ScrollListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                if (dx < 1) {
                    commentText.setText(R.string.land_comment_button_text);
                } else {
                    commentText.setText(CoverImageLoader.formatCount(dx));
                    setCommentCount(dx);
                }
            }
        });

        // Event 17 is sent as selected when the dialog opens and as unselected from the dismiss
        // listener, so the two notifications come in pairs.
        ListenerRegistry.instance.get().notifyEvent(17,
                new SelectedItems().setSelected("immersive_feed_comment", true));

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ListenerRegistry.instance.get().notifyEvent(17,
                        new SelectedItems().setSelected("immersive_feed_comment", false));
            }
        });

    }

    /**
     * 设置评论的数量
     */
    private void setCommentCount(int num) {
        // Counts below 1 are ignored, so a drop to zero reported by the dialog never reaches
        // commentCnt. An equal value also returns early, with no write.
        if (num < 1) {
            return;
        }
        if (videoData != null && videoData.vEntity != null) {
            if (videoData.vEntity.commentCnt == num) {
                return;
            }
            videoData.vEntity.commentCnt = num;
        }
    }

    private void openShareMenu() {
        // The more button's window coordinates are stored in FeedInteractionTracker before the
        // menu opens.
        int[] location = new int[2];
        moreImg.getLocationInWindow(location);
        FeedInteractionTracker.getInstance().setLocation(location[0], location[1]);

        sendKpiEvents("mv", "feed_collect");
        ShareManager.show(context, null, videoData.vEntity.shareInfo, videoData.vEntity, "feed",
                "", ShareMorePopupView.MODE_LIVE_SHARE, "more_zone", new ShareMorePopupView.PopupController() {
                    @Override
                    public void hide() {
                        ListenerRegistry.instance.get().notifyEvent(17,
                                new SelectedItems().setSelected("immersive_feed_more", false));
                    }
                }, null, false, false, false, null);
        // The share popup's hide callback sends the matching unselected "immersive_feed_more"
        // event.
        ListenerRegistry.instance.get().notifyEvent(17,
                new SelectedItems().setSelected("immersive_feed_more", true));
        KPILog.sendShareVideoClickLog("feed_more", videoData.mTab, videoData.tag, videoData.vid, context.getString(R.string.more), "", null, videoData.vEntity.videoType, videoData.vEntity.refreshTimeStampMs, false);
    }

    public void setVideoView(HkBaseVideoView videoView) {
        this.videoView = videoView;
        if (this.videoView != null) {
            // Double-tap liking works only once a player has been attached through this method.
            this.videoView.setOnDoubleClickListener(doubleClickListener);
            this.videoView.setOnSerialSwitchListener(new SerialSwitcher.SerialSwitchListener() {
                @Override
                public void onSerialChanged(SerialPlayable playable) {
                    if (playable != null && playable instanceof HkVideoView) {
                        HkVideoView player = (HkVideoView) playable;

                    }
                }

                @Override
                public void onSerialStopped(SerialPlayable playable) {
                }
            });

            // When the share animation preference is on, isPlaying is cleared first so that
            // startLoadingAnim's guard lets the loading animation restart from frame 0.
            if (Preference.isShareShowAnimation()) {
                videoData.vEntity.isPlaying = false;
                startLoadingAnim();
            }
        }
    }

    @Override
    public boolean canHandle(String vid) {
        // Matches only a non-empty, equal vid; a null argument makes equals return false.
        return videoData != null && !TextUtils.isEmpty(videoData.vid) && videoData.vid.equals(vid);
    }

    /**
     * Re-reads like and subscribe state from the entity, because other paths such as double-tap
     * may have changed it. A non-empty next-guide time selects the fade path; an empty one selects
     * applyOtherVideoState.
     */
    public void refreshState() {
        updateSubscribeStatus();
        likeButton.setLiked(videoData.vEntity.isLike);

        if (videoData.vEntity.likeNum <= 0) {
            likeText.setText(R.string.feed_praise_button_text);
        } else {
            likeText.setText(CoverImageLoader.formatCount(videoData.vEntity.likeNum));
        }
        if (videoData.vEntity.isLike) {
            likeText.setTextColor(context.getResources().getColor(R.color.color_ff4141));
        } else {
            likeText.setTextColor(context.getResources().getColor(com.baidu.ufosdk.R.color.white));
        }

        // This check is also what lets applyCurrentVideoState parse that setting as a number
        // later.
        if (!TextUtils.isEmpty(ImmersiveGuideSettings.getNextGuideTime())) {
            applyCurrentVideoState(videoData);
        } else {
            applyOtherVideoState(videoData);
        }

    }

    /**
     * Returns true only when the context is HomeActivity, its player exists, and the player's
     * entity has the same non-empty vid as this item.
     */
    private boolean isCurrentVideoPlaying(VideoDBEntity data) {
        if (context != null && context instanceof HomeActivity) {
            HkVideoView view = ((HomeActivity) context).getHkVideoView();
            if (view != null) {
                VideoEntity playingData = view.getVideoEntity();
                if (playingData != null && !TextUtils.isEmpty(playingData.vid) && !TextUtils.isEmpty(data.vEntity.vid)) {
                    if (playingData.vid.equals(data.vEntity.vid)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * First resumes the comment auto-scroll if the controller allows it. A non-playing item is
     * then reset to its idle look. The playing item either loops the Lottie next animation while
     * shownDayCount is positive, or shows the static next button and, in mode A with comments,
     * fades it out after the configured delay.
     */
    private void applyCurrentVideoState(VideoDBEntity data) {
        if (IndexImmersiveMode.isModeAActive()) {
            if (ImmersiveAutoScrollController.getInstance().isResumable()) {
                ImmersiveAutoScrollController.getInstance().start(miniCommentList, videoData);
                ImmersiveAutoScrollController.getInstance().setResumable(false);
            }
        }

        if (!isCurrentVideoPlaying(data)) {
            // Clearing moreShown lets the next playing pass count and log the animation again.
            moreShown = false;

            if (IndexImmersiveMode.isModeAActive()) {
                miniCommentList.scrollToPosition(0);
                miniCommentList.setVisibility(GONE);
                miniCommentView.setVisibility(GONE);
                titleView.setVisibility(VISIBLE);
                ImmersiveAutoScrollController.getInstance().setResumable(false);
            }
            if (nextAnimView != null && nextAnimView.isAnimating()) {
                nextAnimView.cancelAnimation();
            }
            if (fadeAnimator != null && fadeAnimator.isRunning()) {
                fadeAnimator.cancel();
            }

            // Restores full opacity, because a cancelled fade may have left the button partly
            // transparent or hidden.
            if (nextButton != null && nextButton.getVisibility() == View.GONE) {
                nextButton.setImageAlpha(255);
                nextButton.setVisibility(VISIBLE);
            }

            return;
        }

        // Example: shownDayCount 2 drops to 1 on the first display in this pass. Later calls
        // during the same pass skip the block while the animation runs, and moreShown blocks a
        // second decrement.
        if (IndexImmersiveMode.shownDayCount > 0) {
            if (!nextAnimView.isAnimating()) {
                nextAnimView.setVisibility(VISIBLE);
                nextButton.setVisibility(GONE);
                nextAnimView.setProgress(0);
                nextAnimView.loop(true);
                nextAnimView.playAnimation();

                if (!moreShown) {
                    moreShown = true;
                    IndexImmersiveMode.shownDayCount--;
                    KPILog.sendDisplayLog("mv", "glide_up_more", videoData.mTab, videoData.tag, null);
                }
            }
            return;
        }

        // GONE here means an earlier fade has already finished for this pass, so returning avoids
        // fading again.
        if (nextButton.getVisibility() == GONE) {
            return;
        }

        nextAnimView.setVisibility(GONE);
        nextAnimView.cancelAnimation();
        nextButton.setVisibility(VISIBLE);
        nextButton.setImageAlpha(255);

        if (IndexImmersiveMode.isModeAActive()) {
            // The fade starts only when the adapter holds at least one comment, so with no
            // comments the static next button stays visible.
            if (commentAdapter == null || commentAdapter.getItemCount() > 0) {
                // mini modules will show after a delay
                if (fadeAnimator == null) {
                    fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);

                    // The setting is used as a millisecond start delay; Long.parseLong throws
                    // NumberFormatException if it is not a decimal number.
                    long delay = Long.parseLong(ImmersiveGuideSettings.getNextGuideTime());
                    fadeAnimator.setStartDelay(delay);
                    fadeAnimator.setDuration(200);
                    fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (nextButton == null) {
                                return;
                            }

                            float progress = (float) animation.getAnimatedValue();
                            // Maps the fade value to image alpha. Example: progress 0.5 gives
                            // (int) 127.5, which is 127.
                            int alpha = (int) (255 * progress);
                            nextButton.setImageAlpha(alpha);
                        }
                    });

                    fadeAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The "glide_up_more" display log is sent when the fade begins, after
                            // the start delay.
                            KPILog.sendDisplayLog("mv", "glide_up_more", videoData.mTab, videoData.tag, null);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (nextButton != null) {
                                nextButton.setVisibility(GONE);
                            }
                            // re-display mini widgets
                            if (miniCommentList != null && isCurrentVideoPlaying(videoData)) {
                                miniCommentList.setVisibility(View.VISIBLE);
                                miniCommentView.setVisibility(VISIBLE);
                                titleView.setVisibility(GONE);

                                ImmersiveAutoScrollController.getInstance().stop();
                                miniCommentList.scrollToPosition(0);
                                ImmersiveAutoScrollController.getInstance().start(miniCommentList, videoData);

                                // If the controller reports resumable after start, scrolling is
                                // stopped again and left paused.
                                if (ImmersiveAutoScrollController.getInstance().isResumable()) {
                                    ImmersiveAutoScrollController.getInstance().stop();
                                }
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }

                fadeAnimator.start();
            }
        }
    }

    /**
     * Used when no next-guide time is set: both next views are hidden, and the playing item shows
     * the comment strip at once, with no fade.
     */
    private void applyOtherVideoState(VideoDBEntity data) {
        if (nextButton != null) {
            nextButton.setVisibility(GONE);
        }

        if (nextAnimView != null) {
            nextAnimView.setVisibility(GONE);
        }

        if (IndexImmersiveMode.isModeAActive()) {
            if (ImmersiveAutoScrollController.getInstance().isResumable()) {
                ImmersiveAutoScrollController.getInstance().start(miniCommentList, videoData);
                ImmersiveAutoScrollController.getInstance().setResumable(false);
            }
        }
        // A non-playing item goes back to its title and hides the strip, matching the reset in
        // applyCurrentVideoState.
        if (!isCurrentVideoPlaying(data)) {
            moreShown = false;
            if (IndexImmersiveMode.isModeAActive()) {
                miniCommentList.scrollToPosition(0);
                miniCommentList.setVisibility(GONE);
                miniCommentView.setVisibility(GONE);
                titleView.setVisibility(VISIBLE);
                ImmersiveAutoScrollController.getInstance().setResumable(false);
            }
            return;
        }
        if (IndexImmersiveMode.isModeAActive()) {
            if (commentAdapter == null || commentAdapter.getItemCount() > 0) {
                if (miniCommentList != null) {
                    miniCommentList.setVisibility(VISIBLE);
                    miniCommentView.setVisibility(VISIBLE);
                    titleView.setVisibility(GONE);

                    ImmersiveAutoScrollController.getInstance().stop();
                    miniCommentList.scrollToPosition(0);
                    ImmersiveAutoScrollController.getInstance().start(miniCommentList, videoData);

                    if (ImmersiveAutoScrollController.getInstance().isResumable()) {
                        ImmersiveAutoScrollController.getInstance().stop();
                    }
                }
            }
        }
    }

    /**
     * Only mode A has a comment strip, so other modes load nothing.
     */
    private void loadComments() {
        if (!IndexImmersiveMode.isModeAActive()) {
            return;
        }
        CommentRepository.getInstance().loadComments(videoData.vEntity, videoData.tag, videoData.vEntity.url,
                videoData.vEntity.threadId, videoData.vEntity.videoFrom, new CommentListCallback() {
                    @Override
                    public void onCommentsLoaded(boolean success, List<CommentItem> commentItems, final String vid) {
                        setCommentRecyclerView(success, commentItems, vid);
                    }
                });
    }

    /**
     * Three outcomes: a successful result for this vid fills the adapter with author info and
     * comments. A result for any other vid resets the adapter and requests again, looping through
     * this method until the vid matches. A failed result for this vid sets an empty list.
     */
    private void setCommentRecyclerView(boolean success, final List<CommentItem> commentItems, final String vid) {
        if (videoData == null || videoData.vEntity == null) {
            miniCommentList.setVisibility(GONE);
            miniCommentView.setVisibility(GONE);
            return;
        }

        if (success && TextUtils.equals(vid, videoData.vEntity.vid)) {
            commentAdapter.setAuthorInfo(videoData.title, videoData.vEntity.author_icon);
            commentAdapter.setCommentList(commentItems);
        } else if (!TextUtils.equals(vid, videoData.vEntity.vid)) {
            commentAdapter.init();
            CommentRepository.getInstance().loadComments(videoData.vEntity, videoData.tag, videoData.vEntity.url,
                    videoData.vEntity.threadId, videoData.vEntity.videoFrom, new CommentListCallback() {

                        @Override
                        public void onCommentsLoaded(boolean success, List<CommentItem> commentItems, String vid) {
                            setCommentRecyclerView(success, commentItems, vid);
                        }
                    });
        } else {
            commentAdapter.setCommentList(new ArrayList<CommentItem>());
        }
    }

    /**
     * The loading animation resumes only when the entity is marked playing and the view is still
     * visible; in every other case hideLoadingAnim resets both the view and the flag.
     */
    private void bindLoadingState() {
        if (videoData.vEntity.isPlaying && loadingView.getVisibility() == VISIBLE) {
            loadingView.resumeAnimation();
        } else {
            hideLoadingAnim();
        }
    }

    /*
     * 隐藏点赞分享loading条
     */
    public void hideLoadingAnim() {
        // Clearing isPlaying at the end lets a later startLoadingAnim run again.
        loadingView.cancelAnimation();
        loadingView.setVisibility(GONE);
        moreImgView.setVisibility(View.VISIBLE);
        videoData.vEntity.isPlaying = false;
    }

    private void postVideoEvent() {
        FeedVideoInfo info = new FeedVideoInfo();
        info.setVid(videoData.vEntity.vid);
        // Posts a FeedVideoInfo holding this item's vid on the EventBus, tagged with type 15060.
        EventBus.getDefault().post(new TabParamBuilder().setObj(info).setType(15060));
    }


    public void startLoadingAnim() {
        // isPlaying guards against restarting an animation that is already running.
        if (videoData.vEntity.isPlaying) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setProgress(0);
        loadingView.playAnimation();
        // Old listeners are removed before the new one is added, so repeated calls do not stack
        // listeners that hide moreImgView.
        loadingView.removeAllAnimatorListeners();
        loadingView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                moreImgView.setVisibility(View.GONE);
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
        // Marks the entity as playing, then posts the vid event.
        videoData.vEntity.isPlaying = true;

        postVideoEvent();
    }

    private void sendKpiEvents(String... params) {
    }

    @Override
    public View get2AddPlayerView() {
        return this;
    }
}
