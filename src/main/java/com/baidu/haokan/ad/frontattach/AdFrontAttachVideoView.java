/*
 * Plays a front-attached video ad in a view laid over the main player. initView adds a TextureView
 * and inflates the controls above it, and bindPlayer then calls startPlayback, which binds the ad
 * data (covers, countdown labels, operator view, download button, timer) and starts or resumes the
 * shared VideoPlayerManager on the texture's surface. Countdown ticks update the time labels and
 * swap the skip tip for the close button. The ad is finished by countdown end (type 0), the close
 * text (type 1) or release with any other source (type 2). The bound model is kept as a view tag
 * under ad_front_attach_video_model, and the report and background methods read it back from
 * there, so they do nothing until bindAdData has stored it.
 */
package com.baidu.haokan.ad.frontattach;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCommonInfo;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.AdWrapper;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.CkValueImpl;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.LayoutConfig;
import com.baidu.fc.sdk.VideoAd;
import com.baidu.haokan.ad.AdTouchInfoProvider;
import com.baidu.haokan.ad.video.AdFeedManager;
import com.baidu.haokan.ad.video.AdFrontAttachTailFrameView;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.AdAttachEntity;
import com.baidu.haokan.app.hkvideoplayer.ClickRecord;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.PlayerSettings;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerListener;
import com.baidu.haokan.app.hkvideoplayer.advideo.VideoPlayerManager;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.OrientationManager;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.lorvidor.elvetor.R;

/**
 * Receives its own surface callbacks, child clicks, events from the ad player (via
 * setEventListener) and from the main player (via addListener), and player-setting changes.
 */
public class AdFrontAttachVideoView extends AdFrontBaseView implements TextureView.SurfaceTextureListener,
        View.OnClickListener, VideoPlayerListener, PlayerSettings.PlayerSettingsListener {

    public FrameLayout mRootView;
    public TextView sumTimeText; // 视频总时长
    public TextView countdownText; // 倒计时
    public View timeTipsView; // 广告时间提示
    public ImageView videoCoverImage; // 视频封面
    public ImageView coverImageView; // 视频遮罩层
    public ImageView muteView; // 静音、取消静音按钮
    public TextView closeText; // 关闭按钮
    public AdFrontAttachTailFrameView tailFrameView;       // 贴片广告尾帧
    public ImageView mBackBtn;

    /**
     * Seeded from AdSdkFacade.getManager().getType() in bindAdData and decremented once per tick
     * while it is above zero.
     */
    public int skipCountdown; // 跳过广告倒计时数
    public ImageLoader imageManager = ImageLoader.instance.get();   // 图片加载器

    /**
     * Taken from VideoPlayerManager.getInstance() in startPlayback and set back to null by
     * resetPlayer, so every use checks it for null first.
     */
    public VideoPlayerManager player2;    // 贴片广告播放器
    public TextureView mTextureView;
    /**
     * Created when the texture becomes available and released on destroy; startPlayback passes it
     * on only if it already exists.
     */
    public Surface mSurface;
    /**
     * Set by showAdContent and cleared by bindAdData and hideAdContent; while true,
     * setBackButtonVisible keeps the back button shown even outside full screen.
     */
    public boolean backBtnShown = false;
    /**
     * Sent as the start and end values of typed video events; startPlayback zeroes both and
     * reportVideoEvent copies the timer's show time into endTime.
     */
    public int startTime = 0, endTime = 0;

    public AdFrontAttachVideoView(Context context) {
        super(context);
    }

    public AdFrontAttachVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdFrontAttachVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //加载资源
    private void inflateViews() {
        // Passing this as root attaches the layout to this view after the TextureView added in
        // initView, so the controls draw above the video.
        LayoutInflater.from(getContext()).inflate(R.layout.ad_front_attach_video_view, this);
        sumTimeText = findViewById(R.id.ad_front_attach_video_sum_time);
        timeTipsView = findViewById(R.id.ad_front_attach_time_tips);
        countdownText = findViewById(R.id.ad_front_attach_video_time);
        videoCoverImage = findViewById(R.id.video_cover_image);
        coverImageView = findViewById(R.id.ad_front_attach_cover_image);
        muteView = findViewById(R.id.ad_front_attach_mute_view);
        closeText = findViewById(R.id.ad_front_attach_video_close_txt);
        tailFrameView = findViewById(R.id.ad_front_attach_tail_frame);
        mBackBtn = findViewById(R.id.ad_front_attach_back_btn);

        // All four clickable children share onClick, which tells them apart by view identity.
        closeText.setOnClickListener(this);
        muteView.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        timeTipsView.setOnClickListener(this);
    }


    /**
     * Shows the tail frame only when a model is bound and its common info sets showTail; otherwise
     * nothing changes. Inline replay means the ad is playing outside full screen, and full replay
     * means the player is loading in full screen.
     */
    public void refreshTailFrame(boolean fullScreen, boolean guideOverlay) {
        AdBaseModel model = (AdBaseModel) this.getTag(R.id.ad_front_attach_video_model);
        AdWrapper adWrapper = AdWrapper.wrap(model);
        if (this.tailFrameView == null || model == null || model.common() == null || !model.common().showTail) {
            return;
        }
        // The base view's function area is hidden so the tail frame takes its place, and the mute
        // button goes with it.
        this.functionRootView.setVisibility(View.GONE);
        this.tailFrameView.setVisibility(View.VISIBLE);
        this.muteView.setVisibility(GONE);
        boolean showInlineReplay = this.playerInfo.isAdPlaying() && !fullScreen;
        boolean showFullReplay = this.playerInfo.isLoading() && fullScreen;
        this.tailFrameView.bind(adWrapper, Als.Page.FRONT_ATTACH_VIDEO_TAIL.value, fullScreen, showInlineReplay,
                showFullReplay, guideOverlay);
    }

    // 区分关闭
    private void reportButtonClick(String page, int type) {
        // Only VideoAd models are reported. For type 0 (countdown end) the full ad duration is
        // sent. For other types the timer's show time is multiplied by 1000, so a show time of 7
        // gives 7000, or 0 when there is no timer.
        AdBaseModel model = (AdBaseModel) this.getTag(R.id.ad_front_attach_video_model);
        if (model == null) {
            return;
        }
        if (!(model instanceof VideoAd)) return;
        VideoAd videoAd = (VideoAd) model;
        AdEventReporter reporter = new AdEventReporter(model);
        boolean auto = (type == 0);
        int showTime = countDownTimer != null ? countDownTimer.getShowTime() * 1000 : 0;
        if (auto) {
            showTime = (int) videoAd.duration();
        }
        reporter.reportCloseWithCounts(Als.Area.BUTTON, page, isFullScreen(), showTime, type);
    }

    /**
     * One-shot guard so reportPageEvent sends the CPV report and play monitors once per bound ad;
     * bindAdData clears it for the next ad.
     */
    public boolean eventReported = false;

    /**
     * Triggered when visitSecond is "0" (from startPlayback) or "5" (on the tick with five seconds
     * left).
     */
    private void reportPageEvent(String type) {
        if (eventReported) {
            return;
        }
        AdBaseModel model = (AdBaseModel) this.getTag(R.id.ad_front_attach_video_model);
        if (model == null) {
            return;
        }
        AdEventReporter reporter = new AdEventReporter(model);
        reporter.reportVideoCpv(Als.Page.FRONT_ATTACH_VIDEO.value, type);
        reporter.sendPlayMonitors();
        eventReported = true;
    }

    /**
     * Does nothing without a countdown timer or a VideoAd model. The duration is truncated to
     * seconds, so 15500 gives 15, and it is sent with startTime and the timer's current show time
     * as endTime.
     */
    public void reportVideoEvent(final Als.Type type) {
        if (countDownTimer == null) {
            return;
        }
        AdBaseModel model = (AdBaseModel) this.getTag(R.id.ad_front_attach_video_model);
        if (model == null) {
            return;
        }
        if (!(model instanceof VideoAd)) return;
        VideoAd videoAd = (VideoAd) model;
        int durationSeconds = (int) (videoAd.duration() / 1000);
        endTime = countDownTimer.getShowTime();
        AdEventReporter reporter = new AdEventReporter(model);
        reporter.reportTypedEvent(type, "0", String.valueOf(endTime), String.valueOf(durationSeconds),
                String.valueOf(startTime), Als.Page.FRONT_ATTACH_VIDEO.value);

    }

    /**
     * Screen model 1 means full screen; onFullScreenStateChanged and onSettingScreenModelChanged
     * write 1 or 0 back to the player.
     */
    private boolean isFullScreen() {
        if (player != null && player != null && player.getScreenModel() == 1)
            return true;
        return false;
    }

    /**
     * The cover image is loaded into the texture's parent only in inline mode with a replay state
     * and a bound, wrappable model. Every other path sets the parent transparent, and nothing
     * happens if the texture is detached.
     */
    public void updateBackground(boolean showInlineReplay, boolean showFullReplay, boolean isInlineMode) {
        if (mTextureView == null || mTextureView.getParent() == null) {
            return;
        }
        if (!(showInlineReplay || showFullReplay) || !isInlineMode) {
            ((View) mTextureView.getParent()).setBackgroundResource(com.baidu.crius.R.color.transparent);
            return;
        }
        AdBaseModel model = (AdBaseModel) this.getTag(R.id.ad_front_attach_video_model);
        if (model == null) {
            ((View) mTextureView.getParent()).setBackgroundResource(com.baidu.crius.R.color.transparent);
            return;
        }
        AdWrapper adWrapper = AdWrapper.wrap(model);
        if (adWrapper == null) {
            ((View) mTextureView.getParent()).setBackgroundResource(com.baidu.crius.R.color.transparent);
            return;
        }
        imageManager.loadInto(adWrapper.videoCover(), (View) mTextureView.getParent(), 25, -1);
    }

    /**
     * A null isFull falls back to the player's screen model. The texture is resized only when its
     * parent is a FrameLayout, because its layout params are cast to FrameLayout.LayoutParams.
     */
    private void updateTextureLayout(TextureView mTextureView, Boolean isFull, boolean iCommon) {
        if (mTextureView == null) {
            return;
        }
        boolean isFullScreen = isFull == null ? isFullScreen() : isFull;

        if (mTextureView.getParent() == null || !(mTextureView.getParent() instanceof FrameLayout)) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
        boolean showInlineReplay = this.playerInfo.isAdPlaying() && !isFullScreen;
        boolean showFullReplay = this.playerInfo.isLoading() && isFullScreen;
        // With iCommon and a replay state the texture takes the feed item height, centred;
        // otherwise it fills the parent's height.
        if (iCommon && (showInlineReplay || showFullReplay)) {
            layoutParams.height = LayoutConfig.sInstance.get().getFeedItemHeight();
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        mTextureView.setLayoutParams(layoutParams);

    }

    private void setMuteImageRes(boolean mute) {
        if (mute) {
            muteView.setImageResource(R.drawable.ad_front_attach_player_mute_icon);
        } else {
            muteView.setImageResource(R.drawable.ad_front_attach_player_vioce_icon);
        }
    }

    /**
     * The button is hidden only when visible is false and backBtnShown is false. For example,
     * after showAdContent an inline call with false still shows it.
     */
    public void setBackButtonVisible(boolean visible) {
        if (!visible && !backBtnShown) {
            this.mBackBtn.setVisibility(View.GONE);
        } else {
            this.mBackBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A context other than HomeActivity counts as foreground; the result goes to the player along
     * with the surface.
     */
    private boolean isHomeInBackground() {
        if (getContext() instanceof HomeActivity) {
            return !((HomeActivity) getContext()).isResume();
        }
        return false;
    }

    // 结束广告
    private void finishAd(int type) {
        // The reports read the countdown timer's show time, so they run before stopTimer. Type 2
        // (from release) reports and stops playback but does not call onAdEnd.
        reportButtonClick(Als.Page.FRONT_ATTACH_VIDEO.value, type);
        reportVideoEvent(Als.Type.VIDEO_COMPLETE);
        setVisibility(GONE);
        if (player2 != null) {
            player2.stopPlayback();
        }
        stopTimer();
        if (this.callback != null) {
            if (type == 0 || type == 1) {
                this.callback.onAdEnd();
            }
        }
    }

    //开始播放广告视频
    private void startPlayback(AdBaseModel adBaseModel, String imageCover) {
        // Binding runs first so the model tag, countdown and timer exist before callbacks and
        // events fire. The surface is handed over only if it already exists; otherwise
        // onSurfaceTextureAvailable does it later.
        OrientationManager.enable();
        AdWrapper adWrapper = AdWrapper.wrap(adBaseModel);
        AdAttachEntity data = new AdAttachEntity(adWrapper);
        bindAdData(adBaseModel, imageCover);

        if (this.callback != null) {
            this.callback.onAdStart();
        }
        player2 = VideoPlayerManager.getInstance();
        player2.setEventListener(this);
        player2.setTag("广告");
        if (mSurface != null) {
            player2.setSurface(mSurface, isHomeInBackground());
        }
        // The global mute state is applied to the main player and the icon, so the ad starts with
        // the same volume state as regular video.
        boolean isMute = HkVideoManager.getInstance().isPlayerMute();
        if (this.player != null) {
            this.player.setAdVideoMute(isMute, true);
        }
        setMuteImageRes(isMute);
        if (TextUtils.isEmpty(data.vid)) {
            ClickRecord.getInstance().save(data.video_src, System.currentTimeMillis());
        }
        // A prepared player is resumed; a fresh one is started only if nothing is already playing,
        // so a second bind does not restart the stream.
        if (player2.isPrepared()) {
            player2.resumePlayback();
        } else if (!player2.isPlaying()) {
            player2.play(data.video_src, false, 1f, data.type, data.vid, ClarityUtils.getClarityBps(data, -1));
        }
        AdFeedManager.getInstance().incrementAdCount();

        if (this.player != null) {
            player.addListener(this);
        }
        startTime = 0;
        endTime = 0;
        AdEventReporter reporter = new AdEventReporter(adBaseModel);
        // The play event goes out with start and end both 0 and the duration in whole seconds, or
        // 0 when the wrap fails.
        reporter.reportTypedEvent(Als.Type.VIDEO_PLAY, "0", String.valueOf(endTime), String.valueOf(adWrapper != null ? adWrapper.duration() / 1000 : 0), String.valueOf(startTime),
                Als.Page.FRONT_ATTACH_VIDEO.value);
        if (adBaseModel != null) {
            AdCommonInfo common = adBaseModel.common();
            if ("0".equals(common.visitSecond)) {
                reportPageEvent(common.visitSecond);
            }
        }
        // Routes taps on an intercepting parent to onClick's first branch, which opens the landing
        // page or reports a tail click.
        if (getParent() instanceof TouchInterceptListener) {
            ((ViewGroup) getParent()).setOnClickListener(this);
            if (player != null) {
                player.isEnabledFor((TouchInterceptListener) getParent());
            }
        }
    }

    @Override
    public void initView() {
        mTextureView = new TextureView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mTextureView, layoutParams);
        mTextureView.setSurfaceTextureListener(this);

        mRootView = this;

        inflateViews();

        if (getParent() instanceof TouchInterceptListener) {
            ((ViewGroup) getParent()).setOnClickListener(this);
            if (player != null) {
                player.isEnabledFor((TouchInterceptListener) getParent());
            }
        }
    }

    // 绑定广告数据
    public void bindAdData(AdBaseModel adBaseModel, String imageCover) {
        // Flags and the tail frame are reset before the wrap check, so even an unwrappable model
        // clears the previous ad's one-shot report guard.
        eventReported = false;
        backBtnShown = false;
        tailFrameView.setVisibility(View.GONE);
        AdWrapper adWrapper = AdWrapper.wrap(adBaseModel);
        if (adWrapper == null) {
            return;
        }

        setTag(R.id.ad_front_attach_video_model, adBaseModel);

        // 视频背景信息
        ImageLoader.instance.get().displayCircle(adWrapper.videoCover(), this.coverImageView);
        this.coverImageView.setVisibility(View.VISIBLE);
        this.timeTipsView.setVisibility(View.VISIBLE);
        this.closeText.setVisibility(GONE);

        // 初始化跳过按钮的倒计时
        countdownText.setText(String.format("%d秒后可跳过广告", AdSdkFacade.getManager().getType()));

        // 视频总时长
        sumTimeText.setText(String.format("%d秒", adWrapper.duration() / 1000));

        // 显示视频封面
        ImageLoader.instance.get().displayWithPlaceholder(imageCover, videoCoverImage, DensityUtils.dip2px(getContext(), 3));

        skipCountdown = AdSdkFacade.getManager().getType();
        startCountDown(adWrapper);

        // The click value is created only when absent, so rebinding the same raw model keeps its
        // existing one.
        if (adWrapper.getRawModel().mTrueView.ckValue == null) {
            adWrapper.getRawModel().mTrueView.ckValue = new CkValueImpl(new AdTouchInfoProvider(mRootView), mRootView, adBaseModel);
        }
        showOperatorView(adWrapper.getRawModel(), Als.Page.FRONT_ATTACH_VIDEO.value);
        downloadButton.bind(getContext(), adWrapper.getRawModel());
        startTimer();

        setBackButtonVisible(isFullScreen());
        adBaseModel.notifyAttachShow(Als.Page.FRONT_ATTACH_VIDEO.value);
    }

    @Override
    public void bindPlayer(PlayerSettings playerSettings, VideoPlayerInfo videoPlayerInfo, AdBaseModel adBaseModel, String imageCover) {
        // Base binding runs before startPlayback, which relies on player and callback.
        super.bindPlayer(playerSettings, videoPlayerInfo, adBaseModel, imageCover);
        startPlayback(adBaseModel, imageCover);
    }

    @Override
    public void pause() {
        // The ad stream and the countdown timer are paused together so the countdown does not
        // advance while the video is stopped; resume mirrors this and reattaches the parent click.
        if (player2 != null) {
            player2.pausePlayback();
        }
        pauseTimer();
    }

    @Override
    public void resume() {
        if (player2 != null) {
            player2.resumePlayback();
        }
        resumeTimer();
        if (getParent() instanceof TouchInterceptListener) {
            ((ViewGroup) getParent()).setOnClickListener(this);
            if (player != null) {
                player.isEnabledFor((TouchInterceptListener) getParent());
            }
        }
    }

    @Override
    public void release(int source) {
        OrientationManager.disable();
        if (source != 0 && source != 1) {
            finishAd(2);
        }

        // 停止视频播放
        resetPlayer();
    }

    @Override
    public void onFullScreenStateChanged(boolean isFullScreen) {
        // Passing !isFullScreen as iCommon means the feed-height layout and cover background apply
        // only inline.
        updateTextureLayout(mTextureView, isFullScreen, !isFullScreen);
        this.updateBackground(this.playerInfo.isAdPlaying() && !isFullScreen, this.playerInfo.isLoading() && isFullScreen, !isFullScreen);
        boolean showInlineReplay = this.playerInfo.isAdPlaying() && !isFullScreen;
        boolean showFullReplay = this.playerInfo.isLoading() && isFullScreen;
        this.tailFrameView.updateButtonSize(isFullScreen, showInlineReplay, showFullReplay, !isFullScreen);
        setBackButtonVisible(isFullScreen);
        if (player != null) {
            player.setScreenModel(isFullScreen ? 1 : 0);
        }
    }

    @Override
    public void showAdContent() {
        // Marks the back button as shown so later setBackButtonVisible(false) calls keep it
        // visible.
        backBtnShown = true;
        updateTextureLayout(mTextureView, isFullScreen(), true);
        this.updateBackground(this.playerInfo.isAdPlaying() && !isFullScreen(), this.playerInfo.isLoading() && isFullScreen(), true);
        mBackBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCountDownFinish() {
        tailFrameView.setVisibility(View.GONE);
        muteView.setVisibility(View.VISIBLE);
        finishAd(0);
    }

    @Override
    public void onCountDownTick(long totalSeconds, int seconds) {
        // The skip label shows the current value and then decrements it. From 3 it shows 3, 2, 1
        // and then stops updating, leaving the last text.
        sumTimeText.setText(String.format("%d秒", seconds));
        if (this.skipCountdown > 0) {
            countdownText.setText(String.format("%d秒后可跳过广告", skipCountdown--));
        }

        // totalSeconds is divided by 1000 before subtracting, so totalSeconds 15000 with seconds
        // 10 gives 5.
        long reaminTime = (totalSeconds / 1000 - seconds);

        // With five seconds or less the skip tip is shown and the close text hidden; above five
        // the close text replaces the tip. The "5" page event fires only on the tick where the
        // value is exactly 5.
        if (reaminTime <= 5) {
            timeTipsView.setVisibility(View.VISIBLE);
            closeText.setVisibility(GONE);

            AdBaseModel model = (AdBaseModel) this.getTag(R.id.ad_front_attach_video_model);
            if (model != null && model.common() != null) {
                AdCommonInfo common = model.common();
                if ("5".equals(common.visitSecond) && reaminTime == 5) {
                    reportPageEvent(common.visitSecond);
                }
            }
        } else {
            timeTipsView.setVisibility(View.GONE);
            closeText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetPlayer() {
        if (player2 != null) {
            player2.release();
            player2 = null;
        }
        setVisibility(GONE);
    }

    @Override
    public void hideAdContent() {
        if (mBackBtn != null) {
            mBackBtn.setVisibility(View.GONE);
            backBtnShown = false;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Only reacts to this view's own texture.
        if (mTextureView != null && mTextureView.getSurfaceTexture() == surfaceTexture) {
            mSurface = new Surface(surfaceTexture);
            // the player may not exist yet; startPlayback hands the surface over then
            if (player2 != null) {
                player2.setSurface(mSurface, isHomeInBackground());
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The surface is detached from the player before it is released. Returning true lets the
        // TextureView release the SurfaceTexture itself.
        if (player2 != null) {
            player2.setSurface(null, false);
        }
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        return true;
    }

    @Override
    public void onVideoStart() {
        // backBtnShown is passed as the guide-overlay flag of the tail frame.
        refreshTailFrame(isFullScreen(), backBtnShown);
    }

    @Override
    public void onAdStart() {

    }

    @Override
    public void onAdEnd() {

    }

    @Override
    public void onProgress(long currentPosition) {
    }

    @Override
    public void onAdStateChanged(int playState) {
        // State changes are forwarded only while visible, so after finishAd or resetPlayer hides
        // the view they are dropped.
        if (this.callback != null && getVisibility() == VISIBLE) {
            this.callback.onAdStateChanged(playState);
        }
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onPlayStateChanged(int playState, int currentPlayState, boolean isLoading) {

    }

    @Override
    public void onVideoStateChanged(int playState, int currentPlayState, boolean isLoading) {
        coverImageView.setVisibility(GONE);
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        setMuteImageRes(isMute);
    }

    @Override
    public void onSettingScreenModelChanged(int screenModel) {
        boolean isFullScreen = screenModel == 1;
        setBackButtonVisible(isFullScreen);
        updateTextureLayout(mTextureView, isFullScreen, !isFullScreen);
        this.updateBackground(this.playerInfo.isAdPlaying() && !isFullScreen, this.playerInfo.isLoading() && isFullScreen, !isFullScreen);
        if (player != null) {
            player.setScreenModel(isFullScreen ? 1 : 0);
        }
    }

    @Override
    public void onScreenModelChanged(int newScreenModel) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onError(int what, int extra) {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onVideoCompletion() {
        // Resyncs the mute icon with the global volume state when playback completes.
        onMuteChanged(HkVideoManager.getInstance().isVolumeMuted());
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
    }

    @Override
    public boolean handleBackPressed(boolean isFullScreen) {
        setMuteImageRes(HkVideoManager.getInstance().isVolumeMuted());
        return false;
    }

    // 点击事件的回调
    @Override
    public void onClick(View view) {
        // A tap on the parent reports a tail click while the tail frame is showing. Otherwise it
        // fires the charge URL, reports an image-area click and jumps to the preferred operator
        // URL.
        if (view == this.getParent()) {
            if (this.tailFrameView != null && this.tailFrameView.isShowing()) {
                this.tailFrameView.reportClick(Als.Area.TAIL, false);
            } else {
                AdBaseModel model = (AdBaseModel) this.getTag(R.id.ad_front_attach_video_model);
                if (model != null) {
                    AdEventReporter reporter = new AdEventReporter(model);
                    reporter.openCommonChargeUrl();
                    reporter.reportAreaClick(Als.Area.IMAGE, Als.Page.FRONT_ATTACH_VIDEO.value);
                    reporter.jumpPreferOperatorUrl(getContext());
                }
            }
        } else if (view == muteView) {
            // Toggles from the global volume state rather than the icon, and is ignored when no
            // main player is bound.
            if (this.player != null) {
                boolean isMute = HkVideoManager.getInstance().isVolumeMuted();
                this.player.setAdVideoMute(!isMute, !isMute);
                setMuteImageRes(!isMute);
            }
        } else if (view == this.mBackBtn) {
            // The button hides in either branch and the callback receives the current full-screen
            // state so it can switch modes; without a callback the tap does nothing.
            if (this.callback != null) {
                if (backBtnShown) {
                    this.mBackBtn.setVisibility(View.GONE);
                } else {
                    this.mBackBtn.setVisibility(View.GONE);
                }
                this.callback.onAdFullScreenChanged(isFullScreen());
            }
        } else if (view == closeText) {
            // 关闭广告
            finishAd(1);
        }
    }
}
