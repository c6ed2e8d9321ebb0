/*
 * Drives a full-screen mini-video ad page made of a video player, a cover image and a tail frame
 * that appears when playback completes. bindContent clears the per-ad state and attaches listeners
 * to the player, the tail frame and the back button. Completion hides the player and shows the
 * tail frame, and replay or tail jump hides it again. The host drives playback through playVideo,
 * resumeOrPlay, pauseVideo, endVideo and releasePlayer, which read the model and page from this
 * view's tags. hasPlayed, set when the player is prepared, decides whether playback resumes or
 * restarts.
 */
package com.baidu.haokan.ad.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.MiniCommandButtonHolder;
import com.baidu.fc.sdk.MiniDownloadButtonHolder;
import com.baidu.fc.sdk.mini.AdMiniVideoDetailModel;
import com.baidu.fc.sdk.mini.AdMiniVideoTailFrameView;
import com.baidu.haokan.ad.holder.AdMiniVideoDetailHolder;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.minivideoplayer.MiniVideoView;
import com.baidu.haokan.app.minivideoplayer.PlayerListener;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

/**
 * 详情广告自定义View
 */
public class AdMiniVideoDetailView extends AdMiniVideoBaseView {
    private MiniVideoView videoView;
    private ImageView coverView;
    private ImageView coverBackground;
    private AdMiniVideoTailFrameView tailFrameView;
    private MyImageView backButton;
    private int playCount = 0;
    private boolean hasPlayed = false;
    /**
     * Playback slot index passed to videoView.play and videoView.reset, set through setPosition.
     */
    private int mPosition;
    private boolean needReset = false;
    private boolean canPlay = true;
    /**
     * Start of the next reported playback segment in milliseconds, moved forward after each pause
     * report.
     */
    private long mStartTime = 0;

    /**
     * Notified by BackClickListener when the back button is clicked, and skipped while null.
     */
    private AdMiniVideoDetailHolder.OnBackClickListener detailHolderListener;

    public AdMiniVideoDetailView(Context context) {
        this(context, null);
    }

    public AdMiniVideoDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdMiniVideoDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View createRootView(LayoutInflater inflater) {
        // Passing this as the root attaches the layout's children directly to this view, so
        // initSubViews can find them with findViewById.
        return inflater.inflate(R.layout.ad_mini_video_detail_page_item, this);
    }

    @Override
    public void initSubViews(Context context) {
        super.initSubViews(context);
        setBackgroundResource(com.baidu.crius.R.color.transparent);
        coverView = (ImageView) findViewById(R.id.ad_detail_cover);
        coverBackground = (ImageView) findViewById(R.id.ad_detail_cover_bg);
        videoView = (MiniVideoView) findViewById(R.id.ad_video_view);
        tailFrameView = (AdMiniVideoTailFrameView) findViewById(R.id.ad_video_tail_frame_view);
        backButton = (MyImageView) findViewById(R.id.ad_detail_back);
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindContent(AdBaseModel adModel, String page) {
        super.bindContent(adModel, page);
        //重置状态
        playCount = 0;
        hasPlayed = false;
        needReset = false;
        mStartTime = 0;
        // Making the player visible before hiding the tail frame means a reused view does not keep
        // the previous ad's tail page.
        setPlayerVisible(true);
        resetVideoPage();
        // The callbacks capture adModel, so reports and the tail frame use the ad bound here until
        // the next bindContent replaces the listener.
        videoView.setProxyPlayerListener(new AbstractPlayerListener() {
            @Override
            public void onBufferingStart() {
            }

            @Override
            public void onProgress(int position, int duration, boolean isStop) {
            }

            @Override
            public void onPrepared() {
                hasPlayed = true;
            }

            @Override
            public void onPlayInfo(int currentTime, String url, boolean mute, long seek) {
                // Every play-info callback is reported as a pause event covering mStartTime to
                // currentTime, and trackVideoEvent then moves mStartTime forward.
                trackVideoEvent(adModel, Als.Type.VIDEO_PAUSE, url, mStartTime, currentTime, seek);
            }

            @Override
            public void onPlayerPaused() {
            }

            @Override
            public void onCompletion() {
                showTailFrame(adModel);
            }
        });

        miniHelper.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playCount = -1;
            }
        });

        // Tail jump restores the video page without starting playback, while replay below also
        // restarts the video, muted.
        tailFrameView.setOnTailJumpHandler(new AdMiniVideoTailFrameView.TailJumpHandler() {
            @Override
            public void onTailJump() {
                //重置状态
                needReset = false;
                resetVideoPage();
                setPlayerVisible(true);
                playCount = 0;
                hasPlayed = false;
            }
        });

        tailFrameView.setOnReplayClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置状态
                needReset = false;
                resetVideoPage();
                playVideo(true);
                playCount = 0;
                hasPlayed = false;
            }
        });
        bindBackButton(adModel, page);
    }

    private void trackVideoEvent(AdBaseModel model, Als.Type type, String url, long startTime, long currentTime, long seek) {
        // Millisecond values become rounded seconds, so a currentTime of 12500 gives
        // Math.round(12.5f) = 13 and 12400 gives 12.
        new AdEventReporter(model).reportTypedEvent(type,
                url, String.valueOf(Math.round(startTime / 1000f)),
                String.valueOf(Math.round(currentTime / 1000f)),
                String.valueOf(Math.round(seek / 1000f)),
                Als.Page.NA_VIDEO.value);
        // Only pause events move the start mark, so the next segment begins where the last
        // reported one ended.
        if (type == Als.Type.VIDEO_PAUSE) {
            mStartTime = currentTime;
        }
    }

    private void showTailFrame(AdBaseModel model) {
        // Hiding the player first also resets it to mPosition. setDetailVisible(true) below only
        // sets the video invisible, and a later setPlayerVisible(false) would then return early
        // without resetting.
        setPlayerVisible(false);

        if (!isTailFrameShowing()) {
            // The model must be an AdMiniVideoDetailModel or this cast throws. Binding happens
            // only while the tail frame is not already showing.
            tailFrameView.bindModel((AdMiniVideoDetailModel) model, Als.Page.NAVIDEO_TAIL.value);
        }
        setDetailVisible(true);

        //重新标记游玩标记
        needReset = false;
        canPlay = true;
    }

    private void resetVideoPage() {
        setDetailVisible(false);
    }

    private boolean isTailFrameShowing() {
        return tailFrameView.isShowing();
    }

    private void setAdRootVisible(boolean visible) {
        // With no miniHelper the ad root's visibility is left unchanged. GONE also removes the
        // root from layout.
        if (miniHelper != null) {
            View rootView = miniHelper.getRootView();
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setPlayerVisible(boolean visible) {
        // Returns when the state already matches. For example, visible=false while the player is
        // INVISIBLE gives (false)==false, so the player is not reset a second time.
        if ((videoView.getVisibility() == View.VISIBLE) == visible) {   //显示状态未变,则直接return
            return;
        }
        if (visible) {
            videoView.setVisibility(View.VISIBLE);
        } else {
            videoView.setVisibility(View.INVISIBLE);
            videoView.reset(mPosition);
        }
    }

    @Override
    public boolean canShow(AdBaseModel model) {
        // The view shows only when experiment info is present and hotAreaDownloadSwitch equals 1.
        return model.experimentInfo() != null
                && model.experimentInfo().hotAreaDownloadSwitch == 1;
    }

    @Override
    public void setDisplayMode(int mode) {
    }

    private void bindBackButton(AdBaseModel model, String page) {
        // A null model leaves whatever listener the back button already had.
        if (null == model) {
            return;
        }
        // The listener holds only weak references, so it does not keep this view or the model
        // reachable.
        BackClickListener listener = new BackClickListener(this, model, page);
        backButton.setOnClickListener(listener);

    }

    public void loadCover(String coverUrl) {
        // Hands the URL and coverView to the shared ImageLoader instance.
        ImageLoader.instance.get().display(coverUrl, coverView);
    }

    public void resetState() {
        resetVideoPage();
        // resetVideoPage hides the cover, so it must run before the cover is made visible again
        // here. Otherwise the cover would stay hidden.
        coverView.setVisibility(View.VISIBLE);
        coverBackground.setVisibility(View.VISIBLE);
        setPlayerVisible(true);
        playCount = 0;
        needReset = false;
    }

    public void showVideoPage() {
        setDetailVisible(false);
    }

    /**
     * true switches to the tail page with the tail frame and cover shown and the background, ad
     * root and video hidden. false does the reverse. Neither branch resets the player.
     */
    public void setDetailVisible(boolean set) {
        if (set) {
            tailFrameView.show();
            coverView.setVisibility(View.VISIBLE);
            coverBackground.setVisibility(View.GONE);
            setAdRootVisible(false);
            videoView.setVisibility(View.INVISIBLE);
        } else {
            tailFrameView.hide();
            coverView.setVisibility(View.GONE);
            coverBackground.setVisibility(View.VISIBLE);
            setAdRootVisible(true);
            videoView.setVisibility(View.VISIBLE);
        }
    }

    public void setDetailHolderListener(AdMiniVideoDetailHolder.OnBackClickListener listener) {
        detailHolderListener = listener;
    }

    private static class BackClickListener implements OnClickListener {
        private WeakReference<AdMiniVideoDetailView> viewRef;
        private WeakReference<AdBaseModel> modelRef;
        private WeakReference<String> pageRef;

        BackClickListener(AdMiniVideoDetailView view, AdBaseModel model, String page) {
            viewRef = new WeakReference<>(view);
            modelRef = new WeakReference<>(model);
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void onClick(View v) {
            // Once the view has been collected the click is ignored.
            AdMiniVideoDetailView detailView = viewRef.get();
            if (detailView == null) {
                return;
            }
            // Only clicks from the back button id reset playCount and forward to the holder
            // listener.
            if (v.getId() == R.id.ad_detail_back) {
                detailView.playCount = 0;
                if (detailView.detailHolderListener != null) {
                    detailView.detailHolderListener.onBackClick();
                }
            }
        }
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void playVideo(boolean mute) {
        // The model comes from the view tag. Without it nothing plays, and with it playback starts
        // at offset 0 in slot mPosition.
        AdMiniVideoDetailModel model = (AdMiniVideoDetailModel) getTag(R.id.ad_mini_video_detail_model);
        String page = (String) getTag(R.id.ad_mini_video_detail_page);
        if (model != null) {
            String url = model.videoUrl();
            videoView.play(url, 0, mPosition, mute);
        }
    }

    public void resumeOrPlay(boolean mute) {
        // Nothing happens while the tail frame is showing, so playback does not start behind it.
        if (isTailFrameShowing()) {
            return;
        }
        // While DetailActivity's static flag is set, playback always restarts and the display is
        // switched to manual. Otherwise a prepared player resumes and an unprepared one starts
        // fresh.
        if(!DetailActivity.sOtherActivityWasDestroyed) {
            if (hasPlayed) {
                videoView.resume();
            } else {
                playVideo(mute);
            }
        }else {
            playVideo(mute);
            videoView.setDisplayByManual();
        }
    }

    public void pauseVideo() {
        videoView.pause();
    }

    /**
     * Clearing hasPlayed makes the next resumeOrPlay start a fresh playback instead of resuming,
     * and mStartTime restarts the segment timeline.
     */
    public void endVideo(int volume) {
        videoView.end(volume);
        hasPlayed = false;
        needReset = false;
        canPlay = true;
        mStartTime = 0;
    }

    /**
     * Detaching the listeners stops later callbacks from reporting or showing the tail frame.
     * hasPlayed is kept as it was.
     */
    public void releasePlayer(int volume) {
        videoView.setPlayEndListener(null);
        videoView.setProxyPlayerListener(null);
        videoView.setVolume(volume);

        //宿主数据重置
        this.needReset = false;
        playCount = 0;
        canPlay = true;
        mStartTime = 0;
    }

    /**
     * Opens the ad's target through the reporter, then reports the click. It uses the tail page
     * when the tail frame is showing and the tagged page otherwise.
     */
    public void onLeftSlide() {
        AdMiniVideoDetailModel model = (AdMiniVideoDetailModel) getTag(R.id.ad_mini_video_detail_model);
        String page = (String) getTag(R.id.ad_mini_video_detail_page);
        if (model == null) {
            return;
        }
        AdEventReporter reporter = new AdEventReporter(model);
        reporter.jumpPreferOperatorUrl(mContext);
        reporter.openCommonChargeUrl();
        reporter.reportAreaClick(Als.Area.LEFT_SLIDE, isTailFrameShowing() ? Als.Page.NAVIDEO_TAIL.value : page);
        playCount = -1;
        needReset = false;
    }

    public void onVisibilityChanged(boolean show) {
        // A null model tag returns before any counters are reset. Only a download holder gets
        // onShow, while a command holder plays its cover animation instead.
        if (show) {
            AdMiniVideoDetailModel model = (AdMiniVideoDetailModel) getTag(R.id.ad_mini_video_detail_model);
            String page = (String) getTag(R.id.ad_mini_video_detail_page);
            if (model == null) {
                return;
            }
            if (attachListener instanceof MiniDownloadButtonHolder) {
                ((MiniDownloadButtonHolder) attachListener).bindDownload(model.mAdDownload);
                attachListener.onShow();
            } else if (attachListener instanceof MiniCommandButtonHolder) {
                ((MiniCommandButtonHolder) attachListener).playCoverAnimation();
            }
            model.notifyShow(page);

            showVideoPage();
            playCount = 0;
            needReset = false;
            hasPlayed = false;
        } else {
            playCount = 0;
            hasPlayed = false;
            needReset = false;
            if (attachListener instanceof MiniDownloadButtonHolder) {
                attachListener.onHide();
            }
        }
    }

    public boolean isCurrentAd(AdBaseModel model) {
        AdMiniVideoDetailModel targetModel = (AdMiniVideoDetailModel) getTag(R.id.ad_mini_video_detail_model);
        // Compares by identity, not equals, and a null argument never matches.
        return model != null && model == targetModel;
    }

    /**
     * Gives empty defaults for every PlayerListener callback, so subclasses override only the ones
     * they need.
     */
    abstract static class AbstractPlayerListener implements PlayerListener {
        AbstractPlayerListener() {
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferingEnd() {
        }

        @Override
        public void onPlayerError() {
        }

        @Override
        public void onPlayerPaused() {
        }

        @Override
        public void onPlayerReleased() {
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
        }

        @Override
        public void onProgress(int position, int duration, boolean isStop) {
        }

        @Override
        public void onUrlChanged(String url, boolean canSeekCurrentPosition) {
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onPlayInfo(int currentTime, String url, boolean mute, long seek) {
        }
    }
}
