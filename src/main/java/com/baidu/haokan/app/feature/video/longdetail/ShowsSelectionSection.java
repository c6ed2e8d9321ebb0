/*
 * Renders a detail section that lists a series' episodes in a horizontal RecyclerView, with a
 * show-all label and skin colours. createViewHolder builds the adapter and view holder from the
 * context that inflateView stored. bindView then loads the episodes, marks the playing one by its
 * index field, scrolls it toward the screen centre and sets the show-all label's visibility. Taps
 * on an episode go to ShowsSelectionItemSelectListener, which reuses computeCenterOffset, and taps
 * on the label go to ShowAllClickListener, which reads the bound item through getDataItem.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailItem;
import com.baidu.haokan.app.feature.video.detail.VideoDetailModel;
import com.baidu.haokan.app.feature.video.detail.VideoDetailStyle;
import com.baidu.haokan.widget.recyclerview.SpacesItemDecoration;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.List;

public class ShowsSelectionSection extends VideoDetailItem<VideoDetailModel> {
    /**
     * Re-read from the view's tag on every bindView; scrollToEntity reads its layout manager.
     */
    public ShowsSelectionViewHolder viewHolder;
    public ShowsSelectionListAdapter adapter;

    public SubscribeModel.SubscribeOperateModel.EntrySource entrySource;
    /**
     * Vid of the episode last handled by scrollToEntity; it is compared on each bind so that
     * rebinding the same video keeps the user's scroll position.
     */
    public String currentVid = "";

    // Gives the click listener access to the bound data item
    public static Object getDataItem(ShowsSelectionSection section) {
        return section.mDataItem;
    }

    public static int getCenterOffset(Context context) {
        return computeCenterOffset(context);
    }

    public ShowsSelectionSection() {
        super(VideoDetailStyle.VIDEO_SHOWS_SELECTION);
    }

    @Override
    public View inflateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        mContext = context;
        return inflater.inflate(R.layout.long_video_detail_shows_selection_layout, parent, false);
    }

    @Override
    public void bindViewHolder(Context context, LayoutInflater inflater, View view) {
        super.bindViewHolder(context, inflater, view);

    }

    /**
     * Stores the entry source before handing the model to setDataSource.
     */
    public void bindData(VideoDetailModel data, SubscribeModel.SubscribeOperateModel.EntrySource source) {
        entrySource = source;
        super.setDataSource(data);
    }

    @Override
    public void bindView(Context context, int position, LayoutInflater inflater, View view) {

        viewHolder = (ShowsSelectionViewHolder) view.getTag(R.id.tag_video_detail);
        // Every nested object must be flagged as initialised; otherwise the list and label keep
        // their previous state and only the skin is reapplied.
        if (mDataItem != null && mDataItem.detailEntity.isInitNotNull && mDataItem.detailEntity.videoInfo.isInitNotNull) {
            VideoEntity videoEntity = mDataItem.detailEntity.videoInfo;
            ShowsSelectionViewHolder.getAdapter(viewHolder).setData(videoEntity.tvSeries);
            // The stored selection is the episode's index field, or -1 when no episode carries the
            // current vid.
            ShowsSelectionViewHolder.getAdapter(viewHolder).setSelectedIndex(getIndexByVid(videoEntity.vid, videoEntity.tvSeries));
            // 电视剧合集-全部
            ShowsSelectionViewHolder.getShowAllText(viewHolder).setOnClickListener(new ShowAllClickListener(this));
            scrollToEntity(videoEntity, context);
            // True when the episodes overflow the screen width, and only in that case is the
            // show-all label made visible.
            boolean canFitAll = canFitAllSeries(context, videoEntity.tvSeries.size());
            ShowsSelectionViewHolder.getShowAllText(viewHolder).setVisibility(canFitAll ? View.VISIBLE : View.GONE);
        }

        applySkin(viewHolder);
    }

    private void scrollToEntity(VideoEntity videoEntity, Context context) {

        if (!currentVid.equals(videoEntity.vid)) {
            currentVid = videoEntity.vid;

            // currentVid was already updated above, so a vid whose series is empty, or which was
            // bound with a null context, is not scrolled on later binds either.
            if (videoEntity.tvSeries.size() > 0 && context != null) {
                LinearLayoutManager manager = ShowsSelectionViewHolder.getLayoutManager(viewHolder);
                manager.scrollToPositionWithOffset(indexOfCurrentEntity(videoEntity), computeCenterOffset(context));
            }
        }
    }

    /**
     * Returns the offset that places a 45dp item in the middle of the screen after the 15dp
     * padding. For example, a 1080px screen at density 3 gives 540 - 45 - 135/2 (67) = 428. With a
     * null context it returns 0.
     */
    public static int computeCenterOffset(Context context) {

        int offset = 0;
        if (context != null) {

            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.dimens_45dp);
            int itemPadding = context.getResources().getDimensionPixelOffset(R.dimen.margin_15dp);
            offset = screenWidth / 2 - itemPadding - itemWidth / 2;
        }
        return offset;
    }

    /**
     * Returns true when cnt 60dp items plus one 15dp margin reach or exceed the screen width. For
     * example, at 1080px and density 3, cnt 6 gives 1080 + 45 = 1125, so true; cnt 5 gives 900 +
     * 45 = 945, so false. A null context gives false.
     */
    public static boolean canFitAllSeries(Context context, int cnt) {

        if (context != null) {

            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.dimens_60dp);
            int itemMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_15dp);

            return screenWidth <= cnt * itemWidth + itemMargin;
        }

        return false;
    }

    /**
     * Converts the episode's index field into its list position for scrolling, falling back to
     * position 0 when the vid is absent (-1) or no entry carries that index.
     */
    private int indexOfCurrentEntity(VideoEntity videoEntity) {
        int index = getIndexByVid(videoEntity.vid, videoEntity.tvSeries);
        for (int i = 0; i < videoEntity.tvSeries.size(); i++) {
            if (index == videoEntity.tvSeries.get(i).index) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Depends on mContext, which inflateView is the only method in this class to assign; the
     * adapter starts with null data and is filled in bindView.
     */
    @Override
    public ViewHolder createViewHolder() {

        adapter = new ShowsSelectionListAdapter(mContext, null);
        return new ShowsSelectionViewHolder(mContext, adapter);
    }

    /**
     * Linear search that returns the index field (not the list position) of the first episode
     * whose vid matches, or -1 for a null list or no match.
     */
    public static int getIndexByVid(String vid, List<TvSeriesVideoEntity> list) {
        if (null != list) {
            for (TvSeriesVideoEntity entity : list) {
                if (entity.vid.equals(vid)) {
                    return entity.index;
                }
            }
        }

        return -1;
    }

    /**
     * Does nothing when the holder or mContext is null; the arrow drawable is set again on every
     * call.
     */
    public void applySkin(ShowsSelectionViewHolder viewHolder) {
        if (viewHolder != null && mContext != null) {

            SkinViewUtils.setBackgroundColor(mContext, ShowsSelectionViewHolder.getRoot(viewHolder), R.color.color_bg1);

            SkinViewUtils.setTextColor2(mContext, ShowsSelectionViewHolder.getTitleText(viewHolder), R.color.color_tx2);

            SkinViewUtils.setTextColor2(mContext, ShowsSelectionViewHolder.getShowAllText(viewHolder), R.color.color_tx4);
            // Only the drawable step is skipped when the label view is missing.
            if (ShowsSelectionViewHolder.getShowAllText(viewHolder) != null) {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.image_71);
                ShowsSelectionViewHolder.getShowAllText(viewHolder).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        }
    }

    /**
     * Holds the section's views, the layout manager and the adapter shared with the section. The
     * views and layout manager stay null until bindViews has run.
     */
    public static class ShowsSelectionViewHolder extends ViewHolder {

        public RelativeLayout mRoot;
        public TextView titleText;
        public TextView showAllText;
        public RecyclerView mRecycleView;
        public LinearLayoutManager mLayoutManager;
        public ShowsSelectionListAdapter adapter;
        public Context mContext;
        public SpacesItemDecoration itemDecoration;

        public ShowsSelectionViewHolder(Context context, ShowsSelectionListAdapter adapter) {
            this.mContext = context;
            this.adapter = adapter;
        }

        @Override
        public void bindViews(View view) {

            mRoot = (RelativeLayout) view.findViewById(R.id.root);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            showAllText = (TextView) view.findViewById(R.id.tv_shows_selections_all);
            mRecycleView = (RecyclerView) view.findViewById(R.id.shows_selections_recycler);

            initRecyclerView();
        }

        private void initRecyclerView() {
            // Spacing values are given in dp and converted to pixels; the list scrolls
            // horizontally in normal order.
            itemDecoration = new SpacesItemDecoration(0, 0, DisplayUtils.dip2px(mContext, 12.0f), 0, DisplayUtils.dip2px(mContext, 6.0f));
            mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mRecycleView.addItemDecoration(itemDecoration);
            mRecycleView.setLayoutManager(mLayoutManager);
            // The adapter passed to the constructor must be non-null here, because it is attached
            // and given the tap listener.
            mRecycleView.setAdapter(adapter);
            // The listener keeps this holder so that, on a tap, it can reach the layout manager,
            // adapter and context.
            adapter.setOnItemSelectListener(new ShowsSelectionItemSelectListener(this));
        }

        /**
         * These static accessors are how the section and the listeners read the holder's fields.
         */
        public static RelativeLayout getRoot(ShowsSelectionViewHolder viewHolder) {
            return viewHolder.mRoot;
        }

        public static TextView getTitleText(ShowsSelectionViewHolder viewHolder) {
            return viewHolder.titleText;
        }

        public static TextView getShowAllText(ShowsSelectionViewHolder viewHolder) {
            return viewHolder.showAllText;
        }

        public static LinearLayoutManager getLayoutManager(ShowsSelectionViewHolder viewHolder) {
            return viewHolder.mLayoutManager;
        }

        public static ShowsSelectionListAdapter getAdapter(ShowsSelectionViewHolder viewHolder) {
            return viewHolder.adapter;
        }

        public static Context getContext(ShowsSelectionViewHolder viewHolder) {
            return viewHolder.mContext;
        }
    }
}
