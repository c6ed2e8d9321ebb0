/*
 * Feeds a vertical list whose rows each hold a horizontally paged set of videos. All row data
 * lives in the FeedDataStore singleton, and each row's current page lives in ColumnIndexMapper.
 * Methods that change data either post their work through the weak handler or run directly on the
 * main thread, and each store change is paired with the matching RecyclerView notification so the
 * list stays in step with getItemCount. Binding does several things: it clamps the saved page,
 * preloads the video, fetches related videos, reports stats for the row the holder showed before,
 * and sets the pager, topic and ad views. Detaching a row sends ON_STOP, with the scroll
 * direction, to a chat-room fragment on that row's page.
 */
package com.lorvidor.elvetor.ui.feed.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adstrategy.util.AdStrategyChecker;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.ui.core.ChatRoomView;
import com.lorvidor.elvetor.ui.feed.FeedCache;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.FeedPreloadManager;
import com.lorvidor.elvetor.ui.feed.ColumnIndexMapper;
import com.lorvidor.elvetor.ui.feed.FourFeedColumnViewHolder;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.ui.feed.autoplay.AutoPlayManager;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.lorvidor.elvetor.ui.feed.util.VideoListFilter;
import com.lorvidor.elvetor.ui.feed.util.FeedStatsReporter;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class FourFeedColumnAdapter extends RecyclerView.Adapter<FourFeedColumnViewHolder> implements WeakHandler.WeakHandlerCallback {
    /**
     * -1 means that no row has been detached yet.
     */
    private int defaultPosition = -1;
    /**
     * Position of the most recently detached row, compared with the next detached row to work out
     * the scroll direction.
     */
    private int currentPosition = defaultPosition;
    private FragmentManager fragmentManager;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Caches one random max length per row position, so a row keeps the same height each time it
     * is rebound.
     */
    private HashMap<Integer, Integer> randomHeights = new HashMap<>();


    public FourFeedColumnAdapter(Handler handler, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FourFeedColumnAdapter setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        this.gestureListener = listener;
        return this;
    }

    /**
     * Always posted, even when called from the main thread.
     */
    public void addVideos(List<VideoData> videos) {
        handler.post(() -> {
            appendVideos(videos);
        });
    }


    private void appendVideos(List<VideoData> videos) {
        if (videos == null || videos.isEmpty()) {
            return;
        }
        int lastPosition = getItemCount();
        // Only the first batch into an empty list sets the autoplay video and fills FeedCache.
        // Both of them see the list before it is filtered.
        if (lastPosition == 0) {
            AutoPlayManager.getInstance().updateCurrent(videos.get(0), false);
            FeedCache.getInstance().add(videos);
        }

        // The notified count comes from the filtered list, which is also the list added to the
        // store, so the range matches what the store gained.
        videos = VideoListFilter.filter(videos);

        FeedDataStore.getInstance().addAll(videos);
        notifyItemRangeInserted(lastPosition, videos.size());
    }

    public void insertVideos(List<VideoData> videos) {
        // 抛出并捕获异常，仅用于打印调用栈
        if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            try {
                throw new NullPointerException("fuckkkkkkkkkk 1111");
            } catch (Exception e) {
                e.printStackTrace();
                handler.post(() ->{
                    insertVideosAfterCurrent(videos);
                });
            }
            return;
        } else {
            try {
                throw new NullPointerException("fuckkkkkkkkkk 2222");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (videos == null || videos.isEmpty()) {
            return;
        }

        // New rows go right after the index ColumnIndexMapper reports as last; for example, a last
        // index of 4 inserts from position 5.
        int lastPosition = ColumnIndexMapper.getInstance().getLastIndex() + 1;
        FeedDataStore.getInstance().insertAt(lastPosition, videos);
        notifyItemRangeInserted(lastPosition, videos.size());
    }


    /**
     * Same insert as the main-thread path of insertVideos, run for calls that were posted from
     * other threads.
     */
    private void insertVideosAfterCurrent(List<VideoData> videos) {
        if (videos == null || videos.isEmpty()) {
            return;
        }

        int lastPosition = ColumnIndexMapper.getInstance().getLastIndex() + 1;
        FeedDataStore.getInstance().insertAt(lastPosition, videos);
        notifyItemRangeInserted(lastPosition, videos.size());
    }


    /**
     * Null or empty lists are ignored. On the main thread the store insert and the notification
     * happen at once; otherwise both are posted together.
     */
    public void insertVideosAt(int position, List<VideoData> videos) {
        if (videos != null && videos.size() > 0) {
            if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
                handler.post(()->{
                    insertVideosAtOnMain(position, videos);
                });
            } else {
                FeedDataStore.getInstance().insertAt(position, videos);
                notifyItemRangeInserted(position, videos.size());
            }
        }
    }

    /**
     * There is no empty check here, because insertVideosAt posts only non-empty lists.
     */
    private void insertVideosAtOnMain(int position, List<VideoData> videos) {
        FeedDataStore.getInstance().insertAt(position, videos);
        notifyItemRangeInserted(position, videos.size());
    }


    public void moveItem(int start, int end) {
        // A move from a later position to an earlier one is ignored; only calls with start ≤ end
        // reach the store.
        if (start > end) {
            return;
        }
        if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            handler.post(()->{
                moveItemOnMain(start, end);
            });
        } else {
            FeedDataStore.getInstance().moveItem(start, end);
            notifyItemMoved(start, end);
        }
    }

    private void moveItemOnMain(int start, int end) {
        FeedDataStore.getInstance().moveItem(start, end);
        notifyItemMoved(start, end);
    }


    public void clearItems() {
        // Unlike the insert and move methods, clearing is posted even when called from the main
        // thread.
        handler.post(() -> {
            clearItemsOnMain();
        });
    }

    private void clearItemsOnMain() {
        FeedDataStore.getInstance().clear();
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // The count is the shared store's size, so every change to the number of rows must be
        // followed by a notification from this adapter, or RecyclerView's view of the list goes
        // stale.
        return FeedDataStore.getInstance().size();
    }


    @Override
    public FourFeedColumnViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.four_feed_column_item_layout, viewGroup, false);
        FourFeedColumnViewHolder viewHolder = new FourFeedColumnViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull FourFeedColumnViewHolder viewHolder, int i) {
        bindItemView(viewHolder, i);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull FourFeedColumnViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.release();
        // holder.position is still the detached row. For example, if the last detached row was 5
        // and row 3 detaches now, the direction is "downToUp".
        String direction = currentPosition > holder.position ? "downToUp" : "upToDown";
        PagerAdapter adapter = holder.rowViewPager.getAdapter();
        if (adapter instanceof FourVideoRowPagerAdapter) {
            int index = ColumnIndexMapper.getInstance().getColumnIndex(holder.position);
            FourVideoRowPagerAdapter rowAdapter = (FourVideoRowPagerAdapter) adapter;
            // The fragment is looked up at the row's saved page index, and the lookup is skipped
            // when that index lies beyond the pager's fragment list.
            if (rowAdapter.getFragments() != null && index < rowAdapter.getFragments().size()) {
                Fragment fragment = rowAdapter.getFragment(index);
                if (fragment instanceof ChatRoomView) {
                    LifecycleHelper.notifyLifeState(fragment, Lifecycle.Event.ON_STOP, direction);
                }
            }
        }
        // Recorded after the direction is computed, so the next detach is compared against this
        // row.
        currentPosition = holder.position;
    }


    private void bindItemView(FourFeedColumnViewHolder viewHolder, int position) {
        Log.e("hotfix","bindViewAction = "+position);
        int columnIndex = ColumnIndexMapper.getInstance().getColumnIndex(position);

        // A saved page index can exceed a row whose data shrank. For example, a row of 3 videos
        // with a saved index of 3 is reset to page 0 and row index 0.
        if (columnIndex >= FeedDataStore.getInstance().getRowSize(position)) {
            ColumnIndexMapper.getInstance().setColumnIndex(position, 0);
            ColumnIndexMapper.getInstance().setRowIndex(position, 0);
            columnIndex = 0;
        }
        VideoData videoData = FeedDataStore.getInstance().getVideo(position, columnIndex);
        recordVideo(videoData);
        loadRelatedVideos(viewHolder, position);
        // viewHolder.position still holds the row this holder showed before, because it is
        // overwritten below, so the stats go to the outgoing row. A value of -1 skips the report.
        if (viewHolder.position != -1) {
            FeedStatsReporter.reportRowStats(FeedDataStore.getInstance().getVideos(viewHolder.position),
                    ColumnIndexMapper.getInstance().getRowIndex(viewHolder.position));
        }
        viewHolder.hotTopicFlag = VcUtils.isTopic(videoData);
        viewHolder.position = position;
        viewHolder.rowViewPager.bindRow(viewHolder, position, fragmentManager);
        // Passing false jumps to the saved page without a scroll animation.
        viewHolder.rowViewPager.setCurrentItem(columnIndex, false);
        // A new wrapper on each bind forwards double and single taps to the adapter's listener,
        // which is read at tap time so a listener set later still applies. Without a listener,
        // SimpleOnGestureListener's default returns false.
        viewHolder.rowViewPager.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) {
                    return gestureListener.onDoubleTap(e);
                } else {
                    return super.onDoubleTap(e);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener != null) {
                    return gestureListener.onSingleTapConfirmed(e);
                } else {
                    return super.onSingleTapConfirmed(e);
                }
            }
        });

        updateTopicView(videoData, viewHolder);
        updateAdView(videoData, viewHolder);
    }

    private void updateTopicView(VideoData videoData, FourFeedColumnViewHolder viewHolder) {
        if (FeatureSwitch.isEnabled()) {
            // The random max length is cached per position, so the same row gets the same value on
            // every bind.
            viewHolder.rowViewPager.setMaxLength(getRandomHeight(viewHolder.position));
            boolean isTopic = VcUtils.isTopic(videoData);
            viewHolder.rowViewPager.setTopic(isTopic);
            // hot、普通话题显示不同的title
            if (videoData != null) {
                if (isTopic) {
                    if (VcUtils.isHot(videoData)) {
                        viewHolder.showTopicTip();
                    } else {
                        viewHolder.hideTopicTip();
                        viewHolder.setTopicVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.hideTopicTip();
                    viewHolder.setTopicVisibility(View.GONE);
                }
            }
        } else {
            // With the feature off, the topic tip is shown for every row whatever its video.
            viewHolder.showTopicTip();
        }
    }

    private void updateAdView(VideoData videoData, FourFeedColumnViewHolder viewHolder) {
        // The related check runs first, so a video that is both related and an ad has its ad data
        // bound; a plain ad is only made visible.
        if (VcUtils.isRelated(videoData)) {
            viewHolder.bindAdData(videoData);
            viewHolder.setAdVisibility(View.VISIBLE);
        } else if (AdStrategyChecker.isAd(videoData)) {
            viewHolder.setAdVisibility(View.VISIBLE);
        } else {
            viewHolder.setAdVisibility(View.GONE);
        }
    }

    private int getRandomHeight(int position) {
        if (!randomHeights.containsKey(position)) {
            randomHeights.put(position, nextRandomHeight());
        }
        return randomHeights.get(position);
    }

    private int nextRandomHeight() {
        Random random = new Random();
        // nextInt(600) yields 0–599, so heights range from 200 to 799.
        return random.nextInt(600) + 200;
    }

    private void loadRelatedVideos(FourFeedColumnViewHolder viewHolder, int position) {
        // Related videos are fetched for the row's first video, sized by the current row length,
        // and inserted into that same row. A null first video fetches nothing.
        VideoData videoData = FeedDataStore.getInstance().getVideo(position, 0);
        if (videoData != null) {
            Context context = viewHolder.itemView.getContext();
            List<VideoData> newRelateds = FeedStatsReporter.fetchRelated(context, videoData.getCategoryId(),
                    videoData, FeedDataStore.getInstance().getRowSize(position));
            FeedDataStore.getInstance().insertRow(position, newRelateds, false, true);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the same single view type.
        return 0;
    }

    private void recordVideo(VideoData videoData) {
        // Preloading here happens only when the configured preload count is zero or less.
        if (AppConfig2.getPreloadCount() <= 0) {
            FeedPreloadManager.getInstance().preload(videoData);
        }
    }


    @Override
    public void handleWeakMessage(Message msg) {

    }
}
