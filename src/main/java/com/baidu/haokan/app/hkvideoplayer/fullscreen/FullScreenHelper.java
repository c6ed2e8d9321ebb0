/*
 * Static helpers for the full-screen player: two show-once flags kept in preferences, and a
 * routine that places up to three marker points on a seek bar. The buy-tip flag is stored as an
 * int (0 means not yet shown, 1 means shown) and the guide flag as a boolean. The seek bar points
 * come from a video's short-to-long goods start times, scaled to the bar's pixel width.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.EntityChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PreferenceUtils2;
import com.baidu.haokan.widget.CustomSeekBarWithPoint;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;

import java.util.ArrayList;
import java.util.List;

public class FullScreenHelper {
    /**
     * Returns true until markFirstGoodsBuyTipShown stores 1; any stored value other than 0 counts
     * as already shown.
     */
    public static boolean shouldShowFirstGoodsBuyTip() {
        return PreferenceUtils2.getInt("full_first_goods_buy_tip", 0) == 0;
    }

    public static void markFirstGoodsBuyTipShown() {
        PreferenceUtils2.putInt("full_first_goods_buy_tip", 1);
    }

    public static void updateSeekBarPoints(CustomSeekBarWithPoint seekBar, VideoEntity videoEntity, long duration, long width) {
        if (seekBar == null || videoEntity == null) {
            return;
        }
        // Returns when the bar already holds this vid, so points are computed once per video. A
        // null vid never matches. A width of zero or less also leaves the bar untouched.
        if (videoEntity.vid != null && videoEntity.vid.equals(seekBar.getVid()) || width <= 0) {
            return;
        }
        seekBar.setVid(videoEntity.vid);
        if (EntityChecks.hasShortVideoData(videoEntity)) {
            List<ShortDataEntity> shortDataEntityList = videoEntity.mShortToLongEntity.shortDataEntities;
            // At most three points are shown
            int[] pointProgress = new int[shortDataEntityList.size() > 3 ? 3 : shortDataEntityList.size()];
            for (int i = 0; i < pointProgress.length; i++) {
                // The start time is multiplied by 1000 to match duration's unit, then scaled to
                // pixels. For example, start 12, duration 60000 and width 600 give
                // 12*1000/60000*600 = 120. A zero duration is treated as 1 so the division cannot
                // fail.
                pointProgress[i] = (int) (shortDataEntityList.get(i).egoodsInfoEntity.fullScreenStartTime * 1000f / (duration == 0 ? 1 : duration) * width);
            }
            seekBar.setPointProgress(pointProgress);
        } else {
            // Null clears any points left over from the previous video.
            seekBar.setPointProgress(null);
        }
        seekBar.setShowPoint(true);
    }

    /** The goods guide is shown once, the first time a goods entry appears. */
    public static boolean shouldShowGoodsGuide() {
        return !PreferenceUtils2.getBoolean("full_screen_goods_guide_shown", false);
    }

    public static void markGoodsGuideShown() {
        PreferenceUtils2.putBoolean("full_screen_goods_guide_shown", true);
    }
}
