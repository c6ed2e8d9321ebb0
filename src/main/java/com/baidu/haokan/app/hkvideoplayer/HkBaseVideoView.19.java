package com.baidu.haokan.app.hkvideoplayer;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.uiutils.ImmersiveDetailMiniCollectionHolderToPlayer;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.advideo.pausead.PauseAdPresenter;
import com.baidu.haokan.app.hkvideoplayer.controller.LongPressController;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullScreenTitleView;
import com.baidu.haokan.app.hkvideoplayer.ui.PlayerViewProvider;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.LottieViewHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.halo.api.LongListener;
import com.baidu.haokan.newhaokan.view.index.holder.live.FeedImmersiveLiveView;
import com.baidu.haokan.newhaokan.view.index.uiutils.CommentView;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveHolderToPlayer;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveMiniCollectionBaseHolderToPlayer;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveMiniRecommendHolderToPlayer;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.OnLikeListener;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.UiUtils;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

public class HkBaseVideoView extends HkVideoPlayer implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        AutoPlayCountDownViewManager.AutoPlayListener, VideoAdController.AdShowListener,
        PlaybackListener, FullPlayerCallbacks, VideoAuthorInfoView.AuthorInfoListener {

    // 运行时拦截入口，非空时可接管方法调用
    public static Interceptable $ic;

    public LongListener haloController;
    public ViewGroup mRootView;
    public TextView errorText;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public TextView commentCountText;
    public LottieAnimationView bottomLottieView;

    public CommentView commentView;

    public ImageView commentIcon;
    public LikeButton likeButton;
    public TextView likeCountText;
    public VideoAuthorInfoView authorInfoView;
    public View backgroundView;

    public Button actionButton;
    public ProgressBar bottomProgressBar;
    public LinearLayout bottomBar;
    public FullScreenTitleView fullScreenTitleView;


    public PlayerViewProvider currentHolder;

    public HkVideoView.DoubleClickListener doubleClickListener;
    public ProgressListener progressListener;
    public com.baidu.haokan.app.hkvideoplayer.facerecognize.listener.ProgressListener faceRecognizeController;
    public LongPressController controller;

    public DlnaController dlnaController;
    public ViewGroup playerContainer;
    public ImageView coverImageView;
    public PauseAdPresenter pauseAdController;
    public Bitmap coverBitmap;

    public interface BooleanCallback {
        boolean onResult(boolean success);
    }

    public interface ProgressListener {
        void onProgressUpdate(long progress);
    }

    public interface ViewClickListener {
        void onViewClick(View view);
    }

    public DlnaController.ControllerCallback dlnaCallback = new DlnaController.ControllerCallback() {
        @Override
        public void onReLocate(long position) {
            if (controller != null) {
                // The position is narrowed to int; values beyond the int range wrap.
                controller.refreshProgress((int) position);
            }
        }

        @Override
        public void onBackToFullScreen(long position, boolean isStartPlay) {
            // The controls are reset before leaving fullscreen. Playback restarts only when the
            // cast side asks for it.
            resetController();
            exitFullscreen();
            if (isStartPlay) {
                startVideo();
            }
        }

        @Override
        public void onRequestStartPlay() {
            VideoEntity video = getVideoEntity();
            boolean isUseRawUrl = true;
            String url = DecodeModeManager.getInstance().getDecodeUrl(HkBaseVideoView.this, video, isUseRawUrl);
            // The raw decode URL is passed with a null first argument.
            DlnaPlayer.getInstance().setVideo(null, url);
        }

        @Override
        public boolean requestPlayerIsPlaying() {
            return isPlaying();
        }
    };

    public void attachPlayerView(PlayerViewProvider holder) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048597, this, holder) != null) {
            return;
        }
        // Any previous holder is removed first, so the container holds at most one holder at a
        // time.
        detachHolder();
        if (playerContainer != null && holder != null) {
            if (holder instanceof ImmersiveHolderToPlayer) {
                ImmersiveHolderToPlayer immersiveHolderToPlayer = (ImmersiveHolderToPlayer) holder;
                immersiveHolderToPlayer.setVideoView(this);
                playerContainer.addView(immersiveHolderToPlayer);
                // The holder layout must contain a CommentView with this id, or the cast or the
                // next call throws.
                commentView = (CommentView) immersiveHolderToPlayer.findViewById(R.id.mini_comment_show);
                commentView.setOnTouchListener(this);
            } else if (holder instanceof FeedImmersiveLiveView) {
                // Live holders contribute get2AddPlayerView, and detachHolder removes that same
                // view. The other holders add themselves.
                playerContainer.addView(holder.get2AddPlayerView());
            } else if (holder instanceof ImmersiveMiniCollectionBaseHolderToPlayer) {
                ImmersiveMiniCollectionBaseHolderToPlayer collection = (ImmersiveMiniCollectionBaseHolderToPlayer) holder;
                collection.setVideoView(this);
                collection.setId(R.id.immersive_mini_collection_to_player);
                collection.setOnTouchListener(this);
                playerContainer.addView(collection);
            } else if (holder instanceof ImmersiveDetailMiniCollectionHolderToPlayer) {
                ImmersiveDetailMiniCollectionHolderToPlayer collection = (ImmersiveDetailMiniCollectionHolderToPlayer) holder;
                collection.setVideoView(this);
                playerContainer.addView(collection);
            } else if (holder instanceof ImmersiveMiniRecommendHolderToPlayer) {
                ImmersiveMiniRecommendHolderToPlayer recommend = (ImmersiveMiniRecommendHolderToPlayer) holder;
                recommend.setVideoView(this);
                playerContainer.addView(recommend);
            }

            // currentHolder is recorded for any non-null holder once the container exists, even if
            // no branch above matched.
            currentHolder = holder;
            if (mRootView != null) {
                // The root is transparent while a holder is attached. detachHolder sets it back to
                // black.
                mRootView.setBackgroundColor(mContext.getResources().getColor(com.baidu.crius.R.color.transparent));
            }


        }
    }


    private void detachHolderIfMismatch(String vid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65747, this, vid) != null) {
            return;
        }
        // The holder is kept only while it can handle the given vid.
        if (currentHolder != null && !currentHolder.canHandle(vid)) {
            // 目前传递的vid与当前播放的不一致
            detachHolder();
        }
    }

    public void detachPlayerView(PlayerViewProvider holder) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048673, this, holder) != null) {
            return;
        }
        // The current holder is detached first. The new holder's view then goes to adController
        // rather than playerContainer, and it becomes currentHolder.
        detachHolder();
        if (playerContainer != null && holder != null && adController != null) {
            adController.addAdView(holder.get2AddPlayerView());
            currentHolder = holder;
        }
    }

    public void detachHolder() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048657, this) != null) {
            return;
        }
        if (playerContainer != null) {
            if (currentHolder != null) {
                playerContainer.removeView(currentHolder.get2AddPlayerView());
                currentHolder = null;
            }
            if (adController != null) {
                adController.removeAdView();
            }
            if (mRootView != null) {
                mRootView.setBackgroundColor(mContext.getResources().getColor(com.baidu.spswitch.R.color.black));
            }


        }
    }

    public void setOnDoubleClickListener(HkVideoView.DoubleClickListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048799, this, listener) != null) {
            return;
        }
        this.doubleClickListener = listener;
    }

    public void setFeedTitleViewVisibility(int visibility) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048788, this, visibility) != null) {
            return;
        }
        if (backgroundView != null) {
            Object tag = backgroundView.getTag();
            boolean canShowTitle = false;
            // The background view's tag carries a vid. The title shows only for the current video,
            // only when not suppressed, and only when VISIBLE is requested. Any other request,
            // INVISIBLE included, gives GONE.
            if (tag != null && tag instanceof String) {
                //是相同的vid再显示title
                if (!shouldHideFeedTitle() && mVideoEntity != null && TextUtils.equals(mVideoEntity.vid, (String) tag)) {
                    canShowTitle = true;
                }
            }
            backgroundView.setVisibility(canShowTitle && visibility == VISIBLE ? VISIBLE : GONE);
        }
    }

    /**
     * 截取当前画面作为封面显示
     *
     * @param isUseCoverImage 是否需要截图
     */

    private void updateCoverBitmap(boolean isUseCoverImage) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(65698, this, isUseCoverImage) != null) {
            return;
        }
        // The old capture is recycled before anything else, so each call leaves at most one
        // capture alive. In the else branch coverBitmap is always null at this point, so
        // setImageBitmap clears the shown image.
        if (coverBitmap != null) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
        if (isUseCoverImage) {
            if (textureView != null) {
                // TextureView.getBitmap returns null when the surface is not yet available; in
                // that case the cover view is left as it was.
                coverBitmap = textureView.getBitmap();
                if (coverBitmap != null && coverImageView != null) {
                    coverImageView.setImageBitmap(coverBitmap);
                    coverImageView.setVisibility(VISIBLE);
                }
            }
        } else {
            if (coverImageView != null) {
                coverImageView.setVisibility(GONE);
                coverImageView.setImageBitmap(coverBitmap);
            }
        }
    }

    private void setBottomProgressVisibility(boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(65767, this, visible) != null) {
            return;
        }
        boolean shouldShow = visible;
        // Live and TV live streams never show the bottom progress bar. INVISIBLE keeps its layout
        // space when it is hidden.
        if (VideoTypeUtils.isLiveType(mVideoEntity) || VideoTypeUtils.isTvLive(mVideoEntity)) {
            shouldShow = false;
        } else if (isAnimationHidden()) {
            shouldShow = false;
        }
        if (bottomProgressBar != null) {
            bottomProgressBar.setVisibility(shouldShow ? VISIBLE : INVISIBLE);
        }
        // The comment area is refreshed on every call, whatever the visibility.
        updateCommendVisibility(true);
    }

    /**
     * 设置进度回调
     */
    public void setOnProgressChangeListener(ProgressListener progressListener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048801, this, progressListener) != null) {
            return;
        }
        this.progressListener = progressListener;
    }

    public void setmOnFaceRecognizeProgressChangeListener(com.baidu.haokan.app.hkvideoplayer.facerecognize.listener.ProgressListener faceRecognizeController) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048822, this, faceRecognizeController) != null) {
            return;
        }
        this.faceRecognizeController = faceRecognizeController;
    }

    public void setHaloEntryProgressChangeListener(LongListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048792, this, listener) != null) {
            return;
        }
        this.haloController = listener;
    }

    private boolean autoRetryPlay() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65774, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Returns true only when a retry was started. handleAdError allows it while mRetryTimes is
        // below 5, so one video gets at most five automatic retries, counted 0 through 4.
        if (handleAdError()) {
            if (mVideoEntity != null) {
                mVideoEntity.mRetryTimes++;
            }
            if (errorText != null) {
                // Clicking the error text triggers its own click handler, which is how the retry
                // is started.
                errorText.callOnClick();
            }
            // Logs the count before it is incremented, so the first retry logs 0.
            VideoLog.error(DecodeModeManager.LOG_TAG, "auto retry play times : " + mRetryTimes);
            if (bottomContainer != null) {
                bottomContainer.setVisibility(GONE);
            }
            mRetryTimes++;
            return true;
        } else {
            return false;
        }
    }

    public void hideVideoView() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048743, this) != null) {
            return;
        }
        if (isPauseAdShowing()) {
            pauseAdController.hideVideoView();
        }
        if (playerContainer != null && adController != null) {
            adController.removeAdView();
        }
        hidePopTip();
        hideShortToLongView();
        dismissGoodsTip();
        resetController();
        if (barrageController != null) {
            // Barrage is hidden before it is released.
            barrageController.setHidden(true);
            barrageController.release();
        }
        if (controller != null) {
            controller.stopLongPress();
        }
        // The check means a second hide does not unregister twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LottieViewHelper.hideAnimationView(bottomLottieView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabParamBuilder builder) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048764, this, builder) != null) {
            return;
        }
        // Type 10002 is acted on only while this view is shown. The other types run whether or not
        // it is visible.
        if (isShown() && builder.type == 10002) {
            onSmallWindowClick();
        } else if (builder.type == 20006) {
            // builder.obj must be a boxed Integer here, or the cast throws.
            setFastPlay((int) builder.obj);
        } else if (builder.type == 24002) {
            // On the home screen, casting is only offered while the video is in landscape.
            if (mContext instanceof HomeActivity && (!isVideoLandscape())) {
                return;
            }
            String stringExtra = (String) builder.obj;
            // This exact extra recasts to a newly chosen device. Any other value, including null,
            // starts a fresh cast at the current position.
            boolean isChangeDevice = "dlna_change_device".equals(stringExtra);
            showDlnaController(getVideoEntity(), true, isChangeDevice);
        } else if (builder.type == 26004) {
            // The unregister is posted instead of run inline, so it happens after this event
            // handler has returned.
            UiUtils.post(new Runnable() {
                @Override
                public void run() {
                    unregisterEventBusForHome();
                }
            });
        }
    }

    private void unregisterEventBusForHome() {
        if (getContext() instanceof HomeActivity) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    public void showDlnaController(VideoEntity mVideoEntity, boolean needCast, boolean isChangeDevice) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeCommon(1048672, this, new Object[]{mVideoEntity, needCast, isChangeDevice}) != null) {
            return;
        }
        // The controller is created once, added as a child of this view and wired to dlnaCallback.
        // Later calls reuse it.
        if (this.dlnaController == null) {
            this.dlnaController = new DlnaController(mContext);
            this.addView(this.dlnaController);
            this.dlnaController.setiDlnaControllerCallback(this.dlnaCallback);
        }
        // This uses the argument, not the field of the same name. With a null video the controller
        // is created but not shown.
        if (this.dlnaController != null && mVideoEntity != null) {
            this.dlnaController.show();
            if (needCast) {
                if (isChangeDevice) {
                    DlnaPlayer.getInstance().recast();
                } else {
                    // The source URL is taken from the clarity currently on display, so the cast
                    // uses the same quality the user sees.
                    Map<String, Object> sourceMap = ClarityUtils.getVideoSourceMap(mVideoEntity, ClarityUtils.getDisplayClarity(mVideoEntity));
                    String tempUrl = String.valueOf(sourceMap.get("videoSrc"));
                    long position = DecodeModeManager.getInstance().getPositionByUrl(mVideoEntity.url);
                    // Integer division drops the fraction: 95500 becomes 95.
                    DlnaPlayer.getInstance().castAtTime(tempUrl, position / 1000l);
                }
            }
            // Local playback is paused and fullscreen is left, so only the cast device plays.
            this.pause(false);
            if (this.isFullscreen()) {
                this.exitFullscreen();
            }

        }

    }


    private void updateActionButton(boolean isCurrentFullscreen) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(65712, this, isCurrentFullscreen) != null) {
            return;
        }
        if (actionButton != null) {
            ViewGroup.LayoutParams layoutParams = actionButton.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                int margin;
                // Left margin in dp: 24 fullscreen and 14 otherwise on this model, 16 and 14
                // elsewhere. Only RelativeLayout params are adjusted.
                if (DeviceModelChecks.isPacm00Model()) {
                    margin = isCurrentFullscreen ? 24 : 14;
                } else {
                    margin = isCurrentFullscreen ? 16 : 14;
                }
                int leftMargin = DisplayUtils.dip2px(mContext, margin);
                ((RelativeLayout.LayoutParams) layoutParams).leftMargin = leftMargin;
                actionButton.setLayoutParams(layoutParams);
            }

            // The 15dp text applies only in fullscreen with largeFullscreenText set. Every other
            // case uses 12dp.
            if (isCurrentFullscreen && largeFullscreenText) {
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            } else {
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
        }
    }

    private void updateStatusBarPadding(boolean isCurrentFullscreen) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(65699, this, isCurrentFullscreen) != null) {
            return;
        }
        // This applies only to this device group below API 28. Other devices keep their padding
        // untouched.
        if (  DeviceModelChecks.isVivoModelGroup() && Build.VERSION.SDK_INT < 28
                && topContainer != null && fullScreenTitleView != null&& bottomBar != null) {
            int statusBarHeight = ScreenManager.get().getStatusBarHeight();
            if (isCurrentFullscreen) {

                // The status bar height is used as both left and right inset in fullscreen, and is
                // reset to zero otherwise.
                topContainer.setPadding(statusBarHeight, 0, statusBarHeight, 0);
                fullScreenTitleView.setPadding(statusBarHeight, 0, statusBarHeight, 0);
                bottomBar.setPadding(statusBarHeight,0,statusBarHeight,0);
            } else {
                topContainer.setPadding(0, 0, 0, 0);
                fullScreenTitleView.setPadding(0, 0, 0, 0);
                bottomBar.setPadding(0,0,0,0);
            }
        }

    }

    private void bindLikeListener() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65552, this) != null) {
            return;
        }
        if (likeButton != null) {
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Only the liked transition is handled; unliking does nothing here. false is
                    // passed because the button has already toggled itself.
                    onLikeClicked(false);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                }
            });
        }
    }

    public void onLikeClicked(boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048705, this, visible) != null) {
            return;
        }
        // mVideoEntity must be non-null; it is dereferenced without a check.
        LikeEntity entity = new LikeEntity();
        entity.setUrl(mVideoEntity.url);
        entity.setTitle(mVideoEntity.title);
        entity.setAuthor(mVideoEntity.author);
        entity.setCoversrc(mVideoEntity.cover_src);
        entity.setReadnum(mVideoEntity.read_num);
        entity.setDuration(mVideoEntity.duration);
        entity.setVid(mVideoEntity.vid);
        entity.setBs(mVideoEntity.bs);
        entity.setPlayCntText(mVideoEntity.playcntText);
        LikeManager likeManager = LikeManager.getInstance(mContext);
        likeManager.like(mContext, entity, mVideoEntity, new LikeManager.OnLikeListener() {
            @Override
            public void onUpdateLikeStatus(String vid, boolean isLike) {
            }
        });
        mVideoEntity.isLike = true;
        // A negative count is clamped to 0 first. The stored likeNum keeps its pre-like value and
        // only the text shows one more: -1 gives 0 stored and "1" shown.
        if (mVideoEntity.likeNum < 0) {
            mVideoEntity.likeNum = 0;
        }
        int likeCount = mVideoEntity.likeNum + 1;


        if (likeCountText != null) {
            likeCountText.setText(CoverImageLoader.formatCount(likeCount));
            likeCountText.setVisibility(View.VISIBLE);
        }
        if (likeButton != null && visible) {
            likeButton.setLiked(true);
        }


        FeedVideoInfo videoInfo = new FeedVideoInfo();
        videoInfo.setUrl(mVideoEntity.url);
        videoInfo.setVid(mVideoEntity.vid);
        videoInfo.setRefresh(true);
        // The "feed" title is set only when mType is 0.
        if (mType == 0) {
            videoInfo.setTitle("feed");
        }
        videoInfo.setType(3);
        // Other listeners are told through EventBus to refresh this video's like state.
        EventBus.getDefault().post(new TabParamBuilder().setObj(videoInfo).setType(10012));

    }

    public void updateVideoInfo(VideoEntity video) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048665, this, video) != null) {
            return;
        }
        if (video != null && mVideoEntity != null) {
            // The vid match ignores case. The incoming video.vid must be non-null.
            if (video.vid.equalsIgnoreCase(mVideoEntity.vid)) {
                mVideoEntity.isSubcribe = video.isSubcribe;
                mVideoEntity.isLike = video.isLike;
                mVideoEntity.likeNum = video.likeNum;
                mVideoEntity.commentCnt = video.commentCnt;
                if (likeButton != null) {
                    likeButton.setLiked(mVideoEntity.isLike);
                }
                updateLikeCount();
                updateCommentCount();
                if (authorInfoView != null) {
                    authorInfoView.setInfo(video);
                }

            }
        }
    }


    private void updateLikeCount() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65607, this) != null) {
            return;
        }
        if (likeCountText != null && mVideoEntity != null) {
            // A count of zero or below hides the text, which is reset to the praise label.
            if (mVideoEntity.likeNum <= 0) {
                likeCountText.setText(R.string.feed_praise_button_text);
                likeCountText.setVisibility(View.GONE);
            } else {
                likeCountText.setText(CoverImageLoader.formatCount(mVideoEntity.likeNum));
                likeCountText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateCommentCount() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65608, this) != null) {
            return;
        }
        if (commentCountText != null && mVideoEntity != null) {
            setCommentCountText(mVideoEntity.commentCnt);
        }
    }

    private void setCommentCountText(int commentCnt) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(65731, this, commentCnt) != null) {
            return;
        }
        if (commentCountText != null && mVideoEntity != null && commentIcon != null) {
            // commentIcon must sit in a LinearLayout for this cast to hold.
            LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) commentIcon.getLayoutParams();
            // The margin and the blank text depend on mVideoEntity.commentCnt. The argument only
            // supplies the number shown.
            if (mVideoEntity.commentCnt > 0) {
                iconLayoutParams.rightMargin = DisplayUtils.dip2pix(mContext, 2);
                commentCountText.setText(CoverImageLoader.formatCount(commentCnt));
            } else {
                iconLayoutParams.rightMargin = DisplayUtils.dip2pix(mContext, 0);
                commentCountText.setText("");
            }
            commentIcon.setLayoutParams(iconLayoutParams);
        }
    }

    @Override
    public boolean handleAdError() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048827, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        boolean handle;
        boolean isAutoLive = VideoTypeUtils.isAutoPlayLive(mVideoEntity);
        if (isAutoLive) {
            handle = false;
        } else {
            // Auto-play live streams never retry. Everything else retries until mRetryTimes
            // reaches 5.
            handle = mRetryTimes < 5;
        }
        return handle;

    }
}
