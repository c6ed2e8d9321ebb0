package com.baidu.haokan.newhaokan.view.television.tvvideo;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.haokan.app.feature.index.entity.SubTelevisionEntity;
import com.baidu.haokan.app.feature.videohall.tvview.TVVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.selnofen.types.DChannel;

/**
 * The television row's live player: the video hall's TV view, played by the row's channel entry.
 * Its listener hears when a stream is ready, when it ends and when it fails (the container then
 * shows its own error view, whose retry resumes the stream).
 */
public class TelevisionVideoView extends TVVideoView {

    public VideoViewListener viewListener;

    public interface VideoViewListener {
        void videoPrepared();

        void videoCompleted();

        void videoError(int errorCode);
    }

    public TelevisionVideoView(Context context) {
        this(context, null);
    }

    public TelevisionVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView.setOnVideoErrordListener(new HkVideoPlayer.VideoErrorListener() {
            @Override
            public void onError(int errType, int errCode) {
                if (viewListener != null) {
                    viewListener.videoError(errCode);
                }
            }
        });
    }

    public void setOnVideoListener(VideoViewListener listener) {
        viewListener = listener;
        setOnVideoListener(new TVVideoView.VideoListener() {
            @Override
            public void onProgressChanged(long currentPosition) {
            }

            @Override
            public void onFullScreenStateChanged(boolean fullScreen) {
            }

            @Override
            public void onPlayerChange() {
            }

            @Override
            public void onVideoStart() {
                if (viewListener != null) {
                    viewListener.videoPrepared();
                }
            }

            @Override
            public void onVideoComplete() {
                if (viewListener != null) {
                    viewListener.videoCompleted();
                }
            }
        });
    }

    /** Plays the entry's channel (its id and name) at the given quality. */
    public void play(SubTelevisionEntity entity, int quality) {
        if (entity == null) {
            return;
        }
        DChannel channel = new DChannel();
        try {
            channel.id = Integer.parseInt(entity.tvChannelId);
        } catch (NumberFormatException e) {
            return;
        }
        channel.name = entity.tvChannelName;
        setPlay(true);
        playChannel(channel, quality);
    }

    /** Hides the last stream's picture before another entry is bound. */
    public void reset() {
        hide();
    }

    public void stopPlay() {
        pause();
    }

    public void start() {
        resume();
    }

    /** The next prepared stream starts playing at once. */
    public void onPlayerStatePlay() {
        setPlay(true);
    }
}
