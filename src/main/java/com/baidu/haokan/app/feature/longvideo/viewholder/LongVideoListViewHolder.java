/*
 * Binds one long-video list row and handles taps on it. The constructor looks up the cover, title
 * and load-more/no-more views, sizes the cover and registers the holder as its own click listener.
 * bindEntity fills the cover and title and, the first time an entity is shown, logs an exposure
 * with a 1-based position. A tap sends a read log, then opens the entity's scheme URL or, when
 * that is empty, the long-video detail screen. The cover width is computed once and kept in a
 * static on LongVideoChannelAdapter, so every holder shares it.
 */
package com.baidu.haokan.app.feature.longvideo.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.LongVideoDBEntity;
import com.baidu.haokan.app.feature.longvideo.LongVideoChannelAdapter;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.external.kpi.businessutil.ReadLog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class LongVideoListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public Context mContext;
    /**
     * Fixed at construction and treated as 0-based; it is logged as mPos + 1.
     */
    public int mPos;

    public ImageView coverImage;
    public TextView mTitle;
    public View loadMoreLayout;
    public View noMoreLayout;
    public LongVideoDBEntity dbEntity;

    public LongVideoListViewHolder(Context context, View view, int pos) {
        super(view);
        mContext = context;
        mPos = pos;

        view.setOnClickListener(this);
        coverImage = view.findViewById(R.id.cover);
        mTitle = (TextView) view.findViewById(com.sdk.R.id.title);
        loadMoreLayout = view.findViewById(R.id.loadmore_layout);
        noMoreLayout = view.findViewById(R.id.nomore_layout);

        // findViewById returns null when the layout has no cover view, and then no sizing is done.
        if (coverImage != null) {
            adjustCoverSize(coverImage);
        }
    }

    public void bindEntity(LongVideoDBEntity dbEntity) {
        this.dbEntity = dbEntity;

        ImageLoaderUtil.displayRoundBgImage(mContext, dbEntity.vEntity.cover_src, coverImage);
        mTitle.setText(dbEntity.vEntity.title);
        // The logShowed flag lives on the entity, not the holder, so rebinding the same entity
        // never logs again. For example, mPos 0 records index and itemPosition 1.
        if (this.dbEntity != null && !this.dbEntity.vEntity.logShowed) {
            this.dbEntity.mFte.index = mPos + 1;
            this.dbEntity.vEntity.itemPosition = mPos + 1;
            this.dbEntity.vEntity.logShowed = true;

            FeedTimeLog.get().bind("longvideo_more", "", this.dbEntity.mFte);
        }
    }

    /**
     * True shows the loading layout and hides the no-more layout, and false does the reverse.
     * Nothing changes unless both views exist in this layout.
     */
    public void setLoadingState(boolean isloading) {
        if (loadMoreLayout != null && noMoreLayout != null) {
            loadMoreLayout.setVisibility(isloading ? View.VISIBLE : View.GONE);
            noMoreLayout.setVisibility(isloading ? View.GONE : View.VISIBLE);
        }
    }


    private void adjustCoverSize(View child) {
        ViewGroup.LayoutParams itemParams = child.getLayoutParams();
        // The value -1 means no width has been computed yet. The first holder derives it from 36dp
        // and a count of 3 through ViewUtils.getAverageWidth, and stores it for all later holders.
        if (LongVideoChannelAdapter.VIDEO_WIDTH == -1) {
            LongVideoChannelAdapter.VIDEO_WIDTH = ViewUtils.getAverageWidth(DisplayUtils.dip2pix(child.getContext(), 36), 3);
        }
        // For example, a width of 300 gives a height of (int) 447.0, which is 447; the cast drops
        // any fraction.
        itemParams.width = LongVideoChannelAdapter.VIDEO_WIDTH;
        // cover height keeps a fixed 1:1.49 ratio to its width
        itemParams.height = (int) (LongVideoChannelAdapter.VIDEO_WIDTH * 1.49d);
        child.setLayoutParams(itemParams);
    }

    @Override
    public void onClick(View v) {
        // A click before any bindEntity call does nothing.
        if (dbEntity != null) {
            ReadLog.get().sendReadLog(dbEntity.vEntity);
            // A non-empty scheme URL takes priority; only a null or empty one falls back to the
            // vid and type launch.
            if (!TextUtils.isEmpty(dbEntity.schemeUrl)) {
                new SchemeBuilder(dbEntity.schemeUrl).handle(mContext);
            } else {
                VideoDetailLauncher.launchLongVideoDetailAlt(mContext, dbEntity.vEntity.vid, dbEntity.vEntity.type);
            }
        }
    }
}
