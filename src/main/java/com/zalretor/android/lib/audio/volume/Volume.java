package com.zalretor.android.lib.audio.volume;

/**
 * Receives a combined feed/audio state; callers pass one of the FeedVolume TYPE_ constants.
 */
public interface Volume {

    /**
     * 用于Feed 和 Audio音量之间的协调
     * @param type {@link FeedVolume#TYPE_FEED_ON_AUDIO_ON},
     *             {@link FeedVolume#TYPE_FEED_ON_AUDIO_OFF},
     *             {@link FeedVolume#TYPE_FEED_OFF_AUDIO_ON},
     *             {@link FeedVolume#TYPE_FEED_OFF_AUDIO_OFF}
     */
    void onVolumeChange(int type);
}
