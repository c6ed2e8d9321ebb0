/*
 * Binds a mini-video feed item (a VideoDBEntity) into a staggered grid cell. The constructor finds
 * the child views, gives the cover a tall five-thirds shape and makes the head and footer views
 * clickable. onBind records the item's display statistics once and then fills in the cover, play
 * count, duration, title, author and an optional type tag. A click on the head or footer only
 * forwards the holder to the item listener, if one is set.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.utils.DisplayImageListenerAdapter;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.TimeUtils;
import com.lorvidor.elvetor.R;

public class StaggeredMiniVideoHolder extends BaseViewHolder implements View.OnClickListener {

    public View rootView;
    public Context context;
    public View headView;
    public View footerView;
    public ImageView coverImage;
    public TextView titleText;
    public TextView authorText;
    public TextView playCountText;
    public TextView durationText;
    public TextView tagText;
    public RelativeLayout tagLayout;
    public VideoDBEntity entity;

    public StaggeredMiniVideoHolder(Context context, View itemView) {
        super(context, itemView);
        this.context = context;
        this.rootView = itemView;
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        headView = itemView.findViewById(R.id.head_view);
        footerView = itemView.findViewById(R.id.footer_view);
        coverImage = (ImageView) itemView.findViewById(R.id.bg_src);
        playCountText = (TextView) itemView.findViewById(R.id.show_count_text);
        durationText = (TextView) itemView.findViewById(R.id.duration_text);
        titleText = (TextView) itemView.findViewById(com.sdk.R.id.title);
        authorText = (TextView) itemView.findViewById(R.id.author_nick);
        tagLayout = (RelativeLayout) itemView.findViewById(R.id.tag);
        tagText = (TextView) itemView.findViewById(R.id.tag_text);
        footerView.setOnClickListener(this);
        headView.setOnClickListener(this);
        // Cover width is the feed item width and its height is five thirds of it. A 300 px width
        // gives a 500 px height. Unlike the live holder, nothing in onBind resizes it.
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
        // Stored before the vEntity check, so a bind that stops early still replaces the entity
        // field.
        entity = (VideoDBEntity) o;
        if (entity.vEntity == null) {
            return;
        }
        // Guarded by mFte.logShowed, which is set to true inside the block, so each entity is
        // logged on its first bind only. The transient label is moved into source and cleared at
        // the same time.
        if (entity.mFte != null && !entity.mFte.logShowed) {
            FeedEntity.TransientHolder transientHolder = entity.getTransient(false);
            if (transientHolder != null && transientHolder.label != null) {
                entity.mFte.source = transientHolder.label;
                transientHolder.label = null;
            }
            // Converts the item position to a 1-based index. Position 4 is logged as 5.
            entity.mFte.index = (entity.mItemPosition + 1);
            if (entity.vEntity != null && entity.vEntity.videoStatisticsEntity != null)
                entity.mFte.formVid = entity.vEntity.videoStatisticsEntity.recFromVid;
            // Display timing is bound only when vEntity.logShowed is false. This is a separate
            // flag from mFte.logShowed.
            if (entity.vEntity == null || !entity.vEntity.logShowed) {
                entity.mFte.isAutoPlayHolder = false;
                FeedTimeLog.get().bind(entity.mTab, entity.tag, entity.mFte);
            }
            entity.mFte.logShowed = true;
            entity.mFte.is_followed = entity.vEntity.isSubcribe;
            IndexItemCache.getInstance().recordStatistics(entity.mFte, entity.mTab, entity.tag, 0, entity.target);
        }
        ImageLoaderUtil.displaySingleRoundImageNoFade(context, entity.vEntity.cover_src, coverImage, 9, true, true, false, false, R.drawable.bg_rect_corner_9_e8e8e8_top, new DisplayImageListenerAdapter() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }
        });
        playCountText.setText(entity.vEntity.playcntText);
        // The duration is passed to TimeUtils as a number of seconds.
        durationText.setText(TimeUtils.formatSecondsString(entity.vEntity.duration));
        titleText.setText(entity.vEntity.title);
        authorText.setText(entity.vEntity.author);
        String videoDisplayTypeText = entity.vEntity.videoDisplayTypeText;
        // TextUtils.isEmpty treats both null and "" as empty. In that case the tag is removed from
        // the layout with GONE instead of showing an empty badge.
        if (TextUtils.isEmpty(videoDisplayTypeText)) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            tagText.setText(videoDisplayTypeText);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the head and footer views route here. With no listener set, the click does nothing.
        if ((id == R.id.footer_view || id == R.id.head_view) && clickListener != null) {
            clickListener.onItemClick(this);
        }
    }
}
