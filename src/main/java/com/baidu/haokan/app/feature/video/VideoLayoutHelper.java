/*
 * Static helpers for sizing and classifying videos against the screen. Screen width and feed item
 * height are cached in static fields on their first non-zero read, and matchesScreenRatio caches
 * the two screen ratios on its first full check. ratioCheckEnabled and featureEnabled are public
 * flags that the shown methods only read. isRotatedVideo reads dimensions and rotation from the
 * media file itself.
 */
package com.baidu.haokan.app.feature.video;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.utils.ViewUtils;

public class VideoLayoutHelper {
    public static int feedItemHeight;
    public static int screenWidth;
    public static float heightToWidthRatio;
    public static float widthToHeightRatio;
    public static boolean ratioCheckEnabled;
    public static boolean featureEnabled = true;

    public static int getFeedItemHeight() {
        // Zero means not yet loaded; if the source itself returns 0, it is queried again on every
        // call.
        if (feedItemHeight == 0) {
            feedItemHeight = ViewUtils.getFeedItemHeight();
        }
        return feedItemHeight;
    }

    public static int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = ScreenManager.get().getScreenWidth();
        }
        return screenWidth;
    }

    // Scales the video height to the screen width, clamped between the feed item height and the screen width.
    public static int calculateVideoHeight(int videoWidth, int videoHeight) {
        // The local screenWidth holds the scaled height. A 1280x720 video on a 1080-wide screen
        // gives 720*1080/1280 = 607, which is then clamped. A videoWidth of 0 gives infinity,
        // which casts to Integer.MAX_VALUE, so the screen width is returned.
        int screenWidth = (int) ((((float) videoHeight) * ((float) ScreenManager.get().getScreenWidth())) / ((float) videoWidth));
        if (screenWidth < getFeedItemHeight()) {
            return getFeedItemHeight();
        }
        return screenWidth > getScreenWidth() ? getScreenWidth() : screenWidth;
    }

    /** The system auto-rotate setting is off, so the screen keeps its orientation. */
    public static boolean isOrientationLocked() {
        return android.provider.Settings.System.getInt(com.baidu.haokan.Application.get().getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, 1) == 0;
    }

    public static boolean isRatioCheckEnabled() {
        return ratioCheckEnabled;
    }

    // True when the video's aspect ratio is closer to screen height / width than to screen width / height.
    public static boolean matchesScreenRatio(int videoWidth, int videoHeight) {
        // This flag overrides everything: when it is set, no video matches, even if the ratio
        // check is off.
        if (FlagHolder.getInstance().isEnabled()) {
            return false;
        }
        if (!isRatioCheckEnabled()) {
            return true;
        }
        // The ratios are computed once and cached. A zero screen size returns true without
        // caching, so the next call tries again.
        if (heightToWidthRatio == 0.0f) {
            int screenWidth = ScreenManager.get().getScreenWidth();
            int screenHeight = ScreenManager.get().getScreenHeight();
            if (screenWidth == 0 || screenHeight == 0) {
                return true;
            }
            widthToHeightRatio = ((float) screenWidth) / ((float) screenHeight);
            heightToWidthRatio = ((float) screenHeight) / ((float) screenWidth);
        }
        boolean result = true;
        if (videoWidth > 0 && videoHeight > 0) {
            float ratio = ((float) videoWidth) / ((float) videoHeight);
            // On a 1080x1920 screen the targets are 1.78 and 0.5625, so a 1920x1080 video (1.78)
            // matches and a 1080x1920 one (0.5625) does not. Zero or negative dimensions skip the
            // test and match.
            result = Math.abs(ratio - heightToWidthRatio) < Math.abs(ratio - widthToHeightRatio);
        }
        return result;
    }

    public static boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public static boolean isRotatedVideo(Uri uri) throws IllegalArgumentException, SecurityException {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(Application.get().getApplicationContext(), uri);
            // 19: video height, 18: video width, 24: video rotation
            int parseInt = Integer.parseInt(mediaMetadataRetriever.extractMetadata(19));
            int parseInt2 = Integer.parseInt(mediaMetadataRetriever.extractMetadata(18));
            int parseInt3 = Integer.parseInt(mediaMetadataRetriever.extractMetadata(24));
            // Returns false for a wider-than-tall file with rotation 90 or 270, or a
            // taller-than-wide file with rotation 0, and true otherwise, including for square
            // files. Missing metadata makes parseInt throw NumberFormatException, an
            // IllegalArgumentException, after release runs in finally.
            return !((parseInt2 > parseInt && (parseInt3 == 90 || parseInt3 == 270)) || (parseInt > parseInt2 && parseInt3 == 0));
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }
        }
    }

    public static boolean isNarrowerThan16To9(int videoWidth, int videoHeight) {
        // 1.7777778 is 16/9. A 4:3 video (1.33) falls 0.44 short and returns true, while 1920x1080
        // returns false.
        return 1.7777778f - (((float) videoWidth) / ((float) videoHeight)) > 0.1f;
    }
}
