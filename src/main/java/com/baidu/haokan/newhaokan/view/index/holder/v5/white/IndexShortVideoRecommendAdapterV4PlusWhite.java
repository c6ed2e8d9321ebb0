/*
 * Feeds a RecyclerView of short-video recommendations with three row kinds (head, ad and normal
 * video rows), chosen per item from its short_recomend_type. Items enter through the constructor
 * or setVideoList, which copy into videoList, or through init, which fills null placeholders.
 * onCreateViewHolder inflates a layout per kind and wires normal-row callbacks to the
 * ActionListener and lastPos, and onBindViewHolder hands each row its entity plus holderListener,
 * fromType or vid. When a non-head row is attached to the window, a show log is sent on a
 * ThreadManager thread, gated by RelatedCache.markShown. noMoreData is static, so it is shared by
 * every instance.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5.white;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class IndexShortVideoRecommendAdapterV4PlusWhite extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kind codes compared with each entity's short_recomend_type; any value other than headType or
     * adType, and any null entry, renders as a normal row.
     */
    public static int headType = 1;
    public static int normalType = 2;
    public static int adType = 4;

    public List<VideoEntity> videoList = new ArrayList<>();
    /**
     * Static, so every adapter instance shares it; loading a non-null list resets it to false, and
     * nothing in this class reads it.
     */
    public static boolean noMoreData = false;
    public VideoStateListener holderListener;
    public String vid;
    public int fromType;
    public Context context;

    public ActionListener listener;
    /**
     * Set to size minus one on each non-null load, then lowered by onBindViewHolder to the
     * smallest bound normal-row position; e.g. 10 items give 9, and binding position 3 makes it 3.
     * An empty list gives -1.
     */
    public int lastPos;

    public IndexShortVideoRecommendAdapterV4PlusWhite(Context mContext, List<VideoEntity> datas) {
        this.context = mContext;
        videoList.clear();
        // A null list leaves videoList empty and keeps the previous lastPos.
        if (datas != null) {
            videoList.addAll(datas);
            noMoreData = false;
            lastPos = datas.size() - 1;
        }
        notifyDataSetChanged();
    }

    public IndexShortVideoRecommendAdapterV4PlusWhite setHolderListener(VideoStateListener holderListener) {
        this.holderListener = holderListener;
        return this;
    }
    /**
     * Replaces the contents with the same rules as the constructor and returns this for chaining.
     */
    public IndexShortVideoRecommendAdapterV4PlusWhite setVideoList(List<VideoEntity> videoList) {
        this.videoList.clear();
        if (videoList != null) {
            this.videoList.addAll(videoList);
            noMoreData = false;
            lastPos = videoList.size() - 1;
        }
        notifyDataSetChanged();
        return this;
    }


    @Override
    public int getItemViewType(int position) {
        // Null entries, such as init placeholders, fail both checks and fall through to
        // normalType.
        if (videoList != null && videoList.get(position) != null && videoList.get(position).short_recomend_type == headType) {
            return headType;
        }
        if (videoList != null && videoList.get(position) != null && videoList.get(position).short_recomend_type == adType) {
            return adType;
        }
        return normalType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_view_short_video_item_head, parent, false);
            return new IndexShortRecommendHeadViewHolder(view);
        } else if (viewType == adType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_recommend_immersive_holder_view_white, parent, false);
            return new AdRecommendImmersiveHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_view_short_video_item_white, parent, false);
            IndexShortRecommendViewHolderV4PlusWhite holder = new IndexShortRecommendViewHolderV4PlusWhite(context, view);
            // Maps the holder's onCancel to onLoadMore and resumePlay to onRefresh; both are
            // skipped while no ActionListener is set.
            holder.setCallback(new IndexShortRecommendViewHolderV4PlusWhite.Callback2() {
                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                }

                @Override
                public void resumePlay() {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }

                @Override
                public int getPosition() {
                    return lastPos;
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IndexShortRecommendViewHolderV4PlusWhite) {
            IndexShortRecommendViewHolderV4PlusWhite myHolder = ((IndexShortRecommendViewHolderV4PlusWhite) holder);
            // lastPos only decreases here; it grows again only on the next load.
            if (position < lastPos) {
                lastPos = position;
            }
            myHolder.setItemListener(holderListener);
            myHolder.bind(videoList.get(position), position, videoList, fromType);
        } else if (holder instanceof AdRecommendImmersiveHolder) {
            ((AdRecommendImmersiveHolder) holder).bind((AdRecommendEntity) videoList.get(position),vid);
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Shows placeholder rows before data arrives: six nulls when isSingle, two otherwise. They
     * bind as normal rows with a null entity, and attach reporting skips them.
     */
    public void init(boolean isSingle) {
        videoList.clear();

        if (isSingle) {
            //填充6项
            for (int i = 0; i < 6; i++) {
                videoList.add(null);
            }
        } else {
            for (int i = 0; i < 2; i++) {
                videoList.add(null);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the load-more and refresh requests raised by normal-row holders.
     */
    public interface ActionListener {
        void onLoadMore();
        void onRefresh();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public IndexShortVideoRecommendAdapterV4PlusWhite setFromType(int fromType) {
        this.fromType = fromType;
        return this;
    }

    public int getFromType() {
        return fromType;
    }

    /**
     * Returns the live backing list, so changes made through it need a notify call to reach the
     * RecyclerView.
     */
    public List<VideoEntity> getVideoList() {
        return videoList;
    }


    public IndexShortVideoRecommendAdapterV4PlusWhite setVid(String vid) {
        this.vid = vid;
        return this;
    }

    /**
     * 埋点相关内容
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder == null) {
            return;
        }
        // getAdapterPosition can be negative when the holder has no position, and the check below
        // skips that case.
        int position = holder.getAdapterPosition();
        if (position <= videoList.size()) {
            if (position >= 0) {
                if (videoList.get(position) == null) {
                    return;
                }
                // Head rows are never reported as shown.
                if (videoList.get(position).short_recomend_type != (headType)) {
                    if (videoList.get(position) == null) {
                        return;
                    }
                    // Failures building VideoDBEntity or reporting are printed and swallowed so
                    // attaching the view continues.
                    try {
                        reportVideoShow(new VideoDBEntity(videoList.get(position)), position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void reportVideoShow(final VideoDBEntity entity, final int position) {
        if (entity == null) {
            return;
        }
        // Continues only when markShown returns true for this vid and tag; a false result drops
        // the log.
        if (!RelatedCache.getInstance().markShown(entity.vid, entity.tag)) {
            return;
        }
        // The JSON is built and sent on a ThreadManager thread; entity and position are captured
        // as finals.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {

                    JSONObject p = new JSONObject();
                    p.put("relate", "1");
                    p.put("videotype", "video");
                    p.put("author", entity.vEntity.author);
                    p.put("vtime", entity.time);
                    p.put("vid", entity.vid);
                    // Records whether young mode is on at send time.
                    p.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
                    // entry is added only when preTab is non-empty.
                    if (!TextUtils.isEmpty(entity.mFte.preTab)) {
                        p.put("entry", entity.mFte.preTab);
                    }
                    p.put("pos",position);
                    p.put("rec_type",entity.vEntity.rec_type);
                    p.put("refresh_timestamp_ms",entity.vEntity.refreshTimeStampMs);
                    p.put("srchid",entity.vEntity.srchid);
                    // Sends with an empty first argument plus the entity's tab and tag; any
                    // exception, such as a null vEntity, drops this one log.
                    KPILog.sendShowLog("", entity.mFte.tab, entity.tag,p);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
