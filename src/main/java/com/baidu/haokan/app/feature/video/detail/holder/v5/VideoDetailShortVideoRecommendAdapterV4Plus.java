/*
 * Feeds the related-video list under a short-video play page by mapping each VideoEntity to one of
 * three row kinds through its short_recomend_type: a head row, an ad row, or a normal
 * recommendation row. Items are replaced all at once through the constructor, setItems or init,
 * and each of these ends with notifyDataSetChanged. When a non-head row is attached to the window,
 * its entity is wrapped in a VideoDBEntity and a show log is sent off the main thread. That log is
 * sent only when RelatedCache.markShown returns true for the entity's vid and tag. The setters
 * return the adapter, so page type, vid and callback can be chained after construction.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.AdRecommendEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.RelatedCache;
import com.baidu.haokan.newhaokan.view.index.holder.AdRecommendImmersiveHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexShortRecommendHeadViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexShortRecommendViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailShortVideoRecommendAdapterV4Plus extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; getItemViewType compares short_recomend_type against these numbers, so
     * entities must carry the same values (1 head, 2 normal, 4 ad).
     */
    public static int typeHead = 1;
    public static int typeNormal = 2;

    public static int typeAd = 4;
    /**
     * Static, so it is shared by every adapter instance; it is reset to false whenever a non-null
     * list is loaded.
     */
    public static boolean emptyFlag = false;
    public VideoDetailShortVideoViewHolderV4Plus viewHolder;
    public VideoStateListener callback;

    /**
     * 短视频播放页 相关视频 数据
     */
    public List<VideoEntity> items = new ArrayList<>();
    public Context context;
    public int pageType;
    public String vid;

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * only appear after setItems; a null list leaves the adapter empty.
     */
    public VideoDetailShortVideoRecommendAdapterV4Plus(Context context, List<VideoEntity> items) {
        this.context = context;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
            emptyFlag = false;
        }
        notifyDataSetChanged();
    }

    public VideoDetailShortVideoRecommendAdapterV4Plus setPageType(int type) {
        this.pageType = type;
        return this;
    }

    public VideoDetailShortVideoRecommendAdapterV4Plus setVid(String vid) {
        this.vid = vid;
        return this;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder != null) {
            // getAdapterPosition returns -1 while the position is unknown, and the lower bound
            // check skips that case; head rows and null entries send no show log.
            int currentPos = holder.getAdapterPosition();
            if (currentPos <= items.size() && currentPos >= 0) {
                if (items.get(currentPos) != null &&
                        items.get(currentPos).short_recomend_type != typeHead) {

                    if (items.get(currentPos) == null) {
                        return;
                    }

                    try {
                        // Conversion runs inside the try, so a failing entity only loses its show
                        // log instead of breaking the attach callback.
                        VideoDBEntity vdb = new VideoDBEntity(items.get(currentPos));

                        sendShowLog(vdb, currentPos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public VideoDetailShortVideoRecommendAdapterV4Plus setCallback(VideoStateListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Same replacement as the constructor, returning the adapter for chaining.
     */
    public VideoDetailShortVideoRecommendAdapterV4Plus setItems(List<VideoEntity> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
            emptyFlag = false;
        }
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemViewType(int position) {

        // Null entries, such as init's placeholders, fall through to typeNormal; for example, an
        // entity with short_recomend_type 4 returns typeAd and gets an ad holder.
        if (items != null && items.get(position) != null && items.get(position).short_recomend_type == typeHead) {
            return typeHead;
        }
        if (items != null && items.get(position) != null && items.get(position).short_recomend_type == typeAd) {
            return typeAd;
        }
        return typeNormal;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // Only the normal holder receives the adapter's context; the head and ad holders are built
        // from the inflated view alone.
        if (viewType == typeHead) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_view_short_video_item_head, parent, false);
            IndexShortRecommendHeadViewHolder holder = new IndexShortRecommendHeadViewHolder(itemView);
            return holder;
        } else if (viewType == typeAd) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_recommend_immersive_holder_view, parent, false);
            return new AdRecommendImmersiveHolder(itemView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_view_short_video_item, parent, false);
        IndexShortRecommendViewHolder holder = new IndexShortRecommendViewHolder(context, itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, int i) {
        if (viewholder instanceof IndexShortRecommendViewHolder) {
            IndexShortRecommendViewHolder holder = (IndexShortRecommendViewHolder) viewholder;
            // The listener is set again on every bind because holders are recycled between
            // positions.
            holder.setListener(callback);
            holder.bind(items.get(i), i, items, pageType);
        } else if (viewholder instanceof AdRecommendImmersiveHolder) {
            ((AdRecommendImmersiveHolder) viewholder)
                    .bind((AdRecommendEntity) items.get(i), vid);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setViewHolder(VideoDetailShortVideoViewHolderV4Plus viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * Fills the list with null placeholders, six on a first load and two otherwise; each one is
     * typed and bound as a normal row with a null entity.
     */
    public void init(boolean isFirst) {
        items.clear();
        if (isFirst) {
            items.add(null);
            items.add(null);
            items.add(null);
            items.add(null);
            items.add(null);
            items.add(null);
        } else {
            items.add(null);
            items.add(null);
        }
        notifyDataSetChanged();
    }

    /**
     * 发送日志
     */
    private void sendShowLog(VideoDBEntity entity, int pos) {
        if (entity == null) {
            return;
        }
        // This gate makes a row that is attached again send no second log whenever markShown
        // returns false for the same vid and tag.
        boolean isCallback = RelatedCache.getInstance().markShown(entity.vid, entity.tag);
        if (!isCallback) {
            return;
        }

        // The JSON is built and sent on a ThreadManager task; pos is the adapter position captured
        // at attach time, and any exception is only printed.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject ext = new JSONObject();
                    ext.put("relate", "1");
                    ext.put("videotype", "video");
                    ext.put("author", entity.vEntity.author);
                    ext.put("vtime", entity.time);
                    ext.put("vid", entity.vid);
                    // Young mode is read when the task runs, not when the row was attached.
                    ext.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
                    // entry is added only when the previous tab is non-empty; the tab and tag are
                    // passed to KPILog separately.
                    if (!TextUtils.isEmpty(entity.mFte.preTab)) {
                        ext.put("entry", entity.mFte.preTab);
                    }
                    ext.put("pos", pos);
                    ext.put("rec_type", entity.vEntity.rec_type);
                    ext.put("refresh_timestamp_ms", entity.vEntity.refreshTimeStampMs);
                    ext.put("srchid", entity.vEntity.srchid);
                    KPILog.sendShowLog("", entity.mFte.tab, entity.tag, ext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
