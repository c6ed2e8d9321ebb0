/*
 * Abstract base for rows of the video detail list, typed by their data T. A row's VideoDetailStyle
 * is fixed in the constructor; inflateView creates the row view and bindView fills it.
 * bindViewHolder asks createViewHolder for an optional holder, tags the view with it under
 * tag_video_detail and lets it find its children, so bindView can later fetch it with getTag.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.external.kpi.KpiCallback;
import com.lorvidor.elvetor.R;

public abstract class VideoDetailItem<T> {

    public static abstract class ViewHolder {

        public abstract void bindViews(View root);

    }

    /**
     * Stays INVALID only if a subclass passes INVALID to the constructor, in which case
     * getDetailStyle throws.
     */
    public VideoDetailStyle detailStyle = VideoDetailStyle.INVALID;

    public T mDataItem; // 数据源

    public Context mContext;

    public KpiCallback kpiReporter;

    public void setKpiReporter(KpiCallback kpiReporter) {
        this.kpiReporter = kpiReporter;
    }

    public int mItemPosition = -1;

    public VideoDetailItem(VideoDetailStyle detailStyle) {
        this.detailStyle = detailStyle;
    }

    public VideoDetailStyle getDetailStyle() {
        if (detailStyle == VideoDetailStyle.INVALID) {
            throw new RuntimeException(" this is a invalid video detail type value ");
        }
        return detailStyle;
    }

    public abstract View inflateView(Context context, LayoutInflater inflater, ViewGroup parent);

    public abstract void bindView(Context context, int position, LayoutInflater inflater, View convertView);

    public void bindViewHolder(Context context, LayoutInflater inflater, View view) {
        // With the default createViewHolder the holder is null, the view gets no tag, and getTag
        // in bindView returns null.
        ViewHolder holder = createViewHolder();
        if (holder != null) {
            view.setTag(R.id.tag_video_detail, holder);
            holder.bindViews(view);
        }
    }

    public void setDataSource(T t) {
        mDataItem = t;
    }

    public T getDataSource() {
        return mDataItem;
    }

    /**
     * Subclasses override this to have bindViewHolder tag the view with a holder.
     */
    public ViewHolder createViewHolder() {
        return null;
    }

    // Hook for subclasses; does nothing by default.
    public void onViewAttached(View view) {

    }

    /**
     * No-op hook for subclasses.
     */
    public void onViewRecycled(Context context, LayoutInflater inflater, View view) {

    }
}
