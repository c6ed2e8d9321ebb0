package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.ui.core.FeedItemContract.FeedItemView;

/**
 * Remembers how the user reached the video about to play, so that its play is reported with that
 * source instead of the swipe direction. A markFrom call sets the source; the next video that asks
 * for it (getPlaySource) takes it and clears it, so it counts for one play only.
 *
 * <p>The launch source ("from_video_one_shot" after a scheme launch) tells the feed that the app
 * was opened to play one video; clearLaunchSource forgets it.
 */
public class AppRouter {
    /** Launch source of a scheme launch that opens one video. */
    public static final String LAUNCH_VIDEO_ONE_SHOT = "from_video_one_shot";

    private static volatile String launchSource;
    private static volatile EMConstant.VideoPlaySource pendingSource;

    public static void onSchemeLaunch() {
        launchSource = LAUNCH_VIDEO_ONE_SHOT;
    }

    public static String getLaunchSource() {
        return launchSource;
    }

    public static void clearLaunchSource() {
        launchSource = null;
    }

    public static void markFromCategory() {
        pendingSource = EMConstant.VideoPlaySource.tab_top;
    }

    public static void markFromVc() {
        pendingSource = EMConstant.VideoPlaySource.vc_more;
    }

    public static void markFromH5() {
        pendingSource = EMConstant.VideoPlaySource.h5;
    }

    public static void markFromList() {
        pendingSource = EMConstant.VideoPlaySource.list;
    }

    public static void markFromVcSearch() {
        pendingSource = EMConstant.VideoPlaySource.vc_search;
    }

    public static void markFromVcMoreAuto() {
        pendingSource = EMConstant.VideoPlaySource.vc_more_auto;
    }

    public static void markFromVcRedPacket() {
        pendingSource = EMConstant.VideoPlaySource.quiz_red_pocket_guide;
    }

    public static void markFromPush() {
        pendingSource = EMConstant.VideoPlaySource.Push;
    }

    /** Whether a source is waiting for the next play (the view is the one about to play). */
    public static boolean hasPlaySource(FeedItemView view) {
        return pendingSource != null;
    }

    /** Takes the waiting source for {@code view}'s play and clears it. */
    public static EMConstant.VideoPlaySource getPlaySource(FeedItemView view) {
        EMConstant.VideoPlaySource source = pendingSource;
        pendingSource = null;
        return source;
    }
}
