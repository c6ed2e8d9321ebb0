package com.baidu.haokan.activity.sailor.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.haokan.activity.sailor.player.controller.SailorVideoPlayerControllerView;
import com.baidu.haokan.activity.sailor.player.video.SailorVideoPlayer;
import com.baidu.webkit.sdk.VideoPlayer;
import com.baidu.webkit.sdk.VideoPlayerFactory;

/**
 * The video players that the Sailor kernel asks for when a page plays a video: each is the app's
 * Sailor player (SailorVideoPlayer) under its controls, which report the playback back to the
 * kernel's listener.
 */
public final class PlayerFactory {

    private PlayerFactory() {
    }

    public static VideoPlayerFactory create() {
        return SailorPlayer::new;
    }

    static final class SailorPlayer extends VideoPlayer {
        final SailorVideoPlayerControllerView controller;
        final SailorVideoPlayer player;

        SailorPlayer(Context context) {
            controller = new SailorVideoPlayerControllerView(context, null);
            player = new SailorVideoPlayer(context, controller);
        }

        @Override
        public void setVideoPlayerListener(VideoPlayerListener listener) {
            super.setVideoPlayerListener(listener);
            controller.setOnSailorPlayListener(listener);
        }

        @Override
        public void play(String url) {
            if (!TextUtils.isEmpty(url)) {
                controller.setVideoURI(Uri.parse(url), null);
            }
            controller.startPlayback();
        }

        @Override
        public void pause() {
            controller.playPause();
        }

        @Override
        public void seekTo(int position) {
            controller.seekTo(position);
        }

        @Override
        public void end() {
            controller.end();
        }
    }
}
