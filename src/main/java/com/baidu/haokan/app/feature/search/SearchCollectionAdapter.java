/*
 * Backs a RecyclerView of videos inside a search collection card, with an optional "more" footer
 * row at the end. When hasMore is set, getItemCount reserves one extra slot and getItemViewType
 * reports 1000 for it. createItemViewHolder then inflates either the footer or a video row, and
 * both use the adapter as click listener. Each video row loads its cover and site logo through
 * Glide, lays out publish time and duration, and sends one show log per entity using tracking
 * fields copied from the collection entity. setCollectionEntity must therefore come before
 * binding, or no video logs are sent.
 */
package com.baidu.haokan.app.feature.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.search.entity.SearchCollectionEntity;
import com.baidu.haokan.app.feature.search.entity.SearchVideoEntity;
import com.baidu.haokan.app.view.PlayCountAndTimeView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.CircleImageView;
import com.baidu.haokan.widget.glide.CircleBitmapTransform;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.haokan.widget.recyclerview.DefaultViewHolder;
import com.baidu.rm.utils.TimeUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.List;

public class SearchCollectionAdapter extends BaseRecyclerViewAdapter {

    public int maxCount = 1000;
    public int pageIndex = 1;
    /**
     * Set when the footer is first created, so the footer show log goes out at most once per
     * adapter instance.
     */
    public boolean moreLogShowed = false;
    /**
     * Read by getItemCount and getItemViewType; setHasMore only stores the value and does not
     * notify the RecyclerView.
     */
    public boolean hasMore = false;
    public SearchCollectionEntity collectionEntity;
    public RequestOptions requestOptions;

    public SearchCollectionAdapter(Context context, List<SearchVideoEntity> data) {
        super(context, data);
        // Shared by every cover load: both source and transformed images are cached on disk, the
        // feed background shows while loading and on error, and RoundCornerTransform rounds the
        // corners.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.search_feed_bg)
                .error(R.drawable.search_feed_bg)
                .dontAnimate().transform(new RoundCornerTransform(Application.get(), 5));
    }

    @Override
    public Object getItem(int position) {
        // Delegates to getItemAt, so the footer slot and any position past the data return null.
        return getItemAt(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SearchVideoEntity getItemAt(int position) {
        // Only the upper bound is checked; a negative position would make get throw.
        if (data != null && position < ((List<SearchVideoEntity>) data).size()) {
            return ((List<SearchVideoEntity>) data).get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 4 videos and hasMore set, the count is 5, so position 4 is the footer
        // (type 1000) and positions 0 to 3 use the base type.
        if (hasMore && position == getItemCount() - 1) {
            return 1000;
        }
        return super.getItemViewType(position);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // "more" footer item
            case 1000:
                View itemView = mInflater.inflate(R.layout.search_collection_more_item, parent, false);
                itemView.setOnClickListener(this);
                DefaultViewHolder viewHolder = new DefaultViewHolder(itemView);
                // Logged when the footer holder is created rather than when it is bound. Without a
                // collection entity, the log sends an empty template name.
                if (!moreLogShowed) {
                    moreLogShowed = true;
                    KPILog.sendCollectionMoreShowLog(collectionEntity != null ? collectionEntity.tplname : "", "zonghe",
                            "searchresults");
                }
                return viewHolder;
            default:
                View videoView = mInflater.inflate(R.layout.search_collection_item_video, parent, false);
                videoView.setOnClickListener(this);
                return new CollectionVideoViewHolder(videoView);
        }
    }

    @Override
    public int getItemCount() {
        // Null or empty data gives 0 even when hasMore is set, so the footer never appears on its
        // own.
        if (data == null || ((List<SearchVideoEntity>) data).size() == 0) {
            return 0;
        } else {
            if (hasMore) {
                return ((List<SearchVideoEntity>) data).size() + 1;
            } else {
                return ((List<SearchVideoEntity>) data).size();
            }
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setCollectionEntity(SearchCollectionEntity collectionEntity) {
        this.collectionEntity = collectionEntity;
    }

    /**
     * An inner class so it can reach the adapter's context, requestOptions and collectionEntity.
     */
    class CollectionVideoViewHolder extends BaseViewHolder {
        public FrameLayout coverContainer;
        public ImageView coverView;
        public TextView videoInfoView;
        public PlayCountAndTimeView playCountView;
        public CircleImageView authorAvatarView;
        public RequestOptions avatarOptions;
        public TextView authorName;

        public CollectionVideoViewHolder(View view) {
            super(view);
            initView();
        }

        private void initView() {
            coverContainer = itemView.findViewById(R.id.fl_cover);
            coverView = itemView.findViewById(R.id.iv_cover);
            videoInfoView = itemView.findViewById(R.id.tv_video_info);
            playCountView = itemView.findViewById(R.id.pcat_videoinfo);
            authorAvatarView = itemView.findViewById(R.id.iv_author_img);
            authorName = itemView.findViewById(R.id.tv_author_name);
            // Avatars use the default user icon as both placeholder and error image and are
            // cropped to a circle.
            avatarOptions = new RequestOptions().placeholder(R.drawable.icon_user_default)
                    .error(R.drawable.icon_user_default);
            avatarOptions = avatarOptions.apply(RequestOptions.bitmapTransform(
                    new CircleBitmapTransform(Application.get())));
        }

        @Override
        public void onBind(int position, Object item) {
            bindItem(position, (SearchVideoEntity) item);
        }

        public void bindItem(int position, SearchVideoEntity entity) {
            this.position = position;
            this.data = entity;
            if (entity != null) {
                HaokanGlide.with(SearchCollectionAdapter.this.context)
                           .load(entity.coverUrl)
                           .apply(requestOptions)
                           .transition(new DrawableTransitionOptions().crossFade(300))
                           .into(coverView);
                // Example: publishTime set with duration 90 shows the time text, the divider and
                // the formatted duration. No publishTime with duration 90 shows only the duration.
                // Neither value hides the whole info view.
                if (!TextUtils.isEmpty(entity.publishTime) || entity.duration > 0) {
                    playCountView.setPlayCountImgVisibility(View.GONE);
                    String playCountString = entity.publishTime;
                    if (!TextUtils.isEmpty(playCountString)) {
                        playCountView.setPlayCount(playCountString);
                        playCountView.setPlayCountTextVisibility(View.VISIBLE);
                        if (entity.duration > 0) {
                            playCountView.setLineOneVisibility(View.VISIBLE);
                            playCountView.setTime(TimeUtils.formatSeconds(entity.duration));
                            playCountView.setTimeVisibility(View.VISIBLE);
                        } else {
                            playCountView.setLineOneVisibility(View.GONE);
                            playCountView.setTimeVisibility(View.GONE);
                        }
                    } else {
                        playCountView.setPlayCountTextVisibility(View.GONE);
                        playCountView.setLineOneVisibility(View.GONE);
                        playCountView.setTime(TimeUtils.formatSeconds(entity.duration));
                        playCountView.setTimeVisibility(View.VISIBLE);
                    }
                    playCountView.setFreeTrafficVisibility(View.GONE);
                    playCountView.setLineTwoVisibility(View.GONE);
                    playCountView.setVisibility(View.VISIBLE);
                } else {
                    playCountView.setVisibility(View.GONE);
                }
                // Title, logo and site name are only written when present, so an empty value
                // leaves whatever a recycled row last showed.
                if (!TextUtils.isEmpty(entity.videoTitle)) {
                    videoInfoView.setText(entity.videoTitle);
                }
                if (!TextUtils.isEmpty(entity.siteLogo)) {
                    HaokanGlide.with(SearchCollectionAdapter.this.context)
                               .load(entity.siteLogo)
                               .apply(avatarOptions).transition(new DrawableTransitionOptions().crossFade(300))
                               .into(authorAvatarView);
                }
                if (!TextUtils.isEmpty(entity.siteName)) {
                    authorName.setText(entity.siteName);
                }
                // The logShowed flag lives on the entity, so each video logs once even when it is
                // rebound after scrolling. Nothing is logged until a collection entity has been
                // set.
                if (!entity.mFte.logShowed && collectionEntity != null) {
                    // Positions are logged 1-based; for example, position 0 is sent as "1".
                    entity.mFte.pos = String.valueOf(position + 1);
                    entity.mFte.tab = "searchresults";
                    entity.mFte.tag = "zonghe";
                    entity.mFte.videoType = "video";
                    // Search source, entry and query are copied from the collection's tracking
                    // data so each video's log carries the context of the search that produced it.
                    entity.mFte.searchFrom = collectionEntity.mFte.searchFrom;
                    entity.mFte.entry = collectionEntity.mFte.entry;
                    entity.mFte.query = collectionEntity.mFte.query;
                    entity.mFte.tplName = collectionEntity.tplname;
                    entity.mFte.author = entity.siteName;
                    entity.mFte.resource = entity.resource;
                    entity.mFte.duration = String.valueOf(entity.duration);
                    entity.mFte.vid = entity.vid;
                    KPILog.sendShowLog(entity.mFte);
                    entity.mFte.logShowed = true;
                }
            }
        }
    }
}
