/*
 * Binds a mini-video search result into a two-column card and reports when it is shown and
 * clicked. createViewHolder inflates the card. onBind fills the title, size, cover and counts,
 * attaches a click handler that opens the detail screen with a Bundle of log fields, and sends a
 * show log once per entity. updateLike takes a like event from outside, patches the matching
 * entity's like data in the adapter, then refreshes only that row. Clicks across every instance
 * share one static timestamp for debouncing.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.land.VideoEventHub;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.search.base.ItemDelegate;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.List;

/**
 * @Description: 搜索列表-迷你视频
 */
public class MiniVideoSearchProvider extends ItemDelegate<MiniVideoEntity, MiniVideoSearchProvider.MiniVideoHolder> {

    /**
     * Static, so the debounce window is shared by all providers and all rows: a tap on one card
     * blocks taps on any other card for a second.
     */
    public static long sLastClickTime;

    public String mLogType;
    public String mTab;
    public String mTag;
    public String mQuery;

    public MiniVideoSearchProvider(String tab, String tag, String query) {
        this.mTab = tab;
        this.mTag = tag;
        this.mQuery = query;
    }

    public void setLogType(String logType) {
        mLogType = logType;
    }

    @Override
    public MiniVideoHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.mini_index_feed_holder, parent, false);
        return new MiniVideoHolder(getContext(), rootView);
    }

    @Override
    public void onBind(MiniVideoHolder holder, MiniVideoEntity entity, int position) {
        // Stored so the click handler and reportShow can derive the 1-based pos later; it is
        // refreshed on each bind because a recycled holder may show a different position.
        entity.mItemPosition = position;
        holder.mTitle.setText(entity.title);
        holder.updateSize(entity);
        holder.loadCover(entity);
        holder.bindCounts(entity);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached to the item root, so navigation runs only when that
                // root carries the index_thumb_parent id.
                if (v.getId() == R.id.index_thumb_parent) {
                    if (isFastDoubleClick()) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("poster", entity.posterExquisite);
                    bundle.putString("preTab", "searchresults");
                    bundle.putString("preTag", "mini_video");
                    bundle.putString("vid", entity.videoEntity.vid);
                    bundle.putString("ext", entity.videoEntity.logExt);
                    bundle.putString("hasMore", "1");
                    DetailActivity.startActivityWithAnimation(getContext(), mTab, bundle, null, 0, entity.videoEntity.vid);
                    // The read log carries a 1-based position, e.g. the first card (position 0)
                    // reports "1".
                    entity.pos = String.valueOf(entity.mItemPosition + 1);
                    KPILog.sendMiniVideoSearchReadLog(entity);
                }
            }
        });

        reportShow(entity);
    }

    public void reportShow(final MiniVideoEntity data) {
        // The logShowed flag lives on the entity, not the holder, so rebinding the same entity
        // after scrolling back does not send a second show log; it is set only after the send call
        // returns.
        if (!data.mFte.logShowed) {
            data.mFte.position = data.mItemPosition + 1;
            data.pos = String.valueOf(data.mItemPosition + 1);
            data.mFte.tab = mTab;
            data.mFte.tag = mTag;
            KPILog.sendMiniVideoSearchShowLog(data);
            data.mFte.logShowed = true;
        }
    }

    public void updateLike(VideoEventHub.VidFlagEvent event) {
        if (getAdapter() == null) {
            return;
        }

        // Scans for the first entity whose id equals the event vid and that has like data; an
        // entity without likeEntity is skipped even if its id matches.
        List<MiniVideoEntity> data = getAdapter().getData();
        String eventVid = event.mVid;
        int listPosition = -1;
        for (int i = 0; i < data.size(); i++) {
            MiniVideoEntity searchTemp = data.get(i);
            if (TextUtils.equals(eventVid, searchTemp.id) && searchTemp.likeEntity != null) {
                listPosition = i;
                searchTemp.likeEntity.status = event.autoPlay ? 1 : 0;
                searchTemp.likeEntity.count = event.mCount;
                searchTemp.likeEntity.text = CoverImageLoader.formatCount(event.mCount);
                break;
            }
        }

        if (listPosition != -1) {
            // Adapter positions include header rows, so the data index is shifted: a match at
            // index 2 with one header refreshes row 3. When nothing matched, no row is refreshed.
            getAdapter().notifyItemChanged(listPosition + getAdapter().getHeaderCount());
        }
    }

    /**
     * Treats a click within one second of the last accepted click as a repeat.
     */
    public static boolean isFastDoubleClick() {
        long current = System.currentTimeMillis();
        long timeInterval = current - sLastClickTime;

        // Rejected taps do not move sLastClickTime, so the window counts from the last accepted
        // tap: accepted at 0 ms, taps at 600 and 900 ms ignored, 1100 ms accepted.
        if (timeInterval < 1000L) {
            return true;
        }
        sLastClickTime = current;
        return false;
    }

    static class MiniVideoHolder extends BaseViewHolder {
        public ConstraintLayout mParentLayout;
        public TextView mPlayCountView;
        public TextView mTitle;
        public TextView mLikeCountView;
        public ImageView mCoverView;
        public LinearLayout mBottomLayout;

        public MiniVideoHolder(Context context, View itemView) {
            super(context, itemView);
            mRoot = itemView;
            mParentLayout = mRoot.findViewById(R.id.index_thumb_parent);
            mPlayCountView = mRoot.findViewById(R.id.index_text_play_count);
            mTitle = mRoot.findViewById(R.id.index_text_title);
            mLikeCountView = mRoot.findViewById(R.id.index_like_count);
            mCoverView = mRoot.findViewById(R.id.index_feed_item_cover);
            mBottomLayout = mRoot.findViewById(R.id.index_bottom);
            // Lets code that holds only the item view get back to this holder.
            mRoot.setTag(this);
        }

        public void updateSize(MiniVideoEntity entity) {
            // two columns, each item about 16:9 tall
            int screenWidth = ScreenManager.get().getScreenWidth();
            // Worked example: a 1080 px screen at density 3 gives 1080 - 72 = 1008, so each card
            // is 504 px wide and 504 * 1.78 = 897 px tall.
            int contentWidth = (int) ((screenWidth - DisplayUtils.dip2px(mContext, 24))/2.0f);

            // The existing LayoutParams object is changed in place rather than replaced.
            ViewGroup.LayoutParams layoutParams = mRoot.getLayoutParams();
            layoutParams.height = (int)(contentWidth * 1.78);
            layoutParams.width = contentWidth;
        }

        public void loadCover(final MiniVideoEntity entity) {
            // The sampling decision is made again on each bind, so only some cover loads ask for
            // reporting.
            boolean needReport = CoverPreloader.shouldSample();
            CoverImageLoader.loadRoundedCover(mContext, entity.posterExquisite, mCoverView,
                    entity.tag, entity.id, entity.mItemPosition, null, null, needReport);
        }

        public void bindCounts(MiniVideoEntity entity) {
            if (entity == null) {
                mBottomLayout.setVisibility(View.GONE);
            } else {
                if (entity.playcntEntity != null) {
                    if (TextUtils.isEmpty(entity.playcntEntity.text)) {
                        mPlayCountView.setVisibility(View.GONE);
                    } else {
                        mPlayCountView.setText(entity.playcntEntity.text);
                        mPlayCountView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mPlayCountView.setVisibility(View.GONE);
                }

                String likeCount = entity.likeEntity.text;
                if (TextUtils.isEmpty(likeCount)) {
                    mLikeCountView.setVisibility(View.GONE);
                } else {
                    mLikeCountView.setVisibility(View.VISIBLE);
                    // A non-empty like text with a count of zero or less is shown as "0" instead
                    // of the text.
                    if (entity.likeEntity.count > 0) {
                        mLikeCountView.setText(likeCount);
                    } else {
                        mLikeCountView.setText("0");
                    }
                }

                // The bottom bar is kept only when at least one count is on screen, so a card with
                // neither count drops the empty strip.
                if (mLikeCountView.getVisibility() == View.VISIBLE || mPlayCountView.getVisibility() == View.VISIBLE) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    mBottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
