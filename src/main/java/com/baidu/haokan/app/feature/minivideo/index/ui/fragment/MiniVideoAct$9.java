/*
 * Handles load outcomes from the mini-video adapter. On insert it marks the load as successful,
 * then either prefetches covers and videos and notifies the load-more adapter at once, or defers
 * that notify by 100 ms. It then broadcasts a stop for the mini_video tab's refresh animation. On
 * error it marks the load as failed, and logs first-screen errors for one title only.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import android.content.Intent;
import android.os.Handler;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.minivideo.index.ui.adapter.MiniVideoAdapter;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class MiniVideoAct$9 implements MiniVideoAdapter.FeedListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final MiniVideoAct this$0;

    public MiniVideoAct$9(MiniVideoAct this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDataInserted(int type, int position, int itemCount) {
        Interceptable $ic2 = $ic;
        if ($ic2 == null || $ic2.invokeIII(1048577, this, type, position, itemCount) == null) {
            MiniVideoAct.updateLoadStatusFor(this.this$0, true);
            // Types 1000 and 1002 take the immediate path: prefetch visible covers and videos,
            // mark the index refreshed, then notify.
            if (type == 1000 || type == 1002) {
                MiniVideoAct.prefetchVisibleCoversFor(this.this$0);
                this.this$0.prefetchVisibleVideos();
                CoverImageLoader.markIndexRefreshed();
                MiniVideoAct.getLoadMoreAdapter(this.this$0).notifyDataSetChanged();
            } else {
                // new Handler() binds to the calling thread's Looper, so this branch needs a
                // thread that has one.
                new Handler().postDelayed(new MiniVideoAct$9$1(this), 100);
            }
            // Type 1002 also loads the default player core, but only while the activity still has
            // a window context.
            if (type == 1002 && MiniVideoAct.getWindowContext(this.this$0) != null) {
                HkVideoManager.getInstance().loadCoreDefault();
            }
            // This broadcast is sent for every insert type, after the notify has run or been
            // scheduled.
            Application.get().sendHao123LocalBroadcast(new Intent("home_tab_refresh_anim_stop").putExtra("tabId", "mini_video"));
        }
    }

    @Override
    public void onDataError(int type, String title, int errno, String errorStr, String errmsg) {
        Interceptable $ic2 = $ic;
        if ($ic2 == null || $ic2.invokeCommon(1048576, this, new Object[]{Integer.valueOf(type), title, Integer.valueOf(errno), errorStr, errmsg}) == null) {
            MiniVideoAct.updateLoadStatusFor(this.this$0, false);
            // Only errors titled "haokan_minibar" are logged as first-screen errors. Other errors
            // only update the load status.
            if ("haokan_minibar".equals(title)) {
                MiniVideoAct.logFirstScreenErrorFor(this.this$0, errno, errorStr, errmsg);
            }
        }
    }
}
