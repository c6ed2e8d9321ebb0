package com.baidu.haokan.newhaokan.view.index.uiutils;

/**
 * The feed's A/B test groups for its video ad card, kept in the auto-play test settings
 * ("auto_play_ab_test") beside the other auto-play switches: group 1, 2 or 3 picks the card's layout
 * (none set: group 1), and a switch says whether the ad follows the player's mute state.
 */
public class FeedAbTestUtils {

    private FeedAbTestUtils() {
    }

    /** The card's test group; 1 when none was set. */
    public static int getAbTestGroup() {
        return AutoPlayHelper.getInt("feed_ad_ab_test", 1);
    }

    public static boolean isAbTestOne() {
        return getAbTestGroup() == 1;
    }

    public static boolean isAbTestTwo() {
        return getAbTestGroup() == 2;
    }

    public static boolean isAbTestThree() {
        return getAbTestGroup() == 3;
    }

    /** The ad video takes the player's mute state when it starts. */
    public static boolean isMuteSyncEnabled() {
        return AutoPlayHelper.getBoolean("feed_ad_mute_sync", false);
    }
}
