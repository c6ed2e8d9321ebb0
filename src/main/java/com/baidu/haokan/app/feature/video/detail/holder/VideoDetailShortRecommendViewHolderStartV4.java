/*
 * A RecyclerView holder for one cover tile in a short-video recommendation list. The constructor
 * finds the root and cover views and sets the root's width once. bindItem resets the cover to a
 * placeholder, then loads the list entry's relate cover through ImageLoaderUtil; position 0 gets
 * its own placeholder and loader arguments. It also wires a click that preloads the entry's blur
 * image and reports the pick to the listener given by setListener.
 */
package com.baidu.haokan.app.feature.video.detail.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.load.engine.GlideException;
import com.lorvidor.elvetor.R;

import java.util.List;

public class VideoDetailShortRecommendViewHolderStartV4 extends RecyclerView.ViewHolder {

    public Context context;
    public VideoEntity videoEntity;
    public VideoStateListener listener;
    public RelativeLayout rootLayout;
    public ImageView coverImage;

    public VideoDetailShortRecommendViewHolderStartV4(Context context, View convertView) {
        super(convertView);
        this.context = context;
        rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
        coverImage = (ImageView) convertView.findViewById(com.sdk.R.id.image);
        // Tagging the root with this holder lets code that has only the root view get the holder
        // back through getTag.
        rootLayout.setTag(this);
        // Must run after context is assigned, since the dip-to-pixel conversion reads it.
        adjustRootWidth();
    }

    public void bindItem(final VideoEntity videoEntity, final int position, final List<VideoEntity> videoEntities, final int sourcePosition, VideoDetailShortVideoViewHolderV4 holder) {
        if (coverImage != null) {
            // Cancels any pending load from an earlier binding, so a recycled view cannot later
            // show a stale cover over this placeholder.
            HaokanGlide.with(context).clear(coverImage);
            if (position == 0) {
                coverImage.setImageResource(R.drawable.bg_rect_corner_9_ffffff_left);
            } else {
                coverImage.setImageResource(R.drawable.bg_rect_corner_ffffff);
            }
        }
        // On a null list or null entry the method stops here, leaving the placeholder shown and
        // any earlier click listener in place.
        if (videoEntities == null || videoEntities.get(position) == null) {
            return;
        }
        if (coverImage == null) {
            return;
        }

        // The stored entity is the parameter, while the cover and click below use the list entry
        // at position.
        this.videoEntity = videoEntity;
        final VideoEntity entity = videoEntities.get(position);
        if (entity != null) {
            if (position == 0) {
                ImageLoaderUtil.displaySingleRoundImageNoFade(context, entity.short_cover_for_relate, coverImage, 9, true, false, true, false, R.drawable.bg_rect_corner_9_ffffff_left, new ImageLoaderUtil.LoadListener() {

                    @Override
                    public void onLoadingComplete(Drawable drawable) {
                    }

                    @Override
                    public void onLoadingFailed(GlideException e, String model) {

                    }
                });
            } else {
                ImageLoaderUtil.displaySingleRoundImageNoFade(context, entity.short_cover_for_relate, coverImage, 5, false, false, false, false, R.drawable.bg_rect_corner_ffffff, new ImageLoaderUtil.LoadListener() {

                    @Override
                    public void onLoadingComplete(Drawable drawable) {
                    }

                    @Override
                    public void onLoadingFailed(GlideException e, String model) {

                    }
                });
            }
            // Replaced on every bind; the closure captures this bind's position, entity and list
            // reference.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs before the checks below, so the blur image is preloaded even when the
                    // click is then ignored.
                    CoverPreloader.preload(context, entity.gaussian_blur, "feed_preload");
                    // The list is held by reference, so its size is checked again at click time
                    // rather than trusted from bind time.
                    if (position < 0 || position >= videoEntities.size()) {
                        return;
                    }
                    VideoEntity item = videoEntities.get(position);
                    if (item == null) {
                        return;
                    }
                    // The listener field is read when the click happens, so a setListener call
                    // made after bindItem still takes effect.
                    if (listener != null) {
                        listener.onVideoSelected(sourcePosition, position, item);
                    }
                }
            });

        }
    }

    public void setListener(VideoStateListener listener) {
        this.listener = listener;
    }

    public void adjustRootWidth() {
        int videoWidth = ScreenManager.get().getScreenWidth() - DisplayUtils.dip2px(context, 24.0f)
                - DisplayUtils.dip2px(context, 58.0f) - DisplayUtils.dip2px(context, 8.0f);

        // Also acts as a null check, since instanceof is false for null.
        if (rootLayout instanceof RelativeLayout) {
            ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
            // Integer division; for example, a 1080px screen at density 3 loses 90dp (270px),
            // leaving 810, so the width is 202px.
            lp.width = videoWidth / 4;
            rootLayout.setLayoutParams(lp);
        }
    }
}
