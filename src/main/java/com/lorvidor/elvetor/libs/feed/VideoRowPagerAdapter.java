/*
 * Supplies the pages of one category row. Page 0 is a FeedHeaderView for the batch's category, and
 * page n shows video n-1, so the count is one more than the batch size. Video views are
 * VideoRowItemViewImpl objects set to pause once prepared. The first video keeps its own view, or
 * an ad view when it is an ad, while later non-ad videos share four recycled views.
 * instantiateItem records each video page in itemsByPosition so that destroyItem and getItemAt can
 * find it. The header is built lazily from the batch held at that moment.
 */
package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adstrategy.util.AdStrategyChecker;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.HashMap;
import java.util.Map;

public class VideoRowPagerAdapter extends PagerAdapter {
    FeedBatch videoList;
    FeedColumnCategoryViewHolder holder;
    private Context context;
    private SharedPreferences prefs;
    private FeedHeaderView headerController;
    FeedVideoView adItemView;
    FeedVideoView itemView;
    /**
     * The video views now in the pager, keyed by page position rather than video index.
     */
    HashMap<Integer, FeedVideoView> itemsByPosition = new HashMap<>();
    /**
     * Reusable views for non-ad videos after the first, keyed by video index % 4.
     */
    private Map<Integer, FeedVideoView> rowItemCache = new HashMap<>();

    public VideoRowPagerAdapter(Context context, FeedBatch categoryId,
                         SharedPreferences prefs) {
        this.prefs = prefs;
        this.context = context;
        videoList = categoryId;
        // Views for the first video are built up front; the ad view is built only when that video
        // is an ad.
        VideoData data = videoList.getVideo(0);
        if (AdStrategyChecker.isAd(data)) {
            prepareAdItem(data);
        }
        RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.vh_feed_video, null);
        itemView = new VideoRowItemViewImpl(prefs, data, view);
        itemView.setPauseWhenPrepared(true);
    }

    private void prepareAdItem(VideoData data) {
        RelativeLayout adGroup = (RelativeLayout) View.inflate(context, R.layout.vh_feed_video, null);
        adItemView = new VideoRowItemViewImpl(prefs, data, adGroup);
        adItemView.setPauseWhenPrepared(true);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is enough.
        return view == object;
    }

    public void setVideoList(FeedBatch batch) {
        this.videoList = batch;
    }

    @Override
    public int getCount() {
        return videoList != null ? videoList.getSize() + 1 : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The header page is removed and destroyed. A video page is dropped from itemsByPosition,
        // and its view is detached and reset for reuse.
        if (position == 0) {
            container.removeView(headerController.getView());
            headerController.destroy();
        } else {
            FeedVideoView viewHolder = itemsByPosition.remove(position);
            container.removeView(viewHolder.getItemView());
            viewHolder.reset();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View result;
        // The header loads with true when the batch is empty and with false when it has videos.
        if (position == 0) {
            ensureHeaderController();
            if (holder != null) {
                headerController.setHolder(holder);
            }
            if (videoList != null) {
                if (videoList.getSize() > 0) {
                    headerController.load(videoList.getCategoryId(), false);
                } else {
                    headerController.load(videoList.getCategoryId(), true);
                }
            }
            result = headerController.getView();
        } else {
            FeedVideoView viewHolder = getItemView(position - 1, true);
            viewHolder.loadLogo();
            // The download starts unless this page position equals the batch's index.
            if (position != videoList.getIndex()) {
                viewHolder.startDownloading();
            }
            itemsByPosition.put(position, viewHolder);
            result = viewHolder.getItemView();
        }
        // Shared views may still sit in another container, and ViewGroup.addView throws for a
        // child that already has a parent, so the view is detached first.
        if (result.getParent() != null) {
            ((ViewGroup) result.getParent()).removeView(result);
        }
        container.addView(result);
        return result;
    }

    public FeedVideoView getItemView(int position, boolean bind) {
        VideoData data = videoList.getVideo(position);
        if (AdStrategyChecker.isAd(data)) {
            return getAdItem(position, bind, data);
        } else {
            return getRowItem(position, bind, data);
        }
    }

    private FeedVideoView getRowItem(int position, boolean bind, VideoData data) {
        // Video 0 always uses the dedicated itemView and is always rebound, whatever bind says.
        if (position == 0) {
            itemView.bindVideoData(data);
            FeedVideoView pureViewHolder = itemView;
            return pureViewHolder;
        } else {
            // Videos 1 and 5 both map to slot 1, while slot 0 serves 4, 8 and so on. A new slot
            // view is built with this video, but an existing one gets the data only when bind is
            // true.
            int viewIndex = position % 4;
            if (!rowItemCache.containsKey(viewIndex)) {
                RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.vh_feed_video, null);
                FeedVideoView videoHolder = new VideoRowItemViewImpl(prefs, videoList.getVideo(position), view);
                videoHolder.setPauseWhenPrepared(true);
                rowItemCache.put(viewIndex, videoHolder);
            }
            FeedVideoView viewHolder = rowItemCache.get(viewIndex);
            if (bind) {
                viewHolder.bindVideoData(data);
            }
            return viewHolder;
        }
    }

    private FeedVideoView getAdItem(int position, boolean bind, VideoData data) {
        // The first video, when it is an ad, uses adItemView. It is created on first need, already
        // bound, and otherwise rebound.
        if (position == 0) {
            if (adItemView == null) {
                prepareAdItem(data);
            } else {
                adItemView.bindVideoData(data);
            }
            return adItemView;
        }
        RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout.vh_feed_video, null);
        return null;
    }

    /**
     * Takes a pager position: 0 is the header, which has no video view, and 1 maps straight to
     * video 0's view. Other positions are looked up in itemsByPosition and give null unless that
     * page is instantiated.
     */
    public FeedVideoView getItemAt(int position) {
        if (position == 0) {
            return null;
        }
        if (position == 1) {
            VideoData data = videoList.getVideo(0);
            if (AdStrategyChecker.isAd(data)) {
                if (adItemView == null) {
                    prepareAdItem(data);
                }
                return adItemView;
            } else {
                FeedVideoView pureViewHolder = itemView;
                return pureViewHolder;
            }
        } else {
            return itemsByPosition.get(position);
        }
    }

    //-------------------header-----------------------------
    public void setHeaderUserVisible(boolean userVisible) {
        // Visibility changes, release and getHeaderController create the header if needed, while
        // resume and pause act only on one that exists.
        ensureHeaderController();
        headerController.setUserVisible(userVisible);
    }

    public void resumeHeader() {
        if (headerController != null) {
            headerController.resume();
        }
    }

    public void pauseHeader() {
        if (headerController != null) {
            headerController.pause();
        }
    }

    public void releaseHeader() {
        ensureHeaderController();
        headerController.release();
    }

    public FeedHeaderView getHeaderController() {
        ensureHeaderController();
        return headerController;
    }

    /**
     * Created once with the category id of the batch held at that time. A later setVideoList does
     * not change it, though instantiateItem loads the header with the current batch's id.
     */
    private void ensureHeaderController() {
        if (headerController == null) {
            ViewGroup headerViewGroup = (ViewGroup) View.inflate(context, R.layout.header_feed_page, null);
            headerController = new FeedHeaderView(context, headerViewGroup, videoList.getCategoryId());
        }
    }
    //---------------------------header---------------------------

}
