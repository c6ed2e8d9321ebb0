/*
 * Builds one page of an immersive mini-video feed. It inflates its child layout and binds a
 * VideoDBEntity to the cover, title, author row, interactive toolbar and play button. It also
 * decides what accompanies the title: a static or Lottie-animated next button, or, in mode A, a
 * top comment panel. bind() is the entry point and routes to refreshPlayState when a next-guide
 * time is configured, otherwise to refreshCommentState. Both compare the bound vid with the one
 * the shared video view is playing, so next-button and comment states only appear on the page
 * actually playing. unbind() resets the cover, play button, comment dialog and praise handling so
 * the view can be reused.
 */
package com.baidu.haokan.newhaokan.bbq.holder.minvideo;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.newhaokan.bbq.ui.BBQOperatePanel;
import com.baidu.haokan.newhaokan.bbq.ui.PanelVisibilityListener;
import com.baidu.haokan.newhaokan.bbq.utils.PraiseHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveAutoScrollController;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

/**
 * Serves as click listener for both next buttons and the operate panel, and as comment listener
 * for the top comment panel, forwarding its actions to the toolbar.
 */
public class ImmersiveMiniHolderToPlayer extends RelativeLayout implements View.OnClickListener, CommentActionListener {

    /**
     * Owning holder, replaced on every bind; its videoView is pointed at this page's video view,
     * and the next buttons call its playNextVideo.
     */
    public ImmersiveMiniVideoHolder miniVideoHolder;

    // Normal overlay
    public RelativeLayout normalMantle;

    // Top layout only shown in mode A
    public ImmersiveTopComment topComment;

    // 封面
    public MyImageView thumbView;

    // 视频
    public ImmersiveVideoView videoView;

    // titleView
    public VideoTitleView titleView;

    // 底部ToolBar view
    public ImmersiveInteractiveArea interactiveArea;

    /**
     * Bound to videoView in init; its state is only changed through setPlayBtnState.
     */
    public ImmersivePlayBtn playBtn;

    /**
     * Static next button, restored when the page is not playing or the animated count is used up;
     * in mode A nextAnimator fades it out.
     */
    public ImageView nextImageView;

    /**
     * Inflated lazily from nextButtonStub the first time an animated next button is needed, and
     * null until then.
     */
    public LottieAnimationView nextLottieView;

    public ViewStub nextButtonStub;

    public ImmersiveAuthorLayout authorLayout;

    /**
     * Whether this page already consumed one unit of the shared nextLottieShowCount; it is cleared
     * whenever the bound video is not the playing one, so a later playing bind can count again.
     */
    public boolean nextShown = false;

    public VideoDBEntity videoDbEntity;

    /**
     * Receives touches from the operate panel for praise handling and is stopped in unbind.
     */
    public PraiseHelper gestureHelper;

    /**
     * Created on the first mode-A fade and reused afterwards; its start delay is read from the
     * guide setting only at creation.
     */
    public ValueAnimator nextAnimator;

    public Context context;

    /**
     * Only looked up in mode A, so both it and topComment stay null otherwise, which is why every
     * use of topComment is null-checked.
     */
    public ViewStub topCommentStub;

    public ImmersiveMiniHolderToPlayer(Context context) {
        this(context, null);
    }

    public ImmersiveMiniHolderToPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersiveMiniHolderToPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Attaches the layout to this view, so every findViewById below resolves inside it.
        LayoutInflater.from(context).inflate(R.layout.index_video_item_immersive_bbq_minivideo_child, this, true);

        thumbView = (MyImageView) findViewById(R.id.video_thumb);
        videoView = (ImmersiveVideoView) findViewById(R.id.video_view);
        interactiveArea = (ImmersiveInteractiveArea) findViewById(R.id.bottom_right_layout);

        // The title id comes from the sdk resource class, not the app's R.
        titleView = (VideoTitleView) findViewById(com.sdk.R.id.title);

        playBtn = (ImmersivePlayBtn) findViewById(R.id.play_pause);
        playBtn.bindVideo(videoView);
        nextImageView = (ImageView) findViewById(R.id.iv_next_btn);
        nextButtonStub = (ViewStub) findViewById(R.id.vs_next_btn);
        authorLayout = (ImmersiveAuthorLayout) findViewById(R.id.author_layout);

        normalMantle = findViewById(R.id.normal_mantle);
        // Mode A hides the normal overlay and inflates the top comment panel, registering this
        // view as its comment listener before calling init on it.
        if (IndexImmersiveMode.isModeAActive()) {
            normalMantle.setVisibility(GONE);
            topCommentStub = (ViewStub) findViewById(R.id.vs_top_comment);
            topComment = topCommentStub.inflate().findViewById(R.id.vw_top_comment);
            topComment.setCommentListener(this);
            topComment.init();
        } else {
            normalMantle.setVisibility(VISIBLE);
        }

        // Posted so that it runs after layout, when the measured size is real. It writes into
        // whatever entity is bound at that moment, and does nothing when no entity or vEntity is
        // bound yet.
        thumbView.post(new Runnable() {
            @Override
            public void run() {
                if (videoDbEntity == null || videoDbEntity.vEntity == null) {
                    return;
                }
                videoDbEntity.vEntity.coverWidth = thumbView.getMeasuredWidth();
                videoDbEntity.vEntity.coverHight = thumbView.getMeasuredHeight();
            }
        });

        thumbView.setVisibility(View.VISIBLE);

        // Created before initGesture wires the panel whose touch callback forwards to it.
        gestureHelper = new PraiseHelper(getContext(), this);
        initGesture();
    }

    /**
     * Wires the operate panel to the video view. Switching is disabled, a panel hide is treated as
     * a click on this view, which refreshes the play button, and raw touches go to the praise
     * helper together with the toolbar's like button and count.
     */
    private void initGesture() {
        if (getVideoView() == null) {
            return;
        }
        BBQOperatePanel operatePanel = findViewById(R.id.normal_gesture_layout);
        operatePanel.setSwitchEnabled(false)
                .setVideoView(getVideoView())
                .setVideoEntity(getVideoView().getVideoEntity())
                .setPanelListener(new PanelVisibilityListener() {
                    @Override
                    public void onPanelShow(View view) {

                    }

                    @Override
                    public void onPanelHide(View view) {
                        onClick(view);
                    }

                    @Override
                    public void onPanelTouch(View view, MotionEvent event) {
                        gestureHelper.onPraiseTouch(event, videoDbEntity, interactiveArea.getLikeButton(), interactiveArea.getLikeTv());
                    }
                }).setOnClickListener(this);
    }

    /**
     * The holder must be non-null, since it is dereferenced at once. A null entity, or one without
     * vEntity, only stores the holder and entity and hides the video view, leaving the other views
     * unchanged. Returns this for chaining.
     */
    public ImmersiveMiniHolderToPlayer bind(VideoDBEntity videoDbEntity, ImmersiveMiniVideoHolder holder) {
        miniVideoHolder = holder;
        miniVideoHolder.videoView = videoView;
        // The video view is hidden on every bind, even when no entity is given.
        videoView.applyDisplayState(View.INVISIBLE);
        this.videoDbEntity = videoDbEntity;
        if (videoDbEntity != null && videoDbEntity.vEntity != null) {
            titleView.setTitle(videoDbEntity.vEntity.title);
            initTitle();
            setupEntityViews(videoDbEntity.vEntity);
            updateTopCommentData();
            authorLayout.refreshSubscribeState(videoDbEntity);
            interactiveArea.setData(videoDbEntity, miniVideoHolder);
            // A non-empty next-guide time selects the next-button flow and an empty one selects
            // the comment-header flow. refreshPlayState may parse this time with Long.parseLong,
            // which throws NumberFormatException unless the setting holds a plain number.
            if (!TextUtils.isEmpty(ImmersiveGuideSettings.getNextGuideTime())) {
                refreshPlayState(videoDbEntity);
            } else {
                refreshCommentState(videoDbEntity);
            }
            // Syncs the play button with the video's current state, without animation or forcing.
            setPlayBtnState(videoView.isPlaying(), false, false);
        }
        return this;
    }

    private void initTitle() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setLineSpacing(DisplayUtils.dip2px(context, 2.0f), 1);
        titleView.setTextColor(context.getResources().getColor(R.color.color_white_80));
        titleView.setMaxLines(10);
    }

    /**
     * Reports a display event to the author layout, passing whether the video is live.
     */
    private void setupEntityViews(VideoEntity vEntity) {
        boolean isLiving = vEntity.isLiving;
        authorLayout.setData(videoDbEntity);
        authorLayout.reportClick("display", isLiving);
        interactiveArea.bindData(videoDbEntity);
        setNextClickListener();
    }

    private void setNextClickListener() {
        nextImageView.setOnClickListener(this);
    }

    /**
     * Either next button, the static image or the Lottie view, plays the next video, but only when
     * an entity with vEntity is bound. Every other source, including the operate panel and its
     * hide callback, refreshes the play button from the video's current state, animated and
     * forced.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_next_btn || id == R.id.lav_next_btn) {
            if (videoDbEntity != null && videoDbEntity.vEntity != null) {
                // Logged on a worker thread, with the entity captured at click time.
                final VideoDBEntity clickedEntity = videoDbEntity;
                ThreadManager.getInstance().run(new Runnable() {

                    @Override
                    public void run() {
                        KPILog.sendGlideUpMoreClickLog(clickedEntity.mTab, clickedEntity.tag, "mv");
                    }
                });
                miniVideoHolder.playNextVideo();
            }
        } else {
            setPlayBtnState(videoView.isPlaying(), true, true);
        }
    }

    /**
     * Called by the top comment panel; the toolbar opens the comments.
     */
    @Override
    public void onCommentAction(View view, boolean isComment) {
        interactiveArea.openComments(view, isComment);
    }

    /**
     * True only when both entities exist, the bound vid is non-empty and the two vids match. For
     * example, bound "a1" with playing "a1" gives true, while a video view with no entity gives
     * false.
     */
    private boolean isPlayingVideo(VideoDBEntity entity) {
        if (entity == null || entity.vEntity == null || TextUtils.isEmpty(entity.vEntity.vid)) {
            return false;
        }
        VideoEntity video = videoView.getVideoEntity();
        if (video == null) {
            return false;
        }
        return TextUtils.equals(video.vid, entity.vEntity.vid);
    }

    /**
     * Drives the next button. Off the playing page it resets: it clears nextShown, shows the title
     * instead of the comments in mode A, cancels both animations and restores an opaque static
     * button. On the playing page it shows the looping Lottie button while the shared count is
     * positive. Otherwise it shows the static button and, in mode A, fades it out after the guide
     * delay before revealing the top comment.
     */
    private void refreshPlayState(VideoDBEntity videoDbEntity) {
        if (IndexImmersiveMode.isModeAActive()) {
            // A resumable auto-scroller is consumed here: the panel is rebound to the current
            // entity and the flag is cleared, so this rebinding happens once per resume.
            if (ImmersiveAutoScrollController.getInstance().isResumable()) {
                if (topComment != null) {
                    topComment.bindEntity(this.videoDbEntity);
                }
                ImmersiveAutoScrollController.getInstance().setResumable(false);
            }
        }
        if (!isPlayingVideo(videoDbEntity)) {
            nextShown = false;
            if (IndexImmersiveMode.isModeAActive()) {
                // Hide the top comment and show the title
                if (topComment != null) {
                    topComment.setCommentVisible(false);
                }
                titleView.setVisibility(View.VISIBLE);
                ImmersiveAutoScrollController.getInstance().setResumable(false);
            }
            if (nextLottieView != null && nextLottieView.isAnimating()) {
                nextLottieView.cancelAnimation();
            }
            if (nextAnimator != null && nextAnimator.isRunning()) {
                nextAnimator.cancel();
            }
            // Restores only a button that is gone, for example after a finished fade, and resets
            // alpha to 255 first so it does not reappear transparent.
            if (nextImageView != null && nextImageView.getVisibility() == View.GONE) {
                nextImageView.setImageAlpha(255);
                nextImageView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // nextLottieShowCount is static and shared by all pages. With a count of 2, the first
        // playing bind shows the Lottie and drops the count to 1; rebinding the same page while
        // nextShown is still true leaves it at 1.
        if (IndexImmersiveMode.nextLottieShowCount > 0) {
            // Animated next button while display count remains
            if (nextLottieView == null) {
                nextLottieView = nextButtonStub.inflate().findViewById(R.id.lav_next_btn);
                nextLottieView.setOnClickListener(this);
            }
            // An animation that is already running is left untouched, so repeated refreshes do not
            // restart it.
            if (!nextLottieView.isAnimating()) {
                nextLottieView.setVisibility(VISIBLE);
                nextImageView.setVisibility(View.GONE);
                nextLottieView.setProgress(0.0f);
                nextLottieView.loop(true);
                nextLottieView.playAnimation();
                if (!nextShown) {
                    nextShown = true;
                    IndexImmersiveMode.nextLottieShowCount--;
                    ThreadManager.getInstance().run(new Runnable() {

                        @Override
                        public void run() {
                            // Logs with the entity passed to this call, which is the method
                            // parameter rather than the field.
                            KPILog.sendDisplayLog("mv", "glide_up_more", videoDbEntity.mTab, videoDbEntity.tag, null);
                        }
                    });
                }
            }
        } else {
            // A static button that is already gone, after a finished fade or while the Lottie
            // button replaced it, is left as it is.
            if (nextImageView.getVisibility() == View.GONE) {
                return;
            }
            // Fade_Out Next
            if (nextLottieView != null) {
                nextLottieView.setVisibility(GONE);
                nextLottieView.cancelAnimation();
            }
            nextImageView.setVisibility(VISIBLE);
            nextImageView.setImageAlpha(255);
            if (IndexImmersiveMode.isModeAActive()) {
                // In mode A, an empty top comment panel keeps the static button visible with no
                // fade.
                if (topComment != null && topComment.isEmpty()) {
                    return;
                }
                if (nextAnimator == null) {
                    nextAnimator = ValueAnimator.ofFloat(1f, 0.0f);
                    // The guide time string is parsed as the fade's start delay in milliseconds.
                    long startDelay = Long.parseLong(ImmersiveGuideSettings.getNextGuideTime());
                    nextAnimator.setStartDelay(startDelay);
                    nextAnimator.setDuration(200);
                    nextAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (nextImageView != null) {
                                // Maps the 1-to-0 fraction onto image alpha; for example, 0.5
                                // gives (int)(0.5 * 255) = 127.
                                int value = (int) ((float) animation.getAnimatedValue() * 255);
                                nextImageView.setImageAlpha(value);
                            }
                        }
                    });
                    nextAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            ThreadManager.getInstance().run(new Runnable() {

                                @Override
                                public void run() {
                                    // Reads the field rather than a parameter, so it logs whatever
                                    // entity is bound when the listener fires.
                                    KPILog.sendDisplayLog("mv", "glide_up_more", ImmersiveMiniHolderToPlayer.this.videoDbEntity.mTab, ImmersiveMiniHolderToPlayer.this.videoDbEntity.tag, null);
                                }
                            });
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // After the fade the static button is removed. The top comment then
                            // replaces the title only if this page is still the one playing, since
                            // the page may have been rebound during the delay.
                            if (nextImageView != null) {
                                nextImageView.setVisibility(GONE);
                            }
                            if (topComment != null) {
                                if (isPlayingVideo(ImmersiveMiniHolderToPlayer.this.videoDbEntity)) {
                                    topComment.setCommentVisible(true);
                                    titleView.setVisibility(GONE);
                                    ImmersiveAutoScrollController.getInstance().stop();
                                    topComment.scrollToPosition(0);
                                    if (topComment != null) {
                                        topComment.bindEntity(ImmersiveMiniHolderToPlayer.this.videoDbEntity);
                                    }
                                    // If auto scroller resumable.
                                    if (ImmersiveAutoScrollController.getInstance().isResumable()) {
                                        ImmersiveAutoScrollController.getInstance().stop();
                                    }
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
                // Runs on every call that reaches here, reusing the listeners and delay set at
                // creation.
                nextAnimator.start();
            }
        }
    }

    /**
     * Comment-header flow, used when no guide time is set. Both next buttons are hidden first, and
     * a resumable auto-scroller is consumed as in refreshPlayState. Off the playing page the title
     * is shown. On the playing page in mode A, a non-empty top comment panel replaces the title,
     * is reset to its first item and is rebound.
     */
    private void refreshCommentState(VideoDBEntity videoDbEntity) {
        // 只显示评论头
        if (nextImageView != null) {
            nextImageView.setVisibility(View.GONE);
        }

        if (nextLottieView != null) {
            nextLottieView.setVisibility(GONE);
        }

        if (IndexImmersiveMode.isModeAActive()) {
            if (ImmersiveAutoScrollController.getInstance().isResumable()) {
                if (topComment != null) {
                    topComment.bindEntity(this.videoDbEntity);
                }
                ImmersiveAutoScrollController.getInstance().setResumable(false);
            }
        }

        if (!isPlayingVideo(videoDbEntity)) {
            nextShown = false;
            if (IndexImmersiveMode.isModeAActive()) {
                // Hide the top comment and show the title
                if (topComment != null) {
                    topComment.setCommentVisible(false);
                }
                titleView.setVisibility(View.VISIBLE);
                ImmersiveAutoScrollController.getInstance().setResumable(false);
            }
            return;
        }

        if (IndexImmersiveMode.isModeAActive()) {
            // Show the top comment and hide the title
            if (topComment == null || topComment.isEmpty()) {
                return;
            }

            if (topComment != null) {
                topComment.setCommentVisible(true);
                titleView.setVisibility(GONE);
                ImmersiveAutoScrollController.getInstance().stop();
                topComment.scrollToPosition(0);
                if (topComment != null) {
                    topComment.bindEntity(this.videoDbEntity);
                }
                // If auto scroller resumable.
                if (ImmersiveAutoScrollController.getInstance().isResumable()) {
                    ImmersiveAutoScrollController.getInstance().stop();
                }
            }
        }
    }

    /**
     * Requests comments for the bound entity; only mode A has a panel to fill.
     */
    private void updateTopCommentData() {
        if (!IndexImmersiveMode.isModeAActive()) {
            return;
        }
        if (topComment != null) {
            topComment.requestComments(videoDbEntity);
        }
    }

    public ImmersiveVideoView getVideoView() {
        return videoView;
    }

    public void setThumbVisible(boolean visible) {
        if (thumbView != null) {
            // Uses INVISIBLE rather than GONE, so the cover keeps its place in the layout.
            thumbView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Clears any pending image request on the cover before loading the small feed cover, so a
     * reused view does not receive the previous page's image. Needs a bound entity with vEntity,
     * since both are dereferenced.
     */
    public void loadCover(int position, KpiCallback kpiCallback) {
        if (thumbView != null) {
            HaokanGlide.with(context).clear(thumbView);
            ImageLoaderUtil.displayFeedMiniVideoBgImage(getContext(), ImageLoaderUtil.getFeedSmallCover(videoDbEntity.vEntity, false), thumbView, videoDbEntity, kpiCallback, position);
        }
    }

    public void setPlayBtnState(boolean playing, boolean withAnimation, boolean force) {
        if (playBtn != null) {
            playBtn.updatePlayBtn(playing, withAnimation, force);
        }
    }

    public void clearInteractiveArea() {
        interactiveArea.dismissCommentDialog();
    }

    public boolean isPlayBtnPlaying() {
        return playBtn != null && playBtn.isPlayButtonPlaying();
    }

    /**
     * Returns the page to a reusable state: the cover is visible, the play button is forced to
     * not-playing without animation, the comment dialog is dismissed and praise handling is
     * stopped.
     */
    public void unbind() {
        setThumbVisible(true);
        setPlayBtnState(false, false, true);
        clearInteractiveArea();
        if (gestureHelper != null) {
            gestureHelper.stopPraise();
        }
    }
}
