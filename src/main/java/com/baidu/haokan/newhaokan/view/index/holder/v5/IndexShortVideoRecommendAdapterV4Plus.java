/*
 * RecyclerView adapter for a row of related-video cards. It keeps its own copy of the item list.
 * getItemViewType sorts each item by short_recomend_type into head, ad or normal types, and
 * onCreateViewHolder inflates a matching layout for each type. onBindViewHolder passes the
 * adapter's listener, list, source type, vid and parent holder to whichever holder class it
 * receives. When a card is attached, onViewAttachedToWindow wraps the item in a VideoDBEntity, and
 * reportExposure sends its show log once per vid and tag, as RelatedCache decides.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.AdRecommendEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.newhaokan.logic.feed.RelatedCache;
import com.baidu.haokan.newhaokan.view.index.holder.AdRecommendImmersiveHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexShortRecommendHeadViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexShortRecommendViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class IndexShortVideoRecommendAdapterV4Plus extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values are compared with each item's short_recomend_type and are also returned as view
     * types. They are static and not final, so any change affects every adapter.
     */
    public static int VIEW_TYPE_HEAD = 1;
    public static int VIEW_TYPE_NORMAL = 2;
    public static int VIEW_TYPE_AD = 4;
    /**
     * This is static, so it is shared by all adapters, and loading a non-null list resets it to
     * false.
     */
    public static boolean dataLoaded;
    // Titan hot-patch hook; a non-null result from it replaces the original method body.
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Context context;
    /**
     * This is the adapter's own list, and the constructor and replaceItems fill it by copying the
     * caller's list, so later changes to the caller's list do not show here. The same instance is
     * passed to holders, so click handlers see later replacements.
     */
    public List<VideoEntity> items = new ArrayList<>();
    public VideoStateListener clickListener;
    public IndexShortVideoViewHolderV4Plus parentHolder;
    public int sourceType;
    public String vid;

    /**
     * Setters return this so calls can be chained. The source type reaches holders at the next
     * bind.
     */
    public IndexShortVideoRecommendAdapterV4Plus setSourceType(int sourceType) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeI = interceptable.invokeI(1048582, this, sourceType);
            if (invokeI != null) {
                return (IndexShortVideoRecommendAdapterV4Plus) invokeI.objValue;
            }
        }
        this.sourceType = sourceType;
        return this;
    }

    static {
        // When the class loads, it asks the storage for an interceptor keyed by this class's
        // descriptor, and installs that interceptor as $ic if one is returned. Bit 1 of the result
        // flags triggers the post-init callback.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-1279822425,
                    "Lcom/baidu/haokan/newhaokan/view/index/holder/v5/IndexShortVideoRecommendAdapterV4Plus;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1279822425,
                            "Lcom/baidu/haokan/newhaokan/view/index/holder/v5/IndexShortVideoRecommendAdapterV4Plus;");
                }
            }
        }
    }

    /**
     * This vid is passed only to ad holders at bind.
     */
    public IndexShortVideoRecommendAdapterV4Plus setVid(String vid) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048586, this, vid);
            if (invokeL != null) {
                return (IndexShortVideoRecommendAdapterV4Plus) invokeL.objValue;
            }
        }
        this.vid = vid;
        return this;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        Interceptable interceptable = $ic;
        // Each attach of a non-head, non-null item triggers a report attempt, and reportExposure
        // drops repeats.
        if (interceptable == null || interceptable.invokeL(1048585, this, holder) == null) {
            super.onViewAttachedToWindow(holder);
            if (holder != null) {
                int index = holder.getAdapterPosition();
                // A negative position, such as NO_POSITION (-1), is rejected by the index >= 0
                // check.
                if (index <= items.size() && index >= 0 && items.get(index) != null && items.get(index).short_recomend_type != VIEW_TYPE_HEAD) {
                    if (items.get(index) == null) {
                        return;
                    }
                    try {
                        // A failure building VideoDBEntity is logged, and that exposure is dropped.
                        reportExposure(new VideoDBEntity(items.get(index)), index);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            }
            return;
        }
    }

    public IndexShortVideoRecommendAdapterV4Plus setClickListener(VideoStateListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048578, this, listener);
            if (invokeL != null) {
                return (IndexShortVideoRecommendAdapterV4Plus) invokeL.objValue;
            }
        }
        clickListener = listener;
        return this;
    }

    /**
     * A null list leaves the adapter empty, and in that case dataLoaded is not reset.
     */
    public IndexShortVideoRecommendAdapterV4Plus(Context context, List<VideoEntity> list) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[]{context, list};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65537, newInitContext);
            int i = newInitContext.flag;
            // When bit 1 of the flag is set, the interceptor runs the constructor body, so neither
            // the context nor the items are set here.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
                return;
            }
        }
        this.context = context;
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
            dataLoaded = false;
        }
        notifyDataSetChanged();
    }


    /**
     * This replaces the whole list and redraws every row, with no diffing. A null list clears the
     * adapter.
     */
    public IndexShortVideoRecommendAdapterV4Plus replaceItems(List<VideoEntity> list) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048577, this, list);
            if (invokeL != null) {
                return (IndexShortVideoRecommendAdapterV4Plus) invokeL.objValue;
            }
        }
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
            dataLoaded = false;
        }
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeI = interceptable.invokeI(1048580, this, position);
            if (invokeI != null) {
                return invokeI.intValue;
            }
        }
        // Items with short_recomend_type 1 are head rows, and items with type 4 are ad rows. Every
        // other item, including a null placeholder from init, is a normal row. For example, type
        // 2, type 0 and null all return VIEW_TYPE_NORMAL.
        if (items != null && items.get(position) != null && items.get(position).short_recomend_type == VIEW_TYPE_HEAD) {
            return VIEW_TYPE_HEAD;
        }
        if (items != null && items.get(position) != null && items.get(position).short_recomend_type == VIEW_TYPE_AD) {
            return VIEW_TYPE_AD;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLI = interceptable.invokeLI(1048584, this, parent, viewType);
            if (invokeLI != null) {
                return (RecyclerView.ViewHolder) invokeLI.objValue;
            }
        }
        View view;
        // Head and ad layouts use the parent's context, while normal cards get the adapter's
        // context.
        if (viewType == VIEW_TYPE_HEAD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_view_short_video_item_head, parent, false);
            return new IndexShortRecommendHeadViewHolder(view);
        }
        if (viewType == VIEW_TYPE_AD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_recommend_immersive_holder_view, parent, false);
            return new AdRecommendImmersiveHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_view_short_video_item, parent, false);
            return new IndexShortRecommendViewHolder(this.context, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048583, this, holder, position) == null) {
            // The holder's class decides how it is bound. A head holder matches no branch, so
            // nothing is bound to it.
            if (holder instanceof IndexShortRecommendViewHolder) {
                IndexShortRecommendViewHolder v2holder = (IndexShortRecommendViewHolder) holder;
                v2holder.setListener(this.clickListener);
                v2holder.bind(this.items.get(position), position, this.items, this.sourceType);
            } else if (holder instanceof IndexShortRecommendViewHolderNewV4Plus) {
                IndexShortRecommendViewHolderNewV4Plus v2holder = (IndexShortRecommendViewHolderNewV4Plus) holder;
                v2holder.setClickListener(this.clickListener);
                // An ad row's item must be an AdRecommendEntity, or this cast throws a
                // ClassCastException.
                v2holder.bindData(this.items.get(position), position, this.items, this.sourceType, parentHolder);
            } else if (holder instanceof AdRecommendImmersiveHolder) {
                ((AdRecommendImmersiveHolder) holder).bind((AdRecommendEntity) this.items.get(position), vid);
            }
        }
    }

    @Override
    public int getItemCount() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048579, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        // The count includes null placeholders.
        return this.items.size();
    }

    /**
     * This fills the list with null placeholders, six for the big style and two otherwise. Each
     * one renders as a normal row, and attach reporting skips it.
     */
    public void init(boolean isbigstyle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048581, this, isbigstyle) == null) {
            this.items.clear();
            if (isbigstyle) {
                this.items.add(null);
                this.items.add(null);
                this.items.add(null);
                this.items.add(null);
                this.items.add(null);
                this.items.add(null);
            } else {
                this.items.add(null);
                this.items.add(null);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A null entity is ignored. A repeat returns early when markShown returns false, so each vid
     * and tag pair is logged at most as often as RelatedCache allows.
     */
    private void reportExposure(VideoDBEntity entity, int position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(65538, this, entity, position) == null) {
            if (entity == null) {
                return;
            }
            if (!RelatedCache.getInstance().markShown(entity.vid, entity.tag)) {
                return;
            }
            // The log is built and sent inside the task that ThreadManager runs, not directly in
            // this method.
            ThreadManager.getInstance().run(new IndexShortVideoRecommendAdapterV4Plus$1(this, entity, position));
        }
    }

    /**
     * This is read at each bind, so it affects cards bound after this call.
     */
    public void setParentHolder(IndexShortVideoViewHolderV4Plus holder) {
        Interceptable interceptable = $ic;
        if (interceptable == null
                || interceptable.invokeL(1048576, this, holder
        ) == null) {
            parentHolder = holder;
        }
    }
}
