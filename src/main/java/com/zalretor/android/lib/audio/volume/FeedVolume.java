/*
 * Translates a combined volume status bit mask into calls on two optional mute operators, one for
 * the feed and one for audio playback. Each operator receives true from muteAction when its ON bit
 * is set in the status. A Builder collects the operators. An operator that was never registered
 * stays null and is skipped. onVolumeChange is synchronized, so calls from several threads are
 * handled one at a time.
 */
package com.zalretor.android.lib.audio.volume;

/**
 * 用于协调Feed音量和音频播放音量关系的管理器
 */
public class FeedVolume implements Volume {

    /**
     * 表示音量的状态
     * {@link #STATUS_FEED_VOLUME_ON} 或 {@link #STATUS_FEED_VOLUME_OFF}
     * {@link #STATUS_AUDIO_VOLUME_ON} 或 {@link #STATUS_AUDIO_VOLUME_OFF}
     */
    private static final int STATUS_FEED_VOLUME_ON = 1;
    /**
     * Each state has its own bit: the feed pair uses bits 0–1 and the audio pair bits 2–3. Each
     * TYPE constant ORs one bit from each pair, for example TYPE_FEED_ON_AUDIO_OFF = 1 | 8 = 9.
     */
    private static final int STATUS_FEED_VOLUME_OFF = 1 << 1;

    private static final int STATUS_AUDIO_VOLUME_ON = 1 << 2;
    private static final int STATUS_AUDIO_VOLUME_OFF = 1 << 3;

    /**
     * Feed和Audio 音量均为开
     */
    public static final int TYPE_FEED_ON_AUDIO_ON = STATUS_FEED_VOLUME_ON | STATUS_AUDIO_VOLUME_ON;

    /**
     * Feed音量为开，Audio音量为关
     */
    public static final int TYPE_FEED_ON_AUDIO_OFF = STATUS_FEED_VOLUME_ON | STATUS_AUDIO_VOLUME_OFF;

    /**
     * Feed音量为关，Audio音量为开
     */
    public static final int TYPE_FEED_OFF_AUDIO_ON = STATUS_FEED_VOLUME_OFF | STATUS_AUDIO_VOLUME_ON;

    /**
     * Feed和Audio 音量均为关
     */
    public static final int TYPE_FEED_OFF_AUDIO_OFF = STATUS_FEED_VOLUME_OFF | STATUS_AUDIO_VOLUME_OFF;

    private VolumeOperator feedOperator;
    private VolumeOperator audioOperator;

    private FeedVolume(VolumeOperator feedOperator, VolumeOperator audioOperator) {
        this.feedOperator = feedOperator;
        this.audioOperator = audioOperator;
    }


    @Override
    public synchronized void onVolumeChange(int status) {

        // Only the ON bits are tested, so any status without the feed ON bit is treated as feed
        // off. For example, 9 gives the feed true and audio false.
        if (feedOperator != null)
            feedOperator.muteAction((status & STATUS_FEED_VOLUME_ON) == STATUS_FEED_VOLUME_ON);
        if (audioOperator != null)
            audioOperator.muteAction((status & STATUS_AUDIO_VOLUME_ON) == STATUS_AUDIO_VOLUME_ON);
    }

    public static class Builder {

        private VolumeOperator feedOperator;
        private VolumeOperator audioOperator;

        public Builder registerFeed(VolumeOperator feedOperator) {
            this.feedOperator = feedOperator;
            return this;
        }

        public Builder registerAudio(VolumeOperator audioOperator) {
            this.audioOperator = audioOperator;
            return this;
        }

        public FeedVolume build() {
            return new FeedVolume(feedOperator, audioOperator);
        }
    }
}
