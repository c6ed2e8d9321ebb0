/*
 * Picks which full-screen toast to show when the user reaches the top of the list or asks for more
 * items, and works out a full-screen flag from the player view. The toast checks run in a fixed
 * priority order.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.longdetail.TvSeriesVideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

/**
 * 给全屏播放器提供支持的辅助类。
 */
public class FullscreenHelper {
    public static void showReachTopToast(Context activity, boolean hasMore) {
        if (hasMore) {
            return;
        }
        MToast.showFullScreenToastMessage(activity, R.string.reach_top);
    }

    public static void handleLoadMore(Context activity, VideoEntity entity, boolean loading) {
        // This check runs first: a status other than -1 with columnIndex equal to columnCount
        // means every column is loaded. The long-video episode check is reached only when this
        // fails.
        if (entity.status != -1 && entity.columnIndex == entity.columnCount) {
            MToast.showFullScreenToastMessage(activity, R.string.has_load_all);
        } else if (entity.hasLongVideo()) {
            showLastEpisodeLoaded(entity, activity);
        } else if (!loading) {
            MToast.showFullScreenToastMessage(activity, R.string.is_loading);
        }
    }

    /**
     * Takes the last entry of tvSeries, or of pastShow when there is no TV series. The "all
     * loaded" toast is shown only if that entry's vid equals the entity's own vid. A null last
     * entry returns without any toast.
     */
    public static void showLastEpisodeLoaded(VideoEntity entity, Context activity) {
        String vid = "";
        if (entity.hasTvSeries()) {
            int seriesTotalNum = entity.tvSeries.size();
            TvSeriesVideoEntity lastSeriesEpisode = entity.tvSeries.get(seriesTotalNum - 1);
            if (lastSeriesEpisode == null) {
                return;
            }
            vid = lastSeriesEpisode.vid;
        } else if (entity.hasPastShow()) {
            int showTotalNum = entity.pastShow.size();
            VideoEntity lastSeriesEpisode = entity.pastShow.get(showTotalNum - 1);
            if (lastSeriesEpisode == null) {
                return;
            }
            vid = lastSeriesEpisode.vid;
        }

        // vid stays empty when the entity has neither list or the last entry has no vid, and then
        // no toast is shown.
        if (!TextUtils.isEmpty(vid) && vid.equals(entity.vid)) {
            MToast.showFullScreenToastMessage(activity, R.string.has_load_all);
        }
    }

    public static boolean resolveFullscreenState(HkVideoView view, boolean isFullscreen) {
        // && binds tighter than ?:, so the condition is: non-null view, view in full screen, not
        // muted, and isFullscreen false. Only then is view.isOnLastItem() returned. For example,
        // isFullscreen=true returns true, and a null view with false returns false.
        return view != null && view.isFullscreen() && !view.isMuted()
                && !isFullscreen ? view.isOnLastItem() : isFullscreen;
    }
}
