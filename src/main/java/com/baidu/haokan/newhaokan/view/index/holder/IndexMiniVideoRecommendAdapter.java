/*
 * RecyclerView adapter for a list of recommended mini videos. It holds FeedEntity items in mData,
 * inflates one row layout for every position and binds each item into an
 * IndexMiniRecommendViewHolder. Callers fill the list with setData, or with null placeholders
 * through showPlaceholders, and each call refills mData in place and redraws the whole list. Row
 * clicks go to the ItemEventListener with the item and its position, and the holder's next-play
 * action goes to the LoadMoreListener. When a row is attached to the window, a show log for its
 * video is sent on a ThreadManager task once RelatedCache.markShown allows it. Every method first
 * asks the static Interceptable $ic and skips its own body when that returns a non-null result.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.RelatedCache;
import com.baidu.haokan.newhaokan.view.index.listener.ItemEventListener;
import com.baidu.minivideo.app.authority.CollectionUtils2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class IndexMiniVideoRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ItemEventListener clickListener;
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public LoadMoreListener loadMoreListener;
    /**
     * setData and showPlaceholders clear and refill this same list rather than replacing it, so a
     * list returned by getData reflects later changes.
     */
    public List<FeedEntity> mData = new ArrayList();

    /**
     * Called from the holder's next-play callback that onBindViewHolder installs.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Sends a show log for the video at adapter position n. A null entity, or a false result from
     * markShown for its vid and tag, stops the report before any work is queued.
     */
    private void reportShowLog(VideoDBEntity videoDBEntity, int n) {
        Interceptable interceptable = $ic;
        if (!(interceptable == null || interceptable.invokeLI(65538, this, videoDBEntity, n) == null) || videoDBEntity == null) {
            return;
        }
        boolean shouldReport = RelatedCache.getInstance().markShown(videoDBEntity.vid, videoDBEntity.tag);
        if (!shouldReport) {
            return;
        }
        // The JSON is built and sent on a ThreadManager task; the entity and n are captured by the
        // Runnable, so fields are read when the task runs, not when the row was attached.
        ThreadManager.getInstance().run(new Runnable() { // from class: com.baidu.haokan.newhaokan.view.index.holder.IndexMiniVideoRecommendAdapter.3
            public static Interceptable $ic;

            @Override // java.lang.Runnable
            public void run() {
                Interceptable interceptable2 = $ic;
                if (interceptable2 == null || interceptable2.invokeV(1048576, this) == null) {
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("relate", "1");
                        jSONObject.put("videotype", "mv");
                        jSONObject.put("author", videoDBEntity.vEntity.author);
                        jSONObject.put("vtime", videoDBEntity.time);
                        jSONObject.put("vid", videoDBEntity.vid);
                        // Young mode is checked when the task runs, so the value reflects the mode
                        // at send time.
                        jSONObject.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
                        // entry is left out, rather than sent empty, when preTab is null or empty.
                        if (!TextUtils.isEmpty(videoDBEntity.mFte.preTab)) {
                            jSONObject.put("entry", videoDBEntity.mFte.preTab);
                        }
                        jSONObject.put("pos", n);
                        jSONObject.put("rec_type", videoDBEntity.vEntity.rec_type);
                        jSONObject.put("refresh_timestamp_ms", videoDBEntity.vEntity.refreshTimeStampMs);
                        jSONObject.put("srchid", videoDBEntity.vEntity.srchid);
                        KPILog.sendShowLog("", videoDBEntity.mFte.tab, videoDBEntity.tag, jSONObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public IndexMiniVideoRecommendAdapter(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {context};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.mContext = context;
        // The inflater is created once from the given context and reused by every
        // onCreateViewHolder call.
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Show logging is tied to attachment rather than binding, so a row is considered again each
     * time it comes back onto the screen; markShown decides whether it is reported again.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048584, this, viewHolder) == null) {
            super.onViewAttachedToWindow(viewHolder);
            if (viewHolder != null && this.mData != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1), which the >= 0
                // check rejects; null placeholder entries are also skipped here.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition <= this.mData.size() && adapterPosition >= 0 && this.mData.get(adapterPosition) != null) {
                    if (this.mData.get(adapterPosition) == null) {
                        return;
                    }
                    try {
                        FeedEntity feedEntity = this.mData.get(adapterPosition);
                        // Only VideoDBEntity items are logged; other FeedEntity types are ignored.
                        if (feedEntity instanceof VideoDBEntity) {
                            reportShowLog((VideoDBEntity) feedEntity, adapterPosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * list must be non-null; its items are copied into mData, so later changes to the caller's
     * list are not seen until setData is called again.
     */
    public void setData(List<FeedEntity> list) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048585, this, list) == null) {
            this.mData.clear();
            this.mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InterceptResult invokeLI;
        Interceptable interceptable = $ic;
        // Every view type gets the same row layout; inflating with attach false leaves adding the
        // view to RecyclerView.
        return (interceptable == null || (invokeLI = interceptable.invokeLI(1048583, this, parent, viewType)) == null) ? new IndexMiniRecommendViewHolder(this.mLayoutInflater.inflate(R.layout.index_minivideo_recommend_child, parent, false)) : (RecyclerView.ViewHolder) invokeLI.objValue;
    }

    /**
     * New listeners are created on each bind so they capture this row's item and position n; a
     * holder recycled for another position gets fresh ones.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder rv, final int n) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048582, this, rv, n) == null) {
            // getItem yields null for placeholder slots or an out-of-range n, and that null is
            // passed to bind as is.
            final FeedEntity item = getItem(n);
            if (rv instanceof IndexMiniRecommendViewHolder) {
                IndexMiniRecommendViewHolder indexMiniRecommendViewHolder = (IndexMiniRecommendViewHolder) rv;
                indexMiniRecommendViewHolder.setOnClickListener(new View.OnClickListener() { // from class: com.baidu.haokan.newhaokan.view.index.holder.IndexMiniVideoRecommendAdapter.1
                    public static Interceptable $ic;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        Interceptable interceptable2 = $ic;
                        // clickListener is read when the click happens, so a listener set after
                        // binding still receives clicks.
                        if ((interceptable2 == null || interceptable2.invokeL(1048576, this, view) == null) && IndexMiniVideoRecommendAdapter.this.clickListener != null) {
                            IndexMiniVideoRecommendAdapter.this.clickListener.onItemEvent(view, item, n);
                        }
                    }
                });
                indexMiniRecommendViewHolder.setNextPlayListener(new IndexMiniRecommendViewHolder.NextPlayListener() { // from class: com.baidu.haokan.newhaokan.view.index.holder.IndexMiniVideoRecommendAdapter.2
                    public static Interceptable $ic;

                    @Override // com.baidu.haokan.newhaokan.view.index.holder.IndexMiniRecommendViewHolder.NextPlayListener
                    public void onNextPlayClicked() {
                        Interceptable interceptable2 = $ic;
                        // loadMoreListener is likewise read when the callback fires, so it may be
                        // set after rows are bound.
                        if ((interceptable2 == null || interceptable2.invokeV(1048576, this) == null) && IndexMiniVideoRecommendAdapter.this.loadMoreListener != null) {
                            IndexMiniVideoRecommendAdapter.this.loadMoreListener.onLoadMore();
                        }
                    }
                });
                indexMiniRecommendViewHolder.bind(item);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048580, this)) == null) ? this.mData.size() : invokeV.intValue;
    }

    /**
     * Returns null instead of throwing when the list is empty or position is outside 0 to size-1;
     * for example, position 7 with seven entries gives null.
     */
    public FeedEntity getItem(int position) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeI = interceptable.invokeI(1048581, this, position)) == null) ? (CollectionUtils2.isListEmpty(this.mData) || position < 0 || this.mData.size() <= position) ? null : this.mData.get(position) : (FeedEntity) invokeI.objValue;
    }

    public void setClickListener(ItemEventListener itemEventListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, itemEventListener) == null) {
            this.clickListener = itemEventListener;
        }
    }

    public void showPlaceholders() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            List<FeedEntity> list = this.mData;
            if (list == null) {
                return;
            }
            // Seven null entries follow, so getItemCount reports 7 and each row is bound with a
            // null item until setData replaces them.
            list.clear();
            // null entries stand for empty slots
            this.mData.add(null);
            this.mData.add(null);
            this.mData.add(null);
            this.mData.add(null);
            this.mData.add(null);
            this.mData.add(null);
            this.mData.add(null);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it skip change
     * notifications.
     */
    public List<FeedEntity> getData() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048576, this)) == null) ? this.mData : (List) invokeV.objValue;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, loadMoreListener) == null) {
            this.loadMoreListener = loadMoreListener;
        }
    }
}
