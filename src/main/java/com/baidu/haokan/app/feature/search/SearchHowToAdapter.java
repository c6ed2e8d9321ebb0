/*
 * Renders a list of SearchResultEntity videos as rows showing a cover, title, author, play count
 * and a combined publish-date/duration line. Each bound item also copies statistics fields from
 * the parent SearchHowToEntity, which setHowToEntity supplies; while that entity is still null,
 * items bind without the copy. The first bind of an entity with an mFte also registers it once
 * with FeedTimeLog, and a flag on the entity stops later binds from registering it again. Row
 * clicks go to the adapter itself, because each inflated row gets it as its click listener.
 */
package com.baidu.haokan.app.feature.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.view.PlayCountAndTimeView;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.TimeUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.List;

public class SearchHowToAdapter extends BaseRecyclerViewAdapter {

    /**
     * Every holder of this adapter shares these Glide options: it caches on disk, shows the same
     * drawable as placeholder and on error, and rounds the corners through RoundCornerTransform
     * with a radius argument of 5.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.search_feed_bg)
            .error(R.drawable.search_feed_bg)
            .dontAnimate()
            .transform(new RoundCornerTransform(Application.get(), 5));
    /**
     * Stays null until setHowToEntity is called, and bindItem skips the whole statistics copy
     * while it is null.
     */
    public SearchHowToEntity howToEntity;

    public SearchHowToAdapter(Context context, List<SearchResultEntity> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    /**
     * Returns null only when the list itself is null; a position outside the list still reaches
     * List.get, which throws IndexOutOfBoundsException.
     */
    public SearchResultEntity getEntity(int position) {
        if (data != null) {
            return (SearchResultEntity) ((List<?>) data).get(position);
        }
        return null;
    }

    /**
     * The viewType is ignored, so every row uses the same layout; passing the adapter to
     * setOnClickListener requires the base adapter to be a View.OnClickListener.
     */
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.search_how_to_item_layout, parent, false);
        view.setOnClickListener(this);
        return new HowToVideoHolder(view);
    }

    @Override
    public int getItemCount() {
        return (data != null) ? ((List<SearchResultEntity>) data).size() : 0;
    }

    /**
     * Only rows bound after this call see the new entity, because rows that are already bound are
     * not refreshed here.
     */
    public void setHowToEntity(SearchHowToEntity entity) {
        howToEntity = entity;
    }

    public class HowToVideoHolder extends BaseViewHolder {

        public ImageView coverView;
        public TextView titleView;
        public TextView authorView;
        public TextView playCountView;
        public PlayCountAndTimeView playCountAndTimeView;

        public HowToVideoHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            coverView = (ImageView) findView(R.id.how_to_cover);
            titleView = (TextView) findView(R.id.how_to_title);
            authorView = (TextView) findView(R.id.how_to_author);
            playCountView = (TextView) findView(R.id.how_to_play_count);
            playCountAndTimeView = (PlayCountAndTimeView) findView(R.id.how_to_info_text);
        }

        @Override
        public void onBind(int position, Object data) {
            bindItem(position, (SearchResultEntity) data);
        }

        /**
         * A null entity still overwrites the stored position and data, but it leaves every view
         * showing whatever the holder's previous bind set.
         */
        public void bindItem(int position, SearchResultEntity data) {
            this.position = position;
            this.data = data;
            if (data != null) {
                HaokanGlide.with(SearchHowToAdapter.this.context).load(data.vEntity.cover_src)
                        .apply(requestOptions).transition
                        (new DrawableTransitionOptions().crossFade(300)).into(coverView);
                titleView.setText(data.vEntity.title);
                // An empty or null author hides the author view, so no blank gap is left.
                if (!TextUtils.isEmpty(data.vEntity.author)) {
                    authorView.setText(data.vEntity.author);
                    authorView.setVisibility(View.VISIBLE);
                } else {
                    authorView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(data.vEntity.playcntText)) {
                    playCountView.setText(data.vEntity.playcntText);
                    playCountView.setVisibility(View.VISIBLE);
                } else {
                    playCountView.setVisibility(View.GONE);
                }
                // The info line appears when either the publish date or the duration is present.
                // The play-count icon is hidden because the count slot holds the date instead.
                // With both present it shows the date, a separator and the formatted duration;
                // with only the date it shows the date alone.
                if (!TextUtils.isEmpty(data.vEntity.pubDateText) || !TextUtils.isEmpty(data
                        .vEntity.duration)) {
                    playCountAndTimeView.setPlayCountImgVisibility(View.GONE);
                    String pubDate = data.vEntity.pubDateText;
                    if (!TextUtils.isEmpty(pubDate)) {
                        playCountAndTimeView.setPlayCount(pubDate);
                        playCountAndTimeView.setPlayCountTextVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(data.vEntity.duration)) {
                            playCountAndTimeView.setLineOneVisibility(View.VISIBLE);
                            playCountAndTimeView.setTime(TimeUtils.formatSecondsString(data.vEntity
                                    .duration));
                            playCountAndTimeView.setTimeVisibility(View.VISIBLE);
                        } else {
                            playCountAndTimeView.setLineOneVisibility(View.GONE);
                            playCountAndTimeView.setTimeVisibility(View.GONE);
                        }
                    } else {
                        // Reaching here means pubDateText is empty, so the outer condition
                        // guarantees that duration is non-empty and can be formatted.
                        playCountAndTimeView.setPlayCountTextVisibility(View.GONE);
                        playCountAndTimeView.setLineOneVisibility(View.GONE);
                        playCountAndTimeView.setTime(TimeUtils.formatSecondsString(data.vEntity
                                .duration));
                        playCountAndTimeView.setTimeVisibility(View.VISIBLE);
                    }
                    // Both of these elements stay hidden whichever of the three date/duration
                    // cases applied above.
                    playCountAndTimeView.setFreeTrafficVisibility(View.GONE);
                    playCountAndTimeView.setLineTwoVisibility(View.GONE);
                    playCountAndTimeView.setVisibility(View.VISIBLE);
                } else {
                    playCountAndTimeView.setVisibility(View.GONE);
                }
                // copy the statistics context of the parent how-to card onto each item
                if (howToEntity != null && howToEntity.vEntity != null) {
                    // The copy runs again on every bind, and because it only assigns fields it is
                    // idempotent. It dereferences each mFte and videoStatisticsEntity on both
                    // entities without checks, so all of them must already be non-null.
                    data.mTab = "searchresults";
                    data.vEntity.contentTag = howToEntity.vEntity.contentTag;
                    data.mShowDislike = true;
                    data.mFte.tab = howToEntity.mFte.tab;
                    data.mFte.tag = howToEntity.mFte.tag;
                    data.mFte.query = howToEntity.mFte.query;
                    data.mFte.entry = howToEntity.mFte.entry;
                    data.mFte.searchFrom = howToEntity.mFte.searchFrom;
                    data.mFte.logExt = howToEntity.mFte.logExt;
                    // Unlike the surrounding fields, the template name comes from the item's own
                    // vEntity and not from the parent card.
                    data.mFte.tplName = data.vEntity.tplName;
                    data.vEntity.mFte.tab = "searchresults";
                    data.vEntity.mFte.searchFrom = howToEntity.vEntity.mFte.searchFrom;
                    data.vEntity.videoStatisticsEntity.tab = howToEntity.vEntity
                            .videoStatisticsEntity.tab;
                    data.vEntity.videoStatisticsEntity.preTab = howToEntity.vEntity
                            .videoStatisticsEntity.preTab;
                    data.vEntity.query = howToEntity.vEntity.query;
                    data.vEntity.mFte.tplName = data.vEntity.tplName;
                    data.vEntity.videoStatisticsEntity.logExt = howToEntity.vEntity
                            .videoStatisticsEntity.logExt;
                }
                // The flag lives on the entity and not on the holder, so scrolling an item away
                // and back, or rebinding it, does not register it with FeedTimeLog a second time.
                if ((data.mFte != null) && (!data.mFte.logShowed)) {
                    FeedTimeLog.get().bind("searchresults", "", data.mFte);
                    data.mFte.logShowed = true;
                }
            }
        }
    }
}
