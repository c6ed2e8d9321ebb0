package com.baidu.haokan.app.feature.video;

/**
 * How the player recommends the next video near the end of one: mode 1 seamless, 2 a play-end
 * card, 0 neither; trigger type 1 at a percent of the duration, 2 at seconds before the end.
 * Off until the server's config sets it.
 */
public class PlayEndRecommendConfig {
    private static final PlayEndRecommendConfig INSTANCE = new PlayEndRecommendConfig();

    public int recommendMode;
    public int triggerType;
    public int triggerOffsetSeconds = 5;
    public int triggerPercent = 90;
    public String tipText = "";
    public String continuousTipText = "";

    public static PlayEndRecommendConfig getInstance() {
        return INSTANCE;
    }

    public int getRecommendMode() {
        return recommendMode;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public int getTriggerOffsetSeconds() {
        return triggerOffsetSeconds;
    }

    public int getTriggerPercent() {
        return triggerPercent;
    }

    public String getTipText() {
        return tipText;
    }

    public String getContinuousTipText() {
        return continuousTipText;
    }
}
