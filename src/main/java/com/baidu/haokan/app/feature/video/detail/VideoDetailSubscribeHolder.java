/*
 * Binds the subscribe card in the video detail list. setDataSourceWithEntry stores the entry
 * source before the model, so the next bindView passes it to the subscribe view. bindView keeps
 * the last holder in a field, which lets onStop and applySkin reach the views outside the binding
 * pass. The isShow flag is checked after the data is applied and overrides the visibility set
 * there.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.lorvidor.elvetor.R;

/**
 * 订阅
 */
public class VideoDetailSubscribeHolder extends VideoDetailItem<VideoDetailModel> {

    /**
     * Null until the first bindView, which is why onStop and applySkin check it.
     */
    public SubscribeViewHolder viewHolder;
    /**
     * Defaults to true; when false, bindView makes the subscribe view INVISIBLE, keeping its
     * space, and sets the divider to GONE.
     */
    public boolean isShow = true;
    /**
     * Stays null unless setDataSourceWithEntry was called; it is passed to the subscribe view on
     * every successful bind.
     */
    public SubscribeModel.SubscribeOperateModel.EntrySource entrySource;

    public VideoDetailSubscribeHolder() {
        super(VideoDetailStyle.VIDEO_SUBSCRIBE);
    }

    @Override
    public View inflateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        mContext = context;
        View view = inflater.inflate(R.layout.video_detail_subscribe_layout, parent, false);
        return view;
    }

    @Override
    public void bindViewHolder(Context context, LayoutInflater inflater, View view) {
        super.bindViewHolder(context, inflater, view);

    }

    public void setDataSourceWithEntry(VideoDetailModel dataItem, SubscribeModel.SubscribeOperateModel.EntrySource entrySource){
        this.entrySource=entrySource;
        super.setDataSource(dataItem);
    }

    public void setShow(boolean b) {
        isShow = b;
    }

    @Override
    public void bindView(Context context, int position, LayoutInflater inflater, View view) {
        viewHolder = (SubscribeViewHolder) view.getTag(R.id.tag_video_detail);
        // With missing or uninitialised data, only the divider is hidden; the subscribe view keeps
        // its previous visibility.
        if (mDataItem == null || !(mDataItem.detailEntity.isInitNotNull && mDataItem.detailEntity.videoInfo.isInitNotNull)) {
            viewHolder.dividerLine.setVisibility(View.GONE);
        }
        else{
            VideoEntity videoInfo = mDataItem.detailEntity.videoInfo;
            // While the recommend popup is showing, binding is skipped and the view and divider
            // keep their current state.
            if (!viewHolder.subscribeView.isRecommendPopupShowing()){
                viewHolder.subscribeView.setDataSource(videoInfo,entrySource);
                viewHolder.subscribeView.setVisibility(View.VISIBLE);
                viewHolder.dividerLine.setVisibility(View.VISIBLE);
            }
        }
        if (!isShow) {
            viewHolder.subscribeView.setVisibility(View.INVISIBLE);
            viewHolder.dividerLine.setVisibility(View.GONE);
        }
        // Runs on every bind, after the visibility changes, so recycled views take the current
        // skin colours.
        applySkin(context);
    }


    @Override
    public ViewHolder createViewHolder() {
        return new SubscribeViewHolder();
    }

    public void onStop() {
        if(viewHolder!=null&&viewHolder.subscribeView!=null){
            viewHolder.subscribeView.onStop();
        }
    }

    public static class SubscribeViewHolder extends ViewHolder {
        public VideoDetailSubscribeView subscribeView;
        public View dividerLine;
        public RelativeLayout rootLayout;

        @Override
        public void bindViews(View view) {
            subscribeView = (VideoDetailSubscribeView) view.findViewById(R.id.subscribe_view);
            dividerLine = view.findViewById(R.id.subscribe_view_line);
            rootLayout = (RelativeLayout) view.findViewById(R.id.root);
        }

    }

    /**
     * Sets the root to color_bg1 and the divider to color_bg34, then lets the subscribe view
     * recolour itself.
     */
    public void applySkin(Context context) {
        if (viewHolder == null) {
            return;
        }
        SkinViewUtils.setBackgroundColor(context, viewHolder.rootLayout, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(context, viewHolder.dividerLine, R.color.color_bg34);
        if(viewHolder.subscribeView!=null){
            viewHolder.subscribeView.applySkin();
        }

    }
}
