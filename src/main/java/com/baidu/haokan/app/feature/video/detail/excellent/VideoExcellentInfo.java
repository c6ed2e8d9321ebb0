package com.baidu.haokan.app.feature.video.detail.excellent;

import java.io.Serializable;

/**
 * The "excellent moment" tip of a video: its text, whether it may show, and whether it has shown
 * for the video that plays.
 */
public class VideoExcellentInfo implements Serializable {
    public String mBeginTip;
    public boolean canShowTip;
    public boolean hasShow;
}
