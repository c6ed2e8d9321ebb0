/*
 * Feeds a RecyclerView with recommended videos, each shown by a RecommendHolder built from one
 * layout with a single view type. The adapter keeps its own list, which is replaced whole by the
 * constructor or setVideoList, or filled with two null placeholder cells by init; each change
 * calls notifyDataSetChanged. The listener and sourceType are handed to every holder on each bind.
 * When a holder is attached to the window, its item is wrapped in a VideoDBEntity and an exposure
 * log is built and sent through ThreadManager, but only if RelatedCache agrees it has not been
 * counted.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v4.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.RelatedCache;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so one flag is shared by every adapter instance; loading a non-null list clears it.
     */
    public static boolean showingPlaceholder = false;
    /**
     * Returned for every position, so the list holds a single view type; being static, a change
     * affects all instances.
     */
    public static int defaultViewType = 1;
    public Context context;
    public VideoStateListener listener;
    /**
     * Callers' lists are copied in with addAll, so later changes to the caller's list are not seen
     * until the next setVideoList.
     */
    public List<VideoEntity> videoList = new ArrayList<>();
    public int sourceType;

    public RecommendAdapter(Context context, List<VideoEntity> list) {
        this.context = context;
        videoList.clear();
        if (list != null) {
            videoList.addAll(list);
            showingPlaceholder = false;
        }
        notifyDataSetChanged();
    }

    public RecommendAdapter setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder != null) {
            // getAdapterPosition returns -1 while the position is unknown, which the index < 0
            // check turns into an early return; null placeholder cells also skip the exposure log
            // here.
            int index = holder.getAdapterPosition();
            if (index > videoList.size() || index < 0 || videoList.get(index) == null) {
                return;
            }
            if (videoList.get(index) == null) {
                return;
            }
            // Wrapping and reporting are guarded so a bad entry cannot crash the attach callback.
            try {
                //曝光上报
                reportExposure(new VideoDBEntity(videoList.get(index)), index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public RecommendAdapter setListener(VideoStateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns this for chaining; a null list leaves the adapter empty rather than keeping old
     * items.
     */
    public RecommendAdapter setVideoList(List<VideoEntity> list) {
        videoList.clear();
        if (list != null) {
            videoList.addAll(list);
            showingPlaceholder = false;
        }
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        return defaultViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.recommend_item, group, false);
        // The holder gets the adapter's context, not the parent's, for image loading and launching
        // pages.
        return new RecommendHolder(context, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof RecommendHolder) {
            RecommendHolder holder = (RecommendHolder) viewHolder;
            holder.setListener(listener);
            // The whole list is passed so the holder can read the entry at i itself and spot null
            // placeholders.
            holder.bind(videoList.get(i), i, videoList, sourceType);
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Two null entries give two empty placeholder cards until real data arrives via setVideoList.
     */
    public void init() {
        videoList.clear();
        videoList.add(null);
        videoList.add(null);
        notifyDataSetChanged();
    }

    /**
     * 曝光上报方法
     */
    private void reportExposure(VideoDBEntity entity, int pos) {
        if (entity == null) {
            return;
        }
        // The cache decides whether this vid and tag pair was already counted; a false result
        // stops a second exposure log when the same card is attached again.
        if (RelatedCache.getInstance().markShown(entity.vid, entity.tag) == false) {
            return;
        }
        // The JSON is built inside the runnable, so young mode is read when it runs, and any
        // failure is caught and printed there.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject();
                    object.put("relate", "1");//区分 相关推荐刷
                    object.put("videotype", "video");
                    object.put("author", entity.vEntity.author);//视频作者
                    object.put("vtime", entity.time);//视频长度
                    object.put("vid", entity.vid);//视频id
                    object.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
                    object.put("pos", pos);
                    object.put("rec_type", entity.vEntity.rec_type);
                    object.put("refresh_timestamp_ms", entity.vEntity.refreshTimeStampMs);
                    object.put("srchid", entity.vEntity.srchid);
                    KPILog.sendShowLog("", entity.mTab, entity.tag, object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
