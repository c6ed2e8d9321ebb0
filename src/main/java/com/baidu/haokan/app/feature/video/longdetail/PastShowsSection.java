/*
 * Renders the past-shows strip of a long-video detail page, with a title, a show-all link and a
 * horizontal list of earlier episodes. createViewHolder builds one adapter and a holder, and the
 * holder wires the RecyclerView, its layout manager and the tap listener when its views are bound.
 * bindView fills that adapter from the model's pastShow list, marks the current vid as selected
 * and scrolls it to the center. The centering offset is shared with the tap listener, and
 * currentVid stops repeat scrolls for the same video.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailStyle;
import com.baidu.haokan.app.feature.video.detail.VideoDetailItem;
import com.baidu.haokan.app.feature.video.detail.VideoDetailModel;
import com.baidu.haokan.widget.recyclerview.SpacesItemDecoration;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.List;

public class PastShowsSection extends VideoDetailItem<VideoDetailModel> {
    /**
     * Vid last scrolled to; scrollToCurrent scrolls only when the bound vid differs from it.
     */
    public String currentVid = "";
    public PastShowsListAdapter adapter;
    public SubscribeModel.SubscribeOperateModel.EntrySource entrySource;
    public PastShowsHolder pastShowsHolder;

    /**
     * Lets ShowsAllClickListener read the section's model when posting its event.
     */
    public static Object getDataItem(PastShowsSection section) {
        return section.mDataItem;
    }

    public PastShowsSection() {
        super(VideoDetailStyle.VIDEO_PAST_SHOWS);
    }

    @Override
    public View inflateView(Context mContext, LayoutInflater inflater, ViewGroup parent) {
        // createViewHolder reads this mContext for the adapter and holder it builds.
        this.mContext = mContext;
        View view = inflater.inflate(R.layout.long_video_detail_past_shows_layout, parent, false);
        return view;
    }

    @Override
    public void bindViewHolder(Context mContext, LayoutInflater inflater, View view) {
        super.bindViewHolder(mContext, inflater, view);
    }

    public void setDataSourceWithEntry(VideoDetailModel model, SubscribeModel.SubscribeOperateModel.EntrySource entrySource) {
        this.entrySource = entrySource;
        super.setDataSource(model);
    }

    @Override
    public void bindView(Context mContext, int position, LayoutInflater inflater, View view) {
        // The holder must already be stored on the view under tag_video_detail; it is cached here
        // because scrollToCurrent uses it.
        pastShowsHolder = (PastShowsHolder) view.getTag(R.id.tag_video_detail);

        // Each guard leaves the list untouched when the model is null or its detail entity or
        // video info is not initialized.
        if (mDataItem == null) {
            return;
        }

        if (!mDataItem.detailEntity.isInitNotNull) {
            return;
        }

        if (!mDataItem.detailEntity.videoInfo.isInitNotNull) {
            return;
        }

        VideoEntity videoEntity = mDataItem.detailEntity.videoInfo;
        // The adapter shows the pastShow episodes, and the current vid becomes the selected tab
        // that the tap listener compares against.
        pastShowsHolder.adapter.setData(videoEntity.pastShow);
        pastShowsHolder.adapter.setSelectedTab(videoEntity.vid);

        // setOnClickListener replaces the listener from the previous bind, so listeners do not
        // pile up.
        pastShowsHolder.showsAllView.setOnClickListener(new ShowsAllClickListener(this));

        scrollToCurrent(videoEntity, mContext);
    }

    private void scrollToCurrent(VideoEntity videoInfo, Context mContext) {
        // Rebinding the same video skips the scroll, so the user's position in the list is kept.
        if (!currentVid.equals(videoInfo.vid)) {
            currentVid = videoInfo.vid;

            List<VideoEntity> dataList = videoInfo.pastShow;
            // With an empty list or a null context nothing scrolls, yet currentVid has already
            // changed, so later binds of that vid do not try again.
            if (dataList.size() > 0) {
                if (mContext == null) {
                    return;
                }

                pastShowsHolder.mLayoutManager.scrollToPositionWithOffset(findCurrentIndex(videoInfo),
                        computeCenterOffset(mContext));

            }
        }
    }

    // Offset that puts an item in the horizontal center of the screen.
    public static int computeCenterOffset(Context mContext) {
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int itemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.past_shows_item_width);
        int rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_15dp);

        // Example: screen width 1080, item width 300 and margin 45 give 540 - 45 - 150 = 345
        // pixels as the offset from the list's start.
        int offset = screenWidth / 2 - rightMargin - itemWidth / 2;
        return offset;
    }

    /**
     * Linear scan for the entry whose vid equals the current one; falls back to index 0 when none
     * matches.
     */
    private int findCurrentIndex(VideoEntity videoInfo) {
        for (int i = 0; i < videoInfo.pastShow.size(); i++) {
            VideoEntity temp = videoInfo.pastShow.get(i);
            if (videoInfo.vid.equals(temp.vid)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public ViewHolder createViewHolder() {
        // The adapter starts with null data until bindView supplies the list; the section and the
        // holder share this one instance.
        adapter = new PastShowsListAdapter(mContext, null);
        return new PastShowsHolder(mContext, adapter);
    }

    /**
     * Besides the views, holds the context and adapter that the tap listener reads directly.
     */
    public static class PastShowsHolder extends ViewHolder {
        public TextView titleView;
        public TextView showsAllView;
        public RecyclerView mRecycleView;

        public LinearLayoutManager mLayoutManager;
        public SpacesItemDecoration itemDecoration;

        public Context mContext;
        public PastShowsListAdapter adapter;

        public PastShowsHolder(Context mContext, PastShowsListAdapter adapter) {
            this.mContext = mContext;
            this.adapter = adapter;
        }

        @Override
        public void bindViews(View itemView) {
            titleView = itemView.findViewById(R.id.tv_title);
            showsAllView = itemView.findViewById(R.id.tv_shows_all);
            mRecycleView = itemView.findViewById(R.id.past_videos_recycler);

            // initRecyclerView needs mRecycleView, so it runs only after the view lookups.
            initRecyclerView();
        }

        private void initRecyclerView() {
            // The 10 dp and 5 dp spacings are converted to pixels for this context's density.
            itemDecoration = new SpacesItemDecoration(0, 0, DisplayUtils.dip2px(mContext, 10.0f), 0, DisplayUtils.dip2px(mContext, 5.0f));

            mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

            mRecycleView.addItemDecoration(itemDecoration);
            mRecycleView.setLayoutManager(mLayoutManager);
            mRecycleView.setAdapter(adapter);

            // The listener receives this holder, so it uses the same layout manager and adapter.
            adapter.setOnItemSelectListener(new PastShowsItemSelectListener(this));
        }
    }
}
