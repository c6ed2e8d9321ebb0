/*
 * Groups int constants for audio playback states. SOURCE retention drops the annotation at compile
 * time, so only the inlined constant values remain.
 */
package com.zalretor.square.network.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlayAudioStatus {

    int NOT_PLAY = 0;

    int HAS_PLAY = 1;
    /**
     * 调用start方法，等待播放
     */
    int PLAYING = 2;

    int STOPPING = 3;
    /**
     * stop方法调用时的状态，置空一些状态值
     */
    int CANCELED = 4;
    /**
     * 到真正可以播放的状态
     */
    int PLAY = 5;
}
