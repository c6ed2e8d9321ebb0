/*
 * Contract for a feed item's video player: mute state, data binding, logo and download, playback
 * start, pause and stop, network prompts and release. Each method has a default that does nothing,
 * so an implementer overrides only the calls it handles, and calling an unimplemented one is
 * silently ignored. The three playback entry points take the play source, the list source and the
 * views to bind, and startPlayback adds flags for playing, replaying and pausing.
 */
package com.lorvidor.elvetor.libs.feed;

import android.view.ViewGroup;

import android.view.View;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public interface FeedVideoView {
    default void onMobileNetwork() {
    }

    default void mute() {
    }

    default void unMute() {
    }

    /**
     * Null unless overridden, so callers must check the result before adding or measuring it.
     */
    default ViewGroup getItemView() {
        return null;
    }

    default void reset() {
    }

    default void loadLogo() {
    }

    default void startDownloading() {
    }

    default void bindVideoData(VideoData data) {
    }

    default void release() {
    }

    default void setPauseWhenPrepared(boolean pause) {
    }

    default void showNetDialog() {
    }

    default void onPause(boolean isFull) {
    }

    default void stop() {
    }

    default void reportVideoOver() {
    }

    default void start() {
    }

    default void unmute() {
    }

    /**
     * The source and list-source values come from EMConstant; the views list is passed through as
     * given.
     */
    default void initPlay(EMConstant.VideoPlaySource source, EMConstant.PlayListSource listSource, List<View> bindData) {
    }

    default void play(EMConstant.VideoPlaySource source, EMConstant.PlayListSource listSource, List<View> bindData) {
    }

    default void startPlayback(EMConstant.VideoPlaySource source, EMConstant.PlayListSource listSource, boolean play, boolean replay, boolean needPause, List<View> bindData) {
    }
}
