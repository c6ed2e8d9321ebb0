/*
 * Shows MiniVideoEntity covers with an optional play-count label, and while showMore is set it
 * appends one extra "view more" row as the last position. Item and view-more display logs are sent
 * through KPILog. The view-more log goes out once per adapter instance. Each item is logged once
 * per entity object, tagged with the searchFrom and searchEntry values given to setSearchInfo, so
 * that call must come before items are first bound. Clicks on both kinds of row go to the adapter
 * as the click listener.
 */
package com.baidu.haokan.app.feature.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.view.PlayCountAndTimeView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.haokan.widget.recyclerview.DefaultViewHolder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.List;

public class SearchMiniCardAdapter extends BaseRecyclerViewAdapter {

    /**
     * getItemViewType returns this type for the trailing row, and createItemHolder checks against
     * it to choose the view-more layout.
     */
    public final int MORE_VIEW_TYPE = 1000;
    public RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.search_feed_bg)
            .error(R.drawable.search_feed_bg)
            .dontAnimate()
            .transform(new RoundCornerTransform(Application.get(), 5));

    public String searchFrom;
    public String searchEntry;
    public int pageNumber = 1;
    /**
     * Makes sure the view_more display log is sent at most once for this adapter, even if the
     * view-more holder is created again.
     */
    public boolean moreLogSent = false;
    /**
     * The flag changes both getItemCount and getItemViewType, so it must be set before the list is
     * notified or the two will disagree.
     */
    public boolean showMore = false;

    public SearchMiniCardAdapter(Context context, List<MiniVideoEntity> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public Object getItem(int position) {
        return getMiniItem(position);
    }

    /**
     * Returns null for the view-more position: with 4 videos the count is 5, and position 4 fails
     * the size check. That row's holder then binds null.
     */
    public MiniVideoEntity getMiniItem(int position) {
        if (data != null && position < ((List<MiniVideoEntity>) data).size()) {
            return ((List<MiniVideoEntity>) data).get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (showMore) {
            // With 4 videos and showMore set, getItemCount is 5, so only position 4 gets
            // MORE_VIEW_TYPE.
            if (position == getItemCount() - 1) {
                return MORE_VIEW_TYPE;
            } else {
                return super.getItemViewType(position);
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType != MORE_VIEW_TYPE) {
            View view = mInflater.inflate(R.layout.search_mini_item_layout, parent, false);
            view.setOnClickListener(this);
            return new MiniItemHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.search_mini_more_item, parent, false);
            view.setOnClickListener(this);
            DefaultViewHolder moreViewHolder = new DefaultViewHolder(view);
            // The log is sent when the view-more holder is created, not when it is bound, and the
            // flag stops repeats after that holder is recycled and rebuilt.
            if (!moreLogSent) {
                moreLogSent = true;
                KPILog.sendDisplayLog("view_more", "searchresults", "zonghe", null);
            }
            return moreViewHolder;
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list counts as 0 even when showMore is set, so a view-more row never
        // appears on its own.
        if (data != null && ((List<MiniVideoEntity>) data).size() != 0) {
            // one extra trailing "view more" item
            if (showMore) {
                return ((List<MiniVideoEntity>) data).size() + 1;
            } else {
                return ((List<MiniVideoEntity>) data).size();
            }

        } else {
            return 0;
        }
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    /**
     * The parameters come entry first and source second, which is the reverse of the order of the
     * fields they fill.
     */
    public void setSearchInfo(String searchEntry, String searchFrom) {
        this.searchFrom = searchFrom;
        this.searchEntry = searchEntry;
    }

    public class MiniItemHolder extends BaseViewHolder {

        public ImageView coverView;
        public PlayCountAndTimeView playCountAndTimeView;

        public MiniItemHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            coverView = (ImageView) findView(R.id.mini_video_cover);
            playCountAndTimeView = (PlayCountAndTimeView) findView(R.id.mini_video_info_text);
        }

        @Override
        public void onBind(int position, Object data) {
            bindItem(position, (MiniVideoEntity) data);
        }

        /**
         * A null entity, as the view-more position supplies, changes no views.
         */
        public void bindItem(int position, MiniVideoEntity data) {
            this.position = position;
            this.data = data;
            if (data != null) {
                HaokanGlide.with(SearchMiniCardAdapter.this.context).load(data.posterExquisite)
                        .apply(requestOptions).transition
                        (new DrawableTransitionOptions().crossFade(300)).into(coverView);

                BaseEntity.PlaycntEntity playcntEntity = data.playcntEntity;
                // Only the play-count text is shown; the time, both separators and the
                // free-traffic mark are hidden.
                if (playcntEntity != null && !TextUtils.isEmpty(playcntEntity.text)) {
                    playCountAndTimeView.setPlayCount(playcntEntity.text);
                    playCountAndTimeView.setPlayCountTextVisibility(View.VISIBLE);
                    playCountAndTimeView.setLineOneVisibility(View.GONE);
                    playCountAndTimeView.setTimeVisibility(View.GONE);
                    playCountAndTimeView.setFreeTrafficVisibility(View.GONE);
                    playCountAndTimeView.setLineTwoVisibility(View.GONE);
                    playCountAndTimeView.setVisibility(View.VISIBLE);
                } else {
                    playCountAndTimeView.setVisibility(View.GONE);
                }
                // The statistics fields are filled only before the first show log. An entity that
                // was already logged keeps its old searchFrom and entry even after setSearchInfo
                // is called again. pos is one-based, so position 0 becomes "1".
                if (!data.mFte.logShowed) {
                    data.pos = String.valueOf(position + 1);
                    data.mFte.tab = "searchresults";
                    data.mFte.tag = "zonghe";
                    data.mFte.searchFrom = searchFrom;
                    data.mFte.entry = searchEntry;
                    KPILog.sendMiniVideoSearchShowLog(data);
                    data.mFte.logShowed = true;
                }
            }
        }
    }
}
