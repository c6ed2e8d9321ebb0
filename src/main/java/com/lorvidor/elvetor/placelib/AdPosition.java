/*
 * Ad placements; BaseFeedPlaceView passes them as keys to AdConfig for delays and flags.
 */
package com.lorvidor.elvetor.placelib;

/**
 * Ad position.
 */
public enum AdPosition {

    /**
     * 开屏
     */
    V8_SCREEN,

    V8_FEED_HORIZONTAL,

    V8_FEED_VERTICAL,

    /**
     * 互动广告
     */
    V8_FEED_INTERACTIVE,

    /**
     * 任务流奖励
     */
    V8_TASK_INCENTIVE,

    V8_TASK_INTERACTIVE;

}
