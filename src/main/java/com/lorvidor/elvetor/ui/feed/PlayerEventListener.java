package com.lorvidor.elvetor.ui.feed;

import com.lorvidor.elvetor.base.MainPage;
import com.lorvidor.elvetor.param.videolog.VideoLogMonitor;
import com.lorvidor.elvetor.ui.core.FeedItemContract;
import com.lorvidor.elvetor.util.EMConstant.VideoPlaySource;
import com.lorvidor.uhplayer.IjkVideoView;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import tv.danmaku.ijk.media.uhplayer.IMediaPlayer;

/**
 * The player events of one feed video: it records them in the video's play log, loops the video
 * when it ends (counting the loops), hides the cover once the first frame is drawn and shows the
 * error state when playback fails. Nothing is started again once the fragment has stopped the
 * video (setStopped) or the user paused it.
 */
public class PlayerEventListener implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener {

    private final FeedItemContract.AbsFeedItemPresenter presenter;
    private final VideoFragment fragment;
    private final VideoLogMonitor monitor;
    private final VideoData videoData;
    private final IjkVideoView videoView;
    private boolean stopped;
    private boolean pausedByUser;
    private boolean proxyPlay;
    private long prepareStart;
    private VideoPlaySource playSource;

    /** How many times the video looped back to its start in this play. */
    public int loopCount;

    public PlayerEventListener(FeedItemContract.AbsFeedItemPresenter presenter, VideoFragment fragment,
            VideoLogMonitor monitor, VideoData videoData, IjkVideoView videoView) {
        this.presenter = presenter;
        this.fragment = fragment;
        this.monitor = monitor;
        this.videoData = videoData;
        this.videoView = videoView;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
        if (!stopped) {
            prepareStart = System.currentTimeMillis();
        }
    }

    /** This play goes through the video proxy cache. */
    public void markProxyPlay() {
        proxyPlay = true;
    }

    public boolean isProxyPlay() {
        return proxyPlay;
    }

    /** The play ended after {@code playedSeconds}; {@code from} says why. The play log is sent. */
    public void reportPlayEnd(double playedSeconds, String from) {
        if (monitor != null) {
            monitor.setExtra(from);
            monitor.doReport();
        }
    }

    /** A new play of the same video starts: loop count and flags go back to the start. */
    public void reset() {
        loopCount = 0;
        stopped = false;
        pausedByUser = false;
        proxyPlay = false;
    }

    public void setPlaySource(VideoPlaySource playSource) {
        this.playSource = playSource;
    }

    public VideoPlaySource getPlaySource() {
        return playSource;
    }

    public void onUserPause() {
        pausedByUser = true;
    }

    public void onUserResume() {
        pausedByUser = false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (monitor != null) {
            monitor.setFirstBufferTime();
        }
        if (stopped || pausedByUser) {
            videoView.pause();
        } else if (fragment.getParentFragment() instanceof MainPage) {
            // The video in front is ready to play: its page hears of it; the entrance shows only
            // once the video's market answers for it.
            ((MainPage) fragment.getParentFragment()).onVideoSelected(videoData, false);
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (monitor != null && prepareStart > 0) {
                    monitor.setFirstRenderTime(System.currentTimeMillis() - prepareStart);
                }
                if (!stopped) {
                    fragment.hideCover();
                    fragment.hideLoading();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (monitor != null) {
                    monitor.setBufferingStartTime();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (monitor != null) {
                    monitor.setBufferingEndTime();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (percent >= 100 && monitor != null) {
            monitor.setBufferFinish();
        }
    }

    /**
     * The video ended: the fragment hears how many times it has played, and it starts again from
     * the beginning (the feed loops), unless stopped.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        loopCount++;
        fragment.setProgress(loopCount);
        if (!stopped && !pausedByUser) {
            videoView.seekTo(0);
            videoView.start();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (monitor != null) {
            monitor.setVErrt(what);
            monitor.setErrt(String.valueOf(extra));
        }
        if (!stopped) {
            fragment.showError("player_error");
        }
        return true;
    }
}
