/*
 * Holds one cover cell in a horizontal short-video row. Its width is a quarter of the space left
 * after fixed dp margins are taken from the screen width. `bind` first shows a plain background,
 * then loads the rounded cover image. A click preloads the video's blurred cover and tells the
 * callback which item was chosen.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class IndexShortRecommendViewHolderStartV4 extends RecyclerView.ViewHolder {

    public Context context;
    public ImageView coverView;
    public VideoStateListener callback;
    public RelativeLayout rootLayout;


    public IndexShortRecommendViewHolderStartV4(Context context, View itemView) {
        super(itemView);
        this.context = context;
        rootLayout = itemView.findViewById(R.id.root_layout);
        coverView = itemView.findViewById(com.sdk.R.id.image);
        rootLayout.setTag(this);
        // Screen width minus 24, 58 and 8 dp. For example, a 1080 px screen where these convert to
        // 72, 174 and 24 px leaves 810, and 810 / 4 gives 202 by integer division.
        int feedW = ScreenManager.get().getScreenWidth()
                - DisplayUtils.dip2px(context, 24f) - DisplayUtils
                .dip2px(context, 58f) - DisplayUtils.dip2px(context, 8f);
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        params.width = (feedW / 4);
        rootLayout.setLayoutParams(params);
    }


    public void bind(final VideoEntity video, final int itemPosition, final int selectedPosition) {

        // Mode B uses grey f5f5f5 backgrounds and the other mode uses white; only item 0 gets the
        // left-rounded shape.
        int bgDrawable = IndexImmersiveMode.isModeBActive() ? R.drawable.bg_rect_corner_9_f5f5f5_left : R.drawable
                .bg_rect_corner_9_ffffff_left;
        int defaultDrawable = IndexImmersiveMode.isModeBActive() ? R.drawable.bg_rect_corner_9_f5f5f5 : R.drawable
                .bg_rect_corner_ffffff;


        // The pending image load for a recycled view is cancelled and a background is set before
        // the null check, so placeholder rows still show a shape.
        if (coverView != null) {
            HaokanGlide.with(context).clear(coverView);
            // the first item gets the left-rounded background
            if (itemPosition == 0) {
                coverView.setImageResource(bgDrawable);
            } else {
                coverView.setImageResource(defaultDrawable);
            }
        }

        // A null video leaves the row with its background and no click listener.
        if (null == video) {
            rootLayout.setOnClickListener(null);
            return;
        }


        HaokanGlide.with(context).clear(coverView);

        // Item 0 uses radius 9 with its own flag set and left-rounded fallback; every other item
        // uses radius 5.
        if (itemPosition == 0) {
            ImageLoaderUtil.displaySingleRoundImageNoFade(context, video.short_cover_for_relate, coverView, 9, true,
                    false, true, false, R.drawable.bg_rect_corner_9_ffffff_left, null);
        } else {
            ImageLoaderUtil.displaySingleRoundImageNoFade(context, video.short_cover_for_relate, coverView, 5, false,
                    false, false, false, R.drawable.bg_rect_corner_ffffff, null);
        }

        // The listener captures `video`, `itemPosition` and `selectedPosition` as they were at
        // bind time, so a new selection only reaches it after a rebind.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blurred cover preload starts before the callback runs and also runs when no
                // callback is set.
                CoverPreloader.preload(context, video.gaussian_blur, "feed_preload");
                if (callback != null) {
                    callback.onVideoSelected(selectedPosition, itemPosition, video);
                }
            }
        });


    }


    public void setCallback(VideoStateListener callback) {
        this.callback = callback;
    }
}
