/*
 * Builds the overlay for one immersive mini-video feed item: author avatar and name, a subscribe
 * button, like, comment and more/share controls, the title, and a horizontal strip of recommended
 * videos that can be folded or unfolded. init inflates the layout and wires the views, then
 * bindVideo fills them from the inherited videoEntity. The fold state is read from
 * ImmersiveGuideSettings: it is applied instantly when binding and animated on later changes, and
 * nextTipLocked is held while an animation runs. Playback progress drives a next-video cue near
 * the end of the video, shown as a mask on the first recommended card when unfolded or a small tip
 * when folded, with each display log sent once per showing. dispatchTouchEvent sends vertical
 * drags to the outer vertical list and leaves horizontal ones to the strip, while actions and
 * state changes go out as numbered ListenerRegistry events, EventBus posts and KPILog logs.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.comment.feature.immersive.ImmersiveCommentListDialog;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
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
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.logic.feed.PositionedVideo;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;
import com.baidu.haokan.newhaokan.view.index.holder.IndexMiniRecommendViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexMiniVideoRecommendAdapter;
import com.baidu.haokan.newhaokan.view.index.widget.CustomVRecyclerView;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.OnLikeListener;
import com.baidu.haokan.widget.recyclerview.SpacesItemDecoration;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ImmersiveMiniRecommendHolderToPlayer extends IndexImmersiveBaseHolder2PlayerView {
    /**
     * Pixel sizes computed once in the static block from 109 dp and 20 dp and shared by every
     * instance. recommendHeight is the full height of the strip and the target of the fold
     * animations, and recommendGap is always added below it in the placeholder.
     */
    public static int recommendHeight;
    public static int recommendGap;

    public AuthorAnimHeadView authorHeadView;
    public TextView authorNick;
    public SubscribeButton subscribeButton;
    public LottieAnimationView subscribeLoadingView;
    public View nextVideoTipContainer;
    public MyImageView nextVideoTipIv;
    public View nextVideoTipClose;
    public LikeButton likeButton;
    public TextView likeTv;
    public LinearLayout commentLayout;
    public TextView commentTv;
    public LinearLayout moreLayout;
    public View moreImg;
    public LinearLayout likeLayout;
    public LottieAnimationView moreLoadingView;
    public LinearLayout layoutRecommend;
    public TextView recommendTxt;
    public MyImageView recommendArrow;
    public VideoTitleView titleView;
    public RecyclerView recommendRecyclerView;
    public IndexMiniVideoRecommendAdapter recommendAdapter;
    /**
     * nextTipEnabled is cleared when the user taps the small tip. It is set back to true when
     * progress leaves the final window or the player finishes switching away from this video.
     * nextTipLocked is true only while a fold animator runs, and refreshNextTip does nothing
     * during that time.
     */
    public boolean nextTipEnabled = true;
    public boolean nextTipLocked = false;
    /**
     * These flags keep the relate-zone and small-icon display logs to one per showing.
     * markRelateZoneLog and markSmallIconLog set them, and a hide or a tip dismissal clears them.
     */
    public boolean relateZoneLogged;
    public boolean smallIconLogged;

    /**
     * bottomBgOne is shown while unfolded and bottomBgTwo while folded. placeholderView's height
     * reserves room for the strip below the controls.
     */
    public View bottomBgOne;
    public View bottomBgTwo;
    public View bottomArea;
    public View placeholderView;

    /**
     * Both animators are created on first use and then reused, so their listeners are attached
     * only once. releaseAnimators sets them to null so the next fold builds new ones.
     */
    public ValueAnimator expandAnimator;
    public ValueAnimator collapseAnimator;

    static {
        // Runs at class load, so AppContext.get() must already return a context by the time this
        // class is first touched.
        recommendHeight = DisplayUtils.dip2pix(AppContext.get(), 109);
        recommendGap = DisplayUtils.dip2pix(AppContext.get(), 20);
    }

    /**
     * Gesture state for dispatchTouchEvent. The lastRaw values are the previous event's raw
     * coordinates, the delta values are the change since that event, and the totals are measured
     * from ACTION_DOWN. totalDx is also rewritten by the strip's scroll listener.
     */
    public int lastRawX;
    public int lastRawY;
    public int deltaX;
    public int deltaY;
    public int totalDx;
    public int totalDy;
    public int downX;
    public int downY;
    /**
     * The system touch slop in pixels, read in the constructor. It is the threshold that the
     * accumulated drag distances must pass before a gesture counts as vertical or horizontal.
     */
    public int mTouchSlop;
    public boolean verticalScrolling;
    public boolean horizontalScrolling;
    /**
     * The outer vertical feed list, set through setVerticalRecyclerView. The move branch of
     * dispatchTouchEvent scrolls it directly, so it is expected to be set before vertical drags
     * reach this view.
     */
    public CustomVRecyclerView verticalRecyclerView;

    /**
     * 视频双击监听
     */
    public HkVideoView.DoubleClickListener doubleClickListener = new HkVideoView.DoubleClickListener() {

        @Override
        public void onDoubleClick(VideoEntity entity) {
            playShareAnimation();
        }
    };
    public ImmersiveMiniRecommendHolderToPlayer(Context context, VideoDBEntity entity) {
        super(context, entity);
        // Touch slop depends on the display density of the context.
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    @Override
    public void init() {
        // attachToRoot is true, so the inflated children become children of this view. Every
        // findViewById below depends on that.
        LayoutInflater.from(mContext).inflate(R.layout.index_video_item_immersive_minivideo_recommend_child, this, true);
        this.bottomBgOne = this.findViewById(R.id.bottom_bg_one);
        this.bottomBgTwo = this.findViewById(R.id.bottom_bg_two);
        this.bottomArea = this.findViewById(R.id.bottom_area);
        this.placeholderView = this.findViewById(R.id.id_vi_placeholder);
        this.titleView = (VideoTitleView) this.findViewById(com.sdk.R.id.title);
        this.authorHeadView = (AuthorAnimHeadView) this.findViewById(R.id.author_head_view);
        this.authorNick = (TextView) this.findViewById(R.id.author_nick);
        this.subscribeButton = (SubscribeButton) this.findViewById(R.id.feed_subscribe_button);
        this.subscribeLoadingView = (LottieAnimationView) this.findViewById(R.id.subscribe_loading_view);
        // The Lottie animation is loaded from a named asset, and the loader stays hidden until
        // toggleSubscribe shows it.
        this.subscribeLoadingView.setAnimation("feed_subscribe_loading.json");
        this.nextVideoTipContainer = this.findViewById(R.id.next_video_tip_container);
        this.nextVideoTipIv = (MyImageView) this.findViewById(R.id.next_video_tip_iv);
        this.nextVideoTipClose = this.findViewById(R.id.next_video_tip_close);

        this.likeLayout = (LinearLayout) this.findViewById(R.id.like_layout);
        this.likeButton = (LikeButton) this.findViewById(R.id.like_btn);
        this.likeTv = (TextView) this.findViewById(R.id.like_tv);
        // The two drawables are the liked and unliked states of the button.
        this.likeButton.setLikedDrawable(R.drawable.mini_recommend_like, R.drawable.mini_recommend_unlike);
        this.likeTv.setText(R.string.feed_praise_button_text);
        this.commentLayout = (LinearLayout) this.findViewById(R.id.comment_layout);
        this.commentTv = (TextView) this.findViewById(R.id.comment_tv);
        this.moreLayout = (LinearLayout) this.findViewById(R.id.more_layout);
        this.moreImg = this.findViewById(R.id.more_img);
        this.layoutRecommend = (LinearLayout) this.findViewById(R.id.layout_recommend);
        this.recommendTxt = (TextView) this.findViewById(R.id.tv_recommend_txt);
        this.recommendArrow = (MyImageView) this.findViewById(R.id.iv_recommend_arrow);
        // A shadow of radius 10 with no offset, in the translucent background colour, is drawn
        // behind each of the three labels.
        this.authorNick.setShadowLayer(10f, 0, 0, mContext.getResources().getColor(R.color.translucent_background));
        this.likeTv.setShadowLayer(10f, 0, 0, mContext.getResources().getColor(R.color.translucent_background));
        this.commentTv.setShadowLayer(10f, 0, 0, mContext.getResources().getColor(R.color.translucent_background));
        this.moreLoadingView = (LottieAnimationView) this.findViewById(R.id.more_weixin_loading_view);
        this.moreLoadingView.setAnimation("feed_more_weixin_loading_mini_dark.json");

        this.recommendRecyclerView = (RecyclerView) findViewById(R.id.id_rv_recommend);
        // Horizontal, not reversed. Recycling children on detach returns the card views to the
        // pool when the strip is detached from the window.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        recommendRecyclerView.setLayoutManager(layoutManager);
        recommendAdapter = new IndexMiniVideoRecommendAdapter(mContext);
        // When the adapter asks for more items, live entries are skipped. Otherwise event 26 is
        // sent carrying this entity and its position in the feed, which leaves the loading to the
        // receiver.
        recommendAdapter.setLoadMoreListener(new IndexMiniVideoRecommendAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (videoEntity != null && videoEntity.vEntity != null) {
                    if (videoEntity.vEntity.isLiving) {
                        return;
                    }
                    PositionedVideo positionedVideo = new PositionedVideo();
                    positionedVideo.setVideoDb(videoEntity);
                    positionedVideo.setPosition(videoEntity.vEntity.itemPosition);
                    ListenerRegistry.instance.get().notifyEvent(26, positionedVideo);
                }
            }
        });
        recommendRecyclerView.setAdapter(recommendAdapter);
        // Both margins are summed (9 dp + 3 dp) for the outer spacing arguments, and the 9 dp
        // value is passed as the final argument.
        int leftMargin = DisplayUtils.dip2px(mContext, 9);
        int rightMargin = DisplayUtils.dip2px(mContext, 3);
        recommendRecyclerView.addItemDecoration(new SpacesItemDecoration(leftMargin + rightMargin, 0, leftMargin + rightMargin, 0, leftMargin));
        // While the strip scrolls horizontally, fling on the outer vertical list is turned off.
        recommendRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (verticalRecyclerView != null) {
                    verticalRecyclerView.setFlingEnabled(false);
                }
                // dx is subtracted, so scrolling toward later items makes totalDx more negative.
                // Once the total passes the slop and is positive it is reset to 0. For example,
                // with a slop of 8, dx = -20 gives totalDx = 20, which is over 8 and positive, so
                // it returns to 0.
                totalDx = totalDx - dx;
                if (Math.abs(totalDx) > mTouchSlop) {
                    if (totalDx > 0) {
                        totalDx = 0;
                    }
                }
            }
        });
        // The click listener must be attached before bindVideo, because placeholders or data can
        // arrive as soon as the adapter is bound.
        setOnRecItemClick();
        bindVideo();
    }

    @Override
    public void release() {
        // Stops the share cue and releases both fold animators. This also clears isPlaying and
        // nextTipLocked, so a reused view starts idle.
        stopLoadingAnim();
        releaseAnimators();
    }

    /**
     * Does nothing when either the entity or its vEntity is null. The title is set but left
     * INVISIBLE, and setTitleVisibility shows it later. When the adapter is still empty,
     * placeholder cards fill the strip until setRecommendData supplies items.
     */
    private void bindVideo() {
        if (videoEntity != null && videoEntity.vEntity != null) {
            this.titleView.setTitle(videoEntity.vEntity.title);
            this.titleView.setVisibility(View.INVISIBLE);
            initTitleStyle();
            bindEntityInfo(videoEntity.vEntity);
            bindLikeListener();
            if (recommendAdapter.getItemCount() <= 0) {
                showPlaceholders();
            }
        }
    }

    /**
     * In young mode both callbacks undo the toggle on the button and show a toast. Otherwise each
     * callback checks isLike first, so a duplicate callback cannot change the count twice. Each
     * one then updates the count, label, colour and updateTime and sends event 1 with the changed
     * entity.
     */
    private void bindLikeListener() {
        this.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton btn) {
                if (checkYoungMode()) {
                    btn.setLiked(false);
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    return;
                }

                if (videoEntity == null || videoEntity.vEntity == null) {
                    return;
                }
                int likeNumBefore = videoEntity.vEntity.likeNum;
                if (videoEntity.vEntity.isLike) {
                    return;
                }
                // The flag and time are written before event 1, so listeners see the new state.
                // For example, a likeNum of 99 becomes 100 and is shown through formatCount.
                videoEntity.vEntity.isLike = true;
                videoEntity.vEntity.updateTime = System.currentTimeMillis();
                likeTv.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
                int likeNumAfter = likeNumBefore + 1;
                likeTv.setText(CoverImageLoader.formatCount(likeNumAfter));
                videoEntity.vEntity.likeNum = likeNumAfter;
                ListenerRegistry.instance.get().notifyEvent(1, videoEntity.vEntity);
            }

            @Override
            public void unLiked(LikeButton btn) {

                if (checkYoungMode()) {
                    btn.setLiked(true);
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    return;
                }

                if (videoEntity == null || videoEntity.vEntity == null) {
                    return;
                }
                if (!videoEntity.vEntity.isLike) {
                    return;
                }
                // The count is lowered by one and the label colour returns to white.
                int likeNum = videoEntity.vEntity.likeNum - 1;
                likeTv.setText(CoverImageLoader.formatCount(likeNum));
                videoEntity.vEntity.likeNum = likeNum;
                videoEntity.vEntity.isLike = false;
                videoEntity.vEntity.updateTime = System.currentTimeMillis();
                likeTv.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));

                ListenerRegistry.instance.get().notifyEvent(1, videoEntity.vEntity);
            }
        });
    }

    /**
     * 16 sp text, 2 dp of extra line spacing with a multiplier of 1, and at most 10 lines, in
     * white.
     */
    private void initTitleStyle() {
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        this.titleView.setLineSpacing(DisplayUtils.dip2px(mContext, 2), 1);
        this.titleView.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
        this.titleView.setMaxLines(10);
    }

    /**
     * Fills the author, like, comment and subscribe controls from the entity. The like label shows
     * the praise text when likeNum is 0 or less, and the comment label shows a fallback text when
     * commentCnt is below 1. The method ends by applying the fold without animation, attaching
     * click listeners and syncing the share cue.
     */
    private void bindEntityInfo(VideoEntity entity) {
        authorHeadView.setAuthorInfo(entity.author_icon, entity.vTag, "");
        this.authorHeadView.setBorderBg(R.drawable.author_image_0d000000_border_1);
        authorHeadView.setInlineBorderVisible(View.VISIBLE);
        // The display log reads videoEntity.vEntity, not the entity parameter. bindVideo passes
        // that same object.
        sendPortraitLog("display", videoEntity.vEntity.isLiving);
        authorNick.setText(entity.author);
        likeButton.setPraiseSource("haokan_feed");
        // The praise id prefix is the video id followed by "praise", so each video has its own id.
        likeButton.setPrefixForPraiseId(entity.vid + "praise");
        likeButton.setPraiseEnable(true);
        likeButton.setLiked(entity.isLike);
        if (entity.likeNum <= 0) {
            likeTv.setText(R.string.feed_praise_button_text);
        } else {
            likeTv.setText(CoverImageLoader.formatCount(entity.likeNum));
        }
        if (entity.isLike) {
            likeTv.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
        } else {
            likeTv.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
        }

        if (entity.commentCnt < 1) {
            commentTv.setText(R.string.more_comment_text);
        } else {
            commentTv.setText(CoverImageLoader.formatCount(entity.commentCnt));
        }

        if (entity.isSubcribe) {
            subscribeButton.setChecked(true);
        } else {
            subscribeButton.setChecked(false);
        }

        applyRecommendFold(false);
        bindClickListeners();
        updateLoadingAnim();
    }

    /**
     * The live flag is sent as "1" or "0". Any exception from building or sending the log is
     * swallowed, so logging cannot interrupt binding or clicks.
     */
    private void sendPortraitLog(String action, boolean isLive) {
        try {
            String isLiveStr = isLive ? "1" : "0";
            KPILog.sendFeedPortraitLog(action, "mv", videoEntity.vEntity.author, videoEntity.vid, videoEntity.tag, isLiveStr);
        } catch (Exception e) {

        }
    }

    /**
     * Every listener is this view, so all taps go through onClick.
     */
    private void bindClickListeners() {
        authorHeadView.setOnClickListener(this);
        authorNick.setOnClickListener(this);
        layoutRecommend.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        moreLoadingView.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        nextVideoTipContainer.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Taps on the author are refused in young mode. A tap on the fold row
     * is passed to the inherited mvClickListener when one is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.author_head_view:
            case R.id.author_nick:
            case R.id.rel_author_info:
                if (checkYoungMode()) {
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    return;
                }
                openAuthorPage();
                break;
            case R.id.feed_subscribe_button:
                toggleSubscribe();
                break;
            case R.id.more_layout:
            case R.id.share_tv:
            case R.id.more_weixin_loading_view:
            case R.id.more_img:
                showMoreShare();
                break;

            case R.id.comment_layout:
                openComment(v, false);
                break;
            case R.id.layout_recommend:
                if (mvClickListener != null) {
                    mvClickListener.onItemTap();
                }
                break;
            case R.id.next_video_tip_container:
                // Dismissing the tip hides it and turns it off until progress re-arms it. It also
                // clears both log flags, logs the cancel, and hides the mask on the first
                // recommended card if that card is attached.
                nextVideoTipContainer.setVisibility(View.GONE);
                nextTipEnabled = false;
                relateZoneLogged = false;
                smallIconLogged = false;
                PlayNextCancelLog.sendCancelClickLog("small_icon", videoEntity);
                IndexMiniRecommendViewHolder holder = findCurrentHolder();
                if (holder != null) {
                    holder.setNextPlayMaskVisibility(View.GONE, false);
                }
                break;
        }
    }

    /**
     * Ignored while a fold animation is running. Otherwise the current fold state is re-applied
     * with animation, which restarts the matching animator from its starting value even when the
     * strip is already in that state. Passing true also hides the small tip.
     */
    public void refreshNextTip(boolean visible) {
        if (nextTipLocked) {
            return;
        }
        applyRecommendFold(true);
        if (visible) {
            nextVideoTipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the shared fold setting and sets the arrow, text and background to match. With animate
     * false the sizes are set at once: unfolded, the placeholder is recommendHeight + recommendGap
     * and the strip is visible; folded, the placeholder is 0 and the strip is gone. Alpha is reset
     * to 1 in both cases, in case an animation left it lower.
     */
    private void applyRecommendFold(boolean animate) {
        if (ImmersiveGuideSettings.getMiniRecommendUnfold()) {  //展开
            recommendArrow.setImageResource(R.drawable.mini_recommend_unfold);
            recommendTxt.setText(R.string.mini_recommend_back_up_txt);
            bottomBgOne.setVisibility(View.VISIBLE);
            bottomBgTwo.setVisibility(View.GONE);
            if (animate) {
                expandRecommend();
            } else {
                setPlaceholderHeight(recommendHeight + recommendGap);
                recommendRecyclerView.setVisibility(View.VISIBLE);
                recommendRecyclerView.setAlpha(1f);
            }
        } else { // 折叠
            recommendArrow.setImageResource(R.drawable.mini_recommend_pack_up);
            recommendTxt.setText(R.string.mini_recommend_unfold_txt);
            bottomBgOne.setVisibility(View.GONE);
            bottomBgTwo.setVisibility(View.VISIBLE);
            if (animate) {
                collapseRecommend();
            } else {
                setPlaceholderHeight(0);
                recommendRecyclerView.setVisibility(View.GONE);
                recommendRecyclerView.setAlpha(1f);
            }
        }
    }

    private void setPlaceholderHeight(int height) {
        if (placeholderView != null) {
            // The cast requires placeholderView's parent to be a LinearLayout. Calling
            // setLayoutParams again requests a new layout with the new height.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) placeholderView.getLayoutParams();
            layoutParams.height = height;
            placeholderView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Animates from 0 to 1 over 200 ms. Alpha follows the fraction, and the placeholder is
     * recommendHeight × fraction + recommendGap. For example, with recommendHeight = 327 px and
     * recommendGap = 60 px, a fraction of 0.5 gives (int) 163.5 = 163, so 223 px. The strip is
     * GONE on the frame where the fraction is exactly 0 and becomes VISIBLE once it passes 0.1.
     */
    private void expandRecommend() {
        if (expandAnimator == null) {
            expandAnimator = ValueAnimator.ofFloat(0f, 1f);
            expandAnimator.setDuration(200);
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    int height = (int) (recommendHeight * fraction);
                    recommendRecyclerView.setAlpha(fraction);
                    if (fraction > 0.1f) {
                        recommendRecyclerView.setVisibility(View.VISIBLE);
                    } else if (fraction == 0) {
                        recommendRecyclerView.setVisibility(View.GONE);
                    }
                    setPlaceholderHeight(height + recommendGap);
                }
            });
            // Locks refreshNextTip while the animation runs. Cancel also unlocks, so a cancelled
            // expand cannot leave the lock set.
            expandAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    nextTipLocked = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    nextTipLocked = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    nextTipLocked = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        expandAnimator.start();
    }

    /**
     * The reverse of expandRecommend, from 1 to 0 over 200 ms. The strip stays visible while the
     * fraction is above 0.1 and goes GONE on the final frame at 0. At that point the placeholder
     * is recommendGap, not the 0 that the instant fold uses.
     */
    private void collapseRecommend() {
        if (collapseAnimator == null) {
            collapseAnimator = ValueAnimator.ofFloat(1f, 0f);
            collapseAnimator.setDuration(200);
            collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    int height = (int) (recommendHeight * fraction);
                    recommendRecyclerView.setAlpha(fraction);
                    if (fraction > 0.1f) {
                        recommendRecyclerView.setVisibility(View.VISIBLE);
                    } else if (fraction == 0) {
                        recommendRecyclerView.setVisibility(View.GONE);
                    }
                    setPlaceholderHeight(height + recommendGap);
                }
            });
            // Same lock as the expand animator: it is held from start until end or cancel.
            collapseAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    nextTipLocked = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    nextTipLocked = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    nextTipLocked = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        collapseAnimator.start();
    }

    private boolean checkYoungMode() {
        return YoungModeManager.getInstance().isYoungMode();
    }

    /**
     * Assumes videoEntity, its vEntity and both mFte objects are non-null. needScrollToComment is
     * set first, and then a click log is built with seven entries, or eight when isRollAble adds
     * the roll type. The name entry is the URL-encoded video URL.
     */
    private void openComment(View v, boolean isRollAble) {
        videoEntity.vEntity.needScrollToComment = true;
        List<AbstractMap.SimpleEntry<String, String>> realClickLogParamsList = new ArrayList<>(7);
        realClickLogParamsList.add(new AbstractMap.SimpleEntry<String, String>("videotype", "mv"));
        realClickLogParamsList.add(new AbstractMap.SimpleEntry<String, String>("vid", videoEntity.vid));
        realClickLogParamsList.add(new AbstractMap.SimpleEntry<String, String>("name", UrlUtils.encodeUrl(videoEntity.vEntity.url)));
        realClickLogParamsList.add(new AbstractMap.SimpleEntry<String, String>("loc", "inc_zone"));
        realClickLogParamsList.add(new AbstractMap.SimpleEntry<String, String>("pos", String.valueOf(videoEntity.mFte.index)));
        realClickLogParamsList.add(new AbstractMap.SimpleEntry<String, String>("relate", videoEntity.vEntity.mFte.relate));
        realClickLogParamsList.add(new AbstractMap.SimpleEntry<String, String>("refresh_timestamp_ms", videoEntity.vEntity.refreshTimeStampMs));
        if (isRollAble) {
            realClickLogParamsList.add(new AbstractMap.SimpleEntry<String, String>("type", "roll_comment"));
        }
        KPILog.sendRealClickLog("comment_click", "comment_icon_click", videoEntity.mTab, videoEntity.tag, realClickLogParamsList);

        // The source is "comment_icon" for a normal tap and "roll_comment" when isRollAble is
        // true.
        String source = "comment_icon";
        if (isRollAble) {
            source = "roll_comment";
        }
        KPILog.sendCommentDisplayLog(videoEntity.mTab, videoEntity.tag, "mv", source, videoEntity.vEntity.mFte.relate, videoEntity.vEntity.refreshTimeStampMs);

        // The count listener and dismiss listener are attached after the dialog is shown. On
        // dismiss the label is refreshed from commentCnt, which updateCommentCount keeps in sync
        // with the dialog.
        ImmersiveCommentListDialog dialog = new ImmersiveCommentListDialog();
        dialog.showWithEntity(mContext, videoEntity.vEntity.url, videoEntity.vEntity.vid, videoEntity.vEntity);
        dialog.setCommentCountListener(new com.baidu.haokan.app.feature.comment.base.action.ScrollHolder.ScrollListener() {
            @Override
            public void onScrolled(int count, int commentCount) {
                // The list dialog hands the comment total first, as its other callers read it.
                updateCommentCount(count);
            }
        });
        // Event 17 marks the comment selection as active.
        ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setSelected("immersive_feed_comment", true));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateCommentCount(videoEntity.vEntity.commentCnt);
            }
        });
    }

    /**
     * Counts below 1 are ignored. The label is refreshed, and the entity field is written when it
     * differs from the stored value.
     */
    private void updateCommentCount(int count) {

        if (count < 1) {
            return;
        }
        // The label is updated before the entity null checks, so it changes even when no entity is
        // bound. A count of 0 or less leaves the old label.
        commentTv.setText(CoverImageLoader.formatCount(count));

        if (videoEntity != null) {
            if (videoEntity.vEntity != null) {
                if (videoEntity.vEntity.commentCnt == count) {
                    return;
                }
                videoEntity.vEntity.commentCnt = count;
            }
        }
    }

    /**
     * Opens the author page by appid with the fixed arguments "index" and "1", then sends the
     * click log. It does nothing without an entity.
     */
    private void openAuthorPage() {
        if (videoEntity != null && videoEntity.vEntity != null) {
            boolean isLive = videoEntity.vEntity.isLiving;
            UgcActivity.startUgcActivity(mContext, videoEntity.vEntity.appid, "index", "1");
            sendPortraitLog("click", isLive);
        }
    }

    /**
     * Without a network it only shows a toast, before any change to the UI. Unless the auto-play
     * type is five or six, the button is hidden behind the loader during the request. The
     * animation is started in both cases.
     */
    private void toggleSubscribe() {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.player_error_toast);
            return;
        }

        if (!AutoPlayHelper.isAutoPlayTypeFiveOrSix()) {
            subscribeButton.setVisibility(View.INVISIBLE);
            subscribeLoadingView.setVisibility(View.VISIBLE);
        }

        subscribeLoadingView.playAnimation();

        // The requested direction is captured before the call, so the success callback stores
        // exactly what was asked for, even if the entity changes in the meantime.
        boolean addSubscribe = !videoEntity.vEntity.isSubcribe;
        AppVideoEntity entity = new AppVideoEntity();
        entity.autoPlay = addSubscribe;
        entity.looping = true;
        entity.appId = videoEntity.vEntity.appid;
        entity.vid = videoEntity.vEntity.vid;
        entity.playUrl = videoEntity.vEntity.author_icon;
        entity.authorName = videoEntity.vEntity.author;
        entity.muted = true;
        // Only onSuccess writes the flag. Both paths restore the button, so a failure shows the
        // previous state again.
        SubscribeModel.SubscribeCallback2 callback = new SubscribeModel.SubscribeCallback2() {
            @Override
            public void onSuccess() {
                videoEntity.vEntity.isSubcribe = addSubscribe;
                restoreSubscribeState();
            }

            @Override
            public void onFailed(String msg) {
                restoreSubscribeState();
            }
        };

        SubscribeModel.subscribe(mContext, entity, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST, callback);
    }

    /**
     * Stops and hides the loader and sets the button from the stored isSubcribe flag.
     */
    private void restoreSubscribeState() {
        subscribeLoadingView.cancelAnimation();
        subscribeLoadingView.setVisibility(View.GONE);
        subscribeButton.setChecked(videoEntity.vEntity.isSubcribe);
        subscribeButton.setVisibility(View.VISIBLE);
    }

    private void showMoreShare() {

        // The window position of the more button is stored in FeedInteractionTracker before the
        // share panel opens.
        int[] location = new int[2];
        moreLayout.getLocationInWindow(location);
        FeedInteractionTracker.getInstance().saveLocation(location[0], location[1]);

        ShareManager.show(mContext, null, videoEntity.vEntity.shareInfo, videoEntity.vEntity, "feed", "", ShareMorePopupView.MODE_LIVE_SHARE, "more_zone", null, new ShareManager.ShareTypeListener() {
            @Override
            public void onShareSelected(int type) {
                // A share chosen from the panel plays the share button's animation.
                playShareAnimation();
            }
        }, false, false, false, null);

        // Event 17 marks the more-panel selection as active, and then the share click log is sent
        // with the localized "more" label.
        ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setSelected("immersive_feed_more", true));

        KPILog.sendShareVideoClickLog("feed_more", videoEntity.mTab, videoEntity.tag, videoEntity.vid, mContext.getString(R.string.more), "", null, videoEntity.vEntity.videoType, videoEntity.vEntity.refreshTimeStampMs, false);
    }


    /**
     * A null player is ignored. The double-tap listener is attached to the player every time this
     * method is called.
     */
    @Override
    public void setVideoView(HkBaseVideoView hkVideoView) {
        if (hkVideoView != null) {
            hkVideoView.setOnDoubleClickListener(doubleClickListener);
            // When the player finishes switching away from this entity's video, the tip is
            // re-armed, both log flags are cleared and the small tip is hidden.
            hkVideoView.setOnSerialSwitchListener(new HkBaseVideoView.OnSerialSwitchListener() {
                @Override
                public void onFinishSwitchFrom(VideoEntity video) {
                    if (videoEntity.vEntity.equals(video)) {
                        nextTipEnabled = true;
                        relateZoneLogged = false;
                        smallIconLogged = false;
                        nextVideoTipContainer.setVisibility(View.GONE);
                    }
                }
            });
            if (Preference.isShareShowAnimation()) {
                // 展示分享引导动画
                videoEntity.vEntity.isPlaying = false;
                playShareAnimation();
            }
        }
    }

    /**
     * Matches on the video id only. A null entity or an empty id never matches.
     */
    @Override
    public boolean canHandle(String vid) {
        return videoEntity != null && !TextUtils.isEmpty(videoEntity.vid) && videoEntity.vid.equals(vid);
    }


    /**
     * Resumes the cue only when it is flagged as playing and its view is visible. In every other
     * case the cue is reset through stopLoadingAnim.
     */
    private void updateLoadingAnim() {
        if (videoEntity.vEntity.isPlaying && moreLoadingView.getVisibility() == View.VISIBLE) {
            moreLoadingView.resumeAnimation();
        } else {
            stopLoadingAnim();
        }
    }

    /**
     * Hides the Lottie view, shows the static more icon and clears isPlaying, so a later
     * playShareAnimation can run again. This is called when the cue ends and from release.
     */
    public void stopLoadingAnim() {
        moreLoadingView.cancelAnimation();
        moreLoadingView.setVisibility(View.GONE);
        moreImg.setVisibility(View.VISIBLE);
        videoEntity.vEntity.isPlaying = false;
    }

    /**
     * Listeners are removed before cancel, so onAnimationCancel does not run. That is why
     * nextTipLocked is cleared explicitly at the end.
     */
    public void releaseAnimators() {
        if (expandAnimator != null) {
            expandAnimator.removeAllUpdateListeners();
            expandAnimator.removeAllListeners();
            if (expandAnimator.isRunning()) {
                expandAnimator.cancel();
            }
            expandAnimator = null;
        }
        if (collapseAnimator != null) {
            collapseAnimator.removeAllUpdateListeners();
            collapseAnimator.removeAllListeners();
            if (collapseAnimator.isRunning()) {
                collapseAnimator.cancel();
            }
            collapseAnimator = null;
        }
        nextTipLocked = false;
    }


    /**
     * Posts an EventBus event of type 15060 that carries only this video's id.
     */
    private void postVideoEvent() {
        FeedVideoInfo videoInfo = new FeedVideoInfo();
        videoInfo.setVid(videoEntity.vEntity.vid);
        EventBus.getDefault().post(new TabParamBuilder().setObj(videoInfo).setType(15060));
    }

    /**
     * 播放引导动画
     */
    public void playShareAnimation() {
        // isPlaying is the re-entry guard. It is set to true at the end of the method, and
        // stopLoadingAnim clears it.
        if (videoEntity.vEntity.isPlaying) {
            return;
        }
        moreLoadingView.setVisibility(View.VISIBLE);
        // The progress is reset to 0 so every run starts from the first frame. Old listeners are
        // removed so end callbacks from earlier runs do not pile up, and the single listener added
        // here resets the view when the animation ends.
        moreLoadingView.setProgress(0);
        moreLoadingView.playAnimation();
        moreLoadingView.removeAllAnimatorListeners();
        moreLoadingView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stopLoadingAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        videoEntity.vEntity.isPlaying = true;
        postVideoEvent();
    }

    /**
     * Sends taps on recommended cards to onRelateItemClick. It does nothing if the adapter was not
     * created.
     */
    public void setOnRecItemClick() {
        if (recommendAdapter != null) {
            recommendAdapter.setClickListener(new com.baidu.haokan.newhaokan.view.index.listener.ItemEventListener() {
                @Override
                public void onItemEvent(View view, Object item, int position) {
                    // The adapter hands the tapped item's position as the event type.
                    // Only emptiness is checked; the position is expected to be within the
                    // adapter's data.
                    if (recommendAdapter != null && recommendAdapter.getData().size() > 0) {
                        onRelateItemClick(recommendAdapter.getData().get(position), position);
                    }
                }
            });
        }
    }

    /**
     * Hands the list to the adapter. That list is what findCurrentHolder and the tip logic read
     * through getData.
     */
    public void setRecommendData(List<FeedEntity> data) {
        if (recommendAdapter != null) {
            recommendAdapter.setData(data);
        }
    }

    public void showPlaceholders() {
        if (recommendAdapter != null) {
            recommendAdapter.showPlaceholders();
        }
    }

    /**
     * INVISIBLE is turned into GONE, so a hidden title frees its space. Other values pass through
     * unchanged. Showing the title sends a display log with the video id, and a JSON error only
     * leaves the id out.
     */
    public void setTitleVisibility(int visibility) {
        if (titleView != null) {
            titleView.setVisibility(visibility == View.INVISIBLE ? View.GONE : visibility);
            if (visibility == View.VISIBLE) {
                JSONObject logObj = new JSONObject();
                try {
                    logObj.put("vid", videoEntity.vid);
                } catch (Exception e) {
                }
                KPILog.sendDisplayLog("mv", "mv_control_title", videoEntity.mTab, videoEntity.tag, logObj);
            }
        }
    }

    /**
     * Scans only the cards currently attached to the strip and returns the one whose tag holder
     * has the same vid as the first data item. It returns null when the strip is missing or the
     * data is empty, when the first item is not a VideoDBEntity, or when that card is scrolled
     * off.
     */
    public IndexMiniRecommendViewHolder findCurrentHolder() {
        if (recommendRecyclerView == null) {
            return null;
        }
        for (int i = 0; i < recommendRecyclerView.getChildCount(); i++) {
            View temp = recommendRecyclerView.getChildAt(i);
            if (temp != null) {
                Object tag = temp.getTag();
                if (tag instanceof IndexMiniRecommendViewHolder && recommendAdapter.getData().size() > 0) {
                    IndexMiniRecommendViewHolder holder = (IndexMiniRecommendViewHolder) tag;
                    if (recommendAdapter.getData().get(0) instanceof VideoDBEntity) {
                        VideoDBEntity videoDB = (VideoDBEntity) recommendAdapter.getData().get(0);
                        if (videoDB != null && holder.getVideoEntity() != null
                                && TextUtils.equals(videoDB.vid, holder.getVideoEntity().vid)) {
                            return holder;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * position is in the same unit as getDuration, and nextTipSeconds is multiplied by 1000 to
     * match it.
     */
    public void onPlayProgress(long position) {
        updateNextTipByProgress(position);
    }

    /**
     * Requires mContext to be a HomeActivity. It returns when that activity has no player or the
     * tip switch is off. If the remaining time is positive and within nextTipSeconds the tip is
     * shown; if it is larger the tip is hidden and re-armed; if it is 0 or less the tip is hidden
     * without re-arming. For example, with a duration of 60000 and nextTipSeconds of 5, position
     * 56000 leaves 4000 and the tip shows, while position 50000 leaves 10000, hides it and sets
     * nextTipEnabled.
     */
    private void updateNextTipByProgress(long position) {
        HkVideoView videoView = ((HomeActivity) mContext).getHkVideoView();
        if (videoView == null) {
            return;
        }
        if (!IndexImmersiveMode.nextTipSwitch) return;
        boolean showNextTip;
        long remain = videoView.getDuration() - position;
        if (remain > 0 && remain <= IndexImmersiveMode.nextTipSeconds * 1000) {
            showNextTip = true;
        } else if (remain > 0) {
            showNextTip = false;
            nextTipEnabled = true;
        } else {
            showNextTip = false;
        }
        // A user dismissal, which sets nextTipEnabled to false, keeps the cue hidden even inside
        // the final window.
        int visibility = showNextTip && nextTipEnabled ? View.VISIBLE : View.GONE;
        updateRecommendVisibility(visibility);
        updateNextTipVisibility(visibility);
    }

    /**
     * Acts only while unfolded and only when the first card is attached. The holder receives the
     * log flag as it was before this update, and then the flag is updated.
     */
    private void updateRecommendVisibility(int visibility) {
        IndexMiniRecommendViewHolder holder = findCurrentHolder();
        if (holder != null && ImmersiveGuideSettings.getMiniRecommendUnfold()) {
            holder.setNextPlayMaskVisibility(visibility, relateZoneLogged);
            markRelateZoneLog(visibility == View.VISIBLE);
        }
    }

    /**
     * While folded, the small tip follows the visibility and hiding it resets its log flag. The
     * first time it is shown in a showing, the first recommended video's cover is loaded with
     * radius 3 and the display log is sent. While unfolded the small tip is always GONE.
     */
    private void updateNextTipVisibility(int visibility) {
        if (!ImmersiveGuideSettings.getMiniRecommendUnfold()) {
            nextVideoTipContainer.setVisibility(visibility);
            if (visibility != View.VISIBLE) {
                markSmallIconLog(false);
            }
            if (recommendAdapter.getData().size() <= 0) {
                return;
            }
            List<FeedEntity> items = recommendAdapter.getData();
            FeedEntity first = items.get(0);
            // Because smallIconLogged is checked here, the cover is loaded only once per showing
            // and not on every progress tick.
            if (first instanceof VideoDBEntity && !smallIconLogged && visibility == View.VISIBLE) {
                VideoDBEntity entity = (VideoDBEntity) first;
                ImageLoaderUtil.displaySingleRoundImageNoFade(mContext, entity.vEntity.cover_src, nextVideoTipIv, 3, true, true, true, true,
                        R.drawable.bg_radius_3_ffffff, null);
                markSmallIconLog(visibility == View.VISIBLE);
            }
        } else {
            nextVideoTipContainer.setVisibility(View.GONE);
        }
    }

    /** Applies the shared fold setting (unfold: the strip is open) with its animation. */
    public void setRecommendUnfold(boolean unfold) {
        // The setting is written before applyRecommendFold, because that method reads the state
        // back from ImmersiveGuideSettings.
        ImmersiveGuideSettings.setMiniRecommendUnfold(unfold);
        applyRecommendFold(true);
    }

    /** The strip is open and shown. */
    public boolean isRecommendExpanded() {
        // Both conditions are needed. During a collapse the setting already says folded while the
        // strip is still visible, and this returns false.
        return ImmersiveGuideSettings.getMiniRecommendUnfold() && recommendRecyclerView != null
                && recommendRecyclerView.getVisibility() == View.VISIBLE;
    }

    /** Shows or hides the next-video cue (the mask when unfolded, the small tip when folded). */
    public void updateRecommendState(int visibility) {
        // The order matches updateNextTipByProgress: first the mask on the card, then the small
        // tip.
        updateRecommendVisibility(visibility);
        updateNextTipVisibility(visibility);
    }

    /**
     * False from a tap on the tip until progress moves out of the final window or a serial switch
     * finishes.
     */
    public boolean isNextTipEnabled() {
        return nextTipEnabled;
    }

    /**
     * Taps a recommended item by index. Only emptiness is checked before the lookup.
     */
    public void onRecommendItemClick(int position) {
        if (recommendAdapter != null && recommendAdapter.getData().size() > 0) {
            onRelateItemClick(recommendAdapter.getData().get(position), position);
        }
    }

    /**
     * Items that are not a VideoDBEntity are ignored. When mFte is present, the statistics relate
     * field is set to "1" and an empty videoType is filled from type; any exception there is
     * printed and the tap continues.
     */
    private void onRelateItemClick(Object item, int position) {
        if (item instanceof VideoDBEntity) {
            VideoDBEntity video = (VideoDBEntity) item;
            if (video.mFte != null) {
                try {
                    video.vEntity.videoStatisticsEntity.relate = "1";
                    if (TextUtils.isEmpty(video.vEntity.videoType)) {
                        video.vEntity.videoType = video.vEntity.type;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The tapped item records its index in the strip and takes the current video's
            // contentTag. Event 16 carries the tapped video, the feed position of the current item
            // and this view's root location in the window.
            video.vEntity.mRelateItemPosition = position;
            video.vEntity.contentTag = videoEntity.vEntity.contentTag;
            PositionedVideo positionedVideo = new PositionedVideo();
            positionedVideo.setVideoDb(video);
            positionedVideo.setPosition(videoEntity.vEntity.itemPosition);
            int[] ints = new int[2];
            getRootView().getLocationInWindow(ints);
            positionedVideo.setDisplayOrder(ints);
            ListenerRegistry.instance.get().notifyEvent(16, positionedVideo);
        }
    }

    /**
     * Logs at most once per visible period: the first call with shown = true sends the log, and a
     * call with false re-arms it.
     */
    private void markRelateZoneLog(boolean shown) {
        if (shown && !relateZoneLogged) {
            relateZoneLogged = true;
            PlayNextCancelLog.sendRelateZoneDisplayLog(videoEntity);
        }
        if (!shown) {
            relateZoneLogged = false;
        }
    }

    /**
     * Same pattern as markRelateZoneLog, for the small tip's display log.
     */
    private void markSmallIconLog(boolean shown) {
        if (shown && !smallIconLogged) {
            smallIconLogged = true;
            PlayNextCancelLog.sendSmallIconDisplayLog(videoEntity);
        }
        if (!shown) {
            smallIconLogged = false;
        }
    }

    /**
     * Raw screen coordinates are used, so moving this view with the outer list does not change the
     * measured movement.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int currentX = (int) ev.getRawX();
        int currentY = (int) ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN clears both gesture flags and records where the drag started.
                verticalScrolling = false;
                downX = currentX;
                downY = currentY;
                horizontalScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured per event and totals from ACTION_DOWN. For example, with a
                // slop of 8, moving from y = 500 to y = 512 with deltaX = 2 gives totalDy = 12,
                // which is over 8, and |2| ≤ |12|, so the gesture becomes vertical and the outer
                // list scrolls by -12.
                deltaX = currentX - lastRawX;
                deltaY = currentY - lastRawY;

                totalDx = currentX - downX;
                totalDy = currentY - downY;
                // A gesture already marked horizontal cannot turn vertical. Once vertical, the
                // flag stays set until the next ACTION_DOWN.
                if (!horizontalScrolling && Math.abs(deltaX) <= Math.abs(deltaY) && Math.abs(totalDy) > mTouchSlop) {
                    verticalScrolling = true;
                } else if (Math.abs(deltaX) >= Math.abs(deltaY) && Math.abs(totalDx) > mTouchSlop) {
                    horizontalScrolling = true;
                }
                if (verticalScrolling) {
                    verticalRecyclerView.scrollBy(0, -deltaY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release the outer list settles. If the drag and the last step were both
                // downward and this is not the first item, it goes to the previous item. If both
                // were upward, it goes to the next item. Otherwise it snaps back to the current
                // item. For example, position 3 with totalDy = 150 and deltaY = 4 goes to 2.
                if (verticalScrolling) {
                    if (videoEntity != null && verticalRecyclerView != null) {
                        int mItemPosition = videoEntity.mItemPosition;
                        if (totalDy > 0 && deltaY > 0 && mItemPosition > 0) {
                            mItemPosition = mItemPosition - 1;
                        } else if (totalDy < 0 && deltaY < 0) {
                            mItemPosition = mItemPosition + 1;
                        }

                        verticalRecyclerView.smoothScrollToPosition(mItemPosition);
                    }
                }
                break;
        }
        // The position is stored after every action, so the next delta is measured from this
        // event.
        lastRawX = currentX;
        lastRawY = currentY;
        // While vertical, false is returned without dispatching, so the strip and buttons receive
        // neither the moves nor the release.
        if (verticalScrolling) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setVerticalRecyclerView(CustomVRecyclerView verticalRecyclerView) {
        this.verticalRecyclerView = verticalRecyclerView;
    }

    /**
     * The player view is added to this overlay view itself.
     */
    @Override
    public View get2AddPlayerView() {
        return this;
    }
}
