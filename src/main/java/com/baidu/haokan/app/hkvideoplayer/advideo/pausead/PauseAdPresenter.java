/*
 * Drives a pause-time ad overlay for a player view. prepare() installs an inner playback listener
 * on the player when pause ads are enabled in config, and that listener's callbacks then decide
 * when to show or hide the ad. Pausing sets isPaused and either shows the ad at once or, when the
 * paster switch is on, gives the player's ad controller a retry handler that calls showAd later.
 * The first frame, seeking, buffering, track changes and fullscreen toggles all hide the ad.
 * showAd picks the ad page from the player's UI type and passes the player's ad model to the view,
 * which gets this presenter in the constructor.
 */
package com.baidu.haokan.app.hkvideoplayer.advideo.pausead;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.PlayerView;
import com.baidu.rm.utils.LogUtils;

public class PauseAdPresenter implements PauseAdContract.DurationProvider {
    /**
     * Set true by the listener's onPause and false on the first frame; when the paster switch is
     * on, showAd reads it to tell a real pause from other calls.
     */
    public boolean isPaused;
    /**
     * Stays null until prepare() runs with ads enabled, and isSuppressed ignores it while null.
     */
    public PlayerEventListener playerListener;

    public PlayerView videoView;

    public PauseAdContract.PauseAdView pauseAdView;

    public PortraitProvider portraitProvider;

    public PauseAdPresenter(PlayerView videoView, PauseAdContract.PauseAdView pauseAdView, PortraitProvider portraitProvider) {
        this.videoView = videoView;
        this.pauseAdView = pauseAdView;
        this.pauseAdView.setPresenter(this);
        this.portraitProvider = portraitProvider;
    }

    /**
     * Callbacks only reach this presenter after this call; with ads disabled no listener is
     * installed, and the presenter acts only on direct calls.
     */
    public void prepare() {
        if (!isAdEnabled()) {
            return;
        }
        playerListener = new PlayerEventListener();
        videoView.setOnVideoOperationListener(playerListener);
    }

    public void onVideoEvent(int what, int extra) {
        if (!isAdEnabled()) {
            return;
        }
        // Only extra values 0 and 1 act, and both hide the ad; other extra values and the what
        // argument are ignored.
        switch (extra) {
            case 0: {
                dismissAd("0");
                break;
            }
            case 1: {
                dismissAd("0");
                break;
            }
        }
    }

    public void hideVideoView() {
        dismissAd("0");
    }

    private boolean isSuppressed() {
        // && binds tighter than ||, so this is true when either the outside provider or the
        // listener's fullscreen flag reports portrait; a null provider or listener counts as not
        // suppressed.
        return portraitProvider != null && portraitProvider.isPortrait() || playerListener != null && playerListener.isPortrait();
    }

    public void showAd() {
        if (isSuppressed()) {
            return;
        }
        // UI type 0 maps to the video list page and 1 to the native video page, so type 1 gives
        // frame source NA_VIDEO.value; any other type returns without showing.
        int floor = videoView.getUiType();
        String frameSource = "";
        Als.Page page = Als.Page.VIDEO_LIST;
        if (floor == 0) {
            frameSource = Als.Page.VIDEO_LIST.value;
            page = Als.Page.VIDEO_LIST;
        } else if (floor == 1) {
            frameSource = Als.Page.NA_VIDEO.value;
            page = Als.Page.NA_VIDEO;
        } else {
            return;
        }

        AdBaseModel ad = videoView.getVideoAd2();

        if (ad == null) {
            return;
        }

        if (com.baidu.fc.sdk.AdConfig.getInstance().isPasterSwitchOn() && !isPaused) {
            // Paster ads are on and playback is not paused: report the pause ad as discarded
            videoView.getAdController().resetAdSerial();
            // Without common data, the discard report carries an empty pid and a null extraParam.
            String pid = "", extraParam = null;
            if (ad.common() != null) {
                pid = ad.common().pid;
                extraParam = ad.common().extraParam;
            }
            AdEventReporter.reportDiscard(4, 47, ad.mTplName, pid, ad.getFloor(), extraParam, page);
            return;
        }


        // The view is updated before the empty check, so an empty ad still reaches updateAd but is
        // never shown.
        pauseAdView.updateAd(ad, frameSource);
        if (ad.isEmptyAd()) {
            return;
        }
        // show() runs only while the view is hidden, so a repeated pause does not show it twice,
        // while showAd still rebinds the current ad.
        if (!pauseAdView.isShowing()) {
            pauseAdView.show();
        }
        pauseAdView.showAd(ad, frameSource);
        if (videoView != null)
            videoView.refresh();
    }

    public void dismissAd(String frameSource) {
        // Acting only while showing makes repeated dismiss calls harmless, and the frame source is
        // stored only on an actual hide.
        if (pauseAdView != null && pauseAdView.isShowing()) {
            pauseAdView.hide();
            pauseAdView.setFrameSource(frameSource);
        }
    }

    public boolean isAdShowing() {
        if (pauseAdView != null) {
            return pauseAdView.isShowing();
        }
        return false;
    }

    public boolean isAdEnabled() {
        return AdConfig.getInstance().pauseAdEnabled;
    }

    @Override
    public long getCurrentDuration() {
        return videoView.getCurrentPositionWhenPlaying();
    }

    public interface PortraitProvider {
        public boolean isPortrait();
    }

    /**
     * An inner class, so its callbacks can set isPaused and call showAd and dismissAd on the
     * enclosing presenter; it is also a second PortraitProvider.
     */
    class PlayerEventListener implements HkBaseVideoView.PlaybackCallback, PortraitProvider {

        /**
         * Holds the last fullscreen toggle value; while true, isSuppressed blocks showAd.
         */
        public boolean portrait;

        @Override
        public boolean isPortrait() {
            return portrait;
        }

        @Override
        public void onFirstFrame() {
            LogUtils.info("pause_ad", "onStartPlay");
            isPaused = false;
            dismissAd("0");
        }

        @Override
        public void onPause() {
            LogUtils.info("pause_ad", "onPause");
            isPaused = true;

            // Without the paster switch the ad shows at once; with it, display waits for the ad
            // controller's retry callback, which is registered only when a controller exists,
            // nothing suppresses the ad, UI type is 0 and isPlaying3 is false.
            if (!com.baidu.fc.sdk.AdConfig.getInstance().isPasterSwitchOn()) {
                showAd();
            } else {
                if (videoView.getAdController() != null && !isSuppressed() && videoView.getUiType() == 0 && !videoView.isPlaying3()) {
                    videoView.getAdController().setPauseAdHandler(new AdRetryListener() {
                        @Override
                        public void onAdRetry() {
                            showAd();
                        }
                    });
                }
            }
        }

        @Override
        public void onResumeFrame() {
            LogUtils.info("pause_ad", "onProgressSeek");
            dismissAd("0");
        }

        @Override
        public void onFullscreenToggle(boolean isFullscreen) {
            LogUtils.info("pause_ad", "onOrientationChange:" + isFullscreen);
            // Stores the fullscreen state as the portrait flag, so entering fullscreen blocks
            // later pause ads until it is toggled back.
            portrait = isFullscreen;
            dismissAd("0");
            if( videoView != null)
                videoView.refresh();
        }

        @Override
        public void onBufferStart() {
            LogUtils.info("pause_ad", "onStartClick");
            dismissAd("0");
        }

        @Override
        public void onBufferEnd() {
            LogUtils.info("pause_ad", "onMoreMenuClick");
            dismissAd("0");
        }

        @Override
        public void onPrevious() {
            LogUtils.info("pause_ad", "onPreviousClick");
            dismissAd("0");
        }

        @Override
        public void onNext() {
            LogUtils.info("pause_ad", "onNextClick");
            dismissAd("0");
        }
    }

    /**
     * Handed to the ad controller on pause; onAdRetry calls showAd, which checks isPaused and
     * suppression again at that time.
     */
    public interface AdRetryListener {
        void onAdRetry();
    }

}
