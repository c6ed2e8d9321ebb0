/*
 * Feeds a RecyclerView with one header row followed by one row per VideoEntity. onCreateViewHolder
 * and onBindViewHolder hand off to buildViewHolder and bindItem. The holder class is picked by the
 * view type from getItemViewType, and binding dispatches on that class. The header reads the
 * faceInfo field only when it is bound, so a value passed to setFaceInfo shows only once the
 * header is bound again.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfo;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.viewholder.VideoEntityViewHolder;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.viewholder.VideoListHeaderViewHolder;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

import java.util.List;

/**
 * Position 0 is always the header, bound to faceInfo; video row p shows data.get(p - 1).
 */
public class FaceRecognizePersonDetailAdapter extends BaseRecyclerViewAdapter {
    public FaceInfo faceInfo;

    @Override
    public Object getItem(int position) {
        return getVideoEntity(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public FaceRecognizePersonDetailAdapter(Context context, List<VideoEntity> list) {
        super(context, list);
    }

    public VideoEntity getVideoEntity(int position) {
        return ((List<VideoEntity>) data).get(position);
    }

    /**
     * Only stores the value and requests no refresh of the list.
     */
    public void setFaceInfo(FaceInfo faceInfo) {
        this.faceInfo = faceInfo;
    }

    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // view type 1 is the header
        if (viewType == 1) {
            View itemView = mInflater.inflate(R.layout.face_recognize_recommend_list_header, parent, false);
            return new VideoListHeaderViewHolder(context, itemView);
        } else {
            // Only video rows register the adapter as their click listener, so the header does not
            // report clicks through it.
            View itemView = mInflater.inflate(R.layout.item_recognized_person_detail, parent, false);
            itemView.setOnClickListener(this);
            return new VideoEntityViewHolder(context, itemView);
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // Dispatch goes by the holder's class, so each holder made by buildViewHolder lands in
        // exactly one branch; a video row at position 1 gets data.get(0).
        if (holder instanceof VideoListHeaderViewHolder) {
            ((VideoListHeaderViewHolder) holder).bind2(position, faceInfo);
        } else if (holder instanceof VideoEntityViewHolder) {
            ((VideoEntityViewHolder) holder).bind2(position, ((List<VideoEntity>) data).get(position - 1));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        // Every other position falls back to the base type, which has to differ from 1 or video
        // rows would be built with the header layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Null or empty data still counts 1 so the header shows alone; with three videos the count
        // is 4.
        if (data == null || ((List<VideoEntity>) data).size() == 0) {
            return 1;
        } else {
            return ((List<VideoEntity>) data).size() + 1;
        }
    }
}
