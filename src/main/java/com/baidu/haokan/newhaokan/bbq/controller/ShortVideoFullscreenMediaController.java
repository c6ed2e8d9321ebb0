/*
 * Drives the fullscreen immersive short-video control overlay. init looks up the layout's views,
 * wires click listeners and registers the progress, like, speed, more-panel and clarity
 * sub-controllers through addController. The play/pause, mute, gesture, share, comment and
 * screenshot helpers are created lazily on first need. Showing and hiding are delegated to an
 * injected VideoOverlayController, whose static isShowing flag gates show, hide and several tap
 * handlers; without that controller these calls do nothing. showAdControls and hideAdControls
 * switch between a minimal ad layout and the full controls, and player callbacks keep the time
 * labels and corner-ad mark current.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.ad.video.AdControllerCallback;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.hkvideoplayer.controller.CornerAdController;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.app.hkvideoplayer.dlna.ProjectionStats;
import com.baidu.haokan.app.hkvideoplayer.newplayer.utils.PlayerUtils;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.controller.comment.ImmersiveCommentController;
import com.baidu.haokan.newhaokan.bbq.controller.playback.ClarityController;
import com.baidu.haokan.newhaokan.bbq.controller.playback.MorePanelController;
import com.baidu.haokan.newhaokan.bbq.controller.playback.VideoGestureController;
import com.baidu.haokan.newhaokan.bbq.controller.screenshot.ImmersiveScreenshotController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.baidu.haokan.newhaokan.bbq.utils.AutoStartUtils;
import com.baidu.haokan.newhaokan.bbq.utils.PraiseHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.FollowClickStats;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.newhaokan.view.widget.clarity.ClarityPopupHelper;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.CustomSeekBarWithPoint;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeLinearLayout;
import com.baidu.rm.utils.TimeUtils;
import com.lorvidor.elvetor.R;

/**
 * 沉浸式模式 全屏短视频播放控制器
 *
 **/

public class ShortVideoFullscreenMediaController extends BaseVideoMediaController<ImmersiveBaseShortVideoHolder> implements View.OnClickListener, AdControllerCallback {
    private TextView currentTimeView;
    private TextView totalTimeView;
    private CustomSeekBarWithPoint progressSeekBar;

    private RelativeLayout headArea;
    private LinearLayout authorArea;

    private LinearLayout operationArea;
    private View bottomLayout;

    private ImageView backButton;
    private MyImageView dlnaButton;
    private TextView titleView;
    private AuthorAnimHeadView authorHeadView;
    private TextView authorNickView;
    private SubscribeButton subscribeButton;
    /**
     * Timeout used when a content tap shows the overlay; setShowTimeoutMs only replaces it with a
     * positive value.
     */
    private int timeoutMs = 3000;
    /**
     * Injected through setVideoControllerViewManager; while it is null, scheduleHide, cancelHide,
     * show and hide do nothing.
     */
    private VideoOverlayController videoOverlayController;
    private Button screenshotBtn;
    /**
     * Inflated only by initStartButton, so startButton stays null until hideAdControls first runs.
     */
    private ViewStub startButtonStub;
    private LottieAnimationView startButton;
    /**
     * Read when the play animation resumes playback: if true, the overlay hides at once and the
     * flag is cleared; otherwise hiding is scheduled after 3 s.
     */
    private boolean hideOnResume;
    private PlayPauseLottieController playPauseController;
    private LikeLinearLayout likeLayout;
    private LikeButton likeButton;
    private TextView likeCountView;
    public MyImageView commentBtn;
    public TextView commentCountView;
    private MyImageView shareBtn;
    private ProgressBar bottomProgressBar;
    /**
     * Cached by refreshVideoInfo and read by onPlayProgress and the projection click, while
     * toggleSubscribe fetches the entity fresh.
     */
    private VideoDBEntity videoDBEntity;
    private VideoGestureController gestureController;
    /**
     * Inflated once by initMuteButton; muteButton and muteIconController stay null until then.
     */
    private ViewStub muteButtonStub;
    private LottieAnimationView muteButton;
    private MuteIconController muteIconController;
    private SpeedController speedController;
    private TextView speedBtn;
    private MuteTipController tipsManager;
    private LikeController likeController;
    private ImageView adCornerMark;

    public ShortVideoFullscreenMediaController(Context context) {
        super(context);
    }

    public ShortVideoFullscreenMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ImmersiveShareController shareController;

    private ImmersiveCommentController commentController;

    private CornerAdController cornerAdController;

    private PraiseHelper praiseHelper;

    @Override
    public void init(Context context) {
        // Views must be found before the listeners and sub-controllers below use them.
        progressSeekBar = (CustomSeekBarWithPoint) findViewById(R.id.fullscreen_progress_skb);
        currentTimeView = (TextView) findViewById(R.id.fullscreen_current_time_tv);
        totalTimeView = (TextView) findViewById(R.id.fullscreen_total_time_tv);
        headArea = (RelativeLayout) findViewById(R.id.full_head_area);
        authorArea = (LinearLayout) findViewById(R.id.full_author_area);
        operationArea = (LinearLayout) findViewById(R.id.full_operation_area);
        bottomLayout = findViewById(R.id.layout_bottom);
        backButton = (ImageView) findViewById(R.id.video_back_btn_detail);
        dlnaButton = (MyImageView) findViewById(R.id.full_for_screen_tv);
        titleView = (TextView) findViewById(R.id.full_title_holder);
        authorHeadView = (AuthorAnimHeadView) findViewById(R.id.full_author_head_view);
        authorNickView = (TextView) findViewById(R.id.full_author_nick);
        subscribeButton = (SubscribeButton) findViewById(R.id.full_feed_subscribe_button);
        screenshotBtn = (Button) findViewById(R.id.full_screen_shot_btn);
        startButtonStub = (ViewStub) findViewById(R.id.fullscreen_start_button_stub);
        muteButtonStub = (ViewStub) findViewById(R.id.fullscreen_mute_stub);
        speedBtn = (TextView) findViewById(R.id.full_speed_btn);
        adCornerMark = (ImageView) findViewById(R.id.fullscreen_ad_corner_mark);
        likeLayout = (LikeLinearLayout) findViewById(R.id.full_like_layout);
        likeButton = (LikeButton) findViewById(R.id.full_like_btn);
        // Tags likes made from this fullscreen overlay with their own praise source.
        likeButton.setPraiseSource("haokan_fullscreen_video");
        likeCountView = (TextView) findViewById(R.id.full_like_count);


        likeButton.setLikedDrawable(R.drawable.full_screen_liked, R.drawable.full_screen_like);

        commentBtn = (MyImageView) findViewById(R.id.full_comment_btn);
        commentCountView = (TextView) findViewById(R.id.full_comment_count);

        shareBtn = (MyImageView) findViewById(R.id.full_share_btn);

        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);

        backButton.setOnClickListener(this);
        authorHeadView.setOnClickListener(this);
        authorNickView.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        dlnaButton.setOnClickListener(this);

        commentBtn.setOnClickListener(this);
        commentCountView.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        screenshotBtn.setOnClickListener(this);
        speedBtn.setOnClickListener(this);
        // The root also listens, so taps that hit no button fall to the default branch of onClick
        // and toggle the overlay.
        setOnClickListener(this);

        setShowTimeoutMs(3000);

        // Starts in the minimal ad layout until hideAdControls runs; startButton and
        // gestureController are still null here, so those branches are skipped.
        showAdControls();
        // Created before the gesture callback can forward touches to it and before
        // onDetachedFromWindow stops it.
        praiseHelper = new PraiseHelper(getContext(), this);

        // tipsManager is normally still null at this point; setVideoTipsManager hands it to these
        // controllers afterwards.
        initProgressController();
        initLikeController();
        initSpeedController();
        initMorePanelController();
        initClarityController();
   }

    private PlaybackProgressController playbackProgressController;

    private void initProgressController() {
        playbackProgressController = new PlaybackProgressController(getContext(), progressSeekBar, bottomProgressBar);
        addController(playbackProgressController);

        // The seek callbacks keep the time labels in step with dragging and pause the auto-hide
        // while the user seeks.
        playbackProgressController.setProgressListener(new PlaybackProgressController.ProgressCallback() {
            @Override
            public void onViewsCleared() {
                if (currentTimeView != null) {
                    // Cleared views show a zero duration in both labels instead of stale times.
                    currentTimeView.setText(TimeUtils.formatDurationMs(0));
                }
                if (totalTimeView != null) {
                    totalTimeView.setText(TimeUtils.formatDurationMs(0));
                }
            }

            @Override
            public void onSeekStart() {
                cancelHide();
            }

            @Override
            public void onSeekProgress(int progress, boolean fromUser) {
                if (currentTimeView != null && getVideoView() != null) {
                    // Maps seek-bar units onto the video's duration, multiplying before dividing
                    // so integer truncation doesn't zero the result; with a bar max of 1000,
                    // progress 250 on a 60000 ms video gives 15000 ms.
                    long current = progress * getVideoView().getDuration() / PlayerUtils.getSeekBarMax(getContext());
                    currentTimeView.setText(TimeUtils.formatDurationLong(current));
                }
            }

            @Override
            public void onSeekEnd() {
                // Hides the play/pause button and restarts the 3 s auto-hide once the drag ends.
                startButton.setVisibility(View.INVISIBLE);
                scheduleHide(3000);
            }
        });
    }

    private void initPlayPauseController() {
        // Runs only from initStartButton, once startButton has been inflated.
        playPauseController = new PlayPauseLottieController(startButton);
        addController(playPauseController);

        playPauseController.loadCompositions();
        playPauseController.setCallback(new PlayPauseLottieController.PlayStateCallback() {
            @Override
            public void onAnimationStateChanged(boolean nowPausing) {
                // The animation's end state drives playback: a pause animation pauses the video
                // and keeps the overlay up with no timeout, and a play animation resumes it and
                // hides the overlay.
                if (getVideoView() == null) return;

                if (nowPausing) {
                    getVideoView().pause();
                    cancelHide();
                } else {
                    getVideoView().resume();
                    if (hideOnResume) {
                        hide();
                        hideOnResume = false;
                    } else {
                        scheduleHide(3000);
                    }
                }
            }
        });
    }

    private MorePanelController morePanelController;

    private void initMorePanelController() {
        // The null guard keeps repeated calls from registering a second panel controller.
        if (morePanelController == null) {
            morePanelController = new MorePanelController();
            addController(morePanelController);

            morePanelController.setListener(new MorePanelController.PanelListener() {
                @Override
                public void onPanelOpen() {
                    // Opening the panel hides the overlay but keeps the author area visible;
                    // dismissing the panel hides that area again.
                    hideAndShowAuthor();
                    scheduleHide(2000);
                }

                @Override
                public void onDismiss() {
                    authorArea.setVisibility(GONE);
                }
            });
            morePanelController.setController(tipsManager);
        }
    }

    private ClarityController clarityController;

    private void initClarityController() {
        // The clarity controller is built once; choosing a clarity hides the overlay and leaves
        // the author area shown.
        if (clarityController == null) {
            clarityController = new ClarityController();
            addController(clarityController);

            clarityController.setClarityListener(new ClarityController.ClarityListener() {
                @Override
                public void onClaritySelected() {
                    hideAndShowAuthor();
                }
            });
        }
    }

    private void initGestureController() {
        // Called from bindVideo on each binding; the guard reuses the first controller for later
        // videos.
        if (gestureController != null) return;

        gestureController = new VideoGestureController();
        addController(gestureController);

        gestureController.setTipsManager(tipsManager);

        gestureController.setCallback(new VideoGestureController.GestureCallback() {
            @Override
            public void onPanelTouch(MotionEvent ev) {
                // Touches on the panel go to the praise helper with the current entity, like
                // button and count view.
                praiseHelper.onPraiseTouch(ev, getVideoDBEntity(), likeButton, likeCountView);
            }

            @Override
            public void handleClick(View v) {
                // Clicks detected by the gesture layer go through the same id dispatch as direct
                // clicks.
                onClick(v);
            }

            @Override
            public void onScaleTap() {
                // A scale tap only reacts while the overlay is showing.
                if (VideoOverlayController.isShowing) {
                    hideAndShowAuthor();
                    scheduleHide(2000);
                }
            }

            @Override
            public void handleHide() {
                hide();
            }
        });
    }

    @Override
    public void bindVideo(ImmersiveVideoView videoView, ImmersiveBaseShortVideoHolder holder) {
        // The base binding runs first, so updateDlnaButtonVisibility reads the newly bound video's
        // entity.
        super.bindVideo(videoView, holder);
        updateDlnaButtonVisibility();
        initGestureController();    // holder 传入后再初始化
    }

    @Override
    public void setVideoControllerViewManager(VideoOverlayController overlayController) {
        this.videoOverlayController = overlayController;
    }

    private void updateDlnaButtonVisibility() {
        // The projection button shows only when screen projection is enabled and the entity's
        // status is -1; any other status hides it.
        if (DlnaPlayer.getInstance().isScreenProjectionEnabled() && getVideoEntity().status == -1) {
            dlnaButton.setVisibility(VISIBLE);
        } else {
            dlnaButton.setVisibility(GONE);
        }
    }

    /**
     * Fills title, author, subscribe state, likes and comment count from the bound entity; if the
     * entity or its vEntity is null, the views keep their previous content.
     */
    private void refreshVideoInfo() {
        videoDBEntity = getVideoDBEntity();
        if (videoDBEntity != null && videoDBEntity.vEntity != null) {
            titleView.setText(videoDBEntity.vEntity.title);
            authorHeadView.setAuthorInfo(videoDBEntity.vEntity.author_icon, videoDBEntity.vEntity.vTag, "");
            authorHeadView.setBorderBg(R.drawable.author_image_border_1);
            authorHeadView.setInlineBorderVisible(0);
            authorNickView.setText(videoDBEntity.vEntity.author);
            if (videoDBEntity.vEntity.isSubcribe) {
                subscribeButton.setChecked(true);
            } else {
                subscribeButton.setChecked(false);
            }
            if (likeController != null) {
                likeController.initData();
            }
            // A count below 1 shows the placeholder comment label instead of "0".
            if (videoDBEntity.vEntity.commentCnt < 1) {
                commentCountView.setText(R.string.land_comment_button_text);
            } else {
                commentCountView.setText(CoverImageLoader.formatCount(videoDBEntity.vEntity.commentCnt));
            }
        }

    }

    public void setShowTimeoutMs(int ms) {
        // Zero or negative values are ignored and the previous timeout is kept.
        if (ms > 0) {
            timeoutMs = ms;
        }
    }

    @Override
    public void showAdControls() {
        // Ad mode shows only the thin bottom progress bar. The head area is INVISIBLE rather than
        // GONE, so it keeps its layout space.
        bottomLayout.setVisibility(GONE);
        headArea.setVisibility(INVISIBLE);
        authorArea.setVisibility(GONE);
        bottomProgressBar.setVisibility(VISIBLE);
        screenshotBtn.setVisibility(GONE);
        if (startButton != null) {
            startButton.setVisibility(INVISIBLE);
        }
        // Tips state is forwarded only when the parent is a ShortVideoFullscreenController; any
        // other parent is not told.
        if (superController instanceof ShortVideoFullscreenController) {
            ((ShortVideoFullscreenController) superController).onTipsStateChanged(View.GONE);
        }

        if (gestureController != null) {
            gestureController.setScaleTipVisibility(GONE);
        }
    }

    @Override
    public void hideAdControls() {
        // Video info is refreshed before the controls become visible, so they never flash the
        // previous video's data.
        refreshVideoInfo();
        bottomLayout.setVisibility(VISIBLE);
        headArea.setVisibility(VISIBLE);
        authorArea.setVisibility(VISIBLE);
        screenshotBtn.setVisibility(VISIBLE);
        bottomProgressBar.setVisibility(GONE);
        // The start and mute stubs are inflated lazily here on the first switch out of ad mode;
        // later calls reuse the existing views.
        initStartButton();
        initMuteButton();
        if (startButton != null) {
            startButton.setVisibility(VISIBLE);
        }
        // Mirrors showAdControls by telling a ShortVideoFullscreenController parent that tips are
        // visible again.
        if (superController instanceof ShortVideoFullscreenController) {
            ((ShortVideoFullscreenController) superController).onTipsStateChanged(View.VISIBLE);
        }

        if (gestureController != null) {
            gestureController.setScaleTipVisibility(VISIBLE);
        }
    }

    @Override
    public void setSuperController(BaseVideoMediaController<ImmersiveBaseShortVideoHolder> superController) {
        super.setSuperController(superController);
    }

    @Override
    public void onPlayProgress(long duration, long position, long progress) {
        super.onPlayProgress(duration, position, progress);
        // Both labels are rewritten on every progress tick; the base class handles the progress
        // views themselves.
        totalTimeView.setText(TimeUtils.formatDurationLong(duration));
        currentTimeView.setText(TimeUtils.formatDurationLong(position));
        // The corner-ad controller is created only for videos with a corner-ad item and then
        // reused. Duration is narrowed to int for its progress call.
        if (videoDBEntity != null && CornerAdController.getCornerAdItem(videoDBEntity.vEntity) != null) {
            if (cornerAdController == null) {
                cornerAdController = new CornerAdController();
            }
            cornerAdController.onAdProgress(adCornerMark, true, videoDBEntity.vEntity, position, (int) duration);
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus status, PlayStatus oldStatus) {
        super.onPlayStatusChanged(status, oldStatus);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
    }

    @Override
    public boolean onError(int what, int extra) {
        // The overlay is hidden before the base class handles the error; the base result is
        // returned unchanged.
        hide();
        return super.onError(what, extra);
    }

    @Override
    public int getLayoutId() {
        return R.layout.short_video_media_fullscreen_controller;
    }

    @Override
    public void onClick(View view) {
        // Routes every click by view id. The mute and start ids belong to stub-inflated views,
        // which get this listener only after inflation.
        switch (view.getId()) {
            case R.id.video_back_btn_detail: // 返回键
                if (holder != null) {
                    holder.onLikeClick(view);
                }
                break;
            case R.id.full_for_screen_tv:   // 大屏
                // Projection requires a cached entity from refreshVideoInfo; without one the click
                // is ignored.
                if (videoDBEntity != null && videoDBEntity.vEntity != null) {
                    DlnaPlayer.getInstance().postEntityEvent(videoDBEntity.vEntity);
                    ProjectionStats.sendButtonClick("full_screen", "", "more_zone");
                }
                break;
            case R.id.full_screen_shot_btn:
                takeScreenshot();
                break;
            case R.id.full_feed_subscribe_button:
                toggleSubscribe();
                break;
            case R.id.full_speed_btn:
                onSpeedClick();
                break;
            case R.id.fullscreen_mute_iv:
                // The hide delay restarts even when the mute controller does not exist yet.
                if (muteIconController != null) {
                    muteIconController.onMuteClick();
                }
                scheduleHide(3000);
                break;
            case R.id.fullscreen_start_btn:
                // A manual play/pause tap clears the auto-start flag. The animation it starts then
                // pauses or resumes the video through the play/pause callback.
                AutoStartUtils.setCurrentAutoStartPlay(false);
                onStartButtonClick();
                break;
            case R.id.full_share_btn:
                showShareDialog();
                break;
            case R.id.full_comment_btn:
            case R.id.full_comment_count:
                openComments();
                break;
            case R.id.full_author_nick:
            case R.id.full_author_head_view:
                if (holder != null) {
                    // Young mode blocks leaving for the author page and shows a toast instead.
                    if (holder.isYoungMode()) {
                        MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    } else {
                        holder.onCreateView();
                    }
                }
                break;
            default:
                // Any unmatched id, including the root view itself, toggles the overlay.
                onContentClick();
                break;
        }
    }

    private void showShareDialog() {
        // The share controller is created and registered on first use. After showing the dialog,
        // the overlay is hidden, the author stays visible, and the hide is rescheduled after 2 s.
        if (shareController == null) {
            shareController = new ImmersiveShareController();
            addController(shareController);
        }
        shareController.show();
        hideAndShowAuthor();
        scheduleHide(2000);
    }

    private void openComments() {
        // Created and registered once; its dismiss callback hides the author area that
        // hideAndShowAuthor reveals.
        if (commentController == null) {
            commentController = new ImmersiveCommentController(this);
            addController(commentController);

            commentController.setDismissCallback(new ImmersiveCommentController.CommentDismissCallback() {
                @Override
                public void onDismiss() {
                    authorArea.setVisibility(GONE);
                }
            });
        }
        commentController.openCommentDialog();
        hideAndShowAuthor();
    }

    public void onContentClick() {
        // Taps are ignored unless the player is PLAYING or PAUSE, so preparing or errored videos
        // don't toggle the overlay.
        if (videoView == null) {
            return;
        }
        if (videoView.getPlayerStatus() != PlayStatus.PLAYING
                && videoView.getPlayerStatus() != PlayStatus.PAUSE) {
            return;
        }

        // Toggles the overlay based on the shared isShowing flag, using timeoutMs when showing.
        if (VideoOverlayController.isShowing && getVideoView() != null) {
            hide();
        } else {
            show(timeoutMs);
        }

        // Any open more panel is dismissed and the play-zone tap is logged, whichever way the
        // overlay toggled.
        if (morePanelController != null) {
            morePanelController.dismissPanel(true);
        }

        if (videoOverlayController != null) {
            videoOverlayController.sendPlayZoneLog(true);
        }
    }

    private void onStartButtonClick() {
        playStartAnimation();
    }

    public void playStartAnimation() {
        // Skipped while an animation is running, so rapid taps don't restart it mid-way.
        if (startButton != null && !startButton.isAnimating()) {
            startButton.playAnimation();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 处理生命周期回调
     */
    @Override
    public void onLifecycleEvent(Lifecycle.Event event) {
        super.onLifecycleEvent(event);
        // Only ON_PAUSE is handled here, after the base class has seen the event.
        switch (event) {
            case ON_PAUSE:
                // 暂停时隐藏控制条
                hide();
                break;
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // A changed index refreshes the clarity label, if the clarity controller exists.
        if(clarityController != null) {
            clarityController.updateClarityText();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Resets the controls to hidden and stops any running praise effect, so a reattached view
        // starts clean until hideAdControls runs again.
        super.onDetachedFromWindow();
        bottomLayout.setVisibility(GONE);
        headArea.setVisibility(GONE);
        authorArea.setVisibility(GONE);
        screenshotBtn.setVisibility(GONE);
        praiseHelper.stopPraise();
        if (startButton != null) {
            startButton.setVisibility(INVISIBLE);
        }
    }

    private void toggleSubscribe() {
        // Fetches the entity fresh rather than using the cached field. A null entity or vEntity,
        // or no network, ends the call before any request is made.
        final VideoDBEntity videoDBEntity = getVideoDBEntity();
        if (videoDBEntity == null || videoDBEntity.vEntity == null) {
            return;
        }

        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.player_error_toast);
            return;
        }

        // Holds the target state, the inverse of the current flag: a currently subscribed author
        // gives false, which requests an unsubscribe.
        final boolean isSubscribed = !videoDBEntity.vEntity.isSubcribe;

        AppVideoEntity subscribeBean = new AppVideoEntity();
        subscribeBean.autoPlay = isSubscribed;
        subscribeBean.looping = true;
        subscribeBean.appId = videoDBEntity.vEntity.appid;
        subscribeBean.vid = videoDBEntity.vid;
        subscribeBean.authorName = videoDBEntity.vEntity.author;
        subscribeBean.playUrl = videoDBEntity.vEntity.author_icon;
        subscribeBean.muted = true;
        subscribeBean.enabled = false;

        SubscribeModel.subscribe(getContext(), subscribeBean, SubscribeModel.SubscribeOperateModel.EntrySource.FEED_LIST, new SubscribeModel.SubscribeCallback2() {
            @Override
            public void onSuccess() {
                // The entity flag changes only after the request succeeds, and the button then
                // mirrors it.
                videoDBEntity.vEntity.isSubcribe = isSubscribed;
                subscribeButton.setChecked(videoDBEntity.vEntity.isSubcribe);
                FollowClickStats.getInstance().sendFollowClickWithEntry(videoDBEntity, videoDBEntity.vEntity);
            }

            @Override
            public void onFailed(String msg) {
                // 恢复UI
                subscribeButton.setChecked(videoDBEntity.vEntity.isSubcribe);
            }
        });
    }

    public void scheduleHide(int delayMs) {
        // Delegates to the overlay controller; with no controller set, nothing is scheduled.
        if (videoOverlayController != null) {
            videoOverlayController.scheduleHide(delayMs);
        }
    }

    public void cancelHide() {
        if (videoOverlayController != null) {
            videoOverlayController.cancelHide();
        }
    }

    public void show(int timeout) {
        // Does nothing when the overlay is already showing or no overlay controller is set.
        if (videoOverlayController != null && !VideoOverlayController.isShowing) {
            videoOverlayController.show(timeout);
        }
    }

    public void hide() {
        // Only hides when the shared flag says the overlay is currently showing.
        if (videoOverlayController != null && VideoOverlayController.isShowing) {
            videoOverlayController.hide();
        }
    }

    public void initStartButton() {
        // A ViewStub can be inflated only once, so the null check on startButton keeps inflation
        // and controller setup to the first call.
        if (startButton == null) {
            startButton = (LottieAnimationView) startButtonStub.inflate().findViewById(R.id.fullscreen_start_btn);
            startButton.setOnClickListener(this);
            initPlayPauseController();
        }
    }

    public void initMuteButton() {
        // Same one-time stub inflation as the start button; the mute controller is registered
        // alongside it.
        if (muteButton == null) {
            muteButton = (LottieAnimationView) muteButtonStub.inflate().findViewById(R.id.fullscreen_mute_iv);
            muteButton.setOnClickListener(this);
            muteIconController = new MuteIconController(muteButton);
            addController(muteIconController);
        }
    }

    public void setVideoTipsManager(MuteTipController tipsManager) {
        // Stores the manager for controllers created later, such as gesture and more panel, and
        // forwards it to those that already exist.
        this.tipsManager = tipsManager;
        if (speedController != null) {
            speedController.setVideoTipsManager(tipsManager);
        }
        if (clarityController != null) {
            clarityController.setVideoTipsManager(tipsManager);
        }
        if (gestureController != null) {
            gestureController.setTipsManager(tipsManager);
        }
        if (morePanelController != null) {
            morePanelController.setController(tipsManager);
        }
    }

    public void initLikeController() {
        // Called once from init; it builds and registers the controller that refreshVideoInfo
        // later asks to reload its data.
        likeController = new LikeController(getContext(), likeButton, likeCountView);
        addController(likeController);
    }

    public void initSpeedController() {
        speedController = new SpeedController(getContext());
        addController(speedController);
        // Speed popup callbacks: showing the popup reveals the author area, while picking a speed
        // or dismissing it hides that area again.
        speedController.setPlaybackCallback(new SpeedController.SpeedCallback() {
            @Override
            public void setSpeedLabel(int speed) {
                if (speedBtn != null) {
                    // The speed value is passed to setText(int), so it is treated as a string
                    // resource id.
                    speedBtn.setText(speed);
                }
                authorArea.setVisibility(GONE);
            }

            @Override
            public void hideDelayed(int delayMs) {
                scheduleHide(delayMs);
            }

            @Override
            public void onPopupDismissed() {
                authorArea.setVisibility(GONE);
            }

            @Override
            public void prepareShow() {
                hideAndShowAuthor();
            }
        });
    }

    private ImmersiveScreenshotController screenshotController;

    public void takeScreenshot() {
        // The screenshot controller is attached to this view on first use. Each screenshot
        // restarts a longer 4 s auto-hide.
        if (screenshotController == null) {
            screenshotController = new ImmersiveScreenshotController(getContext());
            screenshotController.attachTo(this);
        }
        screenshotController.takeScreenshotDefault();
        scheduleHide(4000);
    }

    public void onSpeedClick() {
        // Does nothing if init has not created the speed controller.
        if (speedController != null) {
            speedController.toggleSpeedPopup();
        }
    }

    private void hideAndShowAuthor() {
        // Hides the overlay but leaves the author area visible while a panel or popup is up; each
        // dismiss callback sets it back to GONE.
        hide();
        authorArea.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompletion() {
        // After completion, the shared clarity popup is dismissed so it does not linger over the
        // finished video.
        super.onCompletion();
        ClarityPopupHelper.getInstance().dismiss();
    }
}
