/*
 * Binds one video of a collection strip into a card: cover, title, author avatar and nickname,
 * duration or series text, play count and an optional position label. An adapter calls bind for
 * each position, which resets the cover to a placeholder and then stores the entity, item index
 * and collection index that click handling reads later. A playing overlay shows when the entity's
 * vid matches the current vid held by ImmersiveCollectionManager. Tapping the card sets that vid,
 * shows the overlay and passes the indices to the registered CollectionItemClickListener, while
 * tapping the avatar or nickname opens the author page. A show event is logged at most once per
 * entity, guarded by a flag on its mFte object.
 */
package com.baidu.haokan.app.feature.video.collection.immersive;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.load.engine.GlideException;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * 合集ViewHolder
 */
public class CollectionItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    
    public View rootLayout;
    public RelativeLayout titleNickLayout;
    public ImageView coverImage;
    public TextView durationText;
    public TextView locationIndexText;
    public TextView showCountText;
    public RelativeLayout durationShowCountLayout;
    public MTextView titleText;
    public TextView nickText;
    public AuthorAnimHeadView authorHeadView;
    public RelativeLayout playingOverlayLayout;
    
    /**
     * These three fields are set only by bind, after its null checks pass, so onClick always works
     * on the last successfully bound item. Before any such bind, videoEntity is null and taps on
     * the card do nothing.
     */
    public VideoEntity videoEntity;
    public int itemIndex;
    public int collectionIndex;
    public Context mContext;
    public CollectionItemClickListener clickListener;
    
    public CollectionItemViewHolder(Context context, View view) {
        super(view);
        mContext = context;
        initViews(view);
    }
    
    /**
     * The root view is tagged with this holder so code that has only the view can get back to the
     * holder. All three clickable views share this holder as their listener, and onClick tells
     * them apart by id.
     */
    public void initViews(View view) {
        rootLayout = view.findViewById(R.id.root_layout);
        titleNickLayout = (RelativeLayout) view.findViewById(R.id.title_nick);
        coverImage = view.findViewById(R.id.cover_image);
        locationIndexText = (TextView) view.findViewById(R.id.location_index_tv);
        durationText = (TextView) view.findViewById(R.id.duration_text);
        showCountText = (TextView) view.findViewById(R.id.show_count_text);
        durationShowCountLayout = view.findViewById(R.id.duration_show_count_layout);
        titleText = view.findViewById(R.id.video_list_item_title);
        nickText = view.findViewById(R.id.video_list_item_nick);
        authorHeadView = (AuthorAnimHeadView) view.findViewById(R.id.author_head_view);
        playingOverlayLayout = (RelativeLayout) view.findViewById(R.id.playing_overlay_container);
        authorHeadView.setContext(mContext);
        rootLayout.setTag(this);
        bindClickListeners();
    }
    
    private void bindClickListeners() {
        authorHeadView.setOnClickListener(this);
        nickText.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }
    
    public void bind(final VideoEntity entity, final int itemIndex, final List<VideoEntity> entities, int collectionIndex) {
        // The cover is reset before the null checks, so a recycled card whose new slot is empty
        // never keeps showing the previous item's image.
        if (coverImage != null) {
            HaokanGlide.with(mContext).clear(coverImage);
            coverImage.setImageResource(R.drawable.bg_rect_corner_12_0fffffff);
        }
        
        // Placeholder slots, such as the two null entries an adapter's init adds, stop here with
        // only the placeholder cover shown, and the fields from any earlier bind stay as they
        // were.
        if (entities == null || entities.get(itemIndex) == null) {
            return;
        }
        if (coverImage == null) {
            return;
        }
        this.videoEntity = entity;
        this.itemIndex = itemIndex;
        this.collectionIndex = collectionIndex;
        
        // For example, if the manager's current vid is "v1" and this entity's vid is "v1", the
        // overlay shows. An empty vid always hides it, so an item without an id is never marked as
        // playing.
        if (!TextUtils.isEmpty(entity.vid) && entity.vid.equals(ImmersiveCollectionManager.getInstance().getCurrentVid())) {
            setPlayingOverlayVisible(true);
        } else {
            setPlayingOverlayVisible(false);
        }
        
        HaokanGlide.with(mContext).clear(coverImage);
        coverImage.setImageResource(R.drawable.bg_rect_corner_12_0fffffff);
        // Title size and line spacing are set on every bind, so a recycled view always starts from
        // the same style.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        titleText.setLineSpacing(DisplayUtils.dip2px(mContext, 0f), 1.0f);
        // The text fields and the cover come from the list element at itemIndex, while the avatar
        // and the playing check use the entity parameter. Both adapters pass that same element for
        // both.
        final VideoEntity entity1 = entities.get(itemIndex);
        authorHeadView.setAuthorInfo(entity.author_icon, -100, "");
        authorHeadView.setBorderBg(R.drawable.author_image_border_1);
        authorHeadView.setInlineBorderVisible(0);
        if (entity1 != null) {
            nickText.setText(entity1.author);
            showCountText.setText(entity1.playcntText);
            // Long-video types show the series text in the duration slot instead of a formatted
            // number of seconds.
            if (VideoDetailLauncher.isLongVideoType(entity1.type)) {
                durationText.setText(entity1.series);
            } else {
                durationText.setText(TimeUtils.formatSecondsString(entity1.duration));
            }
            String locationIndexStr = entity1.locationIndexStr;
            // An empty label is set to GONE rather than INVISIBLE, so it takes no space in the
            // card.
            if (!TextUtils.isEmpty(locationIndexStr)) {
                locationIndexText.setText(locationIndexStr);
                locationIndexText.setVisibility(View.VISIBLE);
            } else {
                locationIndexText.setVisibility(View.GONE);
            }
            titleText.setText(entity1.title);
            // The cover loads with a corner radius of 9, and the grey top-rounded drawable is
            // passed as the placeholder image.
            ImageLoaderUtil.displaySingleRoundImageNoFade(mContext, entity1.cover_src, coverImage, 9,
                    true, true, false, false, R.drawable.bg_rect_corner_12_66808080_top, new ImageLoaderUtil.LoadListener() {
                        @Override
                        public void onLoadingComplete(Drawable drawable) {
                        
                        }
                        
                        @Override
                        public void onLoadingFailed(GlideException e, String imageURI) {
                        
                        }
                    });
        } else {
            titleText.setText("");
        }
        // Setting logShowed before logging keeps the show event from firing again when the card is
        // rebound while scrolling. The statistics entity first receives locationIndex and
        // contentTag, so the log carries the item's position and tag.
        if (this.videoEntity != null && this.videoEntity.mFte != null && !this.videoEntity.mFte.logShowed) {
            this.videoEntity.mFte.logShowed = true;
            this.videoEntity.videoStatisticsEntity.index = videoEntity.locationIndex;
            this.videoEntity.videoStatisticsEntity.tag = this.videoEntity.contentTag;
            CollectionStatsLogger.logEvent("show", this.videoEntity.videoStatisticsEntity, ImmersiveCollectionManager.getInstance().getCollectionId(),ImmersiveCollectionManager.getInstance().getDataType());
        }
    }
    
    private void setPlayingOverlayVisible(boolean visible) {
        if (visible) {
            playingOverlayLayout.setVisibility(View.VISIBLE);
        } else {
            playingOverlayLayout.setVisibility(View.GONE);
        }
    }
    
    public void setClickListener(CollectionItemClickListener listener) {
        this.clickListener = listener;
    }
    
    /**
     * A single listener serves the root, avatar and nickname views, so the action is chosen from
     * the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.root_layout) {
            // The blurred cover is preloaded and the current vid is updated before the listener
            // runs. This card's overlay turns on at once, but other cards change their overlay
            // only when they are bound again.
            if (videoEntity != null && itemIndex >= 0) {
                CoverPreloader.preload(mContext, videoEntity.gaussian_blur, "feed_preload");
                ImmersiveCollectionManager.getInstance().setCurrentVid(videoEntity.vid);
                setPlayingOverlayVisible(true);
                if (clickListener != null) {
                    clickListener.onItemClick(collectionIndex, itemIndex, videoEntity);
                }
            }
        } else if (i == R.id.author_head_view || i == R.id.video_list_item_nick) {
            openAuthorPage();
        }
    }
    
    /**
     * Opens the author page keyed by appid, then sends an author click log with the author, vid,
     * video type and a fixed relate value of "1".
     */
    private void openAuthorPage() {
        if (videoEntity == null) {
            return;
        }
        UgcActivity.startUgcActivity(mContext, videoEntity.appid, "index");
        List<AbstractMap.SimpleEntry<String, String>> extList = new ArrayList<>(6);
        extList.add(new AbstractMap.SimpleEntry<>("author", videoEntity.author));
        extList.add(new AbstractMap.SimpleEntry<>("vid", videoEntity.vid));
        extList.add(new AbstractMap.SimpleEntry<>("videotype", videoEntity.type));
        extList.add(new AbstractMap.SimpleEntry<>("relate", "1"));
        KPILog.sendClickLog("author", "", "index", 
                "recommend", extList);
    }
}
