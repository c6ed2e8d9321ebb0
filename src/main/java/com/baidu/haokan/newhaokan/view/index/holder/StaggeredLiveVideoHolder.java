/*
 * Binds a live-stream feed item (a VideoDBEntity) into a staggered grid cell. The constructor
 * finds the child views, sizes the cover and makes the head and footer views clickable. onBind
 * stores the entity, records its display statistics once, resizes the cover for portrait auto-play
 * live items, and fills in the cover image, location, title and author. A click on the head or
 * footer notifies the item listener and then opens the live item through LiveClickHelper, using
 * the entity saved by the last onBind.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.live.click.LiveClickHelper;
import com.baidu.haokan.utils.DisplayImageListenerAdapter;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.lorvidor.elvetor.R;

/**
 * 直播
 */

public class StaggeredLiveVideoHolder extends BaseViewHolder implements View.OnClickListener {

    public View rootView;
    public Context context;
    public View headView;
    public View footerView;
    public View locationLayout;
    public TextView liveLocationText;
    public ImageView coverImage;
    public TextView titleText;
    public TextView authorText;
    public View livingTagView;
    /**
     * Set by onBind and read by handleContentClick, so a click before the first bind passes null
     * to LiveClickHelper.
     */
    public VideoDBEntity entity;

    public StaggeredLiveVideoHolder(Context context, View itemView) {
        super(context, itemView);
        this.context = context;
        this.rootView = itemView;
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        headView = itemView.findViewById(R.id.head_view);
        footerView = itemView.findViewById(R.id.footer_view);
        coverImage = (ImageView) itemView.findViewById(R.id.bg_src);
        locationLayout = itemView.findViewById(R.id.view_location);
        liveLocationText = (TextView) itemView.findViewById(R.id.tv_live_location);
        titleText = (TextView) itemView.findViewById(com.sdk.R.id.title);
        authorText = (TextView) itemView.findViewById(R.id.author_nick);
        livingTagView = itemView.findViewById(R.id.view_living_tag);
        footerView.setOnClickListener(this);
        headView.setOnClickListener(this);
        // Starting cover size: the feed item width, with a height of five thirds of that width. A
        // width of 300 px gives a height of 500. For live items, adjustCoverHeight replaces this
        // height on every bind.
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        layoutParams.width = ViewUtils.getFeedSelectTabItemWidth(context);
        layoutParams.height = (int) (5 * ViewUtils.getFeedSelectTabItemWidth(context) / 3.0F);
        coverImage.setLayoutParams(layoutParams);
    }

    @Override
    public void onBind(final Object o, int position) {
        if (!(o instanceof VideoDBEntity)) {
            return;
        }
        // The field is replaced before the vEntity check. A bind that stops early still changes
        // which entity a later click opens.
        entity = (VideoDBEntity) o;
        if (entity.vEntity == null) {
            return;
        }
        // Statistics are recorded only while mFte.logShowed is false. Setting it to true below
        // means rebinding the same entity, for example after scrolling back, does not log it
        // again.
        if (entity.mFte != null && !entity.mFte.logShowed) {
            FeedEntity.TransientHolder transientHolder = entity.getTransient(false);
            if (transientHolder != null && transientHolder.label != null) {
                // The transient label is moved into source and then cleared, so it is used up by
                // the first logged bind.
                entity.mFte.source = transientHolder.label;
                transientHolder.label = null;
            }
            // The logged index is 1-based, so item position 0 is reported as 1.
            entity.mFte.index = (entity.mItemPosition + 1);
            if (entity.vEntity != null && entity.vEntity.videoStatisticsEntity != null)
                entity.mFte.formVid = entity.vEntity.videoStatisticsEntity.recFromVid;
            // Display timing is bound only when vEntity.logShowed is false. This is a separate
            // flag from mFte.logShowed, which guards the whole block.
            if (entity.vEntity == null || !entity.vEntity.logShowed) {
                entity.mFte.isAutoPlayHolder = false;
                FeedTimeLog.get().bind(entity.mTab, entity.tag, entity.mFte);
            }
            entity.mFte.logShowed = true;
            entity.mFte.is_followed = entity.vEntity.isSubcribe;
            IndexItemCache.getInstance().recordStatistics(entity.mFte, entity.mTab, entity.tag, 0, entity.target);
        }
        // Called before the image load, so the load targets the cover at its final height.
        adjustCoverHeight(entity.vEntity);
        ImageLoaderUtil.displaySingleRoundImageNoFade(context, entity.vEntity.cover_src, coverImage, 9, true, true, false, false, R.drawable.bg_rect_corner_9_e8e8e8_top, new DisplayImageListenerAdapter() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }
        });
        // Uses INVISIBLE rather than GONE, so the empty location row keeps its space and the title
        // and author do not shift between cells.
        if (!TextUtils.isEmpty(entity.vEntity.liveLocation)) {
            locationLayout.setVisibility(View.VISIBLE);
            liveLocationText.setText(entity.vEntity.liveLocation);
        } else {
            locationLayout.setVisibility(View.INVISIBLE);
        }
        titleText.setText(entity.vEntity.title);
        authorText.setText(entity.vEntity.author);
    }

    private void adjustCoverHeight(VideoEntity videoEntity) {

        // Does nothing if the video, the cover view or mContext is null. In that case the
        // five-thirds height set in bindViews remains.
        if (videoEntity != null && coverImage != null && mContext != null) {
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            // Portrait auto-play live items get the taller max-height dimension. All other items
            // get the standard staggered cover height. The width is left as set in bindViews.
            if (VideoTypeUtils.isAutoPlayPortraitLive(videoEntity)) {
                layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.local_staggered_cover_max_h);
                coverImage.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.local_staggered_cover_h);
                coverImage.setLayoutParams(layoutParams);
            }
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.footer_view || id == R.id.head_view) {
            handleContentClick();
        }
    }

    private void handleContentClick() {
        // The listener is told first. LiveClickHelper then runs whether or not a listener is set.
        if (clickListener != null) {
            clickListener.onItemClick(this);
        }
        LiveClickHelper.onLiveItemClick(mContext, entity);
    }
}
