/*
 * Binds one mini-video entry to a feed card, sizes and loads its cover, and opens the detail
 * screen when the card is tapped. The host calls initView once to look up the child views, then
 * bindData for each entity the card shows. bindData sets the cover size, starts the image load,
 * fills the play and like counters, and sends a show log at most once per entity. A tap is
 * debounced, launches the detail screen with the card's on-screen bounds, and records a read log
 * and a click record in the index cache.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.ShowRecord;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.minivideo.index.cache.MiniVideoCache;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class MiniVideoFeedViewHolder extends FeedItemBinder implements View.OnClickListener {
    /**
     * Static, so the one-second debounce is shared by every card: a tap on one card blocks a tap
     * on any other within that window.
     */
    public static long sLastClickTime;
    public ConstraintLayout mParentLayout;
    public TextView playCountView;
    public TextView mTitle;
    public ImageView coverImage;
    public TextView likeCountView;
    public LinearLayout bottomLayout;
    public MiniVideoEntity feedItem;
    public FeedCallback callback;
    public KpiCallback kpiLogger;

    @Override
    public void setStatsReporter(KpiCallback logger) {
        this.kpiLogger = logger;
    }

    /**
     * Decides the enter field of both logs and the preTab and preTag extras sent to the detail
     * screen.
     */
    public String sourceTab;

    public MiniVideoFeedViewHolder(FeedCallback callback, String sourceTab) {
        this.callback = callback;
        this.sourceTab = sourceTab;
    }

    @Override
    public void initView(Context context, View view) {
        mContext = context;
        mRoot = view;
        mParentLayout = (ConstraintLayout) mRoot.findViewById(R.id.index_thumb_parent);
        playCountView = (TextView) mRoot.findViewById(R.id.index_text_play_count);
        mTitle = (TextView) mRoot.findViewById(R.id.index_text_title);
        likeCountView = (TextView) mRoot.findViewById(R.id.index_like_count);
        coverImage = (ImageView) mRoot.findViewById(R.id.index_feed_item_cover);
        bottomLayout = (LinearLayout) mRoot.findViewById(R.id.index_bottom);
        mParentLayout.setOnClickListener(this);
        // Stores this holder as the root view's tag, so code that has only the root view can get
        // back to the holder.
        mRoot.setTag(this);

    }

    @Override
    public void bindData(MiniVideoEntity feedItem, int position) {
        this.feedItem = feedItem;
        if (feedItem != null) {
            // The position is stored on the entity so that the show log, the click log and the
            // detail launch all read the same index.
            feedItem.mItemPosition = position;
            mTitle.setText(this.feedItem.title);
            resizeCover();
            loadCover();
            bindCounts(feedItem);
            reportShowLog();

        }
        applySkin();
    }

    public void reportShowLog() {
        // The logShowed flag lives on the entity, so a card that scrolls away and is bound again
        // does not log a second time. Nothing is sent while the app is in the background, and the
        // flag stays false until a later bind happens in the foreground.
        if (!feedItem.logShowed && MiniVideoCache.getInstance(mContext).isAppForeground()) {
            // pos is 1-based: an item at position 0 is logged as "1".
            feedItem.pos = String.valueOf(feedItem.mItemPosition + 1);
            feedItem.enter = sourceTab;
            KPILog.sendMiniVideoFeedShowLog(feedItem);
            feedItem.logShowed = true;

            //新检索流show log 统计(索引缓存)
            ShowRecord showRecord = new ShowRecord();
            showRecord.tab = "haokan_minibar";
            showRecord.channel = "haokan_feed";
            showRecord.showTs = System.currentTimeMillis();
            showRecord.isShow = feedItem.logShowed;//标记状态
            showRecord.id = feedItem.id;
            showRecord.mode = 0;
            IndexItemCache.getInstance().updateItem(showRecord);
        }

    }

    private void resizeCover() {
        // The card takes half of the screen width after 24dp is removed, and its height follows
        // the poster's aspect ratio. For example, a 1080px screen at density 3 gives (1080 - 72) /
        // 2 = 504px wide, and a posterWh of 1.5 gives 756px tall.
        int w = (int) (((ScreenManager.get().getScreenWidth()) - DisplayUtils.dip2px(mContext,
                24.0F)) / 2f);
        double h = w * feedItem.posterWh;
        // Changes the root's current layout params in place, so the root must already have layout
        // params when bindData runs.
        ViewGroup.LayoutParams layoutParams = mRoot.getLayoutParams();
        layoutParams.height = (int) h;
        layoutParams.width = w;
    }

    private void loadCover() {
        CoverImageLoader.loadRoundedCover(mContext, feedItem.posterExquisite, coverImage, feedItem.tag,
                feedItem.id, feedItem.mItemPosition, feedItem.logExt, kpiLogger, CoverPreloader.shouldSample());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.index_thumb_parent) {
            // A rejected tap returns before any state change: no navigation, no logs and no cache
            // updates.
            if (isFastDoubleClick()) {
                return;
            }
            // If the cache is refreshing when the user taps, appendMode is set.
            if (MiniVideoCache.getInstance(mContext).isRefreshing()) {
                MiniVideoCache.appendMode = true;
            }
            /* 首页（feed流）→DL页*/
            Bundle bundle = new Bundle();
            bundle.putString("poster", feedItem.posterExquisite);
            // The feed tab sends fixed tab and tag values, while any other source sends
            // "mini_index" together with the item's own tag.
            bundle.putString("preTab", "haokan_feed".equals(sourceTab) ? "index" : "mini_index");
            bundle.putString("preTag", "haokan_feed".equals(sourceTab) ? "mini_video_hk" : feedItem.tag);
            bundle.putString("ext", feedItem.videoEntity.logExt);
            // The card's bounds in window coordinates, from its top-left corner plus its current
            // width and height, are passed to the detail screen's launch animation.
            Rect rect = new Rect();
            int[] location = new int[2];
            mParentLayout.getLocationInWindow(location);
            rect.left = location[0];
            rect.top = location[1];
            rect.right = location[0] + mParentLayout.getWidth();
            rect.bottom = location[1] + mParentLayout.getHeight();
            DetailActivity.startActivityWithAnimation(mContext, "channel", bundle, rect, feedItem.mItemPosition,
                    feedItem.videoEntity.vid);

            MiniVideoCache.getInstance(mContext).setChannel(feedItem.tag);

            feedItem.pos = String.valueOf(feedItem.mItemPosition + 1);
            feedItem.enter = sourceTab;
            KPILog.sendMiniVideoFeedReadLog(feedItem);

            //新检索流click log 统计(索引缓存)
            ShowRecord showRecord = new ShowRecord();
            showRecord.tab = "haokan_minibar";
            showRecord.channel = "haokan_feed";
            showRecord.clickTs = System.currentTimeMillis();
            showRecord.wasShown = true;
            showRecord.id = feedItem.id;
            showRecord.mode = 1;
            IndexItemCache.getInstance().updateItem(showRecord);

            // Records how many items the cache holds at the time of the tap.
            MiniVideoCache.skipCount = MiniVideoCache.getInstance(mContext).getCurrentSize();

        }
    }

    /**
     * A null model hides the whole bottom bar. Otherwise each counter is hidden when its text is
     * empty. A like counter with text but a count of zero or less shows "0". The bar stays visible
     * if at least one counter is visible.
     */
    public void bindCounts(MiniVideoEntity model) {
        if (model == null) {
            bottomLayout.setVisibility(View.GONE);
            return;
        }
        BaseEntity.PlaycntEntity data = model.playcntEntity;
        if (data != null) {
            if (TextUtils.isEmpty(data.text)) {
                playCountView.setVisibility(View.GONE);
            } else {
                playCountView.setText(data.text);
                playCountView.setVisibility(View.VISIBLE);
            }
        } else {
            playCountView.setVisibility(View.GONE);
        }

        // likeEntity is read without a null check, unlike playcntEntity.
        String likeCount = model.likeEntity.text;
        if (TextUtils.isEmpty(likeCount)) {
            likeCountView.setVisibility(View.GONE);
        } else {
            likeCountView.setVisibility(View.VISIBLE);
            if (model.likeEntity.count <= 0) {
                likeCountView.setText("0");
            } else {
                likeCountView.setText(likeCount);
            }
        }
        if (likeCountView.getVisibility() == View.VISIBLE || playCountView.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Time is measured from the last accepted tap, not the last attempted one. With an accepted
     * tap at 5000 ms, a tap at 5600 ms is rejected and leaves the timestamp unchanged. A tap at
     * 6100 ms is 1100 ms later, so it is accepted and becomes the new reference.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - sLastClickTime < 1000) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public int getLayoutResId() {
        // The card layout inflated for this holder. It must contain every view id that initView
        // looks up.
        return R.layout.mini_index_feed_holder;
    }

    private void applySkin() {
    }

    public interface FeedCallback {
    }
}
