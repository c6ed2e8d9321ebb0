/*
 * Generic RecyclerView holder base that keeps its Context and item view, caches child lookups by
 * id, and reports clicks and on-screen positions. bindClick attaches a listener that forwards taps
 * to the adapter's callback with a position adjusted for the adapter's header rows, so setAdapter
 * must be called before any tap or position query. getTopOffset, getBottomOffset and
 * getRootLocation read mRoot, which must be assigned before they are useful. Each non-static
 * method consults the static $ic interceptor first and, when it returns a result, uses that
 * instead.
 */
package com.baidu.haokan.newhaokan.view.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.newhaokan.view.index.uiutils.FeedActionSender;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Set through setAdapter; must be set before computePosition or a bound click runs.
     */
    public BaseAdapter adapter;
    public OnHolderClickListener clickListener;
    public Context mContext;
    public View mRoot;
    public FeedActionSender offsetHelper;
    /**
     * Reused buffer filled by getRootLocation, so callers share one array, and it keeps its
     * previous values when mRoot is null.
     */
    public int[] location = new int[2];
    /**
     * Holds the same view passed to the constructor, which super(view) also stores in
     * RecyclerView.ViewHolder.itemView.
     */
    public View itemView;
    public SparseArray<View> viewCache;

    public interface OnHolderClickListener {
        void onItemClick(BaseViewHolder baseViewHolder);
    }

    public interface ViewHolderTag {
    }

    public BaseViewHolder(Context context, View view) {
        super(view);
        Interceptable interceptable = $ic;
        // With $ic set and flag bit 1 returned, the interceptor runs the body with the two
        // arguments and the field assignments below are skipped here.
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            initContext.initArgs = args;
            args[0] = context;
            args[1] = view;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.offsetHelper = null;
        this.mContext = context;
        this.itemView = view;
        this.viewCache = new SparseArray<>();
    }

    /**
     * Converts the layout position to a data position by subtracting the adapter's header count,
     * clamping header rows to 0: with 2 headers, layout positions 0 and 1 give 0 and position 5
     * gives 3.
     */
    private int computePosition() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65537, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        if (getLayoutPosition() < this.adapter.getHeaderCount()) {
            return 0;
        }
        return getLayoutPosition() - this.adapter.getHeaderCount();
    }

    public BaseViewHolder setAdapter(BaseAdapter baseAdapter) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048587, this, baseAdapter);
            if (invokeL != null) {
                return (BaseViewHolder) invokeL.objValue;
            }
        }
        this.adapter = baseAdapter;
        return this;
    }

    public BaseAdapter getAdapter() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048586, this);
            if (invokeV != null) {
                return (BaseAdapter) invokeV.objValue;
            }
        }
        return this.adapter;
    }

    /**
     * The cast to T is unchecked, so a view of the wrong type surfaces as a ClassCastException at
     * the caller.
     */
    public <T extends View> T findViewById(int i) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeI = interceptable.invokeI(1048584, this, i);
            if (invokeI != null) {
                return (T) invokeI.objValue;
            }
        }
        // A stored null reads as a miss, so ids whose lookup returned null are looked up again on
        // the next call.
        View view = this.viewCache.get(i);
        if (view == null) {
            View findViewById = this.itemView.findViewById(i);
            this.viewCache.put(i, findViewById);
            return (T) findViewById;
        }
        return (T) view;
    }

    public View getItemView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048581, this);
            if (invokeV != null) {
                return (View) invokeV.objValue;
            }
        }
        return this.itemView;
    }

    /**
     * Makes the view with this id clickable and routes its clicks to the adapter callback with
     * positionOf; an id with no view is ignored. The listener reads the adapter and its callback
     * at click time, so they may be set after binding. Returns this for chaining.
     */
    public BaseViewHolder bindClick(int i) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeI = interceptable.invokeI(1048585, this, i);
            if (invokeI != null) {
                return (BaseViewHolder) invokeI.objValue;
            }
        }
        View findViewById = findViewById(i);
        if (findViewById != null) {
            if (!findViewById.isClickable()) {
                findViewById.setClickable(true);
            }
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no adapter callback the tap is dropped.
                    if (BaseViewHolder.adapterOf(BaseViewHolder.this).getAdapterCallback() != null) {
                        BaseViewHolder.adapterOf(BaseViewHolder.this).getAdapterCallback().onItemClick(BaseViewHolder.adapterOf(BaseViewHolder.this), view, BaseViewHolder.positionOf(BaseViewHolder.this));
                    }
                }
            });
        }
        return this;
    }

    /**
     * The default body does nothing, whether or not the interceptor handles the call.
     */
    public void onBind(T t, int i) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048583, this, t, i) == null) {
            return;
        }
    }

    public void setOffsetHelper(FeedActionSender feedActionSender) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, feedActionSender) == null) {
            this.offsetHelper = feedActionSender;
        }
    }

    public FeedActionSender getOffsetHelper() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048580, this);
            if (invokeV != null) {
                return (FeedActionSender) invokeV.objValue;
            }
        }
        return this.offsetHelper;
    }

    public void setClickListener(OnHolderClickListener onHolderClickListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048582, this, onHolderClickListener) == null) {
            this.clickListener = onHolderClickListener;
        }
    }

    /**
     * Reports mRoot's top relative to its parent and throws IllegalStateException when mRoot is
     * unset; getBottomOffset mirrors this with the bottom edge.
     */
    public int getTopOffset() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        View view = this.mRoot;
        if (view != null) {
            return view.getTop();
        }
        throw new IllegalStateException("点击校准位置时ROOT VIEW为空");
    }

    public int getBottomOffset() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048577, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        View view = this.mRoot;
        if (view != null) {
            return view.getBottom();
        }
        throw new IllegalStateException("点击校准位置时ROOT VIEW为空");
    }

    /**
     * Fills location with mRoot's window coordinates via getLocationInWindow; with no mRoot it
     * returns the array unchanged, initially {0, 0}, instead of throwing.
     */
    public int[] getRootLocation() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048578, this);
            if (invokeV != null) {
                return (int[]) invokeV.objValue;
            }
        }
        View view = this.mRoot;
        if (view != null) {
            view.getLocationInWindow(this.location);
        }
        return this.location;
    }

    /**
     * Static accessors used by the anonymous click listener in bindClick to reach the holder's
     * adapter and position.
     */
    public static BaseAdapter adapterOf(BaseViewHolder baseViewHolder) {
        return baseViewHolder.adapter;
    }

    public static int positionOf(BaseViewHolder baseViewHolder) {
        return baseViewHolder.computePosition();
    }
}
